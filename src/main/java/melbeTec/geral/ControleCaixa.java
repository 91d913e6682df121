/*
 * Keeps the terminal and open caixa ids in one static Config, shared by every instance and every
 * static call and refreshed from the database by atualizarConfig. executeControleCaixa moves
 * through terminal registration, closing a caixa from another day and opening a new one. Each step
 * runs through a dialog or activity whose callback continues the chain, and each path ends in
 * onSucesso or onErro, which release the orientation lock before notifying the Listener.
 * executeEnvioCaixaAbertura replicates the opening and then rereads the ids.
 */
package melbeTec.geral;

import android.app.Activity;
import android.database.Cursor;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;
import futura.android.replicador.br.controle.ReplicadorLogEnvio;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.dialog.CaixaAberturaDialog;
import melbeTec.dialog.TerminalCadastroDialog;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.Terminal;
import melbeTec.model.pedido.CaixaItem;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.utils.GenericUtils;
import melbeTec.view.CaixaFechamentoActivity;

import java.util.ArrayList;

/**
 * Controle de caixa do PDV: o terminal deste dispositivo (código guardado nas preferências) e o
 * caixa aberto nele. Antes de vender, executeControleCaixa garante um caixa aberto: cadastra o
 * terminal se preciso, fecha o caixa aberto em outro dia (quando a baixa não é multidias) e abre
 * um novo com o troco inicial, enviando a abertura ao servidor.
 * Caixa e terminal criados no dispositivo têm id negativo até serem enviados.
 */
public class ControleCaixa {

    public interface Listener {
        void onSucesso();

        void onErro(Exception e);
    }

    /**
     * Caixa aberto (0 = nenhum) e terminal (0 = não cadastrado) deste dispositivo.
     */
    public static class Config {
        private int mCaixaId;
        private int mTerminalId;

        public int getCaixaId() {
            return mCaixaId;
        }

        public int getTerminalId() {
            return mTerminalId;
        }
    }

    /**
     * Static, so every ControleCaixa and every static method reads and writes the same ids. The
     * values are current only after atualizarConfig has run.
     */
    private static final Config sConfig = new Config();

    protected final Activity mActivity;
    private final Listener mListener;

    /**
     * Havia caixa de outro dia: depois do fechamento, abre-se um novo.
     */
    protected boolean mCaixaPendente = false;

    /**
     * Refuses to build the object when caixa control is off in Parametros, so subclass code runs
     * only with the feature enabled.
     */
    protected ControleCaixa(final Activity activity, final Listener listener) throws Exception {
        mActivity = activity;
        mListener = listener;

        if (!Parametros.getInstace().getControleCaixa())
            throw new ExceptionRes(R.string.controle_caixa_nao_configurado);
    }

    public static Config getConfig() {
        return sConfig;
    }

    /**
     * Carrega o caixa aberto no terminal deste dispositivo; erro se não houver.
     */
    public static void loadCaixaEmAberto(final Activity activity) throws Exception {
        // Rereads both ids first, so the check reflects the stored terminal code rather than an
        // earlier cached value.
        atualizarConfig();

        if (sConfig.mCaixaId == 0)
            throw new ExceptionRes(R.string.nenhum_caixa_aberto);
    }

    private static void atualizarConfig() throws Exception {
        sConfig.mTerminalId = buscarTerminalId();
        // Without a terminal, the caixa lookup is skipped and the caixa id becomes 0.
        sConfig.mCaixaId = sConfig.mTerminalId == 0 ? 0 : buscarCaixaAbertoId(sConfig.mTerminalId);
    }

    private static int buscarTerminalId() throws Exception {
        // The terminal code comes from preferences and is matched together with the default
        // company. A code of 0 or a missing company means no terminal is registered.
        final int codTerminal = FuncoesUteis.getIntegerSharedPreferences(CaixaAberturaDialog.SHARED_NRO_CAIXA);
        final Integer empresaId = Parametros.getInstace().getEmpresaInteger();
        if (codTerminal == 0 || empresaId == null)
            return 0;

        return buscarId("select _id from terminal where cod_terminal = ? and fk_empresa = ?",
                String.valueOf(codTerminal), String.valueOf(empresaId));
    }

    private static int buscarCaixaAbertoId(final int terminalId) throws Exception {
        // A caixa counts as open when it has no closing date; if several are open, the most
        // recently opened one comes first.
        return buscarId("select _id from caixa where fk_terminal = ? and fechamento_data_hora is null order by abertura_data_hora desc",
                String.valueOf(terminalId));
    }

    private static int buscarId(final String sql, final String... args) throws Exception {
        // A null cursor reads as 0, which callers treat as not found. The finally block closes the
        // cursor even when reading the column throws.
        final Cursor cursor = BaseDados.getInstance().selectOrThrow(sql, args);
        if (cursor == null)
            return 0;
        try {
            return cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        } finally {
            cursor.close();
        }
    }

