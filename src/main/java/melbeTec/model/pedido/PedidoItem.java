/*
 * Holds one order line and keeps its derived money fields consistent: quantity times unit price
 * gives the gross total, discount and surcharge each keep a value and a percentage of the gross,
 * and the net total follows from them. The setters for quantity, price, discount and surcharge
 * recompute the dependent fields first and then call fieldOnChange with the column name. The
 * owning Pedido registers a listener on the item through addFieldOnChangeListener to recompute its
 * own totals. While the base state is LOADING, these setters store values as given, without
 * validation or recalculation. The item also reads product stock for the order's company, and
 * Validar reruns the sale locks when a lock flag is false.
 */
package melbeTec.model.pedido;

import android.database.Cursor;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposPedido.PedDescontoTipo;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.Parametros;
import melbeTec.model.produto.ProdutoLoockup;
import melbeTec.model.produto.TabelaPreco;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Item do pedido (tabela pedido_item).
 * Total bruto = quantidade x valor unitário; desconto e acréscimo têm valor e percentual sobre o
 * bruto, um acompanhando o outro; total líquido = bruto - desconto + acréscimo. Mudar quantidade
 * ou valor unitário mantém os percentuais e recalcula os valores.
 * Os valores são arredondados às casas decimais dos parâmetros.
 */
@ORMTable(TableName = "pedido_item")
public class PedidoItem extends BaseCadastro {

