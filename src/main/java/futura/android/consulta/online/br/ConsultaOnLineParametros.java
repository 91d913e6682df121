/*
 * Holds the settings of an online query and copies them to and from an Android Bundle. The
 * settings are the table, the columns and totals columns, the WHERE/GROUP BY/HAVING/ORDER BY text,
 * the orientation, animation and layout resource ids, and the format codes. Every key is prefixed
 * with PreConfig, which is "master_" by default. A nested Item instance uses "item_", so a master
 * set and an item set share one Bundle without clashing. PopulaBundle on the sending side and
 * PopulaParametros on the receiving side agree through the shared "preconfig" key, which tells the
 * reader which prefix to use.
 */
package futura.android.consulta.online.br;

import android.os.Bundle;

import futura.android.util.br.FuncoesUteis.DisplayOrientacao;

public class ConsultaOnLineParametros {

	public static final String cMaster = "master_";
	public static final String cItem = "item_";

	/**
	 * Prefix for every key this instance reads or writes. setItem forces it to cItem on the child.
	 */
	private String PreConfig = cMaster;

	private String Titulo = null;
	private String CnsActivity = null;
	private String NomeTabela = null;
	private String[] Colunas = null;
	private String[] ColunasTotais = null;
	private String Where = null;
	private String GroupBy = null;
	private String Having = null;
	private String OrderBy = null;
	private DisplayOrientacao Display = DisplayOrientacao.VERTICAL;

	/**
	 * Zero means unset. PopulaBundle skips zero values, so a receiver keeps its own default of 0.
	 */
	private int LayoutAnimacaoIn = 0;
	private int LayoutAnimacaoOut = 0;
	private int LayoutListView = 0;
	private int LayoutTotaisView = 0;
	private int[] LayoutListViewItem = null;
	private int[] LayoutTotaisViewItem = null;
	private int[] ColunasFormatTipo = null;
	private int[] TotaisFormatTipo = null;

	/**
	 * Nested parameter set stored under the item_ prefix. Only an instance whose prefix is not
	 * item_ recurses into it.
	 */
	private ConsultaOnLineParametros Item = null;

	/**
	 * Reads only keys that are present, so absent keys leave the current field values untouched.
	 * The bundle's own "preconfig" value, when present, replaces PreConfig first and so decides
	 * which prefix the later reads use.
	 */
	public void PopulaParametros(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("preconfig"))
				PreConfig = bundle.getString("preconfig");
			if (bundle.containsKey(PreConfig + "titulo"))
				Titulo = bundle.getString(PreConfig + "titulo");
			if (bundle.containsKey(PreConfig + "cnsactivity"))
				CnsActivity = bundle.getString(PreConfig + "cnsactivity");
			// Orientation travels as an enum ordinal. An int outside the range of
			// DisplayOrientacao.values() throws ArrayIndexOutOfBoundsException.
			if (bundle.containsKey(PreConfig + "orientacao"))
				Display = DisplayOrientacao.values()[bundle.getInt(PreConfig
						+ "orientacao")];
			if (bundle.containsKey(PreConfig + "animacao_in"))
				LayoutAnimacaoIn = bundle.getInt(PreConfig + "animacao_in");
			if (bundle.containsKey(PreConfig + "animacao_out"))
				LayoutAnimacaoOut = bundle.getInt(PreConfig + "animacao_out");

