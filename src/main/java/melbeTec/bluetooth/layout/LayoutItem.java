/*
 * Holds one element of a print layout: its section, row and column, its content type, the field or
 * text it draws on, a maximum size, a font, a formatting option and whether it is printed. The
 * parent Layout is held as an object, and getLayoutInteger and setLayoutInteger present it as an
 * id. Each enum setting also has integer accessors that convert by position in values().
 * LayoutDB.loadLayout creates these items, loads each one by id and then points it at the shared
 * parent.
 */
package melbeTec.bluetooth.layout;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.bluetooth.layout.Layout.LayoutFontSize;
import melbeTec.bluetooth.layout.LayoutOrdem.LayoutItemSecao;

@ORMTable(TableName = "layout_item")
public class LayoutItem extends BaseCadastro{
	
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id;
	@ORMField(FieldName = "fk_layout", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Layout> LayoutRef;
	@ORMField(FieldName = "tipocampo", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<LayoutItemTipoCampo> TipoCampo;
	@ORMField(FieldName = "secao", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<LayoutItemSecao> Secao;
	@ORMField(FieldName = "linha", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Linha;
	@ORMField(FieldName = "coluna", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Coluna;
	@ORMField(FieldName = "descricao", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao;
	@ORMField(FieldName = "campo", Tamanho = 200, Tipo = BaseDadosFieldTipo.STRING)
	private TrackableField<String> Campo;
	@ORMField(FieldName = "tamanho_maximo", Tipo = BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> TamanhoMaximo;
	/**
	 * LayoutDB loads only items whose stored imprime value is 'S'.
	 */
	@ORMField(FieldName = "imprime", Tipo = BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> Imprime;
	@ORMField(FieldName = "fonte", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<LayoutFontSize> Fonte;
	@ORMField(FieldName = "opcao", Tipo = BaseDadosFieldTipo.ENUM)
	private TrackableField<LayoutItemOpcoes> Opcao;
	
	/**
	 * Each new item gets its own fresh Layout as parent, so getLayout is not null until a null is
	 * set; LayoutDB.loadLayout replaces that parent with the shared one. Other defaults are type
	 * CAMPO, section CABECALHO, empty text fields, not printed, font S17CPP and option NENHUMA.
	 */
	public LayoutItem() {
		Id = new TrackableField<Integer>(0);
		LayoutRef = new TrackableField<Layout>(new Layout());
		TipoCampo = new TrackableField<LayoutItem.LayoutItemTipoCampo>(LayoutItemTipoCampo.CAMPO);
		Secao = new TrackableField<LayoutItemSecao>(LayoutItemSecao.CABECALHO);
		Linha = new TrackableField<Integer>(0);
		Coluna = new TrackableField<Integer>(0);
		Descricao = new TrackableField<String>("");
		Campo = new TrackableField<String>("");
		TamanhoMaximo = new TrackableField<Integer>(0);
		Imprime = new TrackableField<Boolean>(false);
		Fonte = new TrackableField<Layout.LayoutFontSize>(Layout.LayoutFontSize.S17CPP);
		Opcao = new TrackableField<LayoutItem.LayoutItemOpcoes>(LayoutItemOpcoes.NENHUMA);
	}
	
	public Integer getId() {
		return Id.get();
	}
	public void setId(Integer id) {
		Id.set(id);
	}
	
	public Layout getLayout() {
		return LayoutRef.get();
	}
	
	public void setLayout(Layout layoutRef) {
		LayoutRef.set(layoutRef);
	}
	
	/**
	 * Returns null only when the parent was set to null; otherwise it returns the parent's id,
	 * which is 0 for the constructor's fresh Layout.
	 */
	public Integer getLayoutInteger() {
		if(LayoutRef.get() == null) return null;
		return LayoutRef.get().getId();
	}
	
	/**
	 * Does not replace the parent: it calls LoadDB on the Layout already held and overwrites that
	 * object's fields, and after LayoutDB.loadLayout that object is the parent shared by all of
	 * its items. A null parent or a load error gives an exception that is printed and swallowed.
	 */
	public void setLayoutInteger(Integer layoutRef) {
		try {
			LayoutRef.get().LoadDB(layoutRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LayoutItemTipoCampo getTipoCampo() {
		return TipoCampo.get();
	}
	
	public void setTipoCampo(LayoutItemTipoCampo tipoCampo) {
		TipoCampo.set(tipoCampo);
	}
	
	public Integer getTipoCampoInteger() {
		return TipoCampo.get().ordinal();
	}
	
	/**
	 * Positional lookup: 1 gives CAMPO, the default, and a value outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setTipoCampoInteger(Integer value) {
		TipoCampo.set(LayoutItemTipoCampo.values()[value]);
	}
	
	public LayoutItemSecao getSecao() {
		return Secao.get();
	}
	
	public void setSecao(LayoutItemSecao secao) {
		Secao.set(secao);
	}
	
	public Integer getSecaoInteger() {
		return Secao.get().ordinal();
	}
	
	/**
	 * Looks the section up by position in LayoutOrdem.LayoutItemSecao.values().
	 */
	public void setSecaoInteger(Integer value) {
		Secao.set(LayoutItemSecao.values()[value]);
	}

	public Integer getLinha() {
		return Linha.get();
	}
	public void setLinha(Integer linha) {
		Linha.set(linha);
	}
	
	public Integer getColuna() {
		return Coluna.get();
	}
	public void setColuna(Integer coluna) {
		Coluna.set(coluna);
	}
	
	public String getDescricao() {
		return Descricao.get();
	}
	public void setDescricao(String descricao) {
		Descricao.set(descricao);
	}
	
	public String getCampo() {
		return Campo.get();
	}
	public void setCampo(String campo) {
		Campo.set(campo);
	}
	
	public Integer getTamanhoMaximo() {
		return TamanhoMaximo.get();
	}
	public void setTamanhoMaximo(Integer tamanhoMaximo) {
		TamanhoMaximo.set(tamanhoMaximo);
	}
	
	public Boolean getImprime() {
		return Imprime.get();
	}
	public void setImprime(Boolean imprime) {
		Imprime.set(imprime);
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
	
	public void setFonteInteger(Integer value) {
		Fonte.set(LayoutFontSize.values()[value]);
	}	

	public LayoutItemOpcoes getOpcao() {
		return Opcao.get();
	}
	public void setOpcao(LayoutItemOpcoes opcao) {
		Opcao.set(opcao);
	}
	
	public Integer getOpcaoInteger() {
		return Opcao.get().ordinal();
	}
	
	/**
	 * Positional lookup: 0 gives NENHUMA, 3 gives NUMERO_COM_DUAS_CASAS_DECIMAIS, and valid values
	 * are 0 to 8.
	 */
	public void setOpcaoInteger(Integer value) {
		Opcao.set(LayoutItemOpcoes.values()[value]);
	}

	/**
	 * The integer accessors refer to these constants by position, so inserting one in the middle
	 * shifts the number of every constant after it.
	 */
	public enum LayoutItemTipoCampo{
		TEXTO,
		CAMPO,
		TRACO,
		HORA_ATUAL,
		DATA_ATUAL,
		CAMPO_VALIDO,
		MISTO,
		TEXTO_ASC,
		CODIGO_BARRAS_TEXTO,
		CODIGO_BARRAS_CAMPO
	}
	
	public enum LayoutItemOpcoes{
		NENHUMA,
		NUMERO_SEM_DECIMAL,
		NUMERO_COM_UMA_CASA_DECIMAL,
		NUMERO_COM_DUAS_CASAS_DECIMAIS,
		NUMERO_COM_TRES_CASAS_DECIMAIS,
		NUMERO_COM_QUATRO_CASAS_DECIMAIS,
		NUMERO_COM_CINCO_CASAS_DECIMAIS,
		NUMERO_POR_EXTENSO,
		NUMERO_POR_EXTENSO_QUEBRA_LINHA
	}
}
