/*
 * Fills the layout with one cash register's movement. init() runs five queries for the register,
 * puts each cursor on its first row, calls printInternal() and closes the cursors afterwards.
 * configurePrint() walks the section order: detail sections repeat their items once per row of
 * their cursor, and other sections print once. getField() resolves a name by checking the *_TOTAL
 * names first, then the section's own cursor at its current row, then the register header cursor.
 */
package melbeTec.bluetooth;

import android.database.Cursor;

import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import melbeTec.bluetooth.layout.LayoutOrdem.LayoutItemSecao;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Impressão da movimentação de um caixa: cabeçalho do caixa, sangrias (saídas de movimento),
 * vendas e recebimentos por forma de pagamento e o saldo de cada forma (entradas - saídas, sem
 * os lançamentos de fechamento). Nos rodapés, o campo <SECAO>_TOTAL é a soma da seção.
 */
public class BluetoothPrinterLayoutMovimentacaoCaixa extends BluetoothPrinterLayout {

    private final Integer mCaixaId;

    /**
     * These cursors live from init() until its finally block, and the section printing reads them
     * at their current position.
     */
    private Cursor mCaixa;
    private Cursor mSangrias;
    private Cursor mVendas;
    private Cursor mRecebimentos;
    private Cursor mSaldo;

    private final ArrayList<String> mCamposCaixa = new ArrayList<>();
    private final ArrayList<String> mCamposSangrias = new ArrayList<>();
    private final ArrayList<String> mCamposVendas = new ArrayList<>();
    private final ArrayList<String> mCamposRecebimentos = new ArrayList<>();
    private final ArrayList<String> mCamposSaldo = new ArrayList<>();

    public BluetoothPrinterLayoutMovimentacaoCaixa(BluetoothPrinter pPrinter, Integer pLayoutId, Integer pCaixaId) throws Exception {
        super(pPrinter, pLayoutId);
        mCaixaId = pCaixaId;
    }

    @Override
    protected void init() {
        String caixa = String.valueOf(mCaixaId);
        // Enum ordinals are passed as strings and compared with the stored columns. Each array
        // follows its query's placeholder order; for example, VENDAS takes the entry type for its
        // CASE before the register id.
        String entrada = String.valueOf(TiposCaixa.TipoMovimento.ENTRADA.ordinal());
        String saida = String.valueOf(TiposCaixa.TipoMovimento.SAIDA.ordinal());
        String movimento = String.valueOf(TiposComum.TipoCaixaItem.MOVIMENTO.ordinal());

        mCaixa = mBaseDados.select(LayoutQueryMovimentacaoCaixa.CAIXA.toString(), new String[]{caixa});
        mSangrias = mBaseDados.select(LayoutQueryMovimentacaoCaixa.SANGRIAS.toString(), new String[]{caixa, movimento, saida});
        mVendas = mBaseDados.select(LayoutQueryMovimentacaoCaixa.VENDAS.toString(),
                new String[]{entrada, caixa, String.valueOf(TiposComum.TipoCaixaItem.VENDA.ordinal())});
        mRecebimentos = mBaseDados.select(LayoutQueryMovimentacaoCaixa.RECEBIMENTOS.toString(),
                new String[]{caixa, entrada, movimento, String.valueOf(TiposComum.TipoCaixaItem.PAGTO_CONTAS.ordinal())});
        mSaldo = mBaseDados.select(LayoutQueryMovimentacaoCaixa.SALDO.toString(),
                new String[]{entrada, caixa, String.valueOf(TiposComum.TipoCaixaItem.FECHAMENTO.ordinal())});

        // Each cursor starts on its first row, so a header printed before its detail section shows
        // the first record.
        setFields(mCaixa, mCamposCaixa);
        setFields(mSangrias, mCamposSangrias);
        setFields(mVendas, mCamposVendas);
        setFields(mRecebimentos, mCamposRecebimentos);
        setFields(mSaldo, mCamposSaldo);

        // printInternal() reports its own errors, so the finally block mainly makes sure all five
        // cursors get closed.
        try {
            printInternal();
        } finally {
            if (mCaixa != null) mCaixa.close();
            if (mSangrias != null) mSangrias.close();
            if (mVendas != null) mVendas.close();
            if (mRecebimentos != null) mRecebimentos.close();
            if (mSaldo != null) mSaldo.close();
        }
    }

    @Override
    protected void printItem() {
        // Only VENDAS goes through this hook; the other detail sections call imprimirRegistros()
        // directly from configurePrint().
        imprimirRegistros(mVendas, LayoutItemSecao.VENDAS);
    }

