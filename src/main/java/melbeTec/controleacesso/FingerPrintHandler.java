/*
 * Wraps a FingerprintManager authentication request and passes each system callback to an optional
 * OnFingerPrintAuth listener. The caller creates the handler with a Context, sets the listener and
 * calls startAuth. The framework then calls the four overrides on this object, which forward their
 * arguments unchanged. One CancellationSignal from the constructor is shared by startAuth,
 * isCanceled and cancelAuth, so cancelling stops the request this handler started.
 */
package melbeTec.controleacesso;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

public class FingerPrintHandler extends FingerprintManager.AuthenticationCallback {
    private Context appContext;
    /**
     * Created once per handler. A cancelled signal cannot be reset, so another attempt after
     * cancelAuth needs a new handler.
     */
    private CancellationSignal mCancellationSignal;
    private OnFingerPrintAuth mOnFingerPrintListener;

    public void setFingerPrintListener(OnFingerPrintAuth onFingerPrintListener) {
        mOnFingerPrintListener = onFingerPrintListener;
    }

    public interface OnFingerPrintAuth {
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationFailed();

        void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);
    }

    public FingerPrintHandler(Context context) {
        appContext = context;
        mCancellationSignal = new CancellationSignal();
    }

    public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {

        // Without the USE_FINGERPRINT permission nothing starts and no listener callback fires, so
        // the caller gets no sign of the refusal.
        if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // This object is registered as the callback, so results reach the listener through the
        // overrides below.
        fingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, this, null);
    }

    public boolean isCanceled() {
        return mCancellationSignal.isCanceled();
    }

    public void cancelAuth() {
        // The check makes repeated calls harmless.
        if (!mCancellationSignal.isCanceled())
            mCancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Each override drops the event when no listener is set, so callbacks that arrive before
        // setFingerPrintListener are lost.
        if (mOnFingerPrintListener != null)
            mOnFingerPrintListener.onAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (mOnFingerPrintListener != null)
            mOnFingerPrintListener.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        if (mOnFingerPrintListener != null)
            mOnFingerPrintListener.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (mOnFingerPrintListener != null)
            mOnFingerPrintListener.onAuthenticationSucceeded(result);
    }

}
