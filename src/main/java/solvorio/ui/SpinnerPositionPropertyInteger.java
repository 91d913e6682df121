/*
 * Binds the index of a Spinner's selected item as an Integer property, through a weak reference so
 * the spinner can be collected. Selection events call updateTrackers on the notifier that the
 * getter tracks, so readers re-evaluate when the selection changes. lastValue keeps the last
 * position read or written and is returned once the spinner is gone.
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

/**
 * Propriedade que refere-se a posicao do item selecionado de um Spinner
 */

public class SpinnerPositionPropertyInteger extends Property<Integer> {

    private Trackable notifier = new Trackable();
    private Integer lastValue = 0;

    public SpinnerPositionPropertyInteger(Spinner spinner) {

        final WeakReference<Spinner> tref = new WeakReference<Spinner>(spinner);

        this.propertyType = Integer.class;

        // Replaces any item-selected listener already set on the spinner, since a Spinner keeps
        // only one.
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

                    // getSelectedItemPosition gives AdapterView.INVALID_POSITION (-1) when nothing
                    // is selected, so -1 can reach the binding.
                    lastValue = target.getSelectedItemPosition();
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

                    // value is used directly as an index with no lookup; being unboxed, a null
                    // value throws here.
                    target.setSelection(value);
                    lastValue = value;

                }

            }
        };

    }

}
