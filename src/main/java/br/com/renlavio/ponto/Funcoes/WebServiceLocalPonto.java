/*
 * Checks whether the local server whose IP and port are stored in the preferences answers. It
 * opens a DSRESTConnection with the token channel's credentials and calls EchoString through the
 * DSProxyPonto proxy. Both sessions are closed in finally, whether or not the echo succeeded.
 */
package br.com.renlavio.ponto.Funcoes;

import android.util.Log;

import br.com.renlavio.ponto.constantes.ConstantesPonto;
import br.com.renlavio.ponto.replicador.ControleReplicacaoTokenPonto;

import com.lanronia.javaandroid.DSProxyPonto;
import com.lanronia.javaandroid.DSRESTConnection;

import futura.android.application.br.ApplicationContext;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.InfoUtility;

public class WebServiceLocalPonto {

    private static final String TESTE = "Teste";
    private static final int TIMEOUT_CONEXAO = 7500;
    private static final int TIMEOUT_COMUNICACAO = 40000;

    /**
     * Testa a conexão com o servidor local informado (IP e porta gravados nas preferências)
     * pelo EchoString, com o login do canal de token. Não grava nada.
     *
     * @return true quando o servidor respondeu ao eco.
     */
    public static boolean tentarConexao() {
        DSRESTConnection conexao = new DSRESTConnection();
        DSProxyPonto.TfOtr_ServerMethodsPonto metodos = null;
        boolean conectado = false;

        try {
            conexao.setHost(FuncoesUteis.getStringSharedpreferences(ConstantesPonto.FUTURA_PONTO_IP_LOCAL));
            conexao.setPort(FuncoesUteis.getIntegerSharedPreferences(ConstantesPonto.FUTURA_PONTO_PORTA_LOCAL));
            // The user is the device ID joined to the token user with "@"; the password is the
            // client ID joined to the token password the same way.
            conexao.setUserName(new InfoUtility(ApplicationContext.get()).getDeviceID() + "@" + ControleReplicacaoTokenPonto.TOKEN_USUARIO);
            conexao.setPassword(ControleReplicacaoTokenPonto.TOKEN_CLIENTE_ID + "@" + ControleReplicacaoTokenPonto.TOKEN_SENHA);
            // Allows 7.5 seconds to connect and 40 seconds for each call.
            conexao.setConnectionTimeout(TIMEOUT_CONEXAO);
            conexao.setCommunicationTimeout(TIMEOUT_COMUNICACAO);

            metodos = new DSProxyPonto.TfOtr_ServerMethodsPonto(conexao);

            // Succeeds only when the exact text sent comes back; any other reply gives false
            // without an exception.
            conectado = TESTE.equals(metodos.EchoString(TESTE));

            return conectado;
        } catch (Exception e) {
            Log.e("[WebServiceLocalPonto]", "[tentarConexao] " + FuncoesUteis.coalesce(e.getMessage()), e);
            return false;
        } finally {
            try {
                // conectado is true only after the proxy was built and answered, so metodos is
                // non-null here; the connection itself is always closed. Close errors are only
                // logged and do not change the returned value.
                if (conectado) {
                    metodos.CloseSession();
                }
                conexao.CloseSession();
            } catch (Exception e) {
                Log.e("[WebServiceLocalPonto]", "[tentarConexao] CloseSession", e);
            }
        }
    }
}
