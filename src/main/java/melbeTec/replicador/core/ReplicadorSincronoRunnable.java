/*
 * Runs one server operation at a time on its own thread and writes the server's answer back into
 * the ControleReplicacao that describes it. A caller first sets the operation with setParametros
 * and then calls StartOnNewThead. StartOnNewThead resolves the connection settings in Configurar,
 * marks the runner busy and starts a thread on run. run connects when needed and passes each typed
 * operation to executar. executar casts the controle to the class matching its tipo, calls the
 * server method and, for some operations, checks returnValue through validarRetorno. The
 * executando flag, guarded by the instance lock, rejects a second start while one is running.
 */
package melbeTec.replicador.core;

import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONPair;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.br.R;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.base.ReplicadorEnvio;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

import melbeTec.replicador.controle.ControleReplicacao;
import melbeTec.replicador.controle.ControleReplicacaoBaixarPedido;
import melbeTec.replicador.controle.ControleReplicacaoCaixa;
import melbeTec.replicador.controle.ControleReplicacaoCaixaFechamento;
import melbeTec.replicador.controle.ControleReplicacaoCancelarPedido;
import melbeTec.replicador.controle.ControleReplicacaoCnsFmt;
import melbeTec.replicador.controle.ControleReplicacaoCnsPedidoChaveAcesso;
import melbeTec.replicador.controle.ControleReplicacaoCnsPedidoConferencia;
import melbeTec.replicador.controle.ControleReplicacaoCnsPedidoConferenciaEntrega;
import melbeTec.replicador.controle.ControleReplicacaoCnsPedidoControleEntrega;
import melbeTec.replicador.controle.ControleReplicacaoCnsPedidoSeparacao;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.controle.ControleReplicacaoEsqueciMeuToken;
import melbeTec.replicador.controle.ControleReplicacaoGerarLink;
import melbeTec.replicador.controle.ControleReplicacaoGerarNota;
import melbeTec.replicador.controle.ControleReplicacaoGerarNotaXML;
import melbeTec.replicador.controle.ControleReplicacaoGerarPedidoEntrega;
import melbeTec.replicador.controle.ControleReplicacaoGerarPedidoEnvio;
import melbeTec.replicador.controle.ControleReplicacaoGerarPedidoEnvioTransportadora;
import melbeTec.replicador.controle.ControleReplicacaoGetEstoqueTodasEmpresas;
import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.replicador.controle.ControleReplicacaoGetLocalizacao;
import melbeTec.replicador.controle.ControleReplicacaoGetNfeXml;
import melbeTec.replicador.controle.ControleReplicacaoGetNrosLote;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistros;
import melbeTec.replicador.controle.ControleReplicacaoGetRegistrosSQL;
import melbeTec.replicador.controle.ControleReplicacaoGetTrocaDevolucao;
import melbeTec.replicador.controle.ControleReplicacaoGetVersoesLancadas;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaFechamento;
import melbeTec.replicador.controle.ControleReplicacaoImpressaoCaixaMovimento;
import melbeTec.replicador.controle.ControleReplicacaoNotificaDiferencaCaixaFechamento;
import melbeTec.replicador.controle.ControleReplicacaoPedido;
import melbeTec.replicador.controle.ControleReplicacaoRetornaConferencia;
import melbeTec.replicador.controle.ControleReplicacaoRetornaConferenciaEntrega;
import melbeTec.replicador.controle.ControleReplicacaoRetornaDadosEntregas;
import melbeTec.replicador.controle.ControleReplicacaoRetornaSeparacao;
import melbeTec.replicador.controle.ControleReplicacaoSetLocalizacao;
import melbeTec.replicador.controle.ControleReplicacaoSetNrosLote;
import melbeTec.replicador.controle.ControleReplicacaoToken;
import melbeTec.replicador.controle.ControleReplicacaoValidaSemToken;
import melbeTec.replicador.controle.ControleReplicacaoValidaToken;
import melbeTec.replicador.controle.ControleReplicacaoVerificarPedidoEntrega;
import melbeTec.replicador.controle.ControleReplicacaoVerificarPedidoEntregaArray;

import java.util.ArrayList;

