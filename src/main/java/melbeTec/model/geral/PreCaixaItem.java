/*
 * Maps one row of the pre_caixa_item table to an entity whose columns are declared by ORMField
 * annotations on TrackableField wrappers. Each getter and setter delegates to the wrapper's get or
 * set. Both foreign keys are held as raw Integer ids, so setting them loads nothing from the
 * referenced tables.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "pre_caixa_item")
public class PreCaixaItem extends BaseCadastro {

    /**
     * Every field starts as null, so a new instance has no id, links or codes until they are set
     * or loaded.
     */
    @ORMField(PrimaryKey = true, FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(null);
    @ORMField(ForeignKey = true, FieldName = "fk_pedido", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_pedido = new TrackableField<Integer>(null);
    @ORMField(ForeignKey = true, FieldName = "fk_tipo_pagamento", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_tipo_pagamento = new TrackableField<Integer>(null);
    @ORMField(Tamanho = 80, FieldName = "codigo_transferencia", Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Codigo_Transferencia = new TrackableField<String>(null);

    /**
     * Marked as the integration code column, unlike Codigo_Transferencia, which has the same
     * size-80 string mapping.
     */
    @ORMField(CodigoIntegracao = true, Tamanho = 80, FieldName = "codigo_integracao", Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer value) {
        Id.set(value);
    }

    public Integer getFk_pedidoInteger() {
        return Fk_pedido.get();
    }

    public void setFk_pedidoInteger(Integer value) {
        Fk_pedido.set(value);
    }

    public Integer getFk_tipo_pagamentoInteger() {
        return Fk_tipo_pagamento.get();
    }

    public void setFk_tipo_pagamentoInteger(Integer value) {
        Fk_tipo_pagamento.set(value);
    }

    public String getCodigo_Integracao() {
        return Codigo_Integracao.get();
    }

    public void setCodigo_Integracao(String value) {
        Codigo_Integracao.set(value);
    }

    public String getCodigo_Transferencia() {
        return Codigo_Transferencia.get();
    }

    public void setCodigo_Transferencia(String value) {
        Codigo_Transferencia.set(value);
    }
}
