/*
 * Shows the closing of a cash register. In onActivityCreated it takes a CaixaFechamento from the
 * hosting activity, binds the register's opening and closing date and time, company, user and
 * terminal to text views one-way, and lists the confirmation items. Tapping a confirmation item
 * opens a dialog whose callback writes the new value into that item and refreshes its row.
 * exibirResultadoCaixa later fills a second list with the result items, which carry a difference,
 * and slides it in place of the confirmation list. Both lists use one adapter class, switched by
 * TipoExibicao.
 */
package melbeTec.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solvorio.BindingMode;
import solvorio.converters.ToStringConverter;
import solvorio.ui.UiBinder;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.dialog.replicacao.CaixaFechamentoItemDialog;
import melbeTec.model.pedido.CaixaFechamento;
import melbeTec.utils.GenericUtils;

import java.util.ArrayList;

public class CaixaFechamentoFrag extends Fragment {
    /**
     * Contract the hosting activity must implement; if onGetCaixaFechamento returns null, the
     * lists and bindings are never set up.
     */
    public interface Listener {
        CaixaFechamento onGetCaixaFechamento();
    }
    /**
     * Set once in onActivityCreated and shared by the bindings, both adapters and the item click
     * handler, which changes its items in place.
     */
    private CaixaFechamento mCaixaFechamento;

