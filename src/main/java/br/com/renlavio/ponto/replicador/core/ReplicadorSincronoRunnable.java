/*
 * Runs one server operation, described by a ControleReplicacao, on a background thread and stores
 * its result back on that control. setParametros must come first. StartOnNewThead then checks the
 * busy flag, picks the REST config, keeps the Handler and marks the object busy. run picks a
 * branch from the control's tipo, casts Parametros to the matching subclass, calls the inherited
 * server method and hands the result to the control. Status goes out through SetErro: INICIANDO at
 * the start, ERRO on failure and FINALIZANDO at the end.
 */
package br.com.renlavio.ponto.replicador.core;

import android.os.Handler;
import android.util.Log;

import br.com.renlavio.ponto.replicador.ControleReplicacaoAlterarCodigoCartao;
import br.com.renlavio.ponto.replicador.ControleReplicacaoAlterarSenhaFuncionario;
import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros;
import br.com.renlavio.ponto.replicador.ControleReplicacaoTokenPonto;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSProxyPonto;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.br.R;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;

/**
 * Executa em uma thread secundária a operação de um {@link ControleReplicacao} do ponto,
 * chamando o método do servidor correspondente (via {@link ReplicadorSincrono}) e
 * devolvendo o resultado ao controle. O andamento é enviado ao Handler como ReplicadorStatus
 * (INICIANDO ... FINALIZANDO).
 */
public class ReplicadorSincronoRunnable extends ReplicadorSincrono implements Runnable {

    /**
     * Each value picks a branch of run and the ControleReplicacao subclass that Parametros is cast
     * to there; a tipo paired with the wrong subclass makes the cast throw, and run's catch
     * reports that as ERRO.
     */
    public enum OperacaoTipo {
        GET_REGISTROS,
        CONSULTA_FORMATADA_JSON,
        ENVIAR,
        ENVIAR_AFD,
        ENVIAR_MEUS_COMPROVANTES,
        GET_CONFIG_TOKEN_PONTO,
        ALTERAR_SENHA_FUNCIONARIO,
        ALTERAR_CODIGO_CARTAO
    }

    public interface ReplicacaoFinalizada {
        void OnSucesso();

        void OnErro(String pErro);
    }

    /**
     * Shared lazily created object; getNewInstance returns a separate object with its own
     * executando flag and Parametros.
     */
    private static ReplicadorSincronoRunnable Instance = null;

    /**
     * True from StartOnNewThead until run's finally block, and read and written under this
     * object's lock; while it is true, setParametros and StartOnNewThead both throw.
     */
    private boolean executando = false;
    private ControleReplicacao Parametros = null;

    private ReplicadorSincronoRunnable() {
        super(null);
    }

    public static synchronized ReplicadorSincronoRunnable getInstance() {
        if (Instance == null) {
            Instance = new ReplicadorSincronoRunnable();
        }

        return Instance;
    }

    public static ReplicadorSincronoRunnable getNewInstance() {
        return new ReplicadorSincronoRunnable();
    }

    /**
     * Replacing the control is refused while an operation runs, so the worker thread keeps the
     * Parametros it started with.
     */
    public synchronized void setParametros(ControleReplicacao pParametros) throws Exception {
        if (executando) {
            throw new Exception("Replicador Ocupado no momento!");
        }

        Parametros = pParametros;
    }

    /**
     * Parametros must be set and carry a tipo. The control's own config is used when present,
     * otherwise the app-wide one; with neither, servidor_nao_configurado is thrown. The chosen
     * config is switched to SINCRONO before it is passed on.
     */
    protected void Configurar() throws Exception {
        if (Parametros == null || Parametros.getTipo() == null) {
            throw new Exception(ApplicationContext.get().getString(R.string.servidor_nao_configurado));
        }

        ReplicadorConfig config = Parametros.getConfig();

        if (config == null) {
            config = MobileApp.getInstance().getConfig();
        }

        if (config == null) {
            throw new Exception(ApplicationContext.get().getString(R.string.servidor_nao_configurado));
        }

        config.TipoEnvio = ReplicadorConfig.ReplicadorTipo.SINCRONO;

        setRestConfig(config);
    }

