/*
 * Binds an EditText to a Float, formatting it with a DecimalFormat mask built from decimalPlaces
 * and the symbols from FuncoesUteis.getDecimalFormatSymbols(). A key listener limits typing to
 * digits plus at most one '-' and one ','. The focus listener reformats the text on every focus
 * change and, on focus loss, fires notifier so dependents re-run the getter. The getter parses the
 * text, while the setter and errorShow write formatted text back. lastValue answers reads once the
 * weakly held EditText has been collected.
 */
package solvorio.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import futura.android.util.br.FuncoesUteis;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class EditTextTextPropertyFloat extends Property<Float> {

	/**
	 * Fired only by the focus listener when focus is lost and subscribed to by the getter, so
	 * typing alone never updates dependents.
	 */
	private Trackable notifier = new Trackable();
	private Float lastValue = null;
	private String mask = "";

	public EditTextTextPropertyFloat(final EditText target, int decimalPlaces) {

		final WeakReference<EditText> weakTarget = new WeakReference<EditText>(
				target);

		// For decimalPlaces 2 the loop below yields "#,##0.00": grouped integer digits, at least
		// one integer digit and exactly two fraction digits; for 0 or a negative count the mask
		// stays "#,##0".
		if (decimalPlaces > 0) {
			mask = "#,##0.";
		} else {
			mask = "#,##0";
		}
		for (int k = 0; k < decimalPlaces; k++) {
			mask = mask + "0";
		}
		this.propertyType = String.class;

		target.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_NUMBER_FLAG_SIGNED;
			}

			private final char[] defaultChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

			@Override
			protected char[] getAcceptedChars() {
				EditText meuEditTexto = target;
				String conteudoCampo = "";
				if (meuEditTexto != null) {
					conteudoCampo = meuEditTexto.getText().toString();
				}
				String virgula = "";
				// Rebuilt from the current text on every key event, so once a '-' or ',' is
				// anywhere in the field that character is refused until it is deleted.
				String separadores = new String(defaultChars);
				// only one minus sign and one decimal comma may be typed
				if (!conteudoCampo.toString().contains("-")){
					separadores = separadores.concat("-");
				}

				if (!conteudoCampo.toString().contains(",")) {
					virgula = ",";
					separadores = separadores.concat(virgula);
				}
				return separadores.toCharArray();
			}
		});

		target.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Runs on both gaining and losing focus: parsing then formatting normalizes the
				// text to the mask, and empty or unparseable text is replaced by "0.00".
				DecimalFormat df = new DecimalFormat(mask, FuncoesUteis.getDecimalFormatSymbols());
				try {
					if (((EditText) view).getText().toString().trim()
							.equalsIgnoreCase("")) {
						((EditText) view).setText("0.00");
					} else {
						((EditText) view).setText(df.format(df.parse(((EditText) view).getText().toString()).floatValue()));
					}
				} catch (Exception e) {
					((EditText) (view)).setText("0.00");
				}
				if (hasFocus) {
					EditText target = weakTarget.get();
					if (target != null) {
						target.selectAll();
					}
				}
				if(!hasFocus)
					notifier.updateTrackers();
			}
		});

		getter = new Function<Float>() {

			public Float evaluate() {
				EditText target = weakTarget.get();
				if (target != null) {
					DecimalFormat df = new DecimalFormat(mask, FuncoesUteis.getDecimalFormatSymbols());
					// Subscribes before the text is read, so the evaluation running this getter is
					// repeated whenever the focus listener fires notifier; on a parse failure the
					// error is logged with the view's resource name and 0 is cached and returned.
					notifier.track();
					Float fVal = 0F;
					try {
						fVal = df.parse(target.getText().toString())
								.floatValue();
					} catch (Exception e) {
						Log.e("EditTextTextPropertyFloat",
								"("
										+ target.getText().toString()
										+ ") Erro na conversao"
										+ (target.getId() == View.NO_ID ? "" : target.getContext().getResources()
												.getResourceName(target.getId())), e);
					}
					lastValue = fVal;
					return fVal;
				} else {
					return lastValue;
				}
			}
		};

		setter = new Action<Float>() {

			public void invoke(Float value) {
				if (value == null) {
					value = 0F;
				}
				EditText target = weakTarget.get();
				DecimalFormat df = new DecimalFormat(mask, FuncoesUteis.getDecimalFormatSymbols());
				Float textFloat = 0F;
				try {
					textFloat = df.parse(target.getText().toString()).floatValue();
				}catch(Exception ex){}

				if (target != null
						&& !value.equals(textFloat)) {
					target.setError(null);
					target.setText(df.format(value));
					lastValue = value;
				}
			}
		};

		errorShow = new Action<String>() {

			public void invoke(String msg) {

				final EditText target = weakTarget.get();
				if (msg == null) {
					if (target != null) {
						target.setError(null);
						target.setText(null);
					}
				} else {
					if (target != null) {
						FuncoesUteis.setTextViewError(target, msg.toString());
						DecimalFormat df = new DecimalFormat(mask, FuncoesUteis.getDecimalFormatSymbols());
						target.setText(df.format(0L));
					}
				}
			}
		};
	}

}
