/*
 * Maps one produto_tamanho row, an id plus a size label of up to 50 characters, to an object whose
 * fields are held in ORM-annotated TrackableField wrappers.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName="produto_tamanho")
public class ProdutoTamanho extends BaseCadastro
{
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo= BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName="tamanho", Tamanho=50, Tipo= BaseDadosFieldTipo.STRING)
	TrackableField<String> Tamanho = new TrackableField<String>("");


	public Integer getId()
	{
		return Id.get();
	}
	public void setId(Integer id)
	{
		Id.set(id);
	}

	public String getTamanho()
	{
		return Tamanho.get();
	}
	public void setTamanho(String tamanho)
	{
		Tamanho.set(tamanho);
	}

	
	/**
	 * Returns the size label alone, not the id. A label set to null makes this return null.
	 */
	@Override
	public String toString()
	{
		return this.getTamanho();
	}
}
