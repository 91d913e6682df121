/*
 * Specializes the cash-register control flow for point-of-sale order settlement. execute runs it
 * only when order settlement is enabled and its type is one of the two PDV cash-control types;
 * otherwise the listener gets success at once. The closing step uses the PDV closing screen. After
 * a successful close it moves on to the opening screen when mCaixaPendente is set.
 */
package melbeTec.geral;

import android.app.Activity;

import futura.android.geral.Tipos;

import melbeTec.model.geral.Parametros;
import melbeTec.utils.GenericUtils;
import melbeTec.view.CaixaFechamentoActivity;
import melbeTec.view.PDVCaixaFechamentoActivity;

public class PDVControleCaixa extends ControleCaixa {
    protected PDVControleCaixa(final Activity activity, final Listener listener) throws Exception {
        super(activity, listener);
    }

    public static void execute(final Activity activity, final Listener listener) {
        try {
            // For example, settlement enabled with type PDV_CONTROLE_CAIXA_MULTIDIAS starts the
            // control, while settlement disabled, or any other type, skips it.
            if (Parametros.getInstace().getPedidoBaixaUtiliza() && (Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA
                    || Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA_MULTIDIAS)) {
                // Locked before the instance is built, so a constructor failure reaches onErro
                // with the orientation already locked.
                GenericUtils.lockOrientationChange(activity);
                new PDVControleCaixa(activity, listener).executeControleCaixa();
            } else {
                onSucesso(activity, listener);
            }
        } catch (Exception e) {
            onErro(activity, listener, e);
        }
    }

    @Override
    protected void exibirCaixaFechamento() {
        PDVCaixaFechamentoActivity.execute(mActivity, new CaixaFechamentoActivity.Listener() {
            public void onSucesso() {
                try {
                    // With mCaixaPendente set the flow continues to the opening screen instead of
                    // reporting success here; an exception from that step goes to onErro.
                    if (mCaixaPendente) {
                        exibirCaixaAbertura();
                    } else {
                        PDVControleCaixa.this.onSucesso();
                    }
                } catch (Exception e) {
                    onErro(e);
                }
            }
            public void onErro(final Exception e) {
                PDVControleCaixa.this.onErro(e);
            }
        });
    }
}
