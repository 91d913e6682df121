/*
 * Queues printer command bytes for a Bluetooth printer in a list and sends them over an RFCOMM
 * socket. The text, QR code, barcode and line-feed methods only append byte arrays to
 * mStringBuffer, directly or through writeByte. Nothing reaches the device until printContent
 * writes every queued array to mOutputStream, flushes, empties the list and queues a fresh reset.
 * openConnection must run before printContent, because it assigns mOutputStream and starts a
 * thread that reads the socket's input. closeConnection stops that thread through a volatile flag
 * and closes the socket and both streams.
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
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.google.zxing.BarcodeFormat;

import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import melbeTec.bluetooth.layout.LayoutItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class MPTIIIBluetoothPrinter extends BluetoothPrinter {
    private int mWidth;
    private int mHeight;
    private String mStatus;
    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private OutputStream mBaseOutputStream;
    private InputStream mInputStream;
    private Thread mWorkerThread;
    private byte[] mReadBuffer;
    private int mReadBufferPosition;
    /**
     * Written by closeConnection on the caller's thread and read by the worker loop, so volatile
     * makes the stop request visible to the worker.
     */
    private volatile boolean mStopWorker;

    /**
     * Holds byte chunks in the order they were queued; printContent sends them in that order, and
     * only it empties the list.
     */
    ArrayList<byte[]> mStringBuffer = new ArrayList<>();

    public MPTIIIBluetoothPrinter() {
        super();
    }

    public MPTIIIBluetoothPrinter(Activity activity, BluetoothPrinterListener listener,
								  String macAdress) {
		super(activity, listener, macAdress);
		// Only this constructor registers the adapter-state receiver; the no-argument constructor
		// leaves it unregistered.
		activity.registerReceiver(mBroadcastReceiverBluetooth,
				new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}

    @Override
    public BluetoothPrinter writeText(String text, Integer paperWidth, Integer align,
                                      Integer maxCaracter, boolean newLine, byte[]... params) {
        try {
            //Faz o "reset" na impressora
            mStringBuffer.add(new byte[]{ESCParams.ESC.get(), ESCParams.ARROBA.get()});

            String formattedText = "";
            if (newLine)
            {
                formattedText = "\n";
            }

            for (byte[] param : params)
            {
                mStringBuffer.add(param);
            }

            // align is a count of leading spaces, not an alignment mode: align 3 with newLine
            // gives "\n   " before the text.
            for (int i = 0; i < align; i++)
                formattedText += " ";

            mStringBuffer.add(new byte[] {});

            mStringBuffer.add(new byte[] {});

            // A null text still leaves the reset and params queued, so those formatting bytes are
            // sent with no text after them.
            if (text == null)
            return this;

            // Truncating and then padding makes the text exactly maxCaracter long: with
            // maxCaracter 5, "abcdefg" becomes "abcde" and "ab" becomes "ab   ".
            if (text.length() > maxCaracter) {
                text = text.substring(0, maxCaracter);
            }

            while (text.length() != maxCaracter && text.length() <= maxCaracter)
                text += " ";

            // Accents are stripped from the newline, indent and text together.
            formattedText = FuncoesUteis.getStrSemAcento(formattedText + text);

            mStringBuffer.add(formattedText.getBytes());

        } catch (Exception ex) {
            debugLog("Erro writeText : " + ex.getMessage());
            callBluetoothPrinterError(ex.getMessage());
        }
        return this;
    }

    @Override
    public BluetoothPrinter writeText(String text, LayoutItem layoutItem, Integer paperWidth, Integer align,
                                      Integer maxCaracter, boolean newLine, byte[]... params) {
        String value = (text == null) ? "" : text;

        String newValue = "";
        // The date conversion is tried first for every layout item; its result is used unless the
        // numeric branch below replaces it.
        if (layoutItem != null)
            newValue = Formatadores.getInstance().formataDataSqliteStringToDate(value);

        if (layoutItem != null)
        {

            // The comparison is case-sensitive, so the field name must contain the uppercase words
            // VALOR or QUANTIDADE. A value that parses as a float is printed as currency. A parse
            // failure is ignored and keeps the date result.
            if (layoutItem.getCampo().contains("valor".toUpperCase())
                        || layoutItem.getCampo().contains("quantidade".toUpperCase())) {
                    Float fltValue = 0F;
                        try {
						fltValue = Float.valueOf(value);
                        newValue = Formatadores.getInstance().formataMoeda(fltValue);
                    }
                    catch (Exception ex) {}
                }
            }

        // A non-empty formatted value wins; otherwise the raw text, "" for null, goes through the
        // plain writeText overload.
        if (!newValue.equalsIgnoreCase(""))
            writeText(newValue, paperWidth, align, maxCaracter, newLine, params);
        else
            writeText(value, paperWidth, align, maxCaracter, newLine, params);

        return this;
    }

    @Override
    public BluetoothPrinter printContent() throws Exception {
        // mOutputStream is assigned only by openConnection. Write errors propagate to the caller
        // and leave the buffer unsent and unemptied.
        for (int index = 0; index < mStringBuffer.size(); index++)
        {
            mOutputStream.write(mStringBuffer.get(index), 0, mStringBuffer.get(index).length);
        }

        // After the buffer is replaced, reset queues ESC @ as the first chunk of the next job.
        mStringBuffer = new ArrayList<>();
        mOutputStream.flush();
        this.reset();
        return this;
    }

    @Override
    public BluetoothPrinter openConnection() {
        // Returning early avoids opening a second socket over a live connection.
        if (this.IsConnected()) {
            return this;
        }
        try {
            mDevice = this.getDevice();
            mSocket = mDevice.createRfcommSocketToServiceRecord(UUID.fromString(this.getUUID()));
            // connect blocks until the RFCOMM link is established or fails. On failure the error
            // is reported and this is returned without a connection.
            mSocket.connect();
            mOutputStream = mSocket.getOutputStream();
            mInputStream = mSocket.getInputStream();
            // The reader thread starts only after mInputStream is assigned, since its loop reads
            // that field right away.
            this.beginListenForData();
            debugLog("Bluetooth aberto" );
        }
        catch (Exception e) {
            debugLog("Exception: " + e.getMessage());
            callBluetoothPrinterError(e.getMessage());
        }
        return this;
    }

    /**
     * Starts a thread that polls available() and collects incoming bytes into a 1024-byte buffer
     * until a line feed (byte 10). It then decodes the line with getCharSet and rewinds the
     * buffer. Bytes past 1024 before a line feed are dropped.
     */
    void beginListenForData() {
        try {
            final Handler handler = new Handler();
            final byte delimiter = 10;
            mStopWorker = false;
            mReadBufferPosition = 0;
            mReadBuffer = new byte[1024];
            mWorkerThread = new Thread(new Runnable() {
                public void run() {
                    while (!Thread.currentThread().isInterrupted() && !mStopWorker) {
                        try {
                            int bytesAvailable = mInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[mReadBufferPosition];
                                        System.arraycopy(mReadBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                        final String data = new String(encodedBytes, getCharSet());
                                        mReadBufferPosition = 0;
                                    }
                                    else if (mReadBufferPosition < mReadBuffer.length) {
                                        mReadBuffer[mReadBufferPosition++] = b;
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            // Closing the socket makes available or read throw, which ends the
                            // loop as well as the flag does.
                            mStopWorker = true;
                        }
                    }
                }
            });

            mWorkerThread.start();
        }
        catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BluetoothPrinter closeConnection() {
        try {
            // A printer that was never connected has nothing to close.
            if (mSocket == null)
                return this;

            // The flag is set before the streams are closed so the worker leaves its loop instead
            // of polling a closed stream.
            mStopWorker = true;
            mSocket.close();
            mOutputStream.close();
            mInputStream.close();
        }
        catch (Exception ex) {
            debugLog("closeConnection:" + ex.getMessage());
            callBluetoothPrinterError(ex.getMessage());
        }

        return this;
    }

    @Override
    public BluetoothPrinter createQRCode(String value, QRCodeSize qrCodeSize) throws Exception {

        try {
            // The QR code is fixed at 500 by 500 pixels, and two line feeds precede it. Failures
            // go to the listener, if set, instead of being thrown.
            reset();
            feedLine(2);
            writeByte(new byte[] {});
            int[] classicQRCode = this.encodeAsBitmap(value, 500);
            printImage(classicQRCode, 500, 500, 1, true, false);
            writeByte(new byte[] {});
        }
        catch (Exception ex) {
            if (mListener != null)
                mListener.onBluetoothFail(ex.getMessage());
        }

        return this;
    }

    @Override
    public BluetoothPrinter createQRCodeMini(String value, QRCodeSize qrCodeSize) throws Exception {
        try {
            // Same flow as createQRCode, but at 350 by 350 pixels and without the leading line
            // feeds.
            reset();
            writeByte(new byte[] {});
            int[] classicQRCode = this.encodeAsBitmap(value, 350);
            printImage(classicQRCode, 350, 350, 1, true, false);
            writeByte(new byte[] {});
        }
        catch (Exception ex) {
            if (mListener != null)
                mListener.onBluetoothFail(ex.getMessage());
        }

        return this;
    }

    @Override
    public BluetoothPrinter createBarCode(BarcodeType barcodeType, BarcodeSize barcodeSize,
                                          String value) {
        try {
            // Encodes the value as CODE_128 at a fixed 500 by 100 pixels after a reset and two
            // line feeds.
            reset();
            feedLine(2);
            writeByte(new byte[] {});
            int[] bitmap = this.encodeAsBitmap(value, 500, 100, BarcodeFormat.CODE_128);
            printImage(bitmap, 500,  100, 1, true, false);
        }
        catch (Exception ex) {
            try {
                if (mListener != null)
                    mListener.onBluetoothFail(ex.getMessage());
            } catch (Exception exception) {
                if (mListener != null)
                    mListener.onBluetoothFail(exception.getMessage());
            }
        }

        return this;
    }

    @Override
    public BluetoothPrinter createBarCodeMini(BarcodeType barcodeType, BarcodeSize barcodeSize,
                                              String value) {
        try {
            this.reset();
            feedLine(2);
            writeByte(new byte[] {});
            // Same flow as createBarCode, but 400 pixels wide, with an empty chunk queued
            // afterwards.
            int[] bitmap = this.encodeAsBitmap(value, 400, 100, BarcodeFormat.CODE_128);
            printImage(bitmap, 400,  100, 1, true, false);
            writeByte(new byte[] {});
        }
        catch (Exception ex) {
            try {
                if (mListener != null)
                    mListener.onBluetoothFail(ex.getMessage());
            } catch (Exception exception) {
                if (mListener != null)
                    mListener.onBluetoothFail(exception.getMessage());
            }
        }

        return this;
    }

    @Override
    public BluetoothPrinter feedLine(int lines) throws Exception {
        byte[] value = new byte[1];
        value[0] = ESCParams.LF.get();
        // Each line queues its own one-byte LF array; zero or negative counts queue nothing.
        for (int i = 0; i < lines; i++)
            this.writeByte(value);
        return this;
    }

    private final BroadcastReceiver mBroadcastReceiverBluetooth = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields Integer.MIN_VALUE, which matches no case, so nothing is
                // logged.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ OFFLINE");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ DEIXANDO OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ ONLINE");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d("RECEIVE_123_123", "IMPRESSORA ESTÁ DEIXANDO ON");
                        break;
                }
            }
        }
    };

    @Override
    public BluetoothPrinter reset() throws Exception {
        // Only queues ESC @; it is sent with the rest of the buffer on the next printContent.
        this.writeByte(new byte[] { ESCParams.ESC.get(), ESCParams.ARROBA.get() });
        return this;
    }

    @Override
    public BluetoothPrinter writeByte(byte[] value) throws Exception {
        // Stores the caller's array itself, so changes made to it before printContent change what
        // is sent.
        mStringBuffer.add(value);
        return this;
    }

}
