/*
 * Fetches a sales list and its items from a server in two chained queries, then hands both result
 * sets to a listener supplied by the caller. Two inner query classes, one for the list header and
 * one for its items, each pair a fixed SQL text from the LayoutQueryLista enum with a filter on
 * the list id. executeConsultaLista configures the header query and starts it on the UI thread.
 * The header query's success callback starts the item query, and only when that also succeeds does
 * the listener get both results. An error from either query goes to the listener's OnErro and ends
 * the chain.
 */
package melbeTec.bluetooth.layout;

import android.app.Activity;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.replicador.consulta.BaseConsultaServidor;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class LayoutListaDeVendasConsultaServidor
{
    /**
     * Receives the outcome of executeConsultaLista: OnSucesso gets the header rows and the item
     * rows, each row a map from column alias to value, and OnErro gets the message of whichever
     * query failed.
     */
    public interface ILayoutListaConsulta
    {
        void OnErro(String mensagem);
        void OnSucesso(ArrayList<HashMap<String, String>> cabecalho, ArrayList<HashMap<String, String>> produtos);
    }
    /**
     * Set only in the constructor and copied into both inner queries before each one runs.
     */
    private Integer mListaId;
    private Activity mActivity;
    private ILayoutListaConsulta mListener;
    /**
     * LISTA gets its totals from a derived table that sums item quantity, and quantity times
     * price, per list and price table. The LEFT JOIN keeps only the row for the list's own price
     * table. Example: items of quantity 2 at 10.00 and 3 at 5.00 give LISTA_TOTAL_QTDE 5 and
     * LISTA_TOTAL_PRODUTO 35.00. Items without a produto_preco row drop out of both sums through
     * the inner join, and a list with no priced items gets nulls in both columns.
     */
    public enum LayoutQueryLista {   LISTA ("SELECT " +
                                    " LST.ID                 LISTA_ID," +
                                    " LST.DESCRICAO          LISTA_DESCRICAO," +
                                    " LES.DESCRICAO          LISTA_SERIE," +
                                    " LST.ANO                LISTA_ANO," +
                                    " LST.OBSERVACAO         LISTA_OBS," +
                                    " lsi.TOTAL_QUANTIDADE   LISTA_TOTAL_QTDE," +
                                    " lsi.TOTAL_PRODUTO      LISTA_TOTAL_PRODUTO," +
                                    " LST.FK_TABELA_PRECO    TABELA_PRECO_ID," +
                                    " TP.DESCRICAO           TABELA_PRECO_DESCRICAO," +
                                    " LST.FK_EMPRESA         EMPRESA_ID," +
                                    " EMP.FANTASIA           EMPRESA_FANTASIA," +
                                    " LST.FK_CADASTRO_ESCOLA ESCOLA_ID," +
                                    " CDESC.DESCRICAO        ESCOLA_DESCRICAO" +
                                    " FROM PRODUTO_LISTA LST " +
                                    "  LEFT JOIN TABELA_PRECO    TP    ON (TP.ID     = LST.FK_TABELA_PRECO)" +
                                    " LEFT JOIN CADASTRO        EMP   ON (EMP.ID    = LST.FK_EMPRESA)" +
                                    " LEFT JOIN LISTA_ESCOLAR_SERIE LES ON (LES.ID = LST.FK_SERIE)" +
                                    " LEFT JOIN CADASTRO_ESCOLA CDESC ON (CDESC.ID  = LST.FK_CADASTRO_ESCOLA)" +
                                    " LEFT JOIN (select FK_PRODUTO_LISTA, pp.fk_tabela_preco, sum(li.Quantidade)TOTAL_QUANTIDADE, sum(li.Quantidade * pp.valor)TOTAL_PRODUTO from PRODUTO_LISTA_ITEM li " +
                                    "          inner join produto_preco pp on (pp.fk_produto = li.fk_produto) " +
                                    "          group by 1,2 )lsi on (lsi.fk_tabela_preco = LST.FK_TABELA_PRECO and lsi.FK_PRODUTO_LISTA = LST.ID) "),
                                    /**
                                     * Returns one row per list item, priced from the produto_preco
                                     * row of the list's own price table. PRODUTO_TOTAL is quantity
                                     * times unit price, PRODUTO_TOTAL_DESC is that amount times
                                     * PERCENTUAL_DESCONTO divided by 100, and
                                     * PRODUTO_TOTAL_LIQUIDO is the difference between the two.
                                     * Example: quantity 4 at 2.50 gives PRODUTO_TOTAL 10.0.
                                     * Because the price join is a LEFT JOIN, an item with no price
                                     * still appears, with null value and totals.
                                     */
                                    LISTA_ITENS (  "SELECT" +
                                            " LIT.FK_PRODUTO                                                   PRODUTO_ID," +
                                            "  PROD.DESCRICAO                                                   PRODUTO_DESCRICAO," +
                                            "  LIT.QUANTIDADE                                                   PRODUTO_QTDE," +
                                            " LIT.PERCENTUAL_DESCONTO                                          PRODUTO_DESCONTO," +
                                            "  PrCodBr.CODIGO_BARRA                                             PRODUTO_CODIGO_BARRA," +
                                            "  PP.VALOR                                                         PRODUTO_VALOR_UNITARIO," +
                                            "   (cast(LIT.QUANTIDADE * PP.VALOR as double precision))            PRODUTO_TOTAL," +
                                            "   ((LIT.QUANTIDADE * PP.VALOR)* (LIT.PERCENTUAL_DESCONTO / 100))   PRODUTO_TOTAL_DESC," +
                                            "  ((cast( LIT.QUANTIDADE * PP.VALOR as double precision)) -" +
                                                 "   ((LIT.QUANTIDADE * PP.VALOR)* (LIT.PERCENTUAL_DESCONTO / 100)))" +
                                              "  PRODUTO_TOTAL_LIQUIDO" +
                                " from PRODUTO_LISTA_ITEM LIT" +
                                " inner join PRODUTO_LISTA L ON (L.ID = LIT.FK_PRODUTO_LISTA)" +
                                " left  join PRODUTO PROD on ( LIT.FK_PRODUTO = PROD.ID)" +
                                " left  join PRODUTO_CODIGO_BARRA PrCodBr on (PrCodBr.ID = LIT.FK_PRODUTO_COD_BARRA)" +
                                " left  join PRODUTO_PRECO PP ON (PP.FK_PRODUTO = LIT.FK_PRODUTO AND PP.FK_TABELA_PRECO = L.FK_TABELA_PRECO)" ),
                                LAYOUT_ORDEM (""), ;
        /**
         * Returned unchanged by toString, which is how the query classes read the SQL through
         * getSQL.
         */
        String mSQL ;
        LayoutQueryLista (String query)
        {
            mSQL = query;
        }
        @Override
        public String toString()
        {
            return mSQL;
        }
    }
    /**
     * Header query, created once per outer object and reconfigured on every executeConsultaLista
     * call; its results are read later in the item query's success callback.
     */
    public LayoutCabecalhoLista mLayoutListaLista = new LayoutCabecalhoLista();
    /**
     * Each addCampo name matches a column alias of LayoutQueryLista.LISTA and pairs it with a
     * FormatTipo.
     */
    public class LayoutCabecalhoLista extends BaseConsultaServidor
    {
        /**
         * Shadows the outer mListaId. This is the value getFiltro reads; executeConsultaLista sets
         * it and limparFiltro clears it to null.
         */
        private TrackableField<Integer> mListaId = new TrackableField<>(null);

        public LayoutCabecalhoLista()
        {
            addCampo("LISTA_ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("LISTA_DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("LISTA_SERIE", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("LISTA_ANO", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("LISTA_OBS", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("LISTA_TOTAL_QTDE", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("LISTA_TOTAL_PRODUTO", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("TABELA_PRECO_ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("TABELA_PRECO_DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("EMPRESA_ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("EMPRESA_FANTASIA", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("ESCOLA_ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("ESCOLA_DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
            mConsulta.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CONSULTA_FORMATADA_JSON);
        }


        @Override
        protected String getFiltro()
        {
            // Restricts the header query to the single list whose LST.ID equals the current list
            // id.
            return BaseDadosUtil.SetFiltroInteger("LST.ID", "", getListaId(),BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        @Override
        protected String getGroupBy()
        {
            return null;
        }

        @Override
        protected String getHaving()
        {
            return null;
        }

        @Override
        protected String getOrdem()
        {
            return null;
        }

        @Override
        protected String getSQL()
        {
            return  LayoutQueryLista.LISTA.toString();
        }

        @Override
        public void limparFiltro()
        {
            setListaId(null);
        }

        public Integer getListaId()
        {
            return mListaId.get();
        }

        public void setListaId(Integer ListaId) {this.mListaId.set(ListaId);}


    }
    public LayoutProdutosLista mLayoutListaProdutos = new LayoutProdutosLista();
    /**
     * Each addCampo name matches a column alias of LayoutQueryLista.LISTA_ITENS and pairs it with
     * a FormatTipo.
     */
    public class LayoutProdutosLista extends BaseConsultaServidor
    {
        /**
         * Shadows the outer mListaId, and is independent of the header query's own copy.
         */
        private TrackableField<Integer> mListaId = new TrackableField<>(null);

        public LayoutProdutosLista()
        {
            addCampo("PRODUTO_ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
            addCampo("PRODUTO_DESCRICAO", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("PRODUTO_QTDE", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("PRODUTO_DESCONTO", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("PRODUTO_CODIGO_BARRA", ReplicadorBaseCmd.FormatTipo.STRING);
            addCampo("PRODUTO_VALOR_UNITARIO", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("PRODUTO_TOTAL", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("PRODUTO_TOTAL_DESC", ReplicadorBaseCmd.FormatTipo.FLOAT);
            addCampo("PRODUTO_TOTAL_LIQUIDO", ReplicadorBaseCmd.FormatTipo.FLOAT);
            mConsulta.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.CONSULTA_FORMATADA_JSON);
        }


        @Override
        protected String getFiltro()
        {
            // Filters on the item's list foreign key rather than on PRODUTO_LISTA.ID, so the rows
            // returned are the items of the same list the header query selected.
            return BaseDadosUtil.SetFiltroInteger("LIT.FK_PRODUTO_LISTA", "", getListaId(),BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        @Override
        protected String getGroupBy()
        {
            return null;
        }

        @Override
        protected String getHaving()
        {
            return null;
        }

        @Override
        protected String getOrdem()
        {
            return null;
        }

        @Override
        protected String getSQL()
        {
            return  LayoutQueryLista.LISTA_ITENS.toString();
        }

        @Override
        public void limparFiltro()
        {
            setListaId(null);
        }

        public Integer getListaId()
        {
            return mListaId.get();
        }

        public void setListaId(Integer ListaId) {this.mListaId.set(ListaId);}


    }
    /**
     * Only stores its arguments; no query runs until executeConsultaLista is called.
     */
    public LayoutListaDeVendasConsultaServidor(Integer listaId, Activity activity, ILayoutListaConsulta listener)
    {
        mListaId = listaId;
        mActivity = activity;
        mListener = listener;
    }
    public void executeConsultaLista()
    {
        // The id, activity and callback must be set before consultar so the query filters on this
        // list and reports back here.
        mLayoutListaLista.setListaId(mListaId);
        mLayoutListaLista.setActivity(mActivity);
        mLayoutListaLista.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
        {
            @Override
            public void OnSucesso()
            {
                // The item query starts only after the header query succeeded, so a header failure
                // never runs the item query.
                executeConsultaProdutosLista();
            }

            @Override
            public void OnErro(String mensagem)
            {
                mListener.OnErro(mensagem);
            }
        });

        // The header's consultar is posted to the UI thread. The item query is started directly
        // from the header's callback, on whatever thread that callback runs.
        mActivity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                mLayoutListaLista.consultar();
            }
        });
    }
    private void executeConsultaProdutosLista()
    {
        mLayoutListaProdutos.setListaId(mListaId);
        mLayoutListaProdutos.setActivity(mActivity);
        mLayoutListaProdutos.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizada()
        {
            @Override
            public void OnSucesso()
            {
                // Both result lists are read once both queries have finished; the header rows are
                // still held by mLayoutListaLista from the first step.
                mListener.OnSucesso(mLayoutListaLista.getResultado(), mLayoutListaProdutos.getResultado());
            }

            @Override
            public void OnErro(String mensagem)
            {
                mListener.OnErro(mensagem);
            }
        });
        mLayoutListaProdutos.consultar();

    }

}
