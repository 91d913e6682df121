/*
 * Runs the gift voucher check for an order: it loads the order and finds the items whose product
 * has a row in the local vale_presente table. It then asks the user for one code per unit through
 * a dialog, validates those codes against the server and passes the validated list to the
 * OnValePresente listener. The steps are chained through OnValePresenteStep callbacks rather than
 * return values, because the dialog and the server query answer asynchronously. The singleton
 * keeps the activity, order and listeners in fields between steps, so execute must run first, and
 * a second execute before the first ends replaces the first run's order and listeners.
 */
package melbeTec.valepresente;

import android.app.Activity;
import android.database.Cursor;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.geral.Tipos;
import futura.android.util.br.Formatadores;

import melbeTec.bd.pedido.PedidoDB;
import melbeTec.bd.pedido.dialog.ValePresenteCodigoDialog;
import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;
import melbeTec.replicador.consulta.PedidoValePresenteItensConsultaServidor;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ValePresente {
    private static ValePresente mInstance = null;
    /**
     * Static, so it is shared by every use of the class; execute sets it and it is reset to null
     * when the chain ends, on success and in most error paths.
     */
    private static Activity mActivity;
    /**
     * Order loaded by carregarPedido and read by validarValePresente.
     */
    private static Pedido mPedido;
    /**
     * Step chain built inside execute; validarValePresenteServidor and
     * consultarValePresenteItemServidor call it directly, so they work only after execute has set
     * it.
     */
    private OnValePresenteStep mListenerStep = null;
    private OnValePresente mListener = null;

    public static ValePresente getInstance() {
        if (mInstance == null) {
            mInstance = new ValePresente();
        }

        return mInstance;
    }



    public interface OnValePresenteCodigo {
        void onSetCodigo();
        void onCancel();
    }

    /**
     * Each callback moves the check to the next step and receives the data produced by the step
     * before it.
     */
    public interface OnValePresenteStep {
        void onStep2(ArrayList<HashMap<String, String>> pValePresenteIds);
        void onStep3(ArrayList<ValePresenteItemParcelable> pValePresenteCodigo);
        void onStep4(ArrayList<ValePresenteItemParcelable> pValePresenteCodigo);
    }

    /**
     * onSucesso receives null when the check is skipped, and otherwise a list that may be empty.
     */
    public interface OnValePresente {
        void onError(String error);
        void onSucesso(ArrayList<ValePresenteItemParcelable> valePresenteItem);
    }

    /**
     * For the server write-off type tested first, the check is skipped and onSucesso(null) is
     * called at once, before the listener is even stored. Otherwise it stores the listener and
     * activity, loads the order, builds the step chain and starts step 1, and an exception from
     * loading the order or from step 1 reaches onError.
     */
    public void execute(Activity pActivity, Integer pId, OnValePresente listener) {
        if (Parametros.getInstace().getTipoPedidoBaixa() == Tipos.PedidoBaixaTipo.FUTURA_SERVER) {
            listener.onSucesso(null);
            return;
        }
        try {
            mListener = listener;
            mActivity = pActivity;

            // Must come before validarValePresente, which reads mPedido.
            carregarPedido(pId);

            /*
                Etapa 1: Localizar os itens do pedido que são vale presente no banco local.
                Etapa 2: Solicitar ao usuário o código de cada vale presente.
                Etapa 3: Validar validade, status e valor dos códigos no servidor.
                Etapa 4: Retornar os vales presentes validados.
            */
            mListenerStep = new OnValePresenteStep() {

                @Override
                public void onStep2(ArrayList<HashMap<String, String>> pValePresenteIds) {//Produtos que são vale presente
                    try {
                        // Starts collecting codes with a fresh empty list that the dialog
                        // callbacks fill one unit at a time.
                        validarValePresenteServidor(pValePresenteIds, new ArrayList<ValePresenteItemParcelable>());
                    } catch (Exception e) {
                        mActivity = null;
                        if (mListener != null) {
                            mListener.onError(e.getMessage());
                        }
                    }
                }

                @Override
                public void onStep3( ArrayList<ValePresenteItemParcelable> pValePresenteCodigo) {
                    try {
                        // Receives one entry per unit of each voucher item.
                        consultarValePresenteItemServidor(pValePresenteCodigo);
                    } catch (Exception e) {
                        mActivity = null;
                        if (mListener != null) {
                            mListener.onError(e.getMessage());
                        }
                    }
                }

                @Override
                public void onStep4(ArrayList<ValePresenteItemParcelable> pValePresenteCodigo) {
                    try {
                        // Only forwards the validated list to the caller.
                        inserirValoresDosProdutos(pValePresenteCodigo);
                    } catch (Exception e) {
                        if (mListener != null) {
                            mListener.onError(e.getMessage());
                        }
                    }
                }
            };
            validarValePresente(mListenerStep);
        } catch (Exception e) {
            mActivity = null;
            if (mListener != null) {
                mListener.onError(e.getMessage());
            }
        }
    }

    /*
        Retornar os vales presentes validados ao listener.
     */
    private void inserirValoresDosProdutos(ArrayList<ValePresenteItemParcelable> pValePresenteCodigo) {
        // Clears the activity before reporting success; the listener gets the same list instance
        // that was built during step 2.
        mActivity = null;
        mListener.onSucesso(pValePresenteCodigo);
    }

    //Etapa 3
    /*
        Validar no servidor a validade, o status e o valor de cada código.
     */
    private void consultarValePresenteItemServidor(final ArrayList<ValePresenteItemParcelable> pValePresenteCodigo) {
        // One server query carries every collected code as a filter, so all codes are checked in a
        // single round trip.
        final PedidoValePresenteItensConsultaServidor consulta = new PedidoValePresenteItensConsultaServidor();
        consulta.setActivity(mActivity);

        for (ValePresenteItemParcelable valePresenteItemParcelable : pValePresenteCodigo) {
            consulta.addFiltro(valePresenteItemParcelable.getCodigo());
        }

        // The callback is registered before consultar is called, so it is in place when the query
        // finishes.
        consulta.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada() {
            public void OnSucesso() {
                try {
                    ArrayList<HashMap<String, String>> resultado = consulta.getResultado();

                    // Every result row is compared with every collected entry by CODIGO, and for a
                    // matching pair the checks run in the order expiry, status, value; the first
                    // failure throws and the catch below turns it into onError. Example: a row
                    // with STATUS "1" maps to VENDIDO and fails the status check even if it has
                    // not expired, and a row with VALOR "50,00" parses as 50.0 once the comma
                    // becomes a dot and must equal the entry's float price exactly.
                    for (int i = 0; i < resultado.size(); i++) {
                        for (ValePresenteItemParcelable valePresenteItemParcelable : pValePresenteCodigo) {
                            // Expiry uses the server row's DATA_VALIDADE, not the date entered in
                            // the dialog; the code fails once the current time is past it.
                            if (valePresenteItemParcelable.getCodigo().equals(resultado.get(i).get("CODIGO")) && new Date(System.currentTimeMillis()).getTime() > Date.parse(Formatadores.getInstance().formataDataSqliteStringToDate(resultado.get(i).get("DATA_VALIDADE")))) {
                                throw new ExceptionRes(R.string.codigo_x_ja_expirou, valePresenteItemParcelable.getCodigo());
                            } else if (valePresenteItemParcelable.getCodigo().equals(resultado.get(i).get("CODIGO")) && ValePresenteStatus.values()[Integer.valueOf(resultado.get(i).get("STATUS"))] != ValePresenteStatus.EM_ESTOQUE) {
                                throw new ExceptionRes(R.string.codigo_x_ja_foi_y, valePresenteItemParcelable.getCodigo(), ValePresenteStatus.values()[Integer.valueOf(resultado.get(i).get("STATUS"))].toString());
                            } else if (valePresenteItemParcelable.getCodigo().equals(resultado.get(i).get("CODIGO")) && valePresenteItemParcelable.getValor() != Float.valueOf(resultado.get(i).get("VALOR").replace(",", "."))) {
                                throw new ExceptionRes(R.string.valor_cupom_nao_corresponde_valor_venda);
                            }
                        }
                    }

                    // Second pass: any collected code that has no row in the result is rejected as
                    // not found.
                    for (ValePresenteItemParcelable valePresenteItemParcelable : pValePresenteCodigo) {
                        boolean encontrado = false;
                        for (HashMap<String, String> linha : resultado) {
                            if (valePresenteItemParcelable.getCodigo().equals(linha.get("CODIGO"))) {
                                encontrado = true;
                                break;
                            }
                        }
                        if (!encontrado) {
                            throw new ExceptionRes(R.string.vale_presente_nao_encontrado_codigo_x, valePresenteItemParcelable.getCodigo());
                        }
                    }

                    mListenerStep.onStep4(pValePresenteCodigo);

                } catch (Exception e) {
                    mActivity = null;
                    if (mListener != null) {
                        mListener.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void OnErro(String error) {
                // On query failure the server message goes straight to the caller.
                mActivity = null;
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        });

        // With no codes there is nothing to query, so step 4 runs directly and the caller gets an
        // empty list.
        if (pValePresenteCodigo.size() != 0) {
            consulta.consultar();
        } else{
            mListenerStep.onStep4(pValePresenteCodigo);
        }

    }

    /**
     * Reads the order with id pId into a fresh Pedido kept in the static mPedido; a failure
     * propagates to the catch in execute.
     */
    private void carregarPedido(Integer pId) throws Exception {
        mPedido = new Pedido();
        PedidoDB.getInstance().getPedido(pId, mPedido);
    }
    //Etapa 1
    /*
        Entre o PedidoItem e retorne o VALE_PRESENTE_ID.
     */
    public void validarValePresente(OnValePresenteStep pListener) {
        // Builds one map per voucher item, with every value stored as a string.
        ArrayList<HashMap<String, String>> valePresenteIds = new ArrayList();

        for (PedidoItem pedidoItem : mPedido.getPedidoItens()) {
            Integer valePresenteId = null;

            try {
                // A product counts as a voucher when it has a row in the local vale_presente
                // table; all other items are skipped.
                valePresenteId = ValePresenteUtils.getValePresenteId(pedidoItem.getProdutoInteger());

                if(valePresenteId != null){
                    HashMap<String, String> hashValePresente = new HashMap<>();
                    hashValePresente.put("PRECO", pedidoItem.getUnitValor().toString());
                    hashValePresente.put("VALE_PRESENTE_ID", String.valueOf(valePresenteId));
                    hashValePresente.put("PRODUTO_ID", String.valueOf(pedidoItem.getProdutoInteger()));
                    hashValePresente.put("PRODUTO_DESCRICAO", pedidoItem.getProdutoDescricao());
                    hashValePresente.put("PEDIDO_ITEM_ID", pedidoItem.getId().toString());
                    // PEDIDO_ITEM_QUANTIDADE keeps the original quantity, while QUANTIDADE is
                    // counted down by step 2.
                    hashValePresente.put("PEDIDO_ITEM_QUANTIDADE", String.valueOf(pedidoItem.getQuantidade()));
                    hashValePresente.put("QUANTIDADE", pedidoItem.getQuantidade().toString());
                    valePresenteIds.add(hashValePresente);
                }

            } catch (Exception e) {
                // A lookup failure stops the scan and reports onError, and step 2 is never
                // reached.
                mActivity = null;
                if (mListener != null) {
                    mListener.onError(e.getMessage());
                }
                return;
            }

        }
        // Called even with an empty list, which passes through the later steps to onSucesso with
        // no entries.
        pListener.onStep2(valePresenteIds);
    }

    //Etapa 2
    /*
        Coletar códigos de ativação dos vale presentes.
     */
    public void validarValePresenteServidor( final ArrayList<HashMap<String, String>> pValePresenteIds, final ArrayList<ValePresenteItemParcelable> pValePresenteCodigoTmp) {

        // Recursion ends when every unit of every item has a code; the collected list then goes to
        // step 3.
        if(pValePresenteIds.size() == 0){
            mListenerStep.onStep3(pValePresenteCodigoTmp);
            return;
        }

        // The loop body runs once: it takes the last entry, shows one dialog and breaks, and the
        // dialog callback calls this method again for the next unit. Example: entries A with
        // QUANTIDADE "2" and B with "1" give dialogs for B, then A, then A, which produces three
        // entries before step 3.
        for (int i = pValePresenteIds.size() - 1; i >= 0; i--) {
            try {
                final int finalI = i;
                ValePresenteCodigoDialog.show(mActivity, Integer.valueOf(pValePresenteIds.get(finalI).get("PRODUTO_ID")), pValePresenteIds.get(finalI).get("PRODUTO_DESCRICAO"), new ValePresenteCodigoDialog.ProdutoCodigoValePresenteListener() {
                    @Override
                    public void onSetCodigo(String pCodigo, Date pValidade) {

                        ValePresenteItemParcelable valePresenteItemParcelable = new ValePresenteItemParcelable();
                        valePresenteItemParcelable.setCodigo(pCodigo);
                        valePresenteItemParcelable.setDataValidade(pValidade);
                        // Voucher id, product, price and order item are copied from the map at the
                        // index captured in finalI.
                        valePresenteItemParcelable.setValePresenteId(Integer.valueOf(pValePresenteIds.get(finalI).get("VALE_PRESENTE_ID")));
                        valePresenteItemParcelable.setProdutoId(Integer.valueOf(pValePresenteIds.get(finalI).get("PRODUTO_ID")));
                        valePresenteItemParcelable.setValor(Float.valueOf(pValePresenteIds.get(finalI).get("PRECO")));
                        valePresenteItemParcelable.setPedidoItemId(Integer.valueOf(pValePresenteIds.get(finalI).get("PEDIDO_ITEM_ID")));
                        pValePresenteCodigoTmp.add(valePresenteItemParcelable);

                        // Uma unidade restante: remove o item; senão decrementa a quantidade
                        if (Float.valueOf(pValePresenteIds.get(finalI).get("QUANTIDADE")) == 1) {
                            pValePresenteIds.remove(finalI);
                        } else {
                            // The quantity is rewritten as a float string, so "3" becomes "2.0",
                            // which Float.valueOf still reads on the next pass.
                            String quantidade = String.valueOf(Float.valueOf(pValePresenteIds.get(finalI).get("QUANTIDADE")) - 1);
                            pValePresenteIds.get(finalI).remove("QUANTIDADE");
                            pValePresenteIds.get(finalI).put("QUANTIDADE", quantidade);
                        }
                        // Re-enters with the same lists for the next unit or, when none is left,
                        // for step 3.
                        validarValePresenteServidor(pValePresenteIds, pValePresenteCodigoTmp);
                    }
                });
            } catch (Exception e) {
                // A failure to show the dialog reports onError, and the break below still ends the
                // loop, so no further dialog opens.
                mActivity = null;
                mListener.onError(e.getMessage());
            }
            break;
        }
    }

    public void validarValePresentePagamento(){
    }

    /**
     * Lookups in the local database by product id.
     */
    public static class ValePresenteUtils {

        /**
         * Returns the _id of the first vale_presente row for the product, or null when there is
         * none; the cursor is closed in both cases.
         */
        public static Integer getValePresenteId(Integer pProdutoId) throws Exception {
            Integer valePresenteId = null;

            Cursor cursor = BaseDados.getInstance().select("select _id from vale_presente where fk_produto = ? ", new String[]{String.valueOf(pProdutoId)});
            if (cursor != null && cursor.moveToFirst()) {
                valePresenteId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
            if (cursor != null) {
                cursor.close();
            }

            return valePresenteId;
        }

        /**
         * Returns the valor of the first tabela_preco row for the product, or null when there is
         * none; the query filters by product alone.
         */
        public static Float getValorProduto(Integer pProdutoId, Integer pTabelaPrecoId) throws Exception {
            Float valorPreco = null;

            Cursor cursor = BaseDados.getInstance().select("select valor from tabela_preco where fk_produto = ? ", new String[]{String.valueOf(pProdutoId)});
            if (cursor != null && cursor.moveToFirst()) {
                valorPreco = cursor.getFloat(cursor.getColumnIndex("valor"));
            }
            if (cursor != null) {
                cursor.close();
            }

            return valorPreco;
        }
    }

    /**
     * Server STATUS values are read as ordinals, so "0", "1" and "2" map to these constants in
     * order; reordering or inserting constants changes that mapping in ValePresente and
     * ValePresentePagamento.
     */
    public enum ValePresenteStatus {
        EM_ESTOQUE (R.string.em_estoque),
        VENDIDO (R.string.vendido),
        UTILIZADO (R.string.utilizado);

        private int mText;

        ValePresenteStatus(int text) {
            this.mText = text;
        }

        @Override
        public String toString() {
            // Resolves the string resource through the application context on each call; the
            // already-used error messages show this text.
            return ApplicationContext.get().getString(mText);
        }

    }
}
