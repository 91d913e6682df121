/*
 * Prints a stored layout on a Bluetooth printer. The constructor loads the layout, and print()
 * hands over to the subclass's init(), which opens its cursors and calls printInternal().
 * printInternal() queries the section order, connects, and lets configurePrint() walk that order.
 * Each section goes through getCabecalho(), which turns every printable item into text with
 * getTexto() and formatar() and sends it with its offset and width. Field values come from the
 * subclass's getField() for the current row of its cursors, so the cursor position decides which
 * record a section shows.
 */
package melbeTec.bluetooth;

import android.database.Cursor;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.layout.Layout;
import melbeTec.bluetooth.layout.LayoutDB;
import melbeTec.bluetooth.layout.LayoutItem;
import melbeTec.bluetooth.layout.LayoutOrdem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Impressão, numa impressora bluetooth, de um layout cadastrado (tabelas layout, layout_item e
 * layout_ordem). As seções são impressas na ordem de layout_ordem (cursor mOrdem, coluna
 * "secao"); cada seção imprime os seus itens por linha e coluna. A subclasse carrega os dados
 * (init, chamando printInternal), percorre as seções (configurePrint) e informa o valor de cada
 * campo (getField) para o registro atual dos seus cursores.
 */
public abstract class BluetoothPrinterLayout {

    /**
     * Fixed pt-BR locale for the date and time patterns, independent of the device language.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");

    protected final BluetoothPrinter mBluetoothPrinter;
    protected final Layout mLayout = new Layout();
    protected final BaseDados mBaseDados;
    /**
     * Section order cursor, valid only while printInternal() runs, since that method opens and
     * closes it.
     */
    protected Cursor mOrdem;

    public BluetoothPrinterLayout(BluetoothPrinter pPrinter, Integer pLayoutId) throws Exception {
        mBluetoothPrinter = pPrinter;
        mBaseDados = BaseDados.getInstance();

        // A missing layout shows up as an id left null or 0 after loading, not as an exception
        // from loadLayout.
        LayoutDB.getInstance().loadLayout(mLayout, pLayoutId);
        if (mLayout.getId() == null || mLayout.getId() == 0)
            throw new ExceptionRes(R.string.impossivel_carregar_layout_impressao);
    }

    /**
     * Returns this so the call can be chained; errors raised inside printInternal() go to the
     * printer listener instead of being thrown here.
     */
    public BluetoothPrinterLayout print() throws Exception {
        init();
        return this;
    }

    /** Carrega os dados e chama printInternal. */
    protected abstract void init() throws Exception;

    /** Imprime os registros da seção de itens. */
    protected abstract void printItem() throws Exception;

    /** Percorre mOrdem imprimindo cada seção. */
    protected abstract void configurePrint() throws Exception;

    /** Valor do campo no registro atual. */
    public abstract String getField(String pCampo, LayoutOrdem.LayoutItemSecao pSecao);

    /**
     * Guarda os nomes das colunas do cursor e o posiciona no primeiro registro.
     */
    protected void setFields(Cursor pCursor, ArrayList<String> pCampos) {
        // Clearing first means a null cursor leaves the list empty instead of keeping names from
        // an earlier load.
        pCampos.clear();
        if (pCursor == null)
            return;
        for (String coluna : pCursor.getColumnNames())
            pCampos.add(coluna.toUpperCase());
        // Puts the cursor on the first row so a section printed once reads the first record; an
        // empty cursor has no row, and getValue() then returns empty text.
        pCursor.moveToFirst();
    }

    /**
     * Valor da coluna como texto ("" quando nulo).
     */
    protected String getValue(Cursor pCursor, int pIndex) {
        // Covers every case with no current value: no cursor, column not found (-1), cursor before
        // the first or past the last row, or SQL NULL. Callers never get null.
        if (pCursor == null || pIndex < 0 || pCursor.isBeforeFirst() || pCursor.isAfterLast() || pCursor.isNull(pIndex))
            return "";
        return pCursor.getString(pIndex);
    }

    /**
     * Conecta, monta a impressão (configurePrint) e envia; o resultado chega ao listener da
     * impressora (sucesso, ou o erro).
     */
    protected void printInternal() {
        try {
            // Sections come as ordinals in column secao, sorted by ordem; the subclass maps each
            // one to LayoutItemSecao.
            mOrdem = mBaseDados.select("select secao from layout_ordem where fk_layout = ? order by ordem",
                    new String[]{String.valueOf(mLayout.getId())});
            if (mOrdem == null)
                throw new ExceptionRes(R.string.impossivel_carregar_layout_impressao);

            // The layout is built by configurePrint() between reset() and printContent(), so these
            // calls must keep this order.
            mBluetoothPrinter.open();
            mBluetoothPrinter.reset();
            configurePrint();
            mBluetoothPrinter.printContent();

            // Success is reported only if the connection is still up after sending.
            if (mBluetoothPrinter.isConnected())
                mBluetoothPrinter.callBluetoothPrinterSucess();
        } catch (Exception e) {
            // Any failure, including a missing section order, is logged and passed as a message to
            // the error callback; it is not rethrown.
            Log.e("BluetoothPrinterLayout", "printInternal", e);
            mBluetoothPrinter.callBluetoothPrinterError(FuncoesUteis.getExceptionMessage(e));
        } finally {
            // Placed in finally so the order cursor and the connection are released on success and
            // on failure.
            if (mOrdem != null)
                mOrdem.close();
            mBluetoothPrinter.closeConnection();
        }
    }

