/*
 * Maps a row of produto_ctl_est: an id, a description of up to 80 characters, a cost type, and a
 * master product held as a ProdutoLoockup. Unlike the other records here it does not extend
 * BaseCadastro. The cost type can be read or written either as the enum or as its ordinal.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposComum;
import br.com.syrotix.lib.tipo.TiposComum.CustoEstoqueUnificado;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;

@ORMTable(TableName="produto_ctl_est")
public class ProdutoEstoqueUnificado {

	@ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);
	
	@ORMField(FieldName = "descricao",Tamanho=80,Tipo = ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> Descricao = new TrackableField<String>(null);
	
	@ORMField(FieldName = "tipo_custo",Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<CustoEstoqueUnificado> TipoCusto = new TrackableField<CustoEstoqueUnificado>(CustoEstoqueUnificado.CUSTO_UNICO);
	
	@ORMField(FieldName = "fk_produto_master",ForeignKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<ProdutoLoockup> ProdutoMaster = new TrackableField<ProdutoLoockup>(new ProdutoLoockup());
	
	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		this.Id.set(id);
	}

	public String getDescricao() {
		return Descricao.get();
	}

	public void setDescricao(String descricao) {
		this.Descricao.set(descricao);
	}

	public TiposComum.CustoEstoqueUnificado getTipoCusto() {
		return TipoCusto.get();
	}

	public void setTipoCusto(TiposComum.CustoEstoqueUnificado tipoCusto) {
		this.TipoCusto.set(tipoCusto);
	}
	
	public Integer getTipoCustoInteger() {
		// Returns the ordinal, the same index that setTipoCustoInteger reads, so writing the value
		// back yields the same constant; a null TipoCusto throws NullPointerException.
		return TipoCusto.get().ordinal();
	}

	public void setTipoCustoInteger(Integer tipoCusto) {
		this.TipoCusto.set(TiposComum.CustoEstoqueUnificado.values()[tipoCusto.intValue()]);
	}


	public ProdutoLoockup getProdutoMaster() {
		return ProdutoMaster.get();
	}

	public void setProdutoMaster(ProdutoLoockup produtoMaster) {
		this.ProdutoMaster.set(produtoMaster);
	}


	
	
}
