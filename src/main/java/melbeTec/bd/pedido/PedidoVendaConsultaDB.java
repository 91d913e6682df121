/*
 * Narrows the inherited pedido query to sales and sales quotes and adds an optional free-text
 * search. It also supplies its own row limit and sort order; the base class decides how these
 * pieces are used.
 */
package melbeTec.bd.pedido;

import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.util.br.FuncoesUteis;

import java.util.Date;

public class PedidoVendaConsultaDB extends PedidoConsultaDB{
	private int limit = 0;
	private String ordem;
    private String mSearchFiltroView;

	@Override
	protected String getFiltro() {
		String _filtro = super.getFiltro();
		if(_filtro == null){
			_filtro = new String("");
		}
		
		// Types are compared by enum ordinal, so the stored tipo values depend on the declaration
		// order of TiposPedido.TipoPedidoTipo.
		_filtro = BaseDadosUtil.SetFiltro("( (tp.tipo =" + String.valueOf(TiposPedido.TipoPedidoTipo.VENDA.ordinal()) + ") or (tp.tipo =" + String.valueOf(TiposPedido.TipoPedidoTipo.ORCAMENTO_VENDA.ordinal()) +") )", _filtro);
		
        /* Filtro de pesquisa */
        if(getSearchFiltroView() != null && !getSearchFiltroView().trim().equals(""))
        {
            // aspas simples duplicadas para não quebrar o literal SQL
            String _pesquisa = mSearchFiltroView.replace("'", "''");
            // The text matches any part of the customer's fantasia, or matches the order number or
            // id exactly. For example, searching D'Or produces like '%D''Or%'.
            _filtro = BaseDadosUtil.SetFiltro("( (c.fantasia like '%"+_pesquisa+"%') or (p.nro_pedido = '"+_pesquisa+"') " +
                    " or (p._id = '"+_pesquisa+"' ) " +
                    " )",  _filtro);
        }
		
		return _filtro;
	}
	
	@Override
	protected int getLimit(){
		return this.limit;
	}
	
	@Override
	protected String getOrdem(){
		String _ordem = ordem;
		if(_ordem == null){
			// With no explicit order, pedidos whose nro_pedido is null or empty sort first (0
			// before 1). They are then ordered by the period's date field descending and by
			// nro_pedido descending.
			_ordem = new String("(case when coalesce(p.nro_pedido,'')='' then 0 else 1 end), p." + this.getPeriodo().getCampo() + " desc, p.nro_pedido desc");
		}
		return _ordem; 
	}
	
	@Override
	public void limpaFiltro(){
		super.limpaFiltro();
        mSearchFiltroView = "";
	}
	
	public void setLimit(int limit){
		this.limit = limit;
	}
	
	public void setOrdem(String ordem){
		this.ordem = ordem;
	}

    public String getSearchFiltroView() {
        return mSearchFiltroView;
    }

    public void setSearchFiltroView(String mSearchFiltroView) {
        this.mSearchFiltroView = mSearchFiltroView;
    }
	
    /**
     * The default search window runs from 30 days back up to the current date.
     */
    public static Date getDataPadraoInicial(){
		return FuncoesUteis.getDateRetroativo(30);
    }
    
	public static Date getDataPadraoFinal(){
		return FuncoesUteis.getCurrentDate();
    }
}
