/*
 * Synchronous client for the ponto server methods, built on ReplicadorEnvio. Every call follows
 * one pattern: test the connection, connect if it is down, and if connecting fails, disconnect and
 * throw. Any exception is then caught, the connection is closed, the message is recorded with
 * SetErro as ERRO, and the method returns null. A null result therefore means the error is already
 * stored in the replicator status, while a non-null result is the server's reply. The ponto calls
 * cast RestMethods to TfOtr_ServerMethodsPonto, so a failed cast ends in that same error path.
 */
package br.com.renlavio.ponto.replicador.core;

import android.os.Handler;

import com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit;
import com.lanronia.javaandroid.DSProxyPonto.TfOtr_ServerMethodsPonto;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.application.br.MobileApp;
import futura.android.replicador.br.base.ReplicadorEnvio;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

public class ReplicadorSincrono extends ReplicadorEnvio {

	public ReplicadorSincrono(Handler pUpdate) {
		super(pUpdate);
	}

    protected void EnviarRegistros(ControleReplicacaoEnvioRegistro pDados) {
        // Sends the change ids gathered in the given ControleReplicacaoEnvioRegistro, with null as
        // the second argument to Execute.
        Execute(pDados.getRegistros(), null);
    }

	protected TfOtr_ServerMethodsUnit.AtualizacaoAutomaticaReturns getAtualizacao() {
		try {
			// Connects only when TestConexao reports no link. A failed Conectar is followed by
			// Desconectar and turned into an exception that the catch below handles.
			if(!this.TestConexao()) {
				if(!this.Conectar()) {
					this.Desconectar();
					throw new Exception("N\u00e3o foi possivel se conectar");
				}
			}

			// Asks the server about automatic updates for this system id, passing whether the app
			// is a development version.
			TfOtr_ServerMethodsUnit.AtualizacaoAutomaticaReturns retorno = RestMethods.AtualizacaoAutomatica(MobileApp.getInstance().getSistemaID(), FuncoesUteis.isVersaoDesenvolvimento());

			if (retorno.returnValue){
                return retorno;
            }else {
                // A false returnValue records an error and returns null. Unlike the catch, it
                // leaves the connection open.
                this.SetErro(0, "Ocorreu um erro ao Conectar os Servidores.", ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                return null;
            }
		} catch (Exception e) {
			this.Desconectar();
			this.SetErro(0, "Erro: " + e.getMessage(), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
			return null;
		}
	}

    protected TfOtr_ServerMethodsPonto.GetTokenPontoConfigReturns ValidaTokenPonto(String pToken) {
        try {
            if(!this.TestConexao()) {
                if(!this.Conectar()) {
                    this.Desconectar();
                    throw new Exception("N\u00e3o foi possivel se conectar");
                }
            }

            // Returns the reply without checking its fields; only connection or call failures
            // become errors.
            return ((TfOtr_ServerMethodsPonto)RestMethods).GetTokenPontoConfig(pToken);
        } catch (Exception e) {
            this.Desconectar();
            this.SetErro(0, "Erro: " + e.getMessage(), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            return null;
        }
    }

    protected TfOtr_ServerMethodsPonto.AlterarSenhaMobileBatidaReturns AlterarSenhaMobileBatida(String pSenha, String pNovaSenha) {
        try {
            if(!this.TestConexao()) {
                if(!this.Conectar()) {
                    this.Desconectar();
                    throw new Exception("N\u00e3o foi possivel se conectar");
                }
            }

            // Like ValidaTokenPonto, returns the reply as it comes.
            return ((TfOtr_ServerMethodsPonto)RestMethods).AlterarSenhaMobileBatida(pSenha, pNovaSenha);
        } catch (Exception e) {
            this.Desconectar();
            this.SetErro(0, "Erro: " + e.getMessage(), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            return null;
        }
    }

    protected TfOtr_ServerMethodsPonto.AlterarCodigoCartaoReturns AlterarCodigoCartao(String pCodigo, String pNovoCodigo) {
        try {
            if(!this.TestConexao()) {
                if(!this.Conectar()) {
                    this.Desconectar();
                    throw new Exception("N\u00e3o foi possivel se conectar");
                }
            }

            return ((TfOtr_ServerMethodsPonto)RestMethods).AlterarCodigoCartao(pCodigo, pNovoCodigo);
        } catch (Exception e) {
            this.Desconectar();
            this.SetErro(0, "Erro: " + e.getMessage(), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            return null;
        }
    }

    protected TfOtr_ServerMethodsPonto.EnviarMeusComprovantesReturns EnviarMeusComprovantes(TJSONObject comprovantes){
        try {
            if(!this.TestConexao()) {
                if(!this.Conectar()) {
                    this.Desconectar();
                    throw new Exception("N\u00e3o foi possivel se conectar");
                }
            }

            TfOtr_ServerMethodsPonto.EnviarMeusComprovantesReturns retorno = ((TfOtr_ServerMethodsPonto)RestMethods).EnviarMeusComprovantes(comprovantes);
            // A non-empty pErros is turned into an exception, so it is reported through SetErro
            // and the caller gets null instead of the reply. A null or empty pErros counts as
            // success.
            if(retorno.pErros != null && !retorno.pErros.equals("")){
                throw new Exception(retorno.pErros);
            }

            return retorno;
        } catch (Exception e) {
            this.Desconectar();
            this.SetErro(0, "Erro: " + e.getMessage(), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            return null;
        }
    }

    protected TfOtr_ServerMethodsPonto.EnviarAFDReturns EnviarAFD(TJSONObject json){
        try {
            if(!this.TestConexao()) {
                if(!this.Conectar()) {
                    this.Desconectar();
                    throw new Exception("N\u00e3o foi possivel se conectar");
                }
            }

            TfOtr_ServerMethodsPonto.EnviarAFDReturns retorno = ((TfOtr_ServerMethodsPonto)RestMethods).EnviarAFD(json);
            // Same rule as EnviarMeusComprovantes: any error text from the server becomes a null
            // result, with the text recorded through SetErro.
            if(retorno.pErros != null && !retorno.pErros.equals("")){
                throw new Exception(retorno.pErros);
            }

            return retorno;
        } catch (Exception e) {
            this.Desconectar();
            this.SetErro(0, "Erro: " + e.getMessage(), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            return null;
        }
    }
}
