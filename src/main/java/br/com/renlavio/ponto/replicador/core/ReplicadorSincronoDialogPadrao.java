/*
 * Runs a ControleReplicacao on ReplicadorSincronoRunnable and turns the status messages it sends
 * to a main-looper Handler into UI or listener callbacks. The Activity constructor shows a
 * progress dialog from INICIANDO to FINALIZANDO, then reports success or offers a retry. The
 * IOnActivityStatus constructor shows nothing and forwards the outcome to both the onFinalizada
 * callback and the listener. Every received status is kept in Status until FINALIZANDO, where the
 * error text and server are built from it. setPEnvio must come before Executar, because the
 * FINALIZANDO handling calls PEnvio.getOnFinalizada() without checking PEnvio.
 */
package br.com.renlavio.ponto.replicador.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import br.com.renlavio.ponto.R;

import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

import melbeTec.utils.GenericUtils;
import melbeTec.view.BaseActivity;

import java.util.ArrayList;

/**
 * Executa a operação de um {@link ControleReplicacao} do ponto pelo {@link ReplicadorSincronoRunnable}.
 * Com uma Activity mostra o progresso e, em caso de erro, pergunta se deve tentar novamente;
 * com um {@link IOnActivityStatus} apenas repassa início, erro e sucesso aos ouvintes.
 */
public class ReplicadorSincronoDialogPadrao {

    /**
     * Set only by the listener constructor; with the Activity constructor it stays null, so the
     * callOn methods do nothing.
     */
    IOnActivityStatus mManagerListeners = null;
    /**
     * Null with the listener constructor, so Executar then skips the network check and the
     * orientation lock.
     */
    Activity ActivityPai = null;

    ProgressDialog Dialog = null;
    ReplicadorSincronoRunnable ReplEnvio = null;
    Handler Mensagem = null;
    ControleReplicacao PEnvio = null;
    boolean mShowError = true;
    boolean mUnlockOrientation = true;
    /**
     * Statuses received since the last clear; it is cleared when Executar starts and at
     * FINALIZANDO once the error text is read.
     */
    private ArrayList<ReplicadorStatus> Status = new ArrayList<ReplicadorStatus>();

    public interface IOnActivityStatus {
        void onStartEvent();

        void onError(String Erro);

        void onSucess();
    }

