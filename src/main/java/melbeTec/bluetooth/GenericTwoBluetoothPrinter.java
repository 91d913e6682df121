/*
 * Builds print jobs for a Bluetooth printer as a list of byte arrays and sends them in one pass
 * from printContent. Unlike GenericBluetoothPrinter, which draws codes as images, QR codes are
 * sent as a series of GS ( k printer commands and barcodes as raw data after two GS commands built
 * from ESCParams.LOWER_H and UPPER_H. Text calls cut or pad text to a fixed column width, strip
 * accents and queue the result. openConnection opens an RFCOMM socket and starts a thread that
 * reads line-feed-terminated replies, and closeConnection stops it. Callers connect, queue
 * content, then call printContent, which empties the queue and leaves one reset queued for the
 * next job.
 */
package melbeTec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.layout.LayoutItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class GenericTwoBluetoothPrinter extends BluetoothPrinter {

    /**
     * Commands waiting to be sent, in order; entries are kept by reference until printContent
     * writes them.
     */
    ArrayList<byte[]> mStringBuffer = new ArrayList<>();
    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private OutputStream mBaseOutputStream;
    private InputStream mInputStream;
    private String mStatus;

    private int mHeight;
    private int mWidth;

    private Thread mWorkerThread;

    private byte[] mReadBuffer;
    private int mReadBufferPosition;

    /**
     * Volatile so the stop request from closeConnection, made on the caller's thread, is seen by
     * the worker loop.
     */
    private volatile boolean mStopWorker;

    public GenericTwoBluetoothPrinter() {
        super();

    }

    /**
     * Field initializers run before this body, so the receiver is already built when registered;
     * the no-argument constructor registers nothing.
     */
    public GenericTwoBluetoothPrinter(Activity activity, BluetoothPrinterListener listener, String bluetoothName) {
        super(activity, listener, bluetoothName);

        activity.registerReceiver(mBroadcastReceiverBluetooth, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Only logs Bluetooth adapter state changes; the connection and queue are left alone.
     */
    private final BroadcastReceiver mBroadcastReceiverBluetooth = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ OFFLINE");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ ONLINE");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ DEIXANDO ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ DEIXANDO OFF");
                        break;
                }
            }
        }
    };

    //Override methods
    @Override
    public BluetoothPrinter printContent() throws Exception {

        // Entries are written in queue order. If a write throws, the list is not replaced, so the
        // same entries remain for another attempt.
        for (int i = 0; i < mStringBuffer.size(); i++) {
            mOutputStream.write(mStringBuffer.get(i), 0, mStringBuffer.get(i).length);
        }

        mStringBuffer = new ArrayList<>();
        mOutputStream.flush();

        // The reset lands in the new list and is sent as the first entry of the next job.
        reset();

        return this;
    }

    @Override
    public BluetoothPrinter writeText(String text, Integer size, Integer align, Integer labelSize, boolean printLine, byte[]... params) {
        try {

            // No reset is queued here, unlike GenericBluetoothPrinter.writeText, so params queued
            // by earlier calls stay in effect until a reset is sent.
            String line = "";
            if (printLine) {
                line = "\n";
            }

            // Params go out before the text and are queued even when text turns out to be null.
            for (byte[] param : params) {
                mStringBuffer.add(param);
            }

            // align adds that many leading spaces; null align or labelSize throws on unboxing and
            // is reported through callBluetoothPrinterError.
            for (int i = 0; i < align; i++) {
                line += " ";
            }

            if (text == null) return this;

            // The text is cut or padded to exactly labelSize characters; with labelSize 4, align 1
            // and printLine false, "abcdef" becomes " abcd".
            if (text.length() > labelSize) {
                text = text.substring(0, labelSize);
            }

            while (text.length() != labelSize && text.length() <= labelSize) {
                text += " ";
            }

            // Accents are removed before getBytes() encodes with the platform default charset.
            line = FuncoesUteis.getStrSemAcento(line + text);
            mStringBuffer.add(line.getBytes());
        } catch (Exception e) {
            debugLog("Erro writeText : " + e.getMessage());
            callBluetoothPrinterError(e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter writeText(String text, LayoutItem layoutItem, Integer size, Integer align, Integer labelSize, boolean printLine, byte[]... params) {
        // Null becomes "" so both formatters get a string.
        if (text == null) text = "";

        String textFiltered = "";

        // Any layout item makes the text go through the date formatter first; a non-empty result
        // replaces the raw text.
        if (layoutItem != null) {
            //Formata data
            textFiltered = Formatadores.getInstance().formataDataSqliteStringToDate(text);
        }

        // Fields whose getCampo contains "VALOR" or "QUANTIDADE" (case-sensitive) get currency
        // formatting when the text parses as a Float, for example "3" through formataMoeda; a
        // failed parse keeps the date result.
        if (layoutItem != null && (layoutItem.getCampo().contains("valor".toUpperCase()) || layoutItem.getCampo().contains("quantidade".toUpperCase()))) {
            Float valor = 0f;
            try {
                valor = Float.valueOf(text);
                textFiltered = Formatadores.getInstance().formataMoeda(valor);
            } catch (Exception e) {

            }
        }

        // Falls back to the raw text when no formatter produced anything.
        if (!textFiltered.equalsIgnoreCase("")) {
            writeText(textFiltered, size, align, labelSize, printLine, params);
        } else {
            writeText(text, size, align, labelSize, printLine, params);
        }

        return this;
    }

    @Override
    public BluetoothPrinter openConnection() {
        // Already connected means nothing to do, so no second socket is opened.
        if (IsConnected())
            return this;

        try {
            mDevice = getDevice();
            // UUID.fromString throws on a malformed getUUID value; that and a failed blocking
            // connect end up in the catch below.
            mSocket = mDevice.createRfcommSocketToServiceRecord(UUID.fromString(getUUID()));
            mSocket.connect();
            mOutputStream = mSocket.getOutputStream();
            mInputStream = mSocket.getInputStream();
            // The reader thread starts only after mInputStream is assigned, since it reads from
            // it.
            beginListenForData();
            debugLog("Bluetooth aberto");
        } catch (Exception e) {
            // Errors are not rethrown; callers see them only through callBluetoothPrinterError,
            // and this is returned either way.
            debugLog("Exception: " + e.getMessage());
            callBluetoothPrinterError(e.getMessage());
        }
        return this;
    }


    void beginListenForData() {
        try {
            final Handler handler = new Handler();
            // 10 is the ASCII line feed byte that ends each reply.
            final byte delimiter = 10;

            mStopWorker = false;
            mReadBufferPosition = 0;
            mReadBuffer = new byte[1024];
            mWorkerThread = new Thread(new Runnable() {
                public void run() {
                    // available() is polled so the loop can notice mStopWorker; an IOException,
                    // for instance on a closed stream, also stops it.
                    while (!Thread.currentThread().isInterrupted() && !mStopWorker) {
                        try {
                            int bytesAvailable = mInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    // A line feed completes a reply: the collected bytes are
                                    // decoded with getCharSet and the position is reset.
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[mReadBufferPosition];
                                        System.arraycopy(mReadBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, getCharSet());
                                        mReadBufferPosition = 0;
                                    } else if (mReadBufferPosition < mReadBuffer.length) {
                                        mReadBuffer[mReadBufferPosition++] = b;
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            mStopWorker = true;
                        }
                    }
                }
            });

            mWorkerThread.start();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BluetoothPrinter closeConnection() {
        try {
            if (mSocket != null) {
                // Setting the flag first lets the worker leave its loop as the socket and streams
                // are closed.
                mStopWorker = true;

                mSocket.close();
                mOutputStream.close();
                mInputStream.close();

            }
        } catch (Exception e) {
            debugLog("closeConnection:" + e.getMessage());
            callBluetoothPrinterError(e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter createQRCode(String QRData, QRCodeSize qrcodeSize) throws Exception {
        try {
            reset();


            // Counts the data characters plus the three bytes after pL and pH in modelo, split
            // into low and high bytes; for 300 characters storeLen is 303, so store_pH is 1 and
            // store_pL is 47.
            int storeLen = QRData.length() + 3;
            byte store_pH = (byte) (storeLen / 256);
            byte store_pL = (byte) (storeLen % 256);

            // GS ( k: model 2, module size, store the QR code data in the symbol area, print it
            byte[] modelo = new byte[]{0x1D, 0x28, 0x6B, store_pL, store_pH, 0x31, 0x50, 0x30};

            reset();
            // Each GS ( k command carries a two-byte little-endian count of the bytes after it;
            // here 0x04, 0x00 covers the four bytes that follow.
            writeByte(new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00});
            // qrcodeSize.get() supplies the last byte of this command.
            writeByte(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, qrcodeSize.get()});
            writeByte(modelo);
            // storeLen counts characters, so it matches the bytes queued here only while each
            // character encodes to one byte in the default charset.
            writeByte(QRData.getBytes());
            // The print command is queued after the data has been stored, and a reset follows.
            writeByte(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});
            reset();
        } catch (Exception e) {
            if (mListener != null) mListener.onBluetoothFail(e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter createQRCodeMini(String QRData, QRCodeSize qrcodeSize) throws Exception {
        try {
            // Same length split as createQRCode, counting the data plus the three bytes after pL
            // and pH.
            int storeLen = QRData.length() + 3;
            byte store_pH = (byte) (storeLen / 256);
            byte store_pL = (byte) (storeLen % 256);

            // GS ( k: model 2, module size, error correction, store the QR code data in the symbol area, print it
            byte[] modelo = new byte[]{0x1D, 0x28, 0x6B, store_pL, store_pH, 0x31, 0x50, 0x30};

            reset();
            writeByte(new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00});
            writeByte(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, qrcodeSize.get()});
            // Compared with createQRCode, this method queues one more three-byte command, with
            // 0x45, between the size and store commands, and queues only one reset before the
            // sequence.
            writeByte(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30});
            writeByte(modelo);
            writeByte(QRData.getBytes());
            writeByte(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});
            // The trailing reset is queued, not sent, like every command here.
            reset();
        } catch (Exception e) {
            if (mListener != null) mListener.onBluetoothFail(e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter createBarCode(BarcodeType t, BarcodeSize s, String barcodeData) {
        try {

            byte[] align = new byte[]{};

            byte[] msg = barcodeData.getBytes();
            // merge holds three leading bytes, the data from offset 3, and a closing zero byte;
            // for "123" it is 7 bytes with the digits at offsets 3 to 5.
            byte[] merge = new byte[msg.length + 4];

            System.arraycopy(align, 0, merge, 0, 3);
            System.arraycopy(msg, 0, merge, 3, msg.length);
            merge[merge.length - 1] = 0;

            // The third byte of the first command is 100 here and 22 in createBarCodeMini, which
            // is the only difference between the two methods.
            writeByte(new byte[]{(byte) 0x1D, (byte) ESCParams.LOWER_H.get(), (byte) 100});
            writeByte(new byte[]{(byte) 0x1D, (byte) ESCParams.UPPER_H.get(), (byte) 0});
            writeByte(merge);

            reset();
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null barcodeData, goes to
            // mListener.onBluetoothFail when a listener is set.
            if (mListener != null) mListener.onBluetoothFail(e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter createBarCodeMini(BarcodeType t, BarcodeSize s, String barcodeData) {
        try {

            byte[] align = new byte[]{};

            byte[] msg = barcodeData.getBytes();
            byte[] merge = new byte[msg.length + 4];

            System.arraycopy(align, 0, merge, 0, 3);
            System.arraycopy(msg, 0, merge, 3, msg.length);
            merge[merge.length - 1] = 0;

            // Same layout as createBarCode, with 22 as the third byte of this command.
            writeByte(new byte[]{(byte) 0x1D, (byte) ESCParams.LOWER_H.get(), (byte) 22});
            writeByte(new byte[]{(byte) 0x1D, (byte) ESCParams.UPPER_H.get(), (byte) 0});
            writeByte(merge);


            reset();
        } catch (Exception e) {
            if (mListener != null) mListener.onBluetoothFail(e.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter feedLine(int nline) throws Exception {
        // One shared one-byte array is queued nline times; nline of zero or less queues nothing.
        byte[] b = new byte[1];
        b[0] = ESCParams.LF.get();

        for (int i = 0; i < nline; i++) {
            writeByte(b);
        }
        return this;
    }

    @Override
    public BluetoothPrinter reset() throws Exception {
        // Queued like any other command; printContent calls this after sending so the next job
        // begins with it.
        writeByte(new byte[]{ESCParams.ESC.get(), ESCParams.ARROBA.get()});
        return this;
    }

    @Override
    public BluetoothPrinter writeByte(byte[] bytes) throws Exception {
        // Every command path ends in this append; nothing reaches mOutputStream until
        // printContent.
        mStringBuffer.add(bytes);
        return this;
    }
}
