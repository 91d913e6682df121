/*
 * Binds a CheckBox's checked state as a Boolean property, reaching the box through a weak
 * reference. The check listener calls notifier.updateTrackers() on every toggle, including toggles
 * the setter causes, and the getter calls track() while reading isChecked(). lastValue lets the
 * getter still answer after the box is collected. onInitialize also snaps the box's drawable to
 * its current state.
 */
package solvorio.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import java.lang.ref.WeakReference;

public class CheckBoxCheckedPropertyBoolean extends Property<Boolean> {
	private Trackable notifier = new Trackable();
	private Boolean lastValue = null;
	private final WeakReference<CheckBox> weakTarget;

	public CheckBoxCheckedPropertyBoolean(final CheckBox checkBox) {
		weakTarget = new WeakReference<>(checkBox);
		propertyType = Boolean.class;

        // Replaces any checked listener already on the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				notifier.updateTrackers();
			}
		});

		getter = new Function<Boolean>() {
			public Boolean evaluate() {
				final CheckBox checkBox = weakTarget.get();

				if (checkBox != null) {
					notifier.track();
					lastValue = checkBox.isChecked();
					return lastValue;
				}

				return lastValue;
			}
		};

		setter = new Action<Boolean>() {
			public void invoke(Boolean value) {
				final CheckBox button = weakTarget.get();
				if (button != null) {
					// A null value unchecks the box but stores null as lastValue until the next
					// read replaces it with false.
					button.setChecked(Boolean.TRUE.equals(value));
					lastValue = value;
				}
			}
		};
	}

	/**
	 * Runs the base initialization first, then jumps the drawable to its final state so a state
	 * set during setup shows without the toggle animation.
	 */
	public void onInitialize() {
		super.onInitialize();
		fixCheckBoxDrawableState();
	}

	private void fixCheckBoxDrawableState() {
		if ((weakTarget != null) && (weakTarget.get() != null))
			weakTarget.get().jumpDrawablesToCurrentState();
	}
}
