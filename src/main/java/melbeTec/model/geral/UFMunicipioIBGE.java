/*
 * Maps rows of uf_municipio_ibge to an object with an integer key and a municipality name, each
 * held in an annotated TrackableField behind plain getters and setters.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "uf_municipio_ibge")
public class UFMunicipioIBGE extends BaseCadastro {
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<>(0);

	/**
	 * The Descricao property is stored in the municipio column, with a limit of 50 characters.
	 */
	@ORMField(FieldName = "municipio", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao = new TrackableField<>(null);

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		Id.set(id);
	}

	public String getDescricao() {
		return Descricao.get();
	}

	public void setDescricao(String descricao) {
		Descricao.set(descricao);
	}
}
