/*
 * Offers four fixed billing types in a single-choice list and hands the tapped one to the
 * Listener. List positions index the same array, so the order here is the order shown. Nothing is
 * preselected because -1 checks no item. Closing the dialog without a tap produces no callback.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

public class CobrancaTipoDialog {
    public interface Listener
    {
        void onGetCobrancaTipo(TiposComum.CobrancaTipo pCobrancaTipo);
    }

    public static void show(Activity pActivity, final Listener pListener) {

        final TiposComum.CobrancaTipo[] mObjetos= { TiposComum.CobrancaTipo.EM_CARTEIRA,
                                           TiposComum.CobrancaTipo.BOLETO,
                                           TiposComum.CobrancaTipo.DEPOSITO,
                                           TiposComum.CobrancaTipo.CHEQUE};


        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(R.string.selecione_tipo_cobranca);
        // The adapter shows each enum constant through its toString.
        builder.setSingleChoiceItems(new ArrayAdapter<>(pActivity, android.R.layout.select_dialog_singlechoice, mObjetos), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                pListener.onGetCobrancaTipo(mObjetos[item]);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
