/*
 * Binds the raw text of the edit text inside a Getlookup view as a String property, with listeners
 * picked by the OnBlinding mode. CHANGE notifies trackers after each edit, and FOCUS notifies only
 * when the field loses focus. The getter calls notifier.track(), refits the width and caches the
 * text in lastValue, which is returned once the weakly held view is gone. The setter writes text
 * only when it differs, and errorShow shows a message and clears the field.
 */
package solvorio.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.ObjectUtilities;
import solvorio.utils.Property;

import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.Getlookup;

import java.lang.ref.WeakReference;

public class AutofitTextViewTextPropertyString extends Property<String> {
	/**
	 * Pairs the listeners' updateTrackers() calls with the getter's track() calls.
	 */
	private Trackable notifier = new Trackable();
	/**
	 * Last text read, or set when it differed from the field; null before either and returned
	 * after the view is collected.
	 */
	private String lastValue = null;

	public AutofitTextViewTextPropertyString(
			final Getlookup autofitTextView,
			final OnBlinding blindTrigger) {

		final WeakReference<Getlookup> weakTarget = new WeakReference<>(autofitTextView);
		propertyType = String.class;

        switch (blindTrigger) {
            case CHANGE:
                autofitTextView.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        notifier.updateTrackers();
                    }
                });

                // Replaces any focus listener already set; focus gain here only selects all text
                // for overwriting and restyles the underline.
                autofitTextView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Getlookup auto = weakTarget.get();
                            if (auto != null) {
                                auto.getEditText().selectAll();
                            }
                        }

                        setLinearColorOnFocus(weakTarget.get());
                    }
                });
                break;

            case FOCUS:
                autofitTextView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Trackers are told only when focus leaves, so edits in progress stay
                        // unseen until then.
                        if (!hasFocus) {
                            notifier.updateTrackers();
                        }

                        Getlookup auto = weakTarget.get();
                        if (hasFocus) {
                            if (auto != null) {
                                auto.getEditText().selectAll();
                            }
                        }

                        setLinearColorOnFocus(auto);

                        // The width is refitted on every focus change, gained or lost.
                        if (auto != null) {
                            auto.setWidthAutoFitLayout();
                        }
                    }
                });
                break;
        }

		getter = new Function<String>() {
			public String evaluate() {

				final Getlookup view = weakTarget.get();

                if (view != null) {
                    view.setWidthAutoFitLayout();
                }

				if (view != null) {
					notifier.track();
					// The text is returned as is: an empty field gives "", and whitespace is not
					// trimmed.
					String value = view.getEditText().getText().toString();

					lastValue = value;
					return value;
				}

				// Reached only after the view is collected; no track() call is made.
				return lastValue;
			}
		};

		setter = new Action<String>() {
			public void invoke(String value) {

				final Getlookup view = weakTarget.get();

				// With the view gone a null value falls through, and each later step checks view
				// != null, so the call does nothing.
				if (value == null && view != null) {
					view.getEditText().setError(null);
					view.getEditText().setText(null);
					view.setWidthAutoFitLayout();
					return;
				}

				// Setting "abc" over "abc" skips setText and leaves lastValue as it was, so CHANGE
				// mode fires no afterTextChanged for a no-op set.
				if (view != null && !ObjectUtilities.equals(value.toString(), view.getEditText().getText().toString())) {
					view.getEditText().setError(null);
					view.getEditText().setText(value.toString());
					lastValue = value;
				}

				// Clears any error on every set, even when the text was unchanged.
				if (view != null) {
					view.getEditText().setError(null);
					view.setWidthAutoFitLayout();
				}
			}
		};

		// With a message the field shows it as an error; in every case the text is emptied, which
		// fires afterTextChanged in CHANGE mode.
		errorShow = new Action<String>() {
            public void invoke(String value) {
				Getlookup auto = weakTarget.get();
                if (auto != null) {
					if(value != null) {
						FuncoesUteis.setTextViewError(auto.getEditText(), value.toString());
					}
					auto.getEditText().setText("");
                }

            }
        };
	}
	
	/**
	 * FOCUS is the default mode.
	 */
	public AutofitTextViewTextPropertyString(final Getlookup adapter) {
        this(adapter, OnBlinding.FOCUS);
    }

	/**
	 * Focused fields get the accent colour and a 2.5dp underline, others darker_gray and 1.5dp;
	 * requestLayout applies the changed height.
	 */
	private void setLinearColorOnFocus(Getlookup bindAutoFitForm) {
		if (bindAutoFitForm.getEditText().hasFocus()) {
			bindAutoFitForm.getLineFocus().setBackgroundColor(FuncoesUteis.getIconColorAccent(bindAutoFitForm.getLineFocus().getContext()));
			bindAutoFitForm.getLineFocus().getLayoutParams().height = (int) FuncoesUteis.convertDpToPixel(2.5f, bindAutoFitForm.getLineFocus().getContext());
		} else {
			bindAutoFitForm.getLineFocus().setBackgroundColor(ContextCompat.getColor(bindAutoFitForm.getLineFocus().getContext(), android.R.color.darker_gray));
			bindAutoFitForm.getLineFocus().getLayoutParams().height = (int) FuncoesUteis.convertDpToPixel(1.5f, bindAutoFitForm.getLineFocus().getContext());
		}

		bindAutoFitForm.requestLayout();
	}
}
