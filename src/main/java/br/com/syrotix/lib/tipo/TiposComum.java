/*
 * Collects enums shared by sales, cash, fiscal-document, order-process, bank-account and billing
 * code, plus the IEnumeradoPosicao interface for enums that expose an Integer position. Most
 * constants are plain values. Where a constructor stores data, TipoPgto carries a flag and a
 * color, ContaOrigem and the three ContaFlex enums carry a Portuguese label,
 * CobrancaTipoPreferencial carries its position and CustoEstoqueUnificado carries its own display
 * text. Enums that override toString through EnumLocalization get their display text from that
 * shared instance, while stored labels are read through separate getters, so a label and the
 * display text can differ.
 */
package br.com.syrotix.lib.tipo;

import br.com.syrotix.lib.localization.EnumLocalization;

@SuppressWarnings("unused")
    public class TiposComum
    {
        /**
         * Payment types, each with a flag read through isGeraContaPDV and a color string in
         * #rrggbb hex form read through getColor. values() and ordinal() follow this declaration
         * order, so inserting a constant in the middle shifts the ordinal of every later one.
         */
        public enum TipoPgto {
            DINHEIRO(false,"#6eeb83"),
            CHEQUES(false,"#1be7ff"),
            CARTAOCREDITO(false,"#e4ff1a"),
            CARTAODEBITO(false,"#d68fd6"),
            CARTAOREFEICAO(false,"#ff5714"),
            VALEREFEICAO(false,"#58355e"),
            /**
             * Only seven constants pass true for the flag: FATURA, VENDAFUNC, CONVENIO,
             * TEF_DEBITO, TEF_CREDITO, PIX and PIXESTATICO. Every other type passes false.
             */
            FATURA(true,"#f49f0a"),
            VENDAFUNC(true,"#efca08"),
            TROCADEVOLUCAO(false,"#00a6a6"),
            CONVENIO(true,"#bbdef0"),
            PAGSEGURO(false,"#6ccff6"),
            OUTROS(false,"#001011"),
            BOLETO(false,"#757780"),
            DEPOSITO(false,"#522b47"),
            MERCADOPAGO(false,"#98ce00"),
            BCASH(false,"#0b3954"),
            TEF(false,"#c81d25"),
            ITAUSHOPLINE(false,"#ff5a5f"),
            CREDITOENCOMENDA(false,"#bfd7ea"),
            PBM(false,"#087e8b"),
            VALEPRESENTE(false,"#fcf6b1"),
            /**
             * Colors are not unique: FIDELIDADE, YAPAY, WIRECARD and AJATOPAY share one value, as
             * do PIX and PIXESTATICO and several others, so a color cannot be mapped back to a
             * single payment type.
             */
            FIDELIDADE(false,"#e4fde1"),
            PAYPAL(false,"#028090"),
            YAPAY(false,"#e4fde1"),
            WIRECARD(false,"#e4fde1"),
            AJATOPAY(false,"#e4fde1"),
            GALERIAPAGE(false,"#001011"),
            MERCADOLIVRE(false,"#001011"),
            SKYHUB(false,"#001011"),
            TEF_CARTEIRA_DIGITAL(false, "#c81d25"),
            /**
             * TEF_DEBITO and TEF_CREDITO reuse the colors of DINHEIRO and CHEQUES but, unlike
             * those and unlike TEF, set the flag to true.
             */
            TEF_DEBITO(true,"#6eeb83"),
            TEF_CREDITO(true,"#1be7ff"),
            PIX(true, "#851d86"),
            GETNET(false, "#001011"),
            PAGARME(false, "#001011"),
            PIXESTATICO(true, "#851d86"),
            ;

            /**
             * Both fields are final and set once by the constructor, so each constant's flag and
             * color are fixed for the life of the program.
             */
            private final boolean mGeraContaPDV;
            private final String mColor;

            TipoPgto(boolean geraContaPDV, String color)
            {
                this.mGeraContaPDV = geraContaPDV;
                this.mColor = color;
            }

            /**
             * Display text is delegated to the shared EnumLocalization instance, and the color and
             * flag play no part in it.
             */
            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }

            public boolean isGeraContaPDV()
            {
                return mGeraContaPDV;
            }

            public String getColor()
            {
                return mColor;
            }
        }

        public enum TListaVendaStatus
        {
            TListVendStts_Ativo,
            TListVendStts_Inativo
        }

        public enum TProdutoLista
        {
            PrLst_Etiqueta,
            PrLst_Balanco,
            PrLst_VrfEstoque,
            PrLst_ListaVendas,
            PrLst_ListaCompra,
            PrLst_ListaDevolucaoCompra,
            PrLst_ListaEscolar,
        }

        public enum ConfiguracaoMobileStatus {
            ATIVO, INATIVO
        }

        public enum ParcelaStatus {
            ABERTO, PARCIAL, FECHADO
        }

        /**
         * RECEBER is tied to the label "Cliente" and PAGAR to "Fornecedor", both read through
         * getCadastroFieldName, while toString gives separate localized text.
         */
        public enum ContaOrigem
        {
            RECEBER("Cliente"),
            PAGAR("Fornecedor");

            /**
             * Not final, but private, assigned only in the constructor and never changed
             * afterward.
             */
            private String mCadastroFieldName;

            ContaOrigem(final String value)
            {
                mCadastroFieldName = value;
            }

            public String getCadastroFieldName()
            {
                return mCadastroFieldName;
            }

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum PedidoSituacaoStatus
        {
            ATIVO, INATIVO
        }

        public enum ProcessoPedidoStatus
        {
            PROCESSO_INICIAL,
            LIBERACAO_FINANCEIRA,
            LIBERACAO_SEPARACAO,
            LIBERACAO_CONFERENCIA,
            LIBERACAO_BAIXA,
            LIBERACAO_FATURAMENTO,
            LIBERACAO_CONTROLE_ENTREGA,
            PEDIDO_CANCELADO,
            LIBERACAO_CONFERENCIA_ENTREGA;

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum NotaFiscalStatus
        {
            AGUARDANDO_IMPRESSAO,
            IMPRESSO,
            CANCELADA,
            INUTILIZADA,
            DENEGADO,
            NAO_CONFIRMADO;

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum MovimentoTipo
        {
            ENTRADA,
            SAIDA
        }

        public enum TipoCaixaItem
        {
            MOVIMENTO,
            VENDA,
            FECHAMENTO,
            PAGTO_CONTAS,
            TROCA_DEVOLUCAO,
        }

        public enum TerminalStatus
        {
            ATIVO ,
            INATIVO
        }

        /**
         * Constants are grouped by prefix (EMISSAO_PROPRIA, EMISSAO_TERCEIROS, MANI_DEST, SAT,
         * CFE) and carry no data. The trailing comma before the closing brace is legal, so a
         * constant can be appended without editing the last line.
         */
        public enum NfeXmlTipo {
            EMISSAO_PROPRIA_NORMAL,EMISSAO_PROPRIA_CANCELADA,EMISSAO_PROPRIA_INUTILIZADA,EMISSAO_TERCEIROS,EMISSAO_PROPRIA_DENEGADA,
            EMISSAO_PROPRIA_CARTA_CORRECAO, EMISSAO_TERCEIROS_CANCELADA, EMISSAO_TERCEIROS_CARTA_CORRECAO, MANI_DEST_OPERACAO_CIENCIA,
            MANI_DEST_OPERACAO_CONFIRMADA,  MANI_DEST_OPERACAO_DESCONHECIDA, MANI_DEST_OPERACAO_NAO_REALIZADA, SAT_EMISSAO_PROPRIA,
            SAT_EMISSAO_PROPRIA_CANCELADO, CFE_EMISSAO_PROPRIA, CFE_EMISSAO_PROPRIA_CANCELADO,
            CFE_EMISSAO_PROPRIA_INUTILIZADA, CFE_EMISSAO_PROPRIA_DENEGADA, MANI_DEST_TERCEIROS_OPERACAO_CIENCIA,
            MANI_DEST_TERCEIROS_OPERACAO_CONFIRMADA, MANI_DEST_TERCEIROS_OPERACAO_DESCONHECIDA, MANI_DEST_TERCEIROS_OPERACAO_NAO_REALIZADA,
        }

        /**
         * Document models store no numeric code, so their only number is ordinal(). Reordering or
         * inserting constants changes that number for every constant after the change.
         */
        public enum NotaFiscalModelo
        {
            NOTA_FISCAL,
            VENDA_CONSUMIDOR,
            PRODUTOR,
            ENERGIA_ELETRICA,
            SERVICO_TRANSPORTE,
            CONHECIMENTO_TRANSPORTE_RODOVIARIO,
            CONHECIMENTO_TRANSPORTE_AQUAVIARIO,
            CONHECIMENTO_TRANSPORTE_AEREO,
            CONHECIMENTO_TRANSPORTE_FERROVIARIO,
            PASSAGEM_RODOVIARIO,
            PASSAGEM_AQUAVIARIO,
            PASSAGEM_NOTA_BAGAGEM,
            PASSAGEM_FERROVIARIO,
            DESPACHO_TRANSPORTE,
            RESUMO_MOVIMENTO_DIARIO,
            ORDEM_COLETA_CARGA,
            SERVICO_COMUNICACAO,
            SERVICO_TELECOMUNICACOES,
            AUTORIZACAO_CARREGAMENTO_TRANSPORTE,
            MANIFESTO_CARGA,
            OUTROS,
            DOCUMENTO_NAO_FISCAL,
            CONHECIMENTO_TRANSPORTE_MULTMODAL,
            SERVICO_TRANSPORTE_FERROVIARIO,
            NOTA_FISCAL_ELETRONICA,
            NOTA_FISCAL_AVULSA,
            CUPOM_FISCAL,
            CUPOM_FISCAL_BILHETE_PASSAGEM,
            CONHECIMENTO_TRANSPORTE_CARGAS_AVULSO,
            NOTA_FISCAL_CONTA_FORNECIMENTO_GAS_CANALIZADO,
            NOTA_FISCAL_CONTA_FORNECIMENTO_AGUA_CANALIZADA,
            CONHECIMENTO_TRANSPORTE_ELETRONICO,
            CUPOM_FISCAL_ELETRONICO,
            NOTA_FISCAL_ELETRONICA_CONSUMIDOR_FINAL,
        }

        public enum TipoModeloImpressao {
            FIXO,DINAMICO,LAYOUT
        }

        public enum ProdutoImpresso {
            NAO, SIM
        }

        public enum TrocaPDVTipo {
            COMPLETA, SIMPLES
        }

        public enum CartaoStatus {
            ATIVO, INATIVO
        }

        public enum CartaoTipo {
            DEBITO, CREDITO, VOUCHER;
        }

        /**
         * PedidoConferenciaVendaStatus and PedidoSeparacaoStatus have the same two constants but
         * are distinct types, so a value of one cannot be assigned to or compared with the other
         * without converting by name.
         */
        public enum PedidoConferenciaVendaStatus
        {
            INICIADO, FINALIZADO;

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum PedidoSeparacaoStatus
        {
            INICIADO, FINALIZADO;

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum ProcessoPedidoSituacao
        {
            /**
             * EMERRO is the only state added beyond the two-state INICIADO/FINALIZADO enums above.
             */
            INICIADO, FINALIZADO, EMERRO;

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum PedidoStatus
        {
            DIGITACAO, ABERTO, BAIXADO, CANCELADO, FATURADO;

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }


        public enum ContaCorrenteStatus {
            ATIVO, INATIVO
        }

        public enum ContaCorrenteTipo {
            BANCO, CAIXA, CHEQUE;

            @Override
            public String toString() {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        /**
         * Lets enums expose a numeric position through getValue instead of ordinal().
         * CobrancaTipoPreferencial here and PedidoFretePorConta in TiposPedido implement it, each
         * returning a number stored per constant.
         */
        public interface IEnumeradoPosicao {
            Integer getValue();
        }

        public enum CobrancaTipoPreferencial implements IEnumeradoPosicao {
            /**
             * Positions run from -1 to 3, so getValue is always ordinal() minus one; for example,
             * BOLETO has ordinal 2 and getValue 1.
             */
            SEM_PREFERENCIA(-1),
            EM_CARTEIRA(0),
            BOLETO(1),
            DEPOSITO(2),
            CARTAO(3);

            /**
             * Boxed Integer to match the interface's return type, assigned once in the
             * constructor.
             */
            private Integer mValue;

            CobrancaTipoPreferencial(Integer value) {
                this.mValue = value;
            }

            public Integer getValue() {
                return mValue;
            }

            @Override
            public String toString() {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum CobrancaTipo {
            /**
             * Because SEM_PREFERENCIA is absent here, the ordinals of EM_CARTEIRA, BOLETO,
             * DEPOSITO and CARTAO (0 to 3) equal the getValue of the same-named
             * CobrancaTipoPreferencial constants. CHEQUE, with ordinal 4, has no counterpart
             * there.
             */
            EM_CARTEIRA, BOLETO, DEPOSITO, CARTAO, CHEQUE;

            @Override
            public String toString() {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        /**
         * Stores a Portuguese label read by getCadastroFieldName, the same getter name ContaOrigem
         * uses, while toString is localized separately. For INATIVO the getter returns "Inativo"
         * whatever toString yields.
         */
        public enum ContaFlexStatus
        {
            ATIVO("Ativo"),
            INATIVO("Inativo");

            private String mContaFlexStatusFieldName;

            ContaFlexStatus(final String value)
            {
                mContaFlexStatusFieldName = value;
            }

            public String getCadastroFieldName()
            {
                return mContaFlexStatusFieldName;
            }

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        public enum ContaFlexTipo
        {
            VENDA("Venda"),
            DIGITACAOMANUAL("Digitação Manual"),
            TRANSFERENCIA("Transferência");

            private String mContaFlexTipoFieldName;

            ContaFlexTipo(final String value)
            {
                mContaFlexTipoFieldName = value;
            }

            public String getCadastroFieldName()
            {
                return mContaFlexTipoFieldName;
            }

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        /**
         * DEBITO maps to "Débito" and CREDITO to "Crédito" through getCadastroFieldName, which
         * reads the field named mContaFlexTipoFieldName as in ContaFlexTipo.
         */
        public enum OperacaoContaFlexTipo
        {
            DEBITO("Débito"),
            CREDITO("Crédito");

            private String mContaFlexTipoFieldName;

            OperacaoContaFlexTipo(final String value)
            {
                mContaFlexTipoFieldName = value;
            }

            public String getCadastroFieldName()
            {
                return mContaFlexTipoFieldName;
            }

            @Override
            public String toString()
            {
                return EnumLocalization.getInstance().toString(this);
            }
        }

        /**
         * Unlike most enums in this class, toString returns the stored label directly, so
         * CUSTO_UNICO prints as "Custo Único" with no localization lookup.
         */
        public enum CustoEstoqueUnificado
        {
            CUSTO_UNICO("Custo Único"),
            CUSTO_UNIFICADO("Custo Unificado");

            private String mValue;

            CustoEstoqueUnificado(final String value)
            {
                mValue = value;
            }

            @Override
            public String toString()
            {
                return mValue;
            }
        }
    }
