/*
 * Runs paged SELECT queries through the shared ReplicadorConsultaRunnable and turns each result
 * page into rows that map each field to its formatted value. Consulta or ConsultaComLimite resets
 * all state, builds the statement body from table, fields and clauses, and starts the first page
 * on HandlerMensage. NewModeNext then asks for the following page with FIRST/SKIP. HandlerMensage
 * collects the runner's status messages; on FINALIZANDO it reads the result, stores the page and,
 * for the first page only, starts the totals query, whose result HandlerTotal turns into the
 * totals map. Both handlers share the Status log and relay every status, plus any error they
 * raise, to HandlerEscuta.
 */
package futura.android.consulta.online.br;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import solvorio.trackable.TrackableField;

import com.lanronia.javaandroid.DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns;
import com.lanronia.javaandroid.JSONValueType;
import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONPair;

import futura.android.br.R;
import futura.android.interfaces.br.InterfacesGerais.OnNotificacao;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.replicador.br.base.ReplicadorBaseCmd.FormatTipo;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.replicador.br.controle.ReplicadorStatus.ReplicadorStatusTipos;
import futura.android.replicador.br.runnable.ReplicadorConsultaRunnable;
import futura.android.util.br.FuncoesUteis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControleBuscaOnline {
    /**
     * Index of the last page received: -1 after a query is started and 0 once the first page
     * arrives; it is also the key in Paginas and drives the SKIP offset in NewModeNext.
     */
    private TrackableField<Integer> Indice = new TrackableField<Integer>(0);
    private TrackableField< HashMap<String, String> > ResultadoTotal = new TrackableField< HashMap<String, String> >(new HashMap<String, String>());
    private TrackableField< ArrayList<HashMap<String, String>> > ResultadoAtual = new TrackableField< ArrayList<HashMap<String, String>> >(new ArrayList<HashMap<String, String>>());

    /**
     * Every row of every page received since the last query start, in arrival order.
     */
    private TrackableField< ArrayList<HashMap<String, String>> > RegistroTotais = new TrackableField< ArrayList<HashMap<String, String>> >(new ArrayList<HashMap<String, String>>());

    /**
     * Pages by index; each entry is the same list that was set as the current result when that
     * page arrived.
     */
    private HashMap< Integer, ArrayList<HashMap<String, String>> > Paginas = new HashMap< Integer, ArrayList<HashMap<String, String>> >();
    private HashMap<String, String> ValoresTotais = new HashMap<String, String>();

    /**
     * Advanced in step with Indice on each stored page, so after n pages it holds n - 1.
     */
    private Integer QuantPaginas = -1;
    /**
     * Statement body from the field list onward, without the select keyword, so each page query
     * can put its own FIRST/SKIP clause in front of it.
     */
    private String Sql = null;
    private String SqlTotais = null;

    /**
     * Set once a page comes back shorter than Limite or the query fails; after that NewModeNext
     * does nothing.
     */
    private Boolean Fim = false;

    /**
     * Page size used for FIRST, for the SKIP offset and for detecting the last page.
     */
    private int Limite = 50;

    private ReplicadorConsultaRunnable ReplCns = ReplicadorConsultaRunnable.getInstance();

    private Handler HandlerEscuta;
    private Handler HandlerMensage;
    private Handler HandlerTotal;

    /**
     * Status messages of the current run, shared by both handlers; INICIANDO starts a fresh log
     * and FINALIZANDO scans it for ERRO before clearing it.
     */
    private ArrayList<ReplicadorStatus> Status = new ArrayList<ReplicadorStatus>();

    /**
     * Select expressions of the page and totals queries; the same strings become the keys of the
     * row and totals maps.
     */
    private String[] Campos = null;
    private String[] Totais = null;

    /**
     * Ordinals of FormatTipo, parallel by position to Campos and Totais.
     */
    private int[] CamposFormatTipo = null;
    private int[] TotaisFormatTipo = null;

    private OnNotificacao onNavegacaoPagina = null;

    public void setHandlerEscuta(Handler HandlerEscuta) {
        this.HandlerEscuta = HandlerEscuta;
    }

    public ControleBuscaOnline() {
        this(null);
    }

    /**
     * Both Handler(Callback) instances bind to the Looper of the constructing thread, so this must
     * be built on a thread that has one; their callbacks then run on that thread one at a time.
     */
    public ControleBuscaOnline(Handler handler) {
        this.HandlerEscuta = handler;

        HandlerMensage = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message inputMessage) {
                ReplicadorStatus ReplStatus = new ReplicadorStatus();
                ReplStatus.ChaveID = inputMessage.getData().getInt("ChaveID");
                // The status travels as an enum ordinal; a missing key reads as 0, which selects
                // the first constant.
                ReplStatus.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[inputMessage.getData().getInt("Status")];
                ReplStatus.Mensagem = inputMessage.getData().getString("Mensagem");

                if (ReplStatus.Status == ReplicadorStatusTipos.INICIANDO) {
                    Status.clear();
                }

                Status.add(ReplStatus);

                // The result is read only when the run finished with no ERRO logged since
                // INICIANDO.
                if (ReplStatus.Status == ReplicadorStatusTipos.FINALIZANDO) {
                    Boolean erros = false;
                    String mensagem = "";

                    for (final ReplicadorStatus rs : Status) {
                        if (rs.Status == ReplicadorStatusTipos.ERRO) {
                            erros = true;
                            mensagem += "\n" + "  - " + rs.Mensagem;
                        }
                    }

                    Status.clear();

                    if (!erros) {
                        try {
                            GetRegistrosReturns pObj = ReplCns.getResultado();
                            // A failed call ends paging here; on success Fim is recomputed just
                            // below.
                            Fim = !pObj.returnValue;

                            if (pObj.returnValue) {
                                // a page shorter than the page size is the last one
                                Fim = pObj.pResult.size() < Limite;

                                // An empty page is reported as an ERRO bundle carrying the
                                // not-found text, while msg.what keeps the FINALIZANDO ordinal.
                                // Fim is already true here because 0 < Limite, and Indice does not
                                // advance.
                                if (pObj.pResult.size() == 0) {
                                    try {
                                        final Bundle Params = new Bundle();

                                        Params.putString("Mensagem", FuncoesUteis.getString(R.string.nao_foi_encontrado_registros));
                                        Params.putInt("ChaveID", 0);
                                        Params.putInt("Status", ReplicadorStatusTipos.ERRO.ordinal());

                                        final Message msg = new Message();

                                        msg.what = ReplStatus.Status.ordinal();
                                        msg.setData(Params);

                                        if(HandlerEscuta != null){
                                            HandlerEscuta.sendMessage(msg);
                                        }
                                    }catch(Exception E){
                                        Log.e("REPLICADOR CONSULTA", "HANDLER", E);
                                    }
                                }

                                if (pObj.pResult.size() > 0) {
                                    final ArrayList<HashMap<String, String>> ResultadoSql = new ArrayList<HashMap<String, String>>();

                                    // When the first row holds only nulls, no rows are kept, yet
                                    // the page is still counted and stored empty.
                                    if (!valoresNull(pObj.pResult)) {
                                        for (int i = 0; i < pObj.pResult.size(); i++) {
                                            final HashMap<String, String> ItemLinha = new HashMap<String, String>();
                                            final TJSONObject obj = pObj.pResult.getAsJsonObject(i);

                                            // Each pair is matched against every field with
                                            // isColunaDoCampo: a field matched by several pairs
                                            // keeps the last value, and a pair matching no field
                                            // is dropped. Example: Campos {"codigo","nome"} with
                                            // Formats {a, b} stores the codigo column, formatted
                                            // by FormatTipo.values()[a], under the key "codigo".
                                            for (int x = 0; x < obj.values().size(); x++) {
                                                for (int y = 0; y < Campos.length; y++) {
                                                    if (ReplicadorBaseCmd.isColunaDoCampo(Campos[y], ((TJSONPair) obj.values().get(x)).name)) {
                                                        ItemLinha.put(Campos[y], ReplicadorBaseCmd.getValorFormatado(((TJSONPair) obj.values().get(x)).value, FormatTipo.values()[CamposFormatTipo[y]]));
                                                    }
                                                }
                                            }

                                            ResultadoSql.add(ItemLinha);
                                            addRegistroTotal(ItemLinha);
                                        }
                                    }

                                    // Indice moves from -1 to 0 on the first page, so pages are
                                    // keyed 0, 1, 2 and so on.
                                    QuantPaginas += 1;

                                    Indice.set(Indice.get() + 1);
                                    Paginas.put(Indice.get(), ResultadoSql);

                                    ResultadoAtual.set(ResultadoSql);

                                    // totals are only queried along with the first page
                                    if (SqlTotais != null && Indice.get() == 0) {
                                        // The totals run uses the same singleton runner and is
                                        // started only after getResultado has been read for this
                                        // page.
                                        ReplCns.StartOnNewThead(HandlerTotal, SqlTotais);
                                    }
                                }
                            } else {
                                // returnValue false: Fim was already set to true above, and the
                                // server's pErros text is forwarded as ERRO.
                                final Bundle Params = new Bundle();

                                Params.putString("Mensagem", pObj.pErros);
                                Params.putInt("ChaveID", 0);
                                Params.putInt("Status", ReplicadorStatusTipos.ERRO.ordinal());

                                final Message msg = new Message();

                                msg.what = ReplStatus.Status.ordinal();
                                msg.setData(Params);

                                if(HandlerEscuta != null){
                                    HandlerEscuta.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading or mapping the result is forwarded as
                            // ERRO with the exception's message. This includes a Formats array
                            // with fewer entries than Campos.
                            final Bundle Params = new Bundle();

                            Params.putString("Mensagem", e.getMessage());
                            Params.putInt("ChaveID", 0);
                            Params.putInt("Status", ReplicadorStatusTipos.ERRO.ordinal());

                            final Message msg = new Message();

                            msg.what = ReplStatus.Status.ordinal();
                            msg.setData(Params);

                            if(HandlerEscuta != null){
                                HandlerEscuta.sendMessage(msg);
                            }
                        }
                    }
                }

                // Every incoming status is relayed unchanged after any error bundle raised above,
                // so the listener sees the ERRO before the FINALIZANDO that caused it.
                try {
                    final Bundle Params = new Bundle();

                    Params.putString("Mensagem", ReplStatus.Mensagem);
                    Params.putInt("ChaveID", ReplStatus.ChaveID);
                    Params.putInt("Status", ReplStatus.Status.ordinal());

                    final Message msg = new Message();

                    msg.what = ReplStatus.Status.ordinal();
                    msg.setData(Params);

                    if(HandlerEscuta != null){
                        HandlerEscuta.sendMessage(msg);
                    }
                }catch(Exception E){
                    Log.e("REPLICADOR CONSULTA", "HANDLER", E);
                }

                return true;
            }

            // Appends to the all-pages row list; it is called for each row only when the page
            // passed valoresNull.
            private void addRegistroTotal(HashMap<String, String> Item) {
                RegistroTotais.get().add(Item);
            }
        });

        // Handles the totals run the same way, but keeps only the first result row and never
        // touches Fim, Indice or the pages.
        HandlerTotal = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message inputMessage) {
                ReplicadorStatus ReplStatus = new ReplicadorStatus();
                ReplStatus.ChaveID = inputMessage.getData().getInt("ChaveID");
                ReplStatus.Status = ReplicadorStatus.ReplicadorStatusTipos.values()[inputMessage.getData().getInt("Status")];
                ReplStatus.Mensagem = inputMessage.getData().getString("Mensagem");

                // Shares the Status log with HandlerMensage; this holds together because the
                // totals run starts only after that handler has cleared the log on FINALIZANDO.
                if (ReplStatus.Status == ReplicadorStatusTipos.INICIANDO) {
                    Status.clear();
                }

                Status.add(ReplStatus);

                if (ReplStatus.Status == ReplicadorStatusTipos.FINALIZANDO) {
                    Boolean erros = false;
                    String mensagem = "";

                    for (final ReplicadorStatus rs : Status) {
                        if (rs.Status == ReplicadorStatusTipos.ERRO) {
                            erros = true;
                            mensagem += "\n" + "  - " + rs.Mensagem;
                        }
                    }

                    Status.clear();

                    if (!erros) {
                        try {
                            GetRegistrosReturns pObj = ReplCns.getResultado();

                            if (pObj.returnValue) {
                                // An empty totals result leaves ValoresTotais as it was cleared by
                                // the last query start.
                                if (pObj.pResult.size() > 0) {
                                    final HashMap<String, String> ItemLinha = new HashMap<String, String>();
                                    final TJSONObject obj = pObj.pResult.getAsJsonObject(0);

                                    for (int x = 0; x < obj.values().size(); x++) {
                                        for (int y = 0; y < Totais.length; y++) {
                                            if (ReplicadorBaseCmd.isColunaDoCampo(Totais[y], ((TJSONPair) obj.values().get(x)).name)) {
                                                ItemLinha.put(Totais[y], ReplicadorBaseCmd.getValorFormatado(((TJSONPair) obj.values().get(x)).value, FormatTipo.values()[TotaisFormatTipo[y]]));
                                            }
                                        }
                                    }

                                    // Replaces the map rather than filling it, so a map taken
                                    // earlier from getTotais keeps its old contents.
                                    ValoresTotais = ItemLinha;

                                    ResultadoTotal.set(ValoresTotais);
                                }
                            } else {
                                final Bundle Params = new Bundle();

                                Params.putString("Mensagem", pObj.pErros);
                                Params.putInt("ChaveID", 0);
                                Params.putInt("Status", ReplicadorStatusTipos.ERRO.ordinal());

                                final Message msg = new Message();

                                msg.what = ReplStatus.Status.ordinal();
                                msg.setData(Params);

                                if(HandlerEscuta != null){
                                    HandlerEscuta.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            final Bundle Params = new Bundle();

                            Params.putString("Mensagem", e.getMessage());
                            Params.putInt("ChaveID", 0);
                            Params.putInt("Status", ReplicadorStatusTipos.ERRO.ordinal());

                            final Message msg = new Message();

                            msg.what = ReplStatus.Status.ordinal();
                            msg.setData(Params);

                            if(HandlerEscuta != null){
                                HandlerEscuta.sendMessage(msg);
                            }
                        }
                    }
                }

                // Relayed to the listener exactly as in HandlerMensage.
                try {
                    final Bundle Params = new Bundle();

                    Params.putString("Mensagem", ReplStatus.Mensagem);
                    Params.putInt("ChaveID", ReplStatus.ChaveID);
                    Params.putInt("Status", ReplStatus.Status.ordinal());

                    final Message msg = new Message();

                    msg.what = ReplStatus.Status.ordinal();
                    msg.setData(Params);

                    if(HandlerEscuta != null){
                        HandlerEscuta.sendMessage(msg);
                    }
                }catch(Exception E){
                    Log.e("REPLICADOR CONSULTA", "HANDLER", E);
                }

                return true;
            }
        });
    }

    // true when the first record has only null values
    private boolean valoresNull(TJSONArray Array){
        // An empty array also counts as all-null.
        if(Array.size() <= 0){
            return true;
        }

        List Valores = Array.getAsJsonObject(0).values();

        for(int i = 0; i < Valores.size(); i++){
            // Entries that are not TJSONPair are ignored; a single non-null pair value is enough
            // to return false.
            if(Valores.get(i) instanceof TJSONPair){
                if( ((TJSONPair)(Valores.get(i))).value.getJsonValueType() != JSONValueType.JSONNull){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Starts a new paged query with Quant as the page size; the totals query is also limited with
     * FIRST Quant. Campos must not be null, and Formats needs an entry for each field. Example:
     * Tabela "clientes", Campos {"codigo","nome"}, Filtro "ativo = 1" and Quant 20 build "select
     * first 20 codigo , nome from clientes where ativo = 1".
     */
    public void ConsultaComLimite(String Tabela, String[] Campos, String[] Totais, String Filtro, String Agrupamento, String GroupBy, String OrderBy, int[] Formats, int[] TotalFormats, int Quant) throws Exception {
        // Reset before the new run so rows of an earlier query do not mix with this one; Paginas
        // and ValoresTotais are emptied in place, so maps taken earlier from their getters are
        // emptied too.
        Indice.set(-1);
        RegistroTotais.get().clear();
        QuantPaginas = -1;

        Fim = false;

        Paginas.clear();
        ValoresTotais.clear();
        ResultadoAtual.get().clear();
        ResultadoTotal.get().clear();

        Sql = null;
        SqlTotais = null;

        this.Campos = Campos;
        this.Totais = Totais;

        this.CamposFormatTipo = Formats;
        this.TotaisFormatTipo = TotalFormats;

        for (int x = 0; x < Campos.length; x++) {
            if (x == 0) {
                Sql = Campos[x];
            } else {
                Sql += " , " + Campos[x];
            }
        }

        Sql += " from " + Tabela;

        // Null or blank clauses are left out. Agrupamento feeds group by and GroupBy feeds having,
        // in that order, followed by order by.
        if (Filtro != null) {
            if (!Filtro.trim().equalsIgnoreCase("")) {
                Sql += " where " + Filtro;
            }
        }

        if (Agrupamento != null) {
            if (!Agrupamento.trim().equalsIgnoreCase("")) {
                Sql += " group by " + Agrupamento;
            }
        }

        if (GroupBy != null) {
            if (!GroupBy.trim().equalsIgnoreCase("")) {
                Sql += " having " + GroupBy;
            }
        }

        if (OrderBy != null) {
            if (!OrderBy.trim().equalsIgnoreCase("")) {
                Sql += " order by " + OrderBy;
            }
        }

        // Totals use only the table and Filtro; grouping, having and ordering are not applied to
        // them.
        if(Totais != null && Totais.length > 0){
            SqlTotais = "select first " + String.valueOf(Quant) + " ";

            for (int x = 0; x < Totais.length; x++) {
                if (x == 0) {
                    SqlTotais += Totais[x];
                } else {
                    SqlTotais += ", " + Totais[x];
                }
            }

            SqlTotais += " from " + Tabela;

            if (Filtro != null) {
                if (!Filtro.trim().equalsIgnoreCase("")) {
                    SqlTotais += " where " + Filtro;
                }
            }
        }

        // Must be set before the first page returns, since the handler compares the page size
        // against it.
        Limite = Quant;

        String Consulta = "select first " + String.valueOf(Quant) + " " + Sql;

        // Returns at once; the rows arrive later through HandlerMensage.
        ReplCns.StartOnNewThead(HandlerMensage, Consulta);
    }
    /**
     * Same as ConsultaComLimite, but with a fixed page size of 50 and a totals query without
     * FIRST.
     */
    public void Consulta(String Tabela, String[] Campos, String[] Totais, String Filtro, String Agrupamento, String GroupBy, String OrderBy, int[] Formats, int[] TotalFormats) throws Exception {
        Indice.set(-1);
        RegistroTotais.get().clear();
        QuantPaginas = -1;

        Fim = false;

        Paginas.clear();
        ValoresTotais.clear();
        ResultadoAtual.get().clear();
        ResultadoTotal.get().clear();

        Sql = null;
        SqlTotais = null;

        this.Campos = Campos;
        this.Totais = Totais;

        this.CamposFormatTipo = Formats;
        this.TotaisFormatTipo = TotalFormats;

        for (int x = 0; x < Campos.length; x++) {
            if (x == 0) {
                Sql = Campos[x];
            } else {
                Sql += " , " + Campos[x];
            }
        }

        Sql += " from " + Tabela;

        if (Filtro != null) {
            if (!Filtro.trim().equalsIgnoreCase("")) {
                Sql += " where " + Filtro;
            }
        }

        if (Agrupamento != null) {
            if (!Agrupamento.trim().equalsIgnoreCase("")) {
                Sql += " group by " + Agrupamento;
            }
        }

        if (GroupBy != null) {
            if (!GroupBy.trim().equalsIgnoreCase("")) {
                Sql += " having " + GroupBy;
            }
        }

        if (OrderBy != null) {
            if (!OrderBy.trim().equalsIgnoreCase("")) {
                Sql += " order by " + OrderBy;
            }
        }

        if(Totais != null && Totais.length > 0){
            SqlTotais = "select ";

            for (int x = 0; x < Totais.length; x++) {
                if (x == 0) {
                    SqlTotais += Totais[x];
                } else {
                    SqlTotais += ", " + Totais[x];
                }
            }

            SqlTotais += " from " + Tabela;

            if (Filtro != null) {
                if (!Filtro.trim().equalsIgnoreCase("")) {
                    SqlTotais += " where " + Filtro;
                }
            }
        }

        Limite = 50;

        String Consulta = "select first 50 " + Sql;

        ReplCns.StartOnNewThead(HandlerMensage, Consulta);
    }

    /**
     * Call only after the previous page has been handled: Indice advances only then, so an earlier
     * call asks for the same offset again. Example: with Limite 50 and Indice 0, the query is
     * "select first 50 skip 50 ..." and its result is stored as page 1.
     */
    public void NewModeNext() throws Exception {
        if (Fim) {
            return;
        }

        // next page of records after the current one
        String Consulta = "select first " + String.valueOf(Limite) + " skip " + String.valueOf((Indice.get() + 1) * Limite) + " " + Sql;

        ReplCns.StartOnNewThead(HandlerMensage, Consulta);
    }

    public Integer getIndice() {
        return Indice.get();
    }

    /**
     * One-based label; it shows "Pag: 0" before the first page arrives, since Indice is -1 then.
     */
    public String getIndicePagina() {
        return "Pag: " + String.valueOf(Indice.get() + 1);
    }

    public HashMap<String, String> getResultadoTotal() {
        return ResultadoTotal.get();
    }

    public ArrayList<HashMap<String, String>> getResultadoAtual() {
        return ResultadoAtual.get();
    }

    public OnNotificacao getOnNavegacaoPagina() {
        return onNavegacaoPagina;
    }

    public void setOnNavegacaoPagina(OnNotificacao onNavegacaoPagina) {
        this.onNavegacaoPagina = onNavegacaoPagina;
    }

    public Boolean getFim() {
        return Fim;
    }

    /**
     * Zero-based index of the last page, not a count; -1 before any page.
     */
    public Integer getQuantPaginas() {
        return QuantPaginas;
    }

    /**
     * Returns the live map, which the next query start clears.
     */
    public HashMap<Integer, ArrayList<HashMap<String, String>>> getPaginas() {
        return Paginas;
    }

    public HashMap<String, String> getTotais() {
        return ValoresTotais;
    }

    public ArrayList<HashMap<String, String>> getRegistroTotais() {
        return RegistroTotais.get();
    }
}
