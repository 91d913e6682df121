/*
 * Runs the sending replication loop on its own thread. StartOnNewThead starts a thread on this
 * object, and run reports the start, marks itself executing and calls the inherited Execute over
 * and over until getCancelar is true. Each exception from a pass is reported as an error and the
 * loop continues. When the config says synchronous sending, it reports that as an error and sets
 * cancel to end the loop. On exit it clears executando, resets the cancel flag and reports the
 * finish; the two integer lists are only held and handed out through their accessors.
 */
package futura.android.replicador.br.runnable;

import android.os.Handler;
import android.util.Log;

import futura.android.application.br.ApplicationContext;
import futura.android.br.R;
import futura.android.replicador.br.base.ReplicadorEnvio;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;

public class ReplicadorEnvioRunnable extends ReplicadorEnvio implements Runnable {

    private boolean executando = false;
    /**
     * Thread started last; each StartOnNewThead replaces it without checking whether an earlier
     * one is still running.
     */
    private Thread ThreadAtual = null;
    private ArrayList<Integer> RegistrosEnvio = null;
    private ArrayList<Integer> PedidosRecalculo = null;

    public ReplicadorEnvioRunnable(Handler hMenssage) {
        super(hMenssage);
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
        SetErro(Key, R.string.inicializando_conectando_servidores, ReplicadorStatus.ReplicadorStatusTipos.INICIANDO);
        setExecutando(true);

        try {
            Log.d("[RepicadorEnvioRunable]", "Iniciando");
            // Only the cancel flag ends the loop, set either by other code or by the synchronous
            // branch below; a failing pass is retried at once on the next iteration.
            while (!getCancelar()) {
                try {

                    // RestConfig is read on every pass, so switching it to synchronous while
                    // running stops the loop at the next pass.
                    if (this.RestConfig.TipoEnvio != ReplicadorConfig.ReplicadorTipo.SINCRONO) {
                        this.Execute();
                    } else {
                        this.SetErro(Key, R.string.replicacao_configurada_sincrona, ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                        setCancelar(true);
                    }

                } catch (Exception E) {
                    this.SetErro(Key, ApplicationContext.get().getString(R.string.erro_no_processo) + ": " + FuncoesUteis.coalesce(E.getMessage()), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                    Log.d("[RepicadorEnvioRunable]", FuncoesUteis.coalesce(E.getMessage()));
                }
            }
        } finally {
            setExecutando(false);
            // Cancelar is always false here, so this clears the cancel request and lets a later
            // start run its loop again.
            setCancelar(Cancelar);
            SetErro(Key, R.string.finalizando_desconectando_servidores, ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO);
            Log.d("[RepicadorEnvioRunable]", "Finalizando");

        }

    }


    public ArrayList<Integer> getPedidosRecalculo() {
        return PedidosRecalculo;
    }

    public void setPedidosRecalculo(ArrayList<Integer> pedidosRecalculo) {
        PedidosRecalculo = pedidosRecalculo;
    }

    public ArrayList<Integer> getRegistrosEnvio() {
        return RegistrosEnvio;
    }

    public void setRegistrosEnvio(ArrayList<Integer> registrosEnvio) {
        RegistrosEnvio = registrosEnvio;
    }

    /**
     * Synchronized so other threads see the value the worker thread writes in run.
     */
    public synchronized boolean isExecutando() {
        return executando;
    }

    public synchronized void setExecutando(boolean executando) {
        this.executando = executando;
    }
}
