/*
 * Holds one persisted device record for the "repn" table. It stores communication settings (mode,
 * serial port, MAC address, IP and TCP port), model and status, web credentials, mobile punch
 * options, Bluetooth printer choice, linked company, e-mail and service-address records, and time
 * zone. Every column is a TrackableField annotated with ORMField, and the getters and setters read
 * and write through that wrapper. Enum columns also get Integer accessors that work by ordinal.
 * setEmpresaInteger loads the linked company and may clear the service address.
 * setFusoHorarioInteger keeps the daylight-saving flag consistent and notifies an optional
 * listener. Validar requires an admin password, and SetDefault fills the device serial and the
 * mobile defaults.
 */
package br.com.renlavio.ponto.Cadastro;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.R;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.InfoUtility;

import melbeTec.bluetooth.BluetoothPrinterBuilder;

import java.util.Date;

/**
 * Each field initializer is the value a new instance starts with before any load. SetDefault later
 * re-applies several of these and also sets the serial.
 */
@ORMTable(TableName = "repn")
public class Repn extends BaseCadastro {



    /**
     * The constant order is part of the contract: getModoInteger and setModoInteger pass the
     * ordinal, so ONLINE travels as 1 and ON_OFF_CTRL as 3.
     */
    public enum ModoComunicacao {
        OFFLINE,
        ONLINE,
        ON_OFF,
        ON_OFF_CTRL
    }

    /**
     * toString returns the display label instead of the constant name, so any list that renders
     * the enum directly shows the label. The ordinal is used by the Integer accessors, so
     * inserting a constant shifts every later model's number.
     */
    public enum REPModelo {
        HENRY("Orion 6 - Henry"),
        DIMEP_MP("MiniPrint II - Dimep"),
        ID_DATA("ID REP - ID Data"),
        GERTEC("Gertec MarquePonto"),
        CONTROL_ID("Control ID"),
        GERTEC_G3("Gertec G3"),
        HENRY_HEXA("Henry Hexa");

        String mName;

