/*
 * Groups the app's own enums for option and setting values. Several of them store one Android
 * string resource id per constant and override toString to fetch that text through
 * ApplicationContext.get() on every call. Enum keeps name() and valueOf final, so they stay tied
 * to the identifier whatever toString returns. The enums without a resource id keep the default
 * toString and print their identifier.
 */
package futura.android.geral;

import futura.android.application.br.ApplicationContext;
import futura.android.br.R;

public class Tipos {

    public enum PedidoDescontoItemTipo {
        PADRAO(R.string.pedido_desconto_multi_prod_tipo_padrao),
        BRINDE(R.string.pedido_desconto_multi_prod_tipo_brinde);

        /**
         * Android string resource id for this constant's label, set once by the constructor.
         */
        private int mValue;

        PedidoDescontoItemTipo(int mValue) {
            this.mValue = mValue;
        }

        @Override
        public String toString() {

            // The text is looked up on every call, not cached, so the label follows the resources
            // that ApplicationContext.get() gives back at call time.
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * No resource id is stored, so toString returns the identifier; for example,
     * ControleEntrega.RETIRA_LOCAL prints RETIRA_LOCAL.
     */
    public enum ControleEntregaStatus {
        ENVIADO,
        ENTREGUE
    }

    public enum ControleEntrega {
        TRANSPORTADORA,
        RETIRA_LOCAL,
        RETIRA_DEPOSITO,
        VEICULO_PROPRIO,
        CORREIOS,
        OUTROS
    }

    /**
     * NAO is declared before SIM, so NAO.ordinal() is 0 and SIM.ordinal() is 1; swapping them
     * changes ordinals and compareTo results.
     */
    public enum LancaItensKit {
        NAO(R.string.nao),
        SIM(R.string.sim);

        private int mTDescricao;

        LancaItensKit(final int tDescricao) {
            this.mTDescricao = tDescricao;
        }

        public String toString() {
            return ApplicationContext.get().getString(mTDescricao);
        }
    }

    /**
     * Uses the same NAO/SIM order and resources as LancaItensKit, so matching constants of the two
     * enums print the same text.
     */
    public enum ControlaProcessoVenda {
        NAO(R.string.nao),
        SIM(R.string.sim);

        private int mTDesconto;

        ControlaProcessoVenda(final int tDesconto) {
            this.mTDesconto = tDesconto;
        }

        public String toString() {
            return ApplicationContext.get().getString(mTDesconto);
        }
    }

    public enum TipoDescontoFlex {
        DESCFLEX_VENDEDOORINTERNO(R.string.enum_tipo_flexdesc_vendinterno),
        DESCFLEX_VENDEDOOREXTERNO(R.string.enum_tipo_flexldesc_vendexterno),
        DESCFLEX_VENDEDOORINTERNOEXTERNO(R.string.enum_tipo_flexldesc_vendinternoexterno),
        DESCFLEX_VENDEDOOREXTERNOINTERNO(R.string.enum_tipo_flexldesc_vendexternointerno),
        DESCFLEX_AMBOS(R.string.enum_tipo_flexldesc_ambos);

        private int mTDesconto;

        TipoDescontoFlex(final int tDesconto) {
            this.mTDesconto = tDesconto;
        }

        public String toString() {
            return ApplicationContext.get().getString(mTDesconto);
        }
    }


    /**
     * Each limit constant carries its own resource id, and toString resolves it when called.
     */
    public enum TipoLimiteDescontoFlex {
        LDESC_NENHUM(R.string.enum_tipo_ldesc_nenhum),
        LDESC_VENDEDOR(R.string.enum_tipo_ldesc_vendedor),
        LDESC_PRODUTO(R.string.enum_tipo_ldesc_produto),
        LDESC_PELOMENOR(R.string.enum_tipo_ldesc_pelomenor);

        private int mLimite;

        TipoLimiteDescontoFlex(final int tLimite) {
            this.mLimite = tLimite;
        }

        public String toString() {
            return ApplicationContext.get().getString(mLimite);
        }

    }

    public enum OrdemLista {
        ALFABETICA(R.string.enum_ordem_lista_alfabetica),
        POR_SEQUENCIA(R.string.enum_ordem_lista_sequencia);

        private int mDescricao;

        OrdemLista(final int tDescricao) {
            this.mDescricao = tDescricao;
        }

        public String toString() {
            return ApplicationContext.get().getString(mDescricao);
        }
    }

    public enum TipoLista {
        LISTA_ESCOLAR(R.string.enum_tipo_lista_escolar),
        LISTA_VENDA(R.string.enum_tipo_lista_venda);

        private int mDescricao;

        TipoLista(final int tDescricao) {
            this.mDescricao = tDescricao;
        }

        public String toString() {
            return ApplicationContext.get().getString(mDescricao);
        }
    }

    public enum TipoLeitorCodigoBarras {
        GOOGLE(R.string.enum_tipo_leitor_codigo_barras_google),
        BARCODE(R.string.enum_tipo_leitor_codigo_barras_barcode);

        private int mName;

        TipoLeitorCodigoBarras(int key) {
            this.mName = key;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mName);
        }
    }

    /**
     * Uses the same NAO/SIM layout and resources as LancaItensKit and ControlaProcessoVenda.
     */
    public enum PedidoBaixaAutomaticaTipo {
        NAO(R.string.nao),
        SIM(R.string.sim);

        private int mValue;

        PedidoBaixaAutomaticaTipo(int value) {
            this.mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Each constant's label comes from its own enum_pedido_baixa_tipo_ resource, resolved on each
     * toString call.
     */
    public enum PedidoBaixaTipo {
        FUTURA_SERVER(R.string.enum_pedido_baixa_tipo_futura_server),
        PDV(R.string.enum_pedido_baixa_tipo_pdv),
        PDV_CONTROLE_CAIXA(R.string.enum_pedido_baixa_tipo_pdv_controle_caixa),
        PDV_CONTROLE_CAIXA_MULTIDIAS(R.string.enum_pedido_baixa_tipo_pdv_controle_caixa_multidias);

        private int mValue;

        PedidoBaixaTipo(int value) {
            this.mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Tipo de configuração: padrão ou específica do token.
     */
    public enum ConfiguracaoTipo {
        /**
         * No label is attached, so toString returns PADRAO or TOKEN as written.
         */
        PADRAO,
        TOKEN
    }

    /**
     * Tipo de log das alterações.
     */
    public enum ChangeLogTipo {
        NAO_LOGAR,
        LOGAR
    }

    public enum TipoServico {

        TABLET,
        AREA_DO_CLIENTE,
        ECOMMERCE_ST,
        FUTURA_CEO
    }

    /**
     * Tipo de config no token
     */
    public enum ConfiguracaoTokenTipo {
        /**
         * CONFIGURAÇÕES DO MOBILE
         */
        CFG_TP_MOBILE,
        /**
         * CONFIGURAÇÕES DO MÓDULO DE VENDAS EXTERNAS
         */
        CFG_TP_VENDAS_EXTERNAS
    }
}
