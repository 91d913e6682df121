/*
 * Records one NEGATIVACAO or REATIVACAO operation for a cadastro in the cadastro_negativacao
 * table, with the user, the date and time, and a note typed on the tablet. The cadastro is kept as
 * a bare id. The user is kept as a Usuario object, whose id and name are exposed through Integer
 * and String accessors. setUsuarioInteger fills that object from the database. It uses the
 * inherited BaseCadastro state to decide whether a failed lookup is rethrown.
 */
package melbeTec.model.geral;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.Date;

@ORMTable(TableName = "cadastro_negativacao")
public class CadastroNegativacao extends BaseCadastro
{
    /**
     * Each constant carries a string resource id; toString resolves it through
     * ApplicationContext.get() and upper-cases it, so printing a constant needs the application
     * context to be available.
     */
    public enum NegativacaoOperacaoTipo
    {
        NEGATIVACAO(R.string.negativacao),
        REATIVACAO(R.string.R_string_reativacao);

        final int mValue;

        NegativacaoOperacaoTipo(int value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue).toUpperCase();
        }
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id;

    /**@param Cadastro
     * FK  Cadastro
     * */
    @ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Fk_cadastro;

    /**@param Usuario
     * FK  Usuario
     * */
    @ORMField(FieldName = "fk_usuario", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Usuario> Usuario;

    /**@param OperacaoTipo
     * Tipo operação Negativar ou Reativar</p>
     * Negativação
     * Reativação</br>
     * Predefinição: Negativar
     * */
    @ORMField(FieldName = "operacao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<NegativacaoOperacaoTipo> OperacaoTipo;

    /**@param DataHora
     * Data e hora da operação realizada*/
    @ORMField(FieldName = "data_hora", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> DataHora;

    /**@param ObservacaoTablet
     * Observação digitada no tablet*/
    @ORMField(FieldName = "observacao_tablet", Tamanho = 300, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> ObservacaoTablet;

    //---------------------------------------------------------

    public CadastroNegativacao()
    {
        Id = new TrackableField<Integer>(0);
        Fk_cadastro = new TrackableField<Integer>(null);
        // A blank Usuario is created so setUsuarioInteger has an object to load into; until it is
        // loaded, the getters below treat it as no user whenever its id is 0.
        Usuario = new TrackableField<Usuario>(new Usuario());
        OperacaoTipo = new TrackableField<NegativacaoOperacaoTipo>(NegativacaoOperacaoTipo.NEGATIVACAO);
        DataHora = new TrackableField<Date>(null);
        // The note starts as an empty string, while DataHora stays null until set.
        ObservacaoTablet = new TrackableField<String>("");

    }

    public Integer getId()
    {
        return Id.get();
    }

    public void setId(Integer id)
    {
        Id.set(id);
    }

    public Integer getFk_cadastroInteger() {
        return Fk_cadastro.get();
    }

    public void setFk_cadastroInteger(Integer fk_cadastro)
    {
        this.Fk_cadastro.set(fk_cadastro);
    }



    public Integer getUsuarioInteger() {
        // Returns null both when no object is held and when its id is 0, so an unloaded user reads
        // as absent rather than as id 0.
        if(Usuario.get() == null || Usuario.get().getId() == 0) return null;
        else  return Usuario.get().getId();
    }

    public void setUsuarioInteger(Integer id)throws Exception
    {
        try
        {
            // LoadDB fills the held Usuario in place; a false result becomes an ExceptionRes
            // carrying the usuario_nao_encontrado message.
            if(Usuario.get().LoadDB(id) == false) throw new ExceptionRes(R.string.usuario_nao_encontrado);
        }
        catch (Exception error)
        {
            Log.e("CadastroNegativacao", "LoadUsuario: " + id, error);
            // Every failure is logged with the requested id, but it is rethrown only when the
            // record is not in the LOADING state. While loading, a missing user is swallowed and
            // the held Usuario keeps whatever LoadDB left in it.
            if(getState() != BaseCadastro.BaseCadastroState.LOADING) throw error;
        }
    }

    public String getUsuarioNome()
    {
        if(Usuario.get() == null || Usuario.get().getId() == 0) return null;
        else  return Usuario.get().getNome();
    }


    public NegativacaoOperacaoTipo getOperacaoTipo() {
        return OperacaoTipo.get();
    }

    public void setOperacaoTipo(NegativacaoOperacaoTipo operacao) {
        this.OperacaoTipo.set(operacao);
    }

    public Integer getOperacaoTipoInteger() {
        // Ordinal of the operation type; throws NullPointerException if the type was set to null.
        return OperacaoTipo.get().ordinal();
    }

    public void setOperacaoTipoInteger(Integer operacao) {
        // Picks the constant by index, so 0 gives NEGATIVACAO and 1 gives REATIVACAO; other
        // indexes throw ArrayIndexOutOfBoundsException, and null throws on unboxing.
        this.OperacaoTipo.set(NegativacaoOperacaoTipo.values()[operacao]);
    }

    public Date getDataHora() {
        return DataHora.get();
    }

    public void setDataHora(Date dataHora) {
        this.DataHora.set(dataHora);
    }

    public String getObservacaoTablet() {
        return ObservacaoTablet.get();
    }

    public void setObservacaoTablet(String observacaoTablet) {
        this.ObservacaoTablet.set(observacaoTablet);
    }
}