	/**
	 * Primary key; 0 until the item is stored, which is how Pedido.RemoveItem tells a new item
	 * from a stored one.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);
	/**
	 * Raw foreign key; setPedido does not change it.
	 */
	@ORMField(FieldName = "fk_pedido", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_pedido = new TrackableField<Integer>(null);
	@ORMField(FieldName = "sequencia", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Sequencia = new TrackableField<Integer>(0);
	/**
	 * Holds a ProdutoLoockup that is filled in place; getProdutoInteger treats a null or 0 id as
	 * no product.
	 */
	@ORMField(FieldName = "fk_produto", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<ProdutoLoockup> Produto = new TrackableField<ProdutoLoockup>(new ProdutoLoockup());
	/**
	 * Its id is passed to CarregarProduto when a product is set. Setting the price table before
	 * the product is what makes the product's sale price come from that table.
	 */
	@ORMField(FieldName = "fk_tabela_preco", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<TabelaPreco> TabelaPreco = new TrackableField<TabelaPreco>(new TabelaPreco());

	/**
	 * The setter stores null as 0, so the gross total always has a number to multiply.
	 */
	@ORMField(FieldName = "quantidade", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> Quantidade = new TrackableField<Float>(0f);
	@ORMField(FieldName = "valor_unitario", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> UnitValor = new TrackableField<Float>(0f);
	/**
	 * Discount value and percentage form a pair: setting one derives the other, and a change in
	 * quantity or price recomputes the value from the percentage.
	 */
	@ORMField(FieldName = "desconto_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> DescontoValor = new TrackableField<Float>(0f);
	@ORMField(FieldName = "desconto_percentual", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> DescontoPercentual = new TrackableField<Float>(0f);
	/**
	 * The surcharge pair follows the same rules as the discount pair.
	 */
	@ORMField(FieldName = "acrescimo_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> AcrescimoValor = new TrackableField<Float>(0f);
	@ORMField(FieldName = "acrescimo_percentual", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> AcrescimoPercentual = new TrackableField<Float>(0f);
	/**
	 * Written by calcularTotalLiquido; setTotalLiquido writes the value directly.
	 */
	@ORMField(FieldName = "total_liquido", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalLiquido = new TrackableField<Float>(0f);

	//Desconto flex: tipo do desconto, percentual flex e o valor de venda de referencia do produto
	@ORMField(FieldName = "tipo_desconto", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<PedDescontoTipo> TipoDesconto = new TrackableField<PedDescontoTipo>(PedDescontoTipo.PEDDESC_NORMAL);
	/**
	 * Both flex fields are only stored and returned; no method in this class calculates them.
	 */
	@ORMField(FieldName = "percentual_desconto_flex", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> PercentualDescontoFlex = new TrackableField<Float>(0f);
	@ORMField(FieldName = "valor_referencia", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> ValorReferencia = new TrackableField<Float>(0f);

	// A última troca de quantidade / valor passou pelas travas de venda (PedidoItemTravaValorQtde)
	private boolean mTrocarQuantidade = true;
	/**
	 * Both flags start true and have no ORMField, so they are not stored. Validar runs the lock
	 * check only when either flag is false, and resets both to true when the check passes.
	 */
	private boolean mTrocarValor = true;

	// Pedido dono do item, para a empresa do estoque
	private Pedido mPedido;

	/**
	 * Package-private and called by Pedido.AddItem. RemoveItem does not clear it, so a removed
	 * item keeps its link to the order.
	 */
	void setPedido(Pedido pedido) {
		mPedido = pedido;
	}

	public Integer getId() { return Id.get(); }
	public void setId(Integer value) { Id.set(value); }

	public Integer getFk_pedidoInteger() { return Fk_pedido.get(); }
	public void setFk_pedidoInteger(Integer value) { Fk_pedido.set(value); }

	public Integer getSequencia() { return Sequencia.get(); }
	public void setSequencia(Integer value) { Sequencia.set(value); }

	/*
	 * Produto
	 */
	public ProdutoLoockup getProduto() { return Produto.get(); }

	/**
	 * A null lookup, a null id and id 0 all return null.
	 */
	public Integer getProdutoInteger() {
		if (Produto.get() == null || Produto.get().getId() == null || Produto.get().getId() == 0)
			return null;
		return Produto.get().getId();
	}

	/**
	 * Na digitação carrega o produto com o preço da tabela do item e usa-o como valor unitário.
	 */
	public void setProdutoInteger(Integer value) throws Exception {
		try {
			// During a load, the product is only read by id: the LoadDB result is ignored and no
			// price is applied.
			if (getState() == BaseCadastroState.LOADING) {
				Produto.get().LoadDB(value);
				return;
			}
			// Outside a load, the product is loaded with the item's price table id, and a false
			// result becomes an ExceptionRes.
			if (!Produto.get().CarregarProduto(value, null, null, getTabelaPrecoInteger(), null, getState()))
				throw new ExceptionRes(R.string.produto_nao_encontrado);

			// Reports the product change before the unit price is updated.
			fieldOnChange("fk_produto", Produto.get().getId());
			// When the product has a sale price, setUnitValor keeps the discount and surcharge
			// percentages, recomputes their values and the net total, and sends its own change
			// notice. A null price leaves the current unit price in place.
			if (Produto.get().getValorVenda() != null)
				setUnitValor(Produto.get().getValorVenda());
		} catch (Exception e) {
			Log.e("PedidoItem", "LoadProduto", e);
			if (getState() != BaseCadastroState.LOADING) throw e;
		}
	}

	public String getProdutoDescricao() {
		return getProdutoInteger() == null ? null : Produto.get().getDescricao();
	}

	public String getProdutoCodigoBarra() {
		return getProdutoInteger() == null ? null : Produto.get().getCodigoBarra();
	}

	public String getProdutoCodigoReferencia() {
		return getProdutoInteger() == null ? null : Produto.get().getReferencia();
	}

	/*
	 * Tabela de preco
	 */
	public Integer getTabelaPrecoInteger() {
		if (TabelaPreco.get() == null || TabelaPreco.get().getId() == null || TabelaPreco.get().getId() == 0)
			return null;
		return TabelaPreco.get().getId();
	}

	public void setTabelaPrecoInteger(Integer value) throws Exception {
		try {
			// A false LoadDB result throws only outside LOADING; during a load, a missing price
			// table is ignored.
			if (!TabelaPreco.get().LoadDB(value) && getState() != BaseCadastroState.LOADING)
				throw new ExceptionRes(R.string.tabela_preco_nao_encontrada);
		} catch (Exception e) {
			Log.e("PedidoItem", "LoadTabelaPreco", e);
			if (getState() != BaseCadastroState.LOADING) throw e;
		}
	}

	/*
	 * Quantidade e valor unitario
	 */
	public Float getQuantidade() { return Quantidade.get(); }

	public void setQuantidade(Float value) {
		Quantidade.set(value == null ? 0f : value);
		// During a load, the stored discount, surcharge and net values are kept as they were read.
		if (getState() == BaseCadastroState.LOADING) return;
		// Recalculates before notifying, so a listener that reads getTotalLiquido sees the new net
		// total.
		recalcularValores();
		fieldOnChange("quantidade", Quantidade.get());
	}

	public Float getUnitValor() { return UnitValor.get(); }

	public void setUnitValor(Float value) {
		UnitValor.set(value == null ? 0f : value);
		if (getState() == BaseCadastroState.LOADING) return;
		// Same order as setQuantidade: store, recalculate, then notify.
		recalcularValores();
		fieldOnChange("valor_unitario", UnitValor.get());
	}

	// Quantidade x valor unitario
	private Float getTotalBruto() {
		// Example at 2 decimal places: quantity 1.5 and price 3.333 give 4.9995, which becomes
		// 5.00; quantity 3 and price 2.5 give 7.50.
		return arredondar(new BigDecimal(Float.toString(getQuantidade())).multiply(new BigDecimal(Float.toString(getUnitValor()))));
	}

	/*
	 * Desconto
	 */
	public Float getDescontoValor() { return DescontoValor.get(); }

	public void setDescontoValor(Float value) throws Exception {
		// During a load the value is stored unrounded, and null is allowed.
		if (getState() == BaseCadastroState.LOADING) {
			DescontoValor.set(value);
			return;
		}
		if (value == null || value < 0)
			throw new ExceptionRes(R.string.desconto_menor_0);
		// Example with gross 200: a value of 15.004 is rounded to 15.00, which gives a percentage
		// of 7.5.
		DescontoValor.set(arredondar(value));
		DescontoPercentual.set(percentualDe(DescontoValor.get()));
		calcularTotalLiquido();
		fieldOnChange("desconto_valor", DescontoValor.get());
	}

	public Float getDescontoPercentual() { return DescontoPercentual.get(); }

	/**
	 * The percentage is kept as entered and is not rounded; only the derived value is rounded.
	 */
	public void setDescontoPercentual(Float value) throws Exception {
		if (getState() == BaseCadastroState.LOADING) {
			DescontoPercentual.set(value);
			return;
		}
		if (value == null || value < 0)
			throw new ExceptionRes(R.string.desconto_menor_0);
		DescontoPercentual.set(value);
		// Example: gross 80 and 12.5% give a value of 10.00.
		DescontoValor.set(valorDe(value));
		calcularTotalLiquido();
		fieldOnChange("desconto_percentual", DescontoPercentual.get());
	}

	/*
	 * Acrescimo
	 */
	public Float getAcrescimoValor() { return AcrescimoValor.get(); }

	public void setAcrescimoValor(Float value) throws Exception {
		if (getState() == BaseCadastroState.LOADING) {
			AcrescimoValor.set(value);
			return;
		}
		if (value == null || value < 0)
			throw new ExceptionRes(R.string.acrescimo_menor_0);
		AcrescimoValor.set(arredondar(value));
		AcrescimoPercentual.set(percentualDe(AcrescimoValor.get()));
		calcularTotalLiquido();
		fieldOnChange("acrescimo_valor", AcrescimoValor.get());
	}

	public Float getAcrescimoPercentual() { return AcrescimoPercentual.get(); }

	/**
	 * Mirrors setDescontoPercentual for the surcharge.
	 */
	public void setAcrescimoPercentual(Float value) throws Exception {
		if (getState() == BaseCadastroState.LOADING) {
			AcrescimoPercentual.set(value);
			return;
		}
		if (value == null || value < 0)
			throw new ExceptionRes(R.string.acrescimo_menor_0);
		AcrescimoPercentual.set(value);
		AcrescimoValor.set(valorDe(value));
		calcularTotalLiquido();
		fieldOnChange("acrescimo_percentual", AcrescimoPercentual.get());
	}

	/*
	 * Total liquido
	 */
	public Float getTotalLiquido() { return TotalLiquido.get(); }

	/**
	 * Writes the value directly; the next recalculation overwrites it.
	 */
	public void setTotalLiquido(Float value) { TotalLiquido.set(value); }

	// Quantidade ou valor unitario mudaram: os percentuais valem e os valores acompanham
	private void recalcularValores() {
		// Percentages take precedence here. With a 10% discount, a gross going from 100 to 150
		// moves the value from 10 to 15, and a value typed in directly is replaced by its
		// percentage applied to the new gross.
		DescontoValor.set(valorDe(DescontoPercentual.get()));
		AcrescimoValor.set(valorDe(AcrescimoPercentual.get()));
		calcularTotalLiquido();
	}

	private void calcularTotalLiquido() {
		// Only negative discount values are rejected, so a discount larger than the gross gives a
		// negative net total.
		BigDecimal total = new BigDecimal(Float.toString(getTotalBruto()))
				.subtract(new BigDecimal(Float.toString(DescontoValor.get())))
				.add(new BigDecimal(Float.toString(AcrescimoValor.get())));
		TotalLiquido.set(arredondar(total));
	}

	private Float valorDe(Float percentual) {
		if (percentual == null) return 0f;
		// Dividing by 100 always ends in a finite decimal, so divide needs no scale or rounding
		// mode here. A null percentage gives 0.
		return arredondar(new BigDecimal(Float.toString(getTotalBruto()))
				.multiply(new BigDecimal(Float.toString(percentual)))
				.divide(BigDecimal.valueOf(100)));
	}

	private Float percentualDe(Float valor) {
		float bruto = getTotalBruto();
		// A gross of zero or less gives 0%. A discount value entered while quantity is 0 therefore
		// gets 0%, and the next quantity or price change resets that value to 0 through valorDe.
		if (bruto <= 0 || valor == null) return 0f;
		return new BigDecimal(Float.toString(valor))
				.multiply(BigDecimal.valueOf(100))
				.divide(new BigDecimal(Float.toString(bruto)), 4, RoundingMode.HALF_UP)
				.floatValue();
	}

	/**
	 * Takes the float overload after unboxing and goes through Float.toString, as the other
	 * conversions do.
	 */
	private static Float arredondar(float valor) {
		return arredondar(new BigDecimal(Float.toString(valor)));
	}

	private static Float arredondar(BigDecimal valor) {
		// The number of decimal places is read from Parametros on each call and falls back to 2
		// when null.
		Integer casas = Parametros.getInstace().getCasasDecimais();
		return valor.setScale(casas == null ? 2 : casas, RoundingMode.HALF_UP).floatValue();
	}

	/*
	 * Desconto flex
	 */
	public PedDescontoTipo getTipoDesconto() { return TipoDesconto.get(); }
	/**
	 * Returns the ordinal of PedDescontoTipo; values are set back with values()[value], which
	 * throws ArrayIndexOutOfBoundsException when the index is out of range.
	 */
	public Integer getTipoDescontoInteger() { return TipoDesconto.get().ordinal(); }
	public void setTipoDescontoInteger(Integer value) { TipoDesconto.set(PedDescontoTipo.values()[value]); }

	public Float getPercentualDescontoFlex() { return PercentualDescontoFlex.get(); }
	public void setPercentualDescontoFlex(Float value) { PercentualDescontoFlex.set(value); }

	public Float getValorReferencia() { return ValorReferencia.get(); }
	public void setValorReferencia(Float value) { ValorReferencia.set(value); }

	/*
	 * Estoque do produto na empresa do pedido; null quando nao ha saldo cadastrado
	 */
	public Float getEstoque() {
		// Without a product, null is returned without querying the database.
		Integer produtoId = getProdutoInteger();
		if (produtoId == null)
			return null;
		try {
			// Prefers the company of the order held in memory. When the item was not linked
			// through AddItem, the company is read from the stored order row using fk_pedido.
			Integer empresaId = mPedido != null ? mPedido.getEmpresaInteger() : null;
			BaseDados bd = BaseDados.getInstance();
			if (empresaId == null && getFk_pedidoInteger() != null) {
				Cursor pedido = bd.select("select fk_empresa from pedido where _id = ?", new String[]{String.valueOf(getFk_pedidoInteger())});
				if (pedido != null) {
					empresaId = pedido.getInt(0);
					pedido.close();
				}
			}
			// With no company found, there is no stock to look up.
			if (empresaId == null)
				return null;

			// Looks up the stock for this product and company.
			Cursor estoque = bd.select("select estoque from produto_estoque where fk_produto = ? and fk_empresa = ?",
					new String[]{String.valueOf(produtoId), String.valueOf(empresaId)});
			if (estoque == null)
				return null;
			try {
				// SQL NULL is returned as null rather than 0.
				return estoque.isNull(0) ? null : estoque.getFloat(0);
			} finally {
				// The cursor is closed in finally, whether or not reading the value throws.
				estoque.close();
			}
		} catch (Exception e) {
			// Any failure is logged and returns null, the same result as having no stock.
			Log.e("PedidoItem", "Estoque", e);
			return null;
		}
	}

	/*
	 * Travas de venda
	 */
	public boolean getTrocarQuantidade() { return mTrocarQuantidade; }
	public void setTrocarQuantidade(boolean value) { mTrocarQuantidade = value; }

	public boolean getTrocarValor() { return mTrocarValor; }
	public void setTrocarValor(boolean value) { mTrocarValor = value; }

	/**
	 * Um item cuja quantidade ou valor caiu numa trava de venda só é gravado se a trava já não
	 * se aplicar.
	 */
	@Override
	public void Validar() throws Exception {
		// Base validation runs first, then the product and quantity checks.
		super.Validar();

		if (getProdutoInteger() == null)
			throw new ExceptionRes(R.string.produto_nao_encontrado);
		// A null, zero or negative quantity is rejected.
		if (getQuantidade() == null || getQuantidade() <= 0)
			throw new ExceptionRes(R.string.necessario_informar_quantidade);

		if (!mTrocarQuantidade || !mTrocarValor) {
			// A one-slot array is used because the anonymous listener can only capture effectively
			// final locals; onTrava stores the lock message in it.
			final String[] trava = new String[1];
			PedidoItemTravaValorQtde.execute(this, new PedidoItemTravaValorQtde.PedidoItemTravaValorQtdeListener() {
				@Override
				public void onTrava(String mensagem) {
					trava[0] = mensagem;
				}

				@Override
				public void onSucesso() {
					mTrocarQuantidade = true;
					mTrocarValor = true;
				}
			});
			// Only a message delivered before execute returns is seen here. When one is present,
			// it is thrown as a plain Exception and the flags stay false.
			if (trava[0] != null)
				throw new Exception(trava[0]);
		}
	}
}
