/*
 * Tracks the Spinner's selection through notifier: every selection event fires it, and the getter
 * subscribes with notifier.track() before reading the ordinal, so dependents re-read on each
 * change. lastValue answers reads once the weakly held Spinner is gone.
 */
package solvorio.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import java.lang.ref.WeakReference;

/** Bind a Spinner of enum items to the ordinal of the selected item.*/
public class SpinnerObjectPropertyInteger extends Property<Integer>
{
	private Trackable notifier = new Trackable();
	private Integer lastValue = 0;
	
	public SpinnerObjectPropertyInteger(Spinner wig){
		final WeakReference<Spinner> weakTarget = new WeakReference<Spinner>(wig);
		propertyType = Integer.class;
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
		
		getter = new Function<Integer>()
		{
			public Integer evaluate()
			{
				Spinner spinner = weakTarget.get();
				if(spinner != null){
					notifier.track();
					lastValue = ((Enum) spinner.getSelectedItem()).ordinal();
					return lastValue;
				}else{
					return lastValue;	
				}
			}
		};
		setter = new Action<Integer>()
		{
			public void invoke(Integer posicao)
			{
				Spinner spinner = weakTarget.get();
				if(spinner != null){
					// Adapter order need not match ordinal order: with items [C, A] of an enum
					// declared A, B, C, a value of 0 finds A at position 1 and selects position 1.
					// With no match the selection is left as is, yet lastValue is still updated.
					for (int j = 0; j < spinner.getCount(); j++) {
						Enum auxi = (Enum) spinner.getItemAtPosition(j);
						if(auxi.ordinal() == posicao){
							spinner.setSelection(j);
							break;
						}
					}
					lastValue = posicao;
				}
			}
		};
		
	}
}
