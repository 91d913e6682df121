/*
 * Loads one product row for lookup. It matches by internal id, barcode id, barcode text or
 * reference, joined to its barcode row, then fills the sale price from the price table and, when
 * the box-code parameter is on, the product's box codes. If nothing matches and formatted barcodes
 * are enabled, it instead reads a product code, weight and value out of the scanned code. Fields
 * are TrackableField wrappers mapped to columns through ORMField annotations. isCodigoCaixas and
 * getCodigoCaixa only see box codes after CarregarProduto has filled the list.
 */
package melbeTec.model.produto;

import android.database.Cursor;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.basedados.br.sistema.BaseCadastroUtil;

import melbeTec.model.geral.Parametros;
import melbeTec.utils.GenericUtils;

import java.util.ArrayList;

/**
 * The default query returns zero placeholders for codigobarra, codigobarraid, valorvenda,
 * produtoprecoid and produtoprecolucro, so every annotated field has a column even without the
 * barcode join; CarregarProduto's own query replaces the first two with real join values.
 */
@ORMTable(TableName = "PRODUTO", SQLConsulta = "select pr.*, (0)as codigobarra , (0)as codigobarraid, (0)as valorvenda, (0)as produtoprecoid, (0)as produtoprecolucro from produto pr")
public class ProdutoLoockup extends BaseCadastro{
	
	/**
	 * Status is stored and filtered by ordinal (getStatusInteger, setStatusInteger, the pr.status
	 * filter), so the order of these constants is what the database holds; reordering them changes
	 * the meaning of saved rows.
	 */
	public static enum ProdutoStatus
	{
		ATIVO,
		INATIVO
	}

	@ORMField(FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, PrimaryKey = true)
	private TrackableField<Integer> Id;
	
	@ORMField(FieldName = "referencia", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 20)
	private TrackableField<String> Referencia;
	
	@ORMField(FieldName = "descricao", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 20)
	private TrackableField<String> Descricao;
	
	// ENUM
	@ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	private TrackableField<ProdutoStatus> Status;
	
	@ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	private TrackableField<Produto.ProdutoTipo> Tipo;
	
