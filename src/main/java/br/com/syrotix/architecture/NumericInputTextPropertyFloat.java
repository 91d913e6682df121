/*
 * Binds a NumericInput's text to a Float property, converting between numbers and text formatted
 * with a grouping mask built from the number of decimal places. The constructor fills the
 * inherited getter, setter and errorShow hooks. All three reach the widget through a weak
 * reference, so the property does not keep the view alive. The getter calls notifier.track() and
 * losing focus calls notifier.updateTrackers(), so reads and focus-loss notifications go through
 * the same Trackable. lastValue holds the last value read or written, and the getter returns it
 * once the widget has been collected.
 */
package br.com.syrotix.architecture;

import android.util.Log;
import android.view.View;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import br.com.syrotix.widget.NumericInput;

import futura.android.util.br.FuncoesUteis;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class NumericInputTextPropertyFloat extends Property<Float> {
    private Trackable notifier = new Trackable();
    private Float lastValue = null;
    private String mask    = "";

    public NumericInputTextPropertyFloat(NumericInput numericInput, int decimalPlace) {
        final WeakReference<NumericInput> weakHost = new WeakReference<NumericInput>(numericInput);

        // For decimalPlace 2 the mask ends as "#,##0.00". For 0 or a negative value the loop below
        // adds nothing, and the mask stays "#,##0" with no decimal separator.
        if (decimalPlace > 0) {
            mask = "#,##0.";
        } else {
            mask = "#,##0";
        }

        for (int i = 0; i < decimalPlace; i++) {
            mask = mask + "0";
        }

        this.propertyType = String.class;

        // Runs both on gaining and on losing focus, so the text is normalised both times, but
        // trackers are told only on focus loss.
        numericInput.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Built on each call with the symbols from FuncoesUteis, so the separators
                        // match the ones the getter and setter parse with.
                        DecimalFormat format  = new DecimalFormat(mask, FuncoesUteis.getDecimalFormatSymbols());

                        // Reformat the typed text with the mask; empty or invalid text becomes "0.00"
                        try {
                            if (((NumericInput) view).getText().toString().trim().equalsIgnoreCase("")) {
                                ((NumericInput) view).setText("0.00");
                            } else {
                                ((NumericInput) view).setText(format.format(format.parse(((NumericInput) view).getText().toString()).floatValue()));
                            }
                        } catch (Exception e) {
                            ((NumericInput) view).setText("0.00");
                        }

                        if (hasFocus) {
                            NumericInput textbox = weakHost.get();
                        }

                        if (!hasFocus) {
                            NumericInputTextPropertyFloat.this.notifier.updateTrackers();
                        }
                    }
                });

        this.getter = new Function<Float>() {
            @Override
            public Float evaluate() {
                NumericInput numericInput = weakHost.get();
                if (numericInput != null) {
                    DecimalFormat format = new DecimalFormat(mask, FuncoesUteis.getDecimalFormatSymbols());
                    NumericInputTextPropertyFloat.this.notifier.track();
                    Float newValue = 0f;
                    // Text that does not parse leaves 0 as the result. The text and, when the view
                    // has an id, its resource name are logged, and lastValue is still overwritten
                    // with 0.
                    try {
                        newValue = format.parse(numericInput.getText().toString()).floatValue();
                    } catch (Exception ex) {
                        Log.e("NumericInputText", "(" + numericInput.getText().toString() + ") Erro na conversao" + (numericInput.getId() == View.NO_ID ? "" : numericInput.getContext().getResources().getResourceName(numericInput.getId())), ex);
                    }
                    NumericInputTextPropertyFloat.this.lastValue = newValue;
                    return newValue;
                }
                return NumericInputTextPropertyFloat.this.lastValue;
            }
        };

        this.setter = new Action<Float>() {
            @Override
            public void invoke(Float newValue) {
                if (newValue == null) newValue = 0f;

                NumericInput numericInput = weakHost.get();
                DecimalFormat format = new DecimalFormat(mask, FuncoesUteis.getDecimalFormatSymbols());

                Float oldValue = 0f;
                try {
                    oldValue = format.parse(numericInput.getText().toString()).floatValue();
                } catch (Exception ex) {}

                // The text is rewritten, and the error cleared, only when the new value differs
                // from what the box currently parses to. Unparsable text counts as 0, so setting 0
                // (or null) over it leaves the text untouched.
                if (numericInput != null && !newValue.equals(oldValue)) {
                    numericInput.setError(null);
                    numericInput.setText(format.format(newValue));

                    NumericInputTextPropertyFloat.this.lastValue = newValue;
                }
            }
        };

        // A null message clears the widget's error, and any other message is shown on it.
        this.errorShow = new Action<String>() {
            @Override
            public void invoke(String errorMessage) {
                NumericInput numericInput = weakHost.get();
                if (errorMessage == null) {
                    if (numericInput != null) {
                        numericInput.setError(null);
                    }
                } else {
                    if (numericInput != null) {
                        numericInput.setError(errorMessage);
                    }
                }
            }
        };
    }
}
