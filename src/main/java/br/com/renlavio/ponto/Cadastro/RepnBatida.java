/*
 * Maps one row of the repn_batida table to an object. Each field is wrapped in a TrackableField
 * and described to the ORM by an @ORMField annotation, while BaseCadastro supplies state such as
 * getState. Plain getters and setters read and write the wrapped values. The *Integer accessors
 * translate between foreign-key ids and the related records, or between enum ordinals and enum
 * constants. The foreign-key setters load data into the related object already held, so they
 * depend on the constructor's non-null defaults.
 */
package br.com.renlavio.ponto.Cadastro;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import java.sql.Time;
import java.util.Date;

@ORMTable(TableName = "repn_batida")
public class RepnBatida extends BaseCadastro {

    @ORMField(
            FieldName = "_id",
            PrimaryKey = true,
            Tipo = ORMField.BaseDadosFieldTipo.INTEGER
    )
    TrackableField<Integer> Id;

    @ORMField(
            FieldName = "fk_funcionario",
            ForeignKey = true,
            Tipo = ORMField.BaseDadosFieldTipo.INTEGER
    )
    TrackableField<CadastroPontoFuncionario> Funcionario;

    @ORMField(
            FieldName = "fk_rep",
            ForeignKey = true,
            Tipo = ORMField.BaseDadosFieldTipo.INTEGER
    )
    TrackableField<Repn> REP;

    @ORMField(
            FieldName = "data",
            Tipo = ORMField.BaseDadosFieldTipo.DATE
    )
    TrackableField<Date> Data;

    @ORMField(
            FieldName = "hora",
            Tipo = ORMField.BaseDadosFieldTipo.TIME
    )
    TrackableField<Time> Hora;

    @ORMField(
            FieldName = "status",
            Tipo = ORMField.BaseDadosFieldTipo.ENUM
    )
    TrackableField<RepBatidaStatus> Status;

    @ORMField(
            FieldName = "tipo",
            Tipo = ORMField.BaseDadosFieldTipo.ENUM
    )
    TrackableField<RepBatidaTipo> Tipo;

    @ORMField(
            FieldName = "data_ref",
            Tipo = ORMField.BaseDadosFieldTipo.DATE
    )
    TrackableField<Date> DataRef;

    @ORMField(
            FieldName = "localizacao_latitude",
            Tipo = ORMField.BaseDadosFieldTipo.STRING,
            Tamanho = 50
    )
    TrackableField<String> LocalizacaoLatitude;

    @ORMField(
            FieldName = "localizacao_longitude",
            Tipo = ORMField.BaseDadosFieldTipo.STRING,
            Tamanho = 50
    )
    TrackableField<String> LocalizacaoLongitude;

    /**
     * Self is the only field flagged CaseSensitive, and its Tamanho is far above the 50 to 500
     * used by the other string columns.
     */
    @ORMField(
            FieldName = "self",
            Tipo = ORMField.BaseDadosFieldTipo.STRING,
            Tamanho = 999999999,
            CaseSensitive = true
    )
    TrackableField<String> Self;

    @ORMField(
            FieldName = "nsr_mobile",
            Tipo = ORMField.BaseDadosFieldTipo.STRING,
            Tamanho = 150
    )
    TrackableField<String> NsrMobile;

    @ORMField(
            FieldName = "modo",
            Tipo = ORMField.BaseDadosFieldTipo.ENUM
    )
    TrackableField<TipoRep> Modo;

    @ORMField(
            FieldName = "modo_mobile",
            Tipo = ORMField.BaseDadosFieldTipo.ENUM
    )
    TrackableField<ModoMobileTipo> ModoMobile;

    @ORMField(
            FieldName = "enviar_email",
            Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN
    )
    TrackableField<Boolean> EnviarEmail;


    @ORMField(
            FieldName = "fuso_marcacao",
            Tipo = ORMField.BaseDadosFieldTipo.INTEGER
    )
    TrackableField<Integer> FusoMarcacao;

    @ORMField(
            FieldName = "identificacao_coletor",
            Tipo = ORMField.BaseDadosFieldTipo.STRING,
            Tamanho = 50
    )
    TrackableField<String> IdentificacaoColetor;


