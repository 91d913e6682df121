/*
 * Maps a row of the agenda_categoria table through the ORM annotations: an integer primary key
 * _id, a description of up to 100 characters and an integer background colour. Each value sits in
 * a TrackableField wrapper, and the getters and setters pass through its get and set.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "agenda_categoria")
public class AgendaCategoria extends BaseCadastro {
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<>(0);

    @ORMField(FieldName = "descricao", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao = new TrackableField<>("");

    /**
     * Starts as null, so getCorFundo returns null until a colour is set, and unboxing that to int
     * without a check throws NullPointerException.
     */
    @ORMField(FieldName = "cor_fundo", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> CorFundo = new TrackableField<>(null);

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

    public Integer getCorFundo() {
        return CorFundo.get();
    }

    public void setCorFundo(Integer corFundo) {
        this.CorFundo.set(corFundo);
    }

    @Override
    public String toString() {
        // Gives the description, which is empty for a new instance.
        return getDescricao();
    }
}
