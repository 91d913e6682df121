/*
 * The Spinner's selection events fire notifier, and the getter subscribes with notifier.track()
 * before casting the selected item, so bound values re-read on each change. lastValue answers
 * reads once the weakly held Spinner is gone. The setter maps a record back to a position by a
 * linear search over the adapter.
 */
package solvorio.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import futura.android.basedados.br.sistema.BaseCadastro;

import java.lang.ref.WeakReference;

/** Bind a Spinner to the selected BaseCadastro item, matched by primary key.*/
public class SpinnerPositionPropertyBaseCadastro extends Property<BaseCadastro>
{
	private Trackable notifier = new Trackable();
	private BaseCadastro  lastValue = null;
	
	public SpinnerPositionPropertyBaseCadastro(Spinner wig){
		final WeakReference<Spinner> weakTarget = new WeakReference<Spinner>(wig);
		propertyType = BaseCadastro.class;
		wig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				notifier.updateTrackers();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				notifier.updateTrackers();
			}
        });
		
		getter = new Function<BaseCadastro>()
		{
			public BaseCadastro evaluate()
			{
				Spinner spinner = weakTarget.get();
				if(spinner != null){
					notifier.track();
					// A Spinner with no selection returns null here, which is cached as the last
					// value.
					lastValue = (BaseCadastro) spinner.getSelectedItem();
					return lastValue;
				}else{
					return lastValue;	
				}
			}
		};
		setter = new Action<BaseCadastro>()
		{
			public void invoke(BaseCadastro registroTabelaEstatica)
			{
				Spinner spinner = weakTarget.get();
				if(spinner != null){
					// Any exception, such as a null record or an item that is not a BaseCadastro,
					// is logged. Because lastValue is assigned only after the loop, it then keeps
					// its previous value.
					try{

						for (int j = 0; j < spinner.getCount(); j++) {
							BaseCadastro auxi = (BaseCadastro) spinner.getItemAtPosition(j);

							if(auxi.getPrimarykey() == registroTabelaEstatica.getPrimarykey()){
								spinner.setSelection(j);
								break;
							}
						}
						lastValue = registroTabelaEstatica;
					}catch(Exception e){
						Log.e("SOLVORIO", "Erro no Spinner DataDroid",
								e);
					}
				}
			}
		};
		
	}
}
