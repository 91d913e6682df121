/*
 * Lets the user pick the printer for an auxiliary document and hands the chosen name to a
 * Listener. show runs a background task that decides whether local printing applies: the preferred
 * server must not be remote-only and the local server must answer an echo test. If it does, the
 * task creates a replication control. When the task finishes it builds the dialog, whose
 * constructor inflates the view and calls getImpressora, which either fetches printers and binds
 * them into a spinner (dataBinding) or shows the remote variant (dataBindingRemoto). Activity,
 * view, listener, instance and the local-printing flag are static, so each show call replaces
 * them, and the last chosen printer is kept in shared preferences.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;

import futura.android.application.br.ApplicationContext;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.controle.ReplicadorConfig;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.InfoUtility;

import melbeTec.model.geral.Parametros;
import melbeTec.replicador.controle.ControleReplicacaoGetImpressoras;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.CustomAsyncTask;

import java.util.ArrayList;

public class DocAuxiliarImpressaoDialog {

    /**
     * Preference key under which the name of the last selected printer is stored.
     */
    private static final String SHARED_IMPRESSORA = "impressora_choose_option";
    private static Activity mActivity;
    private AlertDialog mDialog;
    private static DocAuxiliarImpressaoDialog mInstance;
    private static View mView;
    private static Listener mListener;
    /**
     * Printer name passed to the listener on OK; it is null until the spinner reports a selection
     * and becomes empty after onNothingSelected.
     */
    private String mImpressoraChoose;
    /**
     * Printer list from the replication control that backs the spinner; onItemSelected indexes
     * into it, so it must hold the same items in the same order as the adapter.
     */
    private ArrayList<String> Impressoras;
    private static ControleReplicacaoGetImpressoras mControleReplicacaoGetImpressoras;
    /**
     * Written by the background task in show and read by getImpressora from the constructor; it
     * chooses between the local and remote flows.
     */
    private static boolean mImpressaoLocal;

    /**
     * Receives either the chosen printer or any error raised by the background check.
     */
    public interface Listener {
        void onGetDocAuxiliarImpressora(String pImpressora);
        void onErro(Exception pErro);
    }

    /**
     * Activity and listener go into statics before the task starts because the constructor and all
     * callbacks read them from there; the dialog is only created in onPostExecute, after the
     * connection test has run in doInBackground.
     */
    public static void show(Activity pActivity, Listener pListener) {

        mActivity = pActivity;
        mListener = pListener;

        CustomAsyncTask.execute(pActivity, "", new CustomAsyncTask.CustomAsyncTaskListener() {

            @Override
            public void doInBackground() throws Exception {
                // The && short-circuits, so for a remote-only server the slow connection test is
                // never run.
                mImpressaoLocal = Parametros.getInstace().getServidor_Preferencial() != ReplicadorConfig.ServidorPreferencial.SOMENTE_REMOTO
                        && getUtilizaImpressaoLocal();

                if(mImpressaoLocal) {
                    mControleReplicacaoGetImpressoras = new ControleReplicacaoGetImpressoras();
                }
            }

            @Override public void onPreExecute() {}
            @Override public void onErro(Exception pErro) {
                if(mListener != null) mListener.onErro(pErro);
            }
            @Override public void onSucesso() {}

            @Override
            public void onPostExecute() throws Exception {
                // Must run after doInBackground, since the constructor reads mActivity and
                // mImpressaoLocal and may use mControleReplicacaoGetImpressoras.
                mInstance = new DocAuxiliarImpressaoDialog();
            }
        });
    }

    /**
     * Returns true at once for a local-only server; otherwise opens a REST connection to the
     * configured local host and port and returns true only if an echo call succeeds within two
     * attempts, while any exception yields false.
     */
    public static boolean getUtilizaImpressaoLocal() {
        if(Parametros.getInstace().getServidor_Preferencial() == ReplicadorConfig.ServidorPreferencial.SOMENTE_LOCAL) return true;

        try {
            DSRESTConnection AConn = new DSRESTConnection();
            InfoUtility info = new InfoUtility(ApplicationContext.get());

            AConn.setHost( FuncoesUteis.coalesce(Parametros.getParametrosConfigReplicacao().IPLocal) );
            AConn.setPort(Parametros.getParametrosConfigReplicacao().PortaLocal);

            // With local authentication the configured user and password are sent as they are;
            // otherwise the device ID is prefixed to the user and the client ID to the password,
            // each joined by "@", so a device "abc" and user "u" give "abc@u".
            if(Parametros.getParametrosConfigReplicacao().AutenticacaoLocal) {
                AConn.setUserName(Parametros.getParametrosConfigReplicacao().Usuario);
                AConn.setPassword( Parametros.getParametrosConfigReplicacao().Senha);
            } else {
                AConn.setUserName( info.getDeviceID() + "@" + Parametros.getParametrosConfigReplicacao().Usuario );
                AConn.setPassword( String.valueOf(Parametros.getParametrosConfigReplicacao().ClienteID) + "@" + Parametros.getParametrosConfigReplicacao().Senha);
            }

            // These limits bound how long the background task can block on an unreachable server.
            AConn.setConnectionTimeout(7500);
            AConn.setCommunicationTimeout(10000);

            DSProxy.TfOtr_ServerMethodsUnit clServerMethodsUnit = new DSProxy.TfOtr_ServerMethodsUnit(AConn);

            // The check waits 1 second before the first echo and 2 more before the retry, so a
            // failing test blocks for at least 3 seconds plus the connection timeouts.
            Thread.sleep(1000);
            // Tests the local server, retrying once before giving up
            try {
                clServerMethodsUnit.EchoString("Teste");
            } catch (Exception e) {
                Thread.sleep(2000);
                try {
                    clServerMethodsUnit.EchoString("Teste");
                } catch (Exception ex) {
                    ApplicationContext.get();
                    AConn.CloseSession();
                    return false;
                }
            }

            // The session is closed on both the success path and the failed-retry path; an
            // exception during setup goes to the outer catch and returns false.
            AConn.CloseSession();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Inflates the layout into the static mView and immediately starts loading printers; the
     * dialog itself is shown later by dataBinding or dataBindingRemoto.
     */
    public DocAuxiliarImpressaoDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_doc_auxiliar_impressao, null);

        getImpressora();
    }

    private void showInternal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.configuracao_impressao);
        builder.setView(mView);
        mDialog = builder.create();
        mDialog.show();
    }

    private void setSharedPreferenceImpressora(String pImpressora) {
        SharedPreferences pref = FuncoesUteis.getSharedPreferences();

        if (pref != null) {
            // commit writes synchronously; this runs on every spinner selection, including the one
            // Android reports when the adapter is first attached.
            pref.edit().putString(SHARED_IMPRESSORA, pImpressora).commit();
        }
    }

    private String getSharedPreferenceImpressora() {
        SharedPreferences pref = FuncoesUteis.getSharedPreferences();

        // Yields an empty string when no printer has been saved, which dataBinding treats as
        // having no stored choice.
        String impressora = pref.getString(SHARED_IMPRESSORA, "");

        return impressora;
    }

    private void setDefault() {
        Spinner spImpressora = (Spinner)mView.findViewById(R.id.DialogDocAuxiliarImpressao_spImpressora);
        spImpressora.setSelection(0);
    }

    /**
     * Remote flow: the spinner is visible but disabled and has no adapter, so OK passes
     * mImpressoraChoose unchanged, which is null on a fresh instance.
     */
    public void dataBindingRemoto() {

        Spinner spImpressora = (Spinner)mView.findViewById(R.id.DialogDocAuxiliarImpressao_spImpressora);
        spImpressora.setEnabled(false);
        spImpressora.setVisibility(View.VISIBLE);

        mView.findViewById(R.id.DialogDocAuxiliarImpressao_Cancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mView.findViewById(R.id.DialogDocAuxiliarImpressao_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mDialog.dismiss();
                    mListener.onGetDocAuxiliarImpressora(mImpressoraChoose);
                } catch (Exception e) {
                    // Any exception from dismissing or from the listener produces this error
                    // message.
                    MensagemView.show(mActivity, R.string.nro_vias_invalido, MensagemView.MensageTipo.ERRO);
                }
            }
        });

        showInternal();
    }

    /**
     * Fills the spinner from Impressoras, using an empty list when it is null, then preselects the
     * saved printer if it appears in the list, or the first item when nothing is saved.
     */
    public void dataBinding() {

        ArrayList<String> impressoras = getImpressoras();
        Spinner spImpressora = (Spinner)mView.findViewById(R.id.DialogDocAuxiliarImpressao_spImpressora);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>( mActivity, android.R.layout.simple_spinner_item, impressoras == null ? new ArrayList<String>() : impressoras);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spImpressora.setAdapter(spinnerArrayAdapter);

        if( !getSharedPreferenceImpressora().equals("")) {

            String sharedImpressora =  getSharedPreferenceImpressora();

            // If the saved name is not in the list, no selection is made and the spinner keeps its
            // default position.
            for(int i = 0; i < spImpressora.getAdapter().getCount(); i++) {
                if(sharedImpressora.equals(spImpressora.getItemAtPosition(i).toString())) {
                    spImpressora.setSelection(i);
                    break;
                }
            }
        } else {
            setDefault();
        }

        spImpressora.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // The position maps one-to-one onto Impressoras, because the adapter was built
                // from that same list.
                mImpressoraChoose = Impressoras.get(position);
                setSharedPreferenceImpressora(mImpressoraChoose);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                mImpressoraChoose = "";
            }
        });

        // With no network the spinner is disabled, but the dialog still opens when Bluetooth
        // printing is enabled.
        boolean temInternet = FuncoesUteis.isConnectedToNetWork(mActivity);
        spImpressora.setEnabled(temInternet);

        mView.findViewById(R.id.DialogDocAuxiliarImpressao_Cancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mView.findViewById(R.id.DialogDocAuxiliarImpressao_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mDialog.dismiss();
                    mListener.onGetDocAuxiliarImpressora(mImpressoraChoose);
                } catch (Exception e) {
                    MensagemView.show(mActivity, R.string.nro_vias_invalido, MensagemView.MensageTipo.ERRO);
                }
            }
        });

        // With neither a Bluetooth printer nor a network connection, only a warning is shown and
        // the dialog never appears.
        if(!Parametros.getInstace().getUtilizaImpressoraBluetooth() && !temInternet) {
            MensagemView.show(mActivity, R.string.Impressao_Nao_Disponivel, MensagemView.MensageTipo.AVISO);
        } else {
            showInternal();
        }
    }

    /**
     * Local flow: registers the completion callback and then runs the fetch when online; offline
     * it binds at once with whatever list is already held. Remote flow goes to dataBindingRemoto
     * and also warns when Bluetooth printing is off.
     */
    public void getImpressora(){

        if(mImpressaoLocal) {
            mControleReplicacaoGetImpressoras.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
                @Override
                public void OnSucesso() {
                    // A null or empty result is handled like a failure, showing the same message
                    // as OnErro, and no dialog is shown.
                    if(mControleReplicacaoGetImpressoras.getImpressoras() != null && mControleReplicacaoGetImpressoras.getImpressoras().size() > 0) {
                        setImpressoras(mControleReplicacaoGetImpressoras.getImpressoras());
                        dataBinding();
                    } else {
                        MensagemView.show(mActivity, mActivity.getString(R.string.ErroImrimirPedido), MensagemView.MensageTipo.ERRO);
                    }
                }

                @Override
                public void OnErro(String pErro) {
                    MensagemView.show(mActivity, mActivity.getString(R.string.ErroImrimirPedido), MensagemView.MensageTipo.ERRO);
                }
            });

            if( FuncoesUteis.isConnectedToNetWork(mActivity) ) {
                mControleReplicacaoGetImpressoras.execute(mActivity);
            } else {
                dataBinding();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.selecione_impressao);
            dataBindingRemoto();

            // This warning appears on top of the remote dialog that was just shown.
            if(!Parametros.getInstace().getUtilizaImpressoraBluetooth()) {
                MensagemView.show(mActivity, R.string.Impressao_Nao_Disponivel, MensagemView.MensageTipo.AVISO);
            }
        }
    }

    private void setImpressoras(ArrayList<String> modelos) {
        Impressoras = modelos;
    }
    private ArrayList<String> getImpressoras() {
        return Impressoras;
    }
}
