/*
 * Prints a sales order on a Bluetooth printer from three SQL queries bound to one order id, while
 * the inherited layout supplies the section order. init opens the order and item cursors, and also
 * the payment cursor when order closing is enabled with type PDV_CONTROLE_CAIXA or
 * PDV_CONTROLE_CAIXA_MULTIDIAS. It passes each cursor to setFields with its column list, calls
 * printInternal, and closes the cursors in a finally block. configurePrint walks the mOrdem rows
 * and expands the item and payment sections into one rendering per cursor row. getField resolves a
 * placeholder name to a column in whichever cursor has it.
 */
package melbeTec.bluetooth;

import android.database.Cursor;

import futura.android.geral.Tipos;

import melbeTec.bluetooth.layout.LayoutOrdem;
import melbeTec.model.geral.Parametros;

import java.util.ArrayList;

public class BluetoothPrinterLayoutVenda extends BluetoothPrinterLayout {


    //region Variaveis
    private ArrayList<String> mCamposPedido = new ArrayList<String>();
    /**
     * Column-name lists given to setFields in init together with the item and payment cursors;
     * mCamposPedido has the same role for the order cursor.
     */
    private ArrayList<String> mCamposPedidoItens = new ArrayList<String>();
    private ArrayList<String> mCamposPagamentos = new ArrayList<String>();

    /**
     * Opened in init and closed in its finally block once printInternal returns or throws, so they
     * can only be read during printing. mPagamentos stays null unless the payment condition in
     * init holds, and configurePrint and getField check it before use.
     */
    private Cursor mPedido;
    private Cursor mPedidoItens;
    private Cursor mPagamentos;


    /**
     * Converted with toString and passed as the single ? argument of each query.
     */
    private Integer mPedidoId;

    //endregion

    //region Construtores
    public BluetoothPrinterLayoutVenda(BluetoothPrinter pPrinter, Integer pLayoutId, Integer pPedidoId) throws Exception {
        super(pPrinter, pLayoutId);

        // init calls toString on this id, so a null id fails there with a NullPointerException.
        mPedidoId = pPedidoId;


    }

     //endregion Construtores


    //region Protegidos

    @Override
    protected void init() {
        // Both queries take the order id as their only bind argument: PEDIDO gives the header row
        // and PEDIDO_ITENS one row per item.
        mPedido = mBaseDados.select(LayoutQueryVenda.PEDIDO.toString(), new String[]{mPedidoId.toString()});
        mPedidoItens = mBaseDados.select(LayoutQueryVenda.PEDIDO_ITENS.toString(), new String[]{mPedidoId.toString()});


        // When this condition fails, mPagamentos stays null and configurePrint prints no payment
        // header or rows.
        if (Parametros.getInstace().getPedidoBaixaUtiliza()) {
            if ((Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA)
                    || (Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA_MULTIDIAS)) {
                mPagamentos = mBaseDados.select(LayoutQueryVenda.PAGAMENTOS.toString(), new String[]{mPedidoId.toString()});

                setFields(mPagamentos, mCamposPagamentos);
            }


        }

        setFields(mPedido, mCamposPedido);
        setFields(mPedidoItens, mCamposPedidoItens);

        // The finally block closes every cursor that was opened, even when printInternal throws;
        // mPagamentos is null-checked because it may never have been opened.
        try {
            printInternal();
        } finally {
            if (mPedido != null) mPedido.close();
            if (mPedidoItens != null) mPedidoItens.close();
            if (mPagamentos != null) mPagamentos.close();
        }


    }


    /**
     * Renders the ITENS section once per item row and advances the cursor after each pass, so
     * getField reads the next item. The loop leaves the cursor after its last row, so a second
     * ITENS entry in the layout order prints no more items. An empty cursor reports isAfterLast at
     * once and prints nothing.
     */
    @Override
    protected void printItem() {
        while (!mPedidoItens.isAfterLast()) {
            getCabecalho(LayoutOrdem.LayoutItemSecao.ITENS);
            mPedidoItens.moveToNext();
        }
    }

