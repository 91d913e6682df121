/*
 * Builds the query for the items of one discount rule in pedido_desconto_item, filtered by
 * equality on the rule id stored through setFk_pedido_desconto before the query runs.
 */
package melbeTec.config.promocao.consulta;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.BaseDadosUtil.FiltroIntegerTipo;
import futura.android.basedados.br.sistema.BaseConsulta;

public class PedidoDescontoItemConsultaDB extends BaseConsulta
{
	/**
	 * Starts at 0 and is passed as is to the equality filter if no id is set.
	 */
	private int fk_pedido_desconto=0;
    //Filtros	
    @Override
    protected String getSQL() {	return "select * from pedido_desconto_item ";}	
    @Override
    protected String getFiltro() {return BaseDadosUtil.SetFiltroInteger("fk_pedido_desconto","",fk_pedido_desconto,FiltroIntegerTipo.IGUAL);}
    @Override
    protected String getOrdem() {return "";}
    @Override
    protected String getGroupBy() {return null;}
    @Override
    protected String getHaving() {return null;}
    //Métodos
	public void setFk_pedido_desconto(int id) {fk_pedido_desconto = id;}
	@Override
	public void limpaFiltro()
	{
	}
}
