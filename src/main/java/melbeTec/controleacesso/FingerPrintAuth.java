/*
 * Runs a fingerprint check bound to an AndroidKeyStore AES key whose alias is the login, and on
 * success remembers that login in shared preferences under digital_login. setLogin must come
 * before Auth, since the alias comes from mLogin. Auth then creates the key, initialises an
 * encrypting cipher with it and hands a CryptoObject to FingerPrintHandler. The handler reports
 * back through the OnFingerPrintAuth methods, which forward errors and success to the
 * OnLoginAuthListener. IsLoginWithFingerPrint later compares a login with the stored one.
 */
package melbeTec.controleacesso;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.app.ActivityCompat;

import br.com.syrotix.genericmodel.R;

import futura.android.util.br.FuncoesUteis;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerPrintAuth implements FingerPrintHandler.OnFingerPrintAuth {

    public static final String SHARED_PREFERENCES_LOGIN = "digital_login";

    public interface OnLoginAuthListener{
        void onError(String message);
        void onSucess();
    }

    private Context mContext;

    private String mLogin;

    private OnLoginAuthListener mLoginAuthListener;

    private KeyguardManager mKeyguardManager;
    private FingerprintManager mFingerprintManager;
    private KeyGenerator mKeyGenerator;
    private KeyStore mKeyStore;
    private FingerprintManager.CryptoObject mCryptoObject;

    private FingerPrintHandler mHelper;

    private Cipher mCipher;

    /**
     * The fingerprint manager may come back null; HardwareIsFingerPrint checks for that before
     * using it.
     */
    public FingerPrintAuth(Activity context){
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        mContext = context;
        mHelper = new FingerPrintHandler(mContext);
    }

    public boolean isCanceled(){
        return mHelper.isCanceled();
    }

    public void cancelAuth(){
        mHelper.cancelAuth();
    }

    public void setLogin(String login){
        // Trimmed because the value becomes both the key alias and the stored login; a null login
        // throws here.
        mLogin = login.trim();
    }

    public void setLoginListener(OnLoginAuthListener loginListener){
        mLoginAuthListener = loginListener;
    }

    /**
     * All five must hold: manager present, hardware detected, USE_FINGERPRINT granted, a secure
     * lock screen set, and at least one enrolled fingerprint. The first failing check returns
     * false.
     */
    public boolean HardwareIsFingerPrint(){
        if(mFingerprintManager == null)
            return false;

        if(!mFingerprintManager.isHardwareDetected())
            return false;

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED)
            return false;

        if(!mKeyguardManager.isKeyguardSecure())
            return false;

        if(!mFingerprintManager.hasEnrolledFingerprints())
            return false;

        return true;
    }

    public boolean IsLoginWithFingerPrint(String login){
        String loginSharedFingerPrint = FuncoesUteis.getStringSharedpreferences(SHARED_PREFERENCES_LOGIN);
        // Exact, case-sensitive match against the login saved by a past successful scan; unlike
        // setLogin, the argument is not trimmed.
        return loginSharedFingerPrint.equals(login);
    }

    protected void generateKey(){
        // When the check fails nothing is created, and mKeyStore and mKeyGenerator keep their
        // previous values.
        if(HardwareIsFingerPrint()) {

            try {
                mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mKeyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (final NoSuchAlgorithmException | NoSuchProviderException e) {
                throw new RuntimeException("Erro ao instanciar KeyGenerator", e);
            }

            try {
                mKeyStore.load(null);

                // The key is named by the login and can be used for AES-CBC with PKCS7 padding
                // only after the user authenticates, which ties the cipher to the fingerprint
                // scan.
                mKeyGenerator.init(new KeyGenParameterSpec.Builder(mLogin,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());

                mKeyGenerator.generateKey();

            } catch (final NoSuchAlgorithmException |
                    InvalidAlgorithmParameterException
                    | CertificateException | IOException exc) {
                throw new RuntimeException(exc);
            }
        }
    }

    /**
     * Returns false only for KeyPermanentlyInvalidatedException; other key or keystore failures
     * become a RuntimeException.
     */
    public boolean getCipher(){
        try {
            mCipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            mKeyStore.load(null);
            // Loads the key stored under the current login, with no key password.
            SecretKey key = (SecretKey) mKeyStore.getKey(mLogin, null);
            mCipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Erro ao iniciar Cipher", e);
        }
    }

    /**
     * Each call generates the key again before building the cipher. If getCipher returns false, no
     * scan starts and the listener is not told.
     */
    public void Auth(){

        generateKey();

        if(getCipher()) {
            mCryptoObject = new FingerprintManager.CryptoObject(mCipher);
            mHelper.setFingerPrintListener(this);
            mHelper.startAuth(mFingerprintManager, mCryptoObject);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // An error stops the scan before reporting; the help and failed callbacks below report
        // through onError without cancelling.
        mHelper.cancelAuth();
        if (mLoginAuthListener != null)
            mLoginAuthListener.onError(errString.toString());
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (mLoginAuthListener != null)
            mLoginAuthListener.onError(helpString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
        if (mLoginAuthListener != null)
            mLoginAuthListener.onError(mContext.getString(R.string.digital_nao_reconhecida));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        // The login is saved before the listener runs, so IsLoginWithFingerPrint already matches
        // it inside onSucess; the result object is not read.
        FuncoesUteis.setStringSharedPreferences(SHARED_PREFERENCES_LOGIN, mLogin);

        if (mLoginAuthListener != null)
            mLoginAuthListener.onSucess();
    }
}