    /**
     * Maps each secao value to a LayoutItemSecao by ordinal, so stored numbers must follow the
     * enum's declaration order, and an out-of-range value throws. Example: layout rows
     * CABECALHO_VENDAS, ITENS, PAGAMENTOS with three items and two payments render CABECALHO,
     * CABECALHO_ITENS, ITENS three times, CABECALHO_PAGAMENTOS, PAGAMENTOS twice, then feed three
     * lines.
     */
    @Override
    protected void configurePrint() throws Exception {

        while (!mOrdem.isAfterLast()) {
            if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.CABECALHO_VENDAS) {
                getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO);

            } else if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.ITENS) {

                // The item header prints only together with the items; both are skipped when the
                // item cursor is null.
                if (mPedidoItens != null) {
                    getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO_ITENS);
                    printItem();
                }

            } else if (LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))] == LayoutOrdem.LayoutItemSecao.PAGAMENTOS) {

                // Same pattern as the item branch, written inline: the header once, then one
                // PAGAMENTOS rendering per payment row, leaving the cursor after its last row.
                if (mPagamentos != null) {
                    getCabecalho(LayoutOrdem.LayoutItemSecao.CABECALHO_PAGAMENTOS);
                    while (!mPagamentos.isAfterLast()) {
                        getCabecalho(LayoutOrdem.LayoutItemSecao.PAGAMENTOS);
                        mPagamentos.moveToNext();

                    }
                }

            } else {
                getCabecalho(LayoutOrdem.LayoutItemSecao.values()[mOrdem.getInt(mOrdem.getColumnIndex("secao"))]);
            }
            // This advance is what ends the loop; each layout row is visited once.
            mOrdem.moveToNext();
        }

        mBluetoothPrinter.feedLine(3)  ;
    }

    /**
     * Checks the item, payment and order cursors in that order, and each later match overwrites
     * the earlier one, so an order column wins over a payment or item column of the same name. The
     * value is read through getValue from the chosen cursor. A name found in none of them gives
     * "CNE : " followed by the name, so the gap shows on the printout instead of failing.
     */
    @Override
    public String getField(String pCampo, LayoutOrdem.LayoutItemSecao pSecao) {

        String _valor = "";
        Integer index = -1;
        Cursor _cursor = null;


        //Se for Pedido Itens
        if (mPedidoItens != null && mPedidoItens.getColumnIndex(pCampo) != -1) {
            _cursor = mPedidoItens;
            index = _cursor.getColumnIndex(pCampo);
        }

        //Se for Pagamentos
        if (mPagamentos != null && mPagamentos.getColumnIndex(pCampo) != -1) {
            _cursor = mPagamentos;
            index = _cursor.getColumnIndex(pCampo);
        }

        //Se for Pedido
        if (mPedido.getColumnIndex(pCampo) != -1) {
            _cursor = mPedido;
            index = _cursor.getColumnIndex(pCampo);
        }

        // index stays -1 exactly when no cursor had the column, which is also when _cursor stays
        // null, so getValue never gets a null cursor.
        if (index == -1) {
            _valor = "CNE : " + pCampo;
        } else {
            _valor = getValue(_cursor, index);
        }

        return _valor;

    }


    /**
     * Each constant holds the SQL for one cursor. PEDIDO, PEDIDO_ITENS and PAGAMENTOS each have
     * one ? placeholder for the order id.
     */
    public enum LayoutQueryVenda {
        /**
         * Header row. Company and its address use inner joins, so if the company has no address
         * row, no row is returned. Customer address rows with TIPO_ENDERECO 0 feed the CLIENTE_
         * columns and those with 2 feed the CLIENTE_ENTREGA_ columns; both are left joins, so the
         * columns are null when absent. EMPRESA_FONE_FAX adds ' / ' and the fax only when the fax
         * is non-empty: 1111 and 2222 give '1111 / 2222'. Address columns drop null, empty or zero
         * parts: 'Rua', 'A', 10, '' give 'Rua A, 10'. coalesce on TIPO matters because a null
         * operand makes the whole || chain null.
         */
        PEDIDO("" +
                "select " +
                " (emp._id) EMPRESA_ID" +
                ",(emp.FANTASIA) EMPRESA_FANTASIA" +
                ",(emp.RAZAO_SOCIAL) EMPRESA_RAZAO_SOCIAL" +
                ",(emp.CNPJ_CPF) EMPRESA_CNPJ" +
                ",(emp.inscricao_rg) EMPRESA_IE" +
                ",(empEnd.UF) EMPRESA_UF" +
                ",(empEnd.CIDADE) EMPRESA_CIDADE" +
                ",(empEnd.NUMERO) EMPRESA_NUMERO" +
                ",(empEnd.BAIRRO) EMPRESA_BAIRRO" +
                ",(empEnd.CEP) EMPRESA_CEP" +
                ",(empEnd.FONE) EMPRESA_FONE" +
                ",(empEnd.FAX) EMPRESA_FAX" +
                ",(empEnd.COMPLEMENTO) EMPRESA_COMPLEMENTO" +
                ",(empEnd.LOGRADOURO) EMPRESA_LOGRADOURO" +
                " , ( (case when ( (EMPEnd.FONE is Null)or(EMPEnd.FONE = '') ) " +
                "     then '' Else (EMPEnd.FONE)End )|| " +
                "  (case when ( (EMPEnd.FAX is Null) or (EMPEnd.FAX = '') ) " +
                "     then '' Else (' / '||EMPEnd.FAX)End ) )EMPRESA_FONE_FAX , " +
                " ( coalesce(EMPEnd.TIPO,'')|| " +
                "      (case when ( (EMPEnd.LOGRADOURO is Null)or(EMPEnd.LOGRADOURO ='') ) " +
                "         then '' Else (' '||EMPEnd.LOGRADOURO)End )|| " +
                "      (case when ( (EMPEnd.NUMERO is Null)or(EMPEnd.NUMERO = 0 ) ) " +
                "         then '' Else (', '||EMPEnd.NUMERO) End)|| " +
                "      (case when ( (EMPEnd.COMPLEMENTO is Null)or(EMPEnd.COMPLEMENTO ='' ) ) " +
                "         then '' Else (', '||EMPEnd.COMPLEMENTO)End)   )EMPRESA_ENDERECO" + "" +
                ",(CLI._id) CLIENTE_ID" +
                ",(CLI.DATA_CADASTRO) CLIENTE_DATA_CADASTRO" + " " +
                " , ( coalesce(CLIEnd.TIPO,'')|| " +
                "      (case when ( (CLIEnd.LOGRADOURO is Null)or(CLIEnd.LOGRADOURO ='') ) " +
                "         then '' Else (' '||CLIEnd.LOGRADOURO)End )|| " +
                "      (case when ( (CLIEnd.NUMERO is Null)or(CLIEnd.NUMERO = 0 ) ) " +
                "         then '' Else (', '||CLIEnd.NUMERO) End)|| " +
                "      (case when ( (CLIEnd.COMPLEMENTO is Null)or(CLIEnd.COMPLEMENTO ='' ) ) " +
                "         then '' Else (', '||CLIEnd.COMPLEMENTO)End)   )CLIENTE_ENDERECO" + "" +
                ",(CLI.FANTASIA) CLIENTE_FANTASIA" +
                ",(CLI.RAZAO_SOCIAL) CLIENTE_RAZAO_SOCIAL" +
                ",(CLI.CNPJ_CPF) CLIENTE_CNPJ_CPF" +
                ",(CLI.inscricao_rg) CLIENTE_IE" +
                ",(CLIEnd.UF) CLIENTE_UF" +
                ",(CLIEnd.CIDADE) CLIENTE_MUNICIPIO" +
                ",(CLIEnd.NUMERO) CLIENTE_NUMERO" +
                ",(CLIEnd.BAIRRO) CLIENTE_BAIRRO" +
                ",(CLIEnd.CEP) CLIENTE_CEP" +
                ",(CLIEnd.FONE) CLIENTE_FONE" +
                ",(CLIEnd.FAX) CLIENTE_FAX" +
                ",(CLIEnd.COMPLEMENTO) CLIENTE_COMPLEMENTO" +
                ",(CLIEnd.LOGRADOURO) CLIENTE_LOGRADOURO" +
                ",(CLIEndEnt.UF) CLIENTE_ENTREGA_UF" +
                ",(CLIEndEnt.CIDADE) CLIENTE_ENTREGA_CIDADE" +
                ",(CLIEndEnt.NUMERO) CLIENTE_ENTREGA_NUMERO" +
                ",(CLIEndEnt.BAIRRO) CLIENTE_ENTREGA_BAIRRO" +
                ",(CLIEndEnt.CEP) CLIENTE_ENTREGA_CEP" +
                ",(CLIEndEnt.FONE) CLIENTE_ENTREGA_FONE" +
                ",(CLIEndEnt.FAX) CLIENTE_ENTREGA_FAX" +
                ",(CLIEndEnt.COMPLEMENTO) CLIENTE_ENTREGA_COMP" +
                ",(CLIEndEnt.LOGRADOURO) CLIENTE_ENTREGA_LOGRADOURO" + " " +
                ",(Vend._id)VENDEDOR_ID" + " " +
                ",(Vend.RAZAO_SOCIAL)VENDEDOR_RAZAO_SOCIAL" + " " +
                ",(Vend.FANTASIA)VENDEDOR_FANTASIA" + " " +
                ",(Ped.FK_VENDEDOR_EXTERNO)VENDEDOR_EXTERNO_ID" + " " +
                ",(VendEx.FANTASIA)VENDEDOR_EXTERNO_FANTASIA" + " " +
                ",(PED.NRO_FICHA) NRO_FICHA" +
                " ,(PED.DATA_EMISSAO) DATA_EMISSAO" +
                " ,(PED.DATA_PREVISAO) DATA_PREVISAO" + " " +
                " ,(PED.DATA_SAIDA_ENTRADA) DATA_SAIDA_ENTRADA" +
                " ,(PED.TOTAL_PRODUTO) TOTAL_PRODUTO" +
                " ,(PED.TOTAL_DESCONTO) TOTAL_DESCONTO" +
                " ,(PED.TOTAL_ACRESCIMO) TOTAL_ACRESCIMO" +
                " ,(PED.TOTAL_IPI)TOTAL_IPI" +
                " ,(PED.TOTAL_PEDIDO) TOTAL_PEDIDO" +
                " ,(PED.NRO_PEDIDO) NRO_PEDIDO" +
                " ,(PED.OBSERVACAO) OBSERVACAO" +
                " ,(PED.TOTAL_SUBS_TRIB_BASE)TOTAL_SUBS_TRIB_BASE" +
                " ,(PED.TOTAL_SUBS_TRIB_VALOR)TOTAL_SUBS_TRIB_VALOR" +
                " ,(PED.TOTAL_FCP_BASE)TOTAL_FCP_BASE" +
                " ,(PED.TOTAL_FCP_VALOR)TOTAL_FCP_VALOR" +
                " ,(PED.TOTAL_FCP_ST_BASE)TOTAL_FCP_ST_BASE" +
                " ,(PED.TOTAL_FCP_ST_VALOR)TOTAL_FCP_ST_VALOR" +
                " ,(PED.TOTAL_FRETE)TOTAL_FRETE" +
                " ,(FtPrazo.DESCRICAO) PEDIDO_FATURA_PRAZO" + " " +
                " " +
                "FROM PEDIDO PED  " +
                "INNER JOIN CADASTRO EMP ON (EMP._id = PED.FK_EMPRESA) " +
                "INNER JOIN CADASTRO_ENDERECO EMPEnd ON (EMP._id = EMPEnd.FK_CADASTRO) " +
                "INNER JOIN CADASTRO CLI ON (CLI._id = PED.FK_CADASTRO) " +
                "LEFT JOIN CADASTRO_ENDERECO CLIEnd ON (CLI._id = CLIEnd.FK_CADASTRO AND CLIEnd.TIPO_ENDERECO = 0 ) " +
                "LEFT JOIN CADASTRO_ENDERECO CLIEndEnt ON (CLI._id = CLIEndEnt.FK_CADASTRO AND CLIEndEnt.TIPO_ENDERECO = 2 ) " +
                "LEFT JOIN TIPO_PEDIDO TpPed ON (TpPed._id = PED.FK_TIPO_PEDIDO) " +
                "LEFT JOIN FATURA_PRAZO FtPrazo ON (FtPrazo._id = PED.FK_FATURA_PRAZO) " +
                "LEFT JOIN CADASTRO Vend   on (Vend._id = PED.FK_VENDEDOR) " +
                "LEFT JOIN CADASTRO VendEx on (VendEx._id = Ped.FK_VENDEDOR_EXTERNO) " +
                "WHERE PED._id = ? " +
                ";"),


        /**
         * One row per item. Example with unit price 10, quantity 3, discount 3, surcharge 0 and
         * IPI 1.5: gross total 30; net total 30 - 3 + 0 + 1.5 = 28.5; discount percent 3*100/30 =
         * 10; net unit price 10 + (0 + 1.5 - 3)/3 = 9.5. The CASE guards give 0 instead of
         * dividing when the gross total or the quantity is not positive. Only the product join is
         * inner, so an item without a product row is left out.
         */
        PEDIDO_ITENS("" +
                "Select " +
                "       (PIt.SEQUENCIA)ITEM_SEQUENCIA, " +
                "       (PR._ID)PRODUTO_CODIGO, " +
                "          (  Pr.DESCRICAO" + " )PRODUTO_DESCRICAO, " +
                "       (PRCB.CODIGO_BARRA)PRODUTO_CODIGO_BARRA, " +
                "       (PRUN.SIGLA)PRODUTO_UNIDADE, " +
                "       (PIt.VALOR_UNITARIO)PRODUTO_VALOR_UNITARIO, " +
                "       (PIt.QUANTIDADE)ITEM_QUANTIDADE, " +
                "       (Pr.ITENS_CAIXA * PIt.QUANTIDADE)ITEM_TOTAL_EMBALAGEM, " +
                "       (PIt.FK_TABELA_PRECO)ITEM_TABELA_PRECO_ID, " +
                "       (TB.DESCRICAO)ITEM_TABELA_PRECO_DESC, " +
                "       (PR.REFERENCIA)ITEM_REFERENCIA, " +
                "       (PIt.VALOR_DESCONTO)ITEM_VALOR_DESCONTO, " +
                "       (PIt.VALOR_ACRESCIMO)ITEM_VALOR_ACRESCIMO, " +
                "       (PIt.VALOR_IPI)ITEM_VALOR_IPI, " +
                "       (PIt.VALOR_UNITARIO * PIt.QUANTIDADE)ITEM_VALOR_TOTAL_BRUTO, " +
                "       (PIt.SUBS_TRIB_BASE)ITEM_SUBS_TRIB_BASE, " +
                "       (PIt.SUBS_TRIB_VALOR)ITEM_SUBS_TRIB_VALOR, " +
                "       (PIt.FCP_BASE)FCP_BASE, " +
                "       (PIt.FCP_VALOR)FCP_VALOR, " +
                "       (PIt.FCP_ALIQUOTA)FCP_ALIQUOTA, " +
                "       (PIt.FCP_ST_BASE)FCP_ST_BASE, " +
                "       (PIt.FCP_ST_VALOR)FCP_ST_VALOR, " +
                "       (PIt.FCP_ST_ALIQUOTA)FCP_ST_ALIQUOTA, " +
                "     ( (PIt.VALOR_UNITARIO * PIt.QUANTIDADE) " +
                "         - PIt.VALOR_DESCONTO " +
                "         + PIt.VALOR_ACRESCIMO " +
                "         + PIt.VALOR_IPI )ITEM_VALOR_TOTAL_LIQUIDO, " +
                "     (  Case When ((PIt.VALOR_UNITARIO * PIt.QUANTIDADE) > 0) " +
                "          Then ( (PIt.VALOR_DESCONTO *100)/(PIt.VALOR_UNITARIO * PIt.QUANTIDADE) ) " +
                "          Else 0 End)ITEM_PERCENTUAL_DESCONTO, " +
                "     (  Case When ((PIt.VALOR_UNITARIO * PIt.QUANTIDADE) > 0) " +
                "          Then ( (PIt.VALOR_ACRESCIMO *100)/(PIt.VALOR_UNITARIO * PIt.QUANTIDADE) ) " +
                "          Else 0 End)ITEM_PERCENTUAL_ACRESCIMO, " +
                "     (  PIT.PERCENTUAL_IPI)ITEM_PERCENTUAL_IPI, " +
                "     (  PIt.VALOR_UNITARIO " +
                "       + ( Case When(PIt.QUANTIDADE > 0) " +
                "           Then (    (PIt.VALOR_ACRESCIMO / PIt.QUANTIDADE) " +
                "                   + (PIt.VALOR_IPI / PIt.QUANTIDADE) " +
                "                   - (PIt.VALOR_DESCONTO / PIt.QUANTIDADE) ) " +
                "           Else 0 End ))PRODUTO_VALOR_UNITARIO_LIQUIDO, " +
                "     (PR.PESO_LIQUIDO) ITEM_PESO_LIQUIDO_UNITARIO, " +
                "     (PR.PESO_BRUTO) ITEM_PESO_BRUTO_UNITARIO, " +
                "     (PR.PESO_LIQUIDO * PIt.QUANTIDADE) ITEM_PESO_LIQUIDO, " +
                "     (PR.PESO_BRUTO * PIt.QUANTIDADE) ITEM_PESO_BRUTO, " +
                "    (PrMc.DESCRICAO)ITEM_PRODUTO_MARCA" + " , " +
                "    (PrTm.TAMANHO) PRODUTO_TAMANHO, " +
                "    (PrCr.DESCRICAO)ITEM_PRODUTO_COR, " +
                "    (PrEs.DESCRICAO)ITEM_PRODUTO_ESPECIFICACAO, " +
                "    (PIt.OBSERVACAO)OBSERVACAO_PEDIDO_ITEM" + " " +
                " from PEDIDO_ITEM PIt " +
                " inner join PRODUTO PR on (PR._ID = PIt.FK_PRODUTO) " +
                " left  join PRODUTO_CODIGO_BARRA PRCB on (PRCB._ID = PIt.FK_CODIGO_BARRA) " +
                " left  join PRODUTO_UNIDADE PRUN on (PRUN._ID = PR.FK_PRODUTO_UNIDADE) " +
                " left  join TABELA_PRECO            TB        on (TB._ID     = PIt.FK_TABELA_PRECO) " +
                " left  join PRODUTO_MARCA           PrMc      on (PrMc._ID   = Pr.FK_PRODUTO_MARCA) " +
                " left  join PRODUTO_TAMANHO         PrTm      on (PrTm._ID   = Pr.FK_PRODUTO_TAMANHO) " +
                " left  join PRODUTO_COR             PrCr      on (PrCr._ID   = Pr.FK_PRODUTO_COR) " +
                " left  join PRODUTO_ESPECIFICACAO   PrEs      on (PrEs._ID   = Pr.FK_PRODUTO_ESPECIFICACAO) " +
                " Where Pit.FK_PEDIDO = ?"),


        /**
         * One row per cash entry of the order with ENTRADA_SAIDA = 0 and TIPO_PAGAMENTO = 1. Ids
         * below 10 get a leading zero, so id 3 with description X reads '03 -  X' and id 12 reads
         * '12 -  X'.
         */
        PAGAMENTOS(" Select " +
                "(" +
                "    ( case  when ( TP._ID < 10) " +
                "          then ('0'||TP._ID) " +
                "          Else (TP._ID) End )||' -  '||TP.DESCRICAO" + ")PAGAMENTO_DESCRICAO, " +
                "      (CX.VALOR)PAGAMENTO_VALOR from CAIXA_ITEM CX " +
                "inner join PEDIDO PED on (PED._ID = CX.FK_PEDIDO) " +
                "inner join TIPO_PAGAMENTO TP on (TP._ID = CX.FK_TIPO_PAGAMENTO) " +
                "where PED._ID           = ? " +
                " and CX.ENTRADA_SAIDA    = 0 " +
                " and CX.TIPO_PAGAMENTO   = 1 "),

        LAYOUT_ORDEM("");


        String mSQL;

        LayoutQueryVenda(String pSQL) {
            mSQL = pSQL;
        }


        /**
         * Returns the SQL instead of the constant name; this is how init gets the query text to
         * pass to select.
         */
        @Override
        public String toString() {
            return this.mSQL;
        }
    }
    //endregion
}
