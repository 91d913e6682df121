/*
 * Shows a date picker dialog and passes the chosen date to an onResultDate callback. Show builds
 * the dialog, themed on newer Android versions, stores the callback and clears the cancel flag.
 * onKey sets that flag when Back is pressed, and onDateSet passes a Date only while the flag is
 * still clear. One instance acts as both date and key listener, so mCancel and the callback belong
 * to the dialog shown last.
 */
package futura.android.consulta.dinamica.br;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.DatePicker;

import futura.android.application.br.MobileApp;
import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;

import java.util.Date;

public class DataConsultaView implements DatePickerDialog.OnDateSetListener,DialogInterface.OnKeyListener {
	
	public interface onResultDate{
		void OnSetDate(Date Value);
	}
	
	onResultDate OnResultDate = null;
	boolean mCancel ;
	
	public DataConsultaView() {
	}

	public void Show(Context ctxt, int pAno, int pMes, int pDia,  onResultDate OnResultDate) {	
		
		Log.d("Data Envia:",String.valueOf(pAno)+"/"+String.valueOf(pMes)+"/"+String.valueOf(pDia));
		
		DatePickerDialog DPickDialog;
		// The themed dialog is used only when getAndroidVersion reports more than 21; otherwise
		// the plain constructor is used.
		if (FuncoesUteis.getAndroidVersion() > 21){
			DPickDialog=new DatePickerDialog(ctxt, getTheme() , this, pAno, pMes, pDia);
		}else{
			DPickDialog=new DatePickerDialog(ctxt, this, pAno, pMes, pDia);
		}
		DPickDialog.setCanceledOnTouchOutside(false);
		DPickDialog.setOnKeyListener(this);
		
		this.OnResultDate=OnResultDate;
		mCancel = false;
		DPickDialog.show();
	}
	
	/**
	 * Maps the app's current theme style to its matching date picker style, and uses the default
	 * picker style for any other theme.
	 */
	private int getTheme(){
		int mColorTheme = MobileApp.getInstance().getThemes();
		if (mColorTheme == R.style.FuturaBlue){
			return R.style.DialogDatePickerThemeBlue;
		}else if (mColorTheme == R.style.FuturaAcai){
			return R.style.DialogDatePickerThemeDeep;
		}else if (mColorTheme == R.style.FuturaDark){
			return R.style.DialogDatePickerThemeDark;
		}else if (mColorTheme == R.style.FuturaIndigo){
			return R.style.DialogDatePickerThemeIndigo;
		}else if (mColorTheme == R.style.FuturaKiwi){
			return R.style.DialogDatePickerThemeCyan;
		}else if (mColorTheme == R.style.FuturaLight){
			return R.style.DialogDatePickerThemeLight;
		}else if (mColorTheme == R.style.FuturaRed){
			return R.style.DialogDatePickerThemeRed;
		}else if (mColorTheme == R.style.FuturaTeal){
			return R.style.DialogDatePickerThemeTeal;
		}else{
			return R.style.DialogDatePickerThemeDefault;
		}
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		if (!mCancel){
			Log.d("Data Result:",String.valueOf(year)+"/"+String.valueOf(monthOfYear)+"/"+String.valueOf(dayOfMonth));		
			if (OnResultDate!=null){			
				// monthOfYear is zero-based, as this Date constructor expects, and the year is
				// stored minus 1900, so a picked year of 2000 becomes 100.
				OnResultDate.OnSetDate(new Date(year-1900, monthOfYear, dayOfMonth));
			}
		}
	} 
	
	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mCancel = true;
		}
		// Returning false leaves the key unhandled, so Back still closes the dialog as usual once
		// the flag is set.
		return false;
	}
	
}
