/*
 * Binds a Switch's checked state as a Boolean property through a weak reference. The
 * checked-change listener calls updateTrackers on the notifier that the getter tracks, so bound
 * readers refresh whenever the switch toggles. That includes toggles made by this setter, because
 * setChecked reports a state change to the listener. lastValue is what reads return once the
 * switch is collected.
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
 * Propriedade que refere-se ao estado marcado de um Switch, como Boolean
 */

public class SwitchCheckedPropertyBoolean extends Property<Boolean> {

    private Trackable notifier = new Trackable();
    /**
     * Starts as null, so a read after the switch is collected, with no earlier read or write,
     * yields null rather than false.
     */
    private Boolean lastValue = null;

    public SwitchCheckedPropertyBoolean(Switch switchButton) {

        final WeakReference<Switch> tref = new WeakReference<Switch>(switchButton);

        this.propertyType = Boolean.class;

        // A CompoundButton keeps one checked-change listener, so this replaces any set earlier.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                notifier.updateTrackers();

            }
        });

        this.getter = new Function<Boolean>() {
            @Override
            public Boolean evaluate() {

                Switch target = tref.get();
                if(target!=null) {

                    notifier.track();

                    lastValue = target.isChecked();

                    return lastValue;

                } else {

                    return lastValue;

                }

            }
        };

        this.setter = new Action<Boolean>() {
            @Override
            public void invoke(Boolean value) {

                Switch target = tref.get();
                if(target!=null) {

                    // A null value unchecks the switch; setting the current state again fires no
                    // change.
                    target.setChecked(Boolean.TRUE.equals(value));
                    lastValue = value;

                }

            }
        };

    }

}
