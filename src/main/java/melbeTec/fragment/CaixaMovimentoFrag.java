/*
 * Edits one cash-register movement taken from the hosting activity. It shows the register's
 * company and terminal and the item's user one-way, and binds payment type, value, history and
 * movement type two-way to the CaixaMovimento item. The payment type is picked through a lookup
 * field: a click opens a query filtered by the current movement type, and the chosen id comes back
 * through OnResult into the item. The two-way binding then shows the new value. Errors at each
 * step are shown as messages rather than thrown.
 */
package melbeTec.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import solvorio.BindingMode;
import solvorio.converters.ToStringConverter;
import solvorio.ui.AutofitTextViewTextPropertyInteger;
import solvorio.ui.EditTextTextPropertyFloat;
import solvorio.ui.EditTextTextPropertyString;
import solvorio.ui.SpinnerPositionPropertyInteger;
import solvorio.ui.UiBinder;
import solvorio.utils.Property;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.consulta.dinamica.br.DinamicaConsultaView;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.Getlookup;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.TipoPagamento;
import melbeTec.model.pedido.CaixaMovimento;
import melbeTec.view.ConsultaView;

import java.util.ArrayList;
import java.util.Arrays;

public class CaixaMovimentoFrag extends Fragment implements View.OnClickListener, DinamicaConsultaView.DinamicaConsultaResult {
    /**
     * Contract the hosting activity must implement; if onGetCaixaMovimento returns null, the form
     * is left unbound.
     */
    public interface Listener {
        CaixaMovimento onGetCaixaMovimento();
    }
    private CaixaMovimento mCaixaMovimento;

