/*
 * Gathers the _id values of change table rows that belong to a chosen set of records, for the
 * ENVIAR operation that the constructor sets. Each busca method runs one or more queries through
 * the shared BaseDados instance and appends the matching ids to Registros in the order the queries
 * run. BuscaPedidosRecalculo collects pedido ids in RegistrosRecalculo instead. Both lists grow
 * across calls and keep duplicates, and they are emptied only by clearRegistros and
 * clearRegistrosRecalculo. Resultado holds the ReplicadorLogEnvio list passed in through
 * setResultado.
 */
package melbeTec.replicador.controle;

import android.database.Cursor;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.replicador.br.controle.ReplicadorLogEnvio;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

/**
 * Classe utilizada na Replicação de Envio de Registros.
 */
@SuppressWarnings("ConstantConditions")
public class ControleReplicacaoEnvioRegistro extends ControleReplicacao {
    //
    //  Membros
    //
    protected ArrayList<Integer> Registros;
    /**
     * Holds pedido ids, not change row ids; BuscaPedidosRecalculo fills it by checking the pedido
     * table, without reading the change table.
     */
    protected ArrayList<Integer> RegistrosRecalculo;
    //  Provider Resultado
    protected ArrayList<ReplicadorLogEnvio> Resultado;
    //
    //  Informações
    //
    protected BaseDados Bd;

