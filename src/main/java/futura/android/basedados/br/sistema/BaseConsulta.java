/*
 * Abstract query builder: subclasses supply the base SQL and the where, group by, having and order
 * parts, plus an optional limit and offset. Consulta joins them into one statement, runs it on
 * BdConsulta, which is the BaseDados singleton unless set, and keeps the cursor in CnsCursor. The
 * getArrayList methods then copy every row of that cursor into maps from column name to string, so
 * Consulta must run first or they return null.
 */
package futura.android.basedados.br.sistema;

import android.database.Cursor;
import android.util.Log;

import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseConsulta {
	protected BaseDados BdConsulta = null;
	
	public BaseConsulta() {	}
	
	protected Cursor CnsCursor = null; 
	
	protected abstract String getSQL();
	protected abstract String getFiltro();
	protected abstract String getOrdem();
	protected abstract String getGroupBy();
	protected abstract String getHaving();
	
	protected int getLimit(){
		return 0;
	}
	protected int getSkip(){
		return 0;
	}
	public BaseDados getBdConsulta() throws Exception {
		if (BdConsulta==null){
			BdConsulta = BaseDados.getInstance();
		}
		return BdConsulta;
	}
	public void setBdConsulta(BaseDados bdConsulta) {
		this.BdConsulta = bdConsulta;
	}
	
	public Cursor Consulta() throws Exception {
		// The previous cursor is closed before it is replaced, so each call leaves at most one
		// cursor from this object open.
		if (CnsCursor != null) {
			CnsCursor.close();
		}
		String mSQL = this.getSQL();
		String mFiltro = this.getFiltro();
		String mOrdem = this.getOrdem();
		String mGroupBy = this.getGroupBy();
		String mHaving = this.getHaving();
		int mLimit = this.getLimit();
		int mSkip = this.getSkip();
		
		// Null or blank parts are skipped; each other part is trimmed and appended in SQL order,
		// so filter "a=1" with order "b" gives the base SQL plus " Where a=1 order by b".
		if (mFiltro != null && !mFiltro.trim().equalsIgnoreCase("")) {
			mSQL += " Where " + mFiltro.trim();
		}
		if (mGroupBy != null && !mGroupBy.trim().equalsIgnoreCase("")){
			mSQL += " group by "+ mGroupBy.trim();
			// Having is only added when a group by part is present.
			if (mHaving != null && !mHaving.trim().equalsIgnoreCase("")){
				mSQL += " having "+ mHaving.trim();
			}
		}
		if (mOrdem != null && !mOrdem.trim().equalsIgnoreCase("")) {
			mSQL += " order by " + mOrdem.trim();
		}
		
		// Limit and offset are each added only when greater than zero, so the default 0 from
		// getLimit and getSkip adds neither.
		if (mLimit>0){
			mSQL += " limit "+ mLimit;
		}
		if (mSkip>0){
			mSQL += " offset "+ mSkip;
		}
		
		CnsCursor = getBdConsulta().select(mSQL,null);
		Log.d("[BaseConsulta]",mSQL);
		return CnsCursor;
	}
	
	public abstract void limpaFiltro();
	
	public Cursor getCnsCursor() {return CnsCursor;	}
	
	/**
	 *  Métodos para Copiar dados do Cursor para o adaptador do ListView com Header
	 */
	public ArrayList<HashMap<String, String>> getArrayList()
	{
		if(CnsCursor == null )
			return null;
		
		HashMap<String, String> mapPai;
		ArrayList<HashMap<String, String>> mResult = new ArrayList<HashMap<String,String>>();
		
		// The cursor is moved back to the first row, so the copy covers all rows whatever position
		// earlier reads left it in.
		CnsCursor.moveToFirst();
		while(!CnsCursor.isAfterLast())
		{
			mapPai = new HashMap<String, String>();
			
			for (int i = 0; i < CnsCursor.getColumnCount(); i++) {
				mapPai.put(CnsCursor.getColumnName(i), CnsCursor.getString(i));
			}
			
			mResult.add(mapPai);
			CnsCursor.moveToNext();
		}
		
		return mResult;
	}
	
	public ArrayList<HashMap<String, String>> getArrayList(ArrayList<String> mCamposExibicoes)
	{
		if(CnsCursor == null )
			return null;
		ArrayList<HashMap<String, String>> pRes = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> mapPai;
		
		CnsCursor.moveToFirst();
		while(!CnsCursor.isAfterLast())
		{
			mapPai = new HashMap<String, String>();
			
			// Only the listed columns are copied, keyed by the names as given.
			for (int i = 0; i < mCamposExibicoes.size(); i++) {
				mapPai.put(mCamposExibicoes.get(i), CnsCursor.getString((CnsCursor.getColumnIndex(mCamposExibicoes.get(i)))));
			}
			
			pRes.add(mapPai);
			CnsCursor.moveToNext();
		}
		
		return pRes;
	}  

	
}
