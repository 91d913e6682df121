/*
 * Binds a Switch's checked state as an Integer, 1 when checked and 0 otherwise. A checked-change
 * listener calls updateTrackers on the notifier that the getter tracks, so readers refresh on each
 * toggle. The switch is held weakly, and lastValue answers reads after it is collected.
 */
package solvorio.ui;

import android.widget.CompoundButton;
import android.widget.Switch;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import java.lang.ref.WeakReference;

/**
 * Propriedade que refere-se ao estado marcado de um Switch, como Integer (1 = marcado, 0 = desmarcado)
 */

public class SwitchCheckedPropertyInteger extends Property<Integer> {

    private Trackable notifier = new Trackable();
    /**
     * null until the first read or write, so a collected switch with no history reads as null.
     */
    private Integer lastValue = null;

    public SwitchCheckedPropertyInteger(Switch switchButton) {

        final WeakReference<Switch> tref = new WeakReference<Switch>(switchButton);

        this.propertyType = Integer.class;

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                notifier.updateTrackers();

            }
        });

        this.getter = new Function<Integer>() {
            @Override
            public Integer evaluate() {

                Switch target = tref.get();
                if(target!=null) {

                    notifier.track();

                    // Reports only 0 or 1, whatever value was last written.
                    lastValue = target.isChecked() ? 1 : 0;

                    return lastValue;

                } else {

                    return lastValue;

                }

            }
        };

        this.setter = new Action<Integer>() {
            @Override
            public void invoke(Integer value) {

                Switch target = tref.get();
                if(target!=null) {

                    // Only exactly 1 checks the switch; 0, 2 or -1 all uncheck it. lastValue keeps
                    // the raw input, e.g. 2, though a later read of a live switch returns 0.
                    target.setChecked(value == 1);
                    lastValue = value;

                }

            }
        };

    }

}
