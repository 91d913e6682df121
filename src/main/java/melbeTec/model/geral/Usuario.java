/*
 * Maps rows of sys_usuario to a user object whose columns are each held in an annotated
 * TrackableField behind getters and setters. The two enums and the login encryption type also have
 * Integer accessors that convert through ordinal positions, so the order of the enum constants is
 * what gets stored. The full constructor fills the six basic columns and leaves the new_ password
 * fields and both validation codes null. toString joins the id and name for display.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.Criptografia;

@ORMTable(TableName = "sys_usuario")
public class Usuario extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey=true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<>(0);

	@ORMField(FieldName = "fk_funcionario", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Fk_funcionario = new TrackableField<>(null);

	@ORMField(FieldName = "nome", Tamanho=30, Tipo=ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> Nome = new TrackableField<>(null);

	@ORMField(FieldName = "senha", Tamanho=30, Tipo=ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> Senha = new TrackableField<>(null);

	/**
	 * Tipo defaults to USUARIO and Status defaults to ATIVO, so a new instance already has values
	 * for the integer getters below.
	 */
	@ORMField(FieldName ="tipo", Tipo=ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<UsuarioTipo> Tipo = new TrackableField<>(UsuarioTipo.USUARIO);

	@ORMField(FieldName ="status", Tipo=ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<UsuarioStatus> Status = new TrackableField<>(UsuarioStatus.ATIVO);

	@ORMField(FieldName = "new_senha", Tamanho=50, Tipo=ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> New_senha = new TrackableField<>(null);

	@ORMField(FieldName = "new_salt", Tamanho=9, Tipo=ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> New_salt = new TrackableField<>(null);

	/**
	 * Unlike Tipo and Status, this field starts null.
	 */
	@ORMField(FieldName ="new_tipo_senha", Tipo=ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<Criptografia.TipoCriptografiaLogin> New_tipo_senha = new TrackableField<>(null);

	@ORMField(FieldName = "new_codigo_validacao", Tamanho=50, Tipo=ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> New_codigo_validacao = new TrackableField<>(null);

	@ORMField(FieldName = "codigo_validacao", Tamanho=50, Tipo=ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> codigo_validacao = new TrackableField<>(null);

	/**
	 * Ordinals are stored, so USUARIO is 0 and ADMINISTRADOR is 1; reordering the constants would
	 * change the meaning of saved rows.
	 */
	public enum UsuarioTipo {
		USUARIO, ADMINISTRADOR;
	}

	public enum UsuarioStatus {
		ATIVO, INATIVO;
	}

	public Usuario() {
		super();
	}
	
	/**
	 * The values are set with no checks, so a null Tipo or Status passed here replaces the
	 * default.
	 */
	public Usuario(Integer Id, Integer Fk_funcionario, String Nome, String Senha, UsuarioTipo Tipo, UsuarioStatus Status) {
		super();

		this.Id.set(Id);
		this.Fk_funcionario.set(Fk_funcionario);
		this.Nome.set(Nome);
		this.Senha.set(Senha);
		this.Tipo.set(Tipo);
		this.Status.set(Status);
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		Id.set(id);
	}

	public Integer getFk_funcionario() {
		return Fk_funcionario.get();
	}

	public void setFk_funcionario(Integer fk_funcionario) {
		Fk_funcionario.set(fk_funcionario);
	}

	public String getNome() {
		return Nome.get();
	}

	public void setNome(String nome) {
		Nome.set(nome);
	}

	public String getSenha() {
		return Senha.get();
	}

	public void setSenha(String senha) {
		this.Senha.set(senha);
	}

	public UsuarioTipo getTipo() {
		return Tipo.get();
	}

	public void setTipo(UsuarioTipo tipo) {
		this.Tipo.set(tipo);
	}

	public UsuarioStatus getStatus() {
		return Status.get();
	}

	public void setStatus(UsuarioStatus status) {
		Status.set(status);
	}

	/**
	 * Tipo must not be null, since the ordinal is read directly; the default keeps this true
	 * unless tipo was set to null.
	 */
	public Integer getTipoInteger() {
		return Tipo.get().ordinal();
	}

	/**
	 * arg must be non-null and a valid index into values(); for example, 1 gives ADMINISTRADOR,
	 * and any other out-of-range value throws.
	 */
	public void setTipoInteger(Integer arg) {
		Tipo.set(UsuarioTipo.values()[arg]);
	}

	public Integer getStatusInteger() {
		return Status.get().ordinal();
	}

	/**
	 * The same index rule as setTipoInteger applies; for example, 0 gives ATIVO.
	 */
	public void setStatusInteger(Integer arg) {
		Status.set(UsuarioStatus.values()[arg]);
	}

	public String getNew_senha() {
		return New_senha.get();
	}

	public void setNew_senha(String new_senha) {
		New_senha.set(new_senha);
	}

	public String getNew_salt() {
		return New_salt.get();
	}

	public void setNew_salt(String new_salt) {
		New_salt.set(new_salt);
	}

	public Criptografia.TipoCriptografiaLogin getNew_tipo_senha() {
		return New_tipo_senha.get();
	}

	public void setNew_tipo_senha(Criptografia.TipoCriptografiaLogin new_tipo_senha) {
		New_tipo_senha.set(new_tipo_senha);
	}

	/**
	 * New_tipo_senha starts null, so this throws until a type has been set.
	 */
	public Integer getNew_tipo_senhaInteger() {
		return New_tipo_senha.get().ordinal();
	}

	public void setNew_tipo_senhaInteger(Integer arg) {
		New_tipo_senha.set(Criptografia.TipoCriptografiaLogin.values()[arg]);
	}

	public String getNew_codigo_validacao() {
		return New_codigo_validacao.get();
	}

	public void setNew_codigo_validacao(String new_codigo_validacao) {
		New_codigo_validacao.set(new_codigo_validacao);
	}

	public String getCodigo_validacao() {
		return codigo_validacao.get();
	}

	public void setCodigo_validacao(String codigo_validacao) {
		this.codigo_validacao.set(codigo_validacao);
	}

	/**
	 * Gives "id - name"; an instance built with the default constructor prints "0 - null", because
	 * Id starts at 0 and Nome starts null.
	 */
	@Override
	public String toString() {
		return this.getId() + " - " + this.getNome();
	}
}