			if (bundle.containsKey(PreConfig + "nometabela"))
				NomeTabela = bundle.getString(PreConfig + "nometabela");
			if (bundle.containsKey(PreConfig + "colunas"))
				Colunas = bundle.getStringArray(PreConfig + "colunas");
			if (bundle.containsKey(PreConfig + "colunastotais"))
				ColunasTotais = bundle.getStringArray(PreConfig
						+ "colunastotais");
			if (bundle.containsKey(PreConfig + "where"))
				Where = bundle.getString(PreConfig + "where");
			if (bundle.containsKey(PreConfig + "groupby"))
				GroupBy = bundle.getString(PreConfig + "groupby");
			if (bundle.containsKey(PreConfig + "having"))
				Having = bundle.getString(PreConfig + "having");
			if (bundle.containsKey(PreConfig + "orderby"))
				OrderBy = bundle.getString(PreConfig + "orderby");
			if (bundle.containsKey(PreConfig + "layoutlistview"))
				LayoutListView = bundle.getInt(PreConfig + "layoutlistview");
			if (bundle.containsKey(PreConfig + "layoutlistitemview"))
				LayoutListViewItem = bundle.getIntArray(PreConfig
						+ "layoutlistitemview");
			if (bundle.containsKey(PreConfig + "layouttotaisview"))
				LayoutTotaisView = bundle.getInt(PreConfig + "layouttotaisview");
			if (bundle.containsKey(PreConfig + "layouttotaisitensview"))
				LayoutTotaisViewItem = bundle.getIntArray(PreConfig
						+ "layouttotaisitensview");
			if (bundle.containsKey(PreConfig + "colunasformattipo"))
				ColunasFormatTipo = bundle.getIntArray(PreConfig
						+ "colunasformattipo");
			if (bundle.containsKey(PreConfig + "totaisformattipo"))
				TotaisFormatTipo = bundle.getIntArray(PreConfig
						+ "totaisformattipo");