    /**
     * Envia ao servidor o terminal (se ainda local) e o caixa aberto com seus itens; depois do
     * envio os ids passam a ser os do servidor.
     */
    public static void executeEnvioCaixaAbertura(final Activity activity, final Listener listener) {
        try {
            final ControleReplicacaoEnvioRegistro envio = new ControleReplicacaoEnvioRegistro();
            // Only a negative terminal id, meaning one created on the device, is included in the
            // upload.
            if (sConfig.mTerminalId < 0)
                envio.buscaTerminal(sConfig.mTerminalId);
            envio.buscaCaixa(sConfig.mCaixaId);

            envio.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended() {
                @Override
                public void OnSucesso() {
                    try {
                        // If mapping the ids from the replication log fails, the listener gets
                        // onErro instead of onSucesso.
                        atualizarIds(envio.getResultado());
                        listener.onSucesso();
                    } catch (Exception e) {
                        listener.onErro(e);
                    }
                }

                @Override
                public void OnErro(final String pErro) {
                    listener.onErro(new Exception(pErro));
                }

                @Override
                public void OnErroConexao() {
                    // A connection failure is reported with its own message, saying the data will
                    // be synchronized later.
                    listener.onErro(new ExceptionRes(R.string.erro_conexao_dados_sincronizados_posteriormente));
                }
            });
            envio.execute(activity);
        } catch (Exception e) {
            // Errors while building the upload go to the listener instead of being thrown.
            listener.onErro(e);
        }
    }

    private static void atualizarIds(final ArrayList<ReplicadorLogEnvio> resultado) throws Exception {
        if (resultado != null) {
            for (ReplicadorLogEnvio log : resultado) {
                // Log entries that carry no new id are skipped.
                if (log.getIDNew() == null)
                    continue;
                // An entry applies only when its table and old id match the current value. For
                // example, terminal -3 sent and returned as 12 makes mTerminalId 12.
                if (log.getTableName().equalsIgnoreCase("terminal") && log.getIDOld() != null && log.getIDOld() == sConfig.mTerminalId)
                    sConfig.mTerminalId = log.getIDNew();
                if (log.getTableName().equalsIgnoreCase("caixa") && log.getIDOld() != null && log.getIDOld() == sConfig.mCaixaId)
                    sConfig.mCaixaId = log.getIDNew();
            }
        }
        // Both ids are then reread from the database through the stored terminal code.
        atualizarConfig();
    }

    /**
     * Check run before selling. With no terminal, the registration dialog opens and its callback
     * continues into verificarCaixa; otherwise verificarCaixa runs directly.
     */
    protected void executeControleCaixa() throws Exception {
        atualizarConfig();

        if (sConfig.mTerminalId == 0) {
            exibirTerminalCadastro();
            return;
        }

        verificarCaixa();
    }

    private void verificarCaixa() throws Exception {
        // With no open caixa, the flow goes straight to the opening dialog.
        if (sConfig.mCaixaId == 0) {
            exibirCaixaAbertura();
            return;
        }

        final Caixa caixa = new Caixa();
        caixa.LoadDB(sConfig.mCaixaId);

        // Unless the payment mode is multi-day caixa control, a caixa opened on another day must
        // be closed first. For example, a caixa opened yesterday and checked today sets
        // mCaixaPendente, so a successful closing goes on to open a new caixa.
        final boolean multidias = Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.PDV_CONTROLE_CAIXA_MULTIDIAS;
        if (!multidias && !FuncoesUteis.dateEquals(FuncoesUteis.getCurrentDate(), caixa.getData_hora_abertura())) {
            mCaixaPendente = true;
            exibirCaixaFechamento();
            return;
        }

        onSucesso();
    }

    private void exibirTerminalCadastro() {
        TerminalCadastroDialog.show(mActivity, new TerminalCadastroDialog.Listener() {
            @Override
            public void onGetCodTerminal(int codTerminal) {
                try {
                    // Once the terminal is registered, the flow resumes at the caixa check; any
                    // failure ends it through onErro.
                    cadastrarTerminal(codTerminal);
                    verificarCaixa();
                } catch (Exception e) {
                    onErro(e);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the dialog ends the flow as an error.
                onErro(new ExceptionRes(R.string.operacao_cancelada_usuario));
            }
        });
    }

    private void cadastrarTerminal(final int codTerminal) throws Exception {
        final Integer empresaId = Parametros.getInstace().getEmpresaInteger();
        if (empresaId == null)
            throw new ExceptionRes(R.string.empresa_padrao_nao_preenchida);

        // The code is stored before the lookup because buscarTerminalId reads it from preferences.
        FuncoesUteis.setIntegerSharedPreferences(CaixaAberturaDialog.SHARED_NRO_CAIXA, codTerminal);

        // An existing terminal with this code and company is reused; otherwise a new terminal row
        // is validated and saved.
        if (buscarTerminalId() == 0) {
            final Terminal terminal = new Terminal();
            terminal.Novo();
            terminal.setFk_empresaInteger(empresaId);
            terminal.setCodTerminal(codTerminal);
            terminal.Validar();
            terminal.Save();
        }

        atualizarConfig();
    }

    /**
     * After a successful closing, the flow opens a new caixa when the old one was pending and
     * otherwise ends in success. A failed closing ends the flow through onErro.
     */
    protected void exibirCaixaFechamento() {
        CaixaFechamentoActivity.execute(mActivity, new CaixaFechamentoActivity.Listener() {
            @Override
            public void onSucesso() {
                try {
                    if (mCaixaPendente) {
                        exibirCaixaAbertura();
                    } else {
                        ControleCaixa.this.onSucesso();
                    }
                } catch (Exception e) {
                    ControleCaixa.this.onErro(e);
                }
            }

            @Override
            public void onErro(final Exception e) {
                ControleCaixa.this.onErro(e);
            }
        });
    }

    protected void exibirCaixaAbertura() throws Exception {
        // Opening requires the open/close caixa permission; without it the flow fails before any
        // dialog appears.
        if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_AbrirFecharCaixa))
            throw new ExceptionRes(R.string.acesso_negado_movimentar_caixa);

        final Caixa caixa = new Caixa();
        caixa.Novo();
        caixa.setEmpresaInteger(Parametros.getInstace().getEmpresaInteger());
        // Company, terminal and current user are set before the dialog is shown. The opening date
        // is set only at save time in abrirCaixa.
        caixa.setTerminalInteger(sConfig.mTerminalId);
        caixa.setUsuarioAberturaInteger(ControleAcesso.getInstance().getUser_current().getId());

        CaixaAberturaDialog.show(mActivity, caixa, new CaixaAberturaDialog.Listener() {
            @Override
            public void onAbrirCaixa(float trocoInicial) {
                try {
                    abrirCaixa(caixa, trocoInicial);
                } catch (Exception e) {
                    onErro(e);
                }
            }

            @Override
            public void onCancel() {
                onErro(new ExceptionRes(R.string.operacao_cancelada_usuario));
            }
        });
    }

    /**
     * Grava o caixa e o troco inicial (entrada em dinheiro) e envia a abertura ao servidor; sem
     * conexão o caixa fica aberto no dispositivo e é enviado depois.
     */
    private void abrirCaixa(final Caixa caixa, final float trocoInicial) throws Exception {
        final BaseDados bd = BaseDados.getInstance();
        // The caixa and the initial change item are written in one transaction. Any failure,
        // including a missing cash payment type, rolls both back and rethrows.
        bd.StartTransaction();
        try {
            caixa.setData_hora_abertura(FuncoesUteis.getCurrentDate());
            caixa.Save();

            // An initial change of zero or less saves only the caixa.
            if (trocoInicial > 0) {
                final CaixaItem troco = new CaixaItem();
                troco.Novo();
                troco.setFk_caixaInteger(caixa.getId());
                troco.setUsuarioInteger(caixa.getUsuarioAberturaInteger());
                troco.setCaixaItemTipo(TiposComum.TipoCaixaItem.MOVIMENTO);
                troco.setMovimentoTipo(TiposCaixa.TipoMovimento.ENTRADA);
                troco.setTipoPagamentoInteger(buscarTipoPagamentoDinheiroId());
                troco.setHistorico(CaixaItem.HISTORICO_TROCO_INICIAL);
                troco.setValor(trocoInicial);
                troco.Save();
            }
            bd.CommitTransaction();
        } catch (Exception e) {
            bd.RollbackTransaction();
            throw e;
        }

        // Cleared, and the ids reread, so that sConfig points at the new caixa before the upload
        // reads it.
        mCaixaPendente = false;
        atualizarConfig();

        if (!FuncoesUteis.isConnectedToNetWork(mActivity)) {
            onSucesso();
            return;
        }

        executeEnvioCaixaAbertura(mActivity, new Listener() {
            @Override
            public void onSucesso() {
                ControleCaixa.this.onSucesso();
            }

            @Override
            public void onErro(final Exception e) {
                // O caixa já está aberto no dispositivo; o envio é refeito na baixa do pedido
                ControleCaixa.this.onSucesso();
            }
        });
    }

    private static int buscarTipoPagamentoDinheiroId() throws Exception {
        // The cash payment type is the lowest id whose tipo equals the DINHEIRO ordinal; if none
        // is found, the method throws.
        final int id = buscarId("select _id from tipo_pagamento where tipo = ? order by _id",
                String.valueOf(TiposComum.TipoPgto.DINHEIRO.ordinal()));
        if (id == 0)
            throw new ExceptionRes(R.string.troco_inicial_dinheiro_nao_encontrado);
        return id;
    }

    protected void onSucesso() {
        onSucesso(mActivity, mListener);
    }

    protected void onErro(final Exception e) {
        onErro(mActivity, mListener, e);
    }

    protected static void onSucesso(final Activity activity, final Listener listener) {
        // Both outcomes release the orientation lock before the listener runs; with a null
        // listener, they only unlock.
        GenericUtils.unlockOrientationChange(activity);
        if (listener != null)
            listener.onSucesso();
    }

    protected static void onErro(final Activity activity, final Listener listener, final Exception e) {
        GenericUtils.unlockOrientationChange(activity);
        if (listener != null)
            listener.onErro(e);
    }
}
