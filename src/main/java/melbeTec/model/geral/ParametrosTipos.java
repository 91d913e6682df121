/*
 * Groups option enums whose constants carry a display label. Most hold an Android string resource
 * id, and toString resolves it through ApplicationContext.get().getString on every call, so the
 * text comes from the app's resources when it is shown. Two enums instead resolve their strings
 * inside the constant declarations. That lookup runs once, when the enum class is first loaded,
 * and needs ApplicationContext ready by then. TemaTipo pairs a literal name with a style resource
 * id read through getResId. Because every enum overrides toString, code that needs a constant's
 * identifier must call name(), not toString().
 */
package melbeTec.model.geral;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

public class ParametrosTipos {

    /**
     * Each constant passes a string resource id. Declaration order fixes ordinal() and the
     * position in values(), so inserting a constant in the middle shifts the index of every
     * constant after it.
     */
    public enum PedidoDescontoTipo {

        LeveXPagueY(R.string.desconto_tipo_leve_x_pague_y),
        AcimaXDescontoY(R.string.desconto_tipo_acima_x_desconto_y),
        AcimaXtrocaTabela(R.string.desconto_tipo_acima_x_troca_tabela),
        PercentualDescontoEcommerce(R.string.desconto_tipo_percentual_desconto_ecommerce),
        PercentualDesconto(R.string.desconto_tipo_percentual_desconto),
        VariedadeProdutosXTrocaTabela(R.string.desconto_tipo_variedade_produtos_x_troca_tabela),
        XQtdProdutosTrocaTabela(R.string.desconto_tipo_x_qtd_produtos_troca_tabela),
        ValorDesconto(R.string.desconto_tipo_valor_desconto),
        XValorTrocaTabela(R.string.desconto_tipo_x_valor_troca_tabela),
        PercentualDescontoPorTabela(R.string.desconto_tipo_percentual_desconto_por_tabela),
        LeveXpagueYPorGrade(R.string.desconto_tipo_leve_x_pague_y_por_grade),
        CompreXGanheYEcommerce(R.string.desconto_tipo_compre_x_ganhe_y_ecommerce),
        MultiProduto_LeveXPagueY(R.string.desconto_tipo_multi_produto_leve_x_pague_y),
        MultiProduto_PrecoFixo(R.string.desconto_tipo_multi_produto_preco_fixo),
        MultiProduto_PresenteAdicional(R.string.desconto_tipo_multi_produto_presente_adicional),
        MultiProduto_DescontoAdicional(R.string.desconto_tipo_multi_produto_desconto_adicional),
        MultiProduto_DescontoVariavel(R.string.desconto_tipo_multi_produto_desconto_variavel),
        MultiProduto_DescontoFixo(R.string.desconto_tipo_multi_produto_desconto_fixo),
        MultiProduto_DescontoXAcimaDeYProdutos(R.string.desconto_tipo_multiproduto_desconto_x_acima_de_y_produtos),
        MultiProduto_DescontoXAcimaDeYProdutosECommerce(R.string.desconto_tipo_multiproduto_desconto_x_acima_de_y_produtos_ecommerce);

        /**
         * Holds a resource id, not text; the id stays unresolved until toString runs.
         */
        private int mValue;

        /**
         * Looks the string up again on each call, so no context is needed until a label is first
         * requested, but ApplicationContext.get() must return a live context by then.
         */
        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }

