/*
 * Maps the cadastro_endereco_ponto table to an address record tied to a parent record by the plain
 * integer fk_cadastro. Each column is a TrackableField with a getter and a setter. The CEP setter
 * filters its input through FuncoesUteis.SomenteNumeros, and the address type can be read or set
 * as an enum ordinal. getEnderecoCompleto joins the non-empty parts into one display line.
 */
package br.com.renlavio.ponto.Cadastro;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.CadastroEndereco;

//Anotação da class para preenchimento da tabela
@ORMTable(TableName = "cadastro_endereco_ponto")
public class CadastroPontoEndereco extends BaseCadastro
{
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    /**
     * Held as a raw Integer, not an entity, so no record is loaded when it is set. It starts as
     * null.
     */
    @ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Fk_cadastro = new TrackableField<Integer>(null);

    @ORMField(FieldName = "descricao", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao = new TrackableField<String>("");

    @ORMField(FieldName = "tipo_endereco", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<CadastroEndereco.CadastroEnderecoTipo> Tipo_endereco = new TrackableField<CadastroEndereco.CadastroEnderecoTipo>(CadastroEndereco.CadastroEnderecoTipo.FATURA);

    /**
     * Sized for eight characters. getEnderecoCompleto splits an eight-character value into the
     * form 12345-678.
     */
    @ORMField(FieldName = "cep", Tamanho = 8, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Cep = new TrackableField<String>("");

    @ORMField(FieldName = "tipo", Tamanho = 25, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Tipo = new TrackableField<String>("");

    @ORMField(FieldName = "logradouro", Tamanho = 70, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Logradouro = new TrackableField<String>("");

    @ORMField(FieldName = "numero", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Numero = new TrackableField<Integer>(0);

    @ORMField(FieldName = "complemento", Tamanho = 30, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Complemento = new TrackableField<String>("");

    @ORMField(FieldName = "bairro", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Bairro = new TrackableField<String>("");

    @ORMField(FieldName = "cidade", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Cidade = new TrackableField<String>("");

    @ORMField(FieldName = "uf", Tamanho = 2, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Uf = new TrackableField<String>("");

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer value) {
        this.Id.set(value);
    }

    public Integer getFk_cadastroInteger() {
        return Fk_cadastro.get();
    }

    public void setFk_cadastroInteger(Integer value) {
        this.Fk_cadastro.set(value);
    }

    public String getDescricao() {
        return Descricao.get();
    }

    public void setDescricao(String value) {
        this.Descricao.set(value);
    }

    public CadastroEndereco.CadastroEnderecoTipo getTipo_endereco() {
        return Tipo_endereco.get();
    }

    public void setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo value) {
        this.Tipo_endereco.set(value);
    }

    /**
     * Returns the ordinal of the address type, so the number follows the declaration order of
     * CadastroEnderecoTipo.
     */
    public Integer getTipo_enderecoInteger() {
        return Tipo_endereco.get().ordinal();
    }

    /**
     * Indexes CadastroEnderecoTipo.values(), so 0 gives the first constant. An out-of-range value
     * throws ArrayIndexOutOfBoundsException, and null fails on unboxing.
     */
    public void setTipo_enderecoInteger(Integer value) {
        this.Tipo_endereco.set(CadastroEndereco.CadastroEnderecoTipo.values()[value]);
    }

    public String getCep() {
        return Cep.get();
    }

    public void setCep(String value) {
        String CepEdit = "";
        // Non-null input goes through FuncoesUteis.SomenteNumeros before it is stored. Null
        // bypasses it and is stored as is.
        if (value != null) CepEdit = FuncoesUteis.SomenteNumeros(value);
        else CepEdit = value;
        this.Cep.set(CepEdit);
    }

    public String getTipo() {
        return Tipo.get();
    }

    public void setTipo(String value) {
        this.Tipo.set(value);
    }

    public String getLogradouro() {
        return Logradouro.get();
    }

    public void setLogradouro(String value) {
        this.Logradouro.set(value);
    }

    public Integer getNumero() {
        return Numero.get();
    }

    public void setNumero(Integer value) {
        this.Numero.set(value);
    }

    public String getComplemento() {
        return Complemento.get();
    }

    public void setComplemento(String value) {
        this.Complemento.set(value);
    }

    public String getBairro() {
        return Bairro.get();
    }

    public void setBairro(String value) {
        this.Bairro.set(value);
    }

    public String getCidade() {
        return Cidade.get();
    }

    public void setCidade(String value) {
        this.Cidade.set(value);
    }

    public String getUf() {
        return Uf.get();
    }

    public void setUf(String value) {
        this.Uf.set(value);
    }

    /**
     * Método que retorna o EnderecoCompleto
     *
     * @return string (Endereco completo)
     */
    public String getEnderecoCompleto() {
        String ReturnValue = null;

        // Each text part passes through FuncoesUteis.coalesce before the empty-string checks
        // below. Numero is handled on its own, with null treated as 0.
        String ParteTipo = FuncoesUteis.coalesce(Tipo.get());

        String ParteLogradouro = FuncoesUteis.coalesce(Logradouro.get());

        int ParteNumero = ((Numero.get() == null) ? 0 : Numero.get());

        String ParteComplemento = FuncoesUteis.coalesce(Complemento.get());

        String ParteBairro = FuncoesUteis.coalesce(Bairro.get());

        String ParteCidade = FuncoesUteis.coalesce(Cidade.get());

        String ParteCep = FuncoesUteis.coalesce(Cep.get());

        String ParteUf = FuncoesUteis.coalesce(Uf.get());

        ReturnValue = "";

        // Each part brings its own leading separator, so the order here fixes the layout: tipo,
        // logradouro, número, complemento, bairro, cidade, UF and then CEP. For example, Rua, das
        // Flores, 120, an empty complemento, Centro, Campinas, SP and 13010000 give "Rua das
        // Flores, 120, Centro, Campinas/SP - CEP: 13010-000". Because each separator belongs to
        // the part that follows it, a record with only Cidade set yields ", Campinas".
        ReturnValue += (ParteTipo.equals("") ? "" : ParteTipo);
        ReturnValue += (ParteLogradouro.equals("") ? "" : " " + ParteLogradouro);
        // A number of 0, including a stored null, is left out.
        ReturnValue += ((ParteNumero == 0) ? "" : ", " + ParteNumero);
        ReturnValue += (ParteComplemento.equals("") ? "" : ", " + ParteComplemento);
        ReturnValue += (ParteBairro.equals("") ? "" : ", " + ParteBairro);
        ReturnValue += (ParteCidade.equals("") ? "" : ", " + ParteCidade);
        ReturnValue += (ParteUf.equals("") ? "" : "/" + ParteUf);
        // A CEP shorter than 8 characters is printed as stored. Otherwise the first five and the
        // next three characters are joined with a hyphen, and any characters past the eighth are
        // dropped.
        ReturnValue += (ParteCep.equals("") ? "" : " - CEP: " + (ParteCep.length() < 8 ? ParteCep : String.format("%s-%s", ParteCep.substring(0, 5), ParteCep.substring(5, 8))));

        return ReturnValue;
    }
}
