/*
 * Asks for a gift voucher code and an expiry date, then passes both to a listener. show() builds
 * and displays the dialog at once, unless one is already showing for the same activity. The code
 * field is bound two-way to Codigo. The date lookup only displays Data, so the date changes only
 * through the picker or through the default that OK fills in. OK checks the code, fills a missing
 * date, dismisses the dialog and calls onSetCodigo; Cancel just dismisses.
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
import solvorio.converters.ToStringConverter;
import solvorio.trackable.TrackableField;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.GetLookupDateTextViewTextPropertyString;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.syrotix.genericmodel.R;

import futura.android.consulta.dinamica.br.DataConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.GetlookupDate;

import java.text.DateFormat;
import java.util.Date;

public class ValePresenteCodigoDialog{

	private final Activity mActivity;
	private final ProdutoCodigoValePresenteListener mListener;
	private final int mProdutoID;
	
	private final Dialog mDialog;
	
	private final TrackableField<String> Codigo;
	private final TrackableField<java.util.Date> Data;
	/**
	 * Holds the last dialog created; show() reads it to avoid stacking a second dialog on the same
	 * activity.
	 */
	private static ValePresenteCodigoDialog sIntance;

	final DialogInterface.OnClickListener mOnClickCancelar = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ValePresenteCodigoDialog.this.mDialog.dismiss();
		}
	};

	final DialogInterface.OnClickListener mOnClickOk = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Focus is cleared first, so that any binding driven by focus changes settles before
			// Codigo and Data are read.
			if(ValePresenteCodigoDialog.this.mDialog.getCurrentFocus() != null)
				ValePresenteCodigoDialog.this.mDialog.getCurrentFocus().clearFocus();
			
			if(getCodigo() != null && !getCodigo().equals("")){
				if(getData() == null){
					// 31104000000 ms is 360 × 86,400,000 ms (one day), added to the current time.
					setData(new Date(System.currentTimeMillis() + 31104000000L)); //sem data informada, assume a data atual mais 360 dias
				}

				ValePresenteCodigoDialog.this.mDialog.dismiss();
				// The dialog is dismissed before the listener runs. An empty or null code leaves
				// it open with a warning.
				ValePresenteCodigoDialog.this.mListener.onSetCodigo(getCodigo(), getData());
			}else{
				MensagemView.show(ValePresenteCodigoDialog.this.mActivity, R.string.informe_codigo_vale_presente, MensagemView.MensageTipo.AVISO);
			}
		}
	};
	
	public static void show(Activity pActivity, int pProdutoID, String pTitulo,  ProdutoCodigoValePresenteListener pListener) throws Exception{
		// A second call while a dialog is showing is ignored only when it comes from that dialog's
		// owner activity. Otherwise a new dialog replaces the stored one.
		if(sIntance != null && sIntance.mDialog != null && sIntance.mDialog.isShowing()){
			if(pActivity != null && pActivity == sIntance.mDialog.getOwnerActivity()) return;
		}
		
		sIntance = new ValePresenteCodigoDialog(pActivity, pProdutoID, pTitulo, pListener);
	}
	
	private ValePresenteCodigoDialog(Activity pActivity, final int pProdutoID, String pTitulo, ProdutoCodigoValePresenteListener pListener)  {
		mActivity = pActivity;
		mProdutoID = pProdutoID; 
		mListener = pListener;
		
		Codigo = new TrackableField<String>();
		Data = new TrackableField<Date>();
		
		final View _view = ((LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_codigo_vale_presente, null) ;

		AlertDialog.Builder _dialog = new AlertDialog.Builder(pActivity);
		_dialog.setTitle(pTitulo);
		_dialog.setPositiveButton(R.string.Ok, mOnClickOk);
		_dialog.setNegativeButton(R.string.Cancelar, mOnClickCancelar);
		_dialog.setView(_view);

		_view.findViewById(R.id.DialogCodigoValePresente_EdCodigo).setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// Enter pressed down on a non-empty code runs the OK logic directly and consumes
				// the key. The OK handler uses neither of its arguments, so null and 0 are passed.
				if( (keyCode ==  KeyEvent.KEYCODE_ENTER) && !((EditText)view).getText().toString().equalsIgnoreCase("") && event.getAction() == KeyEvent.ACTION_DOWN){
					mOnClickOk.onClick(null, 0);
					return true;
				}
				return false;
			}

		} );




		DateFormat dateFormat= DateFormat.getDateInstance(DateFormat.SHORT, FuncoesUteis.getLocale());
		UiBinder.bind(new EditTextTextPropertyString((EditText)_view.findViewById(R.id.DialogCodigoValePresente_EdCodigo)), this, "Codigo", BindingMode.TWO_WAY);
		UiBinder.bind(new GetLookupDateTextViewTextPropertyString((GetlookupDate)_view.findViewById(R.id.DialogCodigoValePresente_getlookupDateData),Property.OnBlinding.FOCUS), this, "Data",BindingMode.ONE_WAY, new ToStringConverter(dateFormat));

		mDialog  =  _dialog.create();
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// Each time the dialog appears, the keyboard is raised for the code field and the
				// field is emptied.
				EditText _EdCodigo = (EditText)_view.findViewById(R.id.DialogCodigoValePresente_EdCodigo);
				FuncoesUteis.exibirTeclado(mActivity, _EdCodigo);
				_EdCodigo.setText("");
			}
		});
		
		_view.findViewById(R.id.DialogCodigoValePresente_getlookupDateData).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				setData();
			}
		});
		// The positive button exists only after show(). Replacing its click listener stops
		// AlertDialog from dismissing by itself, so a rejected code leaves the dialog open.
		mDialog.show();
		((AlertDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mOnClickOk.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}
	
	private void setData() {
		final Date _Data = new Date(System.currentTimeMillis());
		// Date.getYear counts from 1900, so 1900 is added back; the month is passed zero-based, as
		// Date returns it.
		new DataConsultaView().Show(mActivity, _Data.getYear()+1900, _Data.getMonth(), _Data.getDate(), new DataConsultaView.onResultDate() {

			@Override
			public void OnSetDate(Date pData) {
				Long _diferenca = FuncoesUteis.getDiferencaHora(_Data, pData);
				// The picked date is accepted only when getDiferencaHora against the moment the
				// picker opened is zero or negative. Otherwise a warning is shown and Data keeps
				// its previous value.
				if(_diferenca <= 0){
					setData(pData);
				}else{
					MensagemView.show(mActivity, R.string.data_validade_menor_hoje, MensagemView.MensageTipo.AVISO);
				}
			}
		});		
		
	}

	public Date getData() {
		return Data.get();
	}
	
	public void setData(Date pData) {
		Data.set(pData);
	}
	
	public String getCodigo() {
		return Codigo.get();
	}

	public void setCodigo(String pCodigo) {
		Codigo.set(pCodigo);
	}
	
	/**
	 * Receives the entered code and either the chosen or the default expiry date, once OK passes
	 * its check.
	 */
	public interface ProdutoCodigoValePresenteListener {
		public void onSetCodigo(String pCodigo, Date pData);
	}
}
