/*
 * Holds one print layout record: its settings, each kept in a TrackableField and annotated with a
 * column of the layout table, plus two in-memory lists of LayoutItem and LayoutOrdem details that
 * LayoutDB.loadLayout fills after loading the record. Each enum setting is exposed both as a
 * constant and as an integer, converted by position in the enum's values(). LayoutFontSize ties
 * each font choice to a three-byte printer command built from BluetoothPrinter.ESCParams.
 */
package melbeTec.bluetooth.layout;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.bluetooth.BluetoothPrinter;

import java.util.ArrayList;

@ORMTable(TableName = "layout")
public class Layout extends BaseCadastro {
	
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id;
	@ORMField(FieldName = "tipo", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<LayoutTipo> Tipo;
	@ORMField(FieldName = "descricao", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao;
	@ORMField(FieldName = "quant_linhas", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> QuantidadeLinhas;
	@ORMField(FieldName = "quant_colunas", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> QuantidadeColunas;
	@ORMField(FieldName = "quant_lpp", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> QuantidadeLPP;
	@ORMField(FieldName = "fonte", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<LayoutFontSize> Fonte;
	@ORMField(FieldName = "largura", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> Largura;
	@ORMField(FieldName = "comprimento", Tipo = BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> Comprimento;
	@ORMField(FieldName = "ordem", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<LayoutOrdemTipo> Ordem;
	
	/**
	 * The detail lists carry no column annotation; they start empty and change only through the
	 * add methods and clearDetails.
	 */
	private ArrayList<LayoutOrdem> mLayoutOrdem;
	private ArrayList<LayoutItem> mLayoutItem;

	/**
	 * Defaults for a new record are id 0, type FUTURA_MOBILE, font S17CPP, width 7.5, length
	 * 100.0, order CODIGO and a null description, so getDescricao returns null until a value is
	 * set or loaded.
	 */
	public Layout() {
		Id = new TrackableField<Integer>(0);
		Tipo = new TrackableField<LayoutTipo>(LayoutTipo.FUTURA_MOBILE);
		Descricao = new TrackableField<String>(null);
		QuantidadeLinhas = new TrackableField<Integer>(0);
		QuantidadeColunas = new TrackableField<Integer>(0);
		QuantidadeLPP = new TrackableField<Integer>(0);
		Fonte = new TrackableField<Layout.LayoutFontSize>(Layout.LayoutFontSize.S17CPP);
		Largura = new TrackableField<Float>(7.5f);
		Comprimento = new TrackableField<Float>(100.0f);
		Ordem = new TrackableField<Layout.LayoutOrdemTipo>(Layout.LayoutOrdemTipo.CODIGO);
		mLayoutOrdem = new ArrayList<LayoutOrdem>();
		mLayoutItem = new ArrayList<LayoutItem>();
	}
	
	/**
	 * Returns the list field itself, not a copy, so a caller that changes it changes this layout's
	 * items.
	 */
	public ArrayList<LayoutItem> getLayoutItemList() {
		return mLayoutItem;
	}
	
	public ArrayList<LayoutOrdem> getLayoutOrdemList() {
		return mLayoutOrdem;
	}
	
	/**
	 * The Integer index is unboxed, so null throws NullPointerException, and an index outside
	 * 0..size-1 throws IndexOutOfBoundsException.
	 */
	public LayoutOrdem getLayoutOrdem(Integer index) {
		return mLayoutOrdem.get(index);
	}
	
	public LayoutItem getLayoutItem(Integer index) {
		return mLayoutItem.get(index);
	}
	
	/**
	 * contains compares with equals, so an item already present is skipped; the rest keep
	 * insertion order, which LayoutDB makes its query order.
	 */
	public void addLayoutItem(LayoutItem layoutItem) {
		if (!mLayoutItem.contains(layoutItem)) {
			mLayoutItem.add(layoutItem);
		}
	}
	
	public void addLayoutOrdem(LayoutOrdem layoutOrdem) {
		if (!mLayoutOrdem.contains(layoutOrdem)) {
			mLayoutOrdem.add(layoutOrdem);
		}
	}
	
	/**
	 * LayoutDB.loadLayout calls this first, so a second load replaces the details instead of
	 * appending to them.
	 */
	public void clearDetails() {
		mLayoutOrdem.clear();
		mLayoutItem.clear();
	}

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer id) {
		Id.set(id);
	}

	public LayoutTipo getTipo() {
		return Tipo.get();
	}
	
	public void setTipo(LayoutTipo tipo) {
		Tipo.set(tipo);
	}
	
	public Integer getTipoInteger() {
		return Tipo.get().ordinal();
	}
	
	/**
	 * Looks the constant up by position: 15 gives FUTURA_MOBILE and 0 gives NOTA_FISCAL. A
	 * negative or too large value throws ArrayIndexOutOfBoundsException and null throws
	 * NullPointerException. Because the mapping is positional, inserting or reordering constants
	 * changes which constant an existing number means.
	 */
	public void setTipoInteger(Integer value) {
		Tipo.set(LayoutTipo.values()[value]);
	}

	public String getDescricao() {
		return Descricao.get();
	}

	public void setDescricao(String descricao) {
		Descricao.set(descricao);
	}

	public Integer getQuantidadeLinhas() {
		return QuantidadeLinhas.get();
	}

	public void setQuantidadeLinhas(Integer quantidade) {
		QuantidadeLinhas.set(quantidade);
	}

	public Integer getQuantidadeColunas() {
		return QuantidadeColunas.get();
	}

	public void setQuantidadeColunas(Integer quantidade) {
		QuantidadeColunas.set(quantidade);
	}

	public Integer getQuantidadeLPP() {
		return QuantidadeLPP.get();
	}

	public void setQuantidadeLPP(Integer quantidade) {
		QuantidadeLPP.set(quantidade);
	}

	public LayoutFontSize getFonte() {
		return Fonte.get();
	}
	
	public void setFonte(LayoutFontSize fonte) {
		Fonte.set(fonte);
	}
	
	public Integer getFonteInteger() {
		return Fonte.get().ordinal();
	}
	
	/**
	 * Same positional lookup: 3 gives S17CPP, the default, and valid values are 0 to 4.
	 */
	public void setFonteInteger(Integer value) {
		Fonte.set(LayoutFontSize.values()[value]);
	}

	public Float getLargura() {
		return Largura.get();
	}

	public void setLargura(Float largura) {
		Largura.set(largura);
	}

	public Float getComprimento() {
		return Comprimento.get();
	}

	public void setComprimento(Float comprimento) {
		Comprimento.set(comprimento);
	}

	public LayoutOrdemTipo getOrdem() {
		return Ordem.get();
	}

	public void setOrdem(LayoutOrdemTipo ordem) {
		Ordem.set(ordem);
	}
	
	public Integer getOrdemInteger() {
		return Ordem.get().ordinal();
	}
	
	/**
	 * Same positional lookup: 3 gives CODIGO, the default.
	 */
	public void setOrdemInteger(Integer value) {
		Ordem.set(LayoutOrdemTipo.values()[value]);
	}
	
	public enum LayoutOrdemTipo{
		DIGITACAO,
		ALFABETICA,
		CODIGO_BARRA,
		CODIGO
	}
	
	public enum LayoutTipo{
		NOTA_FISCAL,
		PEDIDO,
		MINI_IMPRESSORA,
		AUTENTICACAO,
		DUPLICATA,
		PACOTE_ENTREGA_RECIBO,
		PEDIDO_ENTREGA,
		PEDIDO_CONFERENCIA,
		ETIQUETA,
		ETIQUETA_NFE,
		MOVIMENTACAO_CAIXA,
		SANGRIA_SUPRIMENTO,
		PROCESSO_VENDA_SEPARACAO,
		PROCESSO_VENDA_CONF_DEVOLUCAO,
		ORDEM_SERVICO,
		FUTURA_MOBILE,
		LISTA_ESCOLAR,
		LISTA_CASAMENTO,
		MINI_IMPRESSORA_OS,
		FRETE,
		DEVOLUCAO_COMPRA,
		MOVIMENTACAO_CAIXA_MOBILE
	}
	
	/**
	 * Each constant stores the GS and EXCLAMACAO bytes from BluetoothPrinter.ESCParams followed by
	 * a size byte, taken from ESCParams for S05CPP and written as a literal for the others.
	 */
	public enum LayoutFontSize{
		S05CPP(new byte[]{BluetoothPrinter.ESCParams.GS.get(), BluetoothPrinter.ESCParams.EXCLAMACAO.get(), BluetoothPrinter.ESCParams.N_UM.get()}),
		S10CPP(new byte[]{BluetoothPrinter.ESCParams.GS.get(), BluetoothPrinter.ESCParams.EXCLAMACAO.get(), 0x40}),
		S12CPP(new byte[]{BluetoothPrinter.ESCParams.GS.get(), BluetoothPrinter.ESCParams.EXCLAMACAO.get(), 0x10}),
		S17CPP(new byte[]{BluetoothPrinter.ESCParams.GS.get(), BluetoothPrinter.ESCParams.EXCLAMACAO.get(), 0x20}),
		S20CPP(new byte[]{BluetoothPrinter.ESCParams.GS.get(), BluetoothPrinter.ESCParams.EXCLAMACAO.get(), 0x28});
		
		byte[] mByte;
		
		LayoutFontSize(byte[] toByte) {
			mByte = toByte;
		}

		/**
		 * Returns the stored array itself, shared by every user of the constant, so writing into
		 * it changes the command for all later callers.
		 */
		public byte[] getBytes() {
			return mByte;
		}
	}
}
