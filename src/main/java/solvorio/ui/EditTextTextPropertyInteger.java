/*
 * Binds an EditText to an Integer. The OnBlinding mode decides when dependents re-read: CHANGE
 * fires notifier after every text edit, FOCUS only when the field loses focus, and both select all
 * text on focus gain. The getter subscribes via notifier.track() and parses the text. The setter
 * writes the number's string form. lastValue answers reads after the weakly held EditText is gone.
 */
package solvorio.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.ObjectUtilities;
import solvorio.utils.Property;

import futura.android.util.br.FuncoesUteis;

import java.lang.ref.WeakReference;

public class EditTextTextPropertyInteger extends Property<Integer>
{

	private Trackable notifier = new Trackable();
	private Integer lastValue = null;
	
	public EditTextTextPropertyInteger(EditText wig){
		// Defaults to FOCUS, so the bound value updates when the user leaves the field rather than
		// on each keystroke.
		this(wig,OnBlinding.FOCUS);
	}

	
	public EditTextTextPropertyInteger(final EditText text, OnBlinding blinding)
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

			// Returning here also skips assigning getter, setter and errorShow.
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

		getter = new Function<Integer>()
		{

			@Override
			public Integer evaluate()
			{
				EditText target = weakTarget.get();
				if(target != null)
				{
					notifier.track();
					// Integer.valueOf accepts only plain digits with an optional sign, so text
					// such as "1,000" or " 5" also falls back to 0.
					Integer ret = 0;
					try
					{
						// o texto do editText é convertido para integer;
						// texto inválido resulta em 0.
						ret = Integer.valueOf(target.getText().toString());
					}catch(Exception ignore){

					}
					lastValue = ret;
					return ret;
				}else{
					return lastValue;
				}
			}

		};

		setter = new Action<Integer>()
		{

			@Override
			public void invoke(Integer stringValue)
			{
				EditText target = weakTarget.get();
				if(stringValue == null){
					if(target != null)
					{
						target.setError(null);
						target.setText(null);
					}
				}else{
					// Comparing string forms means setting 5 while the field shows "5" leaves the
					// text untouched, so in CHANGE mode no afterTextChanged fires and dependents
					// are not notified again.
					if(target != null
							&& !ObjectUtilities.equals(stringValue.toString(), target.getText().toString()))
					{
						target.setError(null);
						target.setText(stringValue.toString());
						lastValue = stringValue;
					}
				}
			}
		};

		errorShow = new Action<String>()
		{
			@Override
			public void invoke(String msgErro)
			{
				EditText target = weakTarget.get();
				if(target != null){

					if(msgErro != null){	
							FuncoesUteis.setTextViewError(target, msgErro.toString());
				
					}

					// The text is cleared whether or not a message was given; a null message
					// clears the text without touching any existing error.
					target.setText("");
				}
			}

		};

	}

}
