/*
 * Shows a read-only dialog listing the installments in a JSON array, one RecyclerView row per
 * element. Each row shows its 1-based position, document, due date and an amount to receive
 * computed from several numeric fields. The inner adapter reads the outer instance's mParcelas
 * directly, so the rows reflect the array exactly as passed. The static show method avoids
 * stacking a second visible dialog for the same activity, and closing the dialog is reported
 * through the caller's OnDismissListener.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.utils.GenericUtils;

public class ContaDialog
{
    /**
     * Holds the most recently created dialog and is shared across all callers. It is used only by
     * the check in show.
     */
    private static ContaDialog sIntance = null;
    private final Dialog mDialog;
    private final Activity mActivity;
    private final TJSONArray mParcelas;


    private ContaDialog(Activity pActivity, TJSONObject pConta, TJSONArray pParcelas, DialogInterface.OnDismissListener pListener)
    {
        mActivity = pActivity;
        mParcelas = pParcelas;

        LayoutInflater li = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_conta, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pActivity);
        dialogBuilder.setTitle(R.string.duplicatas);
        // A null listener on the positive button still closes the dialog, because AlertDialog
        // buttons dismiss by default.
        dialogBuilder.setPositiveButton(R.string.Ok, null);
        dialogBuilder.setView(view);

        RecyclerView vParcelas = (RecyclerView) view.findViewById(R.id.DialogConta_rvParcelas);
        vParcelas.setLayoutManager(new LinearLayoutManager(pActivity));
        ParcelaAdapter vParcelaAdapter = new ParcelaAdapter();
        vParcelas.setAdapter(vParcelaAdapter);

        mDialog = dialogBuilder.create();

        // The dismiss listener is attached before show, so closing with OK or Back reaches the
        // caller. Touches outside the dialog do not close it.
        mDialog.setOnDismissListener(pListener);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * If the previous dialog is still showing and is owned by this same activity, the call returns
     * without doing anything, and the new installments and listener are dropped. A null activity,
     * a different owner, or a hidden previous dialog always creates a new one.
     */
    public static void show(Activity pActivity, 
                                final TJSONObject pConta, 
                                final TJSONArray pParcelas, 
                                final DialogInterface.OnDismissListener pListener) throws Exception
    {
        // Nao abre outro dialogo se ja houver um visivel na mesma activity
        if (sIntance == null || (sIntance.mDialog == null || !sIntance.mDialog.isShowing() || pActivity == null || pActivity != sIntance.mDialog.getOwnerActivity()))
        {
        	sIntance = new ContaDialog(pActivity, pConta, pParcelas, pListener);
        }
    }

    public class ParcelaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            LinearLayout vLinha = (LinearLayout) inflater.inflate(R.layout.conta_parcela_item, parent, false);

            return new ParcelaViewHolder(vLinha);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int position)
        {
            ParcelaViewHolder holder = (ParcelaViewHolder) pHolder;
            // The position indexes mParcelas directly. Each element is cast to TJSONObject, so an
            // element of any other type throws ClassCastException.
            TJSONObject vParcela = (TJSONObject) mParcelas.get(position);

            TextView vTvNro = (TextView) holder.mLinearLayout.findViewById(R.id.ContaParcelaItem_tvNro);
            TextView vTvDocumento = (TextView) holder.mLinearLayout.findViewById(R.id.ContaParcelaItem_tvDocumento);
            TextView vTvVencimento = (TextView) holder.mLinearLayout.findViewById(R.id.ContaParcelaItem_tvDataVencimento);
            TextView vTvValor = (TextView) holder.mLinearLayout.findViewById(R.id.ContaParcelaItem_tvValor);

            // DOCUMENTO is formatted as a string and DATA_VENCIMENTO as a date by the shared
            // replicator formatter.
            String vDocumento = ReplicadorBaseCmd.getValorFormatado(vParcela.get("DOCUMENTO").value, ReplicadorBaseCmd.FormatTipo.STRING);
            String vVencimento = ReplicadorBaseCmd.getValorFormatado(vParcela.get("DATA_VENCIMENTO").value, ReplicadorBaseCmd.FormatTipo.DATE);
            String vValor ="R$ " + GenericUtils.formatarValor(getValorReceber(vParcela));

            // Positions start at 0, so the first row shows "1".
            vTvNro.setText(String.valueOf(position + 1));
            vTvDocumento.setText(vDocumento);
            vTvVencimento.setText(vVencimento);
            vTvValor.setText(vValor);
        }
        
        /**
         * The amount is computed in float as parcela + multa + juros + acrescimo − desconto −
         * taxa. For example, 100 + 2 + 1 + 0 − 5 − 3 gives 95. Every key must hold a TJSONNumber,
         * or the cast throws.
         */
        private float getValorReceber(TJSONObject pConta)
        {
            return ((TJSONNumber)pConta.get("VALOR_PARCELA").value).getValue().floatValue() + 
            ((TJSONNumber)pConta.get("VALOR_MULTA").value).getValue().floatValue() + 
            ((TJSONNumber)pConta.get("VALOR_JUROS").value).getValue().floatValue() + 
            ((TJSONNumber)pConta.get("ACRESCIMO_FINANCEIRO").value).getValue().floatValue()-
            ((TJSONNumber)pConta.get("VALOR_DESCONTO").value).getValue().floatValue()-
            ((TJSONNumber)pConta.get("TAXA_FINANCEIRA").value).getValue().floatValue();		
        }

        @Override
        public int getItemCount()
        {
            // The row count is the array size, so an empty array shows an empty list under the
            // title.
            return ((int) mParcelas.size());
        }

        /**
         * The holder keeps only the row root. The four TextViews are looked up again by id on
         * every bind.
         */
        public class ParcelaViewHolder extends RecyclerView.ViewHolder
        {
            public LinearLayout mLinearLayout;

            public ParcelaViewHolder(LinearLayout pLinearLayout)
            {
                super(pLinearLayout);

                mLinearLayout = pLinearLayout;
            }
        }
    }
}
