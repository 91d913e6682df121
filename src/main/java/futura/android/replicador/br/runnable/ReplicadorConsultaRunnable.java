/*
 * Runs one remote record query on a background thread and keeps its result for the caller to
 * collect. StartOnNewThead claims the object under its lock, reloads the replication config
 * through Configurar, stores the SQL and handler, then starts a thread on this object. That
 * thread's run connects if needed, calls GetRegistros and stores the returns, or null on failure.
 * The executando and reservado flags are shared between the caller and the worker, and
 * getResultado throws while a query is in progress, so the result can only be read after run has
 * finished.
 */
package futura.android.replicador.br.runnable;

import android.os.Handler;
import android.util.Log;

import com.lanronia.javaandroid.DSProxy;

import futura.android.application.br.ApplicationContext;
import futura.android.br.R;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

public class ReplicadorConsultaRunnable extends ReplicadorBaseCmd implements Runnable {

    /**
     * Shared instance created on first getInstance call, built with a null handler.
     */
    protected static ReplicadorConsultaRunnable Instance = null;
    /**
     * Set by StartOnNewThead before the worker starts and cleared in run's finally; volatile so
     * getResultado on another thread sees the worker's writes.
     */
    protected volatile boolean executando = false;
    /**
     * True from the moment StartOnNewThead claims the object until run begins, so run can tell the
     * launch it was reserved for from an extra run call on an object already busy.
     */
    private boolean reservado = false;
    protected DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns Resultado = null;
    protected String SQL = null;

    private ReplicadorConsultaRunnable() {
        super(null);
    }

    public ReplicadorConsultaRunnable(Handler hMenssage) {
        super(hMenssage);
    }

    public static ReplicadorConsultaRunnable getInstance() {

        if (Instance == null) {
            Instance = new ReplicadorConsultaRunnable();
        }

        return Instance;
    }

    /**
     * Reloads the config from bd and forces synchronous sending, because this object does the
     * single query itself. Rethrows any failure after logging it, so StartOnNewThead can release
     * its claim.
     */
    protected void Configurar() throws Exception {

        try {
            ReplicadorConfig config = ReplicadorConfig.getConfigParametros(bd);
            //Envio

            config.TipoEnvio = ReplicadorConfig.ReplicadorTipo.SINCRONO;
            // Disconnects unless the current server matches both the local and the data-center
            // endpoint on IP (case-insensitive, null taken as coalesced) and port; when those two
            // endpoints differ, one clause is always true, so every call disconnects.
            if (!FuncoesUteis.coalesce(getServerIP()).equalsIgnoreCase(FuncoesUteis.coalesce(config.IPLocal)) || getServerPorta() != config.PortaLocal
                    || !FuncoesUteis.coalesce(getServerIP()).equalsIgnoreCase(FuncoesUteis.coalesce(config.IPDataCenter)) || getServerPorta() != config.PortaDataCenter) {
                Desconectar();
            }

            // The new config is applied after any disconnect above.
            setRestConfig(config);

        } catch (Exception e) {
            Log.e("[ReplicadorConsultaRunnable]", "Configurar", e);
            throw e;
        }

    }

    public void StartOnNewThead(Handler hMenssage, String SQL) throws Exception {

        // The busy check and the claim happen together under the lock, so a second caller gets the
        // busy exception instead of starting another thread.
        synchronized (this) {
            if (executando) {
                throw new Exception("Replicador Ocupado no momento!");
            }
            executando = true;
            reservado = true;
        }
        try {
            Configurar();
            // Clears the previous result before the thread starts, so a later getResultado never
            // returns data from an earlier query.
            setResultado(null);

            setSQL(SQL);

            HandlerMenssage = hMenssage;

            Thread t = new Thread(this);
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
        } catch (Exception e) {
            // Releases the claim if configuration or thread start fails, so the object can be
            // started again.
            synchronized (this) {
                reservado = false;
                executando = false;
            }
            throw e;
        }
    }

    @Override
    public void run() {
        // Returns early when already executing without a reservation, e.g. run called directly
        // while another query is active; the reserved launch clears reservado and proceeds.
        synchronized (this) {
            if (executando && !reservado) {
                return;
            }
            reservado = false;
            executando = true;
        }
        SetErro(0, ApplicationContext.get().getString(R.string.IniciandoReplicacao), ReplicadorStatus.ReplicadorStatusTipos.INICIANDO);
        setExecutando(true);
        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns retorno = null;
        try {
            // Connects only when the connection test fails; a failed connect disconnects and
            // throws, which the catch below turns into an ERRO status with a null result.
            if (!TestConexao()) {
                if (!Conectar()) {
                    Desconectar();
                    throw new Exception(ApplicationContext.get().getString(R.string.SemConexaoReplicacao));
                }
            }

            retorno = GetRegistros(getSQL());
            // A null reply from the server is reported as a communication error rather than stored
            // as an empty result.
            if (retorno == null) {
                SetErro(0, ApplicationContext.get().getString(R.string.ErroComunicacao), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                setResultado(null);
            } else {
                setResultado(retorno);
            }
        } catch (Exception E) {
            // Drops the connection on any failure, so the next query begins with a fresh Conectar.
            Desconectar();
            setResultado(null);
            SetErro(0, ApplicationContext.get().getString(R.string.ErroComunicacao) + E.getMessage(), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
        } finally {
            // executando is cleared before the final status is reported, so getResultado already
            // stops throwing by then; the cancel flag is also reset for the next query.
            setExecutando(false);
            this.setCancelar(false);
            SetErro(0, ApplicationContext.get().getString(R.string.FinalizadoReplicacao), ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO);
            Log.d("[ReplicadorReceberRunable]", "Finalizando");
        }

    }

    protected boolean isExecutando() {
        return executando;
    }

    protected void setExecutando(boolean executando) {
        this.executando = executando;
    }

    protected void setResultado(DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns resultado) {
        this.Resultado = resultado;
    }

    protected String getSQL() {
        return SQL;
    }

    protected void setSQL(String SQL) {
        this.SQL = SQL;
    }

    /**
     * Throws while a query runs; otherwise returns the last result, which is null if that query
     * failed or none was started.
     */
    public DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getResultado() throws Exception {
        if (executando) {
            throw new Exception("Replicador Ocupado no momento!");
        }

        return Resultado;
    }

}
