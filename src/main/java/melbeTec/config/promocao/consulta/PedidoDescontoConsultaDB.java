/*
 * Builds the SQL query for discount rules in pedido_desconto that are active and whose date window
 * covers the current time. The query can also be narrowed to one rule genre and to one promotion.
 * The base query class reads getSQL, getFiltro, getOrdem and getLimit, and the setters here only
 * store state those hooks read, so they must be called before the query runs. The company and
 * promotion lookups are loaded through LoadDB and cleared by loading id 0; only the promotion is
 * used in the filter.
 */
package melbeTec.config.promocao.consulta;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.BaseDadosUtil.FiltroDataTipo;
import futura.android.basedados.br.BaseDadosUtil.FiltroIntegerTipo;
import futura.android.basedados.br.sistema.BaseConsulta;

import melbeTec.config.promocao.PedidoDesconto.PedidoDescontoStatus;
import melbeTec.config.promocao.PedidoPromocao;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.ParametrosTipos.PedidoDescontoTipo;

import java.util.Calendar;

public class PedidoDescontoConsultaDB extends BaseConsulta {
	/**
	 * Starts at 0 and is handed unchanged to the base class through getLimit.
	 */
	private int limit=0;
	private String ordem="";
	/**
	 * An id of 0 in either lookup means nothing is selected; the Integer getters below turn that
	 * into null.
	 */
	protected TrackableField<CadastroLoockup> Empresa = new TrackableField(new CadastroLoockup());	
	protected TrackableField<PedidoPromocao> Promocao = new TrackableField(new PedidoPromocao());
	
	public Integer getEmpresaInteger()
	{		
		if((Empresa.get()!=null)&&(Empresa.get().getId()!=0)) return Empresa.get().getId();
		else return null;
	}
	public CadastroLoockup getEmpresa()	{return Empresa.get();}
	/**
	 * Accepts only an existing record flagged as a company and with ATIVO status. A record that
	 * loads but fails those checks is cleared by loading id 0 before the error is thrown. Null or
	 * 0 just clears the lookup.
	 */
	public void setEmpresaInteger(Integer value) throws Exception
	{
		// When value is 0, an exception raised here is logged and swallowed instead of rethrown.
		try
		{
			if((value==null)||(value==0)) {Empresa.get().LoadDB(0);}
			else if(!Empresa.get().LoadDB(value)) throw new ExceptionRes(R.string.empresa_nao_encontrada);
			else if((Empresa.get().getChk_empresa()==false)||(Empresa.get().getStatus()!=TiposCadastro.CadastroStatus.ATIVO)) {Empresa.get().LoadDB(0); throw new ExceptionRes(R.string.empresa_nao_encontrada);}
		}
		catch (Exception e) {Log.e("[DescontoConsultaDB]", "[LoadEmpresa]", e);if(value!=0) throw e;}		
	}
    public Integer getPromocaoInteger()
    {
        if((Promocao.get()!=null)&&(Promocao.get().getId()!=0)) return Promocao.get().getId();
        else return null;
    }

