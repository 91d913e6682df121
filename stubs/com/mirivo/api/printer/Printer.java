/*
 * STAND-IN for com.mirivo.api.printer.Printer, the printer class of the vendor's device SDK (not served by any
 * registry). It has only the members melbeTec.bluetooth.DatecBluetoothPrinter uses. Everything it is asked to
 * print goes as plain ESC/POS bytes to the output stream it was given (the printer's Bluetooth stream):
 * printTaggedText turns the SDK's text tags into ESC/POS commands and writes the text in ISO-8859-1.
 * The vendor's own framing and status replies are not reproduced; the input stream is kept but not read.
 */
package com.mirivo.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class Printer {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    public interface ConnectionListener {
        void onDisconnect();
    }

    private final InputStream mInputStream;
    private final OutputStream mOutputStream;
    private ConnectionListener mConnectionListener;

    public Printer(InputStream in, OutputStream out) throws IOException {
        if (out == null) throw new IOException("The output stream is null");
        mInputStream = in;
        mOutputStream = out;
    }

    public Printer(OutputStream out) throws IOException {
        this(null, out);
    }

    public void setConnectionListener(ConnectionListener listener) {
        mConnectionListener = listener;
    }

    public synchronized void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public synchronized void write(byte[] b, int offset, int length) throws IOException {
        try {
            mOutputStream.write(b, offset, length);
        } catch (IOException e) {
            if (mConnectionListener != null) mConnectionListener.onDisconnect();
            throw e;
        }
    }

    public void flush() throws IOException {
        try {
            mOutputStream.flush();
        } catch (IOException e) {
            if (mConnectionListener != null) mConnectionListener.onDisconnect();
            throw e;
        }
    }

    /** ESC @: back to the printer's default settings. */
    public void reset() throws IOException {
        write(new byte[]{0x1b, 0x40});
    }

    /**
     * Prints text with tags: {reset}, {br}, {b} bold, {u} underline, {i} italic, {s} small font, {h} double
     * height, {w} double width, {left}, {center}, {right}; {/b}, {/u}, {/i}, {/s}, {/h}, {/w} end them. A brace
     * that does not open a known tag is printed as it is.
     */
    public void printTaggedText(String text) throws IOException {
        if (text == null) return;
        StringBuilder plain = new StringBuilder();
        int altura = 0;
        int largura = 0;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int fim = (c == '{') ? text.indexOf('}', i) : -1;
            byte[] comando = (fim > i) ? comandoDaTag(text.substring(i + 1, fim)) : null;
            if (comando == null) {
                plain.append(c);
                i++;
                continue;
            }
            String tag = text.substring(i + 1, fim);
            writeTexto(plain);
            if (tag.equals("h") || tag.equals("/h") || tag.equals("w") || tag.equals("/w") || tag.equals("reset")) {
                if (tag.equals("h")) altura = 0x01;
                if (tag.equals("/h")) altura = 0;
                if (tag.equals("w")) largura = 0x10;
                if (tag.equals("/w")) largura = 0;
                if (tag.equals("reset")) {
                    altura = 0;
                    largura = 0;
                    write(comando);
                } else {
                    write(new byte[]{0x1d, 0x21, (byte) (altura | largura)});
                }
            } else {
                write(comando);
            }
            i = fim + 1;
        }
        writeTexto(plain);
    }

    private void writeTexto(StringBuilder texto) throws IOException {
        if (texto.length() == 0) return;
        write(texto.toString().getBytes(CHARSET));
        texto.setLength(0);
    }

    private static byte[] comandoDaTag(String tag) {
        switch (tag) {
            case "reset": return new byte[]{0x1b, 0x40};
            case "br": return new byte[]{0x0a};
            case "b": return new byte[]{0x1b, 0x45, 1};
            case "/b": return new byte[]{0x1b, 0x45, 0};
            case "u": return new byte[]{0x1b, 0x2d, 1};
            case "/u": return new byte[]{0x1b, 0x2d, 0};
            case "i": return new byte[]{0x1b, 0x34, 1};
            case "/i": return new byte[]{0x1b, 0x34, 0};
            case "s": return new byte[]{0x1b, 0x4d, 1};
            case "/s": return new byte[]{0x1b, 0x4d, 0};
            case "h": case "/h": case "w": case "/w": return new byte[0];
            case "left": return new byte[]{0x1b, 0x61, 0};
            case "center": return new byte[]{0x1b, 0x61, 1};
            case "right": return new byte[]{0x1b, 0x61, 2};
            default: return null;
        }
    }
}