    public CaixaFechamentoFrag() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_caixa_fechamento, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A host that lacks the interface is reported through the catch below as an error
            // message rather than crashing the screen.
            if (!(getActivity() instanceof Listener)) {
                throw new Exception("Interface CaixaFechamentoFrag.Listener não implementada.");
            }
            mCaixaFechamento = ((Listener)getActivity()).onGetCaixaFechamento();
            if (mCaixaFechamento == null) {
                return;
            }
            // Both steps call getView(), which is non-null here because onCreateView has already
            // inflated the layout.
            iniciarComponentes();
            dataBinding();
        }
        catch (Exception e) {
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    private void iniciarComponentes() {
        RecyclerView rvItensConfirmacao = getView().findViewById(R.id.CaixaFechamentoFrag_rvItensConfirmacao);
        setRecyclerViewLayoutManager(rvItensConfirmacao);
        rvItensConfirmacao.setAdapter(new CaixaItemAdapter(mCaixaFechamento.getItensConfirmacao(), TipoExibicao.CONFIRMACAO));
    }

    private void dataBinding() {
        // Data_hora_abertura is bound twice, once through a date formatter and once through an
        // hour-minute formatter, so date and time show in separate views; the closing timestamp
        // below follows the same pattern.
        UiBinder.bind(getView(), R.id.CaixaFechamentoFrag_tvDtAbertura, "Text", mCaixaFechamento.getCaixa(), "Data_hora_abertura", BindingMode.ONE_WAY, new ToStringConverter(Formatadores.getInstance().formatadorData()));
        UiBinder.bind(getView(), R.id.CaixaFechamentoFrag_tvHoraAbertura, "Text", mCaixaFechamento.getCaixa(), "Data_hora_abertura", BindingMode.ONE_WAY, new ToStringConverter(Formatadores.getInstance().formatadorHoraMinuto()));
        UiBinder.bind(getView(), R.id.CaixaFechamentoFrag_tvDtFechamento, "Text", mCaixaFechamento.getCaixa(), "Data_hora_fechamento", BindingMode.ONE_WAY, new ToStringConverter(Formatadores.getInstance().formatadorData()));
        UiBinder.bind(getView(), R.id.CaixaFechamentoFrag_tvHoraFechamento, "Text", mCaixaFechamento.getCaixa(), "Data_hora_fechamento", BindingMode.ONE_WAY, new ToStringConverter(Formatadores.getInstance().formatadorHoraMinuto()));
        UiBinder.bind(getView(), R.id.CaixaFechamentoFrag_tvEmpresa, "Text", mCaixaFechamento.getCaixa(), "EmpresaFantasia", BindingMode.ONE_WAY);
        UiBinder.bind(getView(), R.id.CaixaFechamentoFrag_tvUsuario, "Text", mCaixaFechamento.getCaixa(), "UsuarioFechamentoNome", BindingMode.ONE_WAY);
        // CodTerminal goes through a ToStringConverter with no formatter, unlike the two text
        // properties bound just above it.
        UiBinder.bind(getView(), R.id.CaixaFechamentoFrag_tvCodTerminal, "Text", mCaixaFechamento.getCaixa(), "CodTerminal", BindingMode.ONE_WAY, new ToStringConverter());
    }

    /**
     * Refreshes one row of the confirmation list and does nothing once the view is gone. The
     * position must be an index into getItensConfirmacao, because the adapter reads that same
     * list.
     */
    public void notifyItemChanged(int pItemPosition) {
        if (getView() == null) {
            return;
        }
        RecyclerView rvItensConfirmacao = getView().findViewById(R.id.CaixaFechamentoFrag_rvItensConfirmacao);
        rvItensConfirmacao.getAdapter().notifyItemChanged(pItemPosition);
    }

    /**
     * Each call builds a new result adapter from getItensResultado, then slides the result list in
     * from the right while the confirmation list moves out. It does nothing without a view.
     */
    public void exibirResultadoCaixa() {
        if (getView() == null) {
            return;
        }
        RecyclerView rvItensConfirmacao = getView().findViewById(R.id.CaixaFechamentoFrag_rvItensConfirmacao);
        RecyclerView rvItensResultado = getView().findViewById(R.id.CaixaFechamentoFrag_rvItensResultado);
        setRecyclerViewLayoutManager(rvItensResultado);
        rvItensResultado.setAdapter(new CaixaItemAdapter(mCaixaFechamento.getItensResultado(), TipoExibicao.RESULTADO));
        FuncoesUteis.slideViewFromRightToLeft(rvItensResultado, rvItensConfirmacao);
    }

    private void setRecyclerViewLayoutManager(RecyclerView rvView) {
        // Phones get a single column; devices that FuncoesUteis reports as tablets get a
        // two-column grid.
        if (!FuncoesUteis.isDispositivoTablet(getActivity())) {
            rvView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        else {
            rvView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
    }

    /**
     * The shown sign is the opposite of the stored one. A positive difference gets "-", a negative
     * one gets "+" with its magnitude, and zero gets no sign. Example: 12.5 gives "-R$ " +
     * formatarValor(12.5); -3 gives "+R$ " + formatarValor(3).
     */
    private String formatarDiferenca(float fValor) {
        String sSinal = "";
        if (fValor > 0) sSinal = "-";
        if (fValor < 0) {
            sSinal = "+";
            fValor *= -1;
        }
        return sSinal + "R$ " + GenericUtils.formatarValor(fValor);
    }

    /**
     * Each constant carries its row layout, and its ordinal doubles as the RecyclerView view type
     * that onCreateViewHolder turns back into the constant.
     */
    private enum TipoExibicao {
        CONFIRMACAO(R.layout.caixa_fechamento_item),
        RESULTADO(R.layout.caixa_fechamento_resultado_item);

        private final int mResId;
        TipoExibicao(final int pResId) {
            mResId = pResId;
        }
        public int getResId() {
            return mResId;
        }
    }

    /**
     * Keeps the list reference it is given, so values the dialog writes into items appear once the
     * row is notified.
     */
    public class CaixaItemAdapter extends RecyclerView.Adapter<CaixaItemViewHolder> {

        final ArrayList<CaixaFechamento.Item> mItens;
        final TipoExibicao mTipoExibicao;

        public CaixaItemAdapter(final ArrayList<CaixaFechamento.Item> pItens, final TipoExibicao pTipoExibicao) {
            mItens = pItens;
            mTipoExibicao = pTipoExibicao;
        }

        @Override
        public CaixaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType is the ordinal returned by getItemViewType. The cast requires the root
            // of both row layouts to be a LinearLayout.
            TipoExibicao tipoExibicao = TipoExibicao.values()[viewType];
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(tipoExibicao.getResId(), parent, false);
            return new CaixaItemViewHolder(v, tipoExibicao);
        }

        @Override
        public void onBindViewHolder(CaixaItemViewHolder holder, int position) {
            final CaixaFechamento.Item item = mItens.get(position);
            TextView tvDescricao = null;
            TextView tvValor = null;
            // Only confirmation rows are clickable; result rows instead show the difference band.
            // Both kinds fill description and value below.
            if (holder.mTipoExibicao == TipoExibicao.CONFIRMACAO) {
                tvDescricao = holder.mLinearLayout.findViewById(R.id.CaixaFechamentoItem_tvDescricao);
                tvValor = holder.mLinearLayout.findViewById(R.id.CaixaFechamentoItem_tvValor);
                // The listener is set again on every bind, so a recycled holder always opens the
                // dialog for the item now at this position. Any error from the dialog is shown as
                // a message.
                holder.mLinearLayout.findViewById(R.id.CaixaFechamentoItem_lyMain).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            CaixaFechamentoFrag.this.onItemClick(item);
                        } catch (Exception e) {
                            MensagemView.show(CaixaFechamentoFrag.this.getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
                        }
                    }
                });
            } else {
                tvDescricao = holder.mLinearLayout.findViewById(R.id.CaixaFechamentoResultadoItem_tvDescricao);
                tvValor = holder.mLinearLayout.findViewById(R.id.CaixaFechamentoResultadoItem_tvValor);
                LinearLayout lyDiferenca = holder.mLinearLayout.findViewById(R.id.CaixaFechamentoResultadoItem_lyDiferenca);
                TextView tvDiferenca = holder.mLinearLayout.findViewById(R.id.CaixaFechamentoResultadoItem_tvDiferenca);
                // A nonzero difference colours the band with the pagamentoDiferencaColor theme
                // attribute, and zero uses colorPrimary.
                lyDiferenca.setBackgroundColor(FuncoesUteis.getColor(getActivity(), item.getDiferenca() != 0 ? R.attr.pagamentoDiferencaColor : R.attr.colorPrimary));
                tvDiferenca.setText(formatarDiferenca(item.getDiferenca()));
            }
            tvDescricao.setText(item.getTipoPagamento().getDescricao());
            tvValor.setText("R$ " + GenericUtils.formatarValor(item.getValor()));
        }

        @Override
        public int getItemCount() {
            return mItens.size();
        }

        @Override
        public int getItemViewType(int position) {
            // All rows of one adapter share one view type, the ordinal of its mode.
            return mTipoExibicao.ordinal();
        }
    }

    /**
     * The holder keeps its mode so onBindViewHolder knows which view ids exist in its inflated
     * layout.
     */
    public class CaixaItemViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout mLinearLayout;
        public final TipoExibicao mTipoExibicao;
        public CaixaItemViewHolder(LinearLayout pLinearLayout, TipoExibicao pTipoExibicao) {
            super(pLinearLayout);
            mLinearLayout = pLinearLayout;
            mTipoExibicao = pTipoExibicao;
        }
    }

    /**
     * Opens the edit dialog for one confirmation item. When the dialog reports a value, the item
     * is updated in place and its row is refreshed by looking up the item's index in the
     * confirmation list.
     */
    private void onItemClick(final CaixaFechamento.Item pItem) throws Exception {
        CaixaFechamentoItemDialog.show(getActivity(), pItem, new CaixaFechamentoItemDialog.Listener() {
            @Override
            public void onSetValor(float fValor) {
                pItem.setValor(fValor);
                notifyItemChanged(mCaixaFechamento.getItensConfirmacao().indexOf(pItem));
            }
        });
    }
}
