/*
 * Binds the text of a GetlookupDate widget's inner EditText to a String, with the same
 * CHANGE/FOCUS notification modes as the EditText bindings. Both focus listeners also restyle the
 * widget's focus line through setLinearColorOnFocus: thicker and in the accent color while
 * focused, thinner and gray otherwise. The getter subscribes via notifier.track() and returns the
 * raw text, caching it in lastValue for reads after the weakly held widget is collected. The
 * setter and errorShow write to the inner EditText.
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
import futura.android.util.br.customizacoes.GetlookupDate;

import java.lang.ref.WeakReference;

public class GetLookupDateTextViewTextPropertyString extends Property<String>
{

	private Trackable notifier = new Trackable();
	private String lastValue = null;

	public GetLookupDateTextViewTextPropertyString(GetlookupDate wig){
		this(wig,OnBlinding.FOCUS);
	}

	
	public GetLookupDateTextViewTextPropertyString(final GetlookupDate mywidget, OnBlinding blinding)
	{

		// The widget, not its EditText, is held weakly, so each callback reaches the text and the
		// focus line through it.
		final WeakReference<GetlookupDate> weakTarget = new WeakReference<GetlookupDate>(mywidget);

		propertyType = String.class;

		switch(blinding)
		{
		case CHANGE:

			mywidget.getEditText().addTextChangedListener(new TextWatcher()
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

			mywidget.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener()
			{

				public void onFocusChange(View arg0, boolean hasFocus)
				{
					GetlookupDate target = weakTarget.get();
					if(hasFocus && target != null)
					{

						target.getEditText().selectAll();

					}

					// Runs on both focus gain and loss, after the selection, so the line style
					// follows every focus change of the EditText.
					setLinearColorOnFocus(target);
				}
			});

			break;
		case FOCUS:

			mywidget.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener()
			{

				public void onFocusChange(View arg0, boolean hasFocus)
				{
					if(!hasFocus)
						notifier.updateTrackers();

					GetlookupDate target = weakTarget.get();
					if(hasFocus && target != null)
					{

						target.getEditText().selectAll();

					}


					setLinearColorOnFocus(target);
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
				GetlookupDate target = weakTarget.get();
				if(target != null)
				{
					notifier.track();
					lastValue = target.getEditText().getText().toString();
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

				GetlookupDate target = weakTarget.get();
				if(stringValue == null){
					if(target != null){
						target.getEditText().setError(null);
						target.getEditText().setText(null);
					}
				}else{

					if(target != null
							&& !ObjectUtilities.equals(stringValue.toString(), target.getEditText().getText().toString()))
					{
						target.getEditText().setError(null);
						target.getEditText().setText(stringValue.toString());
						lastValue = stringValue;
					}
				}
				
				// Any error on the field is cleared after every set, including when the text was
				// already equal and nothing was rewritten.
				if(target != null){
					target.getEditText().setError(null);
				}
			}
		};

		errorShow = new Action<String>()
		{
			@Override
			public void invoke(String msgErro)
			{
				GetlookupDate target = weakTarget.get();
				if(target != null){

					if(msgErro != null){
							FuncoesUteis.setTextViewError(target.getEditText(), msgErro.toString());
				
					}

					// The text is cleared even for a null message, in which case only the text
					// changes.
					target.getEditText().setText("");
				}
			}

		};

	}


	// highlights the underline while the field has focus
	private void setLinearColorOnFocus(GetlookupDate target) {
		// Focused: accent color and a 2.5dp line; unfocused: darker_gray and a 1.5dp line, each
		// converted to pixels for the current display.
		if(target.getEditText().hasFocus()){
			target.getLineFocus().setBackgroundColor(FuncoesUteis.getIconColorAccent(target.getLineFocus().getContext()));
			target.getLineFocus().getLayoutParams().height = (int) FuncoesUteis.convertDpToPixel(2.5f, target.getLineFocus().getContext());
		} else
		{
			target.getLineFocus().setBackgroundColor(ContextCompat.getColor(target.getLineFocus().getContext(), android.R.color.darker_gray));
			target.getLineFocus().getLayoutParams().height = (int) FuncoesUteis.convertDpToPixel(1.5f, target.getLineFocus().getContext());
		}
		// Changing getLayoutParams().height in place does not by itself trigger a relayout, so
		// requestLayout() is needed for the new thickness to show.
		target.requestLayout();
	}

}