/**
 * Executa em uma thread secundária a operação de um {@link ControleReplicacao}, chamando o método do
 * servidor que a operação implica e devolvendo o resultado ao controle. O andamento é enviado ao Handler
 * como ReplicadorStatus (INICIANDO ... FINALIZANDO); falhas de conexão vão marcadas com ErroConexao.
 */
public class ReplicadorSincronoRunnable extends ReplicadorEnvio implements Runnable {

    /**
     * run treats INATIVA as doing nothing and handles ENVIAR through its own send path. Every
     * other value has a case in executar, and each case expects the controle to be the subclass it
     * casts to. A mismatched pair fails with a ClassCastException, which run reports as a plain
     * error.
     */
    public enum OperacaoTipo {
        INATIVA,
        ENVIAR,
        GET_REGISTROS,
        GET_REGISTROS_SQL,
        CONSULTA_FORMATADA,
        CONSULTA_FORMATADA_JSON,
        ESQUECI_MEU_TOKEN,
        GET_CONFIG_TOKEN,
        VALIDAR_TOKEN,
        VALIDAR_SEM_TOKEN,
        GET_VERSOES_LANCADAS,
        RECEBER_PEDIDO,
        RECEBER_CAIXA,
        BAIXAR_PEDIDO,
        CANCELAR_PEDIDO,
        CAIXA_FECHAMENTO,
        CONSULTA_PEDIDO_CHAVE,
        GET_PEDIDO_SEPARACAO,
        GET_PEDIDO_CONFERENCIA,
        GET_PEDIDO_CONFERENCIA_ENTREGA,
        GET_PEDIDO_RETIRA_LOJA,
        GET_RETORNO_PEDIDO_SEPARACAO,
        GET_RETORNO_PEDIDO_CONFERENCIA,
        GET_RETORNO_PEDIDO_CONFERENCIA_ENTREGA,
        GERAR_ENTREGA,
        GERAR_ENVIO,
        GERAR_ENVIO_TRANSP,
        VERIFICAR_ENTREGA,
        VERIFICAR_ENTREGA_ARRAY,
        RETORNA_DADOS_ENTREGAS,
        GET_ESTOQUE_TODAS_EMPRESAS,
        GET_NRO_LOTES,
        SET_NRO_LOTES,
        GET_LOCALIZACAO,
        SET_LOCALIZACAO,
        GET_TROCA_DEVOLUCAO,
        GET_NFE_XML,
        GERAR_NOTA,
        GERAR_NOTA_XML,
        GERAR_LINK,
        GET_IMPRESSORAS,
        IMPRIMIR_CAIXA_MOVIMENTO,
        IMPRIMIR_CAIXA_FECHAMENTO,
        ENVIO_NOTIFICACAO_CAIXA_FECHAMENTO_DIF
    }

    public interface ReplicacaoFinalizada {
        void OnSucesso();

        void OnErro(String pErro);
    }

    public interface ReplicacaoFinalizadaExtended extends ReplicacaoFinalizada {
        void OnErroConexao();
    }

    /**
     * Shared runner returned by getInstance. getNewInstance builds separate runners with their own
     * busy flag and parameters, so those can run alongside this one.
     */
    private static ReplicadorSincronoRunnable Instance = null;

    private boolean executando = false;
    private ControleReplicacao Parametros = null;

    /**
     * Connection settings are applied on each start by Configurar through setRestConfig, not here.
     */
    private ReplicadorSincronoRunnable() {
        super(null);
    }

    /**
     * Lazily creates the shared runner. The method is synchronized on the class, so concurrent
     * first calls get the same object.
     */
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
     * This only replaces the pending operation; nothing starts until StartOnNewThead. It is
     * refused while a run is in progress, so the running thread keeps the controle it started
     * with.
     */
    public synchronized void setParametros(ControleReplicacao pParametros) throws Exception {
        if (executando) {
            throw new Exception("Replicador Ocupado no momento!");
        }

        Parametros = pParametros;
    }

