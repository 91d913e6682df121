// Stand-in for the app's REST server (the vendor's DataSnap server, which can't be had here).
package standin.servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP side of the stand-in server, on 127.0.0.1, speaking the wire format documented in
 * com.lanronia.javaandroid.DSRESTConnection:
 * GET  /datasnap/rest/TfOtr_ServerMethodsUnit/{Method}/{arg1}/{arg2}... (URL-encoded path segments),
 * POST /datasnap/rest/TfOtr_ServerMethodsUnit/{Method} with a JSON array of the inputs as body;
 * reply 200 {"result":[outputs..., returnValue]}, errors {"error":"text"} (401 without HTTP Basic login).
 * Sessions: "Pragma: dssession={id}" is handed out on the first call and read back on later ones.
 *
 * Start: java standin.servidor.ServidorPonto PORTA [PASTA_SAIDA]  (mail outbox, default ./standin-outbox),
 * or in-process: try (ServidorPonto s = ServidorPonto.start(0)) { s.getPorta(); ... }.
 */
public class ServidorPonto implements Closeable {

    private static final String PREFIXO = "/datasnap/rest/";
    private static final String CLASSE = "TfOtr_ServerMethodsUnit";

    private final HttpServer http;
    private final ExecutorService executor;
    private final BancoDados banco;
    private final MetodosServidor metodos;
    private final Map<String, Sessao> sessoes = new ConcurrentHashMap<>();

    /** Login state of one client session. */
    static class Sessao {
        final String id;
        final String usuario;
        final String senha;
        boolean imagemLocal;

        Sessao(String id, String usuario, String senha) {
            this.id = id;
            this.usuario = usuario;
            this.senha = senha;
        }

        /** Client id: the part before "@" of the password ("<clienteId>@<token>"), or 0. */
        int getClienteId() {
            int arroba = senha.indexOf('@');
            try {
                return Integer.parseInt(arroba > 0 ? senha.substring(0, arroba) : senha);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private ServidorPonto(int porta, Path saida) throws IOException, SQLException {
        Files.createDirectories(saida);
        banco = new BancoDados();
        metodos = new MetodosServidor(banco, saida);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::atender);
        http.start();
    }

    /** Starts on 127.0.0.1:porta (0 = a free port) with a fresh database and a temporary outbox. */
    public static ServidorPonto start(int porta) throws IOException, SQLException {
        return start(porta, Files.createTempDirectory("standin-outbox"));
    }

    public static ServidorPonto start(int porta, Path saida) throws IOException, SQLException {
        return new ServidorPonto(porta, saida);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("uso: ServidorPonto PORTA [PASTA_SAIDA]");
            System.exit(2);
        }
        Path saida = Paths.get(args.length > 1 ? args[1] : "standin-outbox").toAbsolutePath();
        ServidorPonto s = start(Integer.parseInt(args[0]), saida);
        System.out.println("Servidor substituto em http://127.0.0.1:" + s.getPorta() + PREFIXO + " ; saída de e-mail: " + saida);
    }

    public int getPorta() {
        return http.getAddress().getPort();
    }

    /** Folder where the mails (receipts, AFD) are written. */
    public Path getSaida() {
        return metodos.getSaida();
    }

    /** A new connection to the server's database (for tests: inspect or set rows). */
    public Connection getConexao() throws SQLException {
        return banco.conectar();
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
        banco.fechar();
    }

    private void atender(HttpExchange troca) throws IOException {
        try {
            String caminho = troca.getRequestURI().getRawPath();
            if (!caminho.startsWith(PREFIXO)) {
                responder(troca, 404, erro("Caminho desconhecido: " + caminho));
                return;
            }
            List<String> partes = Arrays.asList(caminho.substring(PREFIXO.length()).split("/", -1));
            if (partes.size() < 2 || !CLASSE.equals(partes.get(0))) {
                responder(troca, 404, erro("Classe desconhecida: " + partes.get(0)));
                return;
            }

            String[] login = lerLogin(troca.getRequestHeaders().getFirst("Authorization"));
            if (login == null) {
                troca.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"datasnap\"");
                responder(troca, 401, erro("Login HTTP Basic obrigatório"));
                return;
            }
            Sessao sessao = sessao(troca, login);

            String metodo = URLDecoder.decode(partes.get(1), "UTF-8");
            List<Object> args = new ArrayList<>();
            if ("POST".equalsIgnoreCase(troca.getRequestMethod())) {
                Object corpo = Json.ler(lerTudo(troca.getRequestBody()));
                if (!(corpo instanceof List)) {
                    responder(troca, 400, erro("O corpo deve ser um array JSON"));
                    return;
                }
                args.addAll((List<?>) corpo);
            } else {
                for (String p : partes.subList(2, partes.size())) {
                    args.add(URLDecoder.decode(p, "UTF-8"));
                }
            }

            List<Object> resultado = metodos.executar(metodo, args, sessao);
            if (resultado == null) {
                responder(troca, 404, erro("Método desconhecido: " + metodo));
                return;
            }
            if ("CloseSession".equals(metodo)) {
                sessoes.remove(sessao.id);
            }
            Map<String, Object> resposta = new LinkedHashMap<>();
            resposta.put("result", resultado);
            responder(troca, 200, resposta);
        } catch (Exception e) {
            responder(troca, 500, erro(e.getMessage() == null ? e.toString() : e.getMessage()));
        }
    }

    private Sessao sessao(HttpExchange troca, String[] login) {
        String pragma = troca.getRequestHeaders().getFirst("Pragma");
        if (pragma != null && pragma.startsWith("dssession=")) {
            Sessao s = sessoes.get(pragma.substring("dssession=".length()).trim());
            if (s != null && s.usuario.equals(login[0]) && s.senha.equals(login[1])) {
                return s;
            }
        }
        Sessao nova = new Sessao(UUID.randomUUID().toString(), login[0], login[1]);
        sessoes.put(nova.id, nova);
        troca.getResponseHeaders().add("Pragma", "dssession=" + nova.id);
        return nova;
    }

    /** The sign-in accepts any HTTP Basic login; null when there is none. */
    private static String[] lerLogin(String autorizacao) {
        if (autorizacao == null || !autorizacao.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String texto = new String(Base64.getDecoder().decode(autorizacao.substring(6).trim()), StandardCharsets.UTF_8);
            int doisPontos = texto.indexOf(':');
            return (doisPontos < 0) ? null : new String[]{texto.substring(0, doisPontos), texto.substring(doisPontos + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> erro(String mensagem) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", mensagem);
        return m;
    }

    private static void responder(HttpExchange troca, int status, Object corpo) throws IOException {
        byte[] dados = Json.escrever(corpo).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        troca.sendResponseHeaders(status, dados.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(dados);
        }
    }

    private static String lerTudo(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
