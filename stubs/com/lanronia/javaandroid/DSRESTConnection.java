// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Connection settings of the REST server and the HTTP exchange of each command.
 *
 * Wire format (the stand-in server in stubs/standin/servidor speaks it too):
 * - URL: {protocol}://{host}[:{port}]/datasnap/rest/{Class}/{Method}, from the command text "Class.Method".
 * - GET: every Input parameter, in metadata order, is appended as one path segment "/{value}", URL-encoded
 *   as UTF-8 (space as %20, "/" as %2F); strings as their text (null as an empty segment), numbers as their
 *   JSON text, booleans as true/false.
 * - POST (JSON inputs, and secrets kept out of the URL): no path arguments; the body (application/json,
 *   UTF-8) is a JSON array of every Input parameter in metadata order, e.g. ["text", 12, true, {"a":1}, null].
 * - Login: HTTP Basic "Authorization: Basic base64(userName:password)" whenever a userName is set.
 * - Session: the server may answer a header "Pragma: dssession={id}"; the client sends it back as
 *   "Pragma: dssession={id}" on later calls until CloseSession().
 * - Reply 200: {"result":[...]} holding, in metadata order, the value of every Output and ReturnValue
 *   parameter (strings may be null; JSON values as they are).
 * - Any other status is a DBXException: 401/403 give a message with "forbidden" (refused login); others give
 *   the reply's {"error":"text"} text or the HTTP status line. Transport failures (refused connection, time
 *   outs: "timed out") are DBXException too.
 */
public class DSRESTConnection {
    private static final String CONTEXTO = "datasnap/rest";

    private String protocol = "http";
    private String host;
    private int port;
    private String userName;
    private String password;
    private int connectionTimeout;
    private int communicationTimeout;
    private String sessionId;

    public DSRESTConnection() {
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /** Time allowed to open the connection, in ms (0 = no limit). */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /** Time allowed to wait for the reply, in ms (0 = no limit). */
    public void setCommunicationTimeout(int communicationTimeout) {
        this.communicationTimeout = communicationTimeout;
    }

    /** Local clean-up: forgets the server session. */
    public void CloseSession() {
        sessionId = null;
    }

    public DSRESTCommand CreateCommand() {
        return new DSRESTCommand();
    }

    public void execute(DSRESTCommand command) throws DBXException {
        String texto = command.getText();
        int ponto = (texto == null) ? -1 : texto.indexOf('.');
        if (ponto <= 0) {
            throw new DBXException("Invalid command text: " + texto);
        }
        StringBuilder url = new StringBuilder();
        url.append(protocol).append("://").append(host);
        if (port > 0) {
            url.append(':').append(port);
        }
        url.append('/').append(CONTEXTO).append('/').append(encode(texto.substring(0, ponto)))
           .append('/').append(encode(texto.substring(ponto + 1)));

        boolean post = command.getRequestType() == DSHTTPRequestType.POST;
        TJSONArray corpo = new TJSONArray();
        for (DSRESTParameter p : command.getParameters()) {
            if (!p.isInput()) {
                continue;
            }
            TJSONValue v = p.getValue().getJSONValue();
            if (post) {
                corpo.add(v);
            } else {
                url.append('/').append(v instanceof TJSONNull ? "" : encode(v.toString()));
            }
        }

        String resposta;
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(url.toString()).openConnection();
            http.setConnectTimeout(connectionTimeout);
            http.setReadTimeout(communicationTimeout);
            http.setUseCaches(false);
            http.setRequestProperty("Accept", "application/json");
            if (userName != null && userName.length() > 0) {
                http.setRequestProperty("Authorization", "Basic " + Base64.encode(userName + ":" + (password == null ? "" : password)));
            }
            if (sessionId != null) {
                http.setRequestProperty("Pragma", "dssession=" + sessionId);
            }
            if (post) {
                byte[] dados = corpo.asJSON().getBytes(StandardCharsets.UTF_8);
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                http.setFixedLengthStreamingMode(dados.length);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(dados);
                }
            } else {
                http.setRequestMethod("GET");
            }
            int status = http.getResponseCode();
            String pragma = http.getHeaderField("Pragma");
            if (pragma != null && pragma.startsWith("dssession=")) {
                sessionId = pragma.substring("dssession=".length()).split(",")[0].trim();
            }
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                sessionId = null;
                throw new DBXException("HTTP " + status + " forbidden: " + mensagemErro(ler(http.getErrorStream()), http));
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new DBXException(mensagemErro(ler(http.getErrorStream()), http));
            }
            resposta = ler(http.getInputStream());
        } catch (IOException e) {
            String msg = e.getMessage();
            throw new DBXException((msg == null || msg.isEmpty()) ? e.getClass().getSimpleName() : msg, e);
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }

        TJSONValue json = TJSONValue.parse(resposta);
        TJSONPair result = (json instanceof TJSONObject) ? ((TJSONObject) json).get("result") : null;
        if (result == null || !(result.value instanceof TJSONArray)) {
            throw new DBXException("Invalid server reply: " + resposta);
        }
        TJSONArray valores = (TJSONArray) result.value;
        int i = 0;
        for (DSRESTParameter p : command.getParameters()) {
            if (!p.isOutput()) {
                continue;
            }
            if (i >= valores.size()) {
                throw new DBXException("Server reply has " + valores.size() + " values, the command expects more: " + texto);
            }
            p.getValue().setJSONValue(valores.get(i++));
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ler(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = is.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String mensagemErro(String corpo, HttpURLConnection http) throws IOException {
        try {
            TJSONValue v = TJSONValue.parse(corpo);
            if (v instanceof TJSONObject && ((TJSONObject) v).getString("error") != null) {
                return ((TJSONObject) v).getString("error");
            }
        } catch (DBXException e) {
            // not JSON: fall back to the status line
        }
        return "HTTP " + http.getResponseCode() + " " + http.getResponseMessage();
    }
}
