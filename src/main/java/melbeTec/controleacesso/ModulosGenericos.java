/*
 * Declares shared ModuloAcesso constants, each pairing a fixed module key string with a
 * description string resource, so code across the app can refer to one instance per
 * access-controlled feature.
 */
package melbeTec.controleacesso;

import br.com.syrotix.genericmodel.R;

public class ModulosGenericos {
    /**
     * Each constant is built with the resource-id constructor, so getDescricao looks the text up
     * only when asked and follows the device locale at that moment. getModulo returns the key
     * string exactly as written here.
     */
    public final static ModuloAcesso SysModulo_VendedorClientes=new ModuloAcesso("GFuturaMobileVendedorClientes", R.string.modulo_acesso_vendedor_clientes) ;
    public final static ModuloAcesso SysModulo_VendedorVendas=new ModuloAcesso("GFuturaMobileVendedorVendas", R.string.modulo_acesso_vendedor_vendas) ;
    public final static ModuloAcesso SysModulo_DescontoAcima=new ModuloAcesso("GFuturaMobileDescontoAcima", R.string.modulo_acesso_desconto_acima) ;
    public final static ModuloAcesso SysModulo_MarcaDesmarcaConfServidor=new ModuloAcesso("GMarcaConfigUtilizaConfigServidor", R.string.modulo_acesso_marca_desmarca_conf_servidor) ;
    public final static ModuloAcesso SysModulo_ConsultaPedidoServidor=new ModuloAcesso("GFuncMobileConsultaPedidoServidor", R.string.modulo_acesso_consulta_pedido_servidor) ;
    public final static ModuloAcesso SysModulo_EditarPedidoServidor=new ModuloAcesso("GFuncMobileEditarPedidoServidor", R.string.modulo_acesso_editar_pedido_servidor) ;
    /**
     * All twelve constants are final and static, created once when the class loads.
     */
    public final static ModuloAcesso SysModulo_AbrirFecharCaixa=new ModuloAcesso("GFuncMobileAbrirFecharCaixa", R.string.modulo_acesso_abrir_fechar_caixa) ;
    public final static ModuloAcesso SysModulo_VisualizarCaixaFechamento=new ModuloAcesso("GFuncMobileVisualizarCaixaFechamento", R.string.modulo_acesso_visualizar_caixa_fechamento) ;
    public final static ModuloAcesso SysModulo_MovimentoCaixa=new ModuloAcesso("GFuncMobileMovimentoCaixa", R.string.modulo_acesso_movimento_caixa) ;
    public final static ModuloAcesso SysModulo_FecharCaixaOutroUsuario=new ModuloAcesso("GFuncMobileFecharCaixaOutroUsuario", R.string.modulo_acesso_fechar_caixa_outro_usuario) ;
    public final static ModuloAcesso SysModulo_VendaAbaixoMinimo=new ModuloAcesso("GFuncVendeAbaixoMinimo", R.string.modulo_acesso_venda_abaixo_minimo) ;
    public final static ModuloAcesso SysModulo_EditarCadastroCliente=new ModuloAcesso("GFuncMobileEditarCadastroCliente", R.string.modulo_acesso_editar_cadastro_cliente) ;
}
