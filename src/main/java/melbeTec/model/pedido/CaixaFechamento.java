/*
 * Runs the closing of a cash register (caixa) in three stages that must happen in order. The
 * constructor checks parameters and permissions, loads the register and one closing line per
 * active payment type, and stamps the closing user and time in memory. confirmar writes the typed
 * values in one transaction and reloads the lines with the difference between recorded movement
 * and counted value. finalizar needs confirmar and setActivity to have run first: after a dialog
 * it saves the register, then replicates it when online, notifying a positive total difference
 * before sending.
 */
package melbeTec.model.pedido;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.TipoPagamento;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.controle.ControleReplicacaoNotificaDiferencaCaixaFechamento;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;
import melbeTec.view.CaixaFechamentoActivity;

import java.util.ArrayList;

public class CaixaFechamento {

    /**
     * Loaded once in the constructor; the closing user and time set here are only persisted by
     * mCaixa.Save() inside finalizar.
     */
    private final Caixa mCaixa;
    /**
     * mItensConfirmacao holds the values the user edits; mItensResultado stays null until
     * confirmar runs, and finalizar reads it.
     */
    private ArrayList<Item> mItensConfirmacao, mItensResultado;
    private boolean mConfirmado;
    private Activity mActivity;

    /**
     * Callback for finalizar: onSucesso(false) means the register was saved locally without
     * network, onSucesso(true) means replication finished.
     */
    public interface FinalizacaoListener{
        void onSucesso(boolean finalizado);
        void onErro(Exception pExcecao);
        void onErroConexao();
    }

    /**
     * One closing line per payment type; mCaixaItemId is 0 when no closing caixa_item row exists
     * yet for that type.
     */
    public static class Item {

        private int mCaixaItemId;
        private float mValor, mDiferenca;
        private TipoPagamento mTipoPagamento;

        public int getCaixaItemId() {
            return mCaixaItemId;
        }

        public void setCaixaItemId(int pCaixaItemId) {
            this.mCaixaItemId = pCaixaItemId;
        }

        public float getValor() {
            return mValor;
        }

        public void setValor(float mValor) {
            this.mValor = mValor;
        }

        public float getDiferenca() {
            return mDiferenca;
        }

        public void setDiferenca(float mDiferenca) {
            this.mDiferenca = mDiferenca;
        }

        public TipoPagamento getTipoPagamento() {
            return mTipoPagamento;
        }

        public void setTipoPagamento(TipoPagamento mTipoPagamento) {
            this.mTipoPagamento = mTipoPagamento;
        }

    }

