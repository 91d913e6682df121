/*
 * Builds the query for promotions in pedido_promocao that are active and whose date window covers
 * now. It can be narrowed to one company and one promotion id, which the setters store and
 * getFiltro reads when the base class runs the query. A value of 0 in either means no restriction.
 * Results are ordered by id, then start and end date.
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

import melbeTec.config.promocao.PedidoPromocao.PedidoPromocaoStatus;
import melbeTec.model.geral.CadastroLoockup;

import java.util.Calendar;

public class PedidoPromocaoConsultaDB extends BaseConsulta {

	protected TrackableField<CadastroLoockup> Empresa = new TrackableField(new CadastroLoockup());
    protected TrackableField<Integer> Id = new TrackableField(0);

	/**
	 * Returns null when no company is loaded, which tells getFiltro to skip the company clause.
	 */
	public Integer getEmpresaInteger()
	{		
		if((Empresa.get()!=null)&&(Empresa.get().getId()!=0)) return Empresa.get().getId();
		else return null;
	}
	/**
	 * The record must exist, be flagged as a company and be ATIVO; otherwise the lookup is cleared
	 * and an error is raised. With value 0, an exception is logged but not rethrown.
	 */
	public void setEmpresaInteger(Integer value) throws Exception {

		try {
			if((value==null)||(value==0)) {Empresa.get().LoadDB(0);}
			else if(!Empresa.get().LoadDB(value)) throw new ExceptionRes(R.string.empresa_nao_encontrada);
			else if((Empresa.get().getChk_empresa()==false)||(Empresa.get().getStatus()!=TiposCadastro.CadastroStatus.ATIVO)) {Empresa.get().LoadDB(0); throw new ExceptionRes(R.string.empresa_nao_encontrada);}
		}
		catch (Exception e) {Log.e("[PedidoConsultaDB]", "[LoadEmpresa]", e);if(value!=0) throw e;}

	}

    /**
     * Maps both null and 0 to null, so getFiltro adds the _id clause only for a real id.
     */
    public Integer getId() {

        if((Id.get()==null)||(Id.get().equals(0))) return null;
        else return Id.get();
    }
    public void setId(Integer Id) {	this.Id.set(Id); }
    
    //Filtros	
    @Override
    protected String getSQL() {	return " Select * from pedido_promocao ";}	
    @Override
    protected String getFiltro() {
    	String retorno="";

        // Uses the same split-parenthesis date clause as the discount query, on data_inicial
        // instead of data_inicio.
        retorno=BaseDadosUtil.SetFiltro("(data_inicial is null) and (data_final is null))",BaseDadosUtil.SetFiltroData("data_final", BaseDadosUtil.SetFiltroData("((data_inicial", null, Calendar.getInstance().getTime(), FiltroDataTipo.MENOR_OU_IGUAL),Calendar.getInstance().getTime(), FiltroDataTipo.MAIOR_OU_IGUAL)+")",true);
        retorno=BaseDadosUtil.SetFiltroInteger("status", retorno,PedidoPromocaoStatus.Ativo.ordinal(),FiltroIntegerTipo.IGUAL);
        // Adds the company clause only when a company with a non-zero id is loaded.
        if(getEmpresaInteger()!=null) retorno=BaseDadosUtil.SetFiltroInteger("fk_empresa",retorno,getEmpresaInteger(),FiltroIntegerTipo.IGUAL);
        if(getId()!=null) retorno=BaseDadosUtil.SetFiltroInteger("_id",retorno,getId(),FiltroIntegerTipo.IGUAL);

		return retorno;
    }
    @Override
    protected String getOrdem() {return " _id, data_inicial, data_final ";}
    @Override
    protected String getGroupBy() {return null;}
    @Override
    protected String getHaving() {return null;}
    //Métodos
    @Override
    public void limpaFiltro() {
        // Clears only the company by loading id 0, so the id filter keeps its value; any exception
        // is printed and not rethrown.
        try{
            setEmpresaInteger(0);
        }
        catch (Exception ex){ex.printStackTrace(); }
    }
	
}