    private void imprimirRegistros(Cursor pCursor, LayoutItemSecao pSecao) {
        if (pCursor == null)
            return;
        // Rewinds so all rows print even if the cursor was moved before; an empty cursor prints
        // nothing.
        pCursor.moveToFirst();
        while (!pCursor.isAfterLast()) {
            getCabecalho(pSecao);
            // After the loop the cursor is past the last row. A footer printed afterwards gets
            // empty text for row columns from getValue(); only the *_TOTAL fields still have
            // values.
            pCursor.moveToNext();
        }
    }

    @Override
    protected void configurePrint() throws Exception {
        while (!mOrdem.isAfterLast()) {
            // secao holds a LayoutItemSecao ordinal; a number outside the enum throws, and
            // printInternal() turns that into the error callback.
            LayoutItemSecao secao = LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))];
            switch (secao) {
                case SANGRIAS:
                    imprimirRegistros(mSangrias, secao);
                    break;
                case VENDAS:
                    printItem();
                    break;
                case RECEBIMENTOS:
                    imprimirRegistros(mRecebimentos, secao);
                    break;
                case SALDO:
                    imprimirRegistros(mSaldo, secao);
                    break;
                // Headers, footers and any other section print once, reading their cursor's
                // current row.
                default:
                    getCabecalho(secao);
                    break;
            }
            mOrdem.moveToNext();
        }

        // Three blank lines after the last section.
        mBluetoothPrinter.feedLine(3);
    }

    @Override
    public String getField(String pCampo, LayoutItemSecao pSecao) {
        if (pCampo == null)
            return "";

        // Total names are matched case-insensitively and take precedence over any column of the
        // same name.
        switch (pCampo.toUpperCase()) {
            case "SANGRIAS_TOTAL":
                // Example: SANGRIA_VALOR rows of 10.50 and 4.25 give "14.75".
                return somar(mSangrias, "SANGRIA_VALOR");
            case "VENDAS_TOTAL":
                return somar(mVendas, "VENDA_VALOR");
            case "RECEBIMENTOS_TOTAL":
                return somar(mRecebimentos, "RECEBIMENTO_VALOR");
            case "SALDO_TOTAL":
                return somar(mSaldo, "SALDO_VALOR");
        }

        Cursor cursor = getCursor(pSecao);
        // A column found in the section's cursor wins even when its value is empty; only a name
        // missing there falls back to the register header.
        if (cursor != null && cursor.getColumnIndex(pCampo) != -1)
            return getValue(cursor, cursor.getColumnIndex(pCampo));
        if (mCaixa != null && mCaixa.getColumnIndex(pCampo) != -1)
            return getValue(mCaixa, mCaixa.getColumnIndex(pCampo));

        // An unknown field prints "CNE : " followed by its name instead of failing.
        return "CNE : " + pCampo;
    }

    private Cursor getCursor(LayoutItemSecao pSecao) {
        // The header, detail and footer of a section share one cursor; any other section reads the
        // register header.
        switch (pSecao) {
            case CABECALHO_SANGRIAS:
            case SANGRIAS:
            case RODAPE_SANGRIAS:
                return mSangrias;
            case CABECALHO_VENDAS:
            case VENDAS:
            case RODAPE_VENDAS:
                return mVendas;
            case CABECALHO_RECEBIMENTOS:
            case RECEBIMENTOS:
            case RODAPE_RECEBIMENTOS:
                return mRecebimentos;
            case CABECALHO_SALDO:
            case SALDO:
            case RODAPE_SALDO:
                return mSaldo;
            default:
                return mCaixa;
        }
    }

    private static String somar(Cursor pCursor, String pColuna) {
        BigDecimal total = BigDecimal.ZERO;
        if (pCursor != null && pCursor.getColumnIndex(pColuna) != -1) {
            // Saves and restores the position so a total can be read in the middle of a detail
            // loop without skipping rows; no rows gives "0".
            int posicao = pCursor.getPosition();
            int coluna = pCursor.getColumnIndex(pColuna);
            for (boolean ok = pCursor.moveToFirst(); ok; ok = pCursor.moveToNext()) {
                // SQL NULL values are skipped; text that BigDecimal cannot parse throws.
                if (!pCursor.isNull(coluna))
                    total = total.add(new BigDecimal(pCursor.getString(coluna)));
            }
            pCursor.moveToPosition(posicao);
        }
        // toPlainString keeps exponent notation out of the printed total.
        return total.toPlainString();
    }

    /**
     * toString() returns the SQL itself; the upper-case aliases double as the field names a layout
     * can use.
     */
    public enum LayoutQueryMovimentacaoCaixa {
        CAIXA("select " +
                " (cx._id) CAIXA_ID" +
                ",(ter.cod_terminal) CAIXA_TERMINAL" +
                ",(cx.abertura_data_hora) CAIXA_ABERTURA" +
                ",(cx.fechamento_data_hora) CAIXA_FECHAMENTO" +
                ",(usab.nome) CAIXA_USUARIO_ABERTURA" +
                ",(usfe.nome) CAIXA_USUARIO_FECHAMENTO" +
                ",(emp._id) EMPRESA_ID" +
                ",(emp.fantasia) EMPRESA_FANTASIA" +
                ",(emp.razao_social) EMPRESA_RAZAO_SOCIAL" +
                ",(emp.cnpj_cpf) EMPRESA_CNPJ" +
                " from caixa cx" +
                " left join cadastro emp on (emp._id = cx.fk_empresa)" +
                " left join terminal ter on (ter._id = cx.fk_terminal)" +
                " left join sys_usuario usab on (usab._id = cx.fk_abertura_usuario)" +
                " left join sys_usuario usfe on (usfe._id = cx.fk_fechamento_usuario)" +
                " where cx._id = ?"),

        /**
         * Register items with the given tipo_pagamento and direction, in time order; the left
         * joins keep items that have no payment type or user.
         */
        SANGRIAS("select " +
                " (cxi.data_hora) SANGRIA_DATA_HORA" +
                ",(cxi.historico) SANGRIA_HISTORICO" +
                ",(tp.descricao) SANGRIA_TIPO_PAGAMENTO" +
                ",(cxi.valor) SANGRIA_VALOR" +
                ",(us.nome) SANGRIA_USUARIO" +
                " from caixa_item cxi" +
                " left join tipo_pagamento tp on (tp._id = cxi.fk_tipo_pagamento)" +
                " left join sys_usuario us on (us._id = cxi.fk_usuario)" +
                " where cxi.fk_caixa = ? and cxi.tipo_pagamento = ? and cxi.entrada_saida = ?" +
                " order by cxi.data_hora"),

        /**
         * One row per payment type: entries add and any other direction subtracts, and distinct
         * orders are counted. The inner join leaves out items with no payment type.
         */
        VENDAS("select " +
                " (tp.descricao) VENDA_TIPO_PAGAMENTO" +
                ",(sum(case when cxi.entrada_saida = ? then cxi.valor else -cxi.valor end)) VENDA_VALOR" +
                ",(count(distinct cxi.fk_pedido)) VENDA_QUANTIDADE" +
                " from caixa_item cxi" +
                " inner join tipo_pagamento tp on (tp._id = cxi.fk_tipo_pagamento)" +
                " where cxi.fk_caixa = ? and cxi.tipo_pagamento = ?" +
                " group by tp._id, tp.descricao, tp.tipo" +
                " order by tp.tipo, tp.descricao"),

        /**
         * Entry items whose tipo_pagamento is either of the two given values, in time order.
         */
        RECEBIMENTOS("select " +
                " (cxi.data_hora) RECEBIMENTO_DATA_HORA" +
                ",(cxi.historico) RECEBIMENTO_HISTORICO" +
                ",(tp.descricao) RECEBIMENTO_TIPO_PAGAMENTO" +
                ",(cxi.valor) RECEBIMENTO_VALOR" +
                ",(us.nome) RECEBIMENTO_USUARIO" +
                " from caixa_item cxi" +
                " left join tipo_pagamento tp on (tp._id = cxi.fk_tipo_pagamento)" +
                " left join sys_usuario us on (us._id = cxi.fk_usuario)" +
                " where cxi.fk_caixa = ? and cxi.entrada_saida = ? and cxi.tipo_pagamento in (?, ?)" +
                " order by cxi.data_hora"),

        /**
         * Net amount per payment type over every item except those with the tipo_pagamento given
         * by init(), which is the closing type.
         */
        SALDO("select " +
                " (tp.descricao) SALDO_TIPO_PAGAMENTO" +
                ",(sum(case when cxi.entrada_saida = ? then cxi.valor else -cxi.valor end)) SALDO_VALOR" +
                " from caixa_item cxi" +
                " inner join tipo_pagamento tp on (tp._id = cxi.fk_tipo_pagamento)" +
                " where cxi.fk_caixa = ? and cxi.tipo_pagamento <> ?" +
                " group by tp._id, tp.descricao, tp.tipo" +
                " order by tp.tipo, tp.descricao");

        private final String mSQL;

        LayoutQueryMovimentacaoCaixa(String pSQL) {
            mSQL = pSQL;
        }

        @Override
        public String toString() {
            return mSQL;
        }
    }
}