    @ORMField(
            FieldName = "fk_empresa",
            ForeignKey = true,
            Tipo = ORMField.BaseDadosFieldTipo.INTEGER
    )
    TrackableField<CadastroPontoEmpresa> Empresa;

    @ORMField(
            FieldName = "end_prestacao_servico",
            Tipo = ORMField.BaseDadosFieldTipo.STRING,
            Tamanho = 500
    )
    TrackableField<String> EndPrestacaoServico;

    @ORMField(
            FieldName = "justificativa",
            Tipo = ORMField.BaseDadosFieldTipo.STRING,
            Tamanho = 500
    )
    TrackableField<String> Justificativa;

    TrackableField<String> PIS;

    public enum TipoRep {
        NORMAL,
        MOBILE,
        PONTO_PESSOAL
    }

    /**
     * toString returns the Portuguese label instead of the constant name, so string concatenation
     * or any caller of toString shows, for example, "Cadastro Manual" while name() still gives
     * CADASTRO_MANUAL.
     */
    public enum RepBatidaStatus
    {
        ORIGINAL          ("Original"),
        CADASTRO_MANUAL   ("Cadastro Manual"),
        ORIGINAL_CANCELADO("Original Cancelado/Não Utilizado"),
        CADASTRO_MANUAL_CANCELADO   ("Cadastro Manual - Cancelado");

        String mString;

        RepBatidaStatus(String s) { mString = s; }

        @Override
        public String toString()
        {
            return mString;
        }
    }

    /**
     * As with RepBatidaStatus, toString yields the label; the ordinal order here is also what
     * getTipoInteger and setTipoInteger exchange, from NORMAL = 0 to ATESTADO = 4.
     */
    public enum RepBatidaTipo
    {
        NORMAL("Normal"),
        AFASTAMENTO("Desativado ( Afastamento )"),
        FERIAS("Desativado ( Férias )"),
        OUTROS("Outros"),
        ATESTADO("Atestado");
        String mString;

        RepBatidaTipo(String s) { mString = s; }

        @Override
        public String toString()
        {
            return mString;
        }
    };

    public enum ModoMobileTipo {
        CODIGO,
        DIGITAL,
        RECONHECIMENTO_FACIAL,
        APLICATIVO_PESSOAL,
    }



    /**
     * Every field gets a TrackableField, so no getter dereferences null. Data and Hora each read
     * the clock separately at construction, and the defaults are Status ORIGINAL, Tipo NORMAL,
     * Modo MOBILE and ModoMobile CODIGO. Funcionario, REP and Empresa start as new objects rather
     * than null, which the *Integer setters rely on when they call LoadDB on them.
     */
    public RepnBatida()
    {
        Id = new TrackableField<>(0);
        Funcionario = new TrackableField<>(new CadastroPontoFuncionario());
        REP = new TrackableField<>(new Repn());
        Data = new TrackableField<>(new Date());
        Hora = new TrackableField<>(new Time(new Date().getTime()));
        Status = new TrackableField<>(RepBatidaStatus.ORIGINAL);
        Tipo = new TrackableField<>(RepBatidaTipo.NORMAL);
        DataRef = new TrackableField<>(null);
        LocalizacaoLatitude = new TrackableField<>(null);
        LocalizacaoLongitude = new TrackableField<>(null);
        Self = new TrackableField<>(null);
        NsrMobile = new TrackableField<>(null);
        Modo = new TrackableField<>(TipoRep.MOBILE);
        ModoMobile = new TrackableField<>(ModoMobileTipo.CODIGO);
        EnviarEmail = new TrackableField<>(false);
        FusoMarcacao = new TrackableField<>(0);
        IdentificacaoColetor = new TrackableField<>(null);
        Empresa = new TrackableField<>(new CadastroPontoEmpresa());
        EndPrestacaoServico = new TrackableField<>(null);
        Justificativa = new TrackableField<>(null);
        PIS = new TrackableField<>(null);
    }

    public String getPIS() {
        return PIS.get();
    }

    public void setPIS(String PIS) {
        this.PIS.set(PIS);
    }























    public Integer getId()
    {
        return Id.get();
    }
    public void setId(Integer value)
    {
        Id.set(value);
    }

    public CadastroPontoFuncionario getFuncionario()
    {
        return Funcionario.get();
    }
    public void setFuncionario(CadastroPontoFuncionario Funcionario)
    {
        this.Funcionario.set(Funcionario);
    }

