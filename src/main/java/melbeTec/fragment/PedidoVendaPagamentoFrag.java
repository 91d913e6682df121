/*
 * Drives the payment step of a sales order: a list of payment methods with their amounts, plus
 * summary totals for the order. Once the activity exists, the fragment gets a Pagamento from the
 * host through Listener, builds the RecyclerView and binds the summary text views one way to that
 * object. A tap on a row validates it and asks for a value, while a long press duplicates the
 * payment method. Exchange/return rows first fetch credit data through replication. After a value
 * is stored, overpayment is checked and card rows ask for a card. The adapter, the dialogs and
 * every callback read and change the same mPagamento.
 */
package melbeTec.fragment;

import static br.com.syrotix.lib.tipo.TiposComum.CartaoTipo.CREDITO;
import static br.com.syrotix.lib.tipo.TiposComum.CartaoTipo.DEBITO;
import static br.com.syrotix.lib.tipo.TiposComum.TipoPgto.DINHEIRO;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import solvorio.BindingMode;
import solvorio.ui.UiBinder;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum.CartaoTipo;
import br.com.syrotix.lib.tipo.TiposComum.TipoPgto;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.application.br.ExceptionRes;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.CartaoDialog;
import melbeTec.dialog.PedidoVendaPagamentoItemDialog;
import melbeTec.dialog.PedidosTrocaDevolucaoDialog;
import melbeTec.model.pedido.Pagamento;
import melbeTec.model.pedido.Pagamento.PagamentoItem;
import melbeTec.replicador.controle.ControleReplicacaoGetTrocaDevolucao;
import melbeTec.replicador.core.ReplicadorSincronoRunnable.ReplicacaoFinalizada;
import melbeTec.utils.GenericUtils;

public class PedidoVendaPagamentoFrag extends Fragment {

    /**
     * Shared payment model that the adapter reads directly for counts and items; it stays null
     * until onActivityCreated succeeds, so nothing here may touch the list before then.
     */
    private Pagamento mPagamento;

    /**
     * Contract the host activity must implement to supply the payment model; it is checked with
     * instanceof rather than cast blindly.
     */
    public interface Listener {
        public Pagamento onGetPagamento();
    }

    public PedidoVendaPagamentoFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pagamento_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without the interface an error message is shown and the fragment stays blank, with no
        // adapter and no bindings.
        if (!(getActivity() instanceof Listener)) {
            MensagemView.show(getActivity(),"Interface PedidoVendaPagamentoFrag.Listener não implementada.", MensagemView.MensageTipo.ERRO);
            return;
        }

        mPagamento = ((Listener)getActivity()).onGetPagamento();
        // A null model also leaves the screen uninitialized, because the adapter would otherwise
        // fail on its first getItemCount.
        if (mPagamento == null) return;

