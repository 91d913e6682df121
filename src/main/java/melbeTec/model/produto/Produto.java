/*
 * Defines the product record that an ORM layer maps to the produto table. Each persisted column is
 * a TrackableField annotated with its column name, size and storage type, and every accessor reads
 * or writes through that field's get and set. Foreign keys hold whole related objects; they are
 * exposed as an id and a display text, both null when the object is absent or has id 0, and they
 * are filled by the setXInteger methods through BaseCadastroUtil.LoadForeginKey. Enum columns can
 * also be read and written as ordinals. Child collections sit in unannotated list fields and are
 * handled with add, remove, clear, count and indexed getters, plus helpers that search box codes
 * and format discounts as localized text.
 */
package melbeTec.model.produto;

import android.content.Context;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseCadastroUtil;

import melbeTec.config.promocao.PedidoDesconto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ORMTable(TableName = "produto")
public class Produto extends  BaseCadastro{
    /**
     * The ordinal of each constant is what getTipoInteger returns and setTipoInteger accepts, so
     * REVENDA is 0 and SERVICO is 1. Inserting or reordering constants changes which stored
     * integer means which type.
     */
    public enum ProdutoTipo{REVENDA,SERVICO,CONSUMO,MATERIA_PRIMA,EMBALAGEM,EM_PROCESSO,ACABADO,SUB_PRODUTO,INTERMEDIARIO,ATIVO_IMOBILIZADO,OUTROS_INSUMOS,DOCUMENTO_REGULAR,REVENDA_MEDICAMENTO,REVENDA_REFEICAO, REVENDA_GRADE, REFEICAO_INGREDIENTES, ACABADO_GRADE, REVENDA_VALE_PRESENTE}
    /**
     * Kinds of unit conversion, each carrying the operator symbol that toString returns:
     * MULTIPLICACAO prints "*" and DIVISAO prints "/". Their ordinals, 0 and 1, are the integer
     * form used by getFatorConversaoTipoInteger and setFatorConversaoTipoInteger.
     */
    public enum TipoFatorConversao{MULTIPLICACAO("*"), DIVISAO("/");

        private String mText;

        TipoFatorConversao(String texto){
            this.mText = texto;
        }

        /**
         * Returns the symbol rather than the constant name, so string concatenation in
         * getFatorConversaoUnidade inserts the operator itself.
         */
        @Override
        public String toString(){
            return  mText;
        }

    }

    /**
     * Primary key column; the constructor starts it at 0, which getIdStr renders as an empty
     * string.
     */
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id;

