/*
 * Defines order-related enums in two styles. Those annotated with Gson's @SerializedName read and
 * write as numeric strings in JSON, and those built with a Portuguese label return it from
 * toString. PedidoFretePorConta reads its own annotation by reflection in the constructor to cache
 * an int, which getValue exposes through TiposComum.IEnumeradoPosicao, and fromInt searches the
 * annotations when converting back. PedidoPrioridade, PedidoFinalidadeNfe and PedidoFretePorConta
 * localize toString through EnumLocalization, while PedidoSituacao, TipoEntregaTipo and
 * TipoPedidoTipo keep the default name.
 */
package br.com.syrotix.lib.tipo;

import br.com.syrotix.lib.localization.EnumLocalization;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TiposPedido
{
    public enum PedidoPrioridade {
        @SerializedName("0")
        BAIXA,
        @SerializedName("1")
        MEDIA,
        @SerializedName("2")
        ALTA,
        @SerializedName("3")
        URGENTE;

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }

    /**
     * Same Gson mapping, from OPERACAO_NORMAL_ST as "0" through
     * OPERACAO_SEM_ST_POR_DECRETO_BENEFICIO as "4"; the comma before the semicolon is legal Java.
     */
    public enum PedidoFinalidadeNfe {
        @SerializedName("0")
        OPERACAO_NORMAL_ST,
        @SerializedName("1")
        USO_CONSUMO,
        @SerializedName("2")
        USO_CONSUMO_DIFERENCIAL_ALIQUOTA,
        @SerializedName("3")
        ZFM_ALC,
        @SerializedName("4")
        OPERACAO_SEM_ST_POR_DECRETO_BENEFICIO,;

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }
    }

    public enum PedidoSituacao
    {
        NAO_CONFERIDO,
        CONFERIDO
    }

    /**
     * Returns a fixed Portuguese label from toString, as do the label enums that follow; none of
     * them does a localization lookup.
     */
    public enum PedidoEntregaStatus {
        SEM_ENTREGA("Sem Entrega"),
        PARCIAL_ENTREGUE("Parcialmente Entregue"),
        ENTREGUE("Entregue"),
        ENVIADO("Enviado"),
        PARCIAL_ENVIADO("Parcialmente Enviado"),
        AGUARDANDO_COLETA("Aguardando Coleta");

        private String mValue;

        PedidoEntregaStatus(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    public enum PedDescontoTipo {
        PEDDESC_NORMAL("Normal"),
        PEDDESC_FLEX("Flex");

        private String mValue;

        PedDescontoTipo(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    public enum ConferenciaStatusTipo
    {
        INICIADO("Iniciado"),
        FINALIZADO("Finalizado"),
        ;

        private String mValue;

        ConferenciaStatusTipo(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    public enum SeparacaoStatusTipo
    {
        INICIADO("Iniciado"),
        FINALIZADO("Finalizado"),;

        private String mValue;

        SeparacaoStatusTipo(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    public enum OrdenacaoVisualizacaoPedidoSeparacaoItem
    {
        SEQUENCIA_CRESCENTE("Sequência Crescente"),
        SEQUENCIA_DECRESCENTE("Sequência Decrescente"),
        LOCALIZACAO_CRESCENTE("Localização Crescente"),
        LOCALIZACAO_DECRESCENTE("Localização Decrescente"),
        DESCRICAO_CRESCENTE("Descrição Crescente"),
        DESCRICAO_DECRESCENTE("Descrição Decrescente");

        private String mValue;

        OrdenacaoVisualizacaoPedidoSeparacaoItem(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    public enum PrioridadeEntregaTipo
    {
        BAIXA("Baixa"),
        MEDIA("Média"),
        ALTA("Alta"),
        URGENTE("Urgente");

        private String mValue;

        PrioridadeEntregaTipo(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    public enum EntregaOrdenacao
    {
        DATA_EMISSAO("Data de Emissão"),
        PRIORIDADE("Prioridade");

        private String mValue;

        EntregaOrdenacao(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    /**
     * Ordinals line up with TipoEntregaTipo below: NENHUM 0, RETIRA 1,
     * ENTREGA_PROPRIA/ENTREGAPROPRIA 2, TRANSPORTADORA 3. Converting by name() fails for the third
     * constant because of the underscore.
     */
    public enum ControleEntregaTipo
    {
        NENHUM("Nenhum"),
        RETIRA("Retira na Loja"),
        ENTREGA_PROPRIA("Entrega Própria"),
        TRANSPORTADORA("Transportadora");

        private String mValue;

        ControleEntregaTipo(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    /**
     * Labels are display text only, and several differ from the constant name in spacing or
     * wording. For example, PDV_FIDELIDADE prints as "Fidelidade", so valueOf(toString()) does not
     * round-trip.
     */
    public enum PedidoOrigem {
        FUTURA_SERVER("FuturaServer"),
        PDV("PDV"),
        ECOMMERCE("E-Commerce"),
        FUTURAWEB("Futura Web"),
        TABLET("Tablet"),
        GOURMET("Gourmet"),
        CONSIGNACAO("Consignação"),
        GOURMET_MOBILE("GourmetMobile"),
        MARKETPLACE("Marketplace"),
        PDV_FIDELIDADE("Fidelidade"),
        GOURMETSERVER("Gourmet Server"),
        FARMACIA("Farmacia"),
        FARMACIASERVER("Farmacia Server"),
        VENDAS_EXTERNAS("Vendas Externas"),
        PDV_KIOSK("PDV Kiosk"),
        FUTURA_OS("Futura OS"),
        PDV_PAF_SC("PDV PAF SC"),
        ;

        private String mValue;

        PedidoOrigem(String value)
        {
            this.mValue = value;
        }

        @Override
        public String toString()
        {
            return mValue;
        }
    }

    public enum PedidoFretePorConta implements TiposComum.IEnumeradoPosicao {
        @SerializedName("0")
        NAO_DEFINIDO,
        @SerializedName("1")
        EMITENTE,
        @SerializedName("2")
        DESTINATARIO,
        @SerializedName("3")
        TERCEIROS,
        @SerializedName("4")
        SEM_FRETE,
        @SerializedName("5")
        TRANSP_PROPRIO_REMET,
        @SerializedName("6")
        TRANSP_PROPRIO_DEST;

        /**
         * Cached in the constructor so that getIntValue and getValue avoid reflection.
         */
        private final int mIntValue;

        // Reads the numeric value from the constant's @SerializedName annotation
        public int getSerializedValue() throws RuntimeException
        {
            try
            {
                // No constant has a body, so getClass() is the enum class, and name() is already
                // set when the constructor runs, so the lookup works during construction. A
                // missing annotation raises NullPointerException and a non-numeric value raises
                // NumberFormatException, both wrapped in RuntimeException. For TERCEIROS, "3"
                // yields 3.
                return Integer.valueOf(getClass().getField(this.name()).getAnnotation(SerializedName.class).value());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        PedidoFretePorConta()
        {
            // A failure here is thrown during enum class initialization, which leaves the whole
            // enum unusable rather than just one constant.
            mIntValue = getSerializedValue();
        }

        public static PedidoFretePorConta fromInt(int value)
        {
            final PedidoFretePorConta[] values = PedidoFretePorConta.values();
            // Linear scan that re-reads each annotation by reflection instead of using the cached
            // mIntValue; for example, fromInt(4) returns SEM_FRETE.
            for (int i = 0; i < values.length; i++)
            {
                if (value == values[i].getSerializedValue())
                {
                    return values[i];
                }
            }
            // Any value with no match, such as 9 or -1, falls back to EMITENTE rather than
            // NAO_DEFINIDO, so unknown input is silently treated as 1.
            return PedidoFretePorConta.EMITENTE;
        }

        @Override
        public String toString()
        {
            return EnumLocalization.getInstance().toString(this);
        }

        public int getIntValue()
        {
            return mIntValue;
        }

        @Override
        public Integer getValue() {
            return mIntValue;
        }
    }

    public enum TipoEntregaTipo
    {
        NENHUM,
        RETIRA,
        ENTREGAPROPRIA,
        TRANSPORTADORA
    }

    public enum TipoPedidoTipo
    {
        VENDA,
        COMPRA,
        DEVOLUCAO_VENDA,
        DEVOLUCAO_COMPRA,
        MOVIMENTACAO_INTERNA,
        AQUISICAO_SERVICO,
        COMPLEMENTAR,
        AJUSTE_ESTOQUE,
        ORCAMENTO_VENDA,
        COMPRA_CONSUMO,
        TRANSFERENCIA,
        REMESSA,
        IMPORTACAO,
        ATIVO,
        AMOSTRA,
        COMPLEMENTAR_IMPORTACAO,
        REPRESENTACAO,
        AJUSTE_FISCAL,
        CREDITO_ICMS,
        BONIFICACAO,
        PRESTACAO_SERVICO,
        MERCADORIA_NAO_ENTREGUE,
        RETORNO_REMESSA,
        CONSIGNACAO,
        CONSIGNACAO_DEVOLUCAO,
        CONSIGNACAO_DEVOLUCAO_SIMBOLICA,
        ENCOMENDA
    }
}
