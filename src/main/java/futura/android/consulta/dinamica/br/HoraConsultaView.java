/*
 * Opens a 24-hour time picker preset to the given hour and minute and passes the chosen time to an
 * OnResultHora callback. Show stores the callback and clears mCancel. The back key sets mCancel
 * through onKey, and onTimeSet forwards the time only while mCancel is false. getTheme picks a
 * picker style that matches the app theme when the platform is newer than Lollipop.
 */
package futura.android.consulta.dinamica.br;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TimePicker;

import futura.android.application.br.MobileApp;
import futura.android.br.R;
import futura.android.util.br.FuncoesUteis;

public class HoraConsultaView implements TimePickerDialog.OnTimeSetListener, DialogInterface.OnKeyListener {
	public interface OnResultHora {
		/**
		 * 
		 * @param pHora Hora selecionada no dialog.
		 * @param pMinuto Minuto selecionada no dialog.
		 */
		void onSetHora(int pHora, int pMinuto);
	}

	/**
	 * Replaced on each Show, so the instance serves one dialog at a time.
	 */
	OnResultHora mOnResultHora = null;

	/**
	 * Set by the back key and reset by Show, so one instance can be reused across dialogs.
	 */
	boolean mCancel;

	public void Show(Context pContext, int pHora, int pMinuto, OnResultHora pOnResultHora) {
		Log.d("Hora Envia:", pHora + ":" + pMinuto);
		TimePickerDialog mTimeDialog;
		// Older platforms use the constructor without a theme, so the dialog takes the default
		// theme of the context.
		if (FuncoesUteis.getAndroidVersion() > Build.VERSION_CODES.LOLLIPOP) {
			mTimeDialog = new TimePickerDialog(pContext, getTheme(), this, pHora, pMinuto, true);
		} else {
			mTimeDialog = new TimePickerDialog(pContext, this, pHora, pMinuto, true);
		}
		mTimeDialog.setCanceledOnTouchOutside(false);
		mTimeDialog.setOnKeyListener(this);
		mOnResultHora = pOnResultHora;
		mCancel = false;
		mTimeDialog.show();

	}

	@Override
	public void onTimeSet(TimePicker pView, int pHora, int pMinuto) {
		if (!mCancel) {
			Log.d("Hora Result:", pHora + ":" + pMinuto);
			if (mOnResultHora != null) {
				mOnResultHora.onSetHora(pHora, pMinuto);
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mCancel = true;
		}
		// Returning false lets the dialog handle the key itself, so back still closes it.
		return false;
	}
	
	/**
	 * Maps each app theme to its matching picker style; any theme not listed gets the default
	 * style.
	 */
	private int getTheme() {
    	futura.android.interfaces.br.InterfacesGerais.InterfaceFuturaApplication mobileApp = MobileApp.getInstance();

    	if (mobileApp.getThemes() == R.style.FuturaBlue) {
			return R.style.DialogDatePickerThemeBlue;

		} else if (mobileApp.getThemes() == R.style.FuturaAcai) {
			return R.style.DialogDatePickerThemeDeep;

		} else if (mobileApp.getThemes() == R.style.FuturaDark) {
			return R.style.DialogDatePickerThemeDark;

		} else if (mobileApp.getThemes() == R.style.FuturaIndigo) {
			return R.style.DialogDatePickerThemeIndigo;

		} else if (mobileApp.getThemes() == R.style.FuturaKiwi) {
			return R.style.DialogDatePickerThemeCyan;

		} else if (mobileApp.getThemes() == R.style.FuturaLight) {
			return R.style.DialogDatePickerThemeLight;

		} else if (mobileApp.getThemes() == R.style.FuturaRed) {
			return R.style.DialogDatePickerThemeRed;

		} else if (mobileApp.getThemes() == R.style.FuturaTeal) {
			return R.style.DialogDatePickerThemeTeal;

		} else {
			return R.style.DialogDatePickerThemeDefault;
		}
	}
}