        // Runs only after mPagamento is set, since the adapter created here reads it for every
        // row.
        iniciaComponentes();
        dataBinding();
    }

    private void iniciaComponentes() {
        RecyclerView mRVItens = (RecyclerView) getView().findViewById(R.id.PagamentoFrag_rvItens);

        // Phones get a single column and tablets a two-column grid; the adapter is the same in
        // both cases.
        if (!FuncoesUteis.isDispositivoTablet(getActivity())) {
            // use a linear layout manager
            mRVItens.setLayoutManager(new LinearLayoutManager(getActivity()));
        }else {
            // Grid para android tablets
            mRVItens.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }

        mRVItens.setAdapter(new CaixaItemAdapter());
    }

    /**
     * Uses a full refresh instead of a single insert notification, because reordering after a
     * duplication can move many rows at once.
     */
    private void atualizarListaAfterItemDuplicado(){
        RecyclerView rvItens = (RecyclerView)getView().findViewById(R.id.PagamentoFrag_rvItens);
        if (rvItens.getAdapter() != null) {
            rvItens.getAdapter().notifyDataSetChanged();
        }
    }

    private void dataBinding() {
        // Each call ties a view's Text to a property of mPagamento by its string name, in one-way
        // mode. The names are not checked by the compiler, so they must match Pagamento's
        // properties exactly.
        UiBinder.bind(getActivity(), R.id.PagamentoFrag_tvTotalPedido, "Text", mPagamento, "TotalPedidoFormatado", BindingMode.ONE_WAY);
        UiBinder.bind(getActivity(), R.id.PagamentoFrag_tvTotalPago, "Text", mPagamento, "TotalPagoFormatado", BindingMode.ONE_WAY);
        UiBinder.bind(getActivity(), R.id.PagamentoFrag_tvTroco, "Text", mPagamento, "TrocoFormatado", BindingMode.ONE_WAY);
        UiBinder.bind(getActivity(), R.id.PagamentoFrag_tvRestante, "Text", mPagamento, "Restante", BindingMode.ONE_WAY);
        UiBinder.bind(getActivity(), R.id.PagamentoFrag_tvImpostos, "Text", mPagamento, "Imposto", BindingMode.ONE_WAY);
        UiBinder.bind(getActivity(), R.id.PagamentoFrag_tvDesconto, "Text", mPagamento, "TotalDescontoFormatado", BindingMode.ONE_WAY);
        UiBinder.bind(getActivity(), R.id.PagamentoFrag_tvAcrescimo, "Text", mPagamento, "TotalAcrescimoFormatado", BindingMode.ONE_WAY);
    }

    /**
     * Maps a card payment type to the CartaoTipo that CartaoDialog expects. Any other payment type
     * raises ExceptionRes(tipo_cartao_invalido), although setCartaoID is only reached for the two
     * card types.
     */
    private CartaoTipo getCartaoTipo(PagamentoItem pItem) throws Exception {
        CartaoTipo cartaoTipo = null;
        switch (pItem.getTipoPagamento().getTipo()) {
            case CARTAOCREDITO: {
                cartaoTipo = CREDITO;
                break;
            }
            case CARTAODEBITO: {
                cartaoTipo = DEBITO;
                break;
            }
            default: {
                throw new ExceptionRes(R.string.tipo_cartao_invalido);
            }
        }
        return cartaoTipo;
    }

    /**
     * Holds only the row's root layout; the child text views are looked up again on every bind.
     */
    public class CaixaItemViewHolder extends ViewHolder {
        public LinearLayout mLinearLayout;

        public CaixaItemViewHolder(LinearLayout lLayout) {
            super(lLayout);
            mLinearLayout = lLayout;
        }

    }

    public class CaixaItemAdapter extends RecyclerView.Adapter<CaixaItemViewHolder> {
        private int lastPosition = -1;

        public CaixaItemAdapter() {
        }

        // Create new views (invoked by the layout manager)
        @Override
        public CaixaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pagamento_item, parent, false);

            return new CaixaItemViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(CaixaItemViewHolder holder, int position) {
            // The item is captured as final, so the click and long-press listeners act on the item
            // bound at this position when the bind happened.
            final PagamentoItem item = mPagamento.getPagamentoItem(position);

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final TextView tvDescricao = (TextView) holder.mLinearLayout.findViewById(R.id.PagamentoItem_tvDescricao);
            final TextView tvValor = (TextView) holder.mLinearLayout.findViewById(R.id.PagamentoItem_tvValor);

            tvDescricao.setText(item.getTipoPagamento().getDescricao());
            tvValor.setText("R$ " + GenericUtils.formatarValor(item.getValor()));

            holder.mLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // validarItem is expected to throw when the item may not be edited, so the
                        // value dialog opens only after it passes; any exception becomes an error
                        // message.
                        mPagamento.validarItem(item);

                        setPagamentoValor(item);
                    }catch (Exception e) {
                        MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                    }
                }
            });

            holder.mLinearLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so a zero-valued method
                    // can't be duplicated; duplication needs an existing value.
                    if (item.getValor() == 0)
                        return false;

                    try {
                        // Example: with a total of 100 and 100 already paid there is nothing left
                        // to split, so the long press shows valor_total_pedido_ja_pago instead of
                        // duplicating.
                        if (mPagamento.getTotalPago() >= mPagamento.getTotalPedido())
                            throw new ExceptionRes(R.string.valor_total_pedido_ja_pago);

                        mPagamento.validarItem(item);
                        duplicarFormaPagamento(item);
                        return true;
                    }catch (Exception e) {
                        MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                        return false;
                    }
                }
            });

            // Temporary duplicates slide in from the right each time they are bound, which marks
            // them as newly added.
            if (item.isPagamentoDuplicadoTemporario()) {
                setAnimation(holder.mLinearLayout, true);
            }
        }

        /**
         * direcao true loads the right-to-left animation and false loads left-to-right; in this
         * class it is only called with true.
         */
        private void setAnimation(View viewToAnimate, boolean direcao)
        {
            Animation animation = null;
            if (direcao)
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.trans_activity_right_to_left);
            else
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.trans_activity_left_to_right);

            viewToAnimate.startAnimation(animation);
        }

        private void duplicarFormaPagamento(PagamentoItem item) {
            // The copy from mPagamento gets its value dialog straight away. If ordenarPagamentos
            // reports that the order changed, the whole list is redrawn.
            PagamentoItem it = mPagamento.duplicarFormaPagamento(item);
            setPagamentoValor(it);

            if (mPagamento.ordenarPagamentos()) {
                atualizarListaAfterItemDuplicado();
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mPagamento.getPagamentoItemCount();
        }

        private void setPagamentoValor(final PagamentoItem item){
            try {
                // An empty row can't be started once the order is fully paid, but a row that
                // already has a value can still be edited.
                if (item.getValor() == 0 && mPagamento.getTotalPago() >= mPagamento.getTotalPedido())
                    throw new ExceptionRes(R.string.valor_total_pedido_ja_pago);

                // Exchange/return takes its value from server data fetched asynchronously; every
                // other type asks the user in PedidoVendaPagamentoItemDialog.
                if (item.getTipoPagamento().getTipo() == TipoPgto.TROCADEVOLUCAO) {
                    setPagamentoTrocaDevolucao(item);
                }else {
                    PedidoVendaPagamentoItemDialog.show(getActivity(), item, new PedidoVendaPagamentoItemDialog.Listener() {
                        @Override
                        public void onSetValor(PagamentoItem item, Float valor) {
                            try {
                                setValorItem(item, valor);
                            } catch (Exception e) {
                                MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                            }
                        }

                        @Override
                        public void onCancel(PagamentoItem item) {
                            // Cancelling the dialog removes the row only if it was a temporary
                            // duplicate, which deleteValorItem checks.
                            deleteValorItem(item);
                        }
                    }, mPagamento);
                }

            } catch (Exception e) {
                MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
            }
        }

        private void deleteValorItem(PagamentoItem item) {
            // Original payment methods are never removed here; only rows flagged as temporary
            // duplicates go.
            if (!item.isPagamentoDuplicadoTemporario()) return;

            item.setValor(0);
            // The index is read before removePagamento, because indexOf can no longer locate the
            // item afterwards and notifyItemRemoved needs its old position.
            int pos = mPagamento.indexOf(item);
            mPagamento.removePagamento(item);
            notifyItemRemoved(pos);
        }

        private void setValorItem(PagamentoItem item, float valor) throws Exception {
            // Negative input is clamped to zero, so it follows the same path as clearing the
            // value.
            if (valor < 0)
                valor = 0;

            // A zero value on a removable type flags the item as a duplicate so that
            // deleteValorItem's guard lets it be removed. Otherwise the value is stored, the row
            // is redrawn and the overpayment and card checks follow.
            if (valor == 0 && mPagamento.canRemove(item.getTipoPagamento())) {
                item.setPagamentoDuplicado(true);

                deleteValorItem(item);
            }else {
                item.setValor(valor);
                notifyItemChanged(mPagamento.indexOf(item));

                afterSetPagamentoValor(item);
            }
        }

        private void setPagamentoTrocaDevolucao(final PagamentoItem pItem) throws Exception {
            // The fetch is keyed by the order id and runs asynchronously; the row's value is only
            // set later, inside OnSucesso.
            final ControleReplicacaoGetTrocaDevolucao trocaDevolucao = new ControleReplicacaoGetTrocaDevolucao();

            trocaDevolucao.setPedidoId(mPagamento.getPedido().getId());
            trocaDevolucao.setOnFinalizada(new ReplicacaoFinalizada() {
                @Override
                public void OnSucesso() {
                    try {
                        // SIMPLES lets the user pick one earlier order, while COMPLETA applies the
                        // returned credit directly. Any other type leaves the row unchanged.
                        switch (trocaDevolucao.getTrocaPDVTipo()){
                            case SIMPLES: {
                                setPagamentoTrocaDevolucaoSimples(pItem, trocaDevolucao.getPedidos());
                                break;
                            }
                            case COMPLETA: {
                                setPagamentoTrocaDevolucaoCompleta(pItem, trocaDevolucao.getCredito(), trocaDevolucao.getPedidos());
                                break;
                            }
                        }
                    }catch (Exception e) {
                        MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                    }
                }

                @Override
                public void OnErro(String mensage) {
                    MensagemView.show(getActivity(), mensage, MensagemView.MensageTipo.ERRO);
                }
            });

            trocaDevolucao.execute(getActivity());
            return;
        }

        private void setPagamentoTrocaDevolucaoCompleta(final PagamentoItem item, float credito, TJSONArray pedidos) throws Exception {
            // Credit is capped at what is still owed. Example: total 150, paid 100, credit 80
            // gives restante 50, so 50 is applied.
            float restante = mPagamento.getTotalPedido() - mPagamento.getTotalPago();
            float totalCredito = credito > restante ? restante : credito;

            // The full order list is stored on the payment, while the simple path stores only the
            // one chosen id.
            mPagamento.setPedidosTrocaDevolucao(pedidos);
            setValorItem(item, totalCredito);
        }

        private void setPagamentoTrocaDevolucaoSimples(final PagamentoItem pItem, TJSONArray trocaPedidos) throws Exception {
            PedidosTrocaDevolucaoDialog.show(getActivity(), trocaPedidos, new PedidosTrocaDevolucaoDialog.Listener() {
                @Override
                public void onGetPedido(TJSONObject pedido) {
                    // A null selection, such as a dismissed dialog, changes nothing.
                    if (pedido == null) return;

                    try {
                        // ID and TOTAL_PEDIDO must be numeric JSON values; a missing or
                        // non-numeric field throws and is shown as an error.
                        int id = ((TJSONNumber)pedido.get("ID").value).getValue().intValue();
                        float totalPedido = ((TJSONNumber)pedido.get("TOTAL_PEDIDO").value).getValue().floatValue();
                        float restante = mPagamento.getTotalPedido() - mPagamento.getTotalPago();
                        // Same cap as the complete case. Example: chosen order 200, total 120,
                        // paid 20 gives restante 100, so credit is 100.
                        float credito = totalPedido > restante ? restante : totalPedido;

                        mPagamento.setTrocaDevolucaoPedidoID(id);
                        setValorItem(pItem, credito);

                    } catch (Exception e) {
                        MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                    }
                }
            });
        }

        private void afterSetPagamentoValor(final PagamentoItem pItem) throws Exception {
            // Zero or negative values skip the overpayment and card checks, which also stops
            // setValorItem(pItem, 0) below from recursing back here.
            if (pItem.getValor() <= 0) return;

            // Only cash may exceed the order total, since that excess is change. Example: total
            // 100, 80 already paid and a card row set to 30 gives 110 paid, so the card value is
            // reset to 0 and tipo_pagamento_sem_troco is thrown to the caller.
            if (mPagamento.getTotalPago() > mPagamento.getTotalPedido()) {
                if (pItem.getTipoPagamento().getTipo() != DINHEIRO){
                    setValorItem(pItem, 0);

                    throw new ExceptionRes(R.string.tipo_pagamento_sem_troco);
                }
            }

            // Credit and debit rows go on to ask for a card; other types are done at this point.
            switch (pItem.getTipoPagamento().getTipo()) {
                case CARTAOCREDITO:
                case CARTAODEBITO: {
                    setCartaoID(pItem);
                    break;
                }
            }
        }

        private void setCartaoID(final PagamentoItem pItem) throws Exception {
            // The card prompt appears only when the payment type's getVendaCadastra flag is set;
            // otherwise no card id is recorded.
            if (!pItem.getTipoPagamento().getVendaCadastra()) return;

            // The dialog is filtered by the order's company and by the card kind taken from the
            // payment type.
            CartaoDialog.show(getActivity(), mPagamento.getPedido().getEmpresa(), getCartaoTipo(pItem), new CartaoDialog.Listener() {
                @Override
                public void onGetCartao(int cartaoId) {
                    try {
                        // A card id of 0 counts as no card chosen, so the row's value is cleared
                        // and redrawn and cartao_invalido is shown.
                        if (cartaoId == 0)
                        {
                            pItem.setValor(0);
                            notifyItemChanged(mPagamento.indexOf(pItem));

                            throw new ExceptionRes(R.string.cartao_invalido);
                        }

                        pItem.setCartaoId(cartaoId);

                    } catch (Exception e) {
                        MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                    }
                }

                @Override
                public void onErro(Exception e) {
                    // A dialog failure also clears the row's value, so an amount never stays
                    // recorded without its card step.
                    pItem.setValor(0);
                    notifyItemChanged(mPagamento.indexOf(pItem));

                    MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                }
            });
        }

    }

}
