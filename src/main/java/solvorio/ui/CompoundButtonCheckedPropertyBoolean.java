/*
 * Binds a CompoundButton's checked state as a Boolean property, reaching the button through a weak
 * reference. Each checked change calls trackable.updateTrackers(), and each read through the
 * getter calls track() and caches the state. The cache is a primitive boolean starting at false,
 * so the getter never returns null, even before a read or after the button is collected.
 */
package solvorio.ui;

import android.widget.CompoundButton;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import java.lang.ref.WeakReference;

public class CompoundButtonCheckedPropertyBoolean extends Property<Boolean>
{
    private Trackable trackable = new Trackable();
    private boolean lastValue = false;

    public CompoundButtonCheckedPropertyBoolean(final CompoundButton compoundButton)
    {
        final WeakReference<CompoundButton> weakButton = new WeakReference<CompoundButton>(compoundButton);


        // setOnCheckedChangeListener replaces any existing listener; the setter's setChecked fires
        // this only when the state actually changes.
        compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                trackable.updateTrackers();
            }
        });

        this.getter = new Function<Boolean>() {
            public Boolean evaluate() {
                final CompoundButton button = weakButton.get();
                if (button != null) {
                    trackable.track();
                    lastValue = button.isChecked();
                    return lastValue;
                }
                else {
                    return lastValue;
                }
            }
        };

        this.setter = new Action<Boolean>() {
            public void invoke(Boolean value) {
                CompoundButton button = weakButton.get();
                if (button != null) {
                    // Null is treated as false for both the button and the cache.
                    button.setChecked(value != null && value);
                    lastValue = value != null && value;
                }
            }
        };

        // Reports the primitive boolean class, not Boolean.class.
        this.propertyType = Boolean.TYPE;
    }
}
