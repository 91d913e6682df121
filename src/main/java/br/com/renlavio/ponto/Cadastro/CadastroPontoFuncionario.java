/*
 * Holds one employee record for the time-clock module, mapped by the ORM annotations to the
 * cadastro_funcionario_ponto table, with each column kept in a TrackableField that the plain
 * getters and setters read and write. SetDefault fills a new record with active status, the mobile
 * mode, both sync flags and the current date. Changing the person type through setFisica_juridica,
 * setFisica_juridicaTipo or setFisica_juridicaInteger runs ValidaCnpj_cpf. That check only acts in
 * the BROWSING state, and when it passes it fires the optional OnChange callback. Enum columns
 * also have integer accessors that convert by ordinal.
 */
package br.com.renlavio.ponto.Cadastro;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposCadastro.CadastroFisicoJuridico;
import br.com.syrotix.lib.tipo.TiposCadastro.CadastroStatus;
import br.com.renlavio.ponto.R;

import futura.android.basedados.br.exception.FuturaException;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.Formatadores;
import futura.android.util.br.validador.CNPJValidator;
import futura.android.util.br.validador.CPFValidator;

import melbeTec.model.geral.Cadastro;

import java.util.Date;

@ORMTable(TableName = "cadastro_funcionario_ponto")
public class CadastroPontoFuncionario extends BaseCadastro {
    /**
     * Order matters: the integer accessors convert by ordinal, so NAO is 0 and SOMENTE_APP_PESSOAL
     * is 3; inserting or reordering constants changes what stored integers mean.
     */
    public enum UtilizaPontoMobileTipo {
        NAO, PONTO_MOBILE_APP_PESSOAL, SOMENTE_PONTO_MOBILE, SOMENTE_APP_PESSOAL
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<>(0);