    /**
     * Returns null both when no employee is held and when its id is 0, so an employee that was
     * never loaded reads as null rather than 0.
     */
    public Integer getFuncionarioInteger()
    {
        if ((Funcionario.get()!= null) && (Funcionario.get().getId() != 0))
            return Funcionario.get().getId();

        return null;
    }

    /**
     * Loads the row into the employee object already held instead of replacing it through set. It
     * throws a NullPointerException if setFuncionario(null) was called earlier, and a plain
     * Exception when LoadDB reports false.
     */
    public void setFuncionarioInteger(Integer value) throws Exception
    {
        if (!this.Funcionario.get().LoadDB(value))
            throw new Exception("Funcionário não encontrado");
    }

    public Repn getREP()
    {
        return REP.get();
    }
    public void setREP(Repn REP)
    {
        this.REP.set(REP);
    }

    /**
     * Both formatted getters delegate to the shared Formatadores instance and read the current
     * Data or Hora value at call time.
     */
    public String getDataFormatada() {
        return Formatadores.getInstance().formataData(Data.get());
    }

    public String getHoraFormatada() {
        return Formatadores.getInstance().formataHora(Hora.get());
    }

    /**
     * Same rule as getFuncionarioInteger: an absent REP or an id of 0 gives null.
     */
    public Integer getREPInteger()
    {
        if ( (REP.get() != null) &&
             (REP.get().getId() != 0)
                )
            return REP.get().getId();
        else
            return null;

    }

    /**
     * Like setFuncionarioInteger, it fills the held Repn in place and throws when LoadDB returns
     * false.
     */
    public void setREPInteger(Integer value) throws Exception
    {
        if (!this.REP.get().LoadDB(value))
            throw new Exception("REP não encontrado!");
    }

    public Date getData()
    {
        return Data.get();
    }

    public void setData(Date Data)
    {
        this.Data.set(Data);
    }

    public Time getHora()
    {
        return Hora.get();
    }

    public void setHora(Time Hora)
    {
        this.Hora.set(Hora);
    }

    public RepBatidaStatus getStatus() { return Status.get(); }

    public void setStatus(RepBatidaStatus status) { this.Status.set(status); }

    public RepBatidaTipo getTipo() { return this.Tipo.get(); }

    public void setTipo(RepBatidaTipo Tipo) { this.Tipo.set(Tipo); }

    /**
     * The value is the enum ordinal, so inserting or reordering RepBatidaTipo constants changes
     * what any stored number means. For example, FERIAS gives 2.
     */
    public Integer getTipoInteger()
    {
        return this.Tipo.get().ordinal();
    }

    /**
     * The value indexes values() directly: 4 gives ATESTADO, anything outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException, and null throws NullPointerException on unboxing.
     */
    public void setTipoInteger(Integer value)
    {
        this.Tipo.set(RepBatidaTipo.values()[value]);
    }

    public Date getDataRef() { return DataRef.get(); }

    public void setDataRef(Date DataRef) { this.DataRef.set(DataRef); }

    public String getLocalizacaoLatitude() { return LocalizacaoLatitude.get(); }

    public void setLocalizacaoLatitude(String LocalizacaoLatitude) { this.LocalizacaoLatitude.set(LocalizacaoLatitude); }

    public String getLocalizacaoLongitude() { return LocalizacaoLongitude.get(); }

    public void setLocalizacaoLongitude(String localizacaoLongitude) { this.LocalizacaoLongitude.set(localizacaoLongitude); }

    public String getSelf() { return Self.get(); }

    public void setSelf(String Self) { this.Self.set(Self); }

    public String getNsrMobile() { return this.NsrMobile.get(); }

    public void setNsrMobile(String NsrMobile) { this.NsrMobile.set(NsrMobile); }

    public TipoRep getModo() { return this.Modo.get(); }

    public void setModo(TipoRep Modo) { this.Modo.set(Modo); }

    /**
     * Ordinal of TipoRep: NORMAL 0, MOBILE 1, PONTO_PESSOAL 2.
     */
    public Integer getModoInteger()
    {
        return Modo.get().ordinal();
    }

