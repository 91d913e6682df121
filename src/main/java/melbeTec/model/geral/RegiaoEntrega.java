/*
 * Maps regiao_entrega rows with a company reference held as a loaded CadastroLoockup object, a
 * float value and an ATIVO/INATIVO status. Integer accessors translate between stored ids or
 * ordinals and these objects. Setting the company by id loads the record through LoadDB, and
 * status integers index StatusTipo.values(). A list of RegiaoEntregaBairro entries travels with
 * the entity but carries no ORMField annotation.
 */
package melbeTec.model.geral;

import android.util.Log;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.ArrayList;

@ORMTable(TableName = "regiao_entrega")
public class RegiaoEntrega extends BaseCadastro {

    @ORMField(PrimaryKey=true, FieldName="_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);
    @ORMField(FieldName = "descricao", Tamanho=50, Tipo=ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> Descricao = new TrackableField<String>(null);

    /**
     * Defaults to an empty CadastroLoockup rather than null, so getFk_empresa returns an object
     * before any load; a failed load replaces it with null.
     */
    @ORMField(ForeignKey = true, FieldName = "fk_empresa", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<CadastroLoockup> Fk_empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());

    @ORMField(FieldName = "valor", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    private TrackableField<Float> Valor = new TrackableField<Float>(0F);

    /**
     * The integer accessors use ordinals, ATIVO 0 and INATIVO 1, so reordering these constants
     * changes what each stored integer means. RegiaoEntregaBairro uses the same enum.
     */
    public enum StatusTipo {
        ATIVO, INATIVO;
    }

    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<StatusTipo> Status = new TrackableField<>(StatusTipo.ATIVO);

    protected ArrayList<RegiaoEntregaBairro> ListRegiaoEntregaBairro = new ArrayList<RegiaoEntregaBairro>();

    /**
     * Returns the held list itself, so additions made by the caller change this entity's list.
     */
    public ArrayList<RegiaoEntregaBairro> getListRegiaoEntregaBairro() {
        return ListRegiaoEntregaBairro;
    }

    public Integer getId() {
        return Id.get();
    }
    public void setId(Integer value) {  Id.set(value);   }
    public String getDescricao() {
        return Descricao.get();
    }
    public void setDescricao(String value) {    Descricao.set(value);   }

    public CadastroLoockup getFk_empresa() {
        return Fk_empresa.get();
    }
    public void setFk_empresa(CadastroLoockup u) { Fk_empresa.set(u); }
    /**
     * Builds a fresh CadastroLoockup and stores it only when LoadDB reports success. A false
     * result or any exception leaves the field null and logs the exception, so this setter never
     * throws.
     */
    public void setFk_empresaInteger(Integer UsuarioId) {
        try {
            CadastroLoockup u = new CadastroLoockup();
            if (u.LoadDB(UsuarioId)) {
                Fk_empresa.set(u);
            } else {
                Fk_empresa.set(null);
            }
        } catch (Exception ex) {
            Fk_empresa.set(null);
            Log.e("Cadastro", "Erro ao carregar empresa", ex);
        }
    }
    /**
     * Returns the loaded object's id, or null when a failed load cleared the reference.
     */
    public Integer getFk_empresaInteger() {
        if (Fk_empresa.get() != null) {
            return Fk_empresa.get().getId();
        } else {
            return null;
        }
    }

    public Float getValor() {
        return Valor.get();
    }

    public void setValor(Float Valor) { this.Valor.set(Valor); }

    public RegiaoEntrega.StatusTipo getStatusValor() {
        return Status.get();
    }

    public void setStatusValor(RegiaoEntrega.StatusTipo value) {
        Status.set(value);
    }

    public Integer getStatusValorInteger() {
        return Status.get().ordinal();
    }

    /**
     * Maps 0 to ATIVO and 1 to INATIVO. Any other index throws ArrayIndexOutOfBoundsException, and
     * a null argument fails on unboxing.
     */
    public void setStatusValorInteger(Integer value) {
        Status.set(StatusTipo.values()[value]);
    }

}