    /**
     * Each check throws an ExceptionRes before any data is loaded, so a missing register, disabled
     * cash control or missing open/close permission stop construction early.
     */
    public CaixaFechamento(int pIdCaixa)throws Exception{
        if (pIdCaixa == 0 ){
            throw new ExceptionRes(R.string.nenhum_caixa_aberto);
        }

        if (!Parametros.getInstace().getControleCaixa()){
            throw new ExceptionRes(R.string.controle_caixa_nao_configurado);
        }
        if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_AbrirFecharCaixa)) {
            throw new ExceptionRes(R.string.acesso_negado_fechar_caixa);
        }

        mCaixa = new Caixa();
        mCaixa.LoadDB(pIdCaixa);
        // Items are loaded before validar, so even a refused operator pays for the query;
        // loadItens() uses a fixed 0 difference at this stage.
        mItensConfirmacao = loadItens();
        validar();
        setDadosCaixa();
    }

    /**
     * Refuses only when all three hold: the opener differs from the current user, operator-change
     * control is on, and the user lacks the close-other-user permission; Objects.equals keeps a
     * null opener id from throwing.
     */
    private void validar()throws Exception{
        if (!java.util.Objects.equals(mCaixa.getUsuarioAberturaInteger(), ControleAcesso.getInstance().getUser_current().getId())
                && Parametros.getInstace().getControleTrocaOperador()
                && !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_FecharCaixaOutroUsuario)) {
            throw new ExceptionRes(R.string.acesso_negado_fechar_caixa_outro_operador);
        }
    }

    /**
     * Only changes the in-memory Caixa; nothing is written until finalizar saves it.
     */
    private void setDadosCaixa(){
        mCaixa.setUsuarioFechamentoInteger(ControleAcesso.getInstance().getUser_current().getId());
        mCaixa.setData_hora_fechamento(FuncoesUteis.getCurrentDate());
    }

    private ArrayList<Item> loadItens()throws Exception{
       return loadItens(false);
    }

    // pCalculaDiferenca: when false the "diferenca" column is always 0
    private ArrayList<Item> loadItens(boolean pCalculaDiferenca)throws Exception{
        ArrayList<Item> itens = new ArrayList<Item>();
        String filtros = "";


        filtros = BaseDadosUtil.SetFiltro("pag._id = cxitem.fk_tipo_pagamento", filtros);
        filtros = BaseDadosUtil.SetFiltroInteger("cxitem.fk_caixa", filtros, mCaixa.getId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        filtros = BaseDadosUtil.SetFiltroInteger("cxitem.tipo_pagamento", filtros, TiposComum.TipoCaixaItem.FECHAMENTO.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);

        String filtroPagamento = "";
        filtroPagamento = BaseDadosUtil.SetFiltroString("pag.venda_utiliza", filtroPagamento, "S", BaseDadosUtil.FiltroStringTipo.IGUAL);
        filtroPagamento = BaseDadosUtil.SetFiltroInteger("pag.status", filtroPagamento, TipoPagamento.TipoPagamentoStatus.ATIVO.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);


        String sql = "select " +
                "(cxitem._id)id_caixa_item, " +
                "     cxitem.valor, " +
                "     (pag._id)id_tipo_pagamento, " +
                "     ("+  (pCalculaDiferenca ? "select sum(case when ((cxitem2.entrada_saida = "+ TiposCaixa.TipoMovimento.ENTRADA.ordinal() +")" +
                "                and (cxitem2.tipo_pagamento <> "+ TiposComum.TipoCaixaItem.FECHAMENTO.ordinal() +"))        " +
                " then (cxitem2.valor)        " +
                " else ((cxitem2.valor) * (-1)) end)diferenca" +
                " from caixa_item cxitem2" +
                " where cxitem2.fk_caixa = cxitem.fk_caixa  " +
                " and cxitem2.fk_tipo_pagamento = cxitem.fk_tipo_pagamento" : "0") +")diferenca" +

                " from tipo_pagamento pag " +
                "left join caixa_item cxitem on (" + filtros + ") " +
                "where " + filtroPagamento +
                " order by pag.tipo, pag.descricao";

        Cursor cursor = BaseDados.getInstance().selectOrThrow(sql, new String[0]);

        try {
        if (cursor != null && cursor.moveToFirst()){
            do {
                Item item = new Item();
                TipoPagamento pagamento = new TipoPagamento();

                item.setCaixaItemId(cursor.getInt(cursor.getColumnIndex("id_caixa_item")));
                item.setValor(cursor.getFloat(cursor.getColumnIndex("valor")));
                item.setTipoPagamento(pagamento);
                // Each row loads its TipoPagamento with a separate query, so the cost grows with
                // the number of payment types.
                pagamento.LoadDB(cursor.getInt(cursor.getColumnIndex("id_tipo_pagamento")));
                item.setDiferenca(cursor.getFloat(cursor.getColumnIndex("diferenca")));

                itens.add(item);
            }while (cursor.moveToNext());
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return itens;
    }

    public ArrayList<Item> getItensConfirmacao() {
        return mItensConfirmacao;
    }

    public ArrayList<Item> getItensResultado(){
        return mItensResultado;
    }

    public Caixa getCaixa() {
        return mCaixa;
    }

    /**
     * Saving first matters: the difference subquery only subtracts the counted value once the
     * closing rows exist, and the reloaded list then carries their real ids.
     */
    public void confirmar()throws Exception{
        saveConfirmacao();
        mItensResultado = loadItens(true);
        setConfirmado(true);
    }

    public void finalizar(final FinalizacaoListener pListener){

        String mensagem = "";

        // The "opened today" warning is added only when operator-change control is off.
        if (!Parametros.getInstace().getControleTrocaOperador() && caixaAbertoHoje()) {
            mensagem += mActivity.getString(R.string.fechamento_caixa_operacao_hoje_aviso) + "\n";
        }

        mensagem += mActivity.getString(R.string.fechamento_caixa_confirmacao);

        FuncoesUteis.Confirmacao(R.string.fechamento_caixa, mensagem, mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only when the user accepts the dialog; the differences are summed across
                // payment types, e.g. 10 and −4 give 6.
                float diferenca = 0;
                try{
                    // mItensResultado must already be filled by confirmar; any exception in this
                    // block is wrapped and reported through onErro.
                    for (int i = 0; i < mItensResultado.size(); i++){
                        diferenca += mItensResultado.get(i).getDiferenca();
                    }

                    // The register is saved before the network check, so an offline closing is
                    // still stored and reported as onSucesso(false).
                    mCaixa.Save();

                    if (!FuncoesUteis.isConnectedToNetWork(mActivity)){
                        if (pListener != null){
                            pListener.onSucesso(false);
                        }
                        return;
                    }else {
                        // The closing is looked up by register id here but sent later, either
                        // directly or after the difference notification succeeds.
                        final ControleReplicacaoEnvioRegistro enviaFechamento = new ControleReplicacaoEnvioRegistro();
                        enviaFechamento.buscaCaixa(mCaixa.getId());
                        enviaFechamento.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended() {
                            @Override
                            public void OnSucesso() {
                                if (pListener != null){
                                    pListener.onSucesso(true);
                                }
                            }

                            @Override
                            public void OnErro(String pTextoErro) {
                                if (pListener != null){
                                    pListener.onErro(new Exception(pTextoErro));
                                }
                            }

                            @Override
                            public void OnErroConexao() {
                                if (pListener != null){
                                    pListener.onErroConexao();
                                }
                            }
                        });

                        // A positive total difference must be notified first; the closing is sent
                        // only from the notification's OnSucesso, so a failed notification leaves
                        // the closing unsent.
                        if (diferenca > 0) {
                            ControleReplicacaoNotificaDiferencaCaixaFechamento repl = new ControleReplicacaoNotificaDiferencaCaixaFechamento();

                            try {
                                TJSONObject jsonDiferenca = new TJSONObject();
                                jsonDiferenca.addPairs("empresaID", mCaixa.getEmpresaInteger().intValue());
                                jsonDiferenca.addPairs("codTerminal", mCaixa.getCodTerminal().toString());
                                // The payload carries the company id, terminal code and the summed
                                // difference, e.g. 6 in the example above.
                                jsonDiferenca.addPairs("diferenca", diferenca);

                                repl.setDadosNotificacao(jsonDiferenca);
                                repl.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended() {

                                    @Override
                                    public void OnSucesso() {
                                        try {
                                            enviaFechamento.execute(mActivity);
                                        } catch (Exception e) {
                                            if (pListener != null){
                                                pListener.onErro(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void OnErro(String pTextoErro) {
                                        if (pListener != null){
                                            pListener.onErro(new Exception(pTextoErro));
                                        }
                                    }

                                    @Override
                                    public void OnErroConexao() {
                                        if (pListener != null){
                                            pListener.onErroConexao();
                                        }
                                    }
                                });

                                repl.execute(mActivity);
                            }catch (Exception e){
                                if (pListener != null){
                                    pListener.onErroConexao();
                                }
                            }
                        }

                        // Zero or negative totals skip the notification and send the closing at
                        // once; exactly one of the two branches runs for a given total.
                        if (diferenca <= 0) {
                            enviaFechamento.execute(mActivity);
                        }
                    }
                }catch (Exception e) {
                    if (pListener != null){
                        pListener.onErro(new Exception(e));
                    }
                }
            }
        }, null);
    }

    /**
     * MensagemView must be shown on the UI thread, so the message is posted through runOnUiThread
     * on mActivity.
     */
    private void showError(final String pError){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MensagemView.show(mActivity, pError, MensagemView.MensageTipo.ERRO);
            }
        });

    }

    /**
     * Compares the current date with the opening time via FuncoesUteis.dateEquals.
     */
    private boolean caixaAbertoHoje(){
        return FuncoesUteis.dateEquals(FuncoesUteis.getCurrentDate(), mCaixa.getData_hora_abertura());
    }

    /**
     * Builds a JSON array of this register's closing caixa_item rows. It throws the same resource
     * error when no closing row exists or when any row cannot be converted to JSON, so a non-empty
     * result covers every closing row.
     */
    private TJSONArray getRegistrosCaixaItem() throws Exception{
        TJSONArray array = new TJSONArray();
        Cursor cursor = BaseDados.getInstance().select("select _id from caixa_item " +
                        "where fk_caixa = ? and tipo_pagamento = ?",
                new String[]{String.valueOf(mCaixa.getId()), String.valueOf(TiposComum.TipoCaixaItem.FECHAMENTO.ordinal())});

        try {
        if (cursor != null && cursor.moveToFirst()){
            do {
                TJSONObject obj = ReplicadorBaseCmd.CursorToJSonObject("caixa_item", "_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                if (obj == null){
                    throw new ExceptionRes(R.string.fechamento_nao_informado_caixa);
                }

                array.add(obj);

            }while (cursor.moveToNext());
        }else {
            throw new ExceptionRes(R.string.fechamento_nao_informado_caixa);
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return array;
    }

    /**
     * All lines are written inside one transaction; on any failure it rolls back and rethrows, so
     * either every closing value is stored or none is.
     */
    private void saveConfirmacao()throws Exception{

        BaseDados dbw = BaseDados.getInstance();
        dbw.StartTransaction();

        try {
            for (int i = 0; i < mItensConfirmacao.size(); i++) {
                Item item = mItensConfirmacao.get(i);
                CaixaItem  caixaItem = new CaixaItem();

                // An id of 0 means no closing row exists yet for this payment type, so a new
                // ENTRADA row of closing type is created for the current user; otherwise the
                // existing row is reloaded and only its value changes.
                if (item.getCaixaItemId() == 0) {
                    caixaItem.Novo();
                    caixaItem.setFk_caixaInteger(mCaixa.getId());
                    caixaItem.setUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());
                    caixaItem.setCaixaItemTipo(TiposComum.TipoCaixaItem.FECHAMENTO);
                    caixaItem.setMovimentoTipo(TiposCaixa.TipoMovimento.ENTRADA);
                    caixaItem.setTipoPagamentoInteger(item.getTipoPagamento().getId());
                } else {
                    caixaItem.LoadDB(item.getCaixaItemId());
                }

                caixaItem.setValor(item.getValor());
                caixaItem.Save();
            }
            dbw.CommitTransaction();
        }catch (Exception e){
            dbw.RollbackTransaction();
            throw e;
        }

    }

    /**
     * Set to true only at the end of confirmar, after the save and reload succeed.
     */
    public boolean isConfirmado() {
        return mConfirmado;
    }

    private void setConfirmado(boolean pConfirmado) {
        this.mConfirmado = pConfirmado;
    }

    /**
     * Must be called before finalizar, since the dialog, strings, network check and replication
     * all use mActivity.
     */
    public void setActivity(CaixaFechamentoActivity pActivity) {
        this.mActivity = pActivity;
    }
}
