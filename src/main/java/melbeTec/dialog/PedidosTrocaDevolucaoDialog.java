/*
 * Lists the orders held in a JSON array in a RecyclerView inside a modal dialog and reports the
 * user's choice through Listener.onGetPedido. Tapping a row delivers that row's JSON object, while
 * any other dismissal, such as the back key, delivers null through the dismiss listener. The
 * adapter reads rows straight from the outer instance's mPedidos and dismisses the outer mDialog,
 * so it only works as an inner class of a live dialog. show() skips building a second dialog while
 * one is already showing for the same activity.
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
import com.lanronia.javaandroid.TJSONObject;

import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class PedidosTrocaDevolucaoDialog
{
    private static PedidosTrocaDevolucaoDialog sIntance;

    //campos de trabalho
    private final TJSONArray mPedidos;

    private final Activity mActivity;
    private final Dialog mDialog;

    public interface Listener
    {
        void onGetPedido(TJSONObject pedido);
    }

    /**
     * listener is invoked without a null check, both on a row tap and on dismissal, so it must not
     * be null.
     */
    public static void show(Activity activity, TJSONArray pedidos, final Listener listener) throws Exception {
        // Returns early only if the previous dialog is still showing for this same activity;
        // otherwise a new dialog replaces the static reference.
        if (sIntance != null && sIntance.mDialog != null && sIntance.mDialog.isShowing()) {
            if (activity != null && activity == sIntance.mDialog.getOwnerActivity())
                return;
        }

        sIntance = new PedidosTrocaDevolucaoDialog(activity, pedidos, listener);
    }

    private PedidosTrocaDevolucaoDialog(Activity activity, TJSONArray pedidos, final Listener listener)
    {
        mActivity = activity;
        mPedidos = pedidos;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_troca_devolucao, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // No buttons are added, so the dialog closes only by picking a row or by cancelling it,
        // for example with the back key, since outside touches are disabled below.
        builder.setTitle(R.string.trocas_devolucoes);
        builder.setView(layout);

        RecyclerView rvPedidos = (RecyclerView) layout.findViewById(R.id.DialogConta_rvPedidos);
        rvPedidos.setLayoutManager(new LinearLayoutManager(mActivity));
        rvPedidos.setAdapter(new PedidosTrocaDevolucaoDialog.ParcelaAdapter(listener));

        mDialog = builder.create();
        // Reports null for every dismissal that a row tap has not disarmed, so the caller still
        // gets one answer when nothing is chosen.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onGetPedido(null);
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Holds only the row's root layout; the child TextViews are looked up again on every bind.
     */
    public class ParcelaViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout mLinearLayout;

        public ParcelaViewHolder(LinearLayout linearLayout)
        {
            super(linearLayout);

            mLinearLayout = linearLayout;
        }
    }

    public class ParcelaAdapter extends RecyclerView.Adapter<PedidosTrocaDevolucaoDialog.ParcelaViewHolder>
    {
        private Listener mListener;

        public ParcelaAdapter(Listener listener)
        {
            mListener = listener;
        }

        @Override
        public PedidosTrocaDevolucaoDialog.ParcelaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.troca_devolucao_item, parent, false);
            return new PedidosTrocaDevolucaoDialog.ParcelaViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(PedidosTrocaDevolucaoDialog.ParcelaViewHolder holder, int position) {
            // The adapter position is used directly as the array index. Each entry is cast to
            // TJSONObject and must carry the keys ID, NRO_PEDIDO, RAZAO_SOCIAL, DATA_SAIDA_ENTRADA
            // and TOTAL_PEDIDO.
            final TJSONObject pedido = (TJSONObject) mPedidos.get(position);

            TextView tvId = (TextView) holder.mLinearLayout.findViewById(R.id.TrocaDevolucaoItem_tvId);
            TextView tvNroPedido = (TextView) holder.mLinearLayout.findViewById(R.id.TrocaDevolucaoItem_tvNroPedido);
            TextView tvCliente = (TextView) holder.mLinearLayout.findViewById(R.id.TrocaDevolucaoItem_tvCliente);
            TextView tvDataEntradaSaida = (TextView) holder.mLinearLayout.findViewById(R.id.TrocaDevolucaoItem_tvDataEntradaSaida);
            TextView tvValor = (TextView) holder.mLinearLayout.findViewById(R.id.TrocaDevolucaoItem_tvValor);


            String id = ReplicadorBaseCmd.getValorFormatado(pedido.get("ID").value, ReplicadorBaseCmd.FormatTipo.INTEGER);
            String nroPedido = ReplicadorBaseCmd.getValorFormatado(pedido.get("NRO_PEDIDO").value, ReplicadorBaseCmd.FormatTipo.INTEGER);
            String cliente = ReplicadorBaseCmd.getValorFormatado(pedido.get("RAZAO_SOCIAL").value, ReplicadorBaseCmd.FormatTipo.INTEGER);
            String data = ReplicadorBaseCmd.getValorFormatado(pedido.get("DATA_SAIDA_ENTRADA").value, ReplicadorBaseCmd.FormatTipo.DATE);
            // The total gets a fixed "R$ " prefix in front of its float formatting.
            String valor = "R$ " + ReplicadorBaseCmd.getValorFormatado(pedido.get("TOTAL_PEDIDO").value, ReplicadorBaseCmd.FormatTipo.FLOAT);

            tvId.setText(id);
            tvNroPedido.setText(nroPedido);
            tvCliente.setText(cliente);
            tvDataEntradaSaida.setText(data);
            tvValor.setText(valor);

            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener is removed first; otherwise dismiss() would follow the
                    // chosen order with a second onGetPedido(null).
                    mDialog.setOnDismissListener(null);
                    mListener.onGetPedido(pedido);
                    mDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // The row count is the array size narrowed to int, so it always matches the indexes
            // read in onBindViewHolder.
            return (int) mPedidos.size();
        }
    }
}
