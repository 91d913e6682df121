/*
 * Builds, validates and saves one manual cash movement, in or out, for an open cash register. The
 * constructor checks the register id and the cash-control parameter, loads the register, and
 * prepares a new CaixaItem tied to that register and to the current user. The item carries a
 * listener that revalidates the payment type whenever the direction or payment type changes.
 * salvar checks the entry, saves it locally, and when online replicates the register's data, then
 * reports through SalvarListener whether the server took it. setActivity should come first, since
 * the activity is used for error messages, the network check and replication.
 */
package melbeTec.model.pedido;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.controle.ReplicadorLogEnvio;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.view.CaixaMovimentoActivity;

import java.util.ArrayList;

public class CaixaMovimento {

    private Caixa mCaixa;
    private CaixaItem mCaixaItem;
    private int mNewCaixaItemId;
    private Activity mActivity;

    /**
     * Id 0 means no register is open.
     */
    public CaixaMovimento(final int pCaixaId) throws Exception {
        if (pCaixaId == 0) {
            throw new ExceptionRes(R.string.nenhum_caixa_aberto);
        }

        if (Parametros.getInstace().getControleCaixa() == false) {
            throw new ExceptionRes(R.string.controle_caixa_nao_configurado);
        }

        mCaixa = new Caixa();
        mCaixa.LoadDB(pCaixaId);

        setDadosCaixaItem();
    }

