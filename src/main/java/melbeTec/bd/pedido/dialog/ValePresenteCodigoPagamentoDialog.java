/*
 * Asks for a gift voucher code for a payment and passes it to a listener once it is not empty.
 * show() creates and displays a new dialog, unless one is already showing for the same activity.
 * The code field is bound two-way to Codigo. Both the OK button and Enter in the field run the
 * same check: it either dismisses the dialog and calls onSetCodigo, or shows a warning and keeps
 * the dialog open.
 */
package melbeTec.bd.pedido.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import solvorio.BindingMode;
import solvorio.trackable.TrackableField;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

public class ValePresenteCodigoPagamentoDialog{

	private final Activity mActivity;
	private final ProdutoCodigoValePresentePagamentoListener mListener;
	
	private final Dialog mDialog;
	
	private final TrackableField<String> Codigo;
	/**
	 * Holds the last dialog created; show() checks it so repeated calls from the owning activity
	 * do not open a second dialog.
	 */
	private static ValePresenteCodigoPagamentoDialog sIntance;

	final DialogInterface.OnClickListener mOnClickCancelar = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ValePresenteCodigoPagamentoDialog.this.mDialog.dismiss();
		}
	};

	final DialogInterface.OnClickListener mOnClickOk = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Focus is cleared before Codigo is read, so that a binding driven by focus changes
			// can settle first.
			if(ValePresenteCodigoPagamentoDialog.this.mDialog.getCurrentFocus() != null)
				ValePresenteCodigoPagamentoDialog.this.mDialog.getCurrentFocus().clearFocus();
			
			// Only a non-null, non-empty code reaches the listener. The code is not trimmed, so
			// spaces alone pass this check.
			if(getCodigo() != null && !getCodigo().equals("")){
				ValePresenteCodigoPagamentoDialog.this.mDialog.dismiss();
				ValePresenteCodigoPagamentoDialog.this.mListener.onSetCodigo(getCodigo());
			}else{
				MensagemView.show(ValePresenteCodigoPagamentoDialog.this.mActivity, R.string.informe_codigo_vale_presente, MensagemView.MensageTipo.AVISO);
			}
		}
	};
	
	public static void show(Activity pActivity, String pTitulo,  ProdutoCodigoValePresentePagamentoListener pListener){
		if(sIntance != null && sIntance.mDialog != null && sIntance.mDialog.isShowing()){
			if(pActivity != null && pActivity == sIntance.mDialog.getOwnerActivity()) return;
		}
		
		sIntance = new ValePresenteCodigoPagamentoDialog(pActivity, pTitulo, pListener);
	}
	
	private ValePresenteCodigoPagamentoDialog(Activity pActivity, String pTitulo, ProdutoCodigoValePresentePagamentoListener pListener){
		mActivity = pActivity;
		mListener = pListener;
		
		Codigo = new TrackableField<String>();
		
		final View _view = ((LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_codigo_vale_presente_pagamento, null) ;

		AlertDialog.Builder _dialog = new AlertDialog.Builder(pActivity);
		_dialog.setTitle(pTitulo);
		_dialog.setPositiveButton(R.string.Ok, mOnClickOk);
		_dialog.setNegativeButton(R.string.Cancelar, mOnClickCancelar);
		_dialog.setView(_view);

		_view.findViewById(R.id.DialogCodigoValePresentePagamento_EdCodigo).setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// Enter pressed down on non-empty text runs the OK handler and consumes the event.
				// The handler reads neither of its arguments.
				if( (keyCode ==  KeyEvent.KEYCODE_ENTER) && !((EditText)view).getText().toString().equalsIgnoreCase("") && event.getAction() == KeyEvent.ACTION_DOWN){
					mOnClickOk.onClick(null, 0);
					return true;
				}
				return false;
			}

		} );

		UiBinder.bind(new EditTextTextPropertyString((EditText)_view.findViewById(R.id.DialogCodigoValePresentePagamento_EdCodigo)), this, "Codigo", BindingMode.TWO_WAY);

		mDialog  =  _dialog.create();
		// Setting the owner activity lets show() compare getOwnerActivity() with the activity that
		// is calling.
		mDialog.setOwnerActivity(pActivity);
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// On every show, the keyboard is raised, the edit is emptied and the positive
				// button's listener is replaced. Buttons exist only once the dialog is shown. The
				// replacement stops AlertDialog from dismissing by itself, so an empty code keeps
				// the dialog open.
				EditText _EdCodigo = (EditText)_view.findViewById(R.id.DialogCodigoValePresentePagamento_EdCodigo);
				FuncoesUteis.exibirTeclado(mActivity, _EdCodigo);
				_EdCodigo.setText("");
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mOnClickOk.onClick(null, 0);
					}
				});
			}
		});
		mDialog.show();
	}
	
	public String getCodigo() {
		return Codigo.get();
	}

	public void setCodigo(String pCodigo) {
		Codigo.set(pCodigo);
	}
	
	/**
	 * Receives the code once the OK check passes.
	 */
	public interface ProdutoCodigoValePresentePagamentoListener {
		public void onSetCodigo(String pCodigo);
	}
}
