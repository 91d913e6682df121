/*
 * Describes a GET_CONFIG_TOKEN_PONTO replication operation and prepares its connection settings
 * when it is built. It takes the application's ReplicadorConfig, overwrites the user, password and
 * client id with the class constants, and passes that object to setConfig. The token string and
 * the GetTokenPontoConfigReturns reply are then stored through their setters.
 */
package br.com.renlavio.ponto.replicador;

import br.com.renlavio.ponto.Application.FuturaMobilePontoApplication;
import br.com.renlavio.ponto.replicador.core.ControleReplicacao;
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable;

import com.lanronia.javaandroid.DSProxyPonto;

import futura.android.application.br.MobileApp;
import futura.android.replicador.br.controle.ReplicadorConfig;

public class ControleReplicacaoTokenPonto extends ControleReplicacao {

    public static final String TOKEN_USUARIO = "token";
    public static final String TOKEN_SENHA = "<TOKEN_PASSWORD>";
    /**
     * Client id written into the config by createTokenConfig, replacing the value the application
     * config held.
     */
    public static final int TOKEN_CLIENTE_ID = 9999;
    public static final int TOKEN_PORTA = 8080;

    private String mToken;
    private DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns mRegistros;

    public ControleReplicacaoTokenPonto() {
        super();

        setMensagem("Buscando Token");
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_CONFIG_TOKEN_PONTO);
        // Runs after super(), and the cast in createTokenConfig requires MobileApp.getInstance to
        // return a FuturaMobilePontoApplication at construction time.
        setConfig(createTokenConfig());
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns getRegistros() {
        return mRegistros;
    }

    public void setRegistros(DSProxyPonto.TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns registros) {
        mRegistros = registros;
    }

    private ReplicadorConfig createTokenConfig() {
        // The three assignments below act on the object getConfig returns, and its other fields
        // keep the values they already had.
        ReplicadorConfig config =((FuturaMobilePontoApplication)MobileApp.getInstance()).getConfig();

        config.Usuario = TOKEN_USUARIO;
        config.Senha = TOKEN_SENHA;
        config.ClienteID = TOKEN_CLIENTE_ID;

        return config;
    }
}
