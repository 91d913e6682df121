// Stand-in for the app's REST server (the vendor's DataSnap server, which can't be had here): JSON text <-> plain Java values.
package standin.servidor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JSON of the wire format: objects as LinkedHashMap, arrays as List, numbers as BigDecimal, plus String, Boolean and null. */
final class Json {

    private final String s;
    private int pos;

    private Json(String s) {
        this.s = s;
    }

    static Object ler(String texto) {
        Json j = new Json(texto);
        j.espacos();
        Object v = j.valor();
        j.espacos();
        if (j.pos != texto.length()) {
            throw j.erro();
        }
        return v;
    }

    static String escrever(Object v) {
        StringBuilder sb = new StringBuilder();
        escrever(sb, v);
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void escrever(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            texto(sb, (String) v);
        } else if (v instanceof BigDecimal) {
            sb.append(((BigDecimal) v).toPlainString());
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean primeiro = true;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (!primeiro) {
                    sb.append(',');
                }
                primeiro = false;
                texto(sb, e.getKey());
                sb.append(':');
                escrever(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean primeiro = true;
            for (Object o : (List<Object>) v) {
                if (!primeiro) {
                    sb.append(',');
                }
                primeiro = false;
                escrever(sb, o);
            }
            sb.append(']');
        } else {
            texto(sb, v.toString());
        }
    }

    private static void texto(StringBuilder sb, String t) {
        sb.append('"');
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    private IllegalArgumentException erro() {
        return new IllegalArgumentException("JSON inválido na posição " + pos);
    }

    private void espacos() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }

    private Object valor() {
        if (pos >= s.length()) {
            throw erro();
        }
        char c = s.charAt(pos);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            pos++;
            espacos();
            if (pos < s.length() && s.charAt(pos) == '}') {
                pos++;
                return m;
            }
            while (true) {
                espacos();
                if (pos >= s.length() || s.charAt(pos) != '"') {
                    throw erro();
                }
                String nome = texto();
                espacos();
                if (pos >= s.length() || s.charAt(pos++) != ':') {
                    throw erro();
                }
                espacos();
                m.put(nome, valor());
                espacos();
                if (pos >= s.length()) {
                    throw erro();
                }
                char f = s.charAt(pos++);
                if (f == '}') {
                    return m;
                }
                if (f != ',') {
                    throw erro();
                }
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            pos++;
            espacos();
            if (pos < s.length() && s.charAt(pos) == ']') {
                pos++;
                return l;
            }
            while (true) {
                espacos();
                l.add(valor());
                espacos();
                if (pos >= s.length()) {
                    throw erro();
                }
                char f = s.charAt(pos++);
                if (f == ']') {
                    return l;
                }
                if (f != ',') {
                    throw erro();
                }
            }
        }
        if (c == '"') {
            return texto();
        }
        if (s.startsWith("true", pos)) {
            pos += 4;
            return Boolean.TRUE;
        }
        if (s.startsWith("false", pos)) {
            pos += 5;
            return Boolean.FALSE;
        }
        if (s.startsWith("null", pos)) {
            pos += 4;
            return null;
        }
        int inicio = pos;
        while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
            pos++;
        }
        try {
            return new BigDecimal(s.substring(inicio, pos));
        } catch (NumberFormatException e) {
            throw erro();
        }
    }

    private String texto() {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (pos >= s.length()) {
                break;
            }
            char e = s.charAt(pos++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    if (pos + 4 > s.length()) {
                        throw erro();
                    }
                    sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                default: sb.append(e);
            }
        }
        throw erro();
    }
}
