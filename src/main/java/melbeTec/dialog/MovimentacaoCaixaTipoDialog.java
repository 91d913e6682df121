/*
 * Shows a print-settings dialog for a cash movement and reports the user's confirmation to a
 * Listener. show stores the activity, cash id and listener in static fields. It then runs a
 * CustomAsyncTask that builds a ControleReplicacaoGetImpressoras in the background and constructs
 * the dialog instance in onPostExecute. The constructor inflates the view and calls getImpressora,
 * which leads through dataBinding to showInternal, so creating an instance already displays the
 * dialog.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import futura.android.util.br.customizacoes.CheckableCardView;

import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.utils.CustomAsyncTask;

import java.util.ArrayList;

public class MovimentacaoCaixaTipoDialog{

    /**
     * Static state shared by all instances. Each call to show overwrites it, so the latest
     * listener receives the clicks even of a dialog opened earlier.
     */
    private static Listener mListener;
    private static View mView;
    private static MovimentacaoCaixaTipoDialog mInstance;
    private static Activity mActivity;
    private boolean mReimprimir;
    private static Integer mCaixaId;
    private ArrayList<String> Impressoras;
    private AlertDialog mDialog;
    private static ControleReplicacaoGetImpressoras mControleReplicacaoGetImpressoras;

    /**
     * Must run before any instance is built, because the constructor reads mActivity and would hit
     * a null activity otherwise.
     */
    public static void show(Activity activity, int idCaixa, Listener listener){
        mActivity = activity;
        mCaixaId = idCaixa;
        mListener = listener;

        CustomAsyncTask.execute(activity, "", new CustomAsyncTask.CustomAsyncTaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void doInBackground() throws Exception {
                mControleReplicacaoGetImpressoras = new ControleReplicacaoGetImpressoras();
            }

            @Override
            public void onPostExecute() throws Exception {
                mInstance = new MovimentacaoCaixaTipoDialog();
            }

            @Override
            public void onSucesso() {

            }

            // Failures reported by CustomAsyncTask are forwarded to the listener set by show.
            @Override
            public void onErro(Exception e) {
                mListener.onErro(e);
            }
        });
    }


    public MovimentacaoCaixaTipoDialog(){
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_movimentacaocaixa_impresso, null);

        // The bluetooth card takes the OK button's text color as its original color and is
        // enabled.
        CheckableCardView chkCardbluetooth = (CheckableCardView)
                mView.findViewById(R.id.DialogMovimentacaoImpressao_chkcardimpbluetooth);

        Button Ok = (Button) mView.findViewById(R.id.DialogMovimentacaoImpressao_Ok);
        chkCardbluetooth.setColorOriginal(Ok.getCurrentTextColor());
        chkCardbluetooth.setEnabled(true);

        getImpressora();
    }

    private void showInternal(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.configuracao_impressao);
        builder.setView(mView);
        mDialog = builder.create();
        mDialog.show();


    }

    /**
     * Cancel only dismisses the dialog. OK dismisses first and then calls
     * onGetMovimentacaoImpressaoTipo with no arguments. The listeners must be attached before
     * showInternal builds and shows the AlertDialog that they dismiss.
     */
    public void dataBinding(){

        View Cancelar = mView.findViewById(R.id.DialogMovimentacaoImpressao_Cancelar);
        Cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        Button Ok = (Button) mView.findViewById(R.id.DialogMovimentacaoImpressao_Ok);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mListener.onGetMovimentacaoImpressaoTipo();
            }
        });

        showInternal();
    }

    private void setImpressoras(ArrayList<String> impressoras) {
        Impressoras = impressoras;
    }

    public void getImpressora() {
        dataBinding();
    }

    public interface Listener{

        void onGetMovimentacaoImpressaoTipo();

        void onErro(Exception e);
    }
}
