/*
 * Maps the "paises" country table, with only an id and a description. It is used as a simple
 * registry row.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "paises")
public class Paises extends BaseCadastro {
		
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);
	public Integer getId() { return this.Id.get(); }
	public void setId(Integer value) { this.Id.set(value);}
	
	/**
	 * Limited to 50 characters; null until set.
	 */
	@ORMField(FieldName="descricao", Tamanho=50, Tipo=BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao = new TrackableField<String>(null);
	public String getDescricao() { return this.Descricao.get(); }
	public void setDescricao(String value) {this.Descricao.set(value);}

}
