// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

/** A JSON value; toString() of a string value is its raw text, of the others their JSON text. */
public abstract class TJSONValue {

    public abstract JSONValueType getJsonValueType();

    /** JSON text of the value (strings quoted and escaped). */
    abstract String asJSON();

    @Override
    public String toString() {
        return asJSON();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /** Parses JSON text into the TJSON types. */
    static TJSONValue parse(String text) throws DBXException {
        Parser p = new Parser(text);
        p.skipSpace();
        TJSONValue v = p.value();
        p.skipSpace();
        if (p.pos != text.length()) {
            throw p.error();
        }
        return v;
    }

    private static class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        DBXException error() {
            return new DBXException("Invalid JSON at position " + pos);
        }

        void skipSpace() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        TJSONValue value() throws DBXException {
            if (pos >= s.length()) {
                throw error();
            }
            char c = s.charAt(pos);
            if (c == '{') {
                return object();
            } else if (c == '[') {
                return array();
            } else if (c == '"') {
                return new TJSONString(string());
            } else if (s.startsWith("true", pos)) {
                pos += 4;
                return new TJSONTrue();
            } else if (s.startsWith("false", pos)) {
                pos += 5;
                return new TJSONFalse();
            } else if (s.startsWith("null", pos)) {
                pos += 4;
                return new TJSONNull();
            } else if (c == '-' || (c >= '0' && c <= '9')) {
                int start = pos;
                while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
                    pos++;
                }
                String num = s.substring(start, pos);
                try {
                    return new TJSONNumber(num, Double.parseDouble(num));
                } catch (NumberFormatException e) {
                    throw error();
                }
            }
            throw error();
        }

        TJSONObject object() throws DBXException {
            TJSONObject o = new TJSONObject();
            pos++;
            skipSpace();
            if (pos < s.length() && s.charAt(pos) == '}') {
                pos++;
                return o;
            }
            while (true) {
                skipSpace();
                if (pos >= s.length() || s.charAt(pos) != '"') {
                    throw error();
                }
                String name = string();
                skipSpace();
                if (pos >= s.length() || s.charAt(pos) != ':') {
                    throw error();
                }
                pos++;
                skipSpace();
                o.addPairs(new TJSONPair(name, value()));
                skipSpace();
                if (pos >= s.length()) {
                    throw error();
                }
                char c = s.charAt(pos++);
                if (c == '}') {
                    return o;
                }
                if (c != ',') {
                    throw error();
                }
            }
        }

        TJSONArray array() throws DBXException {
            TJSONArray a = new TJSONArray();
            pos++;
            skipSpace();
            if (pos < s.length() && s.charAt(pos) == ']') {
                pos++;
                return a;
            }
            while (true) {
                skipSpace();
                a.add(value());
                skipSpace();
                if (pos >= s.length()) {
                    throw error();
                }
                char c = s.charAt(pos++);
                if (c == ']') {
                    return a;
                }
                if (c != ',') {
                    throw error();
                }
            }
        }

        String string() throws DBXException {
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
                            throw error();
                        }
                        try {
                            sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                        } catch (NumberFormatException ex) {
                            throw error();
                        }
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            }
            throw error();
        }
    }
}