			// On an instance whose prefix is not item_ and that has no Item yet, this creates one
			// and reads it from the same bundle. The shared "preconfig" key is switched to item_
			// so the child's first read picks that prefix, then it is set to master_. The bundle
			// is changed in place, and the child does not recurse further because its prefix is
			// item_. An Item is created even when no item_ keys exist, keeping its defaults. An
			// existing Item is not re-read.
			if (!getPreConfig().equalsIgnoreCase(cItem)) {
				if (this.getItem() == null) {
					setItem(new ConsultaOnLineParametros());
					getItem().setPreConfig(cItem);
					bundle.putString("preconfig", cItem);

					this.getItem().PopulaParametros(bundle);
					bundle.putString("preconfig", cMaster);
				}

			}
		}

	}

	/**
	 * Writes the "preconfig" marker and always the orientation ordinal. Each other field is
	 * written only when it is non-null or non-zero, under this instance's prefix.
	 */
	public void PopulaBundle(Bundle bundle) {

		if (PreConfig != null)
			bundle.putString("preconfig", PreConfig);

		bundle.putInt(PreConfig + "orientacao", Display.ordinal());

		if (Titulo != null)
			bundle.putString(PreConfig + "titulo", Titulo);
		if (CnsActivity != null)
			bundle.putString(PreConfig + "cnsactivity", CnsActivity);
		if (LayoutAnimacaoIn != 0)
			bundle.putInt(PreConfig + "animacao_in", LayoutAnimacaoIn);
		if (LayoutAnimacaoOut != 0)
			bundle.putInt(PreConfig + "animacao_out", LayoutAnimacaoOut);
		if (NomeTabela != null)
			bundle.putString(PreConfig + "nometabela", NomeTabela);
		if (Colunas != null)
			bundle.putStringArray(PreConfig + "colunas", Colunas);
		if (ColunasTotais != null)
			bundle.putStringArray(PreConfig + "colunastotais", ColunasTotais);
		if (Where != null)
			bundle.putString(PreConfig + "where", Where);
		if (GroupBy != null)
			bundle.putString(PreConfig + "groupby", GroupBy);
		if (Having != null)
			bundle.putString(PreConfig + "having", Having);
		if (OrderBy != null)
			bundle.putString(PreConfig + "orderby", OrderBy);
		if (GroupBy != null)
			bundle.putString(PreConfig + "groupby", GroupBy);
		if (GroupBy != null)
			bundle.putString(PreConfig + "groupby", GroupBy);
		if (LayoutListView != 0)
			bundle.putInt(PreConfig + "layoutlistview", LayoutListView);
		if (LayoutListViewItem != null)
			bundle.putIntArray(PreConfig + "layoutlistitemview",
					LayoutListViewItem);
		if (LayoutTotaisView != 0)
			bundle.putInt(PreConfig + "layouttotaisview", LayoutTotaisView);
		if (LayoutTotaisViewItem != null)
			bundle.putIntArray(PreConfig + "layouttotaisitensview",
					LayoutTotaisViewItem);
		if (ColunasFormatTipo != null)
			bundle.putIntArray(PreConfig + "colunasformattipo",
					ColunasFormatTipo);
		if (TotaisFormatTipo != null)
			bundle.putIntArray(PreConfig + "totaisformattipo", TotaisFormatTipo);

		// The item's own call overwrites "preconfig" with item_, so the marker is set back to
		// master_ afterwards. A reader then starts from the master prefix and reaches the item
		// keys by switching the marker itself.
		if (this.getItem() != null
				&& !getPreConfig().equalsIgnoreCase(cItem)) {
			this.getItem().PopulaBundle(bundle);
			bundle.putString("preconfig", cMaster);
		}
	}

	public void afterSetParametros() {

	}

	/*
	 * Getters and Setters
	 */

	public String getTitulo() {
		return Titulo;
	}

	public void setTitulo(String value) {
		this.Titulo = value;
	}

	public String getCnsActivity() {
		return CnsActivity;
	}

	public void setCnsActivity(String value) {
		this.CnsActivity = value;
	}

	public String getNomeTabela() {
		return NomeTabela;
	}

	public void setNomeTabela(String value) {
		this.NomeTabela = value;
	}

	public String[] getColunas() {
		return Colunas;
	}

	/**
	 * Arrays are kept by reference, not copied, so later changes by the caller show up in this
	 * object.
	 */
	public void setColunas(String[] values) {
		this.Colunas = values;
	}

	public String[] getColunasTotais() {
		return ColunasTotais;
	}

	public void setColunasTotais(String[] values) {
		this.ColunasTotais = values;
	}

	public String getWhere() {
		return Where;
	}

	public void setWhere(String value) {
		this.Where = value;
	}

	public String getGroupBy() {
		return GroupBy;
	}

	public void setGroupBy(String value) {
		this.GroupBy = value;
	}

	public String getHaving() {
		return Having;
	}

	public void setHaving(String value) {
		this.Having = value;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String value) {
		this.OrderBy = value;
	}

	public DisplayOrientacao getDisplay() {
		return Display;
	}

	public void setDisplay(DisplayOrientacao orientacao) {
		this.Display = orientacao;
	}

	public int getLayoutAnimacaoIn() {
		return LayoutAnimacaoIn;
	}

	public void setLayoutAnimacaoIn(int value) {
		this.LayoutAnimacaoIn = value;
	}

	public int getLayoutAnimacaoOut() {
		return LayoutAnimacaoOut;
	}

	public void setLayoutAnimacaoOut(int value) {
		this.LayoutAnimacaoOut = value;
	}

	public int getLayoutListView() {
		return LayoutListView;
	}

	public void setLayoutListView(int value) {
		this.LayoutListView = value;
	}

	public int getLayoutTotaisView() {
		return LayoutTotaisView;
	}

	public void setLayoutTotaisView(int value) {
		this.LayoutTotaisView = value;
	}

	public int[] getLayoutTotaisViewItem() {
		return LayoutTotaisViewItem;
	}

	public void setLayoutTotaisViewItem(int[] values) {
		this.LayoutTotaisViewItem = values;
	}

	public int[] getLayoutListViewItem() {
		return LayoutListViewItem;
	}

	public void setLayoutListViewItem(int[] values) {
		this.LayoutListViewItem = values;
	}

	public int[] getColunasFormatTipo() {
		return ColunasFormatTipo;
	}

	public void setColunasFormatTipo(int[] values) {
		this.ColunasFormatTipo = values;
	}

	public int[] getTotaisFormatTipo() {
		return TotaisFormatTipo;
	}

	public void setTotaisFormatTipo(int[] values) {
		this.TotaisFormatTipo = values;
	}

	public ConsultaOnLineParametros getItem() {
		return Item;
	}

	/**
	 * Also forces the child's prefix to cItem so its keys never clash with the parent's. Passing
	 * null throws NullPointerException.
	 */
	public void setItem(ConsultaOnLineParametros value) {
		this.Item = value;
		value.setPreConfig(ConsultaOnLineParametros.cItem);
	}

	public String getPreConfig() {
		return PreConfig;
	}

	/**
	 * Changing the prefix changes which keys later reads and writes use. Setting cItem on an
	 * instance stops its recursion into Item.
	 */
	public void setPreConfig(String value) {
		this.PreConfig = value;
	}

}