        PedidoDescontoTipo(int value) {
            mValue = value;
        }
    }


    /**
     * Uses the same id-then-lookup pattern as PedidoDescontoTipo, with two constants.
     */
    public enum DispositivoTipo {

        TABLET_CELULAR(R.string.tablet_celular),
        COLETOR(R.string.coletor);

        private int mValue;

        DispositivoTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    };

    /**
     * Shares R.string.sim and R.string.nao with ControlaUsuarioTipo, PermiteMeiaCaixaTipo and
     * AprovacaoClientesTipo, so editing those resources changes all their labels. Here Sim is
     * ordinal 0, while ControlaUsuarioTipo and AprovacaoClientesTipo put NAO first.
     */
    public enum SimNao {

        Sim(R.string.sim),
        Nao(R.string.nao);

        private int mValue;

        SimNao(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }

    }

    public enum PrecoCustoVendaTipo {

        TODOS(R.string.exibir_todos_preco_venda_custo),
        PRECO_PADRAO_NAO_EXIBIR_CUSTO(R.string.exibir_tabela_padrao_nao_exibir_custo);

        private int mValue;

        PrecoCustoVendaTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Has four constants with ordinals 0 to 3, from Nenhum to DescontoAutomatico; each label is
     * resolved per toString call.
     */
    public enum VendaDescontoTipo {

        Nenhum(R.string.nenhum),
        ClienteSempre(R.string.por_cliente),
        ClienteQuandoZero(R.string.por_cliente_sem_desconto),
        DescontoAutomatico(R.string.por_desconto_automatico);

        private int mValue;

        VendaDescontoTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Ordinals run NAO 0, SIM 1, SIM_SEM_VALIDACAO 2; the third constant has its own resource
     * instead of reusing sim.
     */
    public enum ControlaUsuarioTipo {

        NAO(R.string.nao),
        SIM(R.string.sim),
        SIM_SEM_VALIDACAO(R.string.sim_sem_validacao);

        private int mValue;

        ControlaUsuarioTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    public enum ModeloItensDigitacaoTipo {

        DIGITACAO_MOD1(R.string.modelo_1),
        DIGITACAO_MOD2(R.string.modelo_2);

        /**
         * This field is package-private, unlike the private fields of most other enums here, so
         * classes in melbeTec.model.geral can read the raw resource id directly.
         */
        int mValue;

        ModeloItensDigitacaoTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Unlike the id-based enums, each label string is fetched while the constants are constructed,
     * at first use of this enum class. If ApplicationContext.get() has no context at that moment,
     * class initialization fails. The stored text never changes afterwards.
     */
    public enum VisualizacaoVendasVendedorTipo {

        SEM_CONTROLE(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_sem_controle)),
        VENDEDOR(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_vendedor)),
        CLIENTE_VENDEDOR(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_cliente_vendedor)),
        CLIENTE_GRUPO_VENDAS(ApplicationContext.get().getString(R.string.enum_visualizacao_venda_vendedor_tipo_cliente_grupo_vendas));

        /**
         * Holds already-resolved text, which toString returns unchanged.
         */
        String mVisualizacaoVendasVendedorTipo;

        VisualizacaoVendasVendedorTipo(String value) {
            mVisualizacaoVendasVendedorTipo = value;
        }

        @Override
        public String toString() {
            return mVisualizacaoVendasVendedorTipo;
        }
    }

    /**
     * Uses the same eager lookup at class load as VisualizacaoVendasVendedorTipo, with three
     * constants where that enum has four.
     */
    public enum VisualizacaoVendedorTipo {

        SEM_CONTROLE(ApplicationContext.get().getString(R.string.enum_visualizacao_vendedor_tipo_sem_controle)),
        VENDEDOR(ApplicationContext.get().getString(R.string.enum_visualizacao_vendedor_tipo_vendedor)),
        GRUPO_VENDAS(ApplicationContext.get().getString(R.string.enum_visualizacao_vendedor_tipo_grupo_venda));

        String mVisualizacaoVendedor;

        VisualizacaoVendedorTipo(String value) {
            mVisualizacaoVendedor = value;
        }

        @Override
        public String toString() {
            return mVisualizacaoVendedor;
        }
    }

    /**
     * Keeps a resource id in mGrupoVendaTipo and resolves it lazily, like the enums with private
     * id fields.
     */
    public enum GrupoVendaTipo {

        CLIENTE(R.string.Cliente),
        VENDEDOR(R.string.Vendedor);

        int mGrupoVendaTipo;

        GrupoVendaTipo(int value) {
            mGrupoVendaTipo = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mGrupoVendaTipo);
        }
    }

    /**
     * Uses the same two shared resources as SimNao, in the same order, so SIM is ordinal 0.
     */
    public enum PermiteMeiaCaixaTipo {

        SIM(R.string.sim),
        NAO(R.string.nao);

        private int mValue;

        PermiteMeiaCaixaTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Reverses PermiteMeiaCaixaTipo's order: NAO is ordinal 0 and SIM is 1.
     */
    public enum AprovacaoClientesTipo {

        NAO(R.string.nao),
        SIM(R.string.sim);

        private int mValue;

        AprovacaoClientesTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * CLIENTES_PARAMETROS here and CLIENTES_PARAMETROS in UsuarioVendedorTipo are separate
     * constants of different enums, with different label resources.
     */
    public enum OrigemDadosTipo {
        PARAMETROS(R.string.Parametros),
        CLIENTES_PARAMETROS(R.string.clientes_parametros);

        private int mValue;

        OrigemDadosTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Has four constants with ordinals 0 to 3, from NAO_VALIDA to BLOQUEIA, each with its own
     * label resource.
     */
    public enum CalculoEstoqueVendaTipo {

        NAO_VALIDA(R.string.nao_valida),
        SOMENTE_CALCULA(R.string.somente_calcula),
        AVISA(R.string.avisa),
        BLOQUEIA(R.string.bloqueia);

        private int mValue;

        CalculoEstoqueVendaTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Has five constants; the last two use combined label resources, separate from the single
     * CODIGO_BARRA and REFERENCIA ones.
     */
    public enum ProdutoCodigoTipo {

        CODIGO_BARRA(R.string.CodigoDeBarras),
        REFERENCIA(R.string.Referencia),
        ID(R.string.id),
        CODIGO_BARRA_REFERENCIA(R.string.codigo_barras_referencia),
        REFERENCIA_CODIGO_BARRA(R.string.referencia_codigo_barras);

        private int mValue;

        ProdutoCodigoTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    public enum UsuarioVendedorTipo {

        CLIENTES_PARAMETROS(R.string.padrao_clientes_parametros),
        USUARIO(R.string.padrao_usuario);

        private int mValue;

        UsuarioVendedorTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

    /**
     * Each theme pairs a fixed display name, which toString returns with no resource lookup, with
     * a style id from the genericmodel R class. Constant names don't always match the style:
     * FUTURA_DEEP maps to FuturaAcai and FUTURA_GREEN to FuturaKiwi.
     */
    public enum TemaTipo {

        FUTURA_BLUE("Ocean Blue", br.com.syrotix.genericmodel.R.style.FuturaBlue),
        FUTURA_LIGHT("Silver Claw", br.com.syrotix.genericmodel.R.style.FuturaLight),
        FUTURA_DARK("Gray Storm", br.com.syrotix.genericmodel.R.style.FuturaDark),
        FUTURA_RED("Red Velvet", br.com.syrotix.genericmodel.R.style.FuturaRed),
        FUTURA_TEAL("Palm Tree", br.com.syrotix.genericmodel.R.style.FuturaTeal),
        FUTURA_INDIGO("Neo Classic", br.com.syrotix.genericmodel.R.style.FuturaIndigo),
        FUTURA_DEEP("Dragon Egg", br.com.syrotix.genericmodel.R.style.FuturaAcai),
        FUTURA_GREEN("Snake Eyes", br.com.syrotix.genericmodel.R.style.FuturaKiwi);

        private String mValue;
        private int mResId;

        TemaTipo(String value, int resId) {
            mValue = value;
            mResId = resId;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Exposes the R.style id; the label comes only from toString.
         */
        public int getResId() {
            return mResId;
        }
    }

    /**
     * Has four constants with NAO last, at ordinal 3; labels are resolved per toString call.
     */
    public enum DescontoTipo {

        SIM_VENDEDOR(R.string.sim_pelo_vendedor),
        SIM_PRODUTO(R.string.sim_pelo_produto),
        SIM_MENOR(R.string.sim_pelo_menor),
        NAO(R.string.nao);

        private int mValue;

        DescontoTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }



}
