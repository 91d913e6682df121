/*
 * Maps one row of cadastro_func_recon_facial to an entity that holds a face-data string and a link
 * to a CadastroPontoFuncionario. Each column is a TrackableField that is read and written through
 * plain accessors. The employee link can be set either as an object or by id, and the id form
 * loads the record from the database.
 */
package br.com.renlavio.ponto.Cadastro;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "cadastro_func_recon_facial")
public class CadastroFuncionarioReconFacial extends BaseCadastro
{
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "dados_rosto", Tamanho = 100000, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> DadosRosto = new TrackableField<String>("");

    @ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<CadastroPontoFuncionario> Funcionario = new TrackableField<CadastroPontoFuncionario>(new CadastroPontoFuncionario());

    @ORMField(FieldName = "log", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> log = new TrackableField<Integer>(null);

    public int getId() {
        return Id.get();
    }

    public String getDadosRosto() {
        return DadosRosto.get();
    }

    public void setId(int id) {
        this.Id.set(id);
    }

    public void setDadosRosto(String dadosRosto) {
        this.DadosRosto.set(dadosRosto);
    }

    public Integer getLog() {
        return log.get();
    }

    public void setLog(Integer log) {
        this.log.set(log);
    }

    public CadastroPontoFuncionario getFuncionario() {
        return Funcionario.get();
    }

    public void setFuncionario(CadastroPontoFuncionario funcionario) {
        this.Funcionario.set(funcionario);
    }

    public Integer getFuncionarioInteger() {
        Integer ReturnValue = null;

        // Returns null both when there is no employee object and when its id is still 0, the
        // default id of a new record.
        if ((Funcionario.get() != null) && (Funcionario.get().getId() != 0))
            ReturnValue = Funcionario.get().getId();

        return ReturnValue;
    }

    public void setFuncionarioInteger(Integer fkAtividade) throws Exception {
        // Loads into the existing employee object instead of replacing it. If LoadDB returns
        // false, an exception is thrown.
        if (!this.Funcionario.get().LoadDB(fkAtividade))
            throw new Exception("Funcionário não encontrado");
    }
}