    /**
     * Picks the first available config: the one carried by the controle, then the application's,
     * then the one read from the local database. TipoEnvio is set to SINCRONO on whichever object
     * was chosen. Throws servidor_nao_configurado when there is no controle, no tipo or no config
     * at all.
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
            config = ReplicadorConfig.getConfigParametros(bd);
        }

        if (config == null) {
            throw new Exception(ApplicationContext.get().getString(R.string.servidor_nao_configurado));
        }

        config.TipoEnvio = ReplicadorConfig.ReplicadorTipo.SINCRONO;

        setRestConfig(config);
    }

    /**
     * The busy check, Configurar and setting executando all happen under one lock, so two
     * simultaneous starts cannot both pass. If Configurar throws, the flag stays false and the
     * caller gets the exception with no thread started. The Handler is stored before the thread
     * starts, because run sends its status there.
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

        // The thread is started outside the lock. run clears executando in its finally block.
        Thread t = new Thread(this);
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

    @Override
    public void run() {
        // A null or empty message from the controle falls back to the default IniciandoReplicacao
        // text for the INICIANDO status.
        String mensagem = Parametros.getMensagem();

        SetErro(0, (mensagem == null || mensagem.equals("")) ? ApplicationContext.get().getString(R.string.IniciandoReplicacao) : mensagem,
                ReplicadorStatus.ReplicadorStatusTipos.INICIANDO);

        try {
            // Clears any cancel request left from an earlier run. The finally block clears it
            // again on the way out.
            setCancelar(false);

            if (Parametros.getTipo() == OperacaoTipo.ENVIAR) {
                ControleReplicacaoEnvioRegistro envio = (ControleReplicacaoEnvioRegistro) Parametros;

                // Conecta, envia e registra os erros (inclusive os de conexão) por conta própria
                Execute(envio.getRegistros(), envio.getRegistrosRecalculo());
                // The controle receives a new list copied from LogEnvio, so later changes to
                // LogEnvio's list do not alter the result list.
                envio.setResultado(new ArrayList<>(LogEnvio));
            } else if (Parametros.getTipo() != OperacaoTipo.INATIVA) {
                // TestConexao comes first so an open connection is reused; Conectar is tried only
                // when the test fails. If Conectar also fails, the error goes out with the
                // connection flag set. The return still passes through finally, so the Handler
                // sees INICIANDO, ERRO, then FINALIZANDO.
                if (!TestConexao()) {
                    if (!Conectar()) {
                        Desconectar();
                        SetErro(0, ApplicationContext.get().getString(R.string.SemConexaoReplicacao), ReplicadorStatus.ReplicadorStatusTipos.ERRO, true);
                        return;
                    }
                }

                executar(Parametros);
            }
        } catch (Exception e) {
            // Catches transport failures as well as the plain exceptions thrown by executar and
            // validarRetorno. A server refusal whose pErros text is X is shown as X alone, with
            // the connection flag false.
            Log.e("[ReplicadorSincronoRunnable]", "run", e);
            Desconectar();
            // Falha de comunicação é identificada como tal; recusas do servidor chegam com o texto dele
            SetErro(0, (e instanceof DBXException ? ApplicationContext.get().getString(R.string.ErroComunicacao) + ": " : "") + FuncoesUteis.coalesce(e.getMessage()),
                    ReplicadorStatus.ReplicadorStatusTipos.ERRO, e instanceof DBXException);
        } finally {
            // Disconnects on every exit from the try, even when the catch has already
            // disconnected.
            Desconectar();
            setCancelar(false);

            // executando is cleared before FINALIZANDO is sent. A Handler that reacts to
            // FINALIZANDO by starting the next operation is therefore not refused as busy.
            synchronized (this) {
                executando = false;
            }

            SetErro(0, ApplicationContext.get().getString(R.string.FinalizadoReplicacao), ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO);
            Log.d("[ReplicadorSincronoRunnable]", "Finalizando");
        }
    }

    /**
     * Cases that call validarRetorno turn a false returnValue into an exception before storing
     * anything. The other cases store whatever the server returned.
     */
    private void executar(ControleReplicacao pControle) throws Exception {
        switch (pControle.getTipo()) {
            case GET_REGISTROS: {
                ControleReplicacaoGetRegistros controle = (ControleReplicacaoGetRegistros) pControle;
                // The result is stored only after validation, so on a refusal the controle keeps
                // its previous result.
                DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns retorno = GetRegistros(controle.getSQL());

                validarRetorno(retorno.returnValue, retorno.pErros);
                controle.setResult(retorno.pResult);
                break;
            }
            case GET_REGISTROS_SQL: {
                ControleReplicacaoGetRegistrosSQL controle = (ControleReplicacaoGetRegistrosSQL) pControle;

                // Sends the controle's list of SQLs and stores ReceberGetItem's result directly,
                // with no returnValue check here.
                controle.setResult(ReceberGetItem(controle.getSQLs()));
                break;
            }
            case CONSULTA_FORMATADA: {
                ControleReplicacaoCnsFmt controle = (ControleReplicacaoCnsFmt) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns retorno = GetRegistros(controle.getSQL());

                validarRetorno(retorno.returnValue, retorno.pErros);
                controle.setResultado(ReplicadorBaseCmd.FormataValoresCt(retorno.pResult, controle.getCampos(), controle.getTipos()));
                break;
            }
            // Works like CONSULTA_FORMATADA, but the rows come from the JSON variant of the query
            // method. Both are formatted with the controle's campos and tipos.
            case CONSULTA_FORMATADA_JSON: {
                ControleReplicacaoCnsFmt controle = (ControleReplicacaoCnsFmt) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosJsonReturns retorno = getRegistrosJson(controle.getSQL());

                validarRetorno(retorno.returnValue, retorno.pErros);
                controle.setResultado(ReplicadorBaseCmd.FormataValoresCt(retorno.pResult, controle.getCampos(), controle.getTipos()));
                break;
            }
            case ESQUECI_MEU_TOKEN: {
                ControleReplicacaoEsqueciMeuToken controle = (ControleReplicacaoEsqueciMeuToken) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.RecuperarTokenReturns retorno = RestMethods.RecuperarToken(controle.getCNPJ());

                validarRetorno(retorno.returnValue, retorno.pErrors);

                // A successful call with no rows is still an error: registro_nao_encontrado.
                // Otherwise only the first object is kept, so two matching entries yield the first
                // one.
                if (retorno.pResult == null || retorno.pResult.size() == 0) {
                    throw new Exception(ApplicationContext.get().getString(R.string.registro_nao_encontrado));
                }

                controle.setJSONOut(retorno.pResult.getAsJsonObject(0));
                break;
            }
            // Os retornos de token/versões são analisados por quem chamou
            case GET_CONFIG_TOKEN: {
                ControleReplicacaoToken controle = (ControleReplicacaoToken) pControle;

                controle.setRegistros(RestMethods.GetTokenConfig(controle.getToken()));
                break;
            }
            case VALIDAR_TOKEN: {
                ControleReplicacaoValidaToken controle = (ControleReplicacaoValidaToken) pControle;

                controle.setRegistros(RestMethods.ValidaToken(controle.getToken()));
                break;
            }
            case VALIDAR_SEM_TOKEN: {
                ControleReplicacaoValidaSemToken controle = (ControleReplicacaoValidaSemToken) pControle;

                controle.setRegistros(RestMethods.ValidaSemToken(controle.getCNPJ(), controle.getVersao()));
                break;
            }
            case GET_VERSOES_LANCADAS: {
                ControleReplicacaoGetVersoesLancadas controle = (ControleReplicacaoGetVersoesLancadas) pControle;

                controle.setRegistros(RestMethods.GetVersoesLancadas());
                break;
            }
            case RECEBER_PEDIDO: {
                ControleReplicacaoPedido controle = (ControleReplicacaoPedido) pControle;

                // The work and any error come from ReceberDadosPedido itself; nothing is written
                // back to the controle.
                ReceberDadosPedido(controle.getPedidoID(), true);
                break;
            }
            case RECEBER_CAIXA: {
                ControleReplicacaoCaixa controle = (ControleReplicacaoCaixa) pControle;

                // Like RECEBER_PEDIDO, this case gives the controle no result; success is the
                // absence of an exception.
                ExecuteReceberCaixa(controle.getCaixaId());
                break;
            }
            case BAIXAR_PEDIDO: {
                ControleReplicacaoBaixarPedido controle = (ControleReplicacaoBaixarPedido) pControle;

                // The JSON returned by the called method goes back on the controle as JSONOut. No
                // returnValue check is made here, and the same holds for CANCELAR_PEDIDO.
                controle.setJSONOut(ExecuteBaixarPedido(controle.getJSONIn()));
                break;
            }
            case CANCELAR_PEDIDO: {
                ControleReplicacaoCancelarPedido controle = (ControleReplicacaoCancelarPedido) pControle;

                controle.setJSONOut(ExecuteCancelarPedido(controle.getJSONIn()));
                break;
            }
            case CAIXA_FECHAMENTO: {
                ControleReplicacaoCaixaFechamento controle = (ControleReplicacaoCaixaFechamento) pControle;
                // Unlike BAIXAR_PEDIDO and CANCELAR_PEDIDO, this case calls RestMethods directly
                // and validates returnValue before storing pJSONOut.
                DSProxy.TfOtr_ServerMethodsUnit.CaixaFechamentoReturns retorno = RestMethods.CaixaFechamento(controle.getJSONIn());

                validarRetorno(retorno.returnValue, retorno.pErros);
                controle.setJSONOut(retorno.pJSONOut);
                break;
            }
            case CONSULTA_PEDIDO_CHAVE: {
                ControleReplicacaoCnsPedidoChaveAcesso controle = (ControleReplicacaoCnsPedidoChaveAcesso) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoChaveAcessoReturns retorno = RestMethods.CnsPedidoChaveAcesso(controle.getChaveAcesso());

                validarRetorno(retorno.returnValue, retorno.pErros);
                // Stores the pPedidoId returned for getChaveAcesso, only after validation
                // succeeds.
                controle.setPedidoID(retorno.pPedidoId);
                break;
            }
            case GET_PEDIDO_SEPARACAO: {
                ControleReplicacaoCnsPedidoSeparacao c = (ControleReplicacaoCnsPedidoSeparacao) pControle;

                // The four pedido listings pass the controle's filters through unchanged and keep
                // only the pText of the reply. None of them is checked with validarRetorno.
                c.setpRetorno(PedidoSeparacao(c.getpPedidoID(), c.getpEmpresaId(), c.getpCadastroId(), c.getpCadastroNome(), c.getpNroSeparacao(),
                        c.getpNroPedido(), c.getpPeriodo(), c.getpPeriodoInicial(), c.getpPeriodoFinal(), c.getpPrioridade(), c.getpTipoEntrega(),
                        c.getpOrdenacao(), c.getpUsuarioID()).pText);
                break;
            }
            case GET_PEDIDO_CONFERENCIA: {
                ControleReplicacaoCnsPedidoConferencia c = (ControleReplicacaoCnsPedidoConferencia) pControle;

                c.setpRetorno(PedidoConferencia(c.getpPedidoID(), c.getpEmpresaId(), c.getpCadastroId(), c.getpNroPedido(), c.getpPeriodo(),
                        c.getpPeriodoInicial(), c.getpPeriodoFinal(), c.getpPrioridade(), c.getpTipoEntrega(), c.getpOrdenacao(), c.getpUsuarioID()).pText);
                break;
            }
            case GET_PEDIDO_CONFERENCIA_ENTREGA: {
                ControleReplicacaoCnsPedidoConferenciaEntrega c = (ControleReplicacaoCnsPedidoConferenciaEntrega) pControle;

                c.setpRetorno(PedidoConferenciaEntrega(c.getpPedidoID(), c.getpEmpresaId(), c.getpCadastroId(), c.getpNroPedido(), c.getpPeriodo(),
                        c.getpPeriodoInicial(), c.getpPeriodoFinal(), c.getpPrioridade(), c.getpTipoEntrega(), c.getpOrdenacao(), c.getpUsuarioID()).pText);
                break;
            }
            case GET_PEDIDO_RETIRA_LOJA: {
                ControleReplicacaoCnsPedidoControleEntrega c = (ControleReplicacaoCnsPedidoControleEntrega) pControle;

                c.setpRetorno(PedidoRetiraLoja(c.getpPedidoID(), c.getpEmpresaId(), c.getpCadastroId(), c.getpNroPedido(), c.getpPeriodo(),
                        c.getpPeriodoInicial(), c.getpPeriodoFinal(), c.getpPrioridade(), c.getpTipoEntrega(), c.getpOrdenacao(),
                        c.getpTipoEntregaTipo(), c.getpEnviando(), c.getpTransportadoraId()).pText);
                break;
            }
            case GET_RETORNO_PEDIDO_SEPARACAO: {
                ControleReplicacaoRetornaSeparacao c = (ControleReplicacaoRetornaSeparacao) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.RetornaSeparacaoReturns retorno = RetornaPedidoSeparacao(c.getpSeparacaoID(), c.getpPedidoID(), c.getpUsuarioID());

                // Each of the three retorno cases copies four parts of the reply: the pedido, its
                // items, and the separacao or conferencia with its items. There is no returnValue
                // check.
                c.setpPedido(retorno.pPedido);
                c.setpPedidoItens(retorno.pPedidoItem);
                c.setpSeparacao(retorno.pSeparacao);
                c.setSeparacaoItens(retorno.pSeparacaoItem);
                break;
            }
            case GET_RETORNO_PEDIDO_CONFERENCIA: {
                ControleReplicacaoRetornaConferencia c = (ControleReplicacaoRetornaConferencia) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.RetornaConferenciaReturns retorno = RetornaPedidoConferencia(c.getpConferenciaID(), c.getpPedidoID(), c.getpUsuarioID());

                c.setpPedido(retorno.pPedido);
                c.setpPedidoItens(retorno.pPedidoItem);
                c.setpConferencia(retorno.pConferencia);
                c.setConferenciaItens(retorno.pConferenciaItem);
                break;
            }
            case GET_RETORNO_PEDIDO_CONFERENCIA_ENTREGA: {
                ControleReplicacaoRetornaConferenciaEntrega c = (ControleReplicacaoRetornaConferenciaEntrega) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.RetornaConferenciaEntregaReturns retorno = RetornaPedidoConferenciaEntrega(c.getpConferenciaID(), c.getpPedidoID(), c.getpUsuarioID());

                c.setpPedido(retorno.pPedido);
                c.setpPedidoItens(retorno.pPedidoItem);
                c.setpConferencia(retorno.pConferencia);
                c.setConferenciaItens(retorno.pConferenciaItem);
                break;
            }
            case GERAR_ENTREGA: {
                ControleReplicacaoGerarPedidoEntrega c = (ControleReplicacaoGerarPedidoEntrega) pControle;

                // GERAR_ENTREGA, GERAR_ENVIO and GERAR_ENVIO_TRANSP store nothing on the controle;
                // success is the absence of an exception.
                PedidoGerarEntrega(c.getPedidoID(), c.getDataEntrega(), c.getEntreguePara(), c.getFuncionarioId(), c.getTipoControleEntrega(),
                        c.getAssinatura64(), c.getPedidoItensArray(), c.getLatitude(), c.getLongitude());
                break;
            }
            case GERAR_ENVIO: {
                ControleReplicacaoGerarPedidoEnvio c = (ControleReplicacaoGerarPedidoEnvio) pControle;

                PedidoGerarEnvio(c.getPedidosArray(), c.getDataPrevisao(), c.getNroEnvio(), c.getFuncionarioId(), c.getTipoControleEntrega(), c.getVeiculoId());
                break;
            }
            case GERAR_ENVIO_TRANSP: {
                ControleReplicacaoGerarPedidoEnvioTransportadora c = (ControleReplicacaoGerarPedidoEnvioTransportadora) pControle;

                PedidoGerarEnvioTransp(c.getPedidosArray());
                break;
            }
            case VERIFICAR_ENTREGA: {
                ControleReplicacaoVerificarPedidoEntrega c = (ControleReplicacaoVerificarPedidoEntrega) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaReturns retorno = PedidoVerificarEntrega(c.getPedidoID(), c.getEmpresaID(), c.getTipoControleEntrega(), c.getEnviando());

                // Only the validation matters here: a false returnValue throws with pErros, and
                // otherwise the check passed.
                validarRetorno(retorno.returnValue, retorno.pErros);
                break;
            }
            case VERIFICAR_ENTREGA_ARRAY: {
                ControleReplicacaoVerificarPedidoEntregaArray c = (ControleReplicacaoVerificarPedidoEntregaArray) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaArrayReturns retorno = PedidoVerificarEntregaArray(c.getPedidos(), c.getEmpresaID(),
                        c.getTipoControleEntrega(), c.getEnviando() ? 1 : 0);

                c.setPedidosCorretos(retorno.pPedidosCorretos);
                c.setPedidosIncorretos(retorno.pPedidosIncorretos);
                break;
            }
            case RETORNA_DADOS_ENTREGAS: {
                ControleReplicacaoRetornaDadosEntregas c = (ControleReplicacaoRetornaDadosEntregas) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.RetornaDadosEntregasReturns retorno = RestMethods.RetornaDadosEntregas(c.getPedidoID());

                validarRetorno(retorno.returnValue, retorno.pErros);
                c.setRegistros(retorno.pRegistros);
                break;
            }
            case GET_ESTOQUE_TODAS_EMPRESAS: {
                ControleReplicacaoGetEstoqueTodasEmpresas c = (ControleReplicacaoGetEstoqueTodasEmpresas) pControle;

                c.setJSONArray(getEstoqueTodasEmpresas(c.getProdutoId()).pJsonOut);
                break;
            }
            case GET_NRO_LOTES: {
                ControleReplicacaoGetNrosLote c = (ControleReplicacaoGetNrosLote) pControle;

                // The empresa for the lot lookup comes first from the local database through
                // getEmpresaPedidoItem. A pedido item missing locally therefore fails before any
                // server call is made.
                c.setJSONArray(getNrosLote(c.getFkProduto(), getEmpresaPedidoItem(c.getFkPedidoItem())).pNrosLotes);
                break;
            }
            case SET_NRO_LOTES: {
                ControleReplicacaoSetNrosLote c = (ControleReplicacaoSetNrosLote) pControle;

                setNrosLote(c.getJsonLotes());
                break;
            }
            case GET_LOCALIZACAO: {
                ControleReplicacaoGetLocalizacao c = (ControleReplicacaoGetLocalizacao) pControle;

                c.setLocalizacao(getLocalizacao(c.getFkProduto(), c.getmFkEmpresa()).pLocalizacao);
                break;
            }
            case SET_LOCALIZACAO: {
                ControleReplicacaoSetLocalizacao c = (ControleReplicacaoSetLocalizacao) pControle;

                setLocalizacao(c.getJsonIn());
                break;
            }
            case GET_TROCA_DEVOLUCAO: {
                ControleReplicacaoGetTrocaDevolucao c = (ControleReplicacaoGetTrocaDevolucao) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.GetTrocaDevolucaoReturns retorno = ExecuteGetTrocaDevolucao(c.getPedidoId());

                c.setPedidos(retorno.pPedidos);
                c.setCredito(retorno.pCredito);
                // pTipoTrocaPDV is used as an ordinal into TrocaPDVTipo, so 0 selects the first
                // constant. A value outside the enum throws ArrayIndexOutOfBoundsException, which
                // run reports as an error.
                c.setTrocaPDVTipo(TiposComum.TrocaPDVTipo.values()[retorno.pTipoTrocaPDV]);
                break;
            }
            case GET_NFE_XML: {
                ControleReplicacaoGetNfeXml c = (ControleReplicacaoGetNfeXml) pControle;

                c.setJSONOut(ExecuteGetNfeXml(c.getJSONIn()));
                break;
            }
            case GERAR_NOTA: {
                ControleReplicacaoGerarNota c = (ControleReplicacaoGerarNota) pControle;
                // Both the nota id and the aviso are kept; there is no returnValue check.
                DSProxy.TfOtr_ServerMethodsUnit.GetStatusNotaFiscalReturns retorno = ExecuteGerarNotaFiscal(c.getJSONIn());

                c.setNotaID(retorno.pNotaID);
                c.setAviso(retorno.pAviso);
                break;
            }
            case GERAR_NOTA_XML: {
                ControleReplicacaoGerarNotaXML c = (ControleReplicacaoGerarNotaXML) pControle;

                c.setXMLFile(ExecuteGerarNotaFiscalXML(c.getJSONIn()).pXML);
                break;
            }
            case GERAR_LINK: {
                ControleReplicacaoGerarLink c = (ControleReplicacaoGerarLink) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.GerarLinkReturns retorno = RestMethods.GerarLink(c.getPedidoID());

                validarRetorno(retorno.returnValue, retorno.pErros);
                c.setLink(retorno.pLink);
                break;
            }
            case GET_IMPRESSORAS: {
                ControleReplicacaoGetImpressoras c = (ControleReplicacaoGetImpressoras) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.GetImpressorasReturns retorno = RestMethods.GetImpressoras();

                validarRetorno(retorno.returnValue, retorno.pErros);
                // After validation, the printer names are flattened into a list by
                // getListaImpressoras.
                c.setImpressoras(getListaImpressoras(retorno));
                break;
            }
            case IMPRIMIR_CAIXA_MOVIMENTO: {
                ControleReplicacaoImpressaoCaixaMovimento c = (ControleReplicacaoImpressaoCaixaMovimento) pControle;
                // The print and notification cases only validate; nothing is stored on the
                // controle.
                DSProxy.TfOtr_ServerMethodsUnit.ImprimirCaixaMovimentoReturns retorno = RestMethods.ImprimirCaixaMovimento(c.getCaixaItemId(), c.getLayoutId(), c.getImpressora());

                validarRetorno(retorno.returnValue, retorno.pErros);
                break;
            }
            case IMPRIMIR_CAIXA_FECHAMENTO: {
                ControleReplicacaoImpressaoCaixaFechamento c = (ControleReplicacaoImpressaoCaixaFechamento) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.ImprimirCaixaFechamentoReturns retorno = RestMethods.ImprimirCaixaFechamento(c.getCaixaId(), c.getLayoutId(), c.getImpressora());

                validarRetorno(retorno.returnValue, retorno.pErros);
                break;
            }
            case ENVIO_NOTIFICACAO_CAIXA_FECHAMENTO_DIF: {
                ControleReplicacaoNotificaDiferencaCaixaFechamento c = (ControleReplicacaoNotificaDiferencaCaixaFechamento) pControle;
                DSProxy.TfOtr_ServerMethodsUnit.NotificacaoDiferencaCaixaFechamentoReturns retorno = RestMethods.NotificacaoDiferencaCaixaFechamento(c.getDadosNotificacao());

                validarRetorno(retorno.returnValue, retorno.pErros);
                break;
            }
            // Reached only by INATIVA and ENVIAR, and run never passes either of those here.
            default:
                break;
        }
    }

