/*
 * Pulls data from a remote server through RestMethods into the local database bd, in one of two
 * modes chosen on each pass of the Execute loop. Total replication copies every table in
 * TabelasAReceber in list order, page by page by ID. It records its progress in the
 * controle_replicacao row whose origem is "TT". Incremental replication applies change_tablet
 * entries newer than the per-origem checkpoint inc_ultimo, and each change commits in the same
 * transaction as its checkpoint. IsReplicacaoTotal loads the shared ReplicacaoTotal* fields that
 * ReplicacaoTotal and ReplicadorTotalItem then read and advance, and the incremental methods set
 * Finalizada so Execute knows when to sleep.
 */
package futura.android.replicador.br.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.br.R;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.FuncoesUteis;

import java.util.Arrays;

public class ReplicadorReceber extends ReplicadorBaseCmd {

    //replicacao total
    protected Integer ReplicacaoTotalID;
    /**
     * Table being copied by total replication, or the FINALIZADA marker once every table is done;
     * together with ReplicacaoTotalID (the _id of the TT row, null until that row exists) it is
     * loaded by IsReplicacaoTotal at the start of each cycle.
     */
    protected String ReplicacaoTotalTableName;
    /**
     * Highest _id already copied from the current table; GetProximosRegistros resumes after it, so
     * 0 starts a table from the beginning.
     */
    protected Integer ReplicacaoTotalUltimoID;
    /**
     * Mode chosen by Execute on each cycle from the result of IsReplicacaoTotal.
     */
    protected Boolean ReplicacaoTotal = false;
    /**
     * Set true only by the incremental methods when the server returns no changes; Execute reads
     * it to decide whether to sleep, then resets it.
     */
    protected Boolean Finalizada = false;


    // marcador gravado em tt_table_name quando a replicação total termina
    public static String getReplicacaoTotalFinaliza(){
        return "FINALIZADA";
    }

    private Context getContext(){
        return ApplicationContext.get();
    }
    public ReplicadorReceber(Handler handle) {
        super(handle);
    }

