/*
 * Loads every discount rule from the local database on a background pool thread and hands the
 * results to a listener as five lists. The static execute builds and starts the task. The
 * constructor may show a non-cancelable progress dialog. onPreExecute raises the shared loading
 * flag, and doInBackground opens BaseDados and runs carregarDescontos. onPostExecute dismisses the
 * dialog, clears the flag and calls OnSucess or OnError. carregarDescontos fills the lists in a
 * fixed order: global, global per variety, product, multi-product, and then the items of each
 * multi-product rule. Each query runs in its own transaction on the shared mBd, and the getSettled
 * helpers turn each row map into a model.
 */
package melbeTec.config.promocao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;

import melbeTec.config.promocao.consulta.PedidoDescontoConsultaDB;
import melbeTec.config.promocao.consulta.PedidoDescontoItemConsultaDB;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.view.BaseActivity;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The result type is the exception raised while loading, or null when every step succeeded, and
 * onPostExecute branches on it.
 */
public class PedidoDescontoLoader extends AsyncTask<Void, Integer, Exception>
{
    /**
     * Stays null unless an activity was given and PedidoDescontoVendaDB.mFirstTimeRunning was set
     * at construction, so every use checks it first.
     */
    private ProgressDialog mProgressDialog;
    private Activity mActivity;
    /**
     * Assigned only in doInBackground, so carregarDescontos and the steps it calls need this set
     * before they run.
     */
    private BaseDados mBd;
    private IDescontoLoaderProgress mProgress;
    /**
     * These result lists are filled on the background thread and passed as they are to the
     * listener, so one instance is meant for a single run.
     */
    private ArrayList<PedidoDescontoB> mListaPedidoDescontoGlobal = new ArrayList<>();
    private ArrayList<PedidoDescontoB> mListaPedidoDescontoGlobalVariedade = new ArrayList<>();
    private ArrayList<PedidoDescontoB> mListaPedidoDescontoProdutoB = new ArrayList<>();
    private ArrayList<PedidoDescontoB> mListaPedidoDescontoMultiProdutoB = new ArrayList<>();
    private ArrayList<PedidoDescontoItemB> mListaPedidoDescontoItemMultiProdutoB = new ArrayList<>();

    /**
     * Without an activity the constructor never creates a dialog, so the load runs with no visible
     * progress.
     */
    public static void execute(IDescontoLoaderProgress pProgress) {
        execute(pProgress, null);
    }

