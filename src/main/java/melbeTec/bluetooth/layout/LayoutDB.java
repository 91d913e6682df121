/*
 * Loads a Layout together with its printable items and its ordering rows, through one lazily
 * created shared instance.
 */
package melbeTec.bluetooth.layout;

import android.database.Cursor;

import futura.android.basedados.br.BaseDados;

public class LayoutDB {
	
	private static LayoutDB mInstance = null;
	
	public static LayoutDB getInstance() {
		if(mInstance == null) {
			mInstance = new LayoutDB();
		}
		return mInstance;
	}
	
	private LayoutDB() {
	}
	
	/**
	 * Clears aLayout's details, then loads the record by id. Only when LoadDB returns true does it
	 * read layout_item rows with imprime = 'S' (by secao, linha, coluna) and then layout_ordem
	 * rows (by ordem). Each row becomes a new object that points back at aLayout. Exceptions are
	 * printed and swallowed, which can leave the lists empty or partly filled.
	 */
	public void loadLayout(Layout aLayout, Integer aLayoutId) {
		Cursor lCursor = null;
		aLayout.clearDetails();
		try {
			BaseDados baseDados = BaseDados.getInstance();
			if(aLayout.LoadDB(aLayoutId)) {
				String SqlImpressora = "select _id from layout_item where fk_layout = ? and imprime = 'S' order by secao, linha, coluna";
				lCursor = baseDados.select(SqlImpressora, new String[] {aLayoutId.toString()});
				if(lCursor != null && lCursor.moveToFirst()) {
					do {
						LayoutItem lLayoutItem = new LayoutItem();
						lLayoutItem.LoadDB(lCursor.getInt(0));
						lLayoutItem.setLayout(aLayout);
						aLayout.addLayoutItem(lLayoutItem);
					} while(lCursor.moveToNext());
				}
				
				// This close is needed because lCursor is reassigned next, and the finally block
				// closes only the last cursor.
				if(lCursor != null) {
					lCursor.close();
				}
				SqlImpressora = "select _id from layout_ordem where fk_layout = ? order by ordem ";
				lCursor = baseDados.select(SqlImpressora, new String[] {aLayoutId.toString()});
				if(lCursor != null && lCursor.moveToFirst()) {
					do {
						LayoutOrdem lLayoutOrdem = new LayoutOrdem();
						lLayoutOrdem.LoadDB(lCursor.getInt(0));
						lLayoutOrdem.setLayout(aLayout);
						aLayout.addLayoutOrdem(lLayoutOrdem);
					} while(lCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(lCursor != null) {
				lCursor.close();
			}
		}
	}
	
}