    /**
     * Foreign key held as the whole related object while the column stores an integer; the getters
     * below treat a null object or an id of 0 as no link.
     */
    @ORMField(FieldName = "fk_produto_subgrupo",ForeignKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoSubGrupo> ProdutoSubGrupo;

    @ORMField(FieldName = "fk_produto_unidade",ForeignKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoUnidade> ProdutoUnidade;

    @ORMField(FieldName = "fk_produto_unidade_2",ForeignKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoUnidade> ProdutoUnidade2;

    @ORMField(FieldName = "fk_produto_marca",ForeignKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoMarca> ProdutoMarca;

    @ORMField(FieldName = "fk_produto_cor",ForeignKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoCor> ProdutoCor;

    @ORMField(FieldName = "fk_produto_tamanho",ForeignKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoTamanho> ProdutoTamanho;

    @ORMField(FieldName = "fk_produto_especificacao",ForeignKey = true, Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<ProdutoEspecificacao> ProdutoEspecificacao;

    @ORMField(FieldName = "codigo_peso", Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> CodigoPeso;

    @ORMField(FieldName = "referencia",Tamanho = 50, Tipo=ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Referencia;

    @ORMField(FieldName = "descricao",Tamanho = 80, Tipo=ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao;

    @ORMField(FieldName = "tipo", Tipo=ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<ProdutoTipo> Tipo;

    @ORMField(FieldName = "status", Tipo=ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<ProdutoLoockup.ProdutoStatus> Status;

    @ORMField(FieldName = "observacao", Tamanho = 1000, Tipo=ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Observacao;

    @ORMField(FieldName = "estoque_maximo", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> EstoqueMaximo;

    /**
     * The itens_caixa column, not fator_conversao, is mapped to this field; the constructor
     * defaults it to 1.
     */
    @ORMField(FieldName = "itens_caixa", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> FatorConvercao;

    @ORMField(FieldName = "embalagem_quant_itens", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> EmbalagemQtdeItens;

    @ORMField(FieldName = "data_cadastro", Tipo=ORMField.BaseDadosFieldTipo.DATE)
    TrackableField<Date> DataCadastro;

    @ORMField(FieldName = "desconto_maximo", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> DescontoMaximo;

    @ORMField(FieldName = "peso_bruto", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> PesoBruto;

    @ORMField(FieldName = "peso_liquido", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> PesoLiquido;

    @ORMField(FieldName = "custo", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> Custo;

    @ORMField(FieldName = "custo_medio", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> CustoMedio;

    @ORMField(FieldName = "custo_dolar", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> CustoDolar;

    @ORMField(FieldName = "cubagem", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> Cubagem;

    @ORMField(FieldName = "custo_ultimo", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> CustoUltimo;

    /**
     * Stored with the SIMNAO_BOLLEAN storage type but exposed as a Boolean; the constructor
     * defaults it to false.
     */
    @ORMField(FieldName = "utiliza_balanca_peso", Tipo=ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> UtilizaBalancaPeso;

    @ORMField(FieldName = "site_utiliza", Tipo=ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> SiteUtiliza;

    @ORMField(FieldName = "fator_conversao_tipo", Tipo=ORMField.BaseDadosFieldTipo.ENUM)
    TrackableField<TipoFatorConversao> FatorConversaoTipo;

    /**
     * Mapped to the fator_conversao column and defaulting to 1; getFatorConversaoUnidade prints
     * this raw number after the conversion operator.
     */
    @ORMField(FieldName = "fator_conversao", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> FatorConvesaoSemCalculo;

    @ORMField(FieldName = "valor_minimo_venda", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> ValorMinimoVenda;

    @ORMField(FieldName = "qtde_minima_venda", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> QuantidadeMinimaVenda;

    @ORMField(FieldName = "qtde_maxima_venda", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> QuantidadeMaximaVenda;

    @ORMField(FieldName = "desconto_flex_maximo", Tipo=ORMField.BaseDadosFieldTipo.FLOAT)
    TrackableField<Float> DescontoFlexMaximo;

    //Referenciar Listas
    TrackableField<ArrayList<ProdutoPreco>> ProdutoPrecos;
    /**
     * These collection fields carry no ORMField annotation, so they are not among the mapped
     * columns. Each starts as an empty list in the constructor and is changed in place by the list
     * methods further down.
     */
    TrackableField<ArrayList<ProdutoImagem>> ProdutoImagens;
    TrackableField<ArrayList<ProdutoCodigoBarra>> ProdutoCodigoBarras;
    TrackableField<ArrayList<PedidoDesconto>> PedidoDescontos;
    TrackableField<ArrayList<ProdutoCodigoCaixa>> ProdutoCodigoCaixas;
    TrackableField<ArrayList<ProdutoConversao>> ProdutoConversoes;

    /**
     * Gives every field a non-null TrackableField with a default: numbers 0 except the two
     * conversion factors at 1, text and date null, Tipo REVENDA, Status ATIVO, FatorConversaoTipo
     * MULTIPLICACAO and the flags false. Foreign keys start as new related objects rather than
     * null, which the setXInteger methods depend on because they hand the held object to
     * LoadForeginKey.
     */
    public Produto()
    {
        Id = new TrackableField<Integer>(0);
        ProdutoSubGrupo = new TrackableField<ProdutoSubGrupo>(new ProdutoSubGrupo());
        ProdutoUnidade = new TrackableField<ProdutoUnidade>(new ProdutoUnidade());
        ProdutoUnidade2 = new TrackableField<ProdutoUnidade>(new ProdutoUnidade());
        ProdutoMarca = new TrackableField<ProdutoMarca>(new ProdutoMarca());
        ProdutoCor = new TrackableField<ProdutoCor>(new ProdutoCor());
        ProdutoTamanho = new TrackableField<ProdutoTamanho>(new ProdutoTamanho());
        ProdutoEspecificacao = new TrackableField<ProdutoEspecificacao>(new ProdutoEspecificacao());

        CodigoPeso = new TrackableField<Integer>(0);
        Referencia = new TrackableField<String>(null);
        Descricao = new TrackableField<String>(null);
        Tipo = new TrackableField<ProdutoTipo>(ProdutoTipo.REVENDA);
        Status = new TrackableField<ProdutoLoockup.ProdutoStatus>(ProdutoLoockup.ProdutoStatus.ATIVO);
        Observacao = new TrackableField<String>(null);
        EstoqueMaximo = new TrackableField<Float>(0f);
        FatorConvercao = new TrackableField<Float>(1f);
        EmbalagemQtdeItens = new TrackableField<Float>(0f);
        DataCadastro = new TrackableField<Date>(null);
        DescontoMaximo = new TrackableField<Float>(0f);
        PesoBruto = new TrackableField<Float>(0f);
        PesoLiquido = new TrackableField<Float>(0f);
        Custo = new TrackableField<Float>(0f);
        CustoMedio = new TrackableField<Float>(0f);
        CustoDolar = new TrackableField<Float>(0f);
        Cubagem = new TrackableField<Float>(0f);
        CustoUltimo = new TrackableField<Float>(0f);
        UtilizaBalancaPeso = new TrackableField<Boolean>(false);
        SiteUtiliza = new TrackableField<Boolean>(false);
        FatorConversaoTipo = new TrackableField<TipoFatorConversao>(TipoFatorConversao.MULTIPLICACAO);
        FatorConvesaoSemCalculo = new TrackableField<Float>(1f);
        ValorMinimoVenda = new TrackableField<Float>(0f);
        QuantidadeMinimaVenda = new TrackableField<Float>(0f);
        QuantidadeMaximaVenda = new TrackableField<Float>(0f);
        DescontoFlexMaximo = new TrackableField<Float>(0f);
        ProdutoPrecos = new TrackableField<ArrayList<ProdutoPreco>>(new ArrayList<ProdutoPreco>());
        ProdutoImagens = new TrackableField<ArrayList<ProdutoImagem>>(new ArrayList<ProdutoImagem>());
        ProdutoCodigoBarras = new TrackableField<ArrayList<ProdutoCodigoBarra>>(new ArrayList<ProdutoCodigoBarra>());
        PedidoDescontos = new TrackableField<ArrayList<PedidoDesconto>>(new ArrayList<PedidoDesconto>());
        ProdutoCodigoCaixas = new TrackableField<ArrayList<ProdutoCodigoCaixa>>(new ArrayList<ProdutoCodigoCaixa>());
        ProdutoConversoes = new TrackableField<ArrayList<ProdutoConversao>>(new ArrayList<ProdutoConversao>());

    }
    public Integer getId()
    {
        return Id.get();
    }

    /**
     * Returns "" when the id is null or 0, else its decimal text; an id of 42 gives "42" and a
     * fresh product gives "". The null test comes first so the comparison with 0 never unboxes a
     * null.
     */
    public String getIdStr(){
        return ((Id.get() == null) || Id.get() == 0 ? "" : String.valueOf( Id.get()));
    }

    public void setId(Integer id)
    {
        Id.set(id);
    }

    public Integer getProdutoSubGrupoInteger()
    {
        // Returns null both when no subgroup object is held and when the held one has id 0, so
        // callers see a single no-subgroup value; otherwise the subgroup's id.
        return ((ProdutoSubGrupo.get() == null) || (ProdutoSubGrupo.get().getId() == 0) ? null : ProdutoSubGrupo.get().getId());
    }

    public String getProdutoSubGrupoDescricao()
    {
        return ((ProdutoSubGrupo.get() == null) || (ProdutoSubGrupo.get().getId() == 0)? null : ProdutoSubGrupo.get().getDescricao());
    }

    /**
     * Passes this product, the subgroup object already held in the field and the requested id to
     * BaseCadastroUtil.LoadForeginKey; the field keeps the same object, and any exception from
     * that call reaches the caller.
     */
    public void setProdutoSubGrupoInteger(Integer id) throws Exception {
        BaseCadastroUtil.LoadForeginKey(this, ProdutoSubGrupo.get(), id);
    }


    public Integer getProdutoUnidadeInteger()
    {
        return ((ProdutoUnidade.get() == null) || (ProdutoUnidade.get().getId() == 0) ? null : ProdutoUnidade.get().getId());
    }

    public String getProdutoUnidadeSigla()
    {
        return ((ProdutoUnidade.get() == null) || (ProdutoUnidade.get().getId() == 0)? null : ProdutoUnidade.get().getSigla());
    }

    /**
     * Gives the same result as getProdutoUnidadeSigla: the first unit's sigla, or null when there
     * is no unit or its id is 0.
     */
    public String getProdutoUnidadeSiglaFatorConversao()
    {
        return ((ProdutoUnidade.get() == null) || (ProdutoUnidade.get().getId() == 0)? null : ProdutoUnidade.get().getSigla());
    }

    /**
     * Same loading path as the other foreign key setters, applied to the first unit;
     * getFatorConversaoUnidade starts its label from this unit's sigla.
     */
    public void setProdutoUnidadeInteger(Integer id) throws Exception {
        BaseCadastroUtil.LoadForeginKey(this, ProdutoUnidade.get(), id);
    }


    public Integer getProdutoUnidade2Integer()
    {
        return ((ProdutoUnidade2.get() == null) || (ProdutoUnidade2.get().getId() == 0) ? null : ProdutoUnidade2.get().getId());
    }

    public String getProdutoUnidade2Sigla()
    {
        return ((ProdutoUnidade2.get() == null) || (ProdutoUnidade2.get().getId() == 0) ? null : ProdutoUnidade2.get().getSigla());
    }

    public TipoFatorConversao getFatorConversaoTipo()
    {
        return FatorConversaoTipo.get();
    }

    public void setFatorConversaoTipo(TipoFatorConversao tipoFatorConversaoTipo)
    {
        FatorConversaoTipo.set(tipoFatorConversaoTipo);
    }

    /**
     * Returns the ordinal of the conversion kind, 0 for MULTIPLICACAO and 1 for DIVISAO.
     */
    public Integer getFatorConversaoTipoInteger()
    {
        return FatorConversaoTipo.get().ordinal();
    }

    public void setFatorConversaoTipoInteger(Integer fatorConversaoTipo)
    {
        // Maps an ordinal back to the constant, so 1 gives DIVISAO. An index outside 0 to 1 throws
        // ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException when
        // unboxed.
        FatorConversaoTipo.set(TipoFatorConversao.values()[fatorConversaoTipo]);
    }

    public Float getFatorConvesaoSemCalculo() {
        return FatorConvesaoSemCalculo.get();
    }

    public void setFatorConvesaoSemCalculo(Float fatorConvesaoSemCalculo) {
        FatorConvesaoSemCalculo.set(fatorConvesaoSemCalculo);
    }

    public String getFatorConversaoUnidade()
    {
        // Builds the unit label from the first unit's sigla and appends the operator symbol and
        // raw factor only when a second unit is linked. With sigla CX, a second unit, DIVISAO and
        // factor 12 the result is "CX/12.0", because Float text keeps the decimal; with no second
        // unit it is just "CX".
        return getProdutoUnidadeSigla() + ((getProdutoUnidade2Integer() != null) ? getFatorConversaoTipo().toString() + getFatorConvesaoSemCalculo().toString() : "");
    }

    /**
     * Loads the second unit the same way; linking it is what makes getFatorConversaoUnidade add
     * the conversion part.
     */
    public void setProdutoUnidade2Integer(Integer id) throws Exception {
        BaseCadastroUtil.LoadForeginKey(this, ProdutoUnidade2.get(), id);
    }


    public Integer getProdutoMarcaInteger()
    {
        return ((ProdutoMarca.get() == null) || (ProdutoMarca.get().getId() == 0) ? null : ProdutoMarca.get().getId());
    }

    public String getProdutoMarcaDescricao()
    {
        return ((ProdutoMarca.get() == null) || (ProdutoMarca.get().getId() == 0) ? null : ProdutoMarca.get().getDescricao());
    }

    public void setProdutoMarcaInteger(Integer id) throws Exception {
        BaseCadastroUtil.LoadForeginKey(this, ProdutoMarca.get(), id);
    }


    public Integer getProdutoCorInteger()
    {
        return ((ProdutoCor.get() == null) || (ProdutoCor.get().getId() == 0) ? null : ProdutoCor.get().getId());
    }

    public String getProdutoCorDescricao()
    {
        return ((ProdutoCor.get() == null) || (ProdutoCor.get().getId() == 0) ? null : ProdutoCor.get().getDescricao());
    }

    public void setProdutoCorInteger(Integer id) throws Exception {
        BaseCadastroUtil.LoadForeginKey(this, ProdutoCor.get(), id);
    }


    public Integer getProdutoTamanhoInteger()
    {
        return ((ProdutoTamanho.get() == null) || (ProdutoTamanho.get().getId() == 0) ? null : ProdutoTamanho.get().getId());
    }

    public String getProdutoTamanhoDescricao()
    {
        // Reads getTamanho from the size object instead of a description, but keeps the same null
        // and id 0 rule as the other descriptive getters.
        return ((ProdutoTamanho.get() == null) || (ProdutoTamanho.get().getId() == 0) ? null : ProdutoTamanho.get().getTamanho());
    }

    public void setProdutoTamanhoInteger(Integer id) throws Exception {
        BaseCadastroUtil.LoadForeginKey(this, ProdutoTamanho.get(), id);
    }


    public Integer getProdutoEspecificacaoInteger()
    {
        return ((ProdutoEspecificacao.get() == null) || (ProdutoEspecificacao.get().getId() == 0) ? null : ProdutoEspecificacao.get().getId());
    }

    public String getProdutoEspecificacaoDescricao()
    {
        return ((ProdutoEspecificacao.get() == null) || (ProdutoEspecificacao.get().getId() == 0) ? null : ProdutoEspecificacao.get().getDescricao());
    }

    public void setProdutoEspecificacaoInteger(Integer id) throws Exception {
        BaseCadastroUtil.LoadForeginKey(this, ProdutoEspecificacao.get(), id);
    }


    public Integer getCodigoPeso()
    {
        return CodigoPeso.get();
    }

    public void setCodigoPeso(Integer codigoPeso)
    {
        CodigoPeso.set(codigoPeso);
    }

    public String getReferencia() {
        return Referencia.get();
    }

    public void setReferencia(String referencia) {
        Referencia.set(referencia);
    }

    public String getDescricao()
    {
        return Descricao.get();
    }

    public void setDescricao(String descricao)
    {
        Descricao.set(descricao);
    }

    public ProdutoTipo getTipo()
    {
        return Tipo.get();
    }

    public void setTipo(ProdutoTipo tipo)
    {
        Tipo.set(tipo);
    }

    public Integer getTipoInteger()
    {
        // Returns the ordinal of the current type, 0 for the default REVENDA; the number follows
        // the declaration order of ProdutoTipo.
        return Tipo.get().ordinal();
    }

    public void setTipoInteger(Integer tipo)
    {
        // Looks up ProdutoTipo by position, so 2 gives CONSUMO; an index outside the declared
        // range throws ArrayIndexOutOfBoundsException.
        Tipo.set(ProdutoTipo.values()[tipo]);
    }

    public ProdutoLoockup.ProdutoStatus getStatus()
    {
        return Status.get();
    }

    public void setStatus(ProdutoLoockup.ProdutoStatus status)
    {
        Status.set(status);
    }

    public Integer getStatusInteger()
    {
        // Uses the ordinal of ProdutoLoockup.ProdutoStatus, so the number follows that enum's
        // declaration order.
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer status)
    {
        // Inverse of getStatusInteger; the index must fall within the constants of ProdutoStatus
        // or the array access throws.
        Status.set(ProdutoLoockup.ProdutoStatus.values()[status]);
    }

    public String getObservacao()
    {
        return Observacao.get();
    }

    public void setObservacao(String observacao)
    {
        Observacao.set(observacao);
    }

    public Float getEstoqueMaximo()
    {
        return EstoqueMaximo.get();
    }

    public void setEstoqueMaximo(Float estoqueMaximo)
    {
        EstoqueMaximo.set(estoqueMaximo);
    }

    public Float getFatorConvercao() {
        return FatorConvercao.get();
    }

    public void setFatorConvercao(Float fatorConvercao){
        FatorConvercao.set(fatorConvercao);
    }

    public Float getEmbalagemQtdeItens()
    {
        return EmbalagemQtdeItens.get();
    }

    public void setEmbalagemQtdeItens(Float embalagemQtdeItens)
    {
        EmbalagemQtdeItens.set(embalagemQtdeItens);
    }

    public Date getDataCadastro() {
        return DataCadastro.get();
    }

    public void setDataCadastro(Date dataCadastro) {
        DataCadastro.set(dataCadastro);
    }

    public Float getDescontoMaximo() {
        return DescontoMaximo.get();
    }

    public void setDescontoMaximo(Float descontoMaximo)
    {
        DescontoMaximo.set(descontoMaximo);
    }

    public Float getPesoBruto() {
        return PesoBruto.get();
    }

    public void setPesoBruto(Float pesoBruto)
    {
        PesoBruto.set(pesoBruto);
    }

    /**
     * Unlike the other getters this returns the TrackableField holding the weight, not the Float,
     * so callers read the value through its get method.
     */
    public TrackableField<Float> getPesoLiquido() {
        return PesoLiquido;
    }

    public void setPesoLiquido(Float pesoLiquido)
    {
        PesoLiquido.set(pesoLiquido);
    }

    public Float getCusto() {
        return Custo.get();
    }

    public void setCusto(Float custo) {
        Custo.set(custo);
    }

    public Float getCustoMedio() {
        return CustoMedio.get();
    }

    public void setCustoMedio(Float custoMedio) {
        CustoMedio.set(custoMedio);
    }

    public Float getCustoDolar() {
        return CustoDolar.get();
    }

    public void setCustoDolar(Float custoDolar) {
        CustoDolar.set(custoDolar);
    }

    public Float getCubagem() {
        return Cubagem.get();
    }

    public void setCubagem(Float cubagem)
    {
        Cubagem.set(cubagem);
    }

    public Float getCustoUltimo() {
        return CustoUltimo.get();
    }

    public void setCustoUltimo(Float custoUltimo) {
        CustoUltimo.set(custoUltimo);
    }

    public Boolean getUtilizaBalancaPeso()
    {
        return UtilizaBalancaPeso.get();
    }

    public void setUtilizaBalancaPeso(Boolean utilizaBalancaPeso)
    {
        UtilizaBalancaPeso.set(utilizaBalancaPeso);
    }

    public Boolean getSiteUtiliza()
    {
        return SiteUtiliza.get();
    }

    public void setSiteUtiliza(Boolean siteUtiliza)
    {
        SiteUtiliza.set(siteUtiliza);
    }

    // Métodos para Listas
    public void AddProdutoImagem(ProdutoImagem item)
    {
        // Appends to the end of the image list without checking for duplicates, so the same image
        // can appear more than once.
        ProdutoImagens.get().add(item);
    }

    public void RemoveProdutoImagem(ProdutoImagem item) { ProdutoImagens.get().remove(item); }

    public void ClearProdutoImagem() { ProdutoImagens.get().clear(); }

    public int getProdutoImagensCount() { return ProdutoImagens.get().size(); }

    public ProdutoImagem getProdutoImagem(int index) {
        return ProdutoImagens.get().get(index);
    }

    /**
     * Builds a new list holding each image's foto value in list order; an empty image list gives
     * an empty result, never null.
     */
    public List<String> getProdutoImagens()
    {
        List<String> result= new ArrayList<String>();

        for (ProdutoImagem item: ProdutoImagens.get())
            result.add(item.getFoto());

        return result;
    }

    /**
     * Returns the list held by the field rather than a projection, giving callers the full image
     * objects instead of only their foto values.
     */
    public ArrayList<ProdutoImagem> getProdutoImagensList() { return ProdutoImagens.get(); }

    public void AddProdutoPreco(ProdutoPreco item)
    {
        ProdutoPrecos.get().add(item);
    }

    public void RemoveProdutoPreco(ProdutoPreco item) { ProdutoPrecos.get().remove(item); }

    public void ClearProdutoPreco() { ProdutoPrecos.get().clear(); }

    /**
     * This and getProdutoPrecoCount both return the current size of the price list.
     */
    public Integer CountProdutoPreco() { return ProdutoPrecos.get().size(); }

    /**
     * Indexed access to the price list; an index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException, and a null Integer throws when unboxed.
     */
    public ProdutoPreco getProdutoPreco(Integer index) {
        return ProdutoPrecos.get().get(index);
    }

    public Integer getProdutoPrecoCount() { return ProdutoPrecos.get().size(); }

    public void AddProdutoCodigoBarra(ProdutoCodigoBarra item)
    {
        ProdutoCodigoBarras.get().add(item);
        // Among the list mutators only this add calls updateTrackers after the in-place change;
        // removing or clearing barcodes, and every change to the other lists, do not call it.
        ProdutoCodigoBarras.updateTrackers();
    }

    public void AddPedidoDesconto(PedidoDesconto item) { PedidoDescontos.get().add(item); }

    public void AddProdutoCodigoCaixa(ProdutoCodigoCaixa item) { ProdutoCodigoCaixas.get().add(item); }

    /**
     * Returns the list held by the field, the same one AddProdutoCodigoCaixa appends to.
     */
    public ArrayList<ProdutoCodigoCaixa> getProdutoCodigoCaixas() { return ProdutoCodigoCaixas.get(); }

    public void addProdutoConversao(ProdutoConversao produtoConversao) { ProdutoConversoes.get().add(produtoConversao); }

    /**
     * Returns the list held by the field, the same one addProdutoConversao appends to and
     * getProdutoConversao indexes.
     */
    public ArrayList<ProdutoConversao> getProdutoConversoes() { return ProdutoConversoes.get(); }

    /**
     * Compares the search code with each box code's barcode ignoring case, so "abc1" matches
     * "ABC1", and returns true if any entry matches. An empty list gives false; a null search code
     * throws NullPointerException as soon as one entry is checked.
     */
    public Boolean isCodigoCaixas(String codigoPesquisa)
    {
        Boolean found = false;
        for (ProdutoCodigoCaixa item: ProdutoCodigoCaixas.get())
        {
            if(codigoPesquisa.equalsIgnoreCase(item.getCodigoBarraCaixa().getCodigoBarra()))
            {
                found = true;
            }
        }
        return found;
    }

    public void ClearPedidoDesconto() { PedidoDescontos.get().clear(); }

    public Integer getCountPedidoDesconto() { return PedidoDescontos.get().size(); }

    public PedidoDesconto getPedidoDesconto(Integer indice) { return PedidoDescontos.get().get(indice); }

    /**
     * Formats the discount at the given index as localized text, using string resources from the
     * Context returned by ApplicationContext.get(). Each discount type picks its own resource and
     * arguments: value and percentage discounts pass the discount amount, buy X pay Y passes both
     * quantities, above X discount Y passes threshold and discount, and a price table swap passes
     * the threshold plus the descriptions of the source and target tables.
     */
    public String getPedidoDescontoFormatado(Integer indice) {
        Context context = ApplicationContext.get();
        PedidoDesconto item = getPedidoDesconto(indice);
        // A null tipo makes the switch throw NullPointerException before any case is chosen.
        switch (item.getTipo()) {
            case ValorDesconto:
                return context.getString(R.string.desconto_formatado_valor_desconto, item.getProdutoDesconto());
            case PercentualDesconto:
                return context.getString(R.string.desconto_formatado_percuentual_desconto, item.getProdutoDesconto());
            case LeveXPagueY:
                return context.getString(R.string.desconto_formatado_leve_x_pague_y, item.getLeveXQuantLeve(), item.getLeveXQuantPague());
            case AcimaXDescontoY:
                return context.getString(R.string.desconto_formatado_acima_x_desconto_y, item.getAcimaXQuantidade(), item.getAcimaXDesconto());
            case AcimaXtrocaTabela:
                return context.getString(R.string.desconto_formatado_acima_x_troca_tabela, item.getTrocaTabelaQuantidade(), item.getTrocaTabelaTabelaPrecoOrigem().getDescricao(), item.getTrocaTabelaTabelaPrecoDestino().getDescricao());
            // Any discount type without a case above yields null, so callers must cope with a
            // missing text.
            default:
                return null;
        }

    }

    public void RemoveProdutoCodigoBarra(ProdutoCodigoBarra item)
    {
        ProdutoCodigoBarras.get().remove(item);
    }

    public void ClearProdutoCodigoBarra()
    {
        ProdutoCodigoBarras.get().clear();
    }

    /**
     * Same value as the size of the barcode list that getFirstProdutoCodigoBarras and
     * getProdutoCodigoBarras read.
     */
    public Integer CountProdutoCodigoBarras()
    {
        return ProdutoCodigoBarras.get().size();
    }

    /**
     * Indexed access into the barcode list with the same bounds rules as the other indexed
     * getters.
     */
    public ProdutoCodigoBarra getProdutoCodigoBarras(Integer index)
    {
        return ProdutoCodigoBarras.get().get(index);
    }

    /**
     * Indexed access into the conversion list; an out of range or null index throws like the other
     * indexed getters.
     */
    public ProdutoConversao getProdutoConversao(Integer index)
    {
        return ProdutoConversoes.get().get(index);
    }

    public Float getValorMinimoVenda()
    {
        return ValorMinimoVenda.get();
    }

    public void setValorMinimoVenda(Float valorMinimoVenda)
    {
        ValorMinimoVenda.set(valorMinimoVenda);
    }

    public Float getQuantidadeMinimaVenda()
    {
        return QuantidadeMinimaVenda.get();
    }

    public void setQuantidadeMinimaVenda(Float quantidadeMinimaVenda)
    {
        QuantidadeMinimaVenda.set(quantidadeMinimaVenda);
    }

    public Float getQuantidadeMaximaVenda()
    {
        return QuantidadeMaximaVenda.get();
    }

    public void setQuantidadeMaximaVenda(Float quantidadeMaximaVenda)
    {
        QuantidadeMaximaVenda.set(quantidadeMaximaVenda);
    }

    public Float getDescontoFlexMaximo()
    {
        return DescontoFlexMaximo.get();
    }

    public void setDescontoFlexMaximo(Float descontoFlexMaximo)
    {
        DescontoFlexMaximo.set(descontoFlexMaximo);
    }


    public String getFirstProdutoCodigoBarras()
    {
        // Returns null for an empty barcode list, otherwise the code of the first entry, which is
        // the earliest added barcode still present because adds append to the end.
        return ProdutoCodigoBarras.get().isEmpty() ? null : ProdutoCodigoBarras.get().get(0).getCodigoBarra();
    }

}