    @ORMField(FieldName = "razao_social", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> RazaoSocial = new TrackableField<>(null);

    @ORMField(FieldName = "fantasia", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Fantasia = new TrackableField<>(null);

    /**
     * Width 14 equals the longest document ValidaCnpj_cpf accepts after removing the mask, the
     * 14-character CNPJ case.
     */
    @ORMField(FieldName = "cnpj_cpf", Tamanho = 14, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> CnpjCPF = new TrackableField<>(null);

    @ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<CadastroStatus> Status = new TrackableField<>(CadastroStatus.ATIVO);

    @ORMField(FieldName = "inscricao_rg", Tamanho = 14, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> InscricaoRG = new TrackableField<>(null);

    @ORMField(FieldName = "mobile_codigo_batida", Tamanho = 4, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> MobileCodigoBatida = new TrackableField<>(null);

    @ORMField(FieldName = "utiliza_ponto_mobile", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<UtilizaPontoMobileTipo> UtilizaPontoMobile = new TrackableField<>(UtilizaPontoMobileTipo.NAO);

    @ORMField(FieldName = "pis", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Pis = new TrackableField<>(null);

    @ORMField(FieldName = "e_mail", Tamanho = 100, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Email = new TrackableField<>(null);


    @ORMField(FieldName = "codigo_cartao", CaseSensitive = true, Tamanho = 1000, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> CodigoCartao = new TrackableField<>(null);



    @ORMField(FieldName = "fk_empresa", Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Empresa = new TrackableField<>(0);

    @ORMField(FieldName = "chk_funcionario", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_funcionario = new TrackableField<>(false);

    @ORMField(FieldName = "fisica_juridica", Tamanho = 1, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Fisica_juridica = new TrackableField<>("F");

    /**
     * Set to the moment of construction; SetDefault overwrites it again with the current time.
     */
    @ORMField(FieldName = "data_cadastro", Tipo = BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> Data_cadastro = new TrackableField<>(new Date());

    @ORMField(FieldName = "fk_repn_horario", Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> repn_horario = new TrackableField<>(null);

    @ORMField(FieldName = "log", Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> log = new TrackableField<>(null);

    @ORMField(FieldName = "data_admissao", Tipo = BaseDadosFieldTipo.DATE)
    TrackableField<Date> Data_admissao = new TrackableField<>(new Date());

    @ORMField(FieldName = "chk_sincronizar_rep", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_sincronizar_rep = new TrackableField<>(false);

    /**
     * Has no ORMField annotation, so it is not a column; ValidaCnpj_cpf calls it only after every
     * check succeeds.
     */
    Cadastro.OnChangeCpfCnpj OnChange = null;

    @Override
    public void SetDefault() {
        // The parent defaults run first so the assignments below win over anything it sets for the
        // same fields.
        super.SetDefault();
        this.setChk_funcionario(true);
        this.setChk_sincronizar_rep(true);
        // Replaces the NAO initial value, so a new record starts with mobile punching enabled.
        this.setUtilizaPontoMobile(UtilizaPontoMobileTipo.PONTO_MOBILE_APP_PESSOAL);
        this.setData_cadastro(new Date(System.currentTimeMillis()));
        this.setData_admissao(new Date(System.currentTimeMillis()));
        this.setStatus(CadastroStatus.ATIVO);

    }

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public String getRazaoSocial() {
        return RazaoSocial.get();
    }

    public void setRazaoSocial(String razaoSocial) {
        RazaoSocial.set(razaoSocial);
    }

    public String getFantasia() {
        return Fantasia.get();
    }

    public void setFantasia(String fantasia) {
        Fantasia.set(fantasia);
    }

    public String getCnpjCPF() {
        return CnpjCPF.get();
    }

    public void setCnpjCPF(String cnpjCPF) {
        CnpjCPF.set(cnpjCPF);
    }

    public String getCodigoCartao() {
        return CodigoCartao.get();
    }

    public void setCodigoCartao(String codigoCartao) {
        this.CodigoCartao.set(codigoCartao);
    }

    public CadastroStatus getStatus() {
        return Status.get();
    }

    public Integer getLog() {
        return log.get();
    }

    public void setLog(Integer log) {
        this.log.set(log);
    }

    public void setStatus(CadastroStatus status) {
        Status.set(status);
    }

    public Integer getStatusInteger() {
        // Throws NullPointerException if the status was set to null.
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer status) {
        // The integer is an index into CadastroStatus.values(): a value outside the range throws
        // ArrayIndexOutOfBoundsException, and null fails on unboxing.
        Status.set(CadastroStatus.values()[status]);
    }

    public String getEmail() {
        return Email.get();
    }

    public void setEmail(String email) {
        Email.set(email);
    }

    public String getInscricaoRG() {
        return InscricaoRG.get();
    }

    public void setInscricaoRG(String inscricaoRG) {
        InscricaoRG.set(inscricaoRG);
    }

    public String getMobileCodigoBatida() {
        return MobileCodigoBatida.get();
    }

    public void setMobileCodigoBatida(String mobileCodigoBatida) {
        MobileCodigoBatida.set(mobileCodigoBatida);
    }

    public UtilizaPontoMobileTipo getUtilizaPontoMobile() {
        return UtilizaPontoMobile.get();
    }

    public void setUtilizaPontoMobile(UtilizaPontoMobileTipo utilizaPontoMobile) {
        UtilizaPontoMobile.set(utilizaPontoMobile);
    }

    public Integer getUtilizaPontoMobileInteger() {
        return UtilizaPontoMobile.get().ordinal();
    }

    public void setUtilizaPontoMobileInteger(Integer utilizaPontoMobile) {
        UtilizaPontoMobile.set(UtilizaPontoMobileTipo.values()[utilizaPontoMobile]);
    }

    public String getPis() {
        return Pis.get();
    }

    /**
     * Display variant that returns placeholder text instead of null when no PIS is stored.
     */
    public String getPisStr() {
        if (Pis.get() == null){
            return "Não informado";
        }
        else return  Pis.get();
    }

    public void setPis(String pis) {
        Pis.set(pis);
    }

    public Integer getEmpresa() {
        return Empresa.get();
    }

    public void setEmpresa(Integer empresa) {
        Empresa.set(empresa);
    }

    public Boolean getChk_funcionario() {
        return Chk_funcionario.get();
    }

    public void setChk_funcionario(Boolean chk_funcionario) {
        Chk_funcionario.set(chk_funcionario);
    }

    public Boolean getChk_sincronizar_rep() {
        return Chk_sincronizar_rep.get();
    }

    public void setChk_sincronizar_rep(Boolean chk_sincronizar_rep) {
        Chk_sincronizar_rep.set(chk_sincronizar_rep);
    }

    public String getFisica_juridica() {
        return Fisica_juridica.get();
    }

    public void setFisica_juridica(String fisica_juridica) {
        // The new type is stored before validating so that ValidaCnpj_cpf checks the document
        // against it.
        Fisica_juridica.set(fisica_juridica);
        try {
            ValidaCnpj_cpf();
        } catch (Exception e) {
            Log.e("Cadastro", "[setFisica_juridica]", e);
        }
    }

    public CadastroFisicoJuridico getFisica_juridicaTipo() {
        // Only "F" in either case gives FISICO; any other text, for example "X", gives JURIDICO,
        // and a null value throws NullPointerException.
        return Fisica_juridica.get().equalsIgnoreCase("F") ? CadastroFisicoJuridico.FISICO : CadastroFisicoJuridico.JURIDICO;
    }

    public void setFisica_juridicaTipo(CadastroFisicoJuridico fisicoJuridico) {
        // A null argument throws NullPointerException at the switch.
        switch (fisicoJuridico) {
            case FISICO:
                this.setFisica_juridica("F");
                break;
            case JURIDICO:
                this.setFisica_juridica("J");
                break;
        }
    }

    public void setFisica_juridicaInteger(Integer fisica_juridica) {
        // The integer is an ordinal of CadastroFisicoJuridico and goes through the same validating
        // setter.
        setFisica_juridicaTipo(CadastroFisicoJuridico.values()[fisica_juridica]);
    }

    public Integer getFisica_juridicaInteger() {
        return getFisica_juridicaTipo().ordinal();
    }

    public void ValidaCnpj_cpf() throws Exception {
        // Outside the BROWSING state the method returns without checking anything and without
        // calling OnChange.
        if (getState() == BaseCadastroState.BROWSING) {
            Log.d("[CADASTRO]","Valida CNPJ/CPF");
            String cnpjcpfs = getCnpjCPF();
            // A missing document is reported with the same generic message as a document of the
            // wrong length.
            if (cnpjcpfs == null) {
                throw new FuturaException(R.string.cnpj_cpf_invalido);
            }

            // Length is measured after trimming and removing the mask, so a formatted value is
            // classified by the characters that remain.
            cnpjcpfs = Formatadores.getInstance().removeMascara(cnpjcpfs.trim()).trim();
            // Eleven characters are checked as a CPF, fourteen as a CNPJ, and any other length is
            // rejected before the type checks below.
            switch (cnpjcpfs.length()) {
                case 11:
                    if (!CPFValidator.getInstance().validaCpf(cnpjcpfs)) {
                        throw new FuturaException(R.string.cpf_invalido);
                    }
                    break;
                case 14:
                    if (!CNPJValidator.getInstance().validaCnpj(cnpjcpfs)) {
                        throw new FuturaException(R.string.cnpj_invalido);
                    }
                    break;
                default:
                    throw new FuturaException(R.string.cnpj_cpf_invalido);
            }

            // A document can pass its own digit check and still fail here: a valid 11-character
            // CPF on a JURIDICO record throws the legal-person message.
            if (getFisica_juridicaTipo() == CadastroFisicoJuridico.JURIDICO && cnpjcpfs.length() != 14) {
                throw new FuturaException(R.string.pessoa_juridia_cnpj_valido);
            }
            if (getFisica_juridicaTipo() == CadastroFisicoJuridico.FISICO && cnpjcpfs.length() != 11) {
                throw new FuturaException(R.string.pessoa_fisica_cpf_valido);
            }
            if (OnChange != null) {
                OnChange.onChange();
            }
        }
    }


    public Date getData_cadastro() {
        return Data_cadastro.get();
    }

    public void setData_cadastro(Date data_cadastro) {
        Data_cadastro.set(data_cadastro);
    }

    public Date getData_admissao() {
        return Data_admissao.get();
    }

    public void setData_admissao(Date data_cadastro) {
        Data_admissao.set(data_cadastro);
    }

    public Integer getRepn_horario() {
        return repn_horario.get();
    }

    public void setRepn_horario(Integer repn_horario) {
        this.repn_horario.set(repn_horario);
    }

    public Cadastro.OnChangeCpfCnpj getOnChange() {
        return OnChange;
    }

    public void setOnChange(Cadastro.OnChangeCpfCnpj onChange) {
        OnChange = onChange;
    }
}
