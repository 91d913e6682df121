/*
 * Builds AlertDialogs that list every constant of an enum class, labelled with toString, for
 * picking several constants or one, and reports the result to a listener. List positions follow
 * the order from getEnumConstants, which matches each constant's ordinal. The opcional flag
 * changes both modes: multi-choice then accepts an empty selection, and single-choice gets an
 * extra first entry, mTodosText, that reports null. Both dialogs can only be closed through their
 * buttons or a selection.
 */
package futura.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import futura.android.application.br.ExceptionRes;
import futura.android.br.R;

import java.util.ArrayList;
import java.util.List;

public class EnumSelectorDialog<T extends Enum<T>> {

	private final Context mContext;
	private final String mTitulo;
	/**
	 * Label of the extra first entry, shown only in single-choice mode when opcional is set.
	 */
	private final String mTodosText;
	private final Class<T> mEnumType;
	private boolean mOpcional;
	
	public EnumSelectorDialog(Context pContext, String pTitulo, Class<T> pEnumType) {
		this(pContext, pTitulo, "", pEnumType);
	}

	public EnumSelectorDialog(Context pContext, String pTitulo, String pTodosText, Class<T> pEnumType) {
		mContext = pContext;
		mTitulo = pTitulo;
		mTodosText = pTodosText;
		mEnumType = pEnumType;
	}
	
	public boolean isOpcional() {
		return mOpcional;
	}
	public void setOpcional(boolean pOpcional) {
		mOpcional = pOpcional;
	}
	
	public void openMultiChoiceSelection(final List<? extends Enum> pSelectedTypes, final OnMultiChoiceSelectionListener pListener) {

		final Enum[] ENUM_CONSTANTS = mEnumType.getEnumConstants();
		
		final CharSequence[] TYPES = new CharSequence[ENUM_CONSTANTS.length];
		// Shared state: seeded from pSelectedTypes, updated by each checkbox click and read when
		// OK is pressed; unlike the pre-selection passed in, it reflects what the user has
		// changed.
		final boolean[] selectedTypes = new boolean[ENUM_CONSTANTS.length];
		
		for (int i = 0; i < ENUM_CONSTANTS.length; i++) {
			TYPES[i] = ENUM_CONSTANTS[i].toString();
			selectedTypes[i] = pSelectedTypes.contains(ENUM_CONSTANTS[i]);
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMultiChoiceItems(TYPES, selectedTypes,
		new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				selectedTypes[which] = isChecked;
			}
		});
		// No handler here, because the builder's handler would always dismiss the dialog; the real
		// OK handler is attached in onShow so a failed check can keep it open.
		builder.setPositiveButton(R.string.Ok, null);
		builder.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pListener.onCancel();
			}
		});
		
		builder.setCancelable(false);
		builder.setTitle(mTitulo);

		final Dialog alert = builder.create();

		// getButton only returns the button once the dialog has been created and shown, hence the
		// OnShowListener.
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						try {
							final List<? extends Enum> SELECTED_ITENMS = listFromSelectedItems(selectedTypes);
							
							// A required selection must hold at least one constant; with opcional
							// set, an empty list is passed on.
							if (! isOpcional() && SELECTED_ITENMS.isEmpty()) throw new ExceptionRes(R.string.selecione_uma_opcao);
							
							pListener.onItemsSelected(SELECTED_ITENMS);
							
							dialog.dismiss();

						} catch (Exception e) {
							// The dialog stays open with the user's checks intact, and the message
							// explains what is missing.
							Toast.makeText(
							mContext, 
							e.getMessage(), 
							Toast.LENGTH_SHORT
							).show();
						}
					}
				});
			}
		});

		alert.show();
	}
	
	public void openSingleChoiceSelection(final Enum pSelectedType, final OnSingleChoiceSelectionListener pListener) {
		
		// Offset for the extra entry. With a three-constant enum and opcional set, the list has
		// four entries: index 0 is mTodosText and the constant with ordinal 2 sits at index 3.
		final int INDICE_PERSONALIZADO = isOpcional() ? 1 : 0;
		final Enum[] ENUM_CONSTANTS = mEnumType.getEnumConstants();
	
		final CharSequence[] TYPES = new CharSequence[ENUM_CONSTANTS.length + INDICE_PERSONALIZADO];
		
		if (isOpcional()) {
			TYPES[0] = mTodosText;
		}
		
		for (int i = INDICE_PERSONALIZADO; i < (ENUM_CONSTANTS.length + INDICE_PERSONALIZADO); i++) {
			TYPES[i] = ENUM_CONSTANTS[i - INDICE_PERSONALIZADO].toString();
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		
		// A null pre-selection shows nothing checked, even when the extra entry exists; otherwise
		// the ordinal is shifted by the offset.
		builder.setSingleChoiceItems(TYPES, pSelectedType == null ? -1 : pSelectedType.ordinal() + INDICE_PERSONALIZADO,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
				
					// Maps the position back to an ordinal: with opcional set, position 0 becomes
					// -1 and is reported as null, and position 3 becomes constant 2. Without it,
					// positions equal ordinals.
					item -= INDICE_PERSONALIZADO;
					
					Enum selectedItem = (item == -1) ? null : ENUM_CONSTANTS[item];
					
					pListener.onItemSelected(selectedItem);

					dialog.dismiss();
				}
			}
		);
		
		builder.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pListener.onCancel();
			}
		});
		
		builder.setCancelable(false);
		builder.setTitle(mTitulo);
		builder.show();
	}

	

	
	
	/**
	 * Collects the checked constants in ordinal order, whatever order they were clicked in;
	 * pSelectedItems must have one entry per constant.
	 */
	private List<? extends Enum> listFromSelectedItems(final boolean[] pSelectedItems) {
		final Enum[] ENUM_CONSTANTS = mEnumType.getEnumConstants();
		final List selectedTypes = new ArrayList();
		for (int i = 0; i < ENUM_CONSTANTS.length; i++) {
			if (pSelectedItems[i]) {
				selectedTypes.add(ENUM_CONSTANTS[i]);
			}
		}
		return selectedTypes;
	}
	
	public static interface OnMultiChoiceSelectionListener {
		void onItemsSelected(List<? extends Enum> pEnumList);
		void onCancel();
	}
	
	public static interface OnSingleChoiceSelectionListener {
		void onItemSelected(Enum pEnum);
		void onCancel();
	}

}
