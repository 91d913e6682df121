package melbeTec.geral;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.geral.Tipos;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.geral.Usuario;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;
import melbeTec.model.produto.ProdutoLoockup;

import java.util.ArrayList;

/**
 * Classe que valida e limita desconto.
 */
public class ValidaDesconto {

    //####################################################################################
    //DESCONTO GERAL
    //####################################################################################

    /**
     * Valida desconto percentual para o pedido
     *
     * @param pPedido     - Objeto Pedido para ser calculado o percentual
     * @param pDescontoPc - Percentual de desconto a ser validado
     * @throws Exception
     */
    public static void validarDesconto(Pedido pPedido, float pDescontoPc) throws Exception {
        if (Parametros.getInstace().getUtilizaSistemaFlex()) {
            ValidaDesconto.validarDescontoFlex(pPedido, pDescontoPc);
        } else {
            ValidaDesconto.validarDescontoNormal(pPedido, pDescontoPc);
        }
    }

    /**
     * Valida desconto percentual para o pedido
     *
     * @param pPedido     - Objeto Pedido para ser calculado o percentual
     * @param pDescontoPc - Percentual de desconto a ser validado
     * @throws Exception
     */
    public static void validarDescontoNormal(Pedido pPedido, float pDescontoPc) throws Exception {
        ParametrosTipos.DescontoTipo vTipo = Parametros.getInstace().getDesconto();

        float vDesconVendedor = 0f;

        //Valida se há usuário logado e se o desconto é controlado
        if (ControleAcesso.getInstance().getUser_current() != null && vTipo != ParametrosTipos.DescontoTipo.NAO) {
            //Valida apenas se o desconto não for zero e o usuário não tiver a permicao SysModulo_DescontoAcima
            if (pDescontoPc != 0f && !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_DescontoAcima)) {
                //Juste para evitar chamadas dentro do Loop
                if (vTipo == ParametrosTipos.DescontoTipo.SIM_VENDEDOR || vTipo == ParametrosTipos.DescontoTipo.SIM_MENOR) {
                    vDesconVendedor = getDescontoMaximoVendedor();
                }
                //Percorre os itens
                ArrayList<PedidoItem> vItens = pPedido.getPedidoItens();
                for (int i = 0; i < vItens.size(); i++) {
                    validarDescontoItem(vItens.get(i), pDescontoPc, vDesconVendedor, true);
                }
            }
        }
    }

    /**
     * Valida desconto para o pedido
     *
     * @param pItem - Objeto Item para ser calculado o Desconto
     * @throws Exception
     */
    public static void validarDescontoItem(PedidoItem pItem) throws Exception {
        if (Parametros.getInstace().getUtilizaSistemaFlex()) {
            //Limita do valor de desconto do item para o flex
            ValidaDesconto.validarValoreDescontoFlexItem(pItem);
        } else {
            //Valida o item do normal
            ValidaDesconto.validarDescontoItem(pItem, pItem.getDescontoPercentual(), 0, false);
        }
    }

    /**
     * Valida desconto percentual para o item
     *
     * @param pItem          - Objeto Item para ser calculado o Desconto
     * @param pDescontoPc    - Percentual de desconto a ser validado
     * @param pDesconVendedor - Desconto máximo do vendedor
     * @param pageCalc     - true quando chamado pela validação do pedido
     * @throws Exception
     */

    public static void validarDescontoItem(PedidoItem pItem, float pDescontoPc, float pDesconVendedor, boolean pageCalc) throws Exception {

        ParametrosTipos.DescontoTipo vTipo = Parametros.getInstace().getDesconto();

        if (ControleAcesso.getInstance().getUser_current() == null || vTipo == ParametrosTipos.DescontoTipo.NAO || pDescontoPc == 0f || pItem.getProduto() == null) {
            return;
        }

        //Valida se veio do pedido ou se o usuário não tem a permicao SysModulo_DescontoAcima
        if (pageCalc || !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_DescontoAcima)) {
            //Valida o desconto máximo do produto do item
            switch (vTipo) {
                case SIM_PRODUTO:
                    validarProduto(pItem, pDescontoPc, pageCalc);
                    break;

                //Valida o desconto máximo do vendedor para o item
                case SIM_VENDEDOR:
                    validarVendedor(pItem, pDescontoPc, pDesconVendedor, pageCalc);
                    break;

                case SIM_MENOR:
                    validarProduto(pItem, pDescontoPc, pageCalc);
                    validarVendedor(pItem, pDescontoPc, pDesconVendedor, pageCalc);
                    break;
            }
        }
    }


    //####################################################################################
    //DESCONTO FLEX
    //####################################################################################

    /**
     * Valida desconto percentual para o pedido
     *
     * @param pPedido     - Objeto Pedido para ser calculado o percentual
     * @param pDescontoPc - Percentual de desconto a ser validado
     * @throws Exception
     */
    public static void validarDescontoFlex(Pedido pPedido, float pDescontoPc) throws Exception {
        Tipos.TipoLimiteDescontoFlex vLimitaDesconto = Parametros.getInstace().getLimiteDescontoFlex();

        float vDesconVendedor = 0f;

        //Valida se há usuário logado e se o desconto flex é limitado
        if (ControleAcesso.getInstance().getUser_current() != null && vLimitaDesconto != Tipos.TipoLimiteDescontoFlex.LDESC_NENHUM) {
            //Valida apenas se o desconto não for zero
            if (pDescontoPc != 0f) {

                //Juste para evitar chamadas dentro do Loop
                if (vLimitaDesconto == Tipos.TipoLimiteDescontoFlex.LDESC_VENDEDOR || vLimitaDesconto == Tipos.TipoLimiteDescontoFlex.LDESC_PELOMENOR) {
                    vDesconVendedor = getDescontoMaximoFlexVendedor();
                }

                //Percorre os itens
                ArrayList<PedidoItem> vItens = pPedido.getPedidoItens();
                for (int i = 0; i < vItens.size(); i++) {
                    validarDescontoFlexItem(vItens.get(i), pDescontoPc, vDesconVendedor, true);
                }
            }
        }
    }

    public static void validarValoreDescontoFlexItem(PedidoItem pItem) throws Exception {
        //Carrega o produto para obter o valor de venda da tabela de preço do item
        ProdutoLoockup vProdutoLookup = new ProdutoLoockup();
        try {
            vProdutoLookup.CarregarProduto(pItem.getProdutoInteger(), null, null, pItem.getTabelaPrecoInteger(), null, BaseCadastro.BaseCadastroState.BROWSING);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        //Quarda o valor de venda do produto para ser usado no pedido
        pItem.setValorReferencia(vProdutoLookup.getValorVenda());

        //Faz o controle do desconto flex
        if (Parametros.getInstace().getLimiteDescontoFlex() != Tipos.TipoLimiteDescontoFlex.LDESC_NENHUM) {

            //Le o desconto flex e faz o controle do desconto
            if (pItem.getPercentualDescontoFlex() != 0f && pItem.getTipoDesconto() != TiposPedido.PedDescontoTipo.PEDDESC_NORMAL) {
                //Calcula o desconto
                float vPercntunoDesconto = pItem.getUnitValor() - (pItem.getUnitValor() * (pItem.getDescontoPercentual() / 100f));
                vPercntunoDesconto = 100 - ((vPercntunoDesconto * 100) / pItem.getValorReferencia());
                ValidaDesconto.validarDescontoFlexItem(pItem, vPercntunoDesconto, 0, false);
            }
        }
    }

    /**
     * Valida desconto percentual flex para o item
     *
     * @param pItem           - Objeto Item para ser calculado o Desconto
     * @param pDescontoPc     - Percentual de desconto a ser validado
     * @param pDesconVendedor - Desconto flex máximo do vendedor
     * @param pCalPedido      - true quando chamado pela validação do pedido
     * @throws Exception
     */

    public static void validarDescontoFlexItem(PedidoItem pItem, float pDescontoPc, float pDesconVendedor, boolean pCalPedido) throws Exception {
        Tipos.TipoLimiteDescontoFlex vLimitaDesconto = Parametros.getInstace().getLimiteDescontoFlex();

        if (ControleAcesso.getInstance().getUser_current() == null || vLimitaDesconto == Tipos.TipoLimiteDescontoFlex.LDESC_NENHUM || pDescontoPc == 0f || pItem.getProduto() == null) {
            return;
        }

        //Valida o desconto máximo do produto do item
        switch (vLimitaDesconto) {
            case LDESC_PRODUTO:
                validarProdutoFlex(pItem, pDescontoPc, pCalPedido);
                break;

            //Valida o desconto máximo do vendedor para o item
            case LDESC_VENDEDOR:
                validarVendedorFlex(pItem, pDescontoPc, pDesconVendedor, pCalPedido);
                break;

            case LDESC_PELOMENOR:
                validarProdutoFlex(pItem, pDescontoPc, pCalPedido);
                validarVendedorFlex(pItem, pDescontoPc, pDesconVendedor, pCalPedido);
                break;
        }
    }


    //##############################################################################################
    //General
    //##############################################################################################

    /**
     * Valida o desconto contra o desconto flex máximo do produto
     *
     * @param pItem           - Objeto Item a ser validado
     * @param pDescontoPc     - Percentual de desconto a ser validado
     * @param pLimiteDescCalc - true quando chamado pela validação do pedido; nesse caso o item não é zerado
     * @throws Exception
     */
    private static void validarProdutoFlex(PedidoItem pItem, float pDescontoPc, boolean pLimiteDescCalc) throws Exception {
        validar(pItem, pDescontoPc, pItem.getProduto().getDescontoFlexMaximo(), pLimiteDescCalc);
    }


    /**
     * Valida o desconto contra o desconto flex máximo do vendedor
     *
     * @param pItem           - Objeto Item a ser validado
     * @param pDescontoPc     - Percentual de desconto a ser validado
     * @param pDesconVendedor - Desconto flex máximo do vendedor, usado quando chamado pela validação do pedido
     * @param pLimiteDescCalc      - true quando chamado pela validação do pedido
     * @throws Exception
     */
    private static void validarVendedorFlex(PedidoItem pItem, float pDescontoPc, float pDesconVendedor, boolean pLimiteDescCalc) throws Exception {

        float vDesconVendedor = 0f;

        //Se não veio do pedido, busca o desconto máximo do vendedor
        if (!pLimiteDescCalc) {
            vDesconVendedor = getDescontoMaximoFlexVendedor();
        } else {
            vDesconVendedor = pDesconVendedor;
        }
        validar(pItem, pDescontoPc, vDesconVendedor, pLimiteDescCalc);
    }

    /**
     * Valida o desconto contra o desconto máximo do vendedor
     *
     * @param pITem           - Objeto Item a ser validado
     * @param pDescontoPc     - Percentual de desconto a ser validado
     * @param pDesconVendedor - Desconto máximo do vendedor, usado quando chamado pela validação do pedido
     * @param pCalPedido      - true quando chamado pela validação do pedido
     * @throws Exception
     */
    private static void validarVendedor(PedidoItem pITem, float pDescontoPc, float pDesconVendedor, boolean pCalPedido) throws Exception {

        float vDesconVendedor = 0f;

        //Se não veio do pedido, busca o desconto máximo do vendedor
        if (!pCalPedido) {
            vDesconVendedor = getDescontoMaximoVendedor();
        } else {
            vDesconVendedor = pDesconVendedor;
        }
        validar(pITem, pDescontoPc, vDesconVendedor, pCalPedido);
    }

    private static void validarProduto(PedidoItem pItem, float pDescontoPc, boolean pCalPedido) throws Exception {
        validar(pItem, pDescontoPc, pItem.getProduto().getDescontoMaximo(), pCalPedido);
    }

    /**
     * Valida o desconto do Item contra o desconto máximo permitido.
     *
     * @param pItem         - Objeto Item a ser validado
     * @param pDescontoPc   - Percentual de desconto a ser validado
     * @param pDescontoMaximo - Percentual do desconto máximo (zero não limita). Pode vir do Produto ou do Vendedor
     * @param pLimiteDescCalc   - true quando chamado pela validação do pedido; nesse caso o item não é zerado
     * @throws Exception
     */
    private static void validar(PedidoItem pItem, float pDescontoPc, float pDescontoMaximo, boolean pLimiteDescCalc) throws Exception {
        if (pDescontoMaximo != 0 && pDescontoPc > pDescontoMaximo) {
            //Zera o item
            if (!pLimiteDescCalc) {
                pItem.setDescontoPercentual(0f);
            }
            throw new ExceptionRes(R.string.desconto_acima_permitido);
        }
    }

    //##############################################################################################
    //Privates
    //##############################################################################################

    /**
     * Retorna o desconto máximo flex do vendedor que está logado
     */
    private static float getDescontoMaximoFlexVendedor() throws Exception {
        Usuario vUser = ControleAcesso.getInstance().getUser_current();
        if (vUser.getFk_funcionario() == null || vUser.getFk_funcionario() == 0) {
            return 0;
        } else {
            String vOrigin = BaseDados.getInstance().getLoockup(vUser.getFk_funcionario().toString(), "CADASTRO", "_ID", "COALESCE(DESCONTO_FLEX_MAXIMO, 0)", "");
            if (vOrigin == null || vOrigin.trim().equals("")) {
                return 0;
            } else {
                return Float.valueOf(vOrigin);
            }
        }
    }

    /**
     * Retorna o desconto máximo do vendedor que está logado
     */
    private static float getDescontoMaximoVendedor() throws Exception {

        Usuario vUser = ControleAcesso.getInstance().getUser_current();
        if (vUser.getFk_funcionario() == null || vUser.getFk_funcionario() == 0) {
            return 0;
        } else {
            String vOrigin = BaseDados.getInstance().getLoockup(vUser.getFk_funcionario().toString(), "CADASTRO", "_ID", "COALESCE(LIMITE_DESCONTO_PERCENTUAL, 0)", "");
            if (vOrigin == null || vOrigin.trim().equals("")) {
                return 0;
            } else {
                return Float.valueOf(vOrigin);
            }
        }
    }
}
