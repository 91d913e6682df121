/*
 * Runs one synchronous replication through ReplicadorSincronoRunnable and turns the status
 * messages it posts into UI feedback and completion callbacks. Each message is decoded and
 * collected into Status. When a FINALIZANDO status arrives, the collected list is scanned for
 * errors and cleared, and the ControleReplicacao given to setPEnvio gets OnSucesso, OnErro or
 * OnErroConexao. The Activity constructor shows a progress dialog and asks whether to retry after
 * an error. The listener constructor reports start, success and error to an IOnActivityStatus
 * instead. setPEnvio must be called before Executar, which clears the list and starts the runnable
 * on a new thread that posts to the Handler.
 */
package melbeTec.dialog.replicacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

import melbeTec.replicador.controle.ControleReplicacao;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.GenericUtils;
import melbeTec.view.BaseActivity;

import java.util.ArrayList;

public class ReplicadorSincronoDialogPadrao {


    /**
     * Holds the IOnActivityStatus passed to the listener constructor, which is the only place that
     * sets it; callOnStart, callOnError and callOnSucess cast it back to that interface.
     */
    Object mManagerListeners = null;
    Activity ActivityPai = null;

    ProgressDialog Dialog = null;
    ReplicadorSincronoRunnable ReplEnvio = null;
    Handler Mensagem = null;
    ControleReplicacao PEnvio = null;
    boolean mShowError = true;
    boolean isSingleInstance = true;
    boolean mUnlockOrientation = true;
    /**
     * Statuses received since the last Executar or FINALIZANDO. Both of those clear the list, so
     * each summary covers a single run.
     */
    private ArrayList<ReplicadorStatus> Status = new ArrayList<ReplicadorStatus>();

    /**
     * Callbacks used by the listener constructor: onStartEvent fires inside that constructor, and
     * each FINALIZANDO then fires onSucess or onError.
     */
    public interface IOnActivityStatus {
        void onStartEvent();

        void onError(String Erro);

        void onSucess();
    }

