// Stand-in for the app's REST server (the vendor's DataSnap server, which can't be had here): the server methods.
package standin.servidor;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The methods of TfOtr_ServerMethodsUnit the ponto app calls. Each returns, in the proxy's metadata order,
 * its Output values followed by the return value; method-level failures are returnValue=false + the error text.
 */
class MetodosServidor {

    /** Local (app) table -> server tables; a second table is a detail keyed by FK_<first table>. */
    private static final Map<String, String[]> TABELAS = new HashMap<>();
    static {
        TABELAS.put("repn", new String[]{"REPN"});
        TABELAS.put("repn_batida", new String[]{"REPN_BATIDA"});
        TABELAS.put("cadastro_func_recon_facial", new String[]{"CADASTRO_FUNC_RECON_FACIAL"});
        TABELAS.put("cadastro_funcionario_ponto", new String[]{"CADASTRO", "CADASTRO_FUNCIONARIO"});
    }

    /** Compatibility macros the app puts in its SELECTs, expanded to the columns this server has. */
    private static final Map<String, String> MACROS = new LinkedHashMap<>();
    static {
        MACROS.put("COMPATIBILIDADE_CODIGO_CARTAO_1", "CODIGO_CARTAO");
        MACROS.put("COMPAT_UTILIZA_BATIDA_CARTAO_1", "UTILIZA_BATIDA_CARTAO");
        MACROS.put("COMPAT_FK_END_PRESTACAO_SERVICO_1", "FK_END_PRESTACAO_SERVICO");
        MACROS.put("COMPAT_FUSO_HORARIO_1", "FUSO_HORARIO");
        MACROS.put("COMPAT_HORARIO_VERAO_1", "HORARIO_VERAO");
    }

    private static final String RECUSA_LICENCA = "Este servidor substituto não valida códigos de liberação nem recupera tokens.";

    private final BancoDados banco;
    private final Path saida;
    private final AtomicInteger contadorEmail = new AtomicInteger();
    private final Map<String, Map<String, Integer>> colunasCache = new HashMap<>();

    MetodosServidor(BancoDados banco, Path saida) {
        this.banco = banco;
        this.saida = saida;
    }

    Path getSaida() {
        return saida;
    }

    /** Runs a method; null when the method is unknown. */
    List<Object> executar(String metodo, List<Object> args, ServidorPonto.Sessao sessao) throws SQLException, IOException {
        switch (metodo) {
            case "EchoString":
                return lista(texto(args, 0));
            case "SetImagemLocal":
                sessao.imagemLocal = Boolean.parseBoolean(texto(args, 0));
                return lista("", true);
            case "SetErro":
                return lista(setErro(sessao, texto(args, 0)));
            case "CloseSession":
                return lista(true);
            case "GetCorrecao":
                return getCorrecao(sessao);
            case "GetRegistros":
                return getRegistros(texto(args, 0));
            case "GetRegistrosJson":
                return getRegistros(texto(objeto(args, 0), "SQL"));
            case "Lote":
                return lote(args.isEmpty() ? null : args.get(0));
            case "Insert":
                return insert(texto(args, 0), objeto(args, 1));
            case "Update":
                return update(texto(args, 0), texto(args, 1), texto(args, 2), objeto(args, 3));
            case "Delete":
                return delete(texto(args, 0), texto(args, 1), texto(args, 2));
            case "GetTokenPontoConfig":
            case "RecuperarToken":
                return lista(new ArrayList<>(), RECUSA_LICENCA, false);
            case "AlterarSenhaMobileBatida":
                return alterarFuncionario("MOBILE_CODIGO_BATIDA", texto(args, 0), texto(args, 1));
            case "AlterarCodigoCartao":
                return alterarFuncionario("CODIGO_CARTAO", texto(args, 0), texto(args, 1));
            case "MeusComprovantesNovo":
                return meusComprovantes(objeto(args, 0));
            case "GerarAFD":
                return gerarAFD(objeto(args, 0));
            default:
                return null;
        }
    }

    // ---- plain calls

