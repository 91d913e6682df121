/*
 * Runs the receiving replication loop on a secondary thread. StartOnNewThead starts a thread on
 * this object, and run reports the start, marks itself executing, then calls the inherited Execute
 * repeatedly until getCancelar returns true. Exceptions from a pass are reported as errors and the
 * loop goes on. On exit it clears executando, resets the cancel flag and reports the finish.
 */
package futura.android.replicador.br.runnable;

import android.os.Handler;
import android.util.Log;

import futura.android.application.br.ApplicationContext;
import futura.android.br.R;
import futura.android.replicador.br.base.ReplicadorReceber;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

// -----------------------------------------------------------------------------------------------------------------------------//
// Rodagem do replicador em uma Thread secundária
// -----------------------------------------------------------------------------------------------------------------------------//
public class ReplicadorReceberRunnable extends ReplicadorReceber implements Runnable {

    /**
     * Guarded by the synchronized accessors so a thread other than the worker reads the current
     * state.
     */
    private boolean executando = false;
    /**
     * Replaced on every StartOnNewThead; nothing checks whether an earlier thread is still alive.
     */
    private Thread ThreadAtual = null;

    public ReplicadorReceberRunnable(Handler hMenssage) {
        super(hMenssage);
    }

    public synchronized boolean isExecutando() {
        return executando;
    }

    public synchronized void setExecutando(boolean executando) {
        this.executando = executando;
    }

    public void StartOnNewThead() {
        ThreadAtual = new Thread(this);
        ThreadAtual.setPriority(Thread.NORM_PRIORITY);
        ThreadAtual.start();
    }

    @Override
    public void run() {
        Integer Key = 0;
        Boolean Cancelar = false;
        SetErro(Key, R.string.inicializando_conectando_servidores,
                ReplicadorStatus.ReplicadorStatusTipos.INICIANDO);
        setExecutando(true);

        try {
            Log.d("RepicadorReceberRunable", "Iniciando");
            // Only a cancel request ends the loop; errors never do, so a failing Execute is
            // retried immediately on the next iteration.
            while (!getCancelar()) {
                try {
                    this.Execute();
                } catch (Exception E) {
                    this.SetErro(Key, ApplicationContext.get().getString(R.string.erro_no_processo) + ": "
                            + FuncoesUteis.coalesce(E.getMessage()), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                    Log.d("[Replicador Receber]", FuncoesUteis.coalesce(E.getMessage()));
                }
            }
        } finally {
            setExecutando(false);
            // Cancelar is always false here, so the cancel request is cleared and a later start
            // loops again.
            setCancelar(Cancelar);
            SetErro(Key, R.string.finalizando_desconectando_servidores,
                    ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO);
            Log.d("[Replicador Receber]", "Finalizando");
        }

    }

}
