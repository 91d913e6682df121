/*
 * Holds a sales order and its in-memory item list, and keeps the product and order totals in step
 * with the items. AddItem links each item back to the order and registers mItemOnChange on it, so
 * any change reported by an item reruns calcularTotais; RemoveItem and LimpaItens unregister that
 * listener. While the base state is LOADING, setters skip validation, calcularTotais returns at
 * once so the stored totals are kept, and failed company or client lookups are logged instead of
 * thrown. Removed items that already have an id are kept in a second list for deletion. Status is
 * exposed as an enum ordinal.
 */
package melbeTec.model.pedido;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum.PedidoStatus;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.Parametros;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Pedido de venda (tabela pedido) com os seus itens (PedidoItem, carregados por PedidoDB).
 * Total dos produtos = soma dos totais líquidos dos itens; total do pedido = produtos - desconto
 * + acréscimo + impostos (IPI, ST e FCP-ST, calculados pelo servidor). Desconto e acréscimo do
 * pedido também se leem em percentual dos produtos.
 */
@ORMTable(TableName = "pedido")
public class Pedido extends BaseCadastro {

	/**
	 * Primary key; 0 until the order is stored.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);
	/**
	 * The order number stays null until it is assigned.
	 */
	@ORMField(FieldName = "nro_pedido", Tamanho = 20, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> NroPedido = new TrackableField<String>(null);
	/**
	 * Holds a CadastroLoockup that is filled in place by id, so it is never null by default.
	 * getEmpresaInteger checks the lookup's id to tell whether a company has been chosen.
	 */
	@ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<CadastroLoockup> Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());
	/**
	 * The client lookup works the same way as Empresa.
	 */
	@ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<CadastroLoockup> Cadastro = new TrackableField<CadastroLoockup>(new CadastroLoockup());
	/**
	 * Plain integer foreign key; no lookup object is loaded for it.
	 */
	@ORMField(FieldName = "fk_tipo_pedido", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> TipoPedido = new TrackableField<Integer>(null);
	/**
	 * New orders start as ABERTO.
	 */
	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<PedidoStatus> Status = new TrackableField<PedidoStatus>(PedidoStatus.ABERTO);
	@ORMField(FieldName = "controle_itens", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> ControleItens = new TrackableField<Integer>(0);

	/**
	 * Overwritten by calcularTotais outside LOADING. The setter writes the value directly, so a
	 * stored total survives a load.
	 */
	@ORMField(FieldName = "total_produto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalProduto = new TrackableField<Float>(0f);
	/**
	 * setTotalDesconto and setTotalAcrescimo reject null or negative values outside LOADING.
	 */
	@ORMField(FieldName = "total_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalDesconto = new TrackableField<Float>(0f);
	@ORMField(FieldName = "total_acrescimo", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalAcrescimo = new TrackableField<Float>(0f);
	/**
	 * The tax totals are only set here, never derived from the items, and each one is added into
	 * TotalPedido.
	 */
	@ORMField(FieldName = "total_ipi", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalIpi = new TrackableField<Float>(0f);
	@ORMField(FieldName = "total_subs_trib_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalStValor = new TrackableField<Float>(0f);
	@ORMField(FieldName = "total_fcp_st_valor", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalFCPSTValor = new TrackableField<Float>(0f);
	/**
	 * Derived as produtos minus desconto plus acréscimo plus the three taxes, rounded to the
	 * configured decimal places.
	 */
	@ORMField(FieldName = "total_pedido", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TotalPedido = new TrackableField<Float>(0f);

	/**
	 * The item lists carry no ORM annotation and exist only in memory. Items added straight to the
	 * list returned by getPedidoItens skip the listener registration and total recalculation that
	 * AddItem performs.
	 */
	private final ArrayList<PedidoItem> mPedidoItens = new ArrayList<PedidoItem>();
	/**
	 * Holds removed items that had a nonzero id, so the rows already stored can be deleted later.
	 */
	private final ArrayList<PedidoItem> mPedidoItensDeletados = new ArrayList<PedidoItem>();

	// Mudança de valores num item refaz os totais do pedido
	private final FieldOnChangeListener mItemOnChange = new FieldOnChangeListener() {
		@Override
		public void onChange(String fieldName, Object value) {
			calcularTotais();
		}
	};

	public Integer getId() { return Id.get(); }
	public void setId(Integer value) { Id.set(value); }

	public String getNroPedido() { return NroPedido.get(); }
	public void setNroPedido(String value) { NroPedido.set(value); }

	/*
	 * Empresa
	 */
	public Integer getEmpresaInteger() {
		// A null lookup, a null id and id 0 all count as no company, and each returns null rather
		// than 0.
		if (Empresa.get() == null || Empresa.get().getId() == null || Empresa.get().getId() == 0)
			return null;
		return Empresa.get().getId();
	}

	/**
	 * Loads the company into the existing lookup. A LoadDB result of false becomes an
	 * ExceptionRes. During LOADING, both that error and any other exception are only logged, so a
	 * stored order whose company is missing still loads.
	 */
	public void setEmpresaInteger(Integer value) throws Exception {
		try {
			if (!Empresa.get().LoadDB(value))
				throw new ExceptionRes(R.string.empresa_nao_encontrada);
		} catch (Exception e) {
			Log.e("Pedido", "LoadEmpresa", e);
			if (getState() != BaseCadastroState.LOADING) throw e;
		}
	}

	public String getEmpresaFantasia() {
		// Checks the id first, so the fantasy name of an empty lookup is never read.
		return getEmpresaInteger() == null ? null : Empresa.get().getFantasia();
	}

	/*
	 * Cliente
	 */
	public CadastroLoockup getCadastro() { return Cadastro.get(); }

	public Integer getCadastroInteger() {
		if (Cadastro.get() == null || Cadastro.get().getId() == null || Cadastro.get().getId() == 0)
			return null;
		return Cadastro.get().getId();
	}

	/**
	 * Same flow as setEmpresaInteger: not-found or load errors are logged, and rethrown only
	 * outside LOADING.
	 */
	public void setCadastroInteger(Integer value) throws Exception {
		try {
			if (!Cadastro.get().LoadDB(value))
				throw new ExceptionRes(R.string.cliente_nao_encontrado);
		} catch (Exception e) {
			Log.e("Pedido", "LoadCadastro", e);
			if (getState() != BaseCadastroState.LOADING) throw e;
		}
	}

	public String getCadastroFantasia() {
		return getCadastroInteger() == null ? null : Cadastro.get().getFantasia();
	}

	public Integer getTipoPedidoInteger() { return TipoPedido.get(); }
	public void setTipoPedidoInteger(Integer value) { TipoPedido.set(value); }

	/*
	 * Status
	 */
	public PedidoStatus getStatus() { return Status.get(); }
	/**
	 * Returns the ordinal of PedidoStatus; the order of the enum constants defines the stored
	 * numbers.
	 */
	public Integer getStatusInteger() { return Status.get().ordinal(); }
	/**
	 * The value indexes PedidoStatus.values(), so 0 gives the first declared constant. An
	 * out-of-range value throws ArrayIndexOutOfBoundsException.
	 */
	public void setStatusInteger(Integer value) { Status.set(PedidoStatus.values()[value]); }

	/**
	 * Quantidade de itens gravados com o pedido (conferida na replicação).
	 */
	public Integer getControleItens() { return ControleItens.get(); }
	public void setControleItens(Integer value) { ControleItens.set(value); }

	/*
	 * Itens
	 */
	public ArrayList<PedidoItem> getPedidoItens() { return mPedidoItens; }

	public ArrayList<PedidoItem> getPedidoItensDeletados() { return mPedidoItensDeletados; }

	/**
	 * Unregisters the listener before clearing, so items that were dropped no longer trigger
	 * recalculation here. It also drops pending deletions, and totals are not recalculated.
	 */
	public void LimpaItens() {
		for (PedidoItem item : mPedidoItens) {
			item.removeFieldOnChangeListener(mItemOnChange);
		}
		mPedidoItens.clear();
		mPedidoItensDeletados.clear();
	}

	/**
	 * setPedido lets the item find this order's company for its stock lookup. The listener is
	 * attached before the item is added and the totals are recalculated.
	 */
	public void AddItem(PedidoItem item) {
		item.setPedido(this);
		item.addFieldOnChangeListener(mItemOnChange);
		mPedidoItens.add(item);
		calcularTotais();
	}

	/**
	 * Tira o item do pedido; um item já gravado é excluído quando o pedido for gravado.
	 */
	public void RemoveItem(PedidoItem item) {
		// An item not in the list returns early, so it neither changes the deletion list nor
		// triggers a recalculation.
		if (!mPedidoItens.remove(item))
			return;
		item.removeFieldOnChangeListener(mItemOnChange);
		// Only items with a nonzero id, which are already stored, are queued for deletion; a new
		// item simply disappears.
		if (item.getId() != null && item.getId() != 0)
			mPedidoItensDeletados.add(item);
		calcularTotais();
	}

	/*
	 * Totais
	 */
	public Float getTotalProduto() { return TotalProduto.get(); }
	public void setTotalProduto(Float value) { TotalProduto.set(value); }

	public Float getTotalDesconto() { return TotalDesconto.get(); }

	/**
	 * Outside LOADING, null or negative values are rejected; during a load any value, null
	 * included, is accepted. The recalculation that follows does nothing during a load.
	 */
	public void setTotalDesconto(Float value) throws Exception {
		if (getState() != BaseCadastroState.LOADING && (value == null || value < 0))
			throw new ExceptionRes(R.string.desconto_menor_0);
		TotalDesconto.set(value);
		calcularTotais();
	}

	public Float getTotalAcrescimo() { return TotalAcrescimo.get(); }

	/**
	 * The same rules as setTotalDesconto, applied to the surcharge.
	 */
	public void setTotalAcrescimo(Float value) throws Exception {
		if (getState() != BaseCadastroState.LOADING && (value == null || value < 0))
			throw new ExceptionRes(R.string.acrescimo_menor_0);
		TotalAcrescimo.set(value);
		calcularTotais();
	}

	/**
	 * Desconto do pedido em percentual do total dos produtos.
	 */
	public Float getTotalDescontoPercentual() { return percentualDosProdutos(getTotalDesconto()); }

	/**
	 * Acréscimo do pedido em percentual do total dos produtos.
	 */
	public Float getTotalAcrescimoPercentual() { return percentualDosProdutos(getTotalAcrescimo()); }

	public Float getIPIValor() { return TotalIpi.get(); }
	public void setIPIValor(Float value) { TotalIpi.set(value); }

	public Float getTotalStValor() { return TotalStValor.get(); }
	public void setTotalStValor(Float value) { TotalStValor.set(value); }

	public Float getTotalFCPSTValor() { return TotalFCPSTValor.get(); }
	public void setTotalFCPSTValor(Float value) { TotalFCPSTValor.set(value); }

	public Float getTotalPedido() { return TotalPedido.get(); }
	public void setTotalPedido(Float value) { TotalPedido.set(value); }

	/**
	 * Computes valor × 100 / produtos to 4 decimal places, rounding HALF_UP. For example, desconto
	 * 15 with produtos 200 gives 7.5. A null value, or a product total of zero or less, gives 0
	 * and so avoids division by zero.
	 */
	private Float percentualDosProdutos(Float valor) {
		float produtos = getTotalProduto() == null ? 0f : getTotalProduto();
		if (produtos <= 0 || valor == null)
			return 0f;
		return decimal(valor).multiply(BigDecimal.valueOf(100))
				.divide(decimal(produtos), 4, RoundingMode.HALF_UP).floatValue();
	}

	// Durante a carga valem os totais gravados
	private void calcularTotais() {
		// Returns early during a load so the stored totals are not replaced by partial sums while
		// the items are still arriving.
		if (getState() == BaseCadastroState.LOADING)
			return;

		BigDecimal produtos = BigDecimal.ZERO;
		// Adds up the net item totals, with a null total counted as zero through decimal.
		for (PedidoItem item : mPedidoItens) {
			produtos = produtos.add(decimal(item.getTotalLiquido()));
		}

		// Example: produtos 100, desconto 10, acréscimo 5, IPI 2, ST 3 and FCP-ST 1 give 101. Null
		// totals count as zero.
		BigDecimal pedido = produtos
				.subtract(decimal(getTotalDesconto()))
				.add(decimal(getTotalAcrescimo()))
				.add(decimal(getIPIValor()))
				.add(decimal(getTotalStValor()))
				.add(decimal(getTotalFCPSTValor()));

		// The number of decimal places comes from Parametros on every call and falls back to 2
		// when unset. With 2 places, 100.005 becomes 100.01 under HALF_UP.
		Integer casas = Parametros.getInstace().getCasasDecimais();
		int escala = casas == null ? 2 : casas;
		// Only the two results are rounded, not the terms that make them up. Any value given to
		// setTotalProduto or setTotalPedido is replaced on the next recalculation.
		TotalProduto.set(produtos.setScale(escala, RoundingMode.HALF_UP).floatValue());
		TotalPedido.set(pedido.setScale(escala, RoundingMode.HALF_UP).floatValue());
	}

	/**
	 * Going through Float.toString turns 0.1f into exactly 0.1, rather than the long binary
	 * expansion that new BigDecimal(0.1f) would give. Null becomes zero.
	 */
	private static BigDecimal decimal(Float valor) {
		return valor == null ? BigDecimal.ZERO : new BigDecimal(Float.toString(valor));
	}
}
