/*
 * Holds one email settings row, mapped by the ORM annotations to the email table: sender name and
 * address, provider, login user and password, port, authentication, subject, signature, priority
 * and format. Each column is kept in a TrackableField that the getters and setters read and write
 * directly. The three enums are stored as ENUM columns, and priority, format and authentication
 * type also have integer accessors that convert by ordinal.
 */
package br.com.renlavio.ponto.Cadastro;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "email")
public class Email extends BaseCadastro {
    /**
     * Order matters: getPrioridadenInteger and setPrioridadeInteger use ordinals, so URGENTE is 0
     * and BAIXA is 4.
     */
    public enum EmailPrioridade {
        URGENTE, ALTA, NORMAL, MEDIA, BAIXA
    }

    /**
     * Order matters for getFormatoInteger and setFormatoInteger: TEXTO is 0, HTML 1, TEXTO_HTML 2.
     */
    public enum EmailFormato {
        TEXTO, HTML, TEXTO_HTML
    }

    /**
     * Order matters for the TipoAutenticacao integer accessors: NENHUMA is 0 and TLS is 3.
     */
    public enum EmailAutenticacao {
        NENHUMA, PADRAO, SSL, TLS
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<>(0);

    @ORMField(FieldName = "nome", Tamanho = 30, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Nome = new TrackableField<>(null);

    @ORMField(FieldName = "email", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Email = new TrackableField<>(null);

    @ORMField(FieldName = "provedor", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Provedor = new TrackableField<>(null);

    /**
     * Marked case sensitive, unlike the other text columns.
     */
    @ORMField(FieldName = "senha", Tamanho = 20, Tipo = BaseDadosFieldTipo.STRING, CaseSensitive = true)
    TrackableField<String> Senha = new TrackableField<>(null);

    @ORMField(FieldName = "prioridade", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<EmailPrioridade> Prioridade = new TrackableField<>(EmailPrioridade.URGENTE);

    @ORMField(FieldName = "formato", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<EmailFormato> Formato = new TrackableField<>(EmailFormato.TEXTO_HTML);


    /**
     * Starts as PADRAO while ComAutenticacao starts false; the two fields are set independently,
     * and nothing here keeps them consistent.
     */
    @ORMField(FieldName = "tipo_autenticacao", Tipo = BaseDadosFieldTipo.ENUM)
    TrackableField<EmailAutenticacao> TipoAutenticacao = new TrackableField<>(EmailAutenticacao.PADRAO);

    @ORMField(FieldName = "assunto", Tamanho = 100, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Assunto = new TrackableField<>(null);

    @ORMField(FieldName = "repositorio", Tamanho = 100, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Repositorio = new TrackableField<>(null);

    @ORMField(FieldName = "com_autenticacao", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> ComAutenticacao = new TrackableField<>(false);

    @ORMField(FieldName = "usuario", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Usuario = new TrackableField<>(null);

    /**
     * No initial value, so getPorta returns null until a port is set.
     */
    @ORMField(FieldName = "porta", Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Porta = new TrackableField<>(null);

    @ORMField(FieldName = "assinatura", Tamanho = 300, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> Assinatura = new TrackableField<>(null);


    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        Id.set(id);
    }

    public String getNome() {
        return Nome.get();
    }

    public void setNome(String nome) {
        Nome.set(nome);
    }

    public String getEmail() {
        return Email.get();
    }

    public void setEmail(String email) {
        Email.set(email);
    }

    public String getProvedor() {
        return Provedor.get();
    }

    public void setProvedor(String provedor) {
        Provedor.set(provedor);
    }

    public String getSenha() {
        return Senha.get();
    }

    public void setSenha(String senha) {
        Senha.set(senha);
    }

    public EmailPrioridade getPrioridade() {
        return Prioridade.get();
    }

    public void setPrioridade(EmailPrioridade prioridade) {
        Prioridade.set(prioridade);
    }

    public EmailFormato getFormato() {return Formato.get(); }

    public void setFormato(EmailFormato formato) {  Formato.set(formato); }

    public Integer getPrioridadenInteger() {
        // Throws NullPointerException if the priority was set to null.
        return Prioridade.get().ordinal();
    }

    public void setPrioridadeInteger(Integer prioridade) {
        // The integer indexes EmailPrioridade.values(): a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException, and null fails on unboxing.
        Prioridade.set(EmailPrioridade.values()[prioridade]);
    }

    public Integer getFormatoInteger() {
        return Formato.get().ordinal();
    }

    public void setFormatoInteger(Integer formato) {
        // A value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        Formato.set(EmailFormato.values()[formato]);
    }

    public String getAssunto() {
        return Assunto.get();
    }

    public void setAssunto(String assunto) {
        Assunto.set(assunto);
    }

    public String getRepositorio() {
        return Repositorio.get();
    }

    public void setRepositorio(String repositorio) {
        Repositorio.set(repositorio);
    }

    public Boolean getComAutenticacao() {
        return ComAutenticacao.get();
    }

    public void setComAutenticacao(Boolean comAutenticacao) {
        ComAutenticacao.set(comAutenticacao);
    }

    public EmailAutenticacao getTipoAutenticacao() {
        return TipoAutenticacao.get();
    }

    public void setTipoAutenticacao(EmailAutenticacao tipoAutenticacao) {
        TipoAutenticacao.set(tipoAutenticacao);
    }

    public Integer getTipoAutenticacaoInteger() {
        return TipoAutenticacao.get().ordinal();
    }

    public void setTipoAutenticacaoInteger(Integer tipoAutenticacao) {
        // A value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        TipoAutenticacao.set(EmailAutenticacao.values()[tipoAutenticacao]);
    }

    public String getUsuario() {
        return Usuario.get();
    }

    public void setUsuario(String usuario) {
        Usuario.set(usuario);
    }

    public Integer getPorta() {
        return Porta.get();
    }

    public void setPorta(Integer porta) {
        Porta.set(porta);
    }

    public String getAssinatura() {
        return Assinatura.get();
    }

    public void setAssinatura(String assinatura) {
        Assinatura.set(assinatura);
    }
}
