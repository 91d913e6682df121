/*
 * Maps one row of pedido_desconto to an object through ORM annotations, keeping each column in a
 * TrackableField with its default. Enums are exposed as ordinals through the *Integer accessors.
 * The two price-table foreign keys are held as loaded TabelaPreco objects and read back as ids.
 * Which values apply depends on the tipo: product discount, buy X pay Y quantities, above-X
 * quantity and discount, or the above-X swap from an origin table to a destination table.
 */
package melbeTec.config.promocao;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.ParametrosTipos.PedidoDescontoTipo;
import melbeTec.model.produto.TabelaPreco;

/**
 * Desconto de venda (tabela pedido_desconto), com os valores que descrevem cada tipo:
 * valor/percentual do produto, leve X pague Y, acima de X desconto Y e troca de tabela.
 */
@ORMTable(TableName = "pedido_desconto")
public class PedidoDesconto extends BaseCadastro {

	/**
	 * Defaults for a new discount: id 0, status Ativo, tipo LeveXPagueY, all quantities and
	 * discounts 0.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(0);
	@ORMField(FieldName = "status", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<PedidoDescontoStatus> Status = new TrackableField<PedidoDescontoStatus>(PedidoDescontoStatus.Ativo);
	@ORMField(FieldName = "tipo", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<PedidoDescontoTipo> Tipo = new TrackableField<PedidoDescontoTipo>(PedidoDescontoTipo.LeveXPagueY);

	@ORMField(FieldName = "produto_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> ProdutoDesconto = new TrackableField<Float>(0f);
	@ORMField(FieldName = "levex_quant_leve", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> LeveXQuantLeve = new TrackableField<Float>(0f);
	@ORMField(FieldName = "levex_quant_pague", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> LeveXQuantPague = new TrackableField<Float>(0f);
	@ORMField(FieldName = "acimax_quantidade", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> AcimaXQuantidade = new TrackableField<Float>(0f);
	@ORMField(FieldName = "acimax_desconto", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> AcimaXDesconto = new TrackableField<Float>(0f);

	@ORMField(FieldName = "trtb_quantidade", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> TrocaTabelaQuantidade = new TrackableField<Float>(0f);
	/**
	 * Both foreign keys start as empty TabelaPreco objects, not null.
	 */
	@ORMField(FieldName = "trtb_fk_tabela_origem", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<TabelaPreco> TrocaTabelaTabelaPrecoOrigem = new TrackableField<TabelaPreco>(new TabelaPreco());
	@ORMField(FieldName = "trtb_fk_tabela_destino", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<TabelaPreco> TrocaTabelaTabelaPrecoDestino = new TrackableField<TabelaPreco>(new TabelaPreco());

	public Integer getId() { return Id.get(); }
	public void setId(Integer value) { Id.set(value); }

	public PedidoDescontoStatus getStatus() { return Status.get(); }
	/**
	 * Status and tipo are exchanged as enum ordinals. The setters index values(), so an ordinal
	 * outside the enum throws and a null value fails on unboxing.
	 */
	public Integer getStatusInteger() { return Status.get().ordinal(); }
	public void setStatusInteger(Integer value) { Status.set(PedidoDescontoStatus.values()[value]); }

	public PedidoDescontoTipo getTipo() { return Tipo.get(); }
	public Integer getTipoInteger() { return Tipo.get().ordinal(); }
	public void setTipoInteger(Integer value) { Tipo.set(PedidoDescontoTipo.values()[value]); }

	public Float getProdutoDesconto() { return ProdutoDesconto.get(); }
	public void setProdutoDesconto(Float value) { ProdutoDesconto.set(value); }

	//Leve X pague Y
	public Float getLeveXQuantLeve() { return LeveXQuantLeve.get(); }
	public void setLeveXQuantLeve(Float value) { LeveXQuantLeve.set(value); }

	public Float getLeveXQuantPague() { return LeveXQuantPague.get(); }
	public void setLeveXQuantPague(Float value) { LeveXQuantPague.set(value); }

	//Acima de X desconto Y
	public Float getAcimaXQuantidade() { return AcimaXQuantidade.get(); }
	public void setAcimaXQuantidade(Float value) { AcimaXQuantidade.set(value); }

	public Float getAcimaXDesconto() { return AcimaXDesconto.get(); }
	public void setAcimaXDesconto(Float value) { AcimaXDesconto.set(value); }

	//Acima de X troca a tabela de preco (origem -> destino)
	public Float getTrocaTabelaQuantidade() { return TrocaTabelaQuantidade.get(); }
	public void setTrocaTabelaQuantidade(Float value) { TrocaTabelaQuantidade.set(value); }

	public TabelaPreco getTrocaTabelaTabelaPrecoOrigem() { return TrocaTabelaTabelaPrecoOrigem.get(); }
	/**
	 * Ids are read through getTabelaId(), so an unset table reads as null instead of 0.
	 */
	public Integer getTrocaTabelaTabelaPrecoOrigemInteger() { return getTabelaId(TrocaTabelaTabelaPrecoOrigem.get()); }
	/**
	 * Setting by id loads the whole table right away; load failures are logged, not thrown.
	 */
	public void setTrocaTabelaTabelaPrecoOrigemInteger(Integer value) { TrocaTabelaTabelaPrecoOrigem.set(carregarTabela(value)); }

	public TabelaPreco getTrocaTabelaTabelaPrecoDestino() { return TrocaTabelaTabelaPrecoDestino.get(); }
	public Integer getTrocaTabelaTabelaPrecoDestinoInteger() { return getTabelaId(TrocaTabelaTabelaPrecoDestino.get()); }
	public void setTrocaTabelaTabelaPrecoDestinoInteger(Integer value) { TrocaTabelaTabelaPrecoDestino.set(carregarTabela(value)); }

	private static Integer getTabelaId(TabelaPreco tabela) {
		// A null id and id 0 both mean no table and return null; any other id is returned
		// unchanged.
		return (tabela == null || tabela.getId() == null || tabela.getId() == 0) ? null : tabela.getId();
	}

	// Tabela não encontrada fica vazia (sem descrição), como o desconto foi replicado
	private static TabelaPreco carregarTabela(Integer id) {
		// Each call builds a new object, so a failed load never carries data from another table.
		TabelaPreco tabela = new TabelaPreco();
		try {
			tabela.LoadDB(id);
		} catch (Exception e) {
			// The exception stops here after logging; the caller gets the table in whatever state
			// LoadDB left it.
			Log.e("PedidoDesconto", "Erro ao carregar tabela de preco", e);
		}
		return tabela;
	}

	/**
	 * Declaration order matters, because the ordinal is what getStatusInteger() returns and
	 * setStatusInteger() reads.
	 */
	public enum PedidoDescontoStatus {
		Ativo(R.string.Ativo),
		Inativo(R.string.Inativo);

		private final int mValue;

		PedidoDescontoStatus(int pValue) {
			mValue = pValue;
		}

		@Override
		public String toString() {
			// The label is read from the string resource through the application context on each
			// call, so ApplicationContext.get() must be available by then.
			return ApplicationContext.get().getString(mValue);
		}
	}
}