    /**
     * Imprime os itens da seção, linha a linha, cada um na sua coluna e com a sua largura.
     * Um CAMPO_VALIDO vazio não é impresso.
     */
    protected void getCabecalho(LayoutOrdem.LayoutItemSecao pSecao) {
        // A null linhaAtual forces the next text item onto a new line; colunaAtual counts the
        // characters already used on the current line.
        Integer linhaAtual = null;
        int colunaAtual = 0;

        for (LayoutItem item : mLayout.getLayoutItemList()) {
            // Only items of the requested section whose imprime is TRUE are printed; a null
            // imprime counts as not printed.
            if (item.getSecao() != pSecao || !Boolean.TRUE.equals(item.getImprime()))
                continue;

            String texto = getTexto(item, pSecao);
            // null comes only from an empty CAMPO_VALIDO, which drops the item without changing
            // the line state.
            if (texto == null)
                continue;

            // Barcodes print on their own, and empty text prints nothing. Resetting linhaAtual
            // makes the next text item start a new line, even when it has the same line number.
            if (item.getTipoCampo() == LayoutItem.LayoutItemTipoCampo.CODIGO_BARRAS_TEXTO
                    || item.getTipoCampo() == LayoutItem.LayoutItemTipoCampo.CODIGO_BARRAS_CAMPO) {
                if (!texto.isEmpty())
                    mBluetoothPrinter.createBarCode(BluetoothPrinter.BarcodeType.CODE_128, BluetoothPrinter.BarcodeSize.MEDIO, texto);
                linhaAtual = null;
                continue;
            }

            // Only the previous item's line is compared, so items of one line must be adjacent in
            // getLayoutItemList() to share it.
            boolean novaLinha = linhaAtual == null || !linhaAtual.equals(item.getLinha());
            if (novaLinha) {
                linhaAtual = item.getLinha();
                colunaAtual = 0;
            }

            // Columns are 1-based and become a gap after the text already written. Example: column
            // 1, width 10 gives gap 0 and colunaAtual 10; column 15, width 5 then gives gap 14-10
            // = 4 and colunaAtual 19. Overlaps clamp to 0, and a null column means column 1.
            int coluna = Math.max(0, (item.getColuna() == null ? 0 : item.getColuna() - 1) - colunaAtual);
            // Without a positive tamanhoMaximo, the width is the text's own length.
            int tamanho = (item.getTamanhoMaximo() != null && item.getTamanhoMaximo() > 0) ? item.getTamanhoMaximo() : texto.length();

            mBluetoothPrinter.writeText(texto, item, linhaAtual, coluna, tamanho, novaLinha);
            colunaAtual += coluna + tamanho;
        }
    }

    private String getTexto(LayoutItem item, LayoutOrdem.LayoutItemSecao pSecao) {
        String descricao = item.getDescricao() == null ? "" : item.getDescricao();
        // Width used only by TRACO: tamanhoMaximo when positive, otherwise a single dash.
        int tamanho = (item.getTamanhoMaximo() != null && item.getTamanhoMaximo() > 0) ? item.getTamanhoMaximo() : 1;

        switch (item.getTipoCampo()) {
            case TRACO:
                // Builds tamanho dashes; for example, 5 gives "-----".
                return new String(new char[tamanho]).replace('\0', '-');
            case DATA_ATUAL:
                // Date and time come from the device clock at print time.
                return new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(new Date());
            case HORA_ATUAL:
                return new SimpleDateFormat("HH:mm:ss", LOCALE).format(new Date());
            case CAMPO:
            case CODIGO_BARRAS_CAMPO:
                return formatar(getField(item.getCampo(), pSecao), item);
            case CAMPO_VALIDO: {
                String valor = formatar(getField(item.getCampo(), pSecao), item);
                // A value that is blank after trimming becomes null, which getCabecalho() skips.
                return valor.trim().isEmpty() ? null : valor;
            }
            case MISTO:
                return descricao + formatar(getField(item.getCampo(), pSecao), item);
            default:
                return descricao;
        }
    }

