/*
 * Maps one membership row of a sales group in "cadastro_grupo_venda_item". Each row links a group
 * id to a cadastro id and tags it as a customer or a seller. Both foreign keys are stored as raw
 * Integer ids, not loaded objects. The GrupodeVendas reference is a separate in-memory field that
 * the setters do not keep in step with the stored key.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "cadastro_grupo_venda_item")
public class GrupoVendasItem  extends BaseCadastro {
	
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);
	public Integer getId() { return this.Id.get(); }
	public void setId(Integer value) { this.Id.set(value);}
	
	@ORMField(FieldName="fk_cadastro_grupo_venda", ForeignKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> fk_cadastro_grupo_venda  = new TrackableField<Integer>(null);
	public Integer getfk_cadastro_grupo_vendaInteger(){return fk_cadastro_grupo_venda.get();}
	public void setfk_cadastro_grupo_vendaInteger(Integer id){ fk_cadastro_grupo_venda.set(id);}

	@ORMField(FieldName="fk_cadastro", ForeignKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Fk_cadastro  = new TrackableField<Integer>(null);
	public Integer getFk_cadastroInteger(){return Fk_cadastro.get();}
	public void setFk_cadastroInteger(Integer id){ Fk_cadastro.set(id);}
	
	@ORMField(CodigoIntegracao=true, FieldName="codigo_integracao", Tamanho=80, Tipo=BaseDadosFieldTipo.STRING)
	TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);
	public String getCodigo_Integracao() { return this.Codigo_Integracao.get(); }
	public void setCodigo_Integracao(String value) {this.Codigo_Integracao.set(value);}

	/**
	 * Defaults to CLIENTE, so a new item is a customer unless Tipo is set.
	 */
	@ORMField(FieldName="tipo", Tipo=BaseDadosFieldTipo.ENUM)
	TrackableField<ItemGrupoVendaTipo> Tipo = new TrackableField<ItemGrupoVendaTipo>(ItemGrupoVendaTipo.CLIENTE);
	public ItemGrupoVendaTipo getTipo(){return Tipo.get();}
	public void setTipo(ItemGrupoVendaTipo tipo){ Tipo.set(tipo);}
	/**
	 * The ORM stores the ordinal, so CLIENTE becomes 0 and VENDEDOR becomes 1. Reordering the enum
	 * would change the meaning of rows already saved, and a null Tipo makes this throw.
	 */
	public Integer getTipoInteger() {return Tipo.get().ordinal();}
	/**
	 * The integer indexes values() directly, so 1 gives VENDEDOR, and a value outside 0..1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setTipoInteger(Integer tipo){Tipo.set(ItemGrupoVendaTipo.values()[tipo]);};
	
	public static enum ItemGrupoVendaTipo{
		CLIENTE,
		VENDEDOR
	}
	/**
	 * Not annotated, so it is not persisted. Setting it does not update fk_cadastro_grupo_venda.
	 */
	GrupoVendas GrupodeVendas = null;
	public GrupoVendas getGrupoVendas(){return GrupodeVendas;}
	public void setGrupoVendas(GrupoVendas gpv){GrupodeVendas = gpv;}
	
	public GrupoVendasItem(){
		// Starts with an empty group so getGrupoVendas is not null on a new item.
		GrupodeVendas= new GrupoVendas();
	}
}
