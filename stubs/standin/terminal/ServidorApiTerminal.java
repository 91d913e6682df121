// Stand-in for the terminal-licence REST API (https://api.example, dev https://api-dev.example: login,
// liberacaoterminal/validarsistema, listaterminais, registraterminal, salvaterminais), which can't be had here.
package standin.terminal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Refuses every request: each call, login included, gets 403 with {"error":"acesso negado"}. It holds no
 * licence data, so it can neither grant nor count terminals. The app reaches it when the preference
 * melbeTec.controleterminal.ControleUsoTerminalPonto.PREF_URL_API ("controle_terminal_url_api") holds
 * "http://127.0.0.1:PORTA".
 *
 * Start: java standin.terminal.ServidorApiTerminal PORTA, or in-process:
 * try (ServidorApiTerminal s = ServidorApiTerminal.start(0)) { s.getUrl(); ... }.
 */
public class ServidorApiTerminal implements Closeable {
    private static final byte[] RECUSA = "{\"error\":\"acesso negado\"}".getBytes(StandardCharsets.UTF_8);

    private final HttpServer http;
    private final ExecutorService executor;
    private final AtomicInteger pedidos = new AtomicInteger();

    private ServidorApiTerminal(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::recusar);
    }

    public static ServidorApiTerminal start(int porta) throws IOException {
        ServidorApiTerminal servidor = new ServidorApiTerminal(porta);
        servidor.http.start();
        return servidor;
    }

    public int getPorta() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPorta();
    }

    /** How many requests arrived (all refused). */
    public int getPedidos() {
        return pedidos.get();
    }

    private void recusar(HttpExchange troca) throws IOException {
        pedidos.incrementAndGet();
        try (InputStream corpo = troca.getRequestBody()) {
            corpo.readAllBytes();
        }
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(403, RECUSA.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(RECUSA);
        }
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ServidorApiTerminal servidor = start(porta);
        System.out.println("ServidorApiTerminal: " + servidor.getUrl() + " (recusa todos os pedidos)");
        Thread.currentThread().join();
    }
}
