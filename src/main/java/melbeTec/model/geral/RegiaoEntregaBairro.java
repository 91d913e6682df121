/*
 * Maps regiao_entrega_bairro rows, each tying a bairro string to a parent RegiaoEntrega and a
 * status from RegiaoEntrega.StatusTipo. The parent is held as a full object. It is set directly or
 * loaded by id through setFk_regiao_entregaInteger, and read back as an id through
 * getFk_regiao_entregaInteger.
 */
package melbeTec.model.geral;

import android.util.Log;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "regiao_entrega_bairro")
public class RegiaoEntregaBairro extends BaseCadastro {

    @ORMField(PrimaryKey=true, FieldName="_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "bairro", Tamanho=50, Tipo=ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> bairro = new TrackableField<String>(null);

    /**
     * Starts as a new RegiaoEntrega, whose own field initializer builds an empty CadastroLoockup,
     * so getFk_regiao_entrega stays non-null until a load fails.
     */
    @ORMField(ForeignKey = true, FieldName = "fk_regiao_entrega", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<RegiaoEntrega> Fk_regiao_entrega = new TrackableField<>(new RegiaoEntrega());

    /**
     * Defaults to ATIVO. Unlike RegiaoEntrega, this class offers only enum accessors for status,
     * with no integer form.
     */
    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<RegiaoEntrega.StatusTipo> Status = new TrackableField<>(RegiaoEntrega.StatusTipo.ATIVO);

    public Integer getId() {
     return Id.get();
    }
    public void setId(Integer value) {  Id.set(value);   }
    public String getBairro() {
        return bairro.get();
    }
    public void setBairro(String value) {  bairro.set(value);   }

    public RegiaoEntrega getFk_regiao_entrega() {
        return Fk_regiao_entrega.get();
    }
    public void setFk_regiao_entrega(RegiaoEntrega value) {  Fk_regiao_entrega.set(value);   }
    public Integer getFk_regiao_entregaInteger() {
    if (Fk_regiao_entrega.get() != null) {
        return Fk_regiao_entrega.get().getId();
    } else {
        return null;
    }
}
    /**
     * Stores the parent only when LoadDB succeeds. A false result or an exception sets null and
     * logs the exception, so the caller sees no failure beyond the null reference.
     */
    public void setFk_regiao_entregaInteger(Integer UsuarioId) {
        try {
            RegiaoEntrega u = new RegiaoEntrega();
            if (u.LoadDB(UsuarioId)) {
                Fk_regiao_entrega.set(u);
            } else {
                Fk_regiao_entrega.set(null);
            }
        } catch (Exception ex) {
            Fk_regiao_entrega.set(null);
            Log.e("RegiaoEntrega", "Erro ao carregar RegiaoEntrega", ex);
        }
    }

    public RegiaoEntrega.StatusTipo getStatus() {
        return Status.get();
    }
    public void setStatus(RegiaoEntrega.StatusTipo value) {  Status.set(value);   }
}
