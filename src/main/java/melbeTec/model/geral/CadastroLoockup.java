/*
 * Holds one row of the cadastro table as TrackableField values, each tied to a column by its
 * ORMField annotation, with getters and setters that read and write the wrapped value. The
 * constructor gives every field a default, so only the foreign-key ids and the free-text fields
 * start as null. It also builds a billing CadastroEndereco that stays attached to the object. Enum
 * columns get a second accessor pair that converts to and from the constant's ordinal. The
 * one-letter fisica_juridica column gets a pair that maps it to
 * TiposCadastro.CadastroFisicoJuridico.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

/**
 * Columns of the cadastro table are declared by the ORMField annotations on the fields below;
 * Tamanho appears only on STRING columns, for example 80 for fantasia and 18 for cnpj_cpf.
 */
@ORMTable(TableName = "cadastro")
public class CadastroLoockup extends BaseCadastro
{

    /**@param Id
     * Id Cadastro*/
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id;

    /**@param Fantasia
     * Nome fantasia do cadastro*/
    @ORMField(FieldName = "fantasia", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Fantasia;

    /**@param Razao_social
     * Razão social do cadastro*/
    @ORMField(FieldName = "razao_social", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Razao_social;

    /**@param Cnpj_cpf
     * Numer inscrição federal do cadastro*/
    @ORMField(FieldName = "cnpj_cpf", Tamanho = 18, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Cnpj_cpf;

    /**@param Status
     * Status do cadastro</p>
     * Predefinição: Ativo
     * */
    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<TiposCadastro.CadastroStatus> Status;

    /**@param StatusAprovacao
     * Status de aprovação cadastro</br>
     * Predefinição: Aprovado
     * */
    @ORMField(FieldName = "status_aprovacao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<TiposCadastro.CadastroStatusAprovacao> StatusAprovacao;

    /**@param Chk_contabilidade
     * Indica se o cadastro é contabilidade</br>
     * Predefinição: Não
     * */
    @ORMField(FieldName = "chk_contabilidade", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_contabilidade;

    /**@param Chk_cliente
     * Indica se o cadastro é cliente
     * Predefinição: Não
     * */
    @ORMField(FieldName = "chk_cliente", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_cliente;

    /**
     * Like the two flags above, this SIMNAO_BOLLEAN column is a Boolean in memory and starts as
     * false in the constructor; the same holds for every chk_ flag that follows.
     */
    @ORMField(FieldName = "chk_funcionario", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_funcionario;

    @ORMField(FieldName = "chk_fornecedor", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_fornecedor;

    @ORMField(FieldName = "chk_transportadora", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_transportadora;

    @ORMField(FieldName = "chk_empresa", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_empresa;

    @ORMField(FieldName = "chk_vendedor", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Chk_vendedor;

    /**
     * Holds a single letter that getFisica_juridicaTipo reads as an enum, so writing it directly
     * with setFisica_juridica and writing it through setFisica_juridicaTipo change the same value.
     */
    @ORMField(FieldName = "fisica_juridica", Tamanho = 1, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Fisica_juridica;

    /**
     * Stored as an ENUM column; getTipo_vendedorInteger and setTipo_vendedorInteger expose it as
     * the constant's ordinal.
     */
    @ORMField(FieldName = "tipo_vendedor", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<TiposCadastro.CadastroTipoVendedor> Tipo_vendedor;

    @ORMField(FieldName = "observacao", Tamanho = 300, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Observacao;

    /**
     * The fk_ columns are held as bare Integer ids, not loaded objects, and start as null, which
     * leaves the reference unset.
     */
    @ORMField(FieldName = "fk_vendedor", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Vendedor;

    @ORMField(FieldName = "fk_representante", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Representante;

    @ORMField(FieldName = "fk_tabela_preco", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> TabelaPreco;

    @ORMField(FieldName = "fk_transportadora", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Transportadora;

    @ORMField(FieldName = "fk_fatura_prazo", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> FaturaPrazo;

    /**
     * Both discount values start at 0f rather than null, so their getters return a number on a new
     * object.
     */
    @ORMField(FieldName = "desconto_flex_maximo", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> DescontoFlexMaximo;

    @ORMField(FieldName = "pedido_desconto", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> Pedido_desconto;




    //ModelRelationship
    CadastroEndereco EnderecoFatura;



    /**
     * Every TrackableField wrapper is created here, so no accessor ever meets a null wrapper; only
     * the wrapped values set to null below can be null.
     */
    public CadastroLoockup()
    {
        Id = new TrackableField<Integer>(0);
        Fantasia = new TrackableField<String>(null);
        Razao_social = new TrackableField<String>(null);
        Cnpj_cpf = new TrackableField<String>(null);
        // New records start as ATIVO and, on the next line, APROVADO.
        Status = new TrackableField<TiposCadastro.CadastroStatus>(TiposCadastro.CadastroStatus.ATIVO);
        StatusAprovacao = new  TrackableField<TiposCadastro.CadastroStatusAprovacao>(TiposCadastro.CadastroStatusAprovacao.APROVADO);
        Chk_contabilidade = new TrackableField<Boolean>(false);
        Chk_cliente = new TrackableField<Boolean>(false);
        Chk_funcionario = new TrackableField<Boolean>(false);
        Chk_fornecedor = new TrackableField<Boolean>(false);
        Chk_transportadora = new TrackableField<Boolean>(false);
        Chk_empresa = new TrackableField<Boolean>(false);
        Chk_vendedor = new TrackableField<Boolean>(false);
        // Default "F" makes getFisica_juridicaTipo return FISICO for a new object.
        Fisica_juridica = new TrackableField<String>("F");
        Tipo_vendedor = new TrackableField(TiposCadastro.CadastroTipoVendedor.INTERNO);
        Observacao = new TrackableField<String>(null);
        Vendedor = new TrackableField<Integer>(null);
        Representante = new TrackableField<Integer>(null);
        TabelaPreco = new TrackableField<Integer>(null);
        Transportadora = new TrackableField<Integer>(null);
        FaturaPrazo = new TrackableField<Integer>(null);
        DescontoFlexMaximo = new TrackableField<Float>(0f);
        Pedido_desconto = new TrackableField<Float>(0f);

        EnderecoFatura = null;
        // The billing address is created up front and tagged FATURA, so getEnderecoFatura returns
        // an object on a fresh instance; only setEnderecoFatura can replace it, including with
        // null.
        EnderecoFatura = new CadastroEndereco();
        EnderecoFatura.setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo.FATURA);
    }

    public Integer getId()
    {
        return Id.get();
    }

    public void setId(Integer id) {
        this.Id.set(id);
    }

    /**
     * Returns an empty string in place of a null name, so callers can use the result without a
     * null check; the other string getters pass null through.
     */
    public String getFantasia() {
        if(Fantasia.get() == null) return "";
        else return Fantasia.get();
    }

    public String getObservacao() {
        return Observacao.get();
    }

    public void setObservacao(String observacao) {
        Observacao.set(observacao);
    }

    public void setFantasia(String fantasia) {
        this.Fantasia.set(fantasia);
    }

    public String getRazao_social() {
        return Razao_social.get();
    }

    public void setRazao_social(String razao_social) {
        this.Razao_social.set(razao_social);
    }

    public Boolean getChk_contabilidade() {
        return Chk_contabilidade.get();
    }

    public void setChk_contabilidade(Boolean chk_contabilidade) {
        this.Chk_contabilidade.set(chk_contabilidade);
    }

    public Boolean getChk_cliente() {
        return Chk_cliente.get();
    }

    public void setChk_cliente(Boolean chk_cliente) {
        this.Chk_cliente.set(chk_cliente);
    }

    public Boolean getChk_funcionario() {
        return Chk_funcionario.get();
    }

    public void setChk_funcionario(Boolean chk_funcionario) {
        this.Chk_funcionario.set(chk_funcionario);
    }

    /**
     * Returns the held reference, so changes the caller makes to the address affect this record.
     */
    public CadastroEndereco getEnderecoFatura() {
        return EnderecoFatura;
    }

    public void setEnderecoFatura(CadastroEndereco enderecoFatura) {
        this.EnderecoFatura = enderecoFatura;
    }

    public String getCnpj_cpf() {
        return Cnpj_cpf.get();
    }

    public void setCnpj_cpf(String cnpj_cpf) {
        this.Cnpj_cpf.set(cnpj_cpf);
    }

    public Boolean getChk_fornecedor() {
        return Chk_fornecedor.get();
    }

    public void setChk_fornecedor(Boolean chk_fornecedor) {
        this.Chk_fornecedor.set(chk_fornecedor);
    }

    public Boolean getChk_transportadora() {
        return Chk_transportadora.get();
    }

    public void setChk_transportadora(Boolean chk_transportadora) {
        this.Chk_transportadora.set(chk_transportadora);
    }

    public Boolean getChk_empresa() {
        return Chk_empresa.get();
    }

    public void setChk_empresa(Boolean chk_empresa) {
        this.Chk_empresa.set(chk_empresa);
    }

    public Boolean getChk_vendedor()
    {
        return Chk_vendedor.get();
    }

    public void setChk_vendedor(Boolean chk_vendedor)
    {
        this.Chk_vendedor.set(chk_vendedor);
    }

    public TiposCadastro.CadastroStatus getStatus()
    {
        return Status.get();
    }

    public void setStatus(TiposCadastro.CadastroStatus status) {
        this.Status.set(status);
    }

    /**
     * Converts to the ordinal of the status constant, so the number depends on the declaration
     * order of CadastroStatus; a null status makes the call throw NullPointerException.
     */
    public Integer getStatusInteger()
    {
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer value) {
        // Looks the constant up by position. An index outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException, and a null value throws NullPointerException on
        // unboxing.
        this.Status.set(TiposCadastro.CadastroStatus.values()[value]);
    }

    public TiposCadastro.CadastroStatusAprovacao getStatusAprovacao()
    {
        return StatusAprovacao.get();
    }

    public void setStatusAprovacao(TiposCadastro.CadastroStatusAprovacao statusAprovacao) {
        this.StatusAprovacao.set(statusAprovacao);
    }

    /**
     * Same ordinal mapping as getStatusInteger, applied to the approval status.
     */
    public Integer getStatusAprovacaoInteger()
    {
        return StatusAprovacao.get().ordinal();
    }

    public void setStatusAprovacaoInteger(Integer value) {
        // Same index rules as setStatusInteger: out-of-range indexes and null both throw.
        this.StatusAprovacao.set(TiposCadastro.CadastroStatusAprovacao.values()[value]);
    }

    public Integer getVendedor()
    {
        return Vendedor.get();
    }

    public void setVendedor(Integer vendedor)
    {
        this.Vendedor.set(vendedor);
    }

    public Integer getTransportadora() {
        return Transportadora.get();
    }

    public void setTransportadora(Integer transportadora)
    {
        this.Transportadora.set(transportadora);
    }

    public Integer getRepresentante() {
        return Representante.get();
    }

    public void setRepresentante(Integer representante) {
        this.Representante.set(representante);
    }

    public Integer getTabelaPreco() {
        return TabelaPreco.get();
    }

    public void setTabelaPreco(Integer tabelaPreco)
    {
        this.TabelaPreco.set(tabelaPreco);
    }

    public Integer getFaturaPrazo() {
        return FaturaPrazo.get();
    }

    public void setFaturaPrazo(Integer faturaPrazo) {
        this.FaturaPrazo.set(faturaPrazo);
    }

    public String getFisica_juridica() {
        return Fisica_juridica.get();
    }

    public void setFisica_juridica(String fisica_juridica) {
        this.Fisica_juridica.set(fisica_juridica);
    }

    /**
     * Compares case-insensitively with "F": both "F" and "f" give FISICO, while "J" or any other
     * text gives JURIDICO. A null value throws NullPointerException because equalsIgnoreCase is
     * called on it.
     */
    public TiposCadastro.CadastroFisicoJuridico getFisica_juridicaTipo()
    {
        if(Fisica_juridica.get().equalsIgnoreCase("F")) return TiposCadastro.CadastroFisicoJuridico.FISICO;
        else return TiposCadastro.CadastroFisicoJuridico.JURIDICO;
    }

    public void setFisica_juridicaTipo(TiposCadastro.CadastroFisicoJuridico fisica_juridica)
    {
        // Writes the letter through setFisica_juridica so the stored column matches what
        // getFisica_juridicaTipo reports: FISICO becomes "F" and JURIDICO becomes "J". Any other
        // constant leaves the value unchanged, and a null argument throws NullPointerException at
        // the switch.
        switch (fisica_juridica)
        {
            case FISICO:
                setFisica_juridica("F");
                break;

            case JURIDICO:
                setFisica_juridica("J");
                break;

            default:
                break;
        }
    }

    public TiposCadastro.CadastroTipoVendedor getTipo_vendedor() {
        return Tipo_vendedor.get();
    }

    public void setTipo_vendedor(TiposCadastro.CadastroTipoVendedor tipo_vendedor) {
        this.Tipo_vendedor.set(tipo_vendedor);
    }

    public Integer getTipo_vendedorInteger()
    {
        // Returns the ordinal of the seller type; throws NullPointerException if the type was set
        // to null.
        return Tipo_vendedor.get().ordinal();
    }

    public void setTipo_vendedorInteger(Integer tipo_vendedor) {
        // Picks the constant by index, with the same out-of-range and null behaviour as
        // setStatusInteger.
        this.Tipo_vendedor.set(TiposCadastro.CadastroTipoVendedor.values()[tipo_vendedor]);
    }

    public Float getDescontoFlexMaximo() {
        return DescontoFlexMaximo.get();
    }

    public void setDescontoFlexMaximo(Float descontoFlexMaximo)
    {
        this.DescontoFlexMaximo.set(descontoFlexMaximo);
    }

    public Float getPedido_desconto() {
        return Pedido_desconto.get();
    }

    public void setPedido_desconto(Float pedido_desconto)
    {
        this.Pedido_desconto.set(pedido_desconto);
    }

}