    private boolean setErro(ServidorPonto.Sessao sessao, String mensagem) throws SQLException {
        try (Connection c = banco.conectar();
             PreparedStatement ps = c.prepareStatement("INSERT INTO ERRO_LOG (DATA_HORA, USUARIO, MENSAGEM) VALUES (CURRENT_TIMESTAMP, ?, ?)")) {
            ps.setString(1, sessao.usuario);
            ps.setString(2, mensagem);
            ps.executeUpdate();
        }
        return true;
    }

    private List<Object> getCorrecao(ServidorPonto.Sessao sessao) throws SQLException {
        try (Connection c = banco.conectar();
             PreparedStatement ps = c.prepareStatement("SELECT ID, COMANDO FROM CORRECAO WHERE FK_CLIENTE = ? AND ENTREGUE = 'N' ORDER BY ID LIMIT 1")) {
            ps.setInt(1, sessao.getClienteId());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return lista("", false);
                }
                try (PreparedStatement up = c.prepareStatement("UPDATE CORRECAO SET ENTREGUE = 'S' WHERE ID = ?")) {
                    up.setInt(1, rs.getInt(1));
                    up.executeUpdate();
                }
                return lista(rs.getString(2), true);
            }
        }
    }

    private List<Object> getRegistros(String sql) {
        if (sql == null || sql.trim().isEmpty()) {
            return lista(null, "Comando SQL vazio", false);
        }
        for (Map.Entry<String, String> m : MACROS.entrySet()) {
            sql = Pattern.compile("\\b" + m.getKey() + "\\b", Pattern.CASE_INSENSITIVE).matcher(sql).replaceAll(m.getValue());
        }
        try (Connection c = banco.conectar(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return lista(linhas(rs), "", true);
        } catch (SQLException e) {
            return lista(null, e.getMessage(), false);
        }
    }

    private List<Object> alterarFuncionario(String coluna, String funcionarioId, String valor) throws SQLException {
        try (Connection c = banco.conectar();
             PreparedStatement ps = c.prepareStatement("UPDATE CADASTRO_FUNCIONARIO SET " + coluna + " = ? WHERE FK_CADASTRO = ?")) {
            ps.setString(1, valor);
            ps.setInt(2, Integer.parseInt(funcionarioId.trim()));
            if (ps.executeUpdate() == 0) {
                return lista("Funcionário " + funcionarioId + " não encontrado", false);
            }
            return lista("", true);
        } catch (SQLException | NumberFormatException e) {
            return lista(e.getMessage(), false);
        }
    }

    // ---- upload of the app's change rows

    private List<Object> lote(Object json) throws SQLException {
        if (!(json instanceof List)) {
            return lista(null, "Lote: esperado um array JSON", false);
        }
        List<Object> resultados = new ArrayList<>();
        for (Object o : (List<?>) json) {
            Map<String, Object> item = mapa(o);
            Map<String, Object> r = new LinkedHashMap<>();
            String acao = texto(item, "acao");
            for (String k : Arrays.asList("change", "tabela", "acao", "chave_parametro", "chave_valor", "master_value", "master_uuid")) {
                r.put(k, item.get(k));
            }
            try (Connection c = banco.conectar()) {
                c.setAutoCommit(false);
                try {
                    if ("I".equalsIgnoreCase(acao)) {
                        r.put("insert_id", inserir(c, texto(item, "tabela"), mapa(item.get("campos"))));
                    } else if ("U".equalsIgnoreCase(acao)) {
                        atualizar(c, texto(item, "tabela"), texto(item, "chave_parametro"), texto(item, "chave_valor"), mapa(item.get("campos")));
                    } else if ("D".equalsIgnoreCase(acao)) {
                        excluir(c, texto(item, "tabela"), texto(item, "chave_parametro"), texto(item, "chave_valor"));
                    } else {
                        throw new SQLException("Ação desconhecida: " + acao);
                    }
                    c.commit();
                    r.put("resultado", true);
                    r.put("erro", "");
                } catch (SQLException | RuntimeException e) {
                    c.rollback();
                    r.put("resultado", false);
                    r.put("erro", e.getMessage());
                }
            }
            resultados.add(r);
        }
        return lista(resultados, "", true);
    }

    private List<Object> insert(String tabela, Map<String, Object> campos) throws SQLException {
        try (Connection c = banco.conectar()) {
            c.setAutoCommit(false);
            try {
                int id = inserir(c, tabela, campos);
                c.commit();
                return lista(id, "", true);
            } catch (SQLException | RuntimeException e) {
                c.rollback();
                return lista(0, e.getMessage(), false);
            }
        }
    }

    private List<Object> update(String tabela, String chave, String valor, Map<String, Object> campos) throws SQLException {
        try (Connection c = banco.conectar()) {
            c.setAutoCommit(false);
            try {
                atualizar(c, tabela, chave, valor, campos);
                c.commit();
                return lista("", true);
            } catch (SQLException | RuntimeException e) {
                c.rollback();
                return lista(e.getMessage(), false);
            }
        }
    }

    private List<Object> delete(String tabela, String chave, String valor) throws SQLException {
        try (Connection c = banco.conectar()) {
            c.setAutoCommit(false);
            try {
                excluir(c, tabela, chave, valor);
                c.commit();
                return lista("", true);
            } catch (SQLException | RuntimeException e) {
                c.rollback();
                return lista(e.getMessage(), false);
            }
        }
    }

    /** Inserts the row (a new server id; the app's id is its negative local one) and returns the new id. */
    private int inserir(Connection c, String tabela, Map<String, Object> campos) throws SQLException {
        String[] alvos = alvos(tabela);
        Map<String, Integer> colunas = colunas(c, alvos[0]);
        List<String> nomes = new ArrayList<>();
        List<Object> valores = new ArrayList<>();
        separar(campos, colunas, "ID", nomes, valores);
        int id;
        String sql = nomes.isEmpty() ? "INSERT INTO " + alvos[0] + " DEFAULT VALUES"
                : "INSERT INTO " + alvos[0] + " (" + String.join(", ", nomes) + ") VALUES (" + marcadores(nomes.size()) + ")";
        try (PreparedStatement ps = c.prepareStatement(sql, new String[]{"ID"})) {
            preencher(ps, nomes, valores, colunas, 1);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                rs.next();
                id = rs.getInt(1);
            }
        }
        for (int i = 1; i < alvos.length; i++) {
            String fk = "FK_" + alvos[0];
            Map<String, Integer> colunasDetalhe = colunas(c, alvos[i]);
            List<String> n = new ArrayList<>();
            List<Object> v = new ArrayList<>();
            separar(campos, colunasDetalhe, fk, n, v);
            n.add(0, fk);
            v.add(0, id);
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO " + alvos[i] + " (" + String.join(", ", n) + ") VALUES (" + marcadores(n.size()) + ")")) {
                preencher(ps, n, v, colunasDetalhe, 1);
                ps.executeUpdate();
            }
        }
        return id;
    }

    private void atualizar(Connection c, String tabela, String chave, String valorChave, Map<String, Object> campos) throws SQLException {
        String[] alvos = alvos(tabela);
        String colunaChave = colunaChave(c, alvos[0], chave);
        for (int i = 0; i < alvos.length; i++) {
            String chaveAlvo = (i == 0) ? colunaChave : "FK_" + alvos[0];
            Map<String, Integer> colunas = colunas(c, alvos[i]);
            List<String> nomes = new ArrayList<>();
            List<Object> valores = new ArrayList<>();
            separar(campos, colunas, chaveAlvo, nomes, valores);
            if (nomes.isEmpty()) {
                continue;
            }
            StringBuilder sql = new StringBuilder("UPDATE ").append(alvos[i]).append(" SET ");
            for (int k = 0; k < nomes.size(); k++) {
                sql.append(k > 0 ? ", " : "").append(nomes.get(k)).append(" = ?");
            }
            sql.append(" WHERE ").append(chaveAlvo).append(" = ?");
            try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
                preencher(ps, nomes, valores, colunas, 1);
                ps.setObject(nomes.size() + 1, converter(valorChave, colunas.get(chaveAlvo)));
                if (ps.executeUpdate() == 0 && i == 0) {
                    throw new SQLException("Registro " + valorChave + " não encontrado em " + alvos[0]);
                }
            }
        }
    }

    private void excluir(Connection c, String tabela, String chave, String valorChave) throws SQLException {
        String[] alvos = alvos(tabela);
        String colunaChave = colunaChave(c, alvos[0], chave);
        for (int i = alvos.length - 1; i >= 0; i--) {
            String chaveAlvo = (i == 0) ? colunaChave : "FK_" + alvos[0];
            try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + alvos[i] + " WHERE " + chaveAlvo + " = ?")) {
                ps.setObject(1, converter(valorChave, colunas(c, alvos[i]).get(chaveAlvo)));
                ps.executeUpdate();
            }
        }
    }

    private static String[] alvos(String tabela) throws SQLException {
        String[] alvos = (tabela == null) ? null : TABELAS.get(tabela.toLowerCase(Locale.ROOT));
        if (alvos == null) {
            throw new SQLException("Tabela não replicada por este servidor: " + tabela);
        }
        return alvos;
    }

    private String colunaChave(Connection c, String tabela, String chave) throws SQLException {
        String nome = (chave == null) ? "ID" : chave.toUpperCase(Locale.ROOT);
        if (!colunas(c, tabela).containsKey(nome)) {
            throw new SQLException("Coluna chave desconhecida em " + tabela + ": " + chave);
        }
        return nome;
    }

    /** Picks the app's fields that are columns of this table (upper-cased), leaving out the key column. */
    private static void separar(Map<String, Object> campos, Map<String, Integer> colunas, String fora, List<String> nomes, List<Object> valores) {
        for (Map.Entry<String, Object> e : campos.entrySet()) {
            String nome = e.getKey().toUpperCase(Locale.ROOT);
            if (colunas.containsKey(nome) && !nome.equals(fora) && !nomes.contains(nome)) {
                nomes.add(nome);
                valores.add(e.getValue());
            }
        }
    }

    private static void preencher(PreparedStatement ps, List<String> nomes, List<Object> valores, Map<String, Integer> colunas, int inicio) throws SQLException {
        for (int i = 0; i < nomes.size(); i++) {
            Object v = converter(valores.get(i), colunas.get(nomes.get(i)));
            if (v == null) {
                ps.setNull(inicio + i, colunas.get(nomes.get(i)));
            } else {
                ps.setObject(inicio + i, v);
            }
        }
    }

    private static String marcadores(int n) {
        return String.join(", ", java.util.Collections.nCopies(n, "?"));
    }

    /** Column name -> java.sql.Types of a table. */
    private synchronized Map<String, Integer> colunas(Connection c, String tabela) throws SQLException {
        Map<String, Integer> colunas = colunasCache.get(tabela);
        if (colunas == null) {
            colunas = new HashMap<>();
            DatabaseMetaData md = c.getMetaData();
            try (ResultSet rs = md.getColumns(null, "PUBLIC", tabela, null)) {
                while (rs.next()) {
                    colunas.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
                }
            }
            colunasCache.put(tabela, colunas);
        }
        return colunas;
    }

    /** The app's value (dates "dd/MM/yyyy[ HH:mm:ss]", times "HH:mm:ss") as a value for a column of this type. */
    private static Object converter(Object valor, Integer tipo) {
        if (valor == null || tipo == null) {
            return valor;
        }
        String t = (valor instanceof BigDecimal) ? ((BigDecimal) valor).toPlainString() : valor.toString().trim();
        switch (tipo) {
            case Types.DATE:
                return t.isEmpty() ? null : java.sql.Date.valueOf(LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t, DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            case Types.TIMESTAMP:
                if (t.isEmpty()) {
                    return null;
                }
                return java.sql.Timestamp.valueOf(t.length() > 10
                        ? LocalDateTime.parse(t, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))
                        : LocalDate.parse(t, DateTimeFormatter.ofPattern("dd/MM/yyyy")).atStartOfDay());
            case Types.TIME:
                return t.isEmpty() ? null : java.sql.Time.valueOf(LocalTime.parse(t.length() == 5 ? t + ":00" : t));
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.BIGINT:
                return t.isEmpty() ? null : new BigDecimal(t).longValue();
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.DOUBLE:
            case Types.REAL:
            case Types.FLOAT:
                return t.isEmpty() ? null : new BigDecimal(t);
            default:
                return t;
        }
    }

    /** Rows as objects keyed by column label; dates as "yyyy\MM\dd[ HH:mm:ss]", times "HH:mm:ss" (what the app parses). */
    private static List<Object> linhas(ResultSet rs) throws SQLException {
        SimpleDateFormat data = new SimpleDateFormat("yyyy\\MM\\dd");
        SimpleDateFormat dataHora = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss");
        SimpleDateFormat hora = new SimpleDateFormat("HH:mm:ss");
        ResultSetMetaData md = rs.getMetaData();
        List<Object> linhas = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> linha = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                Object v;
                switch (md.getColumnType(i)) {
                    case Types.DATE:
                        v = rs.getDate(i) == null ? null : data.format(rs.getDate(i));
                        break;
                    case Types.TIMESTAMP:
                    case Types.TIMESTAMP_WITH_TIMEZONE:
                        v = rs.getTimestamp(i) == null ? null : dataHora.format(rs.getTimestamp(i));
                        break;
                    case Types.TIME:
                        v = rs.getTime(i) == null ? null : hora.format(rs.getTime(i));
                        break;
                    case Types.CLOB:
                    case Types.NCLOB:
                    case Types.CHAR:
                    case Types.VARCHAR:
                        v = rs.getString(i);
                        break;
                    default:
                        v = rs.getObject(i);
                        if (v != null && !(v instanceof Number) && !(v instanceof Boolean)) {
                            v = v.toString();
                        }
                }
                linha.put(md.getColumnLabel(i), v);
            }
            linhas.add(linha);
        }
        return linhas;
    }

    // ---- receipts and AFD, delivered to the outbox

    private List<Object> meusComprovantes(Map<String, Object> p) throws SQLException, IOException {
        String email = texto(p, "EMAIL");
        if (email == null || email.trim().isEmpty()) {
            return lista("Informe o e-mail para envio dos comprovantes", false);
        }
        YearMonth mes;
        try {
            mes = YearMonth.parse(texto(p, "PERIODO"), DateTimeFormatter.ofPattern("MM/yyyy"));
        } catch (RuntimeException e) {
            return lista("Período inválido: " + texto(p, "PERIODO"), false);
        }
        int funcionarioId = inteiro(p, "FUNCIONARIO_ID");
        DateTimeFormatter dma = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        try (Connection c = banco.conectar()) {
            String[] empresa = empresa(c, inteiro(p, "EMPRESA_ID"));
            String nome;
            String pis;
            try (PreparedStatement ps = c.prepareStatement(
                    "SELECT CAD.RAZAO_SOCIAL, CF.PIS FROM CADASTRO CAD INNER JOIN CADASTRO_FUNCIONARIO CF ON (CF.FK_CADASTRO = CAD.ID) WHERE CAD.ID = ?")) {
                ps.setInt(1, funcionarioId);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return lista("Funcionário " + funcionarioId + " não encontrado", false);
                    }
                    nome = rs.getString(1);
                    pis = rs.getString(2);
                }
            }
            StringBuilder corpo = new StringBuilder();
            int quantidade = 0;
            try (PreparedStatement ps = c.prepareStatement(
                    "SELECT B.DATA, B.HORA, B.NSR, B.NSR_MOBILE, B.END_PRESTACAO_SERVICO FROM REPN_BATIDA B "
                            + "WHERE B.FK_FUNCIONARIO = ? AND B.DATA BETWEEN ? AND ? AND B.STATUS IN (0, 1) ORDER BY B.DATA, B.HORA, B.ID")) {
                ps.setInt(1, funcionarioId);
                ps.setDate(2, java.sql.Date.valueOf(mes.atDay(1)));
                ps.setDate(3, java.sql.Date.valueOf(mes.atEndOfMonth()));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        quantidade++;
                        corpo.append("COMPROVANTE DE REGISTRO DE PONTO DO TRABALHADOR\r\n")
                             .append("Empregador: ").append(empresa[0]).append(" - CNPJ/CPF: ").append(empresa[1]).append("\r\n")
                             .append("Local: ").append(nulo(rs.getString(5))).append("\r\n")
                             .append("Trabalhador: ").append(nome).append(" - PIS: ").append(nulo(pis)).append("\r\n")
                             .append("Data: ").append(rs.getDate(1).toLocalDate().format(dma))
                             .append(" Hora: ").append(rs.getTime(2) == null ? "" : rs.getTime(2).toString().substring(0, 5)).append("\r\n")
                             .append("NSR: ").append(rs.getObject(3) != null ? rs.getString(3) : nulo(rs.getString(4))).append("\r\n\r\n");
                    }
                }
            }
            if (quantidade == 0) {
                return lista("Nenhuma marcação de ponto de " + nome + " em " + texto(p, "PERIODO"), false);
            }
            gravarEmail(email, "Comprovantes de registro de ponto - " + texto(p, "PERIODO") + " - " + nome, corpo.toString(), null, null);
            return lista("", true);
        }
    }

    private List<Object> gerarAFD(Map<String, Object> p) throws SQLException, IOException {
        String email = texto(p, "EMAIL");
        if (email == null || email.trim().isEmpty()) {
            return lista("Informe o e-mail para envio do AFD", false);
        }
        DateTimeFormatter dma = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate inicio;
        LocalDate fim;
        try {
            inicio = LocalDate.parse(texto(p, "DATA_INI"), dma);
            fim = LocalDate.parse(texto(p, "DATA_FIM"), dma);
        } catch (RuntimeException e) {
            return lista("Período inválido: " + texto(p, "DATA_INI") + " a " + texto(p, "DATA_FIM"), false);
        }
        int repId = inteiro(p, "REP");
        try (Connection c = banco.conectar()) {
            String[] empresa = empresa(c, inteiro(p, "EMPRESA_ID"));
            String fabricacao;
            String descricao;
            try (PreparedStatement ps = c.prepareStatement("SELECT NFABRICACAO, SERIAL, DESCRICAO FROM REPN WHERE ID = ?")) {
                ps.setInt(1, repId);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return lista("REP " + repId + " não encontrado", false);
                    }
                    fabricacao = rs.getString(1) != null ? rs.getString(1) : nulo(rs.getString(2));
                    descricao = nulo(rs.getString(3));
                }
            }
            DateTimeFormatter ddmmaaaa = DateTimeFormatter.ofPattern("ddMMyyyy");
            String documento = empresa[1].replaceAll("\\D", "");
            StringBuilder afd = new StringBuilder();
            // Portaria 1510 layout: header (type 1), marks (type 3), trailer (type 9)
            afd.append("000000000").append('1').append(documento.length() == 11 ? '2' : '1')
               .append(esquerda(documento, 14)).append(esquerda("", 12)).append(direita(empresa[0], 150))
               .append(direita(fabricacao, 17)).append(inicio.format(ddmmaaaa)).append(fim.format(ddmmaaaa))
               .append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHHmm"))).append("\r\n");
            int marcacoes = 0;
            try (PreparedStatement ps = c.prepareStatement(
                    "SELECT B.DATA, B.HORA, B.NSR, CF.PIS FROM REPN_BATIDA B "
                            + "LEFT JOIN CADASTRO_FUNCIONARIO CF ON (CF.FK_CADASTRO = B.FK_FUNCIONARIO) "
                            + "WHERE B.FK_REP = ? AND B.DATA BETWEEN ? AND ? ORDER BY B.DATA, B.HORA, B.ID")) {
                ps.setInt(1, repId);
                ps.setDate(2, java.sql.Date.valueOf(inicio));
                ps.setDate(3, java.sql.Date.valueOf(fim));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        marcacoes++;
                        long nsr = (rs.getObject(3) != null && rs.getLong(3) > 0) ? rs.getLong(3) : marcacoes;
                        String hora = rs.getTime(2) == null ? "0000" : rs.getTime(2).toString().substring(0, 5).replace(":", "");
                        afd.append(esquerda(String.valueOf(nsr), 9)).append('3')
                           .append(rs.getDate(1).toLocalDate().format(ddmmaaaa)).append(hora)
                           .append(esquerda(nulo(rs.getString(4)).replaceAll("\\D", ""), 12)).append("\r\n");
                    }
                }
            }
            afd.append("999999999").append(esquerda("0", 9)).append(esquerda(String.valueOf(marcacoes), 9))
               .append(esquerda("0", 9)).append(esquerda("0", 9)).append('9').append("\r\n");
            String periodo = inicio.format(dma) + " a " + fim.format(dma);
            gravarEmail(email, "AFD - " + descricao + " - " + periodo,
                    "Segue o AFD do REP " + descricao + " (" + fabricacao + "), período " + periodo + ", " + marcacoes + " marcações.\r\n",
                    "AFD" + fabricacao.replaceAll("[^A-Za-z0-9]", "") + "_" + inicio.format(ddmmaaaa) + "_" + fim.format(ddmmaaaa) + ".txt",
                    afd.toString());
            return lista("", true);
        }
    }

    /** Company name and CNPJ/CPF; blanks when the company is unknown. */
    private static String[] empresa(Connection c, int id) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT RAZAO_SOCIAL, CNPJ_CPF FROM CADASTRO WHERE ID = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new String[]{nulo(rs.getString(1)), nulo(rs.getString(2))} : new String[]{"", ""};
            }
        }
    }

    /** Writes a mail into the outbox: <base>.eml (headers + text) and, if any, the attachment as <base>-<name>. */
    private void gravarEmail(String para, String assunto, String texto, String anexoNome, String anexo) throws IOException {
        String base = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS")) + "-" + contadorEmail.incrementAndGet();
        StringBuilder eml = new StringBuilder();
        eml.append("To: ").append(para).append("\r\n")
           .append("Subject: ").append(assunto).append("\r\n")
           .append("Date: ").append(LocalDateTime.now()).append("\r\n");
        if (anexoNome != null) {
            eml.append("X-Anexo: ").append(base).append('-').append(anexoNome).append("\r\n");
            Files.write(saida.resolve(base + "-" + anexoNome), anexo.getBytes(StandardCharsets.UTF_8));
        }
        eml.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n").append(texto);
        Files.write(saida.resolve(base + ".eml"), eml.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- small helpers

    private static List<Object> lista(Object... valores) {
        return new ArrayList<>(Arrays.asList(valores));
    }

    private static String texto(List<Object> args, int i) {
        Object v = (i < args.size()) ? args.get(i) : null;
        return (v == null) ? null : (v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString());
    }

    private static String texto(Map<String, Object> m, String chave) {
        Object v = m.get(chave);
        return (v == null) ? null : (v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString());
    }

    private static int inteiro(Map<String, Object> m, String chave) {
        String t = texto(m, chave);
        return (t == null) ? 0 : new BigDecimal(t.trim()).intValue();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapa(Object o) {
        return (o instanceof Map) ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static Map<String, Object> objeto(List<Object> args, int i) {
        return mapa(i < args.size() ? args.get(i) : null);
    }

    private static String nulo(String s) {
        return (s == null) ? "" : s;
    }

    private static String esquerda(String s, int n) {
        String t = (s.length() > n) ? s.substring(s.length() - n) : s;
        return "0".repeat(n - t.length()) + t;
    }

    private static String direita(String s, int n) {
        String t = (s.length() > n) ? s.substring(0, n) : s;
        return t + " ".repeat(n - t.length());
    }
}