    /**
     * Same range rule as setTipoInteger; only 0 to 2 are valid.
     */
    public void setModoInteger(Integer value)
    {
        Modo.set(TipoRep.values()[value]);
    }

    public ModoMobileTipo getModoMobile() { return this.ModoMobile.get(); }

    public void setModoMobile(ModoMobileTipo ModoMobile) { this.ModoMobile.set(ModoMobile); }

    /**
     * Ordinal of ModoMobileTipo, for example RECONHECIMENTO_FACIAL gives 2.
     */
    public Integer getModoMobileInteger()
    {
        return ModoMobile.get().ordinal();
    }

    /**
     * Valid values are 0 to 3; others throw ArrayIndexOutOfBoundsException.
     */
    public void setModoMobileInteger(Integer value) { ModoMobile.set(ModoMobileTipo.values()[value]); }

    // NSR mobile: UUID followed by the first six digits of the UUID modulo 11
    public void generateUUID()
    {
        String self = FuncoesUteis.GetUUID();
        // The first six characters of getNumber's result are parsed as a long, so a result shorter
        // than six characters throws StringIndexOutOfBoundsException and non-digits throw
        // NumberFormatException. For 123456, 123456 % 11 = 3, so NsrMobile becomes the UUID
        // followed by "-3". The check part is always between 0 and 10.
        setNsrMobile(self+"-"+Long.valueOf(FuncoesUteis.getNumber(self).substring(0, 6))%11);
    }

    public Boolean getEnviarEmail() { return EnviarEmail.get(); }

    public void setEnviarEmail(Boolean EnviarEmail) { this.EnviarEmail.set(EnviarEmail); }

    public Integer getFusoMarcacao() { return FusoMarcacao.get(); }

    public void setFusoMarcacao(Integer FusoMarcacao) { this.FusoMarcacao.set(FusoMarcacao); }

    public String getIdentificacaoColetor() { return IdentificacaoColetor.get(); }

    public void setIdentificacaoColetor(String IdentificacaoColetor) {this.IdentificacaoColetor.set(IdentificacaoColetor); }

    public CadastroPontoEmpresa getEmpresa()
    {
        return Empresa.get();
    }
    public void setEmpresa(CadastroPontoEmpresa Empresa)
    {
        this.Empresa.set(Empresa);
    }

    /**
     * Same null-for-0 rule as the other foreign-key getters.
     */
    public Integer getEmpresaInteger()
    {
        if ((Empresa.get()!= null) && (Empresa.get().getId() != 0))
            return Empresa.get().getId();

        return null;
    }

    /**
     * Fills the held company from the database. A missing row always raises ExceptionRes. A found
     * company that fails the chk flag or is not ATIVO is rejected only outside LOADING; while
     * loading, that company is kept as loaded.
     */
    public void setEmpresaInteger(Integer value) throws Exception
    {
        try
        {
            if (!this.Empresa.get().LoadDB(value))
            {
                throw new ExceptionRes(R.string.empresa_nao_encontrada);
            } else {
                // A company passes only when getChk_empresa is true and its status is ATIVO.
                // Either condition failing leads to the rejection below.
                if (!this.Empresa.get().getChk_empresa() || (this.Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO))
                {
                    if (getState() != BaseCadastroState.LOADING)
                    {
                        // LoadDB(0) is called on the held company before throwing, so the object
                        // does not keep the rejected company's data after the failure.
                        this.Empresa.get().LoadDB(0);
                        throw new ExceptionRes(R.string.empresa_nao_encontrada);
                    }
                }
            }

        } catch (Exception Err) {
            // The catch receives both the ExceptionRes raised above and any failure inside LoadDB.
            // Outside LOADING the same exception is rethrown after logging, so callers still see
            // the empresa_nao_encontrada message.
            Log.e("RepnBatida", "Erro ao carregar Empresa",Err);
            // while loading from the database the error is only logged
            if (getState() != BaseCadastroState.LOADING)
                throw Err;
        }
    }

    public String getEndPrestacaoServico() { return EndPrestacaoServico.get(); }

    public void setEndPrestacaoServico(String EndPrestacaoServico) {this.EndPrestacaoServico.set(EndPrestacaoServico); }

    public String getJustificativa() { return Justificativa.get(); }

    public void setJustificativa(String Justificativa) {this.Justificativa.set(Justificativa); }

}
