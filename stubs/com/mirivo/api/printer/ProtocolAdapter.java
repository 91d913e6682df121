/*
 * STAND-IN for com.mirivo.api.printer.ProtocolAdapter of the vendor's device SDK (not served by any registry),
 * with the members melbeTec.bluetooth.DatecBluetoothPrinter uses. The real adapter detects and speaks the
 * vendor's multiplexing protocol (channels for printer, RFID, card reader); this stand-in does not speak it:
 * isProtocolEnabled() is false, so the caller prints on the raw streams, and each channel is the raw stream
 * pair itself (open/close do nothing). No status events are raised.
 */
package com.mirivo.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolAdapter {

    public interface PrinterListener {
        void onThermalHeadStateChanged(boolean overheated);

        void onPaperStateChanged(boolean noPaper);

        void onBatteryStateChanged(boolean lowBattery);
    }

    public class Channel {
        private final int mNumero;

        Channel(int numero) {
            mNumero = numero;
        }

        public int getNumber() {
            return mNumero;
        }

        public InputStream getInputStream() {
            return mInputStream;
        }

        public OutputStream getOutputStream() {
            return mOutputStream;
        }

        public void open() throws IOException {
        }

        public void close() throws IOException {
        }
    }

    private final InputStream mInputStream;
    private final OutputStream mOutputStream;
    private PrinterListener mPrinterListener;

    public ProtocolAdapter(InputStream in, OutputStream out) throws IOException {
        mInputStream = in;
        mOutputStream = out;
    }

    public boolean isProtocolEnabled() {
        return false;
    }

    public void setPrinterListener(PrinterListener listener) {
        mPrinterListener = listener;
    }

    public Channel getChannel(int number) throws IOException {
        return new Channel(number);
    }

    public InputStream getRawInputStream() {
        return mInputStream;
    }

    public OutputStream getRawOutputStream() {
        return mOutputStream;
    }
}
