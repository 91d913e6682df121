/*
 * Maps one produto_marca row with its id and a description of up to 50 characters. A new instance
 * starts with id 0 and an empty description.
 */
package melbeTec.model.produto;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "produto_marca")
public class ProdutoMarca extends BaseCadastro {

    @ORMField(FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, PrimaryKey = true)
    TrackableField<Integer> Id;

    @ORMField(FieldName = "descricao", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 50)
    TrackableField<String> Descricao;

    public ProdutoMarca(){
        this.Id = new TrackableField<Integer>(0);
        this.Descricao = new TrackableField<String>("");
    }

    public Integer getId() {
        return this.Id.get();
    }

    public void setId(Integer id) {
        this.Id.set(id);
    }

    public String getDescricao() {
        return this.Descricao.get();
    }

    public void setDescricao(String value) {
        this.Descricao.set(value);
    }

    /**
     * Whatever renders the object through toString shows the brand description, which is an empty
     * string for a new instance.
     */
    @Override
    public String toString() {
        return getDescricao();
    }
}
