package br.com.renlavio.ponto.Funcoes;

/**
 * Marca, para todo o aplicativo, se o envio de e-mail de uma batida está em andamento, para que outra
 * confirmação de batida não comece um segundo envio ao mesmo tempo.
 */
public class EnvioEmailBatidaControle {
    private static EnvioEmailBatidaControle mInstance;

    private volatile boolean mSendingMail = false;

    private EnvioEmailBatidaControle() {
    }

    public static synchronized EnvioEmailBatidaControle getInstance() {
        if (mInstance == null) mInstance = new EnvioEmailBatidaControle();
        return mInstance;
    }

    public boolean getSendingMail() {
        return mSendingMail;
    }

    public void setSendingMail(boolean pSendingMail) {
        mSendingMail = pSendingMail;
    }
}