    public ReplicadorSincronoDialogPadrao(final Activity pActivity) {

        ActivityPai = pActivity;

        if (pActivity instanceof BaseActivity) {
            Dialog = ((BaseActivity) pActivity).getProgressDialog();
        } else {
            Dialog = new ProgressDialog(pActivity);
        }
        Dialog.setIndeterminate(true);
        Dialog.setCancelable(false);

        // The Handler runs on the main looper, so the dialog and the confirmation are touched on
        // the UI thread whichever thread posts the status.
        Mensagem = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                ReplicadorStatus rStatus = lerStatus(message);

                if (FuncoesUteis.isDebugBuild())
                    Dialog.setMessage(rStatus.Mensagem);
                else
                    Dialog.setMessage(Dialog.getContext().getString(R.string.Sincronizando));

                if (rStatus.Status == ReplicadorStatus.ReplicadorStatusTipos.INICIANDO) {
                    Dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    if (!pActivity.isFinishing()) {
                        Dialog.show();
                    }
                }

                if (rStatus.Status == ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO) {

                    try {
                        // Dismissing is skipped while the activity finishes, and any exception is
                        // only logged, so the outcome below is still reported.
                        if (Dialog.isShowing() && !pActivity.isFinishing()) {
                            Dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Log.e("REPLICADOR_ERROR", FuncoesUteis.coalesce(e.getMessage()));
                    }

                    // Both values are built from Status, so they must be read before the clear.
                    final String erroMsg = getMensagemErro();
                    final ReplicadorConfig.ServidorTipo rServidor = getServidorErro();
                    Status.clear();

                    if (erroMsg == null) {
                        if (isUnlockOrientation())
                            GenericUtils.unlockOrientationChange(ActivityPai);

                        if (PEnvio.getOnFinalizada() != null)
                            PEnvio.getOnFinalizada().OnSucesso();
                    } else if (mShowError && !pActivity.isFinishing()) {
                        // Retry calls Executar with the same PEnvio; orientation stays locked
                        // while the question is open, because only success or finalizarComErro
                        // unlock it.
                        FuncoesUteis.Confirmacao("Erro - " + rServidor, erroMsg + "\n\nDeseja tentar novamente?", ActivityPai, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Executar();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finalizarComErro(erroMsg);
                            }
                        });
                    } else {
                        // With setShowError(false), or while the activity finishes, the error goes
                        // straight to OnErro with no question.
                        finalizarComErro(erroMsg);
                    }
                }
                return true;
            }
        });

        ReplEnvio = ReplicadorSincronoRunnable.getInstance();
    }

    public ReplicadorSincronoDialogPadrao(final IOnActivityStatus managerListeners) {

        mManagerListeners = managerListeners;

        Mensagem = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                ReplicadorStatus rStatus = lerStatus(message);

                // Only FINALIZANDO matters in this variant; INICIANDO and the rest are just
                // recorded in Status.
                if (rStatus.Status == ReplicadorStatus.ReplicadorStatusTipos.FINALIZANDO) {

                    String erroMsg = getMensagemErro();
                    Status.clear();

                    // OnSucesso or OnErro of the operation runs before the listener's onSucess or
                    // onError.
                    if (erroMsg == null) {
                        if (PEnvio.getOnFinalizada() != null)
                            PEnvio.getOnFinalizada().OnSucesso();

                        callOnSucess();
                    } else {
                        if (PEnvio.getOnFinalizada() != null)
                            PEnvio.getOnFinalizada().OnErro(erroMsg);

                        callOnError(erroMsg);
                    }
                }
                return true;
            }
        });

        ReplEnvio = ReplicadorSincronoRunnable.getNewInstance();
    }

    private ReplicadorStatus lerStatus(Message message) {
        ReplicadorStatus rStatus = new ReplicadorStatus();

        rStatus.ChaveID = message.getData().getInt("ChaveID");
        // Status and Servidor travel as ordinals, so sender and receiver need the same enum order;
        // a missing Servidor key falls back to LOCAL.
        rStatus.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[message.getData().getInt("Status")];
        rStatus.Mensagem = message.getData().getString("Mensagem");
        rStatus.Servidor = ReplicadorConfig.ServidorTipo.values()[message.getData().getInt("Servidor", ReplicadorConfig.ServidorTipo.LOCAL.ordinal())];
        rStatus.ErroConexao = message.getData().getBoolean("ErroConexao");
        Status.add(rStatus);

        return rStatus;
    }

    /**
     * @return as mensagens de erro recebidas (uma por linha) ou null quando não houve erro.
     */
    private String getMensagemErro() {
        String mensagem = null;

        // Only ERRO statuses count. Messages "A", "B", "A" give "A\n - B", because a message
        // already contained in the text is not appended again.
        for (ReplicadorStatus s : Status) {
            if (s.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO) {
                if (mensagem == null)
                    mensagem = s.Mensagem;
                else if (!mensagem.contains(s.Mensagem))
                    mensagem += "\n - " + s.Mensagem;
            }
        }

        return mensagem;
    }

    private ReplicadorConfig.ServidorTipo getServidorErro() {
        ReplicadorConfig.ServidorTipo rServidor = ReplicadorConfig.ServidorTipo.LOCAL;

        // A DESCONECTADO or ERRO status updates the result until it becomes REMOTO, which then
        // sticks: ERRO/REMOTO followed by ERRO/LOCAL gives REMOTO. With no such status the result
        // is LOCAL.
        for (ReplicadorStatus s : Status) {
            if (rServidor != ReplicadorConfig.ServidorTipo.REMOTO)
                if ((s.Status == ReplicadorStatus.ReplicadorStatusTipos.DESCONECTADO) || (s.Status == ReplicadorStatus.ReplicadorStatusTipos.ERRO))
                    rServidor = s.Servidor;
        }

        return rServidor;
    }

    /**
     * Reports to OnErro but not to the listener's onError; the listener variant reports errors
     * itself.
     */
    private void finalizarComErro(String erroMsg) {
        if (isUnlockOrientation())
            GenericUtils.unlockOrientationChange(ActivityPai);

        if (PEnvio.getOnFinalizada() != null)
            PEnvio.getOnFinalizada().OnErro(erroMsg);
    }

    public boolean isUnlockOrientation() {
        return mUnlockOrientation;
    }

    public void setUnlockOrientation(boolean unlockOrientation) {
        mUnlockOrientation = unlockOrientation;
    }

    public void callOnStart() {
        if (mManagerListeners != null)
            mManagerListeners.onStartEvent();
    }

    public void callOnError(String MSGErro) {
        if (mManagerListeners != null)
            mManagerListeners.onError(MSGErro);
    }

    public void callOnSucess() {
        if (mManagerListeners != null)
            mManagerListeners.onSucess();
    }

    public void Executar() {

        if (ActivityPai != null) {
            // Without a network, the run ends before Status is cleared or onStartEvent fires;
            // OnErro is called only if setPEnvio was already made.
            if (!FuncoesUteis.isConnectedToNetWork(ActivityPai)) {
                Toast.makeText(ActivityPai, ActivityPai.getString(R.string.sem_rede), Toast.LENGTH_SHORT).show();
                if (PEnvio != null)
                    finalizarComErro(ActivityPai.getString(R.string.sem_rede));
                return;
            }
        }

        try {
            // Clearing first keeps errors from an earlier run out of this run's FINALIZANDO
            // message.
            Status.clear();
            callOnStart();

            ReplEnvio.setParametros(PEnvio);
            ReplEnvio.StartOnNewThead(Mensagem);

            // The lock is applied only when no fixed orientation is requested; it is undone at the
            // end only if isUnlockOrientation is true.
            if (ActivityPai != null && ActivityPai.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                GenericUtils.lockOrientationChange(ActivityPai);

        } catch (Exception e) {
            // With an Activity, a start failure is only shown, with no OnErro or unlock. Without
            // one, both OnErro and the listener get the message, coalesced when e.getMessage() is
            // null.
            if (ActivityPai != null) {
                MensagemView.show(ActivityPai, "Replicador :" + e.getMessage(), MensagemView.MensageTipo.ERRO);
            } else {
                Log.e("[ReplicadorSincronoDialogPadrao]", "Executar", e);
                if (PEnvio != null && PEnvio.getOnFinalizada() != null)
                    PEnvio.getOnFinalizada().OnErro(FuncoesUteis.coalesce(e.getMessage()));

                callOnError(FuncoesUteis.coalesce(e.getMessage()));
            }
        }

    }

    public void setPEnvio(ControleReplicacao e) {
        PEnvio = e;
    }

    /**
     * False makes errors skip the retry question and go straight to finalizarComErro.
     */
    public void setShowError(boolean showError) {
        mShowError = showError;
    }
}
