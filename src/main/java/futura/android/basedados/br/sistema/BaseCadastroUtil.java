/*
 * Static helpers that load BaseCadastro records: one loads a referenced record by its key, and the
 * others read a table's _id column and load one instance of the given class for each row.
 */
package futura.android.basedados.br.sistema;

import android.database.Cursor;
import android.util.Log;

import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;

public class BaseCadastroUtil{
	
	public static void LoadForeginKey(BaseCadastro Owner,BaseCadastro ForeignObject,Integer ForeignObjectKey) throws Exception{
		try{
			if (ForeignObject.LoadDB(ForeignObjectKey)==false){
				throw new Exception("Código não encontrado!");
			}
		}catch(Exception e){
			Log.e(Owner.getClass().getName(), "Load:"+ForeignObject.getClass().getName(), e);
			// durante o carregamento a falha e apenas registrada
			if (Owner.getState()!=BaseCadastro.BaseCadastroState.LOADING){
				throw e;
			}
		}
	}
	

	
	public static <T extends BaseCadastro> ArrayList<T> LoadBaseCadastro(BaseDados Db, Class<T> tClass,String TabelaName,String SqlWhere,String SqlOrderby) {
		try{
			ArrayList<T> l_result = new ArrayList<T>();
			Cursor l_cursor = Db.select(TabelaName,new String[]{"_id"},SqlWhere,null,null,null,SqlOrderby);
			try {
				if (l_cursor != null && l_cursor.moveToNext()) {
					do {
						// T needs a public no-argument constructor, and rows whose LoadDB returns
						// false are left out of the list.
						T l_obj = tClass.newInstance();
						if (l_obj.LoadDB(l_cursor.getInt(l_cursor.getColumnIndex("_id")))==true) {
							l_result.add(l_obj);						
						}
					} while (l_cursor.moveToNext());
				}
			} finally {
				if (l_cursor != null) {
					l_cursor.close();
				}
			}
			return l_result;				
		}catch(Exception e){
			Log.e("[BaseCadastroUtil]","[LoadBaseCadastro]",e);
			return null;				
		}
	}
	public static <T extends BaseCadastro> ArrayList<T> LoadBaseCadastro(BaseDados Db, Class<T> tClass,String TabelaName,String SqlWhere,String SqlOrderby, Boolean HasInsertNewLine ) {
		ArrayList<T> l_result = LoadBaseCadastro( Db,  tClass,TabelaName,SqlWhere,SqlOrderby);
		// The extra entry has a null primary key and goes last; if creating it fails, the whole
		// result becomes null.
		if (HasInsertNewLine && l_result!=null){
			try{
				T l_obj = tClass.newInstance();
				l_obj.setPrimarykey(null);
				l_result.add(l_obj);				
			}catch(Exception e){
				Log.e("[BaseCadastroUtil]","[LoadBaseCadastro]",e);
				l_result=null;
			}
		}
		return l_result;		
	}	
}
