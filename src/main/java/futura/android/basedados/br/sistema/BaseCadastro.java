/*
 * Base for record objects that fill and persist themselves by handing this to the BaseDados
 * singleton for loading, saving, deleting, key access and JSON loading. A State field, starting at
 * BROWSING, decides whether fieldOnChange notifies the registered listeners, so they are only
 * called while browsing. Subclasses override Validar, which Save runs before writing unless told
 * not to, and SetDefault, which Novo always runs and the integer LoadDB runs when loading fails.
 */
package futura.android.basedados.br.sistema;

import com.lanronia.javaandroid.TJSONObject;

import futura.android.basedados.br.BaseDados;

import java.util.ArrayList;

/**
 * Classe Base para as Classes que se Populam e se Gravam do BaseDados.
 */
public class BaseCadastro {
	private ArrayList<FieldOnChangeListener> mFieldOnChangeListenerList = new ArrayList<FieldOnChangeListener>();
	public interface FieldOnChangeListener {
		void onChange(String fieldName,Object value);
	}
	public enum BaseCadastroState{ LOADING,BROWSING,SAVING }
	
	private BaseCadastroState State = BaseCadastroState.BROWSING;
	public BaseCadastroState getState() {	return State;	}
	public void setState(BaseCadastroState mState) {this.State = mState;}
	
	public BaseCadastro() {	}
	
	public void Validar() throws Exception{
	}
	
	public void SetDefault(){
	}
	public Boolean LoadDB(Integer code)throws Exception{
		// A null code is sent as 0, and when the populate call reports false the defaults are
		// applied; for example, LoadDB(null) populates with key 0 and runs SetDefault if that
		// returns false.
		Boolean result = BaseDados.getInstance().ORMPopular((code==null)?0:code,this);
		if (result==false){SetDefault();}
		return result;
	}
	public void Novo()throws Exception{Novo(false);	}
	public void Novo(Boolean autokey)throws Exception{
		// With autokey the object is first populated with key 0 and its primary key is set to 0,
		// while SetDefault runs in both branches.
		if (autokey==true){
			BaseDados.getInstance().ORMPopular(0,this);
			BaseDados.getInstance().setOrmPrimaryKey(this, 0);
		}
		SetDefault();
	}
	
	public Boolean LoadDB(String code)throws Exception{
		return BaseDados.getInstance().ORMPopular(code,this);
	}
	public Boolean LoadDB(String code, String[] fields)throws Exception{
		return BaseDados.getInstance().ORMPopular(code, fields, this);
	}
	public void Save()throws Exception{
		Save(true);
	}
	public void Save(boolean validate)throws Exception{
		Save(validate,true);
	}
	
	public void Save(boolean ValidaDados, boolean ReplicaDb)throws Exception{
		if (ValidaDados) Validar();//Validar antes de gravar
		BaseDados l_bd = BaseDados.getInstance();
		// ReplicaDb is set on the shared BaseDados instance before ORMSave, so the save runs with
		// the flag chosen by this call.
		l_bd.setReplicacao(ReplicaDb);
		l_bd.ORMSave(this);
	}
	public void Delete()throws Exception{
		BaseDados.getInstance().ORMDelete(this);
	}
	
	public Integer getPrimarykey()throws Exception{
		return BaseDados.getInstance().getOrmPrimaryKey(this);
	}
	public boolean setPrimarykey(Integer value)throws Exception{
		return BaseDados.getInstance().setOrmPrimaryKey(this,value);
	}
	
	public void addFieldOnChangeListener(FieldOnChangeListener OnChangeListener){
		if (OnChangeListener!=null) mFieldOnChangeListenerList.add(OnChangeListener);
	}
	public void removeFieldOnChangeListener(FieldOnChangeListener OnChangeListener){
		if (OnChangeListener!=null) mFieldOnChangeListenerList.remove(OnChangeListener);
	}
	public void fieldOnChange(String fieldName,Object value){
		// Listeners are called in the order they were added, and one added twice is called twice
		// because add does not check for duplicates; remove drops only the first match.
		if (getState() == BaseCadastroState.BROWSING){
			for(int i=0; i< mFieldOnChangeListenerList.size();i++){
				mFieldOnChangeListenerList.get(i).onChange(fieldName,value);
			}
		}
	}
	
	
	/********************************************************* 
	 ***  Inicio - LOAD JSON ***********************************************
	 *********************************************************/
	public void loadFromJSON(TJSONObject value)throws Exception{
		BaseDados.getInstance().ORMPopular(value, this);		
	}
	/********************************************************** 
	* Fim - LOAD JSON
	************************************************************/
}