    public PedidoPromocao getPromocao()	{return Promocao.get();}
    /**
     * Follows the company setter's pattern, but the only check after loading is that the
     * promotion's status is Ativo.
     */
    public void setPromocaoInteger(Integer value) throws Exception
    {
        try
        {
            if((value==null)||(value==0)) {Promocao.get().LoadDB(0);}
            else if(!Promocao.get().LoadDB(value)) throw new ExceptionRes(R.string.promocao_nao_encontrada);
            else if((Promocao.get().getStatus()!= PedidoPromocao.PedidoPromocaoStatus.Ativo)) {Promocao.get().LoadDB(0); throw new ExceptionRes(R.string.promocao_nao_encontrada);}
        }
        catch (Exception e) {Log.e("[DescontoConsultaDB]", "[LoadPromocao]", e);if(value!=0) throw e;}
    }
	/**
	 * Chooses which kinds of rule getFiltro keeps and how getOrdem sorts them; null applies no
	 * genre restriction and uses the order given to setOrdem.
	 */
	public enum PedidoDescontoGenero
	{
		GLOBAL_VARIEDADE,
		GLOBAL,
		PRODUTO,
		MULTIPRODUTO
	}
    private PedidoDescontoGenero GeneroDesconto=null;	
    //Filtros	
    @Override
    protected String getSQL() {	return "select * from pedido_desconto ";}	
    @Override
    protected String getFiltro() {
    	String retorno="";
    	// The date clause is assembled from fragments whose parentheses balance only once they are
    	// joined. It covers the start date at or before now, the end date at or after now, and the
    	// case where both dates are null.
    	retorno=BaseDadosUtil.SetFiltro("(data_inicio is null) and (data_final is null))",BaseDadosUtil.SetFiltroData("data_final", BaseDadosUtil.SetFiltroData("((data_inicio", "", Calendar.getInstance().getTime(), FiltroDataTipo.MENOR_OU_IGUAL),Calendar.getInstance().getTime(), FiltroDataTipo.MAIOR_OU_IGUAL)+")",true);
    	if(GeneroDesconto!=null)
    	{
    		switch (GeneroDesconto)
    		{
    			case GLOBAL_VARIEDADE:
    			{
    				// Rule types are matched by enum ordinal, so reordering the PedidoDescontoTipo
    				// constants changes which stored rows match. This genre requires no product
    				// and keeps three types.
    				retorno=BaseDadosUtil.SetFiltro("fk_produto is null",  BaseDadosUtil.SetFiltroIntegerIn("tipo", retorno, new Integer[]{PedidoDescontoTipo.XQtdProdutosTrocaTabela.ordinal(),PedidoDescontoTipo.VariedadeProdutosXTrocaTabela.ordinal(),PedidoDescontoTipo.XValorTrocaTabela.ordinal()}));
    			}
    			break;
    			case GLOBAL:
    			{
    				// Requires no product, like the variety genre, but keeps a different pair of
    				// types.
    				retorno=BaseDadosUtil.SetFiltro("fk_produto is null",  BaseDadosUtil.SetFiltroIntegerIn("tipo", retorno, new Integer[]{PedidoDescontoTipo.AcimaXDescontoY.ordinal(),PedidoDescontoTipo.AcimaXtrocaTabela.ordinal()
    						}));
    			}
    			break;
    			case PRODUTO:
    			{
    				// Requires a product and excludes only the PercentualDescontoEcommerce type,
    				// so every other type tied to a product passes.
    				retorno=BaseDadosUtil.SetFiltro("fk_produto is not null",  retorno);
    				retorno=BaseDadosUtil.SetFiltroIntegerNotIn("tipo",retorno, new Integer[]{PedidoDescontoTipo.PercentualDescontoEcommerce.ordinal()});
    			}
    			break;
    			case MULTIPRODUTO:
    			{
    				retorno=BaseDadosUtil.SetFiltro("fk_produto is null",  BaseDadosUtil.SetFiltroIntegerIn("tipo", retorno, new Integer[]{PedidoDescontoTipo.MultiProduto_DescontoXAcimaDeYProdutos.ordinal()}));
    			}
    			break;    			
    		}
    	}
    	// Status is appended after the genre clauses, so each genre returns only Ativo rules.
    	retorno=BaseDadosUtil.SetFiltroInteger("status", retorno,PedidoDescontoStatus.Ativo.ordinal(),FiltroIntegerTipo.IGUAL);

        // Applies only when a promotion with a non-zero id is loaded.
        if(getPromocaoInteger()!=null)
            retorno=BaseDadosUtil.SetFiltroInteger("fk_pedido_promocao",retorno,Promocao.get().getId(),FiltroIntegerTipo.IGUAL);

		return retorno;
    }
    @Override
    protected String getOrdem() {
    	// A genre overrides any order given to setOrdem, and GLOBAL and MULTIPRODUTO return an
    	// empty order. PRODUTO sorts by type, then by both quantities descending, so larger
    	// thresholds come first within a type.
    	if(GeneroDesconto!=null)
    	{
    		switch (GeneroDesconto)
    		{
    			case GLOBAL_VARIEDADE: return " tipo, quantidade_variedade";
    			case GLOBAL: return "";
    			case PRODUTO: return " tipo, trtb_quantidade desc, acimax_quantidade desc ";
    			case MULTIPRODUTO: return "";
    		}
    	}
    	return ordem;
    }
    @Override
    protected int getLimit() {return limit;}
    @Override
    protected String getGroupBy() {return null;}
    @Override
    protected String getHaving() {return null;}
    //Métodos
    public void setLimit(int limit) {this.limit = limit;}
    public void setOrdem(String ordem) {this.ordem = ordem;}
    public void setGeneroDesconto(PedidoDescontoGenero desconto) {GeneroDesconto=desconto;}
	/**
	 * Does nothing, so limit, order, genre and promotion keep their values between queries.
	 */
	@Override
	public void limpaFiltro()
	{
	}
}
