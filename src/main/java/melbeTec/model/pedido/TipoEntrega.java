/*
 * Maps one row of sys_controle_entrega_tipo, a delivery type with an enum kind and a description
 * of up to 50 characters. The kind is an ENUM column. getTipoInteger and setTipoInteger convert it
 * to and from its ordinal, so a stored number only keeps its meaning while the TipoEntregaTipo
 * constants stay in the same order.
 */
package melbeTec.model.pedido;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposPedido.TipoEntregaTipo;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "sys_controle_entrega_tipo")
public class TipoEntrega extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);
    @ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<TipoEntregaTipo> Tipo = new TrackableField<TipoEntregaTipo>(TipoEntregaTipo.NENHUM);
    @ORMField(FieldName = "descricao", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao = new TrackableField<String>("");

    public TipoEntrega() {
    }



    public Integer getId() {
        return Id.get();
    }


    public void setId(Integer id) {
        this.Id.set(id);
    }

    public TipoEntregaTipo getTipo() {
        return Tipo.get();
    }


    public void setTipo(TipoEntregaTipo tipo) {
        this.Tipo.set(tipo);
    }

    public Integer getTipoInteger() {
        return Tipo.get().ordinal();
    }


    public void setTipoInteger(Integer tipo) {
        // Indexes values() with the integer; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        this.Tipo.set(TipoEntregaTipo.values()[tipo]);
    }

    public String getDescricao() {
        return Descricao.get();
    }


    public void setDescricao(String descricao) {
        this.Descricao.set(descricao);
    }


}