    /**
     * Novo runs before any field is set; the listener reports validation errors with MensagemView
     * because onChange cannot throw.
     */
    private void setDadosCaixaItem() throws Exception {
        mCaixaItem = new CaixaItem();
        mCaixaItem.Novo();

        mCaixaItem.setFk_caixaInteger(mCaixa.getId());
        mCaixaItem.setUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());
        mCaixaItem.setCaixaItemTipo(TiposComum.TipoCaixaItem.MOVIMENTO);
        mCaixaItem.addFieldOnChangeListener(new BaseCadastro.FieldOnChangeListener() {
            @Override
            public void onChange(String pFieldName, Object pNewValue) {
                try {
                    if (FuncoesUteis.stringIn(pFieldName, "entrada_saida", "fk_tipo_pagamento")) {
                        validarTipoPagamento();
                    }
                } catch (Exception ex) {
                    MensagemView.show(mActivity, FuncoesUteis.getExceptionMessage(ex), MensagemView.MensageTipo.ERRO);
                }
            }
        });
    }

    public void setActivity(CaixaMovimentoActivity pActivity) {
        mActivity = pActivity;
    }

    /**
     * Order matters: the timestamp is refreshed first, Validar covers the payment type, then
     * value, history text and, for outgoing entries only, the available balance. The item is saved
     * locally before any network step, so an offline save still succeeds with onSucesso(false).
     */
    public void salvar(final SalvarListener pListener) throws Exception {
        mCaixaItem.setDataHora(FuncoesUteis.getCurrentDate());
        mCaixaItem.Validar();

        // Zero and negative values are both rejected; for example, 0.0 fails.
        if (mCaixaItem.getValor() <= 0) {
            throw new ExceptionRes(R.string.valor_movimentacao_invalido);
        }

        if (mCaixaItem.getHistorico() == null || mCaixaItem.getHistorico().trim().equals("")) {
            throw new ExceptionRes(R.string.informe_historico);
        }

        if (mCaixaItem.getMovimentoTipo() == TiposCaixa.TipoMovimento.SAIDA) {
            validarValorDisponivel();
        }

        mCaixaItem.Save();

        if (!FuncoesUteis.isConnectedToNetWork(mActivity)) {
            pListener.onSucesso(false);
            return;
        }

        // Replicates the whole register by its id, not just this item, and reads the server id of
        // the new item from the result log.
        final ControleReplicacaoEnvioRegistro envio = new ControleReplicacaoEnvioRegistro();
        envio.buscaCaixa(mCaixaItem.getFk_caixaInteger());
        envio.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended() {
            @Override
            public void OnSucesso() {
                try {
                    // The id is stored before onSucesso so that the listener can already read
                    // getNewCaixaItemId.
                    mNewCaixaItemId = getCaixaItemId(envio.getResultado());
                    pListener.onSucesso(true);
                } catch (Exception ex) {
                    pListener.onErro(ex);
                }
            }

            @Override
            public void OnErro(final String pErro) {
                pListener.onErro(new Exception(pErro));
            }

            @Override
            public void OnErroConexao() {
                pListener.onErroConexao();
            }
        });
        envio.execute(mActivity);
    }

    /**
     * Returns IDNew from the first log entry for caixa_item; a null log or no matching entry
     * raises erro_retorno_id_movimentacao.
     */
    private int getCaixaItemId(final ArrayList<ReplicadorLogEnvio> pLog) throws Exception {
        if (pLog != null) {
            ReplicadorLogEnvio log;
            for (int i = 0; i < pLog.size(); i++) {
                log = pLog.get(i);
                if (log.getTableName().equalsIgnoreCase("caixa_item")) {
                    return log.getIDNew();
                }
            }
        }

        throw new ExceptionRes(R.string.erro_retorno_id_movimentacao);
    }

    /**
     * Computes the register's net balance for the item's payment type: entries add and every other
     * direction subtracts. FECHAMENTO items are left out, and only rows with _id above 0 count.
     * Example: entries of 100 and 50 plus an exit of 30 give 120, so an exit of 120 passes and one
     * of 130 fails. The unsaved new item is not yet part of the sum.
     */
    private void validarValorDisponivel() throws Exception {
        final String sql = "sum(case when (" + "entrada_saida" + " = " + TiposCaixa.TipoMovimento.ENTRADA.ordinal() + ")"
                + "                 then (" + "valor" + ")"
                + "                 else ((" + "valor" + ") * (-1))"
                + "            end)" + "valor";

        String filtro = BaseDadosUtil.SetFiltroInteger("tipo_pagamento", "", TiposComum.TipoCaixaItem.FECHAMENTO.ordinal(), BaseDadosUtil.FiltroIntegerTipo.DIFERENTE);
        filtro = BaseDadosUtil.SetFiltroInteger("fk_tipo_pagamento", filtro, mCaixaItem.getTipoPagamentoInteger(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        filtro = BaseDadosUtil.SetFiltroInteger("_id", filtro, 0, BaseDadosUtil.FiltroIntegerTipo.MAIOR);

        final String vlrTotal = BaseDados.getInstance().getLoockup(String.valueOf(mCaixa.getId()), "caixa_item", "fk_caixa", sql, filtro);
        // No matching rows produce an empty result, which is treated as too little cash.
        if (vlrTotal == null || vlrTotal.equals("")) {
            throw new ExceptionRes(R.string.valor_sangria_maior_valor_em_caixa);
        }

        final Float valor = Float.valueOf(vlrTotal);
        if (mCaixaItem.getValor() > valor) {
            throw new ExceptionRes(R.string.valor_sangria_maior_valor_em_caixa);
        }
    }

    /**
     * With no payment type there is nothing to check. Entries accept only cash; exits accept cash,
     * credit card, debit card or cheques.
     */
    private void validarTipoPagamento() throws Exception {
        if (mCaixaItem.getTipoPagamentoInteger() == null) {
            return;
        }

        final TiposCaixa.TipoMovimento tipoMovimento = mCaixaItem.getMovimentoTipo();
        final TiposComum.TipoPgto tipoPagamento = mCaixaItem.getTipoPagamento().getTipo();
        if ((tipoMovimento == TiposCaixa.TipoMovimento.ENTRADA && tipoPagamento != TiposComum.TipoPgto.DINHEIRO)
                || (tipoMovimento == TiposCaixa.TipoMovimento.SAIDA && !FuncoesUteis.integerIn(tipoPagamento.ordinal(), TiposComum.TipoPgto.DINHEIRO.ordinal(), TiposComum.TipoPgto.CARTAOCREDITO.ordinal(), TiposComum.TipoPgto.CARTAODEBITO.ordinal(), TiposComum.TipoPgto.CHEQUES.ordinal()))) {
            // Clears the type before throwing; setTipoPagamentoInteger(null) fires no change
            // event, so clearing cannot re-enter this check.
            mCaixaItem.setTipoPagamentoInteger(null);
            throw new ExceptionRes(R.string.tipo_pagamento_invalido);
        }
    }

    public Caixa getCaixa() {
        return mCaixa;
    }

    public CaixaItem getCaixaItem() {
        return mCaixaItem;
    }

    /**
     * Stays 0 until an online save finds the new item's server id.
     */
    public int getNewCaixaItemId() {
        return mNewCaixaItemId;
    }

    public interface SalvarListener {
        /*
         * Retorna uma flag para informar se a movimentacao
         * do caixa foi realizada no servidor ou nao.
         */
        void onSucesso(boolean pServidor);
        /**
         * Receives replication errors and failures to find the new id.
         */
        void onErro(Exception ex);
        /**
         * Called when replication reports a connection failure.
         */
        void onErroConexao();
    }
}