    /**
     * A false returnValue becomes a plain Exception carrying pErros. Because it is not a
     * DBXException, run reports the server's text without the ErroComunicacao prefix or the
     * connection flag.
     */
    private void validarRetorno(boolean pReturnValue, String pErros) throws Exception {
        if (!pReturnValue) {
            throw new Exception(FuncoesUteis.coalesce(pErros));
        }
    }

    /**
     * Empresa do pedido ao qual o item pertence.
     */
    private int getEmpresaPedidoItem(int pPedidoItemId) throws Exception {
        // Joins the item to its pedido to read fk_empresa. For example, item 15 belonging to
        // pedido 7 of empresa 2 returns 2.
        Cursor c = bd.select("select p.fk_empresa from pedido_item i inner join pedido p on (p._id = i.fk_pedido) where i._id = ?",
                new String[]{String.valueOf(pPedidoItemId)});

        // A null cursor is reported as registro_nao_encontrado. The cursor is closed in finally
        // whether getInt succeeds or throws.
        if (c == null) {
            throw new Exception(ApplicationContext.get().getString(R.string.registro_nao_encontrado));
        }

        try {
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /**
     * Nomes das impressoras devolvidas pelo servidor (valores do objeto; listas são expandidas).
     */
    private ArrayList<String> getListaImpressoras(DSProxy.TfOtr_ServerMethodsUnit.GetImpressorasReturns pRetorno) {
        // Each entry of values() is cast to TJSONPair. Pairs a -> ["X","Y"] and b -> "Z" give [X,
        // Y, Z], and null values are skipped. A null pImpressoras gives an empty list, and the
        // order follows the iteration order of values().
        ArrayList<String> impressoras = new ArrayList<>();

        if (pRetorno.pImpressoras == null) {
            return impressoras;
        }

        for (Object item : pRetorno.pImpressoras.values()) {
            TJSONPair par = (TJSONPair) item;

            if (par.value instanceof TJSONArray) {
                TJSONArray lista = (TJSONArray) par.value;

                for (int i = 0; i < lista.size(); i++) {
                    impressoras.add(lista.get(i).toString());
                }
            } else if (par.value != null) {
                impressoras.add(par.value.toString());
            }
        }

        return impressoras;
    }
}