	@ORMField(FieldName = "custo", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> Custo;

	/**
	 * The produto table is not read for this value; queries supply 0 and CarregarProduto fills it
	 * from produto_preco.
	 */
	@ORMField(FieldName = "valorvenda", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> ValorVenda;
	
	@ORMField(FieldName = "fator_conversao_tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<Produto.TipoFatorConversao> FatorConversaoTipo;
	
	/**
	 * Raw factor as stored in fator_conversao; getFatorConversao derives the effective factor from
	 * this and FatorConversaoTipo.
	 */
	@ORMField(FieldName = "fator_conversao", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> FatorConvesaoSemCalculo;
	
	/**
	 * Maps the itens_caixa column and is written only through setFatorConversao; getFatorConversao
	 * never reads it.
	 */
	@ORMField(FieldName = "itens_caixa", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> FatorConversao;
	
	@ORMField(FieldName = "produtoprecolucro", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
    private TrackableField<Float>ProdutoPrecoLucro;
	
	@ORMField(FieldName = "produtoprecoid", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer>ProdutoPrecoID;
	
	@ORMField(FieldName = "codigobarra", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 20)
	private TrackableField<String> CodigoBarra;
	
	@ORMField(FieldName = "codigobarraid", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> CodigoBarraID;
	
	@ORMField(FieldName = "desconto_maximo", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> DescontoMaximo;
	
    @ORMField(FieldName = "valor_minimo_venda", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> ValorMinimoVenda;
	
    @ORMField(FieldName = "fk_produto_unidade_2", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
	TrackableField<ProdutoUnidade> ProdutoUnidade2;
	
    @ORMField(FieldName = "qtde_minima_venda", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> QuantidadeMinimaVenda;
	
    @ORMField(FieldName = "qtde_maxima_venda", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> QuantidadeMaximaVenda;
	
    @ORMField(FieldName = "fk_produto_unidade", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true)
	TrackableField<ProdutoUnidade> ProdutoUnidade;
	
    @ORMField(FieldName = "desconto_flex_maximo", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> DescontoFlexMaximo;
    
    /**
     * Not annotated, so it is not mapped to a column; only getProdutoByCodigoPeso sets it, and it
     * starts as null.
     */
    private TrackableField<Float> PesoBalanca;
    
    /**
     * Not mapped either; CarregarProduto appends to it when the box-code parameter is on,
     * otherwise it stays the empty list from the constructor.
     */
    TrackableField<ArrayList<ProdutoCodigoCaixa>> ProdutoCodigoCaixas;
	
	public Float getFatorConvesaoSemCalculo()
	{
		return this.FatorConvesaoSemCalculo.get();
	}
	
	public void setFatorConvesaoSemCalculo(Float value)
	{
		this.FatorConvesaoSemCalculo.set(value);
	}
	
	public Produto.TipoFatorConversao getFatorConversaoTipo()
	{
		return this.FatorConversaoTipo.get();
	}
	
	public void setFatorConversaoTipo(Produto.TipoFatorConversao value)
	{
		this.FatorConversaoTipo.set(value);
	}
	
	public Integer getFatorConversaoTipoInteger()
	{
		return this.FatorConversaoTipo.get().ordinal();
	}
	
	public void setFatorConversaoTipoInteger(Integer value)
	{
		// value must be a valid ordinal of TipoFatorConversao, from 0 to values().length - 1, or
		// the array access throws.
		this.FatorConversaoTipo.set(Produto.TipoFatorConversao.values()[value]);
	}
	
	/**
	 * MULTIPLICACAO returns the raw factor; any other type returns its reciprocal, e.g. raw 12
	 * gives 1/12 ≈ 0.0833. Because 1 / Float is float division, a raw factor of 0 gives Infinity
	 * instead of throwing.
	 */
	public Float getFatorConversao()
	{
		Float result = 0f;
		if (this.FatorConversaoTipo.get().equals(Produto.TipoFatorConversao.MULTIPLICACAO))
			result = this.FatorConvesaoSemCalculo.get();
		else
			result = 1 / this.FatorConvesaoSemCalculo.get();
		return result;	
	}
	
	public void setFatorConversao(Float value)
	{
		this.FatorConversao.set(value);
		
	}

	/**
	 * Every wrapper is created here, so getters never meet a null TrackableField. A fresh object
	 * is ATIVO, REVENDA and uses multiplication with factor 1, so getFatorConversao returns 1
	 * until a load changes it.
	 */
	public ProdutoLoockup()
	{
		this.Id = new TrackableField<Integer>(0);
		this.Referencia = new TrackableField<String>(null);
		this.Descricao = new TrackableField<String>(null);
		this.Status = new TrackableField<ProdutoStatus>(ProdutoStatus.ATIVO);
		this.Tipo = new TrackableField<Produto.ProdutoTipo>(Produto.ProdutoTipo.REVENDA);
		this.Custo = new TrackableField<Float>(0f);
		this.ValorVenda = new TrackableField<Float>(0f);
		this.FatorConversaoTipo = new TrackableField<Produto.TipoFatorConversao>(Produto.TipoFatorConversao.MULTIPLICACAO);
		this.FatorConvesaoSemCalculo = new TrackableField<Float>(1f);
		this.FatorConversao = new TrackableField<Float>(1f);
		this.ProdutoPrecoLucro = new TrackableField<Float>(0f);
		this.ProdutoPrecoID = new TrackableField<Integer>(0);
		this.CodigoBarra = new TrackableField<String>(null);
		this.CodigoBarraID = new TrackableField<Integer>(0);
		this.DescontoMaximo = new TrackableField<Float>(0f);
		this.ValorMinimoVenda = new TrackableField<Float>(0f);
		this.ProdutoUnidade2 = new TrackableField<ProdutoUnidade>(new ProdutoUnidade());
		this.QuantidadeMinimaVenda = new TrackableField<Float>(0f);
		this.QuantidadeMaximaVenda = new TrackableField<Float>(0f);
		this.ProdutoUnidade = new TrackableField<ProdutoUnidade>(new ProdutoUnidade());
		this.DescontoFlexMaximo = new TrackableField<Float>(0f);
		this.PesoBalanca = new TrackableField<Float>(null);
		this.ProdutoCodigoCaixas = new TrackableField<ArrayList<ProdutoCodigoCaixa>>(new ArrayList<ProdutoCodigoCaixa>());
		
	}
	
	public Integer getId() {
		return this.Id.get();
	}

	public void setId(Integer value) {
		this.Id.set(value);
	}
	
	public String getReferencia()
	{
		return this.Referencia.get();
	}
	
	public void setReferencia(String value)
	{
		this.Referencia.set(value);
	}

	public String getDescricao() {
		return this.Descricao.get();
	}

	public void setDescricao(String value) {
		this.Descricao.set(value);
	}
	
	public ProdutoStatus getStatus() {
		return this.Status.get();
	}

	public void setStatus(ProdutoStatus value) {
		this.Status.set(value);
	}
	
	public Integer getStatusInteger() {
		return this.Status.get().ordinal();
	}

	public void setStatusInteger(Integer value) {
		this.Status.set(ProdutoStatus.values()[value]);
	}

	public Produto.ProdutoTipo getTipo() {
		return this.Tipo.get();
	}

	public void setTipo(Produto.ProdutoTipo value) {
		this.Tipo.set(value);
	}
	
	public Integer getTipoInteger() {
		return this.Tipo.get().ordinal();
	}
	
	public void setTipoInteger(Integer value) {
		this.Tipo.set(Produto.ProdutoTipo.values()[value]);
	}
	
	public Float getValorVenda() {
		return this.ValorVenda.get();
	}

	/**
	 * The value goes through GenericUtils.formatarValorCasasDecimais before storing, so
	 * getValorVenda returns that method's result rather than the raw argument.
	 */
	public void setValorVenda(Float value) {
		this.ValorVenda.set(GenericUtils.formatarValorCasasDecimais(value));
	}
	
	/**
	 * A missing unit or a unit id of 0 both give null, so callers get a single "no unit" value.
	 */
	public Integer getProdutoUnidadeInteger() {
		if ((this.ProdutoUnidade.get() != null) && (this.ProdutoUnidade.get().getId() != 0))
			return this.ProdutoUnidade.get().getId();
		else
			return null;
	}
	
	public String getProdutoUnidadeSigla() {
		if ((this.ProdutoUnidade.get() != null) && (this.ProdutoUnidade.get().getId() != 0))
			return this.ProdutoUnidade.get().getSigla();
		else
			return null;
	}
	public void setProdutoUnidadeInteger(Integer value) throws Exception {
		BaseCadastroUtil.LoadForeginKey(this, this.ProdutoUnidade.get(), value);
	}
	
	public ProdutoUnidade getProdutoUnidade2()
	{
		return this.ProdutoUnidade2.get();
	}
	
	/**
	 * Same rule as getProdutoUnidadeInteger, applied to the second unit.
	 */
	public Integer getProdutoUnidade2Integer() {
		if ((this.ProdutoUnidade2.get() != null) && (this.ProdutoUnidade2.get().getId() != 0))
			return this.ProdutoUnidade2.get().getId();
		else
			return null;
	}
	
	public String getProdutoUnidade2Sigla() {
		if ((this.ProdutoUnidade2.get() != null) && (this.ProdutoUnidade2.get().getId() != 0))
			return this.ProdutoUnidade2.get().getSigla();
		else
			return null;
	}
	
	public void setProdutoUnidade2Integer(Integer value) throws Exception
	{
		BaseCadastroUtil.LoadForeginKey(this, this.ProdutoUnidade2.get(), value);
	}
	
	public Float getDescontoMaximo()
	{
		return this.DescontoMaximo.get();
	}
	
	public void setDescontoMaximo(Float value)
	{
		this.DescontoMaximo.set(value);
	}
	
	public String getCodigoBarra()
	{
		return this.CodigoBarra.get();
	}
	
	public void setCodigoBarra(String value)
	{
		this.CodigoBarra.set(value);
	}
	
	public Integer getCodigoBarraID()
	{
		return this.CodigoBarraID.get();
	}
	
	public void setCodigoBarraID(Integer value)
	{
		this.CodigoBarraID.set(value);
	}
	
public Float getProdutoPrecoLucro()
	{
		return this.ProdutoPrecoLucro.get();
	}
	
	public void setProdutoPrecoLucro(Float value)
	{
		this.ProdutoPrecoLucro.set(value);
	}
	
	public Integer getProdutoPrecoID()
	{
		return this.ProdutoPrecoID.get();
	}
	
	public void setProdutoPrecoID(Integer value)
	{
		this.ProdutoPrecoID.set(value);
	}

	public Float getCusto() {
		return this.Custo.get();
	}

	public void setCusto(Float value) {
		this.Custo.set(value);
	}
	public Float getPesoBalanca() {
		return this.PesoBalanca.get();
	}

	public void setPesoBalanca(Float value) {
		this.PesoBalanca.set(value);
	}
	 
	/**
	 * Compares case-insensitively against every box barcode without stopping early. ecodigo must
	 * not be null, and the result is false while the list is empty.
	 */
	public Boolean isCodigoCaixas(String ecodigo)
	{
		Boolean retorno = false;
		for(ProdutoCodigoCaixa u : ProdutoCodigoCaixas.get())
		{
			if (ecodigo.equalsIgnoreCase(u.getCodigoBarraCaixa().getCodigoBarra()))
				retorno = true;
		}
		return retorno;
	}
	
	/**
	 * When several boxes share the code, the last match in list order is returned; null when none
	 * match.
	 */
	public ProdutoCodigoCaixa getCodigoCaixa(String ecodigo)
	{
		ProdutoCodigoCaixa retorno = null;
		for(ProdutoCodigoCaixa u : ProdutoCodigoCaixas.get())
		{
			if (ecodigo.equalsIgnoreCase(u.getCodigoBarraCaixa().getCodigoBarra()))
				retorno = u;
		}
		return retorno;
	}

	public boolean CarregarProduto(Integer eid, String ecodigobarras, String ereferencia, Integer etabelapreco, Integer ecodigobarraid, BaseCadastroState eEstado) throws Exception
	{
	
	// Fixes the status filter to ATIVO, so outside LOADING only active products are found.
	return CarregarProduto(eid, ecodigobarras, ereferencia, etabelapreco, ecodigobarraid, ProdutoStatus.ATIVO, eEstado);
					
	}
        		
	public boolean CarregarProduto(Integer eid, String ecodigobarras, String ereferencia, Integer etabelapreco , Integer ecodigobarraid, ProdutoStatus estatus, BaseCadastroState eEstado) throws Exception
	{
		// At least one key is required; a null or whitespace-only barcode or reference counts as
		// missing.
		if ((eid == null) && (ecodigobarraid == null) &&
			((ecodigobarras == null) || (ecodigobarras.trim().equalsIgnoreCase(""))) &&
			((ereferencia == null) || (ereferencia.trim().equalsIgnoreCase(""))))
			throw new ExceptionRes(R.string.referencia_cod_barra_cod_interno_obrigatorio);
		boolean retorno = false;
		String filtro = new String("");
		// While LOADING, no status filter is added, so an existing record loads even if it is
		// inactive.
		if (eEstado != BaseCadastroState.LOADING)
		{
			if (estatus != null)
				filtro = BaseDadosUtil.SetFiltroInteger("pr.status", filtro, estatus.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		}
		
		// Each key that is present and non-zero or non-blank adds its condition on top of the
		// filtro passed in, so conditions accumulate. An id or barcode id of 0 adds nothing.
		if ((eid != null) && (eid != 0))
			filtro = BaseDadosUtil.SetFiltroInteger("pr._id", filtro, eid, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		if ((ecodigobarraid != null) && (ecodigobarraid != 0))
			filtro = BaseDadosUtil.SetFiltroInteger("cb._id", filtro, ecodigobarraid, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		// The column is wrapped in trim() and the value is trimmed, so stray spaces on either side
		// do not block a match.
		if ((ecodigobarras != null) && (!ecodigobarras.trim().equalsIgnoreCase("")))
			filtro = BaseDadosUtil.SetFiltroString("trim(cb.codigo_barra)", filtro, ecodigobarras.trim(), BaseDadosUtil.FiltroStringTipo.IGUAL);
		if ((ereferencia != null) && (!ereferencia.trim().equalsIgnoreCase("")))
			filtro = BaseDadosUtil.SetFiltroString("trim(pr.referencia)", filtro, ereferencia.trim(), BaseDadosUtil.FiltroStringTipo.IGUAL);
			
		// The inner join means a product without any produto_codigo_barra row is never found here,
		// even by id or reference.
		String sql = "select pr.*, (cb.codigo_barra)as codigobarra , (cb._id)as codigobarraid, (0)as valorvenda, (0)as produtoprecoid, (0)as produtoprecolucro " +
					"from produto pr inner join produto_codigo_barra cb on (cb.fk_produto = pr._id) where " + filtro;
		Log.d("CarregarProduto", filtro);
		retorno = LoadDB(sql, null);

		// This runs after LoadDB because it queries by getId(), which the load sets. Whether
		// repeated loads add duplicate entries depends on how ProdutoCodigoCaixa.equals compares
		// them.
		if(Parametros.getInstace().getUtilizaProdutoCodigoCaixa()){
			Cursor cursor = BaseDados.getInstance().select("select _id from produto_codigo_caixa where fk_produto = ? ", new String[] {String.valueOf(getId())});
			if (cursor != null){
				if(cursor.moveToFirst()) {
					do
					{
						ProdutoCodigoCaixa produtocodigocaixa = new ProdutoCodigoCaixa();
						produtocodigocaixa.LoadDB(cursor.getInt(0));
						if (!ProdutoCodigoCaixas.get().contains(produtocodigocaixa))
							ProdutoCodigoCaixas.get().add(produtocodigocaixa);
					} while (cursor.moveToNext());
				}
				// The cursor is closed only when it is non-null, after every row has been read.
				cursor.close();
			}
		}
		
		// The weighed-barcode parse is tried only when the parameter is on, the normal lookup
		// failed and a barcode was given; that path loads its own price. A successful normal
		// lookup goes on to the price step.
		if ((Parametros.getInstace().getUtilizaCbFormatado()) && (!retorno) && (ecodigobarras != null))
			retorno = getProdutoByCodigoPeso(ecodigobarras, eEstado, etabelapreco);
		else if (retorno)
		{
			//Carregar preço
			if (eEstado != BaseCadastroState.LOADING)
			{
				// A table of null or 0 counts as none given, and the default table from Parametros
				// is used instead.
				String ftab = "";
				if ((etabelapreco != null) && (etabelapreco != 0))
					ftab = BaseDadosUtil.SetFiltroInteger("fk_tabela_preco", "", etabelapreco, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
				else
					ftab = BaseDadosUtil.SetFiltroInteger("fk_tabela_preco", "", Parametros.getInstace().getTabelaPrecoPadraoInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
				// Fetches _id, valor and lucro from produto_preco for this product in the chosen
				// table. With no row, all three price fields are set to null rather than left at
				// the query's placeholder 0.
				String[] retornoPrecoID = BaseDados.getInstance().getLoockup(String.valueOf(getId()), "produto_preco", "fk_produto", new String[] {"_id", "valor", "lucro"}, ftab);
				if (retornoPrecoID != null)
				{
					 setProdutoPrecoID(Integer.valueOf(retornoPrecoID[0]));
					 setValorVenda(Float.valueOf(retornoPrecoID[1]));
					 setProdutoPrecoLucro(Float.valueOf(retornoPrecoID[2]));
					 Log.d("Valor Venda", retornoPrecoID[1]);
				}
				else
				{
					setProdutoPrecoID(null);
					setValorVenda(null);
					setProdutoPrecoLucro(null);
					Log.d("Valor Venda", "NÃO ENCONTRADO");
				}
			}
		}
		return retorno;
	}
	
	/**
	 * Positions come from Parametros. The product code uses 1-based start and inclusive end.
	 * Weight and value use the start index directly, with the last 3 or 2 digits as decimals.
	 * Example with code 2123450012349, product positions 2..6, weight 7..12 and value 7..12:
	 * product "12345", weight "01"+"."+"234" = 1.234, value "012"+"."+"34" = 12.34.
	 */
	public boolean getProdutoByCodigoPeso(String codigoPeso, BaseCadastroState eestado, Integer etabelapreco) throws Exception
	{
		int cbCodigoProdIni = Parametros.getInstace().getCbCodigoProdIni();
		int cbCodigoProdFim = Parametros.getInstace().getCbCodigoProdFim();
		int cbPesoIni = Parametros.getInstace().getCbPesoIni();
		int cbPesoFim = Parametros.getInstace().getCbPesoFim();
		int cbValorIni = Parametros.getInstace().getCbValorIni();
		int cbValorFim = Parametros.getInstace().getCbValorFim();

		Float peso = null;
		
		Float precoPeso = 0.0f;
		
		String codigoPesoLido = null;
		// Product positions must be configured and must cover only digits; otherwise
		// codigoPesoLido is null or non-numeric and Integer.valueOf throws.
		if (cbCodigoProdIni != 0 && cbCodigoProdFim != 0)
			codigoPesoLido = codigoPeso.substring(cbCodigoProdIni-1, cbCodigoProdFim); // Separa código do produto
		
		String pesoLido = null;
		if (cbPesoIni != 0 && cbPesoFim != 0)
			pesoLido =  codigoPeso.substring(cbPesoIni, cbPesoFim-3) + "." + // Separa peso inteiro
                    codigoPeso.substring(cbPesoFim-3, cbPesoFim); // Separa peso decimal
		
		String valorLido = null;
		if (cbValorIni != 0 && cbValorFim != 0)
			valorLido =  codigoPeso.substring(cbValorIni, cbValorFim-2) + "." + // Separa valor inteiro
                    codigoPeso.substring(cbValorFim-2, cbValorFim); // Separa valor decimal
		
		// Parsing through Integer drops leading zeros, so "00123" is looked up as codigo_peso
		// "123".
		Integer cbCodProd = Integer.valueOf(codigoPesoLido);
		String idProduto = String.valueOf(cbCodProd);
		// codigo_peso is first translated to the produto _id, and that id is placed directly into
		// the where clause of the same joined query CarregarProduto uses.
		boolean RetornoCarregamento = LoadDB("select pr.*, (cb.codigo_barra)as codigobarra , (cb._id)as codigobarraid, (0)as valorvenda, (0)as produtoprecoid, (0)as produtoprecolucro " +
                "from produto pr inner join produto_codigo_barra cb on (cb.fk_produto = pr._id) where pr._id = " + BaseDados.getInstance().getLoockup(idProduto, "produto", "codigo_peso", "_id", ""), null);
		//Carregar preço
		if (RetornoCarregamento && eestado != BaseCadastroState.LOADING)
		{
			String ftab = "";
			if ((etabelapreco != null) && (etabelapreco != 0))
				ftab = BaseDadosUtil.SetFiltroInteger("fk_tabela_preco", "", etabelapreco, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
			else
				ftab = BaseDadosUtil.SetFiltroInteger("fk_tabela_preco", "", Parametros.getInstace().getTabelaPrecoPadraoInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);

			String retornoPrecoID = BaseDados.getInstance().getLoockup(String.valueOf(getId()), "produto_preco", "fk_produto", "valor", ftab);
			// With no price row, the parsed weight is kept, the sale value is cleared and the load
			// result is returned.
			if (retornoPrecoID == null)
			{
				setPesoBalanca(pesoLido != null ? Float.valueOf(pesoLido) : null);
				setValorVenda(null);
				return RetornoCarregamento;
			}
			


			// A value in the code gives a weight of value divided by unit price, e.g. 12.34 / 6.17
			// = 2.0.
			if(valorLido != null){
			   precoPeso = Float.valueOf(retornoPrecoID);
			   peso = Float.valueOf(valorLido) / Float.valueOf(retornoPrecoID);
			   setPesoBalanca(peso);
			}else
			   setPesoBalanca(null);
			   
			// When weight positions are also configured, the weight read from the code replaces
			// the derived one.
			if(pesoLido != null){
               peso = Float.valueOf(pesoLido);
               precoPeso = Float.valueOf(retornoPrecoID);
               setPesoBalanca(peso);
			}else
               setValorVenda(null);
			
			// The stored sale value is the table unit price when a weight or a value was parsed,
			// and 0 otherwise, which overrides the earlier null.
			setValorVenda(precoPeso);

        }
		// When the load fails, or the state is LOADING, no price or weight is touched.
		return RetornoCarregamento;
	}
	
	public Float getValorMinimoVenda() {
		return this.ValorMinimoVenda.get();
	}
	
	public void setValorMinimoVenda(Float value) {
		this.ValorMinimoVenda.set(value);
	}
	
	public Float getQuantidadeMinimaVenda() {
		return this.QuantidadeMinimaVenda.get();
	}
	
	public void setQuantidadeMinimaVenda(Float value) {
		this.QuantidadeMinimaVenda.set(value);
	}
	
	public Float getQuantidadeMaximaVenda() {
		return this.QuantidadeMaximaVenda.get();
	}
	
	public void setQuantidadeMaximaVenda(Float value) {
		this.QuantidadeMaximaVenda.set(value);
	}
	
	public Float getDescontoFlexMaximo() {
		return this.DescontoFlexMaximo.get();
	}
	
	public void setDescontoFlexMaximo(Float value) {
		this.DescontoFlexMaximo.set(value);
	}
}
