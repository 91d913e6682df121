/*
 * Maps columns of the pedido table onto TrackableField values, so that BaseCadastro can load and
 * persist an order's company, cadastro and billing-term references, its status and its totals.
 * loadPedido obtains one by id: it creates an instance, fills it through LoadDB and fails with a
 * resource exception when no row matches. The accessors unwrap and wrap the TrackableField values.
 * getImpostFormatado adds IPI, FCP ST and ST totals into one display string; for example, 10 + 2.5
 * + 7.5 gives "R$ " followed by formatarValor(20).
 */
package melbeTec.model.pedido;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum.PedidoStatus;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.utils.GenericUtils;

@ORMTable(TableName="pedido")
public class PedidoLookup extends BaseCadastro
{
	/**
	 * Each field starts at zero, or ABERTO for Status, until LoadDB or a setter replaces it.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);
	@ORMField(FieldName = "fk_empresa", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Empresa = new TrackableField<Integer>(0);
	@ORMField(FieldName = "fk_cadastro", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Cadastro = new TrackableField<Integer>(0);
	@ORMField(FieldName = "fk_fatura_prazo", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> FaturaPrazo = new TrackableField<Integer>(0);
	@ORMField(FieldName = "total_pedido", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalPedido = new TrackableField<Float>(0f);
	/**
	 * Stored as an ENUM column and defaulting to ABERTO, so a fresh instance reports that status
	 * before loading.
	 */
	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<PedidoStatus> Status = new TrackableField<PedidoStatus>(PedidoStatus.ABERTO);

	@ORMField(FieldName = "total_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
	protected TrackableField<Float> TotalDesconto = new TrackableField<Float>(0f);
	@ORMField(FieldName = "total_acrescimo", Tipo = BaseDadosFieldTipo.FLOAT)
	protected TrackableField<Float> TotalAcrescimo = new TrackableField<Float>(0f);

	@ORMField(FieldName = "total_fcp_st_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	protected TrackableField<Float> TotalFCPSTValor = new TrackableField<Float>(0f);	
	@ORMField(FieldName = "total_subs_trib_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	protected TrackableField<Float> TotalStValor = new TrackableField<Float>(0f);

	@ORMField(FieldName = "total_ipi", Tipo = BaseDadosFieldTipo.FLOAT)
	protected TrackableField<Float> TotalIpi = new TrackableField<Float>(0f);
	
	@ORMField(FieldName = "total_flex", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFlex = new TrackableField<Float>(0f);

	public Integer getId() {return Id.get();	}
	public void setId(Integer apId) {Id.set(apId);	}

	public Integer getEmpresa() {return Empresa.get();	}
	public void setEmpresa(Integer apEmpresa) {	Empresa.set(apEmpresa);	}

	public Integer getCadastro() {return Cadastro.get();}
	public void setCadastro(Integer apCadastro) {Cadastro.set(apCadastro);	}

	public Integer getFaturaPrazo() {return FaturaPrazo.get();	}
	public void setFaturaPrazo(Integer apFaturaPrazo) {	FaturaPrazo.set(apFaturaPrazo);	}

	public Float getTotalPedido() {	return TotalPedido.get();}	
	public void setTotalPedido(Float apTotal) {TotalPedido.set(apTotal);}

	//Status
	public PedidoStatus getStatus() {return Status.get();}
	public void setStatus(PedidoStatus apStatus) {Status.set(apStatus);	}

	/**
	 * Status is exchanged as its ordinal, so the number depends on the declaration order of
	 * PedidoStatus.
	 */
	public Integer getStatusInteger() {return Status.get().ordinal();	}
	/**
	 * values() is indexed directly: a number outside 0 to values().length-1 throws
	 * ArrayIndexOutOfBoundsException, and null throws NullPointerException on unboxing.
	 */
	public void setStatusInteger(Integer apStatus) {Status.set(PedidoStatus.values()[apStatus]);	}                                          	

	//getTotalStValor
	public Float getTotalStValor() { return TotalStValor.get(); }
	//setTotalStValor
	public void setTotalStValor(Float aTotalStValor) { TotalStValor.set(aTotalStValor); }

	//IPIValor
	public Float getIPIValor() { return TotalIpi.get(); }
	//setIPIValor
	public void setIPIValor(Float TotalIpi) throws Exception  {	this.TotalIpi.set(TotalIpi);}

	//getTotalFCPSTValor
	public Float getTotalFCPSTValor() {return TotalFCPSTValor.get();}
	//setTotalFCPSTValor
	public void setTotalFCPSTValor(Float aTotalFCPSTValor) throws Exception  {	this.TotalFCPSTValor.set(aTotalFCPSTValor);	}

	//getImpostFormatado
	public String getImpostFormatado() { return "R$ "+GenericUtils.formatarValor(getIPIValor() + getTotalFCPSTValor() + getTotalStValor()); }

	//TotalAcrescimo
	public Float getTotalAcrescimo() { return TotalAcrescimo.get(); }
	//setTotalAcrescimo
	public void setTotalAcrescimo(Float TotalAcrescimo) throws Exception  {	this.TotalAcrescimo.set(TotalAcrescimo);	}

	//TotalDesconto
	public Float getTotalDesconto() { return TotalDesconto.get(); }
	//setTotalDesconto
	public void setTotalDesconto(Float TotalDesconto) throws Exception  {	this.TotalDesconto.set(TotalDesconto);	}

	//getTotalFlex
	public Float getTotalFlex() { return TotalFlex.get(); }
	//setTotalFlex
	public void setTotalFlex(Float aTotalFlex) throws Exception  {	this.TotalFlex.set(aTotalFlex);	}

	/**
	 * Builds a fresh instance and fills it from the row whose _id matches; LoadDB returning false
	 * means no row and is reported as pedido_nao_encontrado, while exceptions thrown by LoadDB
	 * itself pass through unchanged.
	 */
	public static PedidoLookup loadPedido(int id) throws Exception
	{
		PedidoLookup nPedido = new PedidoLookup();
		if (nPedido.LoadDB(id) == false)
		{
			throw new ExceptionRes(R.string.pedido_nao_encontrado);
		}
		return nPedido;
	}
	

}
