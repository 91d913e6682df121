/*
 * Maps the parametros table to an entity whose columns are declared by ORMField annotations on
 * TrackableField members, each read or written through a plain getter and setter pair. It groups
 * the remote and local server addresses, the server credentials and client id, the preferred
 * server choice, local authentication, and the choice of a server configuration row. There are no
 * calculations or cross-field rules, so every value is stored exactly as it is set. The preferred
 * server is also exposed as an integer ordinal, so stored integers depend on the declaration order
 * of ReplicadorConfig.ServidorPreferencial.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.replicador.br.controle.ReplicadorConfig;

/**
 * Parâmetros do dispositivo, na linha única da tabela parametros: conexão com o servidor de
 * replicação (as mesmas colunas que ReplicadorConfig lê) e a configuração de servidor
 * (configuracao_mobile) escolhida para o aparelho.
 */
@ORMTable(TableName = "parametros")
public class ParametrosDispositivo extends BaseCadastro {

	/**
	 * Primary key; a new instance starts at 0.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);

	/**
	 * Remote host, up to 100 characters. It defaults to an empty string rather than null, so a new
	 * record returns "" from its getter.
	 */
	@ORMField(FieldName = "servidor_ip", Tamanho = 100, CaseSensitive = true, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Servidor_ip = new TrackableField<String>("");
	/**
	 * Remote port; a new instance holds 0.
	 */
	@ORMField(FieldName = "servidor_porta", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Servidor_porta = new TrackableField<Integer>(0);
	/**
	 * Local host, with the same size and default as the remote one.
	 */
	@ORMField(FieldName = "servidor_iplocal", Tamanho = 100, CaseSensitive = true, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Servidor_iplocal = new TrackableField<String>("");
	/**
	 * Local port; a new instance holds 0.
	 */
	@ORMField(FieldName = "servidor_portalocal", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Servidor_portalocal = new TrackableField<Integer>(0);
	/**
	 * The user and password columns declare RemoveCaracteresIlegais = false, unlike the host
	 * columns, which leave that attribute at its default.
	 */
	@ORMField(FieldName = "servidor_user", Tamanho = 100, CaseSensitive = true, RemoveCaracteresIlegais = false, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Servidor_user = new TrackableField<String>("");
	@ORMField(FieldName = "servidor_password", Tamanho = 100, CaseSensitive = true, RemoveCaracteresIlegais = false, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Servidor_password = new TrackableField<String>("");
	/**
	 * Client id sent with the server settings; a new instance holds 0.
	 */
	@ORMField(FieldName = "servidor_id_cliente", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Servidor_Id_Cliente = new TrackableField<Integer>(0);
	/**
	 * Declared with the ENUM column type and defaults to REMOTO.
	 */
	@ORMField(FieldName = "servidor_preferencial", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<ReplicadorConfig.ServidorPreferencial> Servidor_Preferencial = new TrackableField<ReplicadorConfig.ServidorPreferencial>(ReplicadorConfig.ServidorPreferencial.REMOTO);

	/**
	 * Stored with the SIMNAO_BOLLEAN column type and defaults to false, like UsaConfigServidor.
	 */
	@ORMField(FieldName = "utiliza_autenticacao_local", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> UtilizaAutenticacaoLocal = new TrackableField<Boolean>(false);
	@ORMField(FieldName = "autenticacao_local_usuario", Tamanho = 100, CaseSensitive = true, RemoveCaracteresIlegais = false, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> AutenticacaoLocalUsuario = new TrackableField<String>("");
	@ORMField(FieldName = "autenticacao_local_senha", Tamanho = 100, CaseSensitive = true, RemoveCaracteresIlegais = false, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> AutenticacaoLocalSenha = new TrackableField<String>("");

	/**
	 * Defaults to false. Nothing in this class links it to fk_configuracao_mobile, so each value
	 * is set on its own.
	 */
	@ORMField(FieldName = "usa_config_servidor", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> UsaConfigServidor = new TrackableField<Boolean>(false);
	/**
	 * This is the only field that defaults to null rather than 0, so getConfiguracaoMobileInteger
	 * returns null until a configuration id is set. It holds the raw foreign key, not a loaded
	 * object.
	 */
	@ORMField(FieldName = "fk_configuracao_mobile", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> ConfiguracaoMobile = new TrackableField<Integer>(null);

	public Integer getId() { return Id.get(); }
	public void setId(Integer value) { Id.set(value); }

	//Servidor remoto
	public String getServidor_ip() { return Servidor_ip.get(); }
	public void setServidor_ip(String value) { Servidor_ip.set(value); }

	public Integer getServidor_porta() { return Servidor_porta.get(); }
	public void setServidor_porta(Integer value) { Servidor_porta.set(value); }

	//Servidor local
	public String getServidor_iplocal() { return Servidor_iplocal.get(); }
	public void setServidor_iplocal(String value) { Servidor_iplocal.set(value); }

	public Integer getServidor_portalocal() { return Servidor_portalocal.get(); }
	public void setServidor_portalocal(Integer value) { Servidor_portalocal.set(value); }

	public String getServidor_user() { return Servidor_user.get(); }
	public void setServidor_user(String value) { Servidor_user.set(value); }

	public String getServidor_password() { return Servidor_password.get(); }
	public void setServidor_password(String value) { Servidor_password.set(value); }

	public Integer getServidor_Id_Cliente() { return Servidor_Id_Cliente.get(); }
	public void setServidor_Id_Cliente(Integer value) { Servidor_Id_Cliente.set(value); }

	//Servidor_Preferencial
	public ReplicadorConfig.ServidorPreferencial getServidor_Preferencial() { return Servidor_Preferencial.get(); }
	public void setServidor_Preferencial(ReplicadorConfig.ServidorPreferencial value) { Servidor_Preferencial.set(value); }
	/**
	 * Returns the enum ordinal. If the field was set to null, the call throws
	 * NullPointerException.
	 */
	public Integer getServidor_PreferencialInteger() { return Servidor_Preferencial.get().ordinal(); }
	/**
	 * The value indexes ServidorPreferencial.values(), so 0 gives the first declared constant. An
	 * out-of-range value throws ArrayIndexOutOfBoundsException, and null throws
	 * NullPointerException on unboxing. Reordering the enum changes what stored integers mean.
	 */
	public void setServidor_PreferencialInteger(Integer value) { Servidor_Preferencial.set(ReplicadorConfig.ServidorPreferencial.values()[value]); }

	//Autenticacao local
	public Boolean getUtilizaAutenticacaoLocal() { return UtilizaAutenticacaoLocal.get(); }
	public void setUtilizaAutenticacaoLocal(Boolean value) { UtilizaAutenticacaoLocal.set(value); }

	public String getAutenticacaoLocalUsuario() { return AutenticacaoLocalUsuario.get(); }
	public void setAutenticacaoLocalUsuario(String value) { AutenticacaoLocalUsuario.set(value); }

	public String getAutenticacaoLocalSenha() { return AutenticacaoLocalSenha.get(); }
	public void setAutenticacaoLocalSenha(String value) { AutenticacaoLocalSenha.set(value); }

	//Configuracao do servidor
	public Boolean getUsaConfigServidor() { return UsaConfigServidor.get(); }
	public void setUsaConfigServidor(Boolean value) { UsaConfigServidor.set(value); }

	/**
	 * Returns the raw foreign key, which stays null on a new instance until the setter runs.
	 */
	public Integer getConfiguracaoMobileInteger() { return ConfiguracaoMobile.get(); }
	public void setConfiguracaoMobileInteger(Integer value) { ConfiguracaoMobile.set(value); }
}