    public static void execute(IDescontoLoaderProgress pProgress, Activity pActivity) {
        // Runs on the thread pool executor, so the load does not wait behind other tasks queued on
        // the default serial executor.
        new PedidoDescontoLoader(pProgress, pActivity).executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public PedidoDescontoLoader(IDescontoLoaderProgress pProgress, Activity pActivity) {
        mProgress = pProgress;
        mActivity = pActivity;
        // The dialog appears only on the first load. A BaseActivity lends its own dialog, and any
        // other activity gets a new one.
        if (mActivity != null && PedidoDescontoVendaDB.mFirstTimeRunning) {
            if (mActivity instanceof BaseActivity)
                mProgressDialog = ((BaseActivity) mActivity).getProgressDialog();
            else
                mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setTitle(R.string.aguarde);
            // The message starts without counts. The progress callback later replaces it with the
            // same resource formatted with index and count.
            mProgressDialog.setMessage(mActivity.getString(R.string.Importando_desconto));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work. onPostExecute resets the flag on both
        // the success and the error path.
        PedidoDescontoVendaDB.SetLoading(true);
    }

    @Override
    protected Exception doInBackground(Void... params) {
        // The database handle is fetched inside the background thread. Every carregar step uses
        // it.
        mBd = BaseDados.getInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante());

        // This callback is invoked from the background thread, so it posts the dialog update
        // through runOnUiThread. The dialog can only be touched on the UI thread.
        PedidoDescontoVendaDB.IProgress progress = new PedidoDescontoVendaDB.IProgress() {
            @Override
            public void OnProgressUpdate(final int pIndex, final int pCount) {
                if (mActivity != null && mProgressDialog != null && PedidoDescontoVendaDB.mFirstTimeRunning) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The index is zero-based and each query restarts it. For a 10-row
                            // query the dialog shows 0 and 10 first, ends at 9 and 10, then starts
                            // again from 0 in the next section.
                            mProgressDialog.setMessage(mActivity.getString(R.string.Importando_desconto, Integer.toString(pIndex), Integer.toString(pCount)));
                        }
                    });
                }
            }
        };

        // Each step wraps its failures in a RuntimeException. Catching here returns that exception
        // to onPostExecute on the UI thread instead of crashing the worker. Lists already filled
        // are then discarded.
        try {
            carregarDescontos(progress);
        }
        catch (Exception e) {
            return e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Exception e) {
        // The dialog is closed and the flag cleared before the listener runs, so the listener may
        // start another load.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        PedidoDescontoVendaDB.SetLoading(false);

        if (e == null)
            mProgress.OnSucess(mListaPedidoDescontoGlobal, mListaPedidoDescontoGlobalVariedade, mListaPedidoDescontoProdutoB, mListaPedidoDescontoMultiProdutoB, mListaPedidoDescontoItemMultiProdutoB);
        else
            mProgress.OnError(e);
    }

    //Carrega descontos
    public void carregarDescontos(PedidoDescontoVendaDB.IProgress progress) {
        // The order matters. The multi-product step reads mListaPedidoDescontoMultiProdutoB to
        // fetch items, and the first step that throws stops all later ones.
        carregarDescontoGlobal(progress);
        carregarDescontosGlobalVariedade(progress);
        carregarDescontosProduto(progress);
        carregarDescontosMultiProduto(progress);
    }

    //Campos da tabela pedido_desconto
    private ArrayList<String> getFieldList(){
        ArrayList<String> fields = new ArrayList<>();
        fields.add("_id");
        fields.add("status");
        fields.add("tipo");
        fields.add("fk_empresa");
        fields.add("trtb_fk_tabela_origem");
        fields.add("trtb_fk_tabela_destino");
        fields.add("fk_tabela_preco_desconto");
        fields.add("fk_tabela_preco_variedade");
        fields.add("fk_tabela_origem_variedade");
        fields.add("fk_tabela_orgm_xvalor");
        fields.add("fk_tabela_dstn_xvalor");
        fields.add("fk_produto");
        fields.add("data_inicio");
        fields.add("data_final");
        fields.add("levex_quant_leve");
        fields.add("levex_quant_pague");
        fields.add("acimax_quantidade");
        fields.add("quantidade_variedade");
        fields.add("acimax_desconto");
        fields.add("trtb_quantidade");
        fields.add("ecommerce_desconto");
        fields.add("produto_desconto");
        fields.add("valor_xvalor");
        fields.add("hora_inicial");
        fields.add("hora_final");
        fields.add("utiliza_semanal");
        fields.add("chk_domingo");
        fields.add("chk_segunda");
        fields.add("chk_terca");
        fields.add("chk_quarta");
        fields.add("chk_quinta");
        fields.add("chk_sexta");
        fields.add("chk_sabado");
        fields.add("multi_quantidade");
        fields.add("multi_desconto_variavel");
        return fields;
    }

    //Campos da tabela pedido_desconto_item
    private ArrayList<String> getFieldListItem(){
        ArrayList<String> fields = new ArrayList<>();
        fields.add("_id");
        fields.add("fk_pedido_desconto");
        fields.add("fk_produto");
        fields.add("codigo_barra");
        fields.add("descricao");
        fields.add("tipo");
        return fields;
    }

    //Seta as informações do DescontoB
    private PedidoDescontoB getSettledPedidoDescontoB(ArrayList<HashMap<String, String>> list, int index)throws Exception{
        PedidoDescontoB desconto = new PedidoDescontoB();

        Date data_inicio = null;
        Date data_final = null;
        if(list.get(index).get("data_inicio") != null)
            data_inicio = new SimpleDateFormat("yyyy\\MM\\dd").parse(list.get(index).get("data_inicio"));
        if(list.get(index).get("data_final") != null)
            data_final = new SimpleDateFormat("yyyy\\MM\\dd").parse(list.get(index).get("data_final"));

        desconto.setId(Integer.parseInt(list.get(index).get("_id")));
        // Status uses Integer.parseInt directly, so a null or empty value throws, unlike tipo,
        // where getInt turns a missing value into 0 and so the first constant. Both numbers are
        // enum ordinals, and a value past the last constant throws ArrayIndexOutOfBoundsException.
        desconto.setStatus(PedidoDesconto.PedidoDescontoStatus.values()[Integer.parseInt(list.get(index).get("status"))]);
        desconto.setTipo(ParametrosTipos.PedidoDescontoTipo.values()[getInt(list, index, "tipo")]);
        desconto.setFk_empresa(getInt(list, index, "fk_empresa"));
        desconto.setTrtb_fk_tabela_origem(getInt(list, index, "trtb_fk_tabela_origem"));
        desconto.setTrtb_fk_tabela_destino(getInt(list, index, "trtb_fk_tabela_destino"));
        desconto.setFk_tabela_preco_desconto(getInt(list, index, "fk_tabela_preco_desconto"));
        desconto.setFk_tabela_preco_variedade(getInt(list, index, "fk_tabela_preco_variedade"));
        desconto.setFk_tabela_origem_variedade(getInt(list, index, "fk_tabela_origem_variedade"));
        desconto.setFk_tabela_orgm_xvalor(getInt(list, index, "fk_tabela_orgm_xvalor"));
        desconto.setFk_tabela_dstn_xvalor(getInt(list, index, "fk_tabela_dstn_xvalor"));
        desconto.setFk_produto(getInt(list, index, "fk_produto"));
        desconto.setData_inicio(data_inicio);
        desconto.setData_final(data_final);
        desconto.setLevex_quant_leve(getFloat(list, index, "levex_quant_leve"));
        desconto.setLevex_quant_pague(getFloat(list, index, "levex_quant_pague"));
        desconto.setAcimax_quantidade(getFloat(list, index, "acimax_quantidade"));
        desconto.setQuantidade_variedade(getFloat(list, index, "quantidade_variedade"));
        desconto.setAcimax_desconto(getFloat(list, index, "acimax_desconto"));
        desconto.setTrtb_quantidade(getFloat(list, index, "trtb_quantidade"));
        desconto.setEcommerce_desconto(getFloat(list, index, "ecommerce_desconto"));
        desconto.setProduto_desconto(getFloat(list, index, "produto_desconto"));
        desconto.setValor_xvalor(getFloat(list, index, "valor_xvalor"));
        // Time.valueOf accepts only hh:mm:ss text, so a missing or differently formatted hour
        // aborts the whole load.
        desconto.setHora_inicial(Time.valueOf(list.get(index).get("hora_inicial")));
        desconto.setHora_final(Time.valueOf(list.get(index).get("hora_final")));
        // getBool calls equals on the value itself, so a null day or weekly flag throws
        // NullPointerException rather than reading as false.
        desconto.setUtiliza_semanal((getBool(list.get(index).get("utiliza_semanal"))));
        desconto.setChk_domingo(getBool(list.get(index).get("chk_domingo")));
        desconto.setChk_segunda(getBool(list.get(index).get("chk_segunda")));
        desconto.setChk_terca(getBool(list.get(index).get("chk_terca")));
        desconto.setChk_quarta(getBool(list.get(index).get("chk_quarta")));
        desconto.setChk_quinta(getBool(list.get(index).get("chk_quinta")));
        desconto.setChk_sexta(getBool(list.get(index).get("chk_sexta")));
        desconto.setChk_sabado(getBool(list.get(index).get("chk_sabado")));
        desconto.setMulti_quantidade(getFloat(list,index, "multi_quantidade"));
        desconto.setMulti_desconto_variavel(getFloat(list, index, "multi_desconto_variavel"));

        return desconto;
    }

    //Seta as informações do DescontoItemB
    private PedidoDescontoItemB getSettledPedidoDescontoItemB(ArrayList<HashMap<String, String>> list, int index)throws Exception{
        PedidoDescontoItemB desconto = new PedidoDescontoItemB();

        desconto.setId(Integer.parseInt(list.get(index).get("_id")));
        desconto.setFk_pedido_desconto(getInt(list, index, "fk_pedido_desconto"));
        desconto.setFk_produto(getInt(list, index, "fk_produto"));
        desconto.setCodigo_barra(list.get(index).get("codigo_barra"));
        desconto.setDescricao(list.get(index).get("descricao"));
        desconto.setTipo(Tipos.PedidoDescontoItemTipo.values()[getInt(list, index, "tipo")]);

        return desconto;
    }

    //Carrega o desconto global
    private void carregarDescontoGlobal(PedidoDescontoVendaDB.IProgress progress) {
        //Cria objeto de consulta
        PedidoDescontoConsultaDB descontoConsultaDB = new PedidoDescontoConsultaDB();
        Cursor cursor;
        ArrayList<HashMap<String, String>> list;

        //Pega os descontos globais
        mBd.StartTransaction();
        try {
            descontoConsultaDB.setGeneroDesconto(PedidoDescontoConsultaDB.PedidoDescontoGenero.GLOBAL);
            cursor = descontoConsultaDB.Consulta();
            list = descontoConsultaDB.getArrayList(getFieldList());
            if (cursor != null)
                cursor.close();
            mBd.CommitTransaction();
        }
        catch (Exception e) {
            mBd.RollbackTransaction();
            throw new RuntimeException(e);
        }

        //Adiciona información do desconto global
        if (list != null)
            try {
                for (int i = 0; i < list.size(); i++) {
                    callOnProgressUpdate(i, list.size(), progress);
                    addDescontoGlobal(getSettledPedidoDescontoB(list, i));
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Same query, transaction and conversion pattern as the global step, filtered by the PRODUTO
     * kind into the product list.
     */
    private void carregarDescontosProduto(PedidoDescontoVendaDB.IProgress progress) {
        //Cria objeto de consulta
        PedidoDescontoConsultaDB descontoConsultaDB = new PedidoDescontoConsultaDB();
        Cursor cursor;
        ArrayList<HashMap<String, String>> list;

        //Pega os descontos por produto
        mBd.StartTransaction();
        try {
            descontoConsultaDB.setGeneroDesconto(PedidoDescontoConsultaDB.PedidoDescontoGenero.PRODUTO);
            cursor = descontoConsultaDB.Consulta();
            list = descontoConsultaDB.getArrayList(getFieldList());
            if (cursor != null)
                cursor.close();
            mBd.CommitTransaction();
        }
        catch (Exception e) {
            mBd.RollbackTransaction();
            throw new RuntimeException(e);
        }

        //Adiciona desconto por produto a lista
        if (list != null)
            try {
                for (int i = 0; i < list.size(); i++) {
                    callOnProgressUpdate(i, list.size(), progress);
                    addDescontoProdutoB(getSettledPedidoDescontoB(list, i));
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * First loads the multi-product rules themselves, then runs one item query per loaded rule,
     * each in its own transaction.
     */
    private void carregarDescontosMultiProduto(PedidoDescontoVendaDB.IProgress progress){
        //Cria objeto de consulta
        PedidoDescontoConsultaDB descontoConsultaDB = new PedidoDescontoConsultaDB();
        Cursor cursor;
        ArrayList<HashMap<String, String>> list;

        //Pega os descontos multiproduto
        mBd.StartTransaction();
        try {
            descontoConsultaDB.setGeneroDesconto(PedidoDescontoConsultaDB.PedidoDescontoGenero.MULTIPRODUTO);
            cursor = descontoConsultaDB.Consulta();
            list = descontoConsultaDB.getArrayList(getFieldList());
            if (cursor != null)
                cursor.close();
            mBd.CommitTransaction();
        }
        catch (Exception e) {
            mBd.RollbackTransaction();
            throw new RuntimeException(e);
        }

        if (list != null)
            try {
                for (int i = 0; i < list.size(); i++) {
                    callOnProgressUpdate(i, list.size(), progress);
                    addDescontoMultiProdutoB(getSettledPedidoDescontoB(list, i));
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }

        //Adiciona os produtos de cada desconto multiproduto a lista
        if (mListaPedidoDescontoMultiProdutoB.size() != 0) {
            for (PedidoDescontoB descontoB : mListaPedidoDescontoMultiProdutoB) {
                PedidoDescontoItemConsultaDB itemConsultaDB = new PedidoDescontoItemConsultaDB();
                mBd.StartTransaction();
                try {
                    itemConsultaDB.setFk_pedido_desconto(descontoB.getId());
                    cursor = itemConsultaDB.Consulta();
                    list = itemConsultaDB.getArrayList(getFieldListItem());
                    if (cursor != null)
                        cursor.close();
                    mBd.CommitTransaction();
                }
                catch (Exception e) {
                    mBd.RollbackTransaction();
                    throw new RuntimeException(e);
                }

                if (list != null)
                    try {
                        for (int i = 0; i < list.size(); i++) {
                            // The progress count restarts for every rule's items. A rule with 3
                            // items shows 0, 1 and 2 of 3.
                            callOnProgressUpdate(i, list.size(), progress);
                            addDescontoItemMultiProdutoB(getSettledPedidoDescontoItemB(list, i));
                        }
                    }
                    catch (Exception e) {
                        throw new RuntimeException(e);
                    }
            }
        }
    }

    //Pega o inteiro em uma posicao
    private int getInt(ArrayList<HashMap<String, String>> list, int index, String field){
        if(list.get(index).get(field) != null && !list.get(index).get(field).isEmpty())
            return Integer.parseInt(list.get(index).get(field));
        return 0;
    }

    //Pega o float em uma posicao
    private Float getFloat(ArrayList<HashMap<String, String>> list, int index, String field){
        if(list.get(index).get(field) != null && !list.get(index).get(field).isEmpty())
            return Float.parseFloat(list.get(index).get(field));
        return Float.valueOf(0);
    }

    //Converte "S" em verdadeiro
    private Boolean getBool(String info){
        return info.equals("S");
    }

    //Carrega desconto global por variedade
    private void carregarDescontosGlobalVariedade(PedidoDescontoVendaDB.IProgress progress) {
        //Cria objeto de consulta
        PedidoDescontoConsultaDB descontoConsultaDB = new PedidoDescontoConsultaDB();
        Cursor cursor;
        ArrayList<HashMap<String, String>> list;

        //Pega a lista
        mBd.StartTransaction();
        try {
            descontoConsultaDB.setGeneroDesconto(PedidoDescontoConsultaDB.PedidoDescontoGenero.GLOBAL_VARIEDADE);
            cursor = descontoConsultaDB.Consulta();
            list = descontoConsultaDB.getArrayList(getFieldList());
            if (cursor != null)
                cursor.close();
            mBd.CommitTransaction();
        } catch (Exception e) {
            mBd.RollbackTransaction();
            throw new RuntimeException(e);
        }

        if (list != null)
            try {
                for (int i = 0; i < list.size(); i++) {
                    callOnProgressUpdate(i, list.size(), progress);
                    addDescontoGlobalVariedade(getSettledPedidoDescontoB(list, i));
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * A null progress is allowed, so carregarDescontos can be called without any dialog feedback.
     */
    private void callOnProgressUpdate(int pIndex, int pCount, PedidoDescontoVendaDB.IProgress progress){
        if (progress != null)
            progress.OnProgressUpdate(pIndex, pCount);
    }

    //Adiciona desconto global na lista de descontos globais
    private void addDescontoGlobal(PedidoDescontoB model){
        mListaPedidoDescontoGlobal.add(model);
    }

    //Adiciona desconto global variedade na lista de desconto de variedade
    private void addDescontoGlobalVariedade(PedidoDescontoB model){
        mListaPedidoDescontoGlobalVariedade.add(model);
    }

    //Adiciona os descontos por produtos na lista
    private void addDescontoProdutoB(PedidoDescontoB model){
        mListaPedidoDescontoProdutoB.add(model);
    }

    //Adiciona o desconto multiproduto na lista de descontos multiproduto
    private void addDescontoMultiProdutoB(PedidoDescontoB model){
        mListaPedidoDescontoMultiProdutoB.add(model);
    }

    //Adiciona os itens do desconto multiproduto na lista
    private void addDescontoItemMultiProdutoB(PedidoDescontoItemB model){
        mListaPedidoDescontoItemMultiProdutoB.add(model);
    }

    //Listener para devolver as informações dessa classe
    public interface IDescontoLoaderProgress{
        void OnSucess(ArrayList<PedidoDescontoB> listaPedidoDescontoGlobal,
                      ArrayList<PedidoDescontoB> listaPedidoDescontoGlobalVariedade,
                      ArrayList<PedidoDescontoB> listaPedidoDescontoProdutoB,
                      ArrayList<PedidoDescontoB> listaDescontoMultLoteProdutoB,
                      ArrayList<PedidoDescontoItemB> listaPedidoDescontoItemMultiProdutoB);
        void OnError(Exception pException);
    }
}