    public CaixaMovimentoFrag() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_caixa_movimento, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (!(getActivity() instanceof Listener)) {
                throw new Exception("Interface CaixaMovimentoFrag.Listener não implementada.");
            }
            mCaixaMovimento = ((Listener)getActivity()).onGetCaixaMovimento();
            if (mCaixaMovimento == null) {
                return;
            }
            iniciarComponentes();
            dataBinding();
            // Runs after binding, so the lookup's inner EditText starts with no error indicator.
            clearError();
        }
        catch (Exception e) {
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    private void clearError() {
        Getlookup autofitTextView = getView().findViewById(R.id.CaixaMovimentoFrag_lkpTipoPagamento);
        autofitTextView.getEditText().setError(null);
    }

    private void iniciarComponentes() {
        // Only the lookup gets this fragment as its click handler; onClick still checks the id.
        getView().findViewById(R.id.CaixaMovimentoFrag_lkpTipoPagamento).setOnClickListener(this);
    }

    private void dataBinding() {
        UiBinder.bind(getView(), R.id.CaixaMovimentoFrag_tvEmpresa, "Text", mCaixaMovimento.getCaixa(), "EmpresaFantasia", BindingMode.ONE_WAY);
        UiBinder.bind(getView(), R.id.CaixaMovimentoFrag_tvCodTerminal, "Text", mCaixaMovimento.getCaixa(), "CodTerminal", BindingMode.ONE_WAY, new ToStringConverter());
        UiBinder.bind(getView(), R.id.CaixaMovimentoFrag_tvUsuario, "Text", mCaixaMovimento.getCaixaItem(), "UsuarioNome", BindingMode.ONE_WAY);
        // The payment-type id is bound two-way with the FOCUS trigger. The next line binds the
        // description one-way to the same lookup, so id and text come from the same item.
        UiBinder.bind(new AutofitTextViewTextPropertyInteger((Getlookup)getView().findViewById(R.id.CaixaMovimentoFrag_lkpTipoPagamento), Property.OnBlinding.FOCUS), mCaixaMovimento.getCaixaItem(), "TipoPagamentoInteger", BindingMode.TWO_WAY);
        UiBinder.bind(getActivity(), R.id.CaixaMovimentoFrag_lkpTipoPagamento, "AutoFitTextViewText", mCaixaMovimento.getCaixaItem(), "TipoPagamentoDescricao", BindingMode.ONE_WAY);
        // The number of decimal places accepted for the value comes from Parametros.
        UiBinder.bind(new EditTextTextPropertyFloat((EditText)getView().findViewById(R.id.CaixaMovimentoFrag_edValor),Parametros.getInstace().getCasasDecimais()), mCaixaMovimento.getCaixaItem(), "Valor", BindingMode.TWO_WAY);
        UiBinder.bind(new EditTextTextPropertyString((EditText)getView().findViewById(R.id.CaixaMovimentoFrag_edHistorico), Property.OnBlinding.FOCUS), mCaixaMovimento.getCaixaItem(), "Historico", BindingMode.TWO_WAY);
        // The spinner lists TipoMovimento.values() in declaration order. Spinner position and
        // MovimentoTipoInteger therefore line up only while the adapter keeps that order.
        ArrayAdapter<TiposCaixa.TipoMovimento> spinnerAdapater = new ArrayAdapter<TiposCaixa.TipoMovimento>(getActivity(), android.R.layout.simple_spinner_item, TiposCaixa.TipoMovimento.values());
        spinnerAdapater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner)getView().findViewById(R.id.CaixaMovimentoFrag_spTipoMovimento);
        spinner.setAdapter(spinnerAdapater);
        UiBinder.bind(new SpinnerPositionPropertyInteger(spinner),  mCaixaMovimento.getCaixaItem(), "MovimentoTipoInteger", BindingMode.TWO_WAY);
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.CaixaMovimentoFrag_lkpTipoPagamento) {
                // OnResult only accepts a result whose context equals this lookup's id, so the
                // lookup call and that check must agree on the id.
                ConsultaView.TipoPagamento(view, getActivity(), this, getFiltroTipoPagamento());
            }
        }
        catch (Exception e) {
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    /**
     * Builds the filter by chaining: each SetFiltro call takes the filter built so far and adds
     * one condition, starting from "". VENDA_UTILIZA = "S" and STATUS = the ATIVO ordinal always
     * apply. ENTRADA then limits TIPO to DINHEIRO, while any other movement type allows DINHEIRO,
     * CARTAOCREDITO, CARTAODEBITO and CHEQUES. The status and type are compared as ordinals, so
     * enum order must match the stored codes.
     */
    private String getFiltroTipoPagamento() throws Exception {
        String filtro = BaseDadosUtil.SetFiltroString     ("VENDA_UTILIZA",   "",   "S",                                                            BaseDadosUtil.FiltroStringTipo.IGUAL);
               filtro = BaseDadosUtil.SetFiltroInteger    ("STATUS",          filtro,TipoPagamento.TipoPagamentoStatus.ATIVO.ordinal(),           BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        // The movement type is read when the lookup is clicked, so changing the spinner first
        // changes which payment types are offered.
        if (mCaixaMovimento.getCaixaItem().getMovimentoTipo() == TiposCaixa.TipoMovimento.ENTRADA) {
               filtro = BaseDadosUtil.SetFiltroInteger    ("TIPO", filtro, TiposComum.TipoPgto.DINHEIRO.ordinal(),                        BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }
        else {
               filtro = BaseDadosUtil.SetFiltroEnumIn     ("TIPO", filtro, new ArrayList(Arrays.asList(TiposComum.TipoPgto.DINHEIRO,
                                                                                                                TiposComum.TipoPgto.CARTAOCREDITO,
                                                                                                                TiposComum.TipoPgto.CARTAODEBITO,
                                                                                                                TiposComum.TipoPgto.CHEQUES)));
        }
        return filtro;
    }

    @Override
    public void OnResult(Object pResult, Integer pContex) {
        try {
            if (pContex.intValue() == R.id.CaixaMovimentoFrag_lkpTipoPagamento) {
                mCaixaMovimento.getCaixaItem().setTipoPagamentoInteger((Integer) pResult);
            }
        }
        catch (Exception e) {
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }
}