    /**
     * Upserts a controle_replicacao row inside its own transaction. With isTT the TT row is
     * addressed by ReplicacaoTotalID, and when that is null a new _id of max+1 is inserted and
     * kept in the field so later calls update it. Otherwise the row is found by origem (or
     * origem_imagem when imagem is true), then updated by its _id or inserted with max+1. The
     * imagem flag only matters in the non-TT branch. Any error code or zero affected rows throws
     * after a rollback.
     */
    protected void UpDateOrInsertReplicacadoControle(ContentValues values, Boolean isTT, Boolean imagem) throws Exception {
        long retorno;
        try {
            bd.StartTransaction();

            if (isTT) {
                if (ReplicacaoTotalID != null) {
                    retorno = bd.update("controle_replicacao", values, "_id=?", new String[]{String.valueOf(ReplicacaoTotalID)});
                } else {
                    // getMax returning null is treated as a database failure; for example, if the
                    // highest _id is 4 the new TT row gets 5.
                    ReplicacaoTotalID = bd.getMax("controle_replicacao");
                    if (ReplicacaoTotalID == null) {
                        throw new Exception(getContext().getString(R.string.erro_inserir_atualizar) + " CONTROLE_REPLICACAO: " + bd.getUltimoErro().Menssage);
                    }
                    ReplicacaoTotalID = ReplicacaoTotalID + 1;
                    values.put("_id", ReplicacaoTotalID);
                    retorno = bd.insert("controle_replicacao", values);
                }

                // Both branches leave ReplicacaoTotalID set, so a zero result from update or
                // insert fails just like the error constant does.
                if (((int) retorno == MobileApp.getInstance().getBaseDadosConstante().getErroComando()) || ((ReplicacaoTotalID != null) && (retorno == 0))) {
                    throw new Exception(getContext().getString(R.string.erro_inserir_atualizar) + " CONTROLE_REPLICACAO: " + bd.getUltimoErro().Menssage);
                }
            } else {
                String where = values.getAsString("origem");
                String campo = "origem";

                // Image progress is stored in a row keyed by origem_imagem instead of origem, so
                // it keeps its own inc_ultimo apart from the ordinary row of the same origin.
                if (imagem) {
                    campo = "origem_imagem";
                    values.remove("origem");
                    values.put(campo, where);
                }
                Cursor localCursor = bd.select("controle_replicacao", new String[]{"_id"},
                                      campo + " = ?", new String[]{where}, null, null, null);
                try {
                if (!localCursor.moveToFirst()) {
                    Integer mId = bd.getMax("controle_replicacao");
                    if(mId == null) {
                        throw new Exception(getContext().getString(R.string.erro_inserir_atualizar) + " CONTROLE_REPLICACAO: " + bd.getUltimoErro().Menssage);
                    }
                    values.put("_id", mId+1);
                    retorno = bd.insert("controle_replicacao", values);
                }else {
                    // Updates the first row that matches the origin column.
                    retorno = bd.update("controle_replicacao", values, "(_id = ?)", new String[]{localCursor.getString(localCursor.getColumnIndexOrThrow("_id"))});
                }

                } finally {
                    localCursor.close();
                }

                if (((int) retorno == MobileApp.getInstance().getBaseDadosConstante().getErroComando()) || (retorno == 0)) {
                    throw new Exception(getContext().getString(R.string.erro_inserir_atualizar) + " CONTROLE_REPLICACAO: " + bd.getUltimoErro().Menssage);
                }
            }
            bd.CommitTransaction();
        } catch (Exception e) {
            // The rollback covers every step since StartTransaction, and rethrowing lets the
            // caller undo its own work as well.
            bd.RollbackTransaction();
            throw e;
        }

    }
    //Tabela CONTROLE_REPLICACAO
    protected boolean IsReplicacaoTotal() throws Exception {

        // Returns true when this cycle must run total replication and loads the TT fields for it.
        // If there is no TT row, total starts at the first table with ID 0 and the origin rows are
        // seeded. An unfinished TT row is loaded as it is. A finished one leads to a check of each
        // origin checkpoint; a failure wipes the table and restarts total, and otherwise the
        // method returns false.
        Cursor localCursor = bd.select("controle_replicacao", new String[]{"_id", "tt_table_name", "tt_id"},
                                       "origem = ?", new String[]{"TT"}, null, null, null);
        //Se O registro TT existe locaCursor (true) , se nao existe cria e retorna true
        if (localCursor.moveToFirst()) {
            //Se o campo TT = getReplicacaoTotalFinaliza não tem mais Replicacão Total, retorna False para replicação incremental
            if (localCursor.getString(localCursor.getColumnIndex("tt_table_name")).equals(getReplicacaoTotalFinaliza())) {
                Boolean hasFalha = false;
                localCursor.close();
                localCursor = bd.select("controle_replicacao",
                                        new String[]{"_id", "origem", "inc_ultimo"},
                                        "origem <> ?",
                                        new String[]{"TT"}, null, null, null);

                try {
                if (localCursor.moveToFirst()) {
                    do {
                        // A checkpoint id that ReceberResgistroExiste does not report in
                        // change_tablet leads to a server query for any lower id of the same
                        // base_origem; an empty answer means the checkpoint cannot be placed in
                        // the server history.
                        if (!ReceberResgistroExiste("change_tablet", "id", String.valueOf(localCursor.getInt(localCursor.getColumnIndex("inc_ultimo"))))) {
                            // The origin is escaped with escapeLiteral before it goes into the
                            // quoted literal, while inc_ultimo is an integer read from the cursor.
                            DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns ret  =  RestMethods.GetRegistros("select first 1 id from change_tablet where base_origem ='" + escapeLiteral(localCursor.getString(localCursor.getColumnIndexOrThrow("origem")))+"'" +
                                    " and id<" + String.valueOf(localCursor.getInt(localCursor.getColumnIndex("inc_ultimo"))));
                            if (!ret.returnValue) {
                                throw new Exception(getContext().getString(R.string.erro_consulta_registros) +  ret.pErros);
                            }

                            // Stops at the first origin that fails the check; the finally block
                            // still closes the cursor.
                            if(ret.pResult.size()==0){
                                hasFalha = true;
                                break;
                            }
                        }

                    } while (localCursor.moveToNext());
                }
                } finally {
                    localCursor.close();
                }


                if (hasFalha) {
                    // Deleting every row also removes the TT row, so ReplicacaoTotalID is cleared
                    // and the next upsert creates a new TT row; the restart seeds origins again
                    // and reports the problem both as ERRO and as NOTIFICACAO.
                    bd.delete("controle_replicacao", null, null);
                    ReplicacaoTotalID = null;
                    ReplicacaoTotalTableName = MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber()[0];
                    ReplicacaoTotalUltimoID = 0;
                    AtualizarTabelasReplicacao();
                    SetErro(0, R.string.replicacao_ultimo_id_nao_encontrado, ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                    SetErro(0, R.string.replicacao_ultimo_id_nao_encontrado, ReplicadorStatus.ReplicadorStatusTipos.NOTIFICACAO);
                    return true;

                } else {
                    // The finished state is mirrored in the fields so they do not keep values from
                    // an earlier total run.
                    ReplicacaoTotalID = null;
                    ReplicacaoTotalTableName = getReplicacaoTotalFinaliza();
                    ReplicacaoTotalUltimoID = 0;
                }
                return false;
            }else {
                // A TT row that is still in progress: resume from its stored table and last ID.
                ReplicacaoTotalID = localCursor.getInt(localCursor.getColumnIndexOrThrow("_id"));
                ReplicacaoTotalTableName   = localCursor.getString(localCursor.getColumnIndexOrThrow("tt_table_name"));
                ReplicacaoTotalUltimoID    = localCursor.getInt(localCursor.getColumnIndexOrThrow("tt_id"));
            }

        } else {
            // First run with no TT row. Seeding the origin checkpoints before the copy begins
            // means incremental mode later only picks up changes with ids above the maximum seen
            // at that moment.
            localCursor.close();
            ReplicacaoTotalID          = null;
            ReplicacaoTotalTableName   = MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber()[0];
            ReplicacaoTotalUltimoID    = 0;
            AtualizarTabelasReplicacao();
        }
        localCursor.close();
        return true;
    }

    //Atualizar os campos de origem do controle_replicacao
    protected void AtualizarTabelasReplicacao() throws Exception {
        // Asks the server for the highest change_tablet id per BASE_ORIGEM and writes each as that
        // origin's inc_ultimo; for example, a result of A:120 and B:45 gives the rows origem A
        // inc_ultimo 120 and origem B inc_ultimo 45. A failed query throws before any local write,
        // and an empty result commits nothing.
        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns ret = RestMethods.GetRegistros("select BASE_ORIGEM, max(id)ID from CHANGE_TABLET group by 1");
        if (!ret.returnValue) {
            Log.e("ConexãoRest", "AtualizarTabelasReplicacao:" + ret.pErros);
            throw new Exception(getContext().getString(R.string.erro_consulta_registros) + ": " + ret.pErros);
        }
        try {
            // The outer transaction groups the per-origin upserts, and any failure rolls back and
            // rethrows to IsReplicacaoTotal.
            bd.StartTransaction();

            for (int i = 0; i < ret.pResult.size(); i++) {
                TJSONObject jo = ret.pResult.getAsJsonObject(i);
                ContentValues values = new ContentValues();
                values.put("origem", jo.getString("BASE_ORIGEM"));
                values.put("inc_ultimo", jo.getInt("ID"));
                UpDateOrInsertReplicacadoControle(values, false, false);
                Log.d("AttTabelasReplicacao", jo.getString("BASE_ORIGEM") + ":" + String.valueOf(jo.getInt("ID")));
            }
            bd.CommitTransaction();
        } catch (Exception e) {
            bd.RollbackTransaction();
            throw e;
        }
    }


    /**
     * Runs one page of total replication. A non-empty page is written through ReplicadorTotalItem.
     * An empty page means the current table is exhausted, so the TT row moves on to the next table
     * in TabelasAReceber or to FINALIZADA. Failures are reported through SetErro and not thrown,
     * so Execute simply tries again on its next cycle.
     */
    protected void ReplicacaoTotal() {

        try {
            DSProxy.TfOtr_ServerMethodsUnit.GetProximosRegistrosReturns ret = RestMethods.GetProximosRegistros(ReplicacaoTotalTableName, "ID", ReplicacaoTotalUltimoID);
            if (ret.returnValue) {
                if (ret.pResult.size() != 0) {
                    ReplicadorTotalItem(ret.pResult);
                    SetErro(0, getContext().getString(R.string.replicacao_total) +": " + ret.pResult.size() + " registros replicados", ReplicadorStatus.ReplicadorStatusTipos.SUCESSO);
                } else {
                    ContentValues values = new ContentValues();

                    // Table names are matched ignoring case. For example, with the list [a, b, c],
                    // finishing b stores c with tt_id 0, and finishing c stores FINALIZADA with
                    // tt_id -1.
                    for (int i = 0; i < MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber().length; i++) {
                        if (MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber()[i].toLowerCase().equals(ReplicacaoTotalTableName.toLowerCase())) {
                            if (i != (MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber().length - 1)) {
                                values.put("origem", "TT");
                                values.put("tt_table_name", MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber()[i + 1]);
                                values.put("tt_id", 0);
                            } else {
                                values.put("origem", "TT");
                                values.put("tt_table_name", getReplicacaoTotalFinaliza());
                                values.put("tt_id", -1);

                                SetErro(0, "["+ getContext().getString(R.string.replicacao_total)+"] - " + getReplicacaoTotalFinaliza(), ReplicadorStatus.ReplicadorStatusTipos.SUCESSO);
                                Log.d("[Replicador Receber]", "Replicacao Total [" + getReplicacaoTotalFinaliza()+"]");
                            }
                        }
                    }

                    try {
                        bd.StartTransaction();
                        // Because isTT is true here, the produto_imagem flag has no effect on
                        // which row is written.
                        UpDateOrInsertReplicacadoControle(values, true, (values.get("tt_table_name").toString().equalsIgnoreCase("produto_imagem")));
                        bd.CommitTransaction();
                    } catch (Exception e) {
                        bd.RollbackTransaction();
                        throw e;
                    }
                }

            } else {
                // A failure reported by the server is tagged with ReplicacaoTotalID.
                SetErro(ReplicacaoTotalID, getContext().getString(R.string.replicacao_total) +" ["+ ReplicacaoTotalTableName + "]: " + ret.pErros, ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                Log.e("[Replicador Receber]", "Replicacao Total ["+ ReplicacaoTotalTableName + "] :" + ret.pErros);
            }
        } catch (Exception e) {
            SetErro(0, getContext().getString(R.string.replicacao_total) +": " + FuncoesUteis.coalesce(e.getMessage()), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            Log.e("[Replicador Receber]", "[Erro na Replicação Total]:" + FuncoesUteis.coalesce(e.getMessage()), e);
        }
    }
    /**
     * Writes each row of the page in its own transaction, together with the TT checkpoint for that
     * row's _id. A failing row therefore leaves the earlier rows committed and the checkpoint on
     * the last of them, and the exception reaches ReplicacaoTotal. If the in-memory
     * ReplicacaoTotalUltimoID has already moved ahead, it is reloaded from the TT row on the next
     * cycle.
     */
    protected void ReplicadorTotalItem(TJSONArray array) throws Exception {
        for (Integer i = 0; i < array.size(); i++) {
            TJSONObject jobj = array.getAsJsonObject(i);
            ContentValues values = JSonToContentValue(jobj, ReplicacaoTotalTableName);
            try {
                bd.StartTransaction();
                ReceberInsertItem(ReplicacaoTotalTableName, values, "_id", String.valueOf(jobj.getInt("_id")));

                ReplicacaoTotalUltimoID = jobj.getInt("_id");

                ContentValues valuesControle = new ContentValues();
                valuesControle.put("_id", ReplicacaoTotalID);
                valuesControle.put("origem", "TT");
                valuesControle.put("tt_table_name", ReplicacaoTotalTableName);
                valuesControle.put("tt_id", ReplicacaoTotalUltimoID);
                UpDateOrInsertReplicacadoControle(valuesControle, true, (valuesControle.get("tt_table_name").toString().equalsIgnoreCase("produto_imagem")));
                bd.CommitTransaction();
            } catch (Exception e) {
                bd.RollbackTransaction();
                throw e;
            }
        }
    }

    /**
     * Builds the server-side condition for selecting change_tablet entries. Each ordinary origin
     * row adds base_origem = origem and id > inc_ultimo, and each image row adds the same for
     * origem_imagem limited to PRODUTO_IMAGEM. Every origin read also goes into a DIFERENTE
     * filter, which is combined as (that filter) or (ordinary) or (image). When no rows are read
     * the result is an empty string.
     */
    protected String getFiltroIncremental() {
        String sFiltro = null;
        String sFiltroOrigem = null;
        String sFiltroImagem = null;
        String sFiltroTemp = "";

        // Image rows are written without origem, so they are matched through the origem_imagem
        // condition.
        Cursor localCursor = bd.select("controle_replicacao",
                            new String[]{"_id", "origem", "origem_imagem", "inc_ultimo"},
                                            "origem <> ? or origem_imagem is not null",
                                            new String[]{"TT"}, null, null, null);
        try {
        if (localCursor != null)
            if (localCursor.moveToFirst()) {
                do {
                    if ((localCursor.getType(localCursor.getColumnIndexOrThrow("origem_imagem")) == Cursor.FIELD_TYPE_NULL)) {

                        // Once any image row exists, PRODUTO_IMAGEM changes are left out of the
                        // ordinary clauses and arrive only through the image row's own checkpoint.
                        // For example, origem A with inc_ultimo 120 gives (base_origem ='A') and
                        // (id >120) and (upper(table_name) <> 'PRODUTO_IMAGEM').
                        if(isImportouImagemToken()) {
                            sFiltro = BaseDadosUtil.SetFiltro("(base_origem ='" + escapeLiteral(localCursor.getString(localCursor.getColumnIndexOrThrow("origem"))) + "')  "
                                    + " and (id >" + localCursor.getString(localCursor.getColumnIndexOrThrow("inc_ultimo")) + ") and (" + "upper(table_name) <> 'PRODUTO_IMAGEM'" + ")", sFiltro, true);
                        }else{
                            sFiltro = BaseDadosUtil.SetFiltro("(base_origem ='" + escapeLiteral(localCursor.getString(localCursor.getColumnIndexOrThrow("origem"))) + "')  "
                                    + " and (id >" + localCursor.getString(localCursor.getColumnIndexOrThrow("inc_ultimo")) + ")", sFiltro, true);
                        }
                    } else {
                        sFiltroImagem = BaseDadosUtil.SetFiltro("(base_origem ='" + escapeLiteral(localCursor.getString(localCursor.getColumnIndexOrThrow("origem_imagem"))) + "')  "
                                + " and (id >" + localCursor.getString(localCursor.getColumnIndexOrThrow("inc_ultimo")) + ") and (" + "upper(table_name) = 'PRODUTO_IMAGEM'" + ")", sFiltroImagem, true);

                    }
                    sFiltroOrigem = BaseDadosUtil.SetFiltroString("base_origem", sFiltroOrigem, localCursor.getString(localCursor.getColumnIndexOrThrow("origem")), BaseDadosUtil.FiltroStringTipo.DIFERENTE);
                } while (localCursor.moveToNext());
            }
        // The combined filter is only built after at least one row has been read.
        if (sFiltroOrigem != null) {
            sFiltroTemp = "(" + sFiltroOrigem + ")";
            if (sFiltro != null) sFiltroTemp += " or (" + sFiltro + ")";

            if (sFiltroImagem != null) sFiltroTemp += " or (" + sFiltroImagem + ")";
        }
        } finally {
            if (localCursor != null) localCursor.close();
        }
        return sFiltroTemp;
    }

    /**
     * Case-insensitive test of whether a change belongs to one of the tables this device receives.
     */
    private static boolean isTabelaAReceber(String tableName) {
        for (String tabela : MobileApp.getInstance().getBaseDadosConstante().TabelasAReceber()) {
            if (tabela.equalsIgnoreCase(tableName)) return true;
        }
        return false;
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, for example O'X
     * becomes O''X; null is returned as null.
     */
    private static String escapeLiteral(String value) {
        return (value == null) ? null : value.replace("'", "''");
    }

    private  boolean isImportouImagemToken(){
        try{
            // Any non-empty lookup result counts as proof that an origem_imagem row exists; a
            // lookup exception is logged and treated as false.
            String logsync = bd.getLoockup("1","controle_replicacao","\"1\"","_id" ,"origem_imagem is not null");

            return ((logsync != null) && !logsync.equals("") );
        }catch (Exception e){
            Log.e(this.getClass().getSimpleName(),"isImportouImagemToken",e);
            return false;
        }
    }

    /**
     * Incremental pass that receives only change headers. ReplicacaoIncrementalItem then fetches
     * each row from the server before applying it. An empty list sets Finalizada, and any error
     * waits 30 seconds before returning.
     */
    protected void oldReplicacaoIncremental() {
        Finalizada = false;
        try {
            DSProxy.TfOtr_ServerMethodsUnit.GetProximosChangeReturns ret = RestMethods.GetProximosChange(getFiltroIncremental());
            if (!ret.returnValue) {
                throw new Exception(getContext().getString(R.string.erro_consulta_registros) + ": " + ret.pErros);
            }

            IncrementalReplicacaoItem item;
            if (ret.pResult.size() != 0) {
                for (Integer i = 0; i < ret.pResult.size(); i++) {
                    TJSONObject jo = ret.pResult.getAsJsonObject(i);
                    item = new IncrementalReplicacaoItem();
                    item.id = jo.getInt("ID");
                    item.pk_field = jo.getString("PK_FIELD").toLowerCase();
                    item.pk_value = jo.getString("PK_VALUE").toLowerCase();
                    item.table_name = jo.getString("TABLE_NAME").toLowerCase();
                    item.type_operation = jo.getString("TYPE_OPERATION").toLowerCase();
                    item.base_origem = jo.getString("BASE_ORIGEM").toLowerCase();
                    ReplicacaoIncrementalItem(item);
                }
                SetErro(0, "[" + ret.pResult.size() + "] " + getContext().getString(R.string.registros_replicados_sucesso), ReplicadorStatus.ReplicadorStatusTipos.SUCESSO);
            } else {
                Finalizada = true;
            }
        } catch (Exception e) {
            // The "30" in the message matches the 30000 ms wait that follows.
            String sErro = getContext().getString(R.string.erro_replicacao_aguardando_segundos, "30") + ": " + FuncoesUteis.coalesce(e.getMessage());
            SetErro(0, sErro, ReplicadorStatus.ReplicadorStatusTipos.ERRO);

            TempoEspera(30000); //ESPERA 30 segundos para tentar replicar
        }
    }

    /**
     * Incremental pass in which each change already carries its field_values, so no row is fetched
     * per change. Changes for tables outside TabelasAReceber only advance the checkpoint. The
     * first failing change ends the batch with earlier changes already committed, and after a
     * 30-second wait the next cycle resumes from the checkpoint.
     */
    protected void ReplicacaoIncremental() {
        Finalizada = false;

        try{
            DSProxy.TfOtr_ServerMethodsUnit.GetAllNextChangesReturns ret = RestMethods.GetAllNextChanges(getFiltroIncremental());
            if(ret.returnValue){
                if(ret.pResult.size()==0){
                    Finalizada = true;
                } else {
                    for (int i = 0; i < ret.pResult.size(); i++) {
                        TJSONObject jo = ret.pResult.getAsJsonObject(i);

                        IncrementalReplicacaoItem item = new IncrementalReplicacaoItem();
                        // change_id arrives as a string; a non-numeric value throws
                        // NumberFormatException, which the catch below handles.
                        item.id = Integer.parseInt(jo.getString("change_id"));
                        item.pk_field = jo.getString("pk_field").toLowerCase();
                        item.pk_value = jo.getString("pk_value").toLowerCase();
                        item.table_name = jo.getString("table_name").toLowerCase();
                        item.type_operation = jo.getString("type_operation").toLowerCase();
                        item.base_origem = jo.getString("base_origem").toLowerCase();

                        // Changes without field_values, such as deletes, get empty values.
                        ContentValues values = (jo.has("field_values"))
                                ? JSonToContentValue(jo.getJSONObject("field_values"), item.table_name)
                                : new ContentValues();

                        if (isTabelaAReceber(item.table_name)){
                            executeAction(item, values);
                        } else {
                            ReplicacaoIncrementalItemSucesso(item);
                        }
                    }
                    String sErro = "[" + ret.pResult.size() + "] " + getContext().getString(R.string.registros_replicados_sucesso);
                    SetErro(0, sErro, ReplicadorStatus.ReplicadorStatusTipos.SUCESSO);
                }
            } else {
                throw new Exception(getContext().getString(R.string.erro_consulta_registros) + ": " + ret.pError);
            }

        } catch (Exception e) {
            String sErro = getContext().getString(R.string.erro_replicacao_aguardando_segundos, "30") + ": " + FuncoesUteis.coalesce(e.getMessage());
            SetErro(0, sErro, ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            TempoEspera(30000); //ESPERA 30 segundos para tentar replicar
        }
    }


    private void executeAction(IncrementalReplicacaoItem item, ContentValues values) throws Exception {
        try {
            if ((item.type_operation.equalsIgnoreCase("U")) ||
                (item.type_operation.equalsIgnoreCase("I"))) {
                try {
                    bd.StartTransaction();
                    if (item.type_operation.equalsIgnoreCase("I")) {
                        ReceberInsertItem(item.table_name, values, item.pk_field, item.pk_value);
                    }

                    if (item.type_operation.equalsIgnoreCase("U")) {
                        ReceberUpdateItem(item.table_name, values, item.pk_field, item.pk_value);
                    }

                    ReplicacaoIncrementalItemSucesso(item);
                    bd.CommitTransaction();

                } catch (Exception e) {
                    bd.RollbackTransaction();
                    throw e;
                }
            } else {
                try {
                    bd.StartTransaction();
                    ReceberDeleteItem(item.table_name, item.pk_field, item.pk_value);
                    ReplicacaoIncrementalItemSucesso(item);
                    bd.CommitTransaction();
                } catch (Exception e) {
                    bd.RollbackTransaction();
                    throw e;
                }
            }
        }catch (Exception e) {
            SetErro(item.id, "["+item.table_name+"-"+item.type_operation+"] :" + FuncoesUteis.coalesce(e.getMessage()), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            throw e;
        }
    }

    protected void ReplicacaoIncrementalItem(IncrementalReplicacaoItem item) throws Exception {

        try {
            DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns ret;

            // Changes for tables the device does not receive still advance the checkpoint so they
            // are not fetched again.
            if(!FuncoesUteis.isTabelaReceber(item.table_name)){
                ReplicacaoIncrementalItemSucesso(item);
                return;
            }

            if ((item.type_operation.equalsIgnoreCase("U")) ||
                (item.type_operation.equalsIgnoreCase("I"))) {

                ContentValues values;
                ret = GetRegistros(item.table_name, item.pk_field, item.pk_value);
                if ((ret.returnValue) && (ret.pResult != null)) {

                    // When the server no longer has the row, the change is reported as
                    // AUTO_CORRECAO and its checkpoint is advanced, so the replicator does not
                    // retry it forever.
                    if (ret.pResult.size() > 0) {                       //achou o registro na replicacao
                        values = JSonToContentValue(ret.pResult.getAsJsonObject(0), item.table_name);
                    } else {                                                        // aqui onde se deletou o registro ok
                        SetErro(item.id, "[" + item.table_name + ":" + item.pk_value + "-" + item.type_operation + "] " + getContext().getString(R.string.registro_nao_encontrado_pulando), ReplicadorStatus.ReplicadorStatusTipos.AUTO_CORRECAO);
                        ReplicacaoIncrementalItemSucesso(item);
                        return;
                    }

                    try {
                        bd.StartTransaction();
                        if (item.type_operation.equalsIgnoreCase("I")) ReceberInsertItem(item.table_name, values, item.pk_field, item.pk_value);
                        if (item.type_operation.equalsIgnoreCase("U")) ReceberUpdateItem(item.table_name, values, item.pk_field, item.pk_value);


                        ReplicacaoIncrementalItemSucesso(item);
                        bd.CommitTransaction();

                    } catch (Exception e) {
                        bd.RollbackTransaction();
                        throw e;
                    }
                }else
                {
                    // Reached when the query failed or returned no result array.
                    throw new Exception(getContext().getString(R.string.erro_consulta) +": "+ item.table_name + "-" + item.pk_field + " "+ getContext().getString(R.string.Erro)+": " + FuncoesUteis.coalesce(ret.pErros));
                }

            }else{
                try{
                    bd.StartTransaction();
                    ReceberDeleteItem(item.table_name, item.pk_field, item.pk_value);
                    ReplicacaoIncrementalItemSucesso(item);
                    bd.CommitTransaction();

                } catch (Exception e){
                    bd.RollbackTransaction();
                    throw e;
                }
            }
        } catch (Exception e) {
            SetErro(item.id, "["+item.table_name+"-"+item.type_operation+"] :" + FuncoesUteis.coalesce(e.getMessage()), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            throw e;
        }
    }


    /**
     * Records item.id as inc_ultimo for item.base_origem. PRODUTO_IMAGEM changes go to the row
     * keyed by origem_imagem; for example, change 130 from origin a sets inc_ultimo 130 on the row
     * for a.
     */
    public void ReplicacaoIncrementalItemSucesso(IncrementalReplicacaoItem item) throws Exception {

        ContentValues values = new ContentValues();
        values.put("origem", item.base_origem);
        values.put("inc_ultimo", item.id);
        UpDateOrInsertReplicacadoControle(values, false, (item.table_name.equalsIgnoreCase("PRODUTO_IMAGEM")));
    }

    /**
     * Main loop that repeats until cancelled. If the connection test and the reconnect both fail,
     * it disconnects and waits one minute. Otherwise it runs Correcao, picks the mode and
     * processes one batch. When there is nothing left it sleeps 45 seconds with the screen on or 5
     * minutes with it off; an unexpected exception waits one second. It disconnects on exit.
     */
    @Override
    protected void Execute() {
        PowerManager pm = (PowerManager) ApplicationContext.get().getSystemService(Context.POWER_SERVICE);
        while((!getCancelar())) {
            try{
                if (!TestConexao()) {
                    if (!Conectar()) {
                        Desconectar();
                        SetErro(0, R.string.impossivel_conectar_um_minuto, ReplicadorStatus.ReplicadorStatusTipos.INFORMACAO);
                        Log.d("[Replicador Receber]","[Conectar] - Não foi possivel se conectar, o sistema tentara daqui 1 minuto");
                        TempoEspera(1000 * 60); //ESPERA 1 min para tentar conectar
                        continue;
                    }
                }

                Correcao();

                ReplicacaoTotal = IsReplicacaoTotal();
                if (ReplicacaoTotal) {
                    ReplicacaoTotal();
                }else {
                    ReplicacaoIncremental();
                }

                // Finalizada is only set by the incremental methods, so total replication runs its
                // cycles back to back with no pause.
                if (Finalizada || getCancelar()) {
                    Finalizada = false;

                    // Cancellation only reports and skips the sleep, so the while condition ends
                    // the loop right away.
                    if(getCancelar()){
                        SetErro(0, R.string.replicacao_cancelada, ReplicadorStatus.ReplicadorStatusTipos.INFORMACAO);
                        Log.d("[Replicador Receber]", "[Replicação Cancelada]");

                    }else if (pm.isScreenOn()) {
                        SetErro(0, getContext().getString(R.string.replicacao_zerada_dormindo_segundos, "45"), ReplicadorStatus.ReplicadorStatusTipos.SUCESSO);
                        Log.d("[Replicador Receber]","[Replicação Zerada]");
                        TempoEspera(45 * 1000);
                    }else {
                        SetErro(0, getContext().getString(R.string.replicacao_zerada_dormindo_minutos, "5"), ReplicadorStatus.ReplicadorStatusTipos.SUCESSO);
                        Log.d("[Replicador Receber]","[Replicação Zerada]");
                        TempoEspera(1000*60*5);
                    }
                }
            }catch(Exception e){
                Log.e("[Replicador Receber]","Erro na GERAL replicacao",e);
                SetErro(0, getContext().getString(R.string.erro_replicar_registros) +": "+ FuncoesUteis.getExceptionMessage(e), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
                TempoEspera(1000);
            }
        }
        Desconectar();
    }

    /**
     * One change_tablet entry after parsing, with its strings lowercased; id is the change id that
     * becomes inc_ultimo once the change is applied.
     */
    public class IncrementalReplicacaoItem {
        public Integer id;
        public String pk_field;
        public String pk_value;
        public String table_name;
        public String type_operation;
        public String base_origem;
    }
}
