/*
 * Binds the value carried by a Spinner's selected item, where items implement
 * TiposComum.IEnumeradoPosicao, as an Integer property. The getter maps the selected item to
 * getValue(), and the setter maps back by searching the adapter for the item holding that value.
 * Selection events call updateTrackers on the notifier the getter tracks. lastValue answers reads
 * after the weakly held spinner is collected.
 */
package solvorio.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import br.com.syrotix.lib.tipo.TiposComum;

import java.lang.ref.WeakReference;

/**
 * Propriedade que refere-se ao valor do item selecionado de um Spinner.
 */

public class SpinnerValuePropertyInteger extends Property<Integer> {

    private Trackable notifier = new Trackable();
    private Integer lastValue = 0;

    public SpinnerValuePropertyInteger(Spinner spinner) {

        final WeakReference<Spinner> tref = new WeakReference<Spinner>(spinner);

        this.propertyType = Integer.class;

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                notifier.updateTrackers();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                notifier.updateTrackers();

            }
        });

        this.getter = new Function<Integer>() {
            @Override
            public Integer evaluate() {

                Spinner target = tref.get();
                if(target!=null) {

                    notifier.track();

                    // There is no try/catch here, so a null selection or an item of another type
                    // throws to the caller instead of falling back to lastValue.
                    TiposComum.IEnumeradoPosicao enumPosicao = (TiposComum.IEnumeradoPosicao) target.getSelectedItem();
                    lastValue = enumPosicao.getValue();

                    return lastValue;

                } else {

                    return lastValue;

                }

            }
        };

        this.setter = new Action<Integer>() {
            @Override
            public void invoke(Integer value) {

                Spinner target = tref.get();
                if(target!=null) {

                    // First match wins; e.g. items with values 5, 7, 7 and value 7 select index 1.
                    // With no match the selection is left alone, but lastValue still records
                    // value.
                    for (int i = 0; i < target.getCount(); i++) {

                        if (((TiposComum.IEnumeradoPosicao)target.getItemAtPosition(i)).getValue() == value) {
                            target.setSelection(i);
                            break;
                        }

                    }

                    lastValue = value;

                }

            }
        };

    }

}
