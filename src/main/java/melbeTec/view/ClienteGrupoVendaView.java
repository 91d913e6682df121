/*
 * Lets the user pick sales groups for a client, saves one link record per chosen group, and then
 * tells the caller it is done. A caller uses execute, which registers a one-shot broadcast
 * receiver on the calling activity, resets a flag in that activity's intent, and starts this
 * screen with the client id. When the save button is tapped, onClick reads the selected group ids
 * from the embedded fragment and saves each one. It then sends the broadcast and finishes, and the
 * receiver unregisters itself and calls the listener at most once, guarded by the flag.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.syrotix.genericmodel.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bd.cadastro.GrupoVendaItemDB;
import melbeTec.fragment.ClienteGrupoVendaFrag;
import melbeTec.model.geral.GrupoVendasItem;

import java.util.ArrayList;

public class ClienteGrupoVendaView extends BaseActivity
        implements View.OnClickListener, ClienteGrupoVendaFrag.Listener {

    /**
     * Extra key under which execute passes the client id; onClick reads it with getInt for every
     * record it saves.
     */
    public static final String CLIENTE_ID = "consulta_online_cliente_id";
    /**
     * Flag kept in the caller's intent so that listener.onFinish fires at most once per execute
     * call.
     */
    public static final String GRUPO_VENDA_EXECUTOU = "list_venda_executou";
    public static final String GRUPO_VENDA_EMPRESA_ID = "GRUPO_VENDA_empresa_id";
    private static final String GRUPO_VENDA_CONTROLE_OBJECT = "GRUPO_VENDA_control_object";
    /**
     * Action shared by the broadcast sent in onClick and the receiver registered in execute; both
     * must use the same string for the caller to be notified.
     */
    private static final String GRUPO_VENDA_INTENT_FILTER = "lista_venda_intent_filter";
    private FloatingActionButton btnGravar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FuncoesUteis.setViewScreen(this, R.layout.activity_grupo_venda, FuncoesUteis.getOrientation(this));
        setTitle(R.string.Grupo_Venda);

        FuncoesUteis.setToolbar(this, R.drawable.ic_cliente_titulo);
        btnGravar = (FloatingActionButton)findViewById(R.id.ClienteGrupoVendasView_Finalizar);
        btnGravar.setOnClickListener(this);
    }

    @Override
    public void onBackPressed(){
        // Does not call super, so back never closes the screen; it shows the same warning as
        // saving with nothing selected.
        MensagemView.show(ClienteGrupoVendaView.this,R.string.necessario_selecionar_grupovenda, MensagemView.MensageTipo.AVISO);
    }

    @Override
    public void onClick(View v) {

        FragmentManager manager =  getSupportFragmentManager();
        // The fragment comes from the layout under fragGrupoVenda; its getGrupoVendaRetorno list
        // holds the ids of the selected groups.
        ClienteGrupoVendaFrag fragVendaGrupo = (ClienteGrupoVendaFrag) manager.findFragmentById(R.id.fragGrupoVenda);
        ArrayList<Integer> retorno = fragVendaGrupo.getGrupoVendaRetorno();

        GrupoVendaItemDB grupoVendaItemDB = new GrupoVendaItemDB();

        // An empty selection saves nothing and keeps the screen open with a warning.
        if(retorno.size() > 0){
            for (int i = 0; i < retorno.size(); i++) {
                GrupoVendasItem grupoVenda = new GrupoVendasItem();
                grupoVenda.setfk_cadastro_grupo_vendaInteger(retorno.get(i));
                // Every record gets the same client id from the launching intent, so this screen
                // must be started with CLIENTE_ID set, as execute does.
                grupoVenda.setFk_cadastroInteger(getIntent().getExtras().getInt(CLIENTE_ID));

                try {
                    // A failed save returns before the broadcast, so the caller is not notified
                    // and the screen stays open; records saved earlier stay saved. For example,
                    // with three groups where the second fails, the first is stored and the third
                    // is never tried.
                    grupoVendaItemDB.save(grupoVenda);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Broadcast is sent before finish so the caller's receiver can run listener.onFinish.
            sendBroadcast(new Intent(GRUPO_VENDA_INTENT_FILTER));
            finish();

        } else {

            MensagemView.show(ClienteGrupoVendaView.this,R.string.necessario_selecionar_grupovenda, MensagemView.MensageTipo.AVISO);
        }
    }

    public static void execute(final Activity activity, Integer idcliente, final IOnGrupoVenda listener) {
        final BroadcastReceiver br = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent incomingIntent) {
                // Unregisters on the first broadcast, so each receiver created by execute handles
                // a single event.
                activity.unregisterReceiver(this);
                if (incomingIntent != null) {
                    // Skips onFinish if the caller's intent already marks this run as done.
                    if (!activity.getIntent().getBooleanExtra(GRUPO_VENDA_EXECUTOU, false)) {
                        activity.getIntent().putExtra(GRUPO_VENDA_EXECUTOU, true);
                        listener.onFinish();
                    }
                }
            }
        };
        // Reset before launching so that a true value left by an earlier run does not suppress
        // this run's callback.
        activity.getIntent().putExtra(GRUPO_VENDA_EXECUTOU, false);
        // From API 33 registerReceiver needs an explicit export flag for broadcasts that are not
        // from the system; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(br, new IntentFilter(GRUPO_VENDA_INTENT_FILTER), Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(br, new IntentFilter(GRUPO_VENDA_INTENT_FILTER));
        }
        Intent intent = new Intent(activity, ClienteGrupoVendaView.class);
        intent.putExtra(CLIENTE_ID, idcliente);
        activity.startActivity(intent);
    }


    /**
     * Callback that the caller receives once the groups have been saved.
     */
    public interface IOnGrupoVenda {
        public void onFinish();
    }

}
