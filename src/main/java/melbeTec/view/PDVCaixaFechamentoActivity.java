/*
 * Opens the cash-closing screen from another activity and reports its outcome back through a
 * one-shot broadcast. execute registers a receiver on the caller, clears a flag in the caller's
 * intent and starts this activity. The receiver unregisters itself and uses that flag so the
 * listener hears success or error at most once. onCreate attaches the closing fragment and
 * restores or builds the CaixaFechamento.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.genericmodel.R;
import br.com.syrotix.view.fragment.dialog.common.FullscreenDialogFragment;

import melbeTec.fragment.PDVCaixaFechamentoFrag;
import melbeTec.geral.ControleCaixa;
import melbeTec.model.pedido.CaixaFechamento;

public class PDVCaixaFechamentoActivity extends CaixaFechamentoActivity implements PDVCaixaFechamentoFrag.Listener {

    public static void execute(final Activity pActivity, final CaixaFechamentoActivity.Listener pListener) {
        BroadcastReceiver vBroadcastPedidoPagamento = new BroadcastReceiver() {

            @Override
            public void onReceive(Context pContext, Intent pIntent) {
                pActivity.unregisterReceiver(this);

                // The flag lives in the caller's intent; once it is true, repeated deliveries are
                // ignored.
                if (pIntent == null || pActivity.getIntent().getBooleanExtra("caixa_fechamento_extra_executou", false))
                    return;

                pActivity.getIntent().putExtra("caixa_fechamento_extra_executou", true);

                if (pListener == null)
                    return;

                // An error extra wins over success: its text becomes the message of the exception
                // passed to onErro.
                if (pIntent.hasExtra("caixa_fechamento_extra_erro")) {
                    String vErro = pIntent.getStringExtra("caixa_fechamento_extra_erro");
                    pListener.onErro(new Exception(vErro));
                    return;
                }

                pListener.onSucesso();
            }
        };

        // Reset before registering so that a flag left true by an earlier closing does not swallow
        // this one's result.
        pActivity.getIntent().putExtra("caixa_fechamento_extra_executou", false);

        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so only those versions can limit the
        // receiver to this app's broadcasts; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {    //Build.VERSION_CODES.TIRAMISU
            pActivity.registerReceiver(vBroadcastPedidoPagamento, new IntentFilter("caixa_fechamento_intent_filter"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            pActivity.registerReceiver(vBroadcastPedidoPagamento, new IntentFilter("caixa_fechamento_intent_filter"));
        }

        Intent vIntent = new Intent(pActivity, PDVCaixaFechamentoActivity.class);
        vIntent.putExtra("caixa_fechamento_extra_broadcast_registered", true);
        pActivity.startActivity(vIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdv_caixa_fechamento);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FullscreenDialogFragment frag = new PDVCaixaFechamentoFrag();
            frag.setCancelable(false);
            getSupportFragmentManager().beginTransaction().add(R.id.PDVCaixaFechamentoActivity_fragCaixaFechamento, frag, "TAG_FRAGMENT").commit();
        }

        try {
            ControleCaixa.loadCaixaEmAberto(this);

            if (hasSavedInstance())
                mCaixaFechamento = (CaixaFechamento) popObject("object_caixa_fechamento");

            if (mCaixaFechamento == null) {
                mCaixaFechamento = new CaixaFechamento(ControleCaixa.getConfig().getCaixaId());
            }

            mCaixaFechamento.setActivity(this);
        } catch (Exception ex) {
            // When launched through execute the error goes to fechar; a direct launch shows the
            // error and finishes.
            if (getIntent().hasExtra("caixa_fechamento_extra_broadcast_registered"))
                fechar(ex);
            else
                exibirErroFinishActivity(ex);
        }
    }
}