        REPModelo(String valor) {
            mName = valor;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Accessed both directly and by ordinal through setStatusInteger, where ATIVO is 0 and INATIVO
     * is 1.
     */
    public enum RepStatus {
        ATIVO,
        INATIVO
    }

    /**
     * New records start with ONZE_CARACTERES, which is ordinal 0 for getCaracteresPisInteger.
     */
    public enum REPCaracteresPis {
        ONZE_CARACTERES,
        DOZE_CARACTERES
    }

    /**
     * The identifier starts at 1 rather than 0. The related-record accessors in this class treat 0
     * as "no record", but that convention is not applied to this field.
     */
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<>(1);

    @ORMField(FieldName = "log", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Logs = new TrackableField<>(0);
    @ORMField(FieldName = "modo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<ModoComunicacao> Modo = new TrackableField<>(ModoComunicacao.OFFLINE);

    @ORMField(FieldName = "descricao", Tamanho = 30, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao = new TrackableField<>(null);

    @ORMField(FieldName = "porta", Tamanho = 8, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Porta = new TrackableField<>(null);

    @ORMField(FieldName = "macaddress", Tamanho = 20, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> MacAddress = new TrackableField<>(null);

    @ORMField(FieldName = "modelo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<REPModelo> Modelo = new TrackableField<>(REPModelo.HENRY);

    @ORMField(FieldName = "tcpport", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> TcpPort = new TrackableField<>(3000);

    @ORMField(FieldName = "ip", Tamanho = 20, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Ip = new TrackableField<>(null);

    @ORMField(FieldName = "nfabricacao", Tamanho = 17, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> NFabricacao = new TrackableField<>(null);

    /**
     * Holds a loaded company object rather than a bare id, while the column is an integer.
     * getEmpresaInteger and setEmpresaInteger translate between the two.
     */
    @ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<CadastroPontoEmpresa> Empresa = new TrackableField<>(new CadastroPontoEmpresa());

    @ORMField(FieldName = "nsr", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Nsr = new TrackableField<>(0);
    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<RepStatus> Status = new TrackableField<>(RepStatus.ATIVO);

    /**
     * Defaults to the moment the instance was constructed, not to null.
     */
    @ORMField(FieldName = "data_sincronizar", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> DataSincronizar = new TrackableField<>(new Date());

    @ORMField(FieldName = "usuario_web", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> UsuarioWeb = new TrackableField<>(null);

    @ORMField(FieldName = "senha_web", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> SenhaWeb = new TrackableField<>(null);

    @ORMField(FieldName = "cpf_responsavel", Tamanho = 14, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> CpfResponsavel = new TrackableField<>(null);

    @ORMField(FieldName = "masterkey", Tamanho = 255, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> MasterKey = new TrackableField<>(null);

    @ORMField(FieldName = "caracteres_pis", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<REPCaracteresPis> CaracteresPis = new TrackableField<>(REPCaracteresPis.ONZE_CARACTERES);


    /**
     * toString returns the label, so getRepTipoStr yields "Mobile" for MOBILE. The field and
     * SetDefault both default to MOBILE.
     */
    public enum RepTipoTipo {
        REP("Rep"),
        MOBILE("Mobile");

        String mString;

        RepTipoTipo(String valor) {
            mString = valor;
        }

        @Override
        public String toString() {
            return mString;
        }
    }

    @ORMField(FieldName = "rep_tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<RepTipoTipo> RepTipo =  new TrackableField<>(RepTipoTipo.MOBILE);

    /**
     * Marked CaseSensitive, so its letter case is kept as given. SetDefault overwrites it with the
     * serial number reported by the running device.
     */
    @ORMField(FieldName = "serial", Tamanho = 30, Tipo = ORMField.BaseDadosFieldTipo.STRING, CaseSensitive = true)
    TrackableField<String> Serial =  new TrackableField<>(null);

    /**
     * SIMNAO_D_ENUMERADO columns map a Boolean flag. The mobile flags here default to false except
     * the sound effect flag, which starts true.
     */
    @ORMField(FieldName = "mobile_captura_gps", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileCapturaGps = new TrackableField<>(false);

    @ORMField(FieldName = "mobile_batida_senha", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileBatidaSenha = new TrackableField<>(false);

    @ORMField(FieldName = "mobile_batida_recon_facial", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileBatidaReconFacial = new TrackableField<>(false);

    @ORMField(FieldName = "mobile_efeito_sonoro", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileEfeitoSonoro = new TrackableField<>(true);

    /**
     * Constants run from highest to lowest, so the ordinal is the reverse of the label. For
     * example, setMobileTempoContadorInteger(2) selects TMP_3 with label "3", and the default
     * TMP_0 has ordinal 5.
     */
    public enum RepTempoContador {
        TMP_5("5"),
        TMP_4("4"),
        TMP_3("3"),
        TMP_2("2"),
        TMP_1("1"),
        TMP_0("0");

        String mString;

        RepTempoContador(String valor) {
            mString = valor;
        }

        @Override
        public String toString() {
            return mString;
        }
    }

    @ORMField(FieldName = "mobile_tempo_contador", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<RepTempoContador> MobileTempoContador =  new TrackableField<>(RepTempoContador.TMP_0);

    /**
     * NORMAL, the default, has ordinal 1. CRITERIOSA is 0 and BAIXA is 2.
     */
    public enum RepModoVerificacao {
        CRITERIOSA("Criteriosa"),
        NORMAL("Normal"),
        BAIXA("Baixa");

        String mString;

        RepModoVerificacao(String valor) {
            mString = valor;
        }

        @Override
        public String toString() {
            return mString;
        }
    }

    @ORMField(FieldName = "mobile_modo_verifica", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<RepModoVerificacao> MobileModoVerificacao =  new TrackableField<>(RepModoVerificacao.NORMAL);

    @ORMField(FieldName = "mobile_batida_nfc", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileBatidaNFC = new TrackableField<>(false);

    @ORMField(FieldName = "mobile_batida_digital", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileBatidaDigital = new TrackableField<>(false);

    @ORMField(FieldName = "mobile_captura_self", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileCapturaSelf = new TrackableField<>(false);

    @ORMField(FieldName = "mobile_imprime", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileImprime = new TrackableField<>(false);

    @ORMField(FieldName = "mobile_email_confirmacao", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> MobileEmailConfirmacao = new TrackableField<>(false);

    /**
     * Holds a loaded Email object. setEmailConfigInteger reloads this same instance by id instead
     * of replacing it.
     */
    @ORMField(FieldName = "fk_email_config", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Email> EmailConfig = new TrackableField<>(new Email());

    @ORMField(FieldName = "tipocom", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> TipoCom = new TrackableField<>(0);
    /**
     * Limited to 4 characters and stored case-sensitive. Validar rejects null or empty values, so
     * a record cannot pass validation without it.
     */
    @ORMField(CaseSensitive = true, FieldName = "senha_admin", Tamanho = 4, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> SenhaAdmin = new TrackableField<>(null);

    @ORMField(FieldName = "utiliza_ponto_offline", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> UtilizaPontoOffline = new TrackableField<>(false);
    @ORMField(FieldName = "utiliza_batida_cartao", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> UtilizaBatidaCartao = new TrackableField<>(false);


    /**
     * Unlike most columns, these two printer fields are private. The type is read and written
     * either directly or by ordinal.
     */
    @ORMField(FieldName = "impressora_bluetooth_tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<BluetoothPrinterBuilder.BluetoothPrinterType> ImpressoraBluetoothTipo = new TrackableField<>(BluetoothPrinterBuilder.BluetoothPrinterType.GENERIC_TEXT);
    @ORMField(FieldName = "impressora_bluetooth_nome", Tamanho = 100, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    private TrackableField<String> ImpressoraBluetoothNome = new TrackableField<>("");

    /**
     * Cleared by setEmpresaInteger whenever the linked company changes or is reset, so a service
     * address never stays attached to a different company.
     */
    @ORMField(FieldName = "fk_end_prestacao_servico", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<CadastroPontoEndereco> EndPrestacaoServico = new TrackableField<>(new CadastroPontoEndereco());

    /**
     * AUTOMATICO is ordinal 0 and is the only constant setFusoHorarioInteger treats as non-manual.
     * Every other zone counts as a manual choice.
     */
    public enum RepFusoHorario {
        AUTOMATICO("Padrão (GMT-3) (Horário de verão automático)"),
        FERNANDO_NORONHA("Horário Padrão de Fernando de Noronha (GMT-2)"),
        BRASILIA("Horário Padrão de Brasília (GMT-3)"),
        AMAZONAS("Horário Padrão do Amazonas (GMT-4)"),
        ACRE("Horário Padrão do Acre (GMT-5)");

        String mString;

        RepFusoHorario(String valor) {
            mString = valor;
        }

        @Override
        public String toString() {
            return mString;
        }
    }

    @ORMField(FieldName = "fuso_horario", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<RepFusoHorario> FusoHorario = new TrackableField<>(RepFusoHorario.AUTOMATICO);

    /**
     * setFusoHorarioInteger forces this to false when AUTOMATICO is chosen. setHorarioVerao and
     * setFusoHorario do not enforce that.
     */
    @ORMField(FieldName = "horario_verao", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_D_ENUMERADO)
    TrackableField<Boolean> HorarioVerao = new TrackableField<>(false);

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        this.Id.set(id);
    }

    public ModoComunicacao getModo() {
        return Modo.get();
    }

    public void setModo(ModoComunicacao modo) {
        this.Modo.set(modo);
    }

    /**
     * Returns the ordinal of the current mode, for example ON_OFF gives 2.
     */
    public Integer getModoInteger(){
        return Modo.get().ordinal();
    }
    /**
     * Indexes values() directly. An ordinal outside 0..3 throws ArrayIndexOutOfBoundsException,
     * and a null argument fails when it is unboxed.
     */
    public void setModoInteger(Integer ordinal){
        this.Modo.set(ModoComunicacao.values()[ordinal]);
    }

    public String getDescricao() {
        return Descricao.get();
    }

    public void setDescricao(String descricao) {
        this.Descricao.set(descricao);
    }

    public String getPorta() {
        return Porta.get();
    }

    public void setPorta(String porta) {
        this.Porta.set(porta);
    }

    public String getMacAddress() {
        return MacAddress.get();
    }

    public void setMacAddress(String macAddress) {
        this.MacAddress.set(macAddress);
    }

    public REPModelo getModelo() {
        return Modelo.get();
    }

    public void setModelo(REPModelo modelo) {
        this.Modelo.set(modelo);
    }

    /**
     * Same ordinal convention as the mode, for example GERTEC_G3 gives 5.
     */
    public Integer getModeloInteger(){
        return Modelo.get().ordinal();
    }

    /**
     * Valid ordinals are 0..6. Anything else throws, because nothing catches the index error here.
     */
    public void setModeloInteger(Integer ordinal){
        this.Modelo.set(REPModelo.values()[ordinal]);
    }

    public Integer getTcpPort() {
        return TcpPort.get();
    }

    public void setTcpPort(Integer tcpPort) {
        this.TcpPort.set(tcpPort);
    }

    public String getIp() {
        return Ip.get();
    }

    public void setIp(String ip) {
        this.Ip.set(ip);
    }

    public String getNFabricacao() {
        return NFabricacao.get();
    }

    public void setNFabricacao(String NFabricacao) {
        this.NFabricacao.set(NFabricacao);
    }

    /**
     * Returns null both when no company object is held and when its id is 0, so callers see a
     * single "none" value. This matches setEmpresaInteger, which treats null and 0 the same way.
     */
    public Integer getEmpresaInteger() {
        if (Empresa.get() == null || Empresa.get().getId() == 0) {
            return null;
        } else {
            return Empresa.get().getId();
        }
    }

    public BluetoothPrinterBuilder.BluetoothPrinterType getImpressoraBluetoothTipo() {
        return ImpressoraBluetoothTipo.get();
    }

    /**
     * Returns the printer type's ordinal. The paired setter indexes the library enum's values()
     * with it.
     */
    public Integer getImpressoraBluetoothTipoInteger() {
        return ImpressoraBluetoothTipo.get().ordinal();
    }

    public void setImpressoraBluetoothTipoInteger(Integer impressoraBluetoothTipo) {
        this.ImpressoraBluetoothTipo.set(BluetoothPrinterBuilder.BluetoothPrinterType.values()[impressoraBluetoothTipo]);
    }

    public void setImpressoraBluetoothTipo(BluetoothPrinterBuilder.BluetoothPrinterType impressoraBluetoothTipo) {
        this.ImpressoraBluetoothTipo.set(impressoraBluetoothTipo);
    }

    public String getImpressoraBluetoothNome() {
        return ImpressoraBluetoothNome.get();
    }

    public void setImpressoraBluetoothNome(String impressoraBluetoothNome) {
        this.ImpressoraBluetoothNome.set(impressoraBluetoothNome);
    }

    public Integer getImpressoraBluetooth() {
        return 0;
    }

    public void setImpressoraBluetooth(Integer impressoraBluetooth) {

    }

    public Integer getLog() {
        return Logs.get();
    }

    public void setLog(Integer logs) {
        this.Logs.set(logs);
    }

    public String getSenhaAdmin() {
        return SenhaAdmin.get();
    }

    /**
     * Runs the parent validation first, then requires a non-blank admin password. The message
     * comes from a string resource and is thrown as a plain Exception.
     */
    @Override
    public void Validar() throws Exception {
        super.Validar();
        if(getSenhaAdmin() == null || getSenhaAdmin().equals("")){
            throw new Exception(FuncoesUteis.getString(R.string.informe_senha_admin));
        }
    }

    public String getSenhaAdminDecriptografada() {
        return SenhaAdmin.get();
    }

    public void setSenhaAdmin(String senhaAdmin) {
        this.SenhaAdmin.set(senhaAdmin);
    }

    /**
     * Loads the company by id into the held object and keeps the service address consistent with
     * it. Inside the try, every failure is logged and is rethrown only outside the LOADING state.
     */
    public void setEmpresaInteger(Integer integer) throws Exception {
        try {
            // Null and 0 both mean "no company". Loading id 0 resets both the company and the
            // service-address objects, and the method returns before any lookup.
            if (integer == null || integer == 0) {
                Empresa.get().LoadDB(0);
                EndPrestacaoServico.get().LoadDB(0);
                return;
            }

            // Captures the previous company id before LoadDB overwrites the object, so the
            // comparison further down can tell whether the company changed.
            Integer empresaOld = Empresa.get().getId();
            if (!Empresa.get().LoadDB(integer)) throw new ExceptionRes(R.string.empresa_nao_encontrada);
            // A company that is not flagged by getChk_empresa, or is not ATIVO, is unloaded
            // together with the service address. While the record itself is in the LOADING state,
            // the stored company is kept even if inactive.
            if (!(Empresa.get().getChk_empresa() && Empresa.get().getStatus() == TiposCadastro.CadastroStatus.ATIVO) &&
                getState() != BaseCadastroState.LOADING) {
                Empresa.get().LoadDB(0);
                EndPrestacaoServico.get().LoadDB(0);
            }

            // The ternary yields an int, so this is a numeric comparison with a null old id
            // counted as 0. Example: old company 5, new 7, address 12 gives 5 != 7, so the address
            // is cleared. Reloading company 5 leaves it untouched.
            if ((empresaOld == null ? 0 : empresaOld) != integer
                && getEndPrestacaoServicoInteger() != null && getEndPrestacaoServicoInteger() != 0) {
                setEndPrestacaoServicoInteger(null);
            }

        } catch (Exception ex) {
            // Logged in every state. Rethrowing is skipped during LOADING, so a bad or missing
            // company does not abort loading the whole record.
            Log.e("Cadastro", "Erro ao carregar Empresa", ex);
            if (getState() != BaseCadastroState.LOADING)
                throw ex;
        }
    }

    public Boolean getUtilizaPontoOffline() {
        return UtilizaPontoOffline.get();
    }

    public void setUtilizaPontoOffline(Boolean utilizaPontoOffline) {
        this.UtilizaPontoOffline.set(utilizaPontoOffline);
    }

    public Boolean getUtilizaBatidaCartao() {
        return UtilizaBatidaCartao.get();
    }

    public void setUtilizaBatidaCartao(Boolean utilizaBatidaCartao) {
        this.UtilizaBatidaCartao.set(utilizaBatidaCartao);
    }

    public Integer getNsr() {
        return Nsr.get();
    }

    public void setNsr(Integer nsr) {
        this.Nsr.set(nsr);
    }

    public RepStatus getStatus() {
        return Status.get();
    }

    public void setStatus(RepStatus status) {
        this.Status.set(status);
    }

    public Integer getStatusInteger(){
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer ordinal){
        this.Status.set(RepStatus.values()[ordinal]);
    }

    public Date getDataSincronizar() {
        return DataSincronizar.get();
    }

    public void setDataSincronizar(Date dataSincronizar) {
        this.DataSincronizar.set(dataSincronizar);
    }

    public String getUsuarioWeb() {
        return UsuarioWeb.get();
    }

    public void setUsuarioWeb(String usuarioWeb) {
        UsuarioWeb.set(usuarioWeb);
    }

    public String getSenhaWeb() {
        return SenhaWeb.get();
    }

    public void setSenhaWeb(String senhaWeb) {
        SenhaWeb.set(senhaWeb);
    }

    public String getCpfResponsavel() {
        return CpfResponsavel.get();
    }

    public void setCpfResponsavel(String cpfResponsavel) {
        this.CpfResponsavel.set(cpfResponsavel);
    }

    public String getMasterKey() {
        return MasterKey.get();
    }

    public void setMasterKey(String masterKey) {
        this.MasterKey.set(masterKey);
    }

    public REPCaracteresPis getCaracteresPis() {
        return CaracteresPis.get();
    }

    public void setCaracteresPis(REPCaracteresPis CaracteresPis) {
        this.CaracteresPis.set(CaracteresPis);
    }

    public Integer getCaracteresPisInteger(){
        return CaracteresPis.get().ordinal();
    }

    /**
     * Overloads setCaracteresPis by ordinal: 0 gives ONZE_CARACTERES, 1 gives DOZE_CARACTERES, and
     * other values throw.
     */
    public void setCaracteresPis(Integer ordinal){
        CaracteresPis.set(REPCaracteresPis.values()[ordinal]);
    }

    public RepTipoTipo getRepTipo() {
        return RepTipo.get();
    }

    public void setRepTipo(RepTipoTipo repTipo) {
        RepTipo.set(repTipo);
    }

    /**
     * Returns the display label, not the constant name.
     */
    public String getRepTipoStr() {
        return RepTipo.get().toString();
    }

    public Integer getRepTipoInteger(){
        return RepTipo.get().ordinal();
    }

    public void setRepTipoInteger(Integer ordinal){
       RepTipo.set(RepTipoTipo.values()[ordinal]);
    }

    public String getSerial() {
        return Serial.get();
    }

    public void setSerial(String serial) {
        Serial.set(serial);
    }

    public Boolean getMobileCapturaGps() {
        return MobileCapturaGps.get();
    }

    public void setMobileCapturaGps(Boolean capturaGps) {
        this.MobileCapturaGps.set(capturaGps);
    }

    public Boolean getMobileBatidaSenha() {
        return MobileBatidaSenha.get();
    }

    public void setMobileBatidaSenha(Boolean mobileBatidaSenha) {
        MobileBatidaSenha.set(mobileBatidaSenha);
    }

    public Boolean getMobileBatidaReconFacial() { return MobileBatidaReconFacial.get();  }

    public void setMobileBatidaReconFacial(Boolean mobileBatidaReconFacial) { MobileBatidaReconFacial.set(mobileBatidaReconFacial); }

    public Boolean getMobileEfeitoSonoro() { return MobileEfeitoSonoro.get(); }

    public void setMobileEfeitoSonoro(Boolean mobileEfeitoSonoro) { MobileEfeitoSonoro.set(mobileEfeitoSonoro); }

    public Boolean getMobileBatidaNFC() {
        return MobileBatidaNFC.get();
    }

    public void setMobileBatidaNFC(Boolean mobileBatidaNFC) {
        MobileBatidaNFC.set(mobileBatidaNFC);
    }

    public Boolean getMobileBatidaDigital() { return MobileBatidaDigital.get(); }

    public void setMobileBatidaDigital(Boolean mobileBatidaDigital) { MobileBatidaDigital.set(mobileBatidaDigital); }

    public Boolean getMobileCapturaSelf() {
        return MobileCapturaSelf.get();
    }

    public void setMobileCapturaSelf(Boolean capturaSelf) {
        this.MobileCapturaSelf.set(capturaSelf);
    }

    public Boolean getMobileImprime() {
        return MobileImprime.get();
    }

    public void setMobileImprime(Boolean imprime) {
        this.MobileImprime.set(imprime);
    }

    public Boolean getMobileEmailConfirmacao() {
        return MobileEmailConfirmacao.get();
    }

    public void setMobileEmailConfirmacao(Boolean mobileEmailConfirmacao) {
        this.MobileEmailConfirmacao.set(mobileEmailConfirmacao);
    }

    public Integer getTipoCom() {
        return TipoCom.get();
    }

    public void setTipoCom(Integer tipoCom) {
        this.TipoCom.set(tipoCom);
    }

    public Email getEmailConfig() {
        return EmailConfig.get();
    }

    public void setEmailConfig(Email emailConfig) {
        this.EmailConfig.set(emailConfig);
    }

    /**
     * Same convention as getEmpresaInteger: a missing object or id 0 both give null.
     */
    public Integer getEmailConfigInteger() {
        if (EmailConfig.get() == null || EmailConfig.get().getId() == 0) {
            return null;
        } else {
            return EmailConfig.get().getId();
        }
    }

    /**
     * Loads the id into the existing Email object. Errors are only printed and never propagated,
     * unlike setEmpresaInteger.
     */
    public void setEmailConfigInteger(Integer integer) {
        try {
            EmailConfig.get().LoadDB(integer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CadastroPontoEmpresa getEmpresa() {
        return Empresa.get();
    }

    public void setEmpresa(CadastroPontoEmpresa empresa) {
        Empresa.set(empresa);
    }

    public CadastroPontoEndereco getEndPrestacaoServico() {
        return EndPrestacaoServico.get();
    }

    public void setEndPrestacaoServico(CadastroPontoEndereco endPrestacaoServico) {
        EndPrestacaoServico.set(endPrestacaoServico);
    }

    /**
     * Returns null for a missing address or id 0. setEmpresaInteger uses this to decide whether
     * there is an address to clear.
     */
    public Integer getEndPrestacaoServicoInteger() {
        if(EndPrestacaoServico.get() == null || EndPrestacaoServico.get().getId() == 0){
            return null;
        }else{
            return EndPrestacaoServico.get().getId();
        }
    }

    /**
     * Reloads the held address object. Passing null, as setEmpresaInteger does, depends on how
     * LoadDB treats null, and any exception is printed and swallowed.
     */
    public void setEndPrestacaoServicoInteger(Integer integer) {
        try {
            EndPrestacaoServico.get().LoadDB(integer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RepFusoHorario getFusoHorario()  { return FusoHorario.get(); }

    public Integer getFusoHorarioInteger() {
        return FusoHorario.get().ordinal();
    }

    /**
     * Sets the zone by ordinal, clears daylight saving for AUTOMATICO, then notifies the listener
     * if one is registered. Example: 2 selects BRASILIA, isManual is true, HorarioVerao is left
     * unchanged, and the listener receives true. An invalid ordinal throws before any of this
     * happens.
     */
    public void setFusoHorarioInteger(Integer fusoHorario) {
        this.FusoHorario.set(RepFusoHorario.values()[fusoHorario]);
        boolean isManual = FusoHorario.get() != RepFusoHorario.AUTOMATICO;
        if(!isManual) {
            HorarioVerao.set(false);
        }
        if(onChangeFusoHorario != null) {
            onChangeFusoHorario.onChangeFusoHorario(isManual);
        }
    }

    public RepTempoContador getMobileTempoContador() {
        return MobileTempoContador.get();
    }

    public void setMobileTempoContador(RepTempoContador mobileTempoContador) {
        this.MobileTempoContador.set(mobileTempoContador);
    }

    public Integer getMobileTempoContadorInteger() {
        return MobileTempoContador.get().ordinal();
    }

    /**
     * An out-of-range ordinal is caught and printed, leaving the previous value in place. The mode
     * and model ordinal setters let the same error propagate.
     */
    public void setMobileTempoContadorInteger(Integer mobileTempoContador) {
        try {
            this.MobileTempoContador.set(RepTempoContador.values()[mobileTempoContador]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RepModoVerificacao getMobileModoVerificacao() {
        return MobileModoVerificacao.get();
    }

    public void setMobileModoVerificacao(RepModoVerificacao mobileModoVerificacao) {
        this.MobileModoVerificacao.set(mobileModoVerificacao);
    }

    public Integer getMobileModoVerificacaoInteger() {
        return MobileModoVerificacao.get().ordinal();
    }

    /**
     * Valid ordinals are 0..2. Any other value is printed and ignored, like the counter setter
     * above.
     */
    public void setMobileModoVerificacaoInteger(Integer mobileModoVerificacao) {
        try {
            this.MobileModoVerificacao.set(RepModoVerificacao.values()[mobileModoVerificacao]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain set: it neither clears HorarioVerao nor calls the listener, unlike
     * setFusoHorarioInteger.
     */
    public void setFusoHorario(RepFusoHorario fusoHorario) {
        FusoHorario.set(fusoHorario);
    }

    public Boolean getHorarioVerao() {
        return HorarioVerao.get();
    }

    public void setHorarioVerao(Boolean horarioVerao) {
        this.HorarioVerao.set(horarioVerao);
    }

    /**
     * Runs the parent defaults first, then reads the device serial through InfoUtility using the
     * application context. It resets type, sound, counter and verification to the same values
     * their field initializers use.
     */
    @Override
    public void SetDefault() {
        super.SetDefault();
        InfoUtility info = new InfoUtility(ApplicationContext.get());
        Serial.set(info.getDeviceSerieNumber());
        RepTipo.set(RepTipoTipo.MOBILE);
        MobileEfeitoSonoro.set(true);
        MobileTempoContador.set(RepTempoContador.TMP_0);
        MobileModoVerificacao.set(RepModoVerificacao.NORMAL);
    }

    /**
     * Null by default and called only from setFusoHorarioInteger, so direct enum sets go
     * unnoticed.
     */
    protected OnChangeFusoHorario onChangeFusoHorario = null;

    public void setOnChangeFusoHorario(OnChangeFusoHorario onChangeFusoHorario) {
        this.onChangeFusoHorario = onChangeFusoHorario;
    }

    /**
     * The argument is true when any zone other than AUTOMATICO is selected, and false otherwise.
     */
    public interface OnChangeFusoHorario {
        void onChangeFusoHorario(Boolean checked);
    }

}
