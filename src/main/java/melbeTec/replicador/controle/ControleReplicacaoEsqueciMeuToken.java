/*
 * Holds one forgotten-token request and its reply. The constructor fixes the progress message, the
 * operation type and a connection config of its own. The caller stores the CNPJ. The reply object
 * passed to setJSONOut then fills both e-mail fields, which the getters return afterwards.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONObject;

import futura.android.application.br.MobileApp;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoEsqueciMeuToken extends ControleReplicacao {

    private String mCNPJ;
    private TJSONObject mJSONOut;
    private String mEmail;
    private String mEmailAlternativo;

    public ControleReplicacaoEsqueciMeuToken() {
        this.setMensagem(R.string.buscando_registros);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.ESQUECI_MEU_TOKEN);
        // The config is built once, at construction, from the application's current server address
        // and port. A server change made after this object exists is therefore not seen by it.
        this.setConfig(this.createTokenConfig());
    }

    private ReplicadorConfig createTokenConfig() {
        ReplicadorConfig config = new ReplicadorConfig();

        config.IPDataCenter = (MobileApp.getInstance().getServidorIP());
        config.PortaDataCenter = (MobileApp.getInstance().getServidorPort());
        config.Usuario = "token";
        config.Senha = "SENHA_PLACEHOLDER";
        config.ClienteID = 9999;
        // Fixed settings for this operation: remote server only, no notification, synchronous
        // send.
        config.Preferencial = ReplicadorConfig.ServidorPreferencial.SOMENTE_REMOTO;
        config.Notificacao = false;
        config.TipoEnvio = ReplicadorConfig.ReplicadorTipo.SINCRONO;

        return config;
    }

    public String getCNPJ() {
        return mCNPJ;
    }

    public void setCNPJ(String cnpj) {
        // The CNPJ is stored after passing through FuncoesUteis.SomenteNumeros, so getCNPJ returns
        // that processed form and not the raw input.
        mCNPJ = FuncoesUteis.SomenteNumeros(cnpj);
    }

    public TJSONObject getJSONOut() {
        return mJSONOut;
    }

    /**
     * The reply must carry both E_MAIL and E_MAIL_ALTERNATIVO with non-null values, because each
     * value is read and converted with toString. A null json throws NullPointerException on the
     * first get, before either e-mail is set.
     */
    public void setJSONOut(TJSONObject json) {
        mJSONOut = json;

        this.setEmail(mJSONOut.get("E_MAIL").value.toString());
        this.setEmailAlternativo(mJSONOut.get("E_MAIL_ALTERNATIVO").value.toString());
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setEmailAlternativo(String email) {
        this.mEmailAlternativo = email;
    }

    public String getEmail() {
        return this.mEmail;
    }

    public String getEmailAlternativo() {
        return this.mEmailAlternativo;
    }
}
