/*
 * Maps the regiao table as an id plus a size-50 description, each held in a TrackableField and
 * reached through plain getters and setters.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "regiao")
public class Regiao extends BaseCadastro{

    /**
     * Starts at 0 rather than null, unlike the ids in PreCaixaItem and Terminal.
     */
    @ORMField(PrimaryKey=true, FieldName="_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);
    @ORMField(FieldName = "descricao", Tamanho=50, Tipo=ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Descricao = new TrackableField<String>(null);

    public Integer getId() {
     return Id.get();
    }
    public void setId(Integer value) {  Id.set(value);   }
    
    public String getDescricao() {
        return Descricao.get();
    }
    public void setDescricao(String value) {    Descricao.set(value);   }
    
}
