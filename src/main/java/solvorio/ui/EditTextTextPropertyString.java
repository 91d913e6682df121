/*
 * Binds an EditText to its plain String text, with the same CHANGE/FOCUS notification modes as the
 * numeric bindings: CHANGE fires notifier on every edit, FOCUS only on focus loss. The getter
 * subscribes via notifier.track() and returns the text unchanged, caching it in lastValue for
 * reads after the weakly held view is collected. errorShow either sets an inline error or, when
 * ErrorMsgModal is true, shows the message in a dialog or toast; either way the text is cleared.
 */
package solvorio.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.ObjectUtilities;
import solvorio.utils.Property;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import java.lang.ref.WeakReference;

public class EditTextTextPropertyString extends Property<String>
{

	private Trackable notifier = new Trackable();
	private String lastValue = null;
	/**
	 * Read only when errorShow runs, so the three-argument constructor can assign it after
	 * this(text, blinding) has already built the actions.
	 */
	private Boolean ErrorMsgModal = false;

	public EditTextTextPropertyString(EditText text)
	{
		this(text, OnBlinding.FOCUS);
	}

	public EditTextTextPropertyString(final EditText text, OnBlinding blinding , Boolean ErrorMsgModal )
	{
		this(text , blinding);
		this.ErrorMsgModal = ErrorMsgModal;
	}


	public EditTextTextPropertyString(final EditText text, OnBlinding blinding)
	{

		final WeakReference<EditText> weakTarget = new WeakReference<EditText>(text);

		propertyType = String.class;

		switch(blinding)
		{
		case CHANGE:

			text.addTextChangedListener(new TextWatcher()
			{

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// This is deliberately empty. onTextChanged is here
					// because onTextChanged is abstract in TextWatcher

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// This is deliberately empty. beforeTextChanged is here
					// because beforeTextChanged is abstract
					// in TextWatcher
				}

				public void afterTextChanged(Editable editable)
				{
					notifier.updateTrackers();

				}
			});

			text.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{

				public void onFocusChange(View arg0, boolean hasFocus)
				{

					if(hasFocus)
					{
						EditText target = weakTarget.get();
						if(target != null)
						{
							target.selectAll();
						}
					}
				}
			});

			break;
		case FOCUS:

			if(text == null){
				return;
			}
			
			text.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{

				public void onFocusChange(View arg0, boolean hasFocus)
				{
					if(!hasFocus)
						notifier.updateTrackers();

					if(hasFocus){
						EditText target = weakTarget.get();
						if(target != null)
						{
							target.selectAll();
						}
					}
				}
			});

			break;
		default:
			break;
		}

		getter = new Function<String>()
		{

			@Override
			public String evaluate()
			{
				EditText target = weakTarget.get();
				if(target != null)
				{
					notifier.track();
					// Any text, including an empty string, is returned unchanged; lastValue stays
					// null until the first read or set.
					lastValue = target.getText().toString();
					return lastValue;
				}else{
					return lastValue;
				}
			}

		};

		setter = new Action<String>()
		{

			@Override
			public void invoke(String stringValue)
			{
				EditText target = weakTarget.get();
				// Skipping equal text avoids a redundant setText, which in CHANGE mode would fire
				// afterTextChanged and notify dependents again.
				if(target != null
						&& !ObjectUtilities.equals(stringValue, target.getText().toString()))
				{
					target.setError(null);
					target.setText(stringValue);
					lastValue = stringValue;
				}
			}
		};

		errorShow = new Action<String>()
		{
			@Override
			public void invoke(String msgErro)
			{
				EditText target = weakTarget.get();
				if(msgErro == null){
					if(target != null){
						target.setError(null);
						target.setText(null);
					}
				}else{
					if(target != null){


						if(ErrorMsgModal == false){
							FuncoesUteis.setTextViewError(target, msgErro.toString());
							target.setText("");
						}

						else {

							target.setText("");

							// modal error: show a message dialog, or a toast when no Activity is available
							if (target.getContext() instanceof Activity) {
								MensagemView.show((Activity) target.getContext(), msgErro,
									MensagemView.MensageTipo.ERRO, new MensagemView.OnMensageClickOK() {
											@Override
											public void OnClickOK() {
												// When the user confirms the dialog, focus returns
												// to the field if it still exists and is focusable,
												// so the value can be entered again.
												EditText target = weakTarget.get();
												if (target != null && target.isFocusable()) {
													target.requestFocus();
												}
											}
										}
								);

							} else {
								Toast.makeText(target.getContext(), msgErro, Toast.LENGTH_LONG).show();

							}
						}
					}
				}
			}

		};

	}

}
