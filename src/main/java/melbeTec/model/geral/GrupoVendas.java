/*
 * Maps a sales group in "cadastro_grupo_venda": id, description and integration code. Its members
 * are stored separately as GrupoVendasItem rows that point to this id.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "cadastro_grupo_venda")
public class GrupoVendas extends BaseCadastro {
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);
	public Integer getId() { return this.Id.get(); }
	public void setId(Integer value) { this.Id.set(value);}
	
	@ORMField(FieldName="descricao", Tamanho=80, Tipo=BaseDadosFieldTipo.STRING)
	TrackableField<String> Descricao = new TrackableField<String>("");
	public String getDescricao() { return this.Descricao.get(); }
	public void setDescricao(String value) {this.Descricao.set(value);}
	
	/**
	 * Marked as the integration code column and limited to 80 characters.
	 */
	@ORMField(CodigoIntegracao=true, FieldName="codigo_integracao", Tamanho=80, Tipo=BaseDadosFieldTipo.STRING)
	TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);
	public String getCodigo_Integracao() { return this.Codigo_Integracao.get(); }
	public void setCodigo_Integracao(String value) {this.Codigo_Integracao.set(value);}


}
