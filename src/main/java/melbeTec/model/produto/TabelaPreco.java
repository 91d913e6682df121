/*
 * Maps one tabela_preco row to an object with an id, a description of up to 20 characters and an
 * active or inactive status, which the ORM stores as an ENUM column. The status can also be read
 * and set as its enum ordinal.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName="tabela_preco")
public class TabelaPreco extends BaseCadastro
{
	@ORMField(FieldName="_id", PrimaryKey = true, Tipo=BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName="descricao", Tamanho = 20, Tipo=BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao = new TrackableField<String>(null);

	@ORMField(FieldName="status", Tipo=BaseDadosFieldTipo.ENUM)
	private TrackableField<TabelaPrecoStatus> Status = new TrackableField<TabelaPrecoStatus>(TabelaPrecoStatus.ATIVO);

	public TabelaPreco()
	{
		
	}
	
	public TabelaPreco(Integer id, String descricao, Integer status)
	{
		this.setId(id);
		this.setDescricao(descricao);
		this.setStatusInteger(status);
	}
	
	public TabelaPrecoStatus getStatus() {return Status.get();}
    public void setStatus(TabelaPrecoStatus status) {Status.set(status);}
    /**
     * Uses the number as an index into values(): 0 gives ATIVO, 1 gives INATIVO, and any other
     * value throws ArrayIndexOutOfBoundsException. Reordering the constants would change what
     * stored numbers mean.
     */
    public void setStatusInteger(Integer status) {Status.set(TabelaPrecoStatus.values()[status]);}
    public Integer getStatusInteger() {return Status.get().ordinal();}

	public Integer getId() {return Id.get();}
	public void setId(Integer id) {Id.set(id);}

	public String getDescricao() {return Descricao.get();}
	public void setDescricao(String descricao) {Descricao.set(descricao);}
	
	public enum TabelaPrecoStatus
	{
		ATIVO,
		INATIVO;
	}
	
	/**
	 * Joins id and description, e.g. id 3 with description Varejo gives "3 - Varejo".
	 */
	@Override
	public String toString() 
	{
		return String.valueOf(Id.get()) + " - " + Descricao.get();
	}
}
