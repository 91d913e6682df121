// Stands in for the DataSnap REST client library (com.lanronia.javaandroid), which no registry serves.
package com.lanronia.javaandroid;

import java.nio.charset.StandardCharsets;

/** Base64 (RFC 4648 alphabet, padded, no line breaks) of a text taken as UTF-8. */
public class Base64 {
    private static final char[] ALFABETO = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(String texto) {
        if (texto == null) {
            return null;
        }
        byte[] b = texto.getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder((b.length + 2) / 3 * 4);
        for (int i = 0; i < b.length; i += 3) {
            int n = (b[i] & 0xff) << 16;
            if (i + 1 < b.length) {
                n |= (b[i + 1] & 0xff) << 8;
            }
            if (i + 2 < b.length) {
                n |= b[i + 2] & 0xff;
            }
            sb.append(ALFABETO[(n >> 18) & 63]).append(ALFABETO[(n >> 12) & 63]);
            sb.append(i + 1 < b.length ? ALFABETO[(n >> 6) & 63] : '=');
            sb.append(i + 2 < b.length ? ALFABETO[n & 63] : '=');
        }
        return sb.toString();
    }
}