    public ControleReplicacaoEnvioRegistro() {
        super();
        Registros = new ArrayList<Integer>();
        RegistrosRecalculo = new ArrayList<Integer>();
        Resultado = null;
        //
        //  Informações
        //
        setMensagem(R.string.enviando_registros);
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.ENVIAR);
        //
        //  Banco de Dados
        //
        try {
            // If getInstance throws, the error is logged and Bd is left null; the query methods
            // below call Bd without a null check, so they depend on this call having succeeded.
            Bd = BaseDados.getInstance();
        } catch (final Exception e) {
            Bd = null;
            Log.e("[CtlRplEnvioRegistro]", "[BD]", e);
        }
    }

    //
    //  ====================[  Properties  ]==============================================================================
    //
    public ArrayList<Integer> getRegistros() {
        // Returns the live list, not a copy, so changes made by the caller act on the ids this
        // object holds.
        return this.Registros;
    }

    public void BuscaPedidosRecalculo(final Integer pedidoID) {
        // Negative ids return before the database is touched, and other ids are added only if a
        // pedido row with that id exists. For example, 42 is added when pedido 42 exists, and -1
        // is ignored. A null pedidoID fails on unboxing in the comparison, and adding the same id
        // twice stores it twice.
        if (pedidoID < 0 || !Bd.isExists("pedido", pedidoID)) {
            return;
        }
        this.RegistrosRecalculo.add(pedidoID);
    }

    public void buscaEvento(final int eventoID) {
        Cursor c;
        // Selects the change rows for the agenda record whose key is eventoID, lowest _id first;
        // the finally block closes the cursor even if reading a column throws.
        c = Bd.select("select _id from change where (table_name = ?) and (pk_value = ?) order by _id", new String[]{"agenda", String.valueOf(eventoID)});
        if (c != null) {
            try {
                do {
                    Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
                } while (c.moveToNext());
            } finally {
                c.close();
            }
        }
    }

    public ArrayList<Integer> getRegistrosRecalculo() {
        return this.RegistrosRecalculo;
    }

    public ArrayList<ReplicadorLogEnvio> getResultado() {
        return this.Resultado;
    }

    public void setResultado(final ArrayList<ReplicadorLogEnvio> value) {
        this.Resultado = value;
    }

    /**
     * Appends change ids for one pedido in a fixed sequence: the item agrupamentos, agenda,
     * pre_caixa_item, the pedido row, then each pedido item followed by its guarnicoes. Within
     * each query, rows come in _id order.
     */
    public void BuscaPedidos(final Integer pedidoID) {
        //
        //  PEDIDO_ITEM_AGRUPAMENTO
        //
        Cursor c1;
        // Lists each distinct agrupamento id used by the pedido's items, so an agrupamento shared
        // by several items is looked up only once.
        Cursor c2 = Bd.select("select distinct fk_pedido_item_agrupamento  from pedido_item where (fk_pedido = ?)", new String[]{String.valueOf(pedidoID)});

        if (c2 != null && c2.moveToFirst()) {
            do {
                // Selection arguments are Strings, so the agrupamento id read with getInt is
                // turned back into text for the lookup.
                c1 = Bd.select("select _id from change where (table_name = ?) and (pk_value = ? ) order by _id",
                        new String[]{"pedido_item_agrupamento", String.valueOf(c2.getInt(c2.getColumnIndexOrThrow("fk_pedido_item_agrupamento")))});
                if (c1 != null && c1.moveToFirst()) {

                    do {
                        Registros.add(c1.getInt(c1.getColumnIndexOrThrow("_id")));
                    } while (c1.moveToNext());
                    if (c1 != null) {
                        c1.close();
                    }
                }
            } while (c2.moveToNext());
            if (c2 != null) {
                c2.close();
            }
        }
        //
        //  AGENDA
        //
        c1 = Bd.select("select _id, pk_value from change where (table_name = ?) and (pk_master_value = ?) order by _id", new String[]{"agenda", String.valueOf(pedidoID)});
        //
        if (c1 != null && c1.moveToFirst()) {
            do {
                Registros.add(c1.getInt(c1.getColumnIndexOrThrow("_id")));
            } while (c1.moveToNext());
            c1.close();
        }
        //
        //  PRE_CAIXA_ITEM
        //
        c1 = Bd.select("select _id, pk_value from change where (table_name = ?) and (pk_master_value = ? ) order by _id", new String[]{"pre_caixa_item", String.valueOf(pedidoID)});
        if (c1 != null && c1.moveToFirst()) {
            do {
                Registros.add(c1.getInt(c1.getColumnIndexOrThrow("_id")));
            } while (c1.moveToNext());
            if (c1 != null) {
                c1.close();
            }
        }
        //
        //  PEDIDO
        //
        c1 = Bd.select("select _id from change where  (table_name = ?) and (pk_value = ? ) order by _id", new String[]{"pedido", String.valueOf(pedidoID)});
        // The pedido row is matched by its own pk_value, while the agenda, pre_caixa_item and
        // pedido_item changes are matched by pk_master_value, the pedido that owns them.
        if (c1 != null && c1.moveToFirst()) {
            do {
                Registros.add(c1.getInt(c1.getColumnIndexOrThrow("_id")));
            } while (c1.moveToNext());
            if (c1 != null) {
                c1.close();
            }
        }
        //
        //  PEDIDO_ITEM
        //  PEDIDO_ITEM_GUARNICAO
        //
        c2 = Bd.select("select _id, pk_value from change where (table_name = ?) and (pk_master_value = ? ) order by _id", new String[]{"pedido_item", String.valueOf(pedidoID)});
        if (c2 != null && c2.moveToFirst()) {
            do {
                // Each pedido_item change is added just before the guarnicao changes whose
                // pk_master_value equals that item's pk_value. For items 10 and 11, the order is
                // item 10, its guarnicoes, then item 11 and its guarnicoes.
                Registros.add(c2.getInt(c2.getColumnIndexOrThrow("_id")));
                //
                c1 = Bd.select("select _id from change where (table_name = ?) and (pk_master_value = ? ) order by _id", new String[]{"pedido_item_guarnicao", c2.getString(c2.getColumnIndexOrThrow("pk_value"))});
                if (c1 != null && c1.moveToFirst()) {
                    do {
                        Registros.add(c1.getInt(c1.getColumnIndexOrThrow("_id")));
                    } while (c1.moveToNext());
                    if (c1 != null) {
                        c1.close();
                    }
                }
                //
            } while (c2.moveToNext());
            if (c2 != null) {
                c2.close();
            }
        }
    }

    public void buscaTerminal(int terminalId)
            throws Exception {
        //  TERMINAL
        final Cursor c = Bd.select("select _id from change where (table_name = ?) and (pk_value = ?) order by _id", new String[]{"terminal", String.valueOf(terminalId)});
        // A terminal with no change row raises ExceptionRes with the
        // terminal_nao_encontrado_para_envio message. When rows exist, only the first one, with
        // the lowest _id, is added, while the other busca methods add every match.
        if (c == null || !c.moveToFirst()) {
            throw new ExceptionRes(R.string.terminal_nao_encontrado_para_envio);
        }
        Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
        c.close();
    }

    /**
     * Adds the change ids of every caixa row and then of every caixa_item row, with no key filter,
     * each group in _id order.
     */
    public void buscaCaixas() {
        //
        //  CAIXA
        //
        Cursor c = Bd.select("select _id from change where (table_name = ?) order by _id", new String[]{"caixa"});
        if (c != null && c.moveToFirst()) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());
            if (c != null) {
                c.close();
            }
        }
        //
        //  CAIXA_ITEM
        //
        c = Bd.select("select _id, pk_value from change where (table_name = ?) order by _id", new String[]{"caixa_item"});
        if (c != null && c.moveToFirst()) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());
            if (c != null) {
                c.close();
            }
        }
    }

    public void buscaCaixa(final Integer caixa) {
        // For one caixa, first adds its own change rows, matched by pk_value, and then the
        // caixa_item changes that name it as pk_master_value.
        Cursor c = Bd.select("select _id from change where (table_name = ?) and (pk_value = ?) order by _id", new String[]{"caixa", String.valueOf(caixa)});
        if (c != null && c.moveToFirst()) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());
            if (c != null) {
                c.close();
            }
        }
        //
        //  CAIXA_ITEM
        //
        c = Bd.select("select _id, pk_value from change where (table_name = ?) and (pk_master_value = ?) order by _id", new String[]{"caixa_item", String.valueOf(caixa)});
        if (c != null && c.moveToFirst()) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());
            if (c != null) {
                c.close();
            }
        }
    }

    public void buscaCaixaItem(Integer caixa)
            throws Exception {
        // Calls selectOrThrow where the other methods use select, and compares the argument with
        // the caixa_item row's own pk_value rather than with pk_master_value as buscaCaixa does.
        Cursor c = Bd.selectOrThrow("select _id from change where (table_name = ?) and (pk_value = ?) order by _id", new String[]{"caixa_item", String.valueOf(caixa)});
        if (c != null && c.moveToFirst()) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Busca os pedidos de separacao
     */
    public void BuscaPedidoSeparacao() {
        // Takes every pedido_separacao change row; this query has no order by clause, so, unlike
        // the _id-ordered queries elsewhere, it leaves row order unset.
        Cursor c = Bd.select("select _id from change where table_name = ?", new String[]{"pedido_separacao"});

        if(c != null) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());

            c.close();
        }
    }

    /**
     * Busca o Pedido_conferencia
     */
    public void BuscaPedidoConferencia() {
        // Adds all pedido_conferencia change ids first and then all pedido_conferencia_item ids;
        // neither query sorts its group.
        Cursor c = Bd.select("select _id from change where table_name = ?", new String[]{"pedido_conferencia"});

        if (c != null) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());

            c.close();
        }

        c = Bd.select("select _id from change where table_name = ?", new String[]{"pedido_conferencia_item"});

        if (c != null) {
            do {
                Registros.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            } while (c.moveToNext());

            c.close();
        }
    }

    //
    //  ====================[  Methods  ]=================================================================================
    //
    public void clearRegistros() {
        // Empties the list in place, so a list obtained earlier from getRegistros is emptied as
        // well.
        Registros.clear();
    }

    public void clearRegistrosRecalculo() {
        // Resets only the pedido ids gathered by BuscaPedidosRecalculo and leaves Registros
        // unchanged.
        RegistrosRecalculo.clear();
    }
}