    /**
     * Activity flavour: it reuses the BaseActivity progress dialog when there is one and otherwise
     * creates its own. The dialog is indeterminate and not cancelable.
     */
    public ReplicadorSincronoDialogPadrao(final Activity pActivity) {

        ActivityPai = pActivity;

        // This flavour always uses single instance, so the shared runnable from getInstance is
        // chosen below.
        setSingleInstance(true);
        if (pActivity instanceof BaseActivity) {
            Dialog = ((BaseActivity) pActivity).getProgressDialog();
        } else {
            Dialog = new ProgressDialog(pActivity);
        }
        Dialog.setIndeterminate(true);
        Dialog.setCancelable(false);
        // The Handler is bound to the calling thread's Looper, so the constructor must run on a
        // thread that has one, normally the UI thread; every status posted by the runnable is
        // handled there.
        Mensagem = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                ReplicadorStatus rStatus = new ReplicadorStatus();

                rStatus.ChaveID = message.getData().getInt("ChaveID");
                // Status and Servidor arrive as enum ordinals. A missing Status key reads as 0,
                // which is the first constant; a missing Servidor defaults to LOCAL.
                rStatus.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[message.getData().getInt("Status")];
                rStatus.Mensagem = message.getData().getString("Mensagem");
                rStatus.Servidor = ReplicadorConfig.ServidorTipo.values()[message.getData().getInt("Servidor", ReplicadorConfig.ServidorTipo.LOCAL.ordinal())];
                rStatus.ErroConexao = message.getData().getBoolean("ErroConexao");
                Status.add(rStatus);

                // Debug builds show the raw status text, while release builds show only the
                // generic syncing string.
                if (FuncoesUteis.isDebugBuild())
                    Dialog.setMessage(rStatus.Mensagem);
                else
                    Dialog.setMessage(Dialog.getContext().getString(R.string.Sincronizando));

                // The dialog appears on INICIANDO, and only while the activity is not finishing.
                if (rStatus.Status == ReplicadorStatus.ReplicadorStatusTipos.INICIANDO) {
                    Dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    if (!pActivity.isFinishing()) {
                        Dialog.show();
                    }
                }
                if (rStatus.Status == ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO) {

                    // Errors while dismissing are only logged, so the result handling below still
                    // runs.
                    try {
                        if (Dialog.getWindow().getWindowManager() != null) {
                            if (Dialog != null) {
                                if (Dialog.isShowing()) {

                                    if (!pActivity.isFinishing()) {
                                        Dialog.dismiss();
                                    }
                                }

                            }
                        }

                    } catch (Exception e) {
                        Log.e("REPLICADOR_ERROR", e.getMessage());
                    }


                    boolean Erro = false;
                    boolean ErroConexao = false;
                    String Mensagem = "";
                    ReplicadorConfig.ServidorTipo rServidor = ReplicadorConfig.ServidorTipo.LOCAL;
                    // Picks the server named in the error title: each DESCONECTADO or ERRO
                    // overwrites it with its own server until REMOTO is seen, and REMOTO then
                    // sticks. For example, ERRO LOCAL, ERRO REMOTO, ERRO LOCAL gives REMOTO, and
                    // ERRO REMOTO followed by ERRO LOCAL also gives REMOTO.
                    for (ReplicadorStatus s : Status) {
                        if (rServidor != ReplicadorConfig.ServidorTipo.REMOTO)
                            if ((s.Status == ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO) || (s.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO))
                                rServidor = s.Servidor;

                        if (s.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO) {
                            Erro = true;

                            if (s.ErroConexao)
                                ErroConexao = true;

                            // Joins the error texts, each only once. Because contains is a
                            // substring check, a text that already appears inside an earlier one
                            // is dropped too. For example, 'A', then 'B', then 'A' yields 'A\n -
                            // B'.
                            if (!Mensagem.contains(s.Mensagem)) {
                                if (Mensagem.equals(""))
                                    Mensagem = s.Mensagem;
                                else
                                    Mensagem += "\n - " + s.Mensagem;
                            }


                        }
                    }
                    // Cleared before the callbacks run, so a retry starts from an empty list.
                    Status.clear();

                    if (!Erro) {
                        // On success, the orientation lock set by Executar is released before
                        // OnSucesso runs.
                        synchronized (this) {

                            if (isUnlockOrientation())
                                GenericUtils.unlockOrientationChange(ActivityPai);

                            if (PEnvio.getOnFinalizada() != null)
                                PEnvio.getOnFinalizada().OnSucesso();
                        }
                    }
                    if (Erro) {

                        // A connection error goes straight to OnErroConexao, with no prompt, when
                        // the callback is the extended type. Any other error asks the user whether
                        // to try again.
                        if (ErroConexao && PEnvio.getOnFinalizada() instanceof ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended) {
                            if (isUnlockOrientation())
                                GenericUtils.unlockOrientationChange(ActivityPai);
                            ((ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended) PEnvio.getOnFinalizada()).OnErroConexao();
                        } else {

                            // Copied into a final local so the anonymous No listener can pass the
                            // joined text to OnErro.
                            final String erroMsgFinal = Mensagem;

                            FuncoesUteis.Confirmacao("Erro - " + rServidor, Mensagem + "\n\nDeseja tentar novamente?", ActivityPai, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes reruns the same PEnvio: Executar clears Status again,
                                    // and the dialog reappears on the next INICIANDO.
                                    Executar();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    synchronized (this) {

                                        if (isUnlockOrientation()) {
                                            GenericUtils.unlockOrientationChange(ActivityPai);
                                        }

                                        // No releases the orientation lock and hands the joined
                                        // error text to OnErro.
                                        if (PEnvio.getOnFinalizada() != null)
                                            PEnvio.getOnFinalizada().OnErro(erroMsgFinal);
                                    }

                                }
                            });
                        }
                    }
                }
                // Returning true marks every message as consumed by this callback.
                return true;
            }
        });

        if (isSingleInstance) {
            ReplEnvio = ReplicadorSincronoRunnable.getInstance();
        } else {
            ReplEnvio = ReplicadorSincronoRunnable.getNewInstance();
        }

    }

    /**
     * Listener flavour: no dialog, no activity and no retry prompt. onStartEvent fires
     * immediately, before the Handler exists, and singleInstance chooses between the shared
     * runnable and a fresh one.
     */
    public <T extends IOnActivityStatus> ReplicadorSincronoDialogPadrao(final T managerListeners, boolean singleInstance) {

        mManagerListeners = managerListeners;

        setSingleInstance(singleInstance);

        callOnStart();

        // Decodes statuses the same way as the Activity flavour, except that ErroConexao is not
        // read, so a connection failure takes the plain error path.
        Mensagem = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                ReplicadorStatus rStatus = new ReplicadorStatus();

                rStatus.ChaveID = message.getData().getInt("ChaveID");
                rStatus.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[message.getData().getInt("Status")];
                rStatus.Mensagem = message.getData().getString("Mensagem");
                rStatus.Servidor = ReplicadorConfig.ServidorTipo.values()[message.getData().getInt("Servidor", ReplicadorConfig.ServidorTipo.LOCAL.ordinal())];
                Status.add(rStatus);


                if (rStatus.Status == ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO) {

                    Boolean Erro = false;
                    String Mensagem = "";
                    ReplicadorConfig.ServidorTipo rServidor = ReplicadorConfig.ServidorTipo.LOCAL;
                    for (ReplicadorStatus s : Status) {
                        if (rServidor != ReplicadorConfig.ServidorTipo.REMOTO)
                            if ((s.Status == ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO) || (s.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO))
                                rServidor = s.Servidor;

                        if (s.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO) {
                            Erro = true;
                            if (!Mensagem.contains(s.Mensagem)) {
                                if (Mensagem.equals(""))
                                    Mensagem = s.Mensagem;
                                else
                                    Mensagem += "\n - " + s.Mensagem;
                            }


                        }
                    }
                    Status.clear();

                    // The ControleReplicacao callback is notified first and the IOnActivityStatus
                    // listener second, both on success and on error.
                    if (!Erro) {
                        synchronized (this) {
                            if (PEnvio.getOnFinalizada() != null) {
                                PEnvio.getOnFinalizada().OnSucesso();
                            }
                            callOnSucess();
                        }
                    }
                    if (Erro) {

                        synchronized (this) {
                            if (PEnvio.getOnFinalizada() != null) {
                                PEnvio.getOnFinalizada().OnErro(Mensagem);
                            }
                            callOnError(Mensagem);
                        }
                    }
                }
                return true;
            }
        });

        if (isSingleInstance) {
            ReplEnvio = ReplicadorSincronoRunnable.getInstance();
        } else {
            ReplEnvio = ReplicadorSincronoRunnable.getNewInstance();
        }

    }

    public boolean isSingleInstance() {
        return isSingleInstance;
    }

    public void setSingleInstance(boolean singleInstance) {
        isSingleInstance = singleInstance;
    }

    /**
     * When true, which is the default, finishing a run in the Activity flavour releases the
     * orientation lock.
     */
    public boolean isUnlockOrientation() {
        return mUnlockOrientation;
    }

    public void setUnlockOrientation(boolean unlockOrientation) {
        mUnlockOrientation = unlockOrientation;
    }

    public void callOnStart() {
        ((IOnActivityStatus) mManagerListeners).onStartEvent();
    }

    public void callOnError(String MSGErro) {
        ((IOnActivityStatus) mManagerListeners).onError(MSGErro);
    }

    public void callOnSucess() {
        ((IOnActivityStatus) mManagerListeners).onSucess();
    }


    /**
     * With an activity and no network, Executar shows a toast, releases the orientation lock and
     * reports the failure without starting anything. It prefers OnErroConexao and falls back to
     * OnErro with the no-network text. Without an activity, the network check is skipped.
     */
    public void Executar() {

        if (ActivityPai != null) {
            if (!FuncoesUteis.isConnectedToNetWork(ActivityPai)) {
                Toast.makeText(ActivityPai, ActivityPai.getString(R.string.sem_rede), Toast.LENGTH_SHORT).show();
                if (isUnlockOrientation())
                    GenericUtils.unlockOrientationChange(ActivityPai);
                if (PEnvio != null && PEnvio.getOnFinalizada() instanceof ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended)
                    ((ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended) PEnvio.getOnFinalizada()).OnErroConexao();
                else if (PEnvio != null && PEnvio.getOnFinalizada() != null)
                    PEnvio.getOnFinalizada().OnErro(ActivityPai.getString(R.string.sem_rede));
                return;
            }
        }

        try {
            // Reset before starting, so statuses left from an earlier run do not enter this run's
            // summary.
            Status.clear();
            ReplEnvio.setParametros(PEnvio);
            ReplEnvio.StartOnNewThead(Mensagem);

            // Locks orientation only when the activity's requested orientation is unspecified. An
            // activity with a fixed orientation is left as it is.
            if (ActivityPai != null && ActivityPai.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                GenericUtils.lockOrientationChange(ActivityPai);

        } catch (Exception e) {
            // A failure to start is shown as an error message instead of being thrown, and no
            // completion callback fires in that case.
            MensagemView.show(ActivityPai, "Replicador :" + e.getMessage(), MensagemView.MensageTipo.ERRO);
        }

    }

    public void setPEnvio(ControleReplicacao e) {
        PEnvio = e;
    }


    public void setShowError(boolean showError) {
        mShowError = showError;
    }
}