    /**
     * Check, configuration and busy marking happen in one locked block, so two callers cannot both
     * start. If Configurar throws, executando stays false. The thread starts outside the lock.
     */
    public void StartOnNewThead(Handler hMenssage) throws Exception {
        synchronized (this) {
            if (executando) {
                throw new Exception("Replicador Ocupado no momento!");
            }

            Configurar();

            HandlerMenssage = hMenssage;
            executando = true;
        }

        Thread t = new Thread(this);
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

    @Override
    public void run() {
        // Parametros is non-null here, since Configurar rejected a null control before the thread
        // was started; a null or empty message falls back to IniciandoReplicacao.
        String mensagem = Parametros.getMensagem();

        SetErro(0, (mensagem == null || mensagem.equals("")) ? ApplicationContext.get().getString(R.string.IniciandoReplicacao) : mensagem,
                ReplicadorStatus.ReplicadorStatusTipos.INICIANDO);

        try {
            setCancelar(false);

            // Tipo was checked for null in Configurar, so the switch cannot fail on a null tipo.
            switch (Parametros.getTipo()) {
                case GET_REGISTROS: {
                    executarGetRegistros((ControleReplicacaoGetRegistros) Parametros);
                    break;
                }
                case CONSULTA_FORMATADA_JSON: {
                    executarConsultaFormatada((ControleReplicacaoCnsFmt) Parametros);
                    break;
                }
                // Unlike the two query branches, this branch and the ones after it call the server
                // without calling conectar first.
                case ENVIAR: {
                    ControleReplicacaoEnvioRegistro envio = (ControleReplicacaoEnvioRegistro) Parametros;

                    EnviarRegistros(envio);
                    // The ArrayList copy keeps later changes to LogEnvio out of the stored result.
                    envio.setResultado(new ArrayList<>(LogEnvio));
                    break;
                }
                case ENVIAR_AFD: {
                    ControleReplicacaoEnviarAFD afd = (ControleReplicacaoEnviarAFD) Parametros;

                    afd.setRegistros(EnviarAFD(afd.getJson()));
                    break;
                }
                case ENVIAR_MEUS_COMPROVANTES: {
                    ControleReplicacaoEnviarMeusComprovantes comprovantes = (ControleReplicacaoEnviarMeusComprovantes) Parametros;

                    comprovantes.setRegistros(EnviarMeusComprovantes(comprovantes.getJson()));
                    break;
                }
                case GET_CONFIG_TOKEN_PONTO: {
                    // O retorno (inclusive a recusa do token) é analisado por quem chamou
                    ControleReplicacaoTokenPonto token = (ControleReplicacaoTokenPonto) Parametros;

                    token.setRegistros(ValidaTokenPonto(token.getToken()));
                    break;
                }
                case ALTERAR_SENHA_FUNCIONARIO: {
                    ControleReplicacaoAlterarSenhaFuncionario senha = (ControleReplicacaoAlterarSenhaFuncionario) Parametros;
                    DSProxyPonto.TfOtr_ServerMethodsPonto.AlterarSenhaMobileBatidaReturns retorno = AlterarSenhaMobileBatida(senha.getFuncionarioId(), senha.getCodigoBatida());

                    senha.setRegistros(retorno);

                    // Only a non-null reply with returnValue false is reported as ERRO with the
                    // server's pErros text. The reply is stored on the control either way, and run
                    // carries on to the finally block.
                    if (retorno != null && !retorno.returnValue) {
                        SetErro(0, FuncoesUteis.coalesce(retorno.pErros), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                    }
                    break;
                }
                case ALTERAR_CODIGO_CARTAO: {
                    // O retorno (inclusive o código já usado por outro funcionário) é analisado por quem chamou
                    ControleReplicacaoAlterarCodigoCartao cartao = (ControleReplicacaoAlterarCodigoCartao) Parametros;

                    cartao.setRegistros(AlterarCodigoCartao(cartao.getFuncionarioId(), cartao.getCodigoBatida()));
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("[ReplicadorSincronoRunnable]", "run", e);
            // Disconnects before the error is reported; finally disconnects again.
            Desconectar();
            // Falha de comunicação é identificada como tal; recusas do servidor chegam com o texto dele
            SetErro(0, (e instanceof DBXException ? ApplicationContext.get().getString(R.string.ErroComunicacao) + ": " : "") + FuncoesUteis.coalesce(e.getMessage()),
                    ReplicadorStatus.ReplicadorStatusTipos.ERRO, e instanceof DBXException);
        } finally {
            // Runs after success or failure. The busy flag is cleared before FINALIZANDO is sent,
            // so a caller reacting to FINALIZANDO finds the replicator free.
            Desconectar();
            setCancelar(false);

            synchronized (this) {
                executando = false;
            }

            SetErro(0, ApplicationContext.get().getString(R.string.FinalizadoReplicacao), ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO);
            Log.d("[ReplicadorSincronoRunnable]", "Finalizando");
        }
    }

    /**
     * Connects only when TestConexao fails. If Conectar fails too, it disconnects and throws
     * SemConexaoReplicacao, which run reports as ERRO.
     */
    private void conectar() throws Exception {
        if (!TestConexao()) {
            if (!Conectar()) {
                Desconectar();
                throw new Exception(ApplicationContext.get().getString(R.string.SemConexaoReplicacao));
            }
        }
    }

    /**
     * When returnValue is false, the server's pErros becomes the exception message; the control's
     * result is set only on success.
     */
    private void executarGetRegistros(ControleReplicacaoGetRegistros pControle) throws Exception {
        conectar();

        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns retorno = GetRegistros(pControle.getSQL());

        if (!retorno.returnValue) {
            throw new Exception(FuncoesUteis.coalesce(retorno.pErros));
        }

        pControle.setResult(retorno.pResult);
    }

    /**
     * Same flow as executarGetRegistros, but the JSON result goes through FormataValoresCt with
     * the control's campos and tipos before it is stored.
     */
    private void executarConsultaFormatada(ControleReplicacaoCnsFmt pControle) throws Exception {
        conectar();

        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosJsonReturns retorno = getRegistrosJson(pControle.getSQL());

        if (!retorno.returnValue) {
            throw new Exception(FuncoesUteis.coalesce(retorno.pErros));
        }

        pControle.setResultado(ReplicadorBaseCmd.FormataValoresCt(retorno.pResult, pControle.getCampos(), pControle.getTipos()));
    }
}
