/*
 * Process-wide entry point that turns start and stop requests into ReplicadorWorker scheduling
 * calls. It covers one periodic job, one-off jobs for receive, send or both, and cancelling both.
 */
package futura.android.replicador.br.controle;

import android.content.Context;

public class ReplicadorManager  {
    private static ReplicadorManager instance;
    private Context context;

    private ReplicadorManager(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity passed in
        // by a caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; once the instance exists, later arguments are
     * ignored.
     */
    public static synchronized ReplicadorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReplicadorManager(context);
        }
        return instance;
    }

    public void startReplication() {
        ReplicadorWorker.startPeriodicWork(context);
    }

    public void startImmediateReplication() {
        ReplicadorWorker.startImmediateWork(context, ReplicadorWorker.OPERATION_BOTH);
    }

    public void startReceberOnly() {
        ReplicadorWorker.startImmediateWork(context, ReplicadorWorker.OPERATION_RECEBER);
    }

    public void startEnvioOnly() {
        ReplicadorWorker.startImmediateWork(context, ReplicadorWorker.OPERATION_ENVIAR);
    }

    public void stopReplication() {
        ReplicadorWorker.stopAllWork(context);
    }
}
