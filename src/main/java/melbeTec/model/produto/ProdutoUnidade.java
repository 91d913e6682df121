/*
 * Maps one produto_unidade row to an object holding an id, a description of up to 50 characters
 * and an abbreviation (sigla) of up to 6. Each is kept in an ORM-annotated TrackableField that
 * plain accessors read and write.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName="produto_unidade")
public class ProdutoUnidade extends BaseCadastro
{
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo= BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName="descricao", Tamanho=50, Tipo= BaseDadosFieldTipo.STRING)
	TrackableField<String> Descricao = new TrackableField<String>("");

	@ORMField(FieldName="sigla", Tamanho=6, Tipo= BaseDadosFieldTipo.STRING)
	TrackableField<String> Sigla = new TrackableField<String>("");


	public Integer getId()
	{
		return Id.get();
	}
	public void setId(Integer id)
	{
		Id.set(id);
	}

	public String getDescricao()
	{
		return Descricao.get();
	}
	public void setDescricao(String descricao)
	{
		Descricao.set(descricao);
	}

	public String getSigla()
	{
		return Sigla.get();
	}
	public void setSigla(String sigla)
	{
		Sigla.set(sigla);
	}

	
	/**
	 * Returns only the description, so the sigla never appears in the text form. A null
	 * description makes this return null.
	 */
	@Override
	public String toString()
	{
		return this.getDescricao();
	}
}