    // Opcao do item: casas decimais fixas ou o valor por extenso
    private String formatar(String valor, LayoutItem item) {
        if (valor == null)
            return "";
        if (item.getOpcao() == null || item.getOpcao() == LayoutItem.LayoutItemOpcoes.NENHUMA)
            return valor;

        BigDecimal numero;
        try {
            // Only values BigDecimal can parse are formatted; any other text is returned
            // unchanged.
            numero = new BigDecimal(valor.trim());
        } catch (NumberFormatException e) {
            return valor;
        }

        switch (item.getOpcao()) {
            case NUMERO_POR_EXTENSO:
            case NUMERO_POR_EXTENSO_QUEBRA_LINHA:
                // Both spelled-out options give the same text here; this method inserts no line
                // break.
                return porExtenso(numero);
            default: {
                // The number of decimal places is the option's distance from NUMERO_SEM_DECIMAL in
                // declaration order. That option gives "#,##0" and the option two places later
                // gives "#,##0.00"; separators come from FuncoesUteis.getDecimalFormatSymbols().
                int casas = item.getOpcao().ordinal() - LayoutItem.LayoutItemOpcoes.NUMERO_SEM_DECIMAL.ordinal();
                StringBuilder mascara = new StringBuilder("#,##0");
                if (casas > 0) mascara.append('.');
                for (int i = 0; i < casas; i++) mascara.append('0');
                return new DecimalFormat(mascara.toString(), FuncoesUteis.getDecimalFormatSymbols()).format(numero);
            }
        }
    }

    /**
     * Each array is indexed by the digit value: UNIDADES covers 1-19, DEZENAS uses d/10 from 2 up,
     * CENTENAS uses c from 1. "cento" is used because exactly 100 is handled separately.
     */
    private static final String[] UNIDADES = {"", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove",
            "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta", "noventa"};
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
            "setecentos", "oitocentos", "novecentos"};

    /**
     * Valor em reais por extenso, ex.: 1234,50 = "mil duzentos e trinta e quatro reais e cinquenta centavos".
     */
    protected static String porExtenso(BigDecimal valor) {
        // The sign is dropped and cents are rounded half-up, so -2.345 becomes 2.35.
        BigDecimal v = valor.abs().setScale(2, RoundingMode.HALF_UP);
        long reais = v.longValue();
        // Cents are the fractional part moved two places: 1234.50 gives 0.50, then 50.
        int centavos = v.remainder(BigDecimal.ONE).movePointRight(2).intValue();

        StringBuilder texto = new StringBuilder();
        if (reais > 0) {
            texto.append(inteiroPorExtenso(reais)).append(reais == 1 ? " real" : " reais");
        }
        if (centavos > 0) {
            if (texto.length() > 0) texto.append(" e ");
            texto.append(inteiroPorExtenso(centavos)).append(centavos == 1 ? " centavo" : " centavos");
        }
        // No reais and no cents gives "zero reais"; 0.01 gives "um centavo" with no reais part.
        return texto.length() == 0 ? "zero reais" : texto.toString();
    }

    private static String inteiroPorExtenso(long numero) {
        // Scale names in singular and plural; for units both are empty, and "mil" is the same in
        // both.
        String[][] escalas = {{"", ""}, {"mil", "mil"}, {"milhão", "milhões"}, {"bilhão", "bilhões"}};
        ArrayList<String> partes = new ArrayList<>();
        int escala = 0;
        long resto = numero;
        // Splits the number into three-digit groups from the right, adding each non-zero group at
        // the front; at most four groups are read.
        while (resto > 0 && escala < escalas.length) {
            int grupo = (int) (resto % 1000);
            if (grupo > 0) {
                // A thousands group of exactly 1 is "mil" alone, while one million stays "um
                // milhão".
                String g = (escala == 1 && grupo == 1) ? "" : ateMil(grupo);
                String nome = escalas[escala][grupo == 1 ? 0 : 1];
                partes.add(0, (g + " " + nome).trim());
            }
            resto /= 1000;
            escala++;
        }
        StringBuilder texto = new StringBuilder();
        for (int i = 0; i < partes.size(); i++) {
            // The last part is joined with " e " when the final group is under 100 or a whole
            // hundred, otherwise with a space. Example: 1100 gives "mil e cem", and 1234 gives
            // "mil duzentos e trinta e quatro".
            if (i > 0) texto.append(i == partes.size() - 1 && (numero % 1000 < 100 || numero % 100 == 0) ? " e " : " ");
            texto.append(partes.get(i));
        }
        return texto.toString();
    }

    private static String ateMil(int n) {
        if (n == 100) return "cem";
        StringBuilder texto = new StringBuilder();
        int c = n / 100;
        int d = n % 100;
        if (c > 0) texto.append(CENTENAS[c]);
        if (d > 0) {
            if (texto.length() > 0) texto.append(" e ");
            // 10-19 have their own words; from 20, the tens word is joined to the unit with " e ",
            // so 45 gives "quarenta e cinco".
            if (d < 20) {
                texto.append(UNIDADES[d]);
            } else {
                texto.append(DEZENAS[d / 10]);
                if (d % 10 > 0) texto.append(" e ").append(UNIDADES[d % 10]);
            }
        }
        return texto.toString();
    }
}
