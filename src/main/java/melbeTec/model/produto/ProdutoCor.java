/*
 * Maps a row of produto_cor that holds an id and a description of up to 50 characters, each kept
 * in a TrackableField.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName="produto_cor")
public class ProdutoCor extends BaseCadastro {

	
	@ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);
	
	@ORMField(FieldName = "descricao",Tamanho=50,Tipo = ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> Descricao = new TrackableField<String>("");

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
		Descricao.set(descricao);
	}
	
	@Override
	public String toString()
	{
		// Anything that renders this object through toString shows the description; it starts as
		// an empty string, and after setDescricao(null) this returns null.
		return getDescricao();
	}
}
