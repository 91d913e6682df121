/*
 * Full-screen dialog that hosts CaixaFechamentoFrag as a child fragment inside a FrameLayout built
 * in code. The frame gets a generated view id, and that id is saved in the instance state. After
 * the dialog is recreated, the restored child therefore finds its container under the same id.
 * Listener only narrows CaixaFechamentoFrag.Listener by redeclaring onGetCaixaFechamento.
 */
package melbeTec.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.syrotix.view.fragment.dialog.common.FullscreenDialogFragment;

import melbeTec.model.pedido.CaixaFechamento;

/**
 * Fechamento de caixa do PDV em tela cheia: mostra dentro de si o CaixaFechamentoFrag, que lê o
 * fechamento da activity (Listener).
 */
public class PDVCaixaFechamentoFrag extends FullscreenDialogFragment {

    private static final String TAG_CAIXA_FECHAMENTO = "TAG_CAIXA_FECHAMENTO";
    private static final String STATE_CONTAINER_ID = "container_id";

    public interface Listener extends CaixaFechamentoFrag.Listener {
        @Override
        CaixaFechamento onGetCaixaFechamento();
    }

    /**
     * Stays NO_ID until onCreateView assigns either a restored id or a newly generated one.
     */
    private int mContainerId = View.NO_ID;

    public PDVCaixaFechamentoFrag() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID);
        }
        if (mContainerId == View.NO_ID) {
            mContainerId = View.generateViewId();
        }
        frame.setId(mContainerId);
        return frame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, mContainerId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag check keeps a recreated dialog from adding a second child on top of the one the
        // fragment manager restored.
        if (getChildFragmentManager().findFragmentByTag(TAG_CAIXA_FECHAMENTO) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(mContainerId, new CaixaFechamentoFrag(), TAG_CAIXA_FECHAMENTO)
                    .commit();
        }
    }
}
