/*
 * Maps one row of tipo_pedido, an order type with an enum kind, a description of up to 50
 * characters and a note of up to 300 characters stored as observacao_pedido_tablet. The kind is
 * held as a TipoPedidoTipo constant and defaults to VENDA. getTipoInteger and setTipoInteger
 * convert it to and from the constant's ordinal, so stored numbers depend on the order of the
 * enum's constants.
 */
package melbeTec.model.pedido;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposPedido.TipoPedidoTipo;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "tipo_pedido")
public class TipoPedido extends BaseCadastro {

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);
    @ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<TipoPedidoTipo> Tipo = new TrackableField<TipoPedidoTipo>(TipoPedidoTipo.VENDA);
    @ORMField(FieldName = "descricao", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao = new TrackableField<String>("");
    /**
     * The Java name ObservacaoTablet differs from the column name; the annotation's FieldName is
     * what ties the two together.
     */
    @ORMField(FieldName = "observacao_pedido_tablet", Tamanho = 300, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> ObservacaoTablet = new TrackableField<String>("");

    public TipoPedido() {

    }



    public Integer getId() {
        return Id.get();
    }


    public void setId(Integer id) {
        this.Id.set(id);
    }

    public TipoPedidoTipo getTipo() {
        return Tipo.get();
    }


    public void setTipo(TipoPedidoTipo tipo) {
        this.Tipo.set(tipo);
    }

    public Integer getTipoInteger() {
        return Tipo.get().ordinal();
    }


    public void setTipoInteger(Integer tipo) {
        // The integer indexes values() directly, so 0 gives the first constant. A value outside
        // the range throws ArrayIndexOutOfBoundsException, and null fails when it is unboxed.
        this.Tipo.set(TipoPedidoTipo.values()[tipo]);
    }

    public String getDescricao() {
        return Descricao.get();
    }


    public void setDescricao(String descricao) {
        this.Descricao.set(descricao);
    }
    public String getObservacaoTablet() {
        return ObservacaoTablet.get();
    }


    public void setObservacaoTablet(String descricao) {
        this.ObservacaoTablet.set(descricao);
    }


}
