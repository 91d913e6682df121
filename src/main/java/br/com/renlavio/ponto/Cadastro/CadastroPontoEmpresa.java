/*
 * Maps the cadastro_empresa_ponto table to a company record with names, a CNPJ/CPF, a flag and a
 * status. Each field is a TrackableField exposed through getters and setters. SetDefault gives a
 * new record its starting values, and the status can also be read or set as its enum ordinal.
 */
package br.com.renlavio.ponto.Cadastro;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "cadastro_empresa_ponto")
public class CadastroPontoEmpresa extends BaseCadastro
{
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "razao_social", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> RazaoSocial = new TrackableField<String>(null);

    @ORMField(FieldName = "fantasia", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Fantasia = new TrackableField<String>(null);

    /**
     * Sized for 18 characters, which fits a formatted CNPJ such as 12.345.678/0001-90.
     */
    @ORMField(FieldName = "cnpj_cpf", Tamanho = 18, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> CnpjCPF = new TrackableField<String>(null);

    /**
     * The field starts as false, but SetDefault turns it on, so records initialised through
     * SetDefault get true.
     */
    @ORMField(FieldName = "chk_empresa", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_empresa = new TrackableField<Boolean>(false);

    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<TiposCadastro.CadastroStatus> Status = new TrackableField<TiposCadastro.CadastroStatus>(TiposCadastro.CadastroStatus.ATIVO);

    @Override
    public void SetDefault()
    {
        // The base defaults run first, and the flag and the ATIVO status are set after them.
        super.SetDefault();
        setChk_empresa(true);
        setStatus(TiposCadastro.CadastroStatus.ATIVO);
    }

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer valueId) {
        this.Id.set(valueId);
    }

    public String getRazaoSocial() {
        return RazaoSocial.get();
    }

    public void setRazaoSocial(String value) {
        this.RazaoSocial.set(value);
    }

    public String getFantasia() {
        return Fantasia.get();
    }

    public void setFantasia(String value) {
        this.Fantasia.set(value);
    }

    public String getCnpjCPF() {
        return CnpjCPF.get();
    }

    public void setCnpjCPF(String value) {
        this.CnpjCPF.set(value);
    }

    public Boolean getChk_empresa() {
        return Chk_empresa.get();
    }

    public void setChk_empresa(Boolean value) {
        this.Chk_empresa.set(value);
    }

    public TiposCadastro.CadastroStatus getStatus() {
        return Status.get();
    }

    public void setStatus(TiposCadastro.CadastroStatus value) {
        this.Status.set(value);
    }

    public Integer getStatusInteger() {
        // Converts the enum to its ordinal, so the integer depends on the declaration order of the
        // CadastroStatus constants. A null status throws NullPointerException.
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer value) {
        // Reverses getStatusInteger: the integer indexes CadastroStatus.values(), so 0 gives the
        // first declared constant. An out-of-range value throws ArrayIndexOutOfBoundsException,
        // and null fails on unboxing.
        this.Status.set(TiposCadastro.CadastroStatus.values()[value]);
    }
}
