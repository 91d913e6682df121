/*
 * Exposes the primary key of a Spinner's selected item as a bindable Integer property. It does
 * this by filling the inherited getter and setter with closures over a weak reference to the
 * spinner. The item-selected listener calls updateTrackers on the shared notifier, and the getter
 * calls track on it, so whatever read the property through the getter is told to re-read when the
 * selection changes. Both closures share lastValue, which is what the property reports once the
 * spinner has been collected.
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

/**
 * Propriedade que refere-se a chave primaria do item selecionado de um Spinner
 */

public class SpinnerPositionPropertyBaseCadastroToInt extends Property<Integer> {

    private Trackable notifier = new Trackable();
    private Integer lastValue = 0;

    public SpinnerPositionPropertyBaseCadastroToInt(Spinner spinner) {

        // Held weakly so the property does not keep the spinner alive; the getter and setter both
        // check for null before touching it.
        final WeakReference<Spinner> tref = new WeakReference<Spinner>(spinner);

        this.propertyType = Integer.class;

        // A Spinner holds a single OnItemSelectedListener, so installing this property replaces
        // any listener set on the spinner earlier.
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

                    // If the selected item is null or is not a BaseCadastro, the exception is
                    // logged and the previous lastValue is returned, e.g. 0 if nothing was ever
                    // read or written.
                    try {

                        BaseCadastro objeto = (BaseCadastro)target.getSelectedItem();
                        lastValue = objeto.getPrimarykey();

                    }
                    catch (Exception e) {

                        Log.e("SOLVORIO - SpinnerPositionPropertyBaseCadastroToInt", "Erro na conversao :" + target.getContext().getResources().getResourceName(target.getId()),e);

                    }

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

                    try {

                        // Linear search for the first item whose primary key equals value;
                        // setSelection(i, true) animates the change. If no item matches, the
                        // selection stays as it is, yet lastValue still becomes value.
                        for (int i = 0; i < target.getCount(); i++) {

                            if (((BaseCadastro)target.getItemAtPosition(i)).getPrimarykey() == value) {
                                target.setSelection(i,true);
                                break;
                            }

                        }

                        lastValue = value;

                    }
                    catch (Exception e) {

                        Log.e("SOLVORIO - SpinnerPositionPropertyBaseCadastroToIn", "Erro no Spinner DataDroid :" + target.getContext().getResources().getResourceName(target.getId()),e);

                    }

                }

            }
        };

    }

}
