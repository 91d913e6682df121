/*
 * Holds the shared base for Bluetooth printers: abstract text, barcode, QR code and connection
 * operations are left to subclasses, while this class finds a paired device by name, reports
 * outcomes to an optional listener, and turns ARGB pixel arrays into raster bytes. An image goes
 * through printImage in a fixed order: grayscale conversion, optional Floyd–Steinberg dithering,
 * optional cropping of blank bottom rows, then packing into 24-row bands. The packed bands are
 * sent through writeByte. Convenience writers format dates and money and delegate to the abstract
 * writeText overloads. The connected flag is set by open() and read through isConnected or
 * IsConnected.
 */
package melbeTec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import br.com.syrotix.genericmodel.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import futura.android.util.br.Formatadores;

import melbeTec.bluetooth.layout.LayoutItem;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BluetoothPrinter {
    /**
     * Tag used by debugLog for every Log.d call made here.
     */
    private static String BLUETOOTH_PRINTER_LOG = "bluetooth_debug_log";
    protected Activity mActivity;
    protected String mDeviceName = "";
    /**
     * Target of write(); it must be assigned before write is called, since write dereferences it
     * directly.
     */
    public OutputStream mOutputStream;
    private BluetoothAdapter mBluetoothAdapter;
    protected BluetoothPrinterListener mListener;
    private boolean mIsConnected = false;

    public enum BarcodeType {
        /**
         * The second value is stored through a byte cast, so 255 reads back from getSize as -1 and
         * 254 as -2.
         */
        UPC_A(65, 12), UPC_B(66, 12), EAN_8(68, 8), EAN_13(67, 13), CODE_39(69, 255), ITF(70, 254), CODABAR_NW7(71, 255), CODE_93(72, 255), CODE_128(73, 255), GS1_128(74, 255);
        private byte mByte;
        private byte mSize;

        BarcodeType(int num, int size) {
            this.mByte = (byte) num;
            this.mSize = (byte) size;
        }

        byte getSize() {
            return this.mSize;
        }

        byte getType() {
            return this.mByte;
        }
    }

    public enum BarcodeSize {
        /**
         * Height and width are each cast to a byte; all listed values fit in the signed byte
         * range, so they read back unchanged.
         */
        PEQUENO(25, 1), MEDIO(50, 2), GRANDE(100, 3), GIGANTE(200, 4);
        private byte mHeight;
        private byte mWidth;

        BarcodeSize(int height, int width) {
            this.mWidth = (byte) width;
            this.mHeight = (byte) height;
        }

        public byte getLargura() {
            return this.mWidth;
        }

        public byte getAltura() {
            return this.mHeight;
        }
    }

    public enum ESCParams {
        ESC(27), GS(29), SP(32), EXCLAMACAO(33), NULL(0), CHAVE(123), PARENTESES(40), LF(10), N_ZERO(0), N_UM(1), N_DOIS(2), N_TRES(3), N_QUATRO(4), ARROBA(64), LOWER_A(97), LOWER_C(99), LOWER_D(100), LOWER_F(102), LOWER_G(103), LOWER_H(104), LOWER_M(48), LOWER_P(112), LOWER_R(114), LOWER_Y(121), LOWER_K(107), LOWER_V(118), LOWER_W(119), UPPER_A(65), UPPER_D(68), UPPER_E(69), UPPER_G(71), UPPER_H(72), UPPER_I(73), UPPER_J(74), UPPER_K(75), UPPER_L(76), UPPER_M(77), UPPER_T(84), UPPER_S(83), QUARENTA_E_NOVE(49), N_SESSENTA_E_SETE(67), DC4(6932), FF(12);
        byte mByte;

        ESCParams(int num) {
            this.mByte = (byte) num;
        }

        public byte get() {
            return this.mByte;
        }
    }

    public interface BluetoothPrinterListener {
        void onBluetoothFail(String str);

        void onSucesso();
    }

    public enum QRCodeSize {
        QR_CODE_SIZE_1(1), QR_CODE_SIZE_3(3), QR_CODE_SIZE_5(5), QR_CODE_SIZE_8(8);
        byte mByte;

        QRCodeSize(int num) {
            this.mByte = (byte) num;
        }

        byte get() {
            return this.mByte;
        }
    }

    public abstract BluetoothPrinter closeConnection();

    public abstract BluetoothPrinter createBarCode(BarcodeType barcodeType, BarcodeSize barcodeSize, String str);

    public abstract BluetoothPrinter createBarCodeMini(BarcodeType barcodeType, BarcodeSize barcodeSize, String str);

    public abstract BluetoothPrinter createQRCode(String str, QRCodeSize qRCodeSize) throws Exception;

    public abstract BluetoothPrinter createQRCodeMini(String str, QRCodeSize qRCodeSize) throws Exception;

    public abstract BluetoothPrinter feedLine(int i) throws Exception;

    public abstract BluetoothPrinter openConnection();

    public abstract BluetoothPrinter printContent() throws Exception;

    public abstract BluetoothPrinter reset() throws Exception;

    public abstract BluetoothPrinter writeByte(byte[] bArr) throws Exception;

    public abstract BluetoothPrinter writeText(String str, LayoutItem layoutItem, Integer num, Integer num2, Integer num3, boolean z, byte[]... bArr);

    public abstract BluetoothPrinter writeText(String str, Integer num, Integer num2, Integer num3, boolean z, byte[]... bArr);

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return this.mBluetoothAdapter;
    }

    public void setBluetoothAdapter(BluetoothAdapter adapter) {
        this.mBluetoothAdapter = adapter;
    }

    public BluetoothPrinter() {
    }

    public BluetoothPrinter(Activity activity, BluetoothPrinterListener listener, String deviceName) {
        this.mActivity = activity;
        this.mListener = listener;
        this.mDeviceName = deviceName;
    }

    /**
     * Sets the connected flag to true whatever openConnection did, so a failure reported only
     * through the listener still leaves isConnected true.
     */
    public void open() {
        openConnection();
        setConnected(true);
    }

    /**
     * Calls reset before printContent, so the reset bytes are part of what printContent sends.
     */
    public BluetoothPrinter resetAndFlush() throws Exception {
        reset();
        printContent();
        return this;
    }

    public BluetoothPrinter printText() {
        return this;
    }

    public BluetoothPrinter writeAsc(String str) {
        return this;
    }

    public void centerText() throws Exception {
        writeByte(new byte[0]);
    }

    public void aligntLeft() throws Exception {
        writeByte(new byte[0]);
    }

    public void aligntRight() throws Exception {
        writeByte(new byte[0]);
    }

    public boolean isConnected() {
        return this.mIsConnected;
    }

    public BluetoothPrinter setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    public BluetoothPrinter writeDate(Date data, Integer largura, Integer posicao) {
        // Uses the three-argument writeText, so the formatted date gets the same ESC and ARROBA
        // prefix bytes and line-break flag as plain text.
        return writeText(Formatadores.getInstance().formataData(data), largura, posicao);
    }

    public BluetoothPrinter writeFloat(Float valor, Integer largura, Integer posicao) {
        return writeText(Formatadores.getInstance().formataMoeda(valor), largura, posicao);
    }

    private BluetoothPrinter writeDateTime(Date data, Integer largura, Integer posicao) {
        return writeText(Formatadores.getInstance().formataDataHoraSqlite(data), largura, posicao);
    }

    /**
     * Builds a run of tamanho dashes, for example 4 gives "----". It then passes a null layout,
     * the position 0, larguraMaxima and tamanho to the seven-argument writeText with no extra
     * bytes.
     */
    public BluetoothPrinter writeTraco(Integer larguraMaxima, Integer tamanho, boolean quebrarLinha) {
        String traco = "";
        for (int i = 0; i < tamanho.intValue(); i++) {
            traco = traco + "-";
        }
        writeText(traco, null, 0, larguraMaxima, tamanho, quebrarLinha, new byte[0][]);
        return this;
    }

    public BluetoothPrinter writeText(String texto, Integer larguraMaxima, Integer posicao) {
        // The length of texto is passed as the third Integer, so a null texto fails here with a
        // NullPointerException before any subclass code runs.
        return writeText(texto, larguraMaxima, posicao, Integer.valueOf(texto.length()), true, new byte[]{ESCParams.ESC.get(), ESCParams.ARROBA.get()});
    }

    /**
     * Returns a row-major pixel array of the size ZXing actually produced, which can differ from
     * the requested width and height. Set modules become -16777216 (0xFF000000, opaque black) and
     * clear ones -1 (opaque white). Returns null when the writer rejects the arguments with
     * IllegalArgumentException; a WriterException still propagates to the caller.
     */
    public int[] encodeAsBitmap(String contents, int width, int height, BarcodeFormat format) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(contents, format, width, height);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int width2 = result.getWidth();
        int height2 = result.getHeight();
        int[] pixels = new int[width2 * height2];
        for (int y = 0; y < height2; y++) {
            int offset = y * width2;
            for (int x = 0; x < width2; x++) {
                pixels[offset + x] = result.get(x, y) ? -16777216 : -1;
            }
        }
        return pixels;
    }

    public int[] encodeAsBitmap(String contents, int dimension) throws WriterException {
        return encodeAsBitmap(contents, dimension, dimension, BarcodeFormat.QR_CODE);
    }

    /**
     * The only writer of mIsConnected; both isConnected and IsConnected read the flag it sets.
     */
    public void setConnected(boolean esta_conectado) {
        this.mIsConnected = esta_conectado;
    }

    public boolean IsConnected() {
        return this.mIsConnected;
    }

    /**
     * Does nothing when no listener is set, so callers may report errors unconditionally.
     */
    public void callBluetoothPrinterError(String message) {
        if (this.mListener != null) {
            this.mListener.onBluetoothFail(message);
        }
    }

    public void callBluetoothPrinterSucess() {
        if (this.mListener != null) {
            this.mListener.onSucesso();
        }
    }

    public void debugLog(String message) {
        Log.d(BLUETOOTH_PRINTER_LOG, message);
    }

    /**
     * Returns a fixed UUID string; because the method is public and non-final, a subclass can
     * supply another.
     */
    public String getUUID() {
        return "00001101-0000-1000-8000-00805F9B34FB";
    }

    public String getCharSet() {
        return "ISO_8859_1";
    }

    public void setListener(BluetoothPrinterListener listener) {
        this.mListener = listener;
    }

    public BluetoothDevice getDevice() {
        return getDeviceByName(this.mDeviceName);
    }

    /**
     * Returns the first bonded device whose name matches deviceName ignoring case, or null. When
     * there is no adapter, mActivity must be non-null to load the error text. If Bluetooth is off,
     * the enable request is only launched and the search carries on at once, so the bonded set can
     * still be empty. Any exception is logged, passed to the listener and turned into a null
     * result.
     */
    public BluetoothDevice getDeviceByName(String deviceName) {
        BluetoothDevice bluetoothDevice = null;
        try {
            this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (this.mBluetoothAdapter == null) {
                callBluetoothPrinterError(this.mActivity.getString(R.string.bluetooth_indisponivel));
                return bluetoothDevice;
            }
            this.mBluetoothAdapter.startDiscovery();
            if (!this.mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                this.mActivity.startActivityForResult(enableBluetooth, 0);
            }
            Set<BluetoothDevice> pairedDevices = this.mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                Iterator it = pairedDevices.iterator();
                while (it.hasNext()) {
                    BluetoothDevice b = (BluetoothDevice) it.next();
                    if (b.getName().equalsIgnoreCase(deviceName)) {
                        bluetoothDevice = b;
                        break;
                    }
                }
            }
            // Discovery started above is cancelled before returning on the normal path.
            this.mBluetoothAdapter.cancelDiscovery();
            return bluetoothDevice;
        } catch (Exception e) {
            debugLog(e.getMessage());
            callBluetoothPrinterError(e.getMessage());
            return bluetoothDevice;
        }
    }

    /**
     * Overwrites each ARGB pixel with its luminance in 0..255 using integer weights 19, 38 and 7,
     * which sum to 64, and then shifts right by 6. For example, white (R=G=B=255) gives 255*64>>6
     * = 255, and pure red gives 255*19>>6 = 75.
     */
    public void convertARGBToGrayscale(int[] bmpArray, int width, int height) {
        int pixels = width * height;
        for (int i = 0; i < pixels; i++) {
            int grey = ((((((bmpArray[i] >> 16) & 255) * 19) + (((bmpArray[i] >> 8) & 255) * 38)) + ((bmpArray[i] & 255) * 7)) >> 6) & 255;
            bmpArray[i] = grey;
        }
    }

    /**
     * Counts light pixels (>=128) backwards from the end of the array and removes only whole rows.
     * With width 10, height 5 and the last 23 pixels light, 23/10 = 2 rows are dropped and 3 is
     * returned. An all-light image returns 0.
     */
    public int cropImage(int[] bmpArray, int width, int height) {
        int heightAdjustTmp = 0;
        int pixels = width * height;
        while (heightAdjustTmp < pixels && bmpArray[(pixels - 1) - heightAdjustTmp] >= 128) {
            heightAdjustTmp++;
        }
        int heightAdjustTmp2 = heightAdjustTmp / width;
        return height - heightAdjustTmp2;
    }

    /**
     * Thresholds each gray pixel at 128 and spreads the remaining error to unvisited neighbours.
     * The pixel to the right gets 7/16 of the error, and the three pixels below-left, below and
     * below-right get 3/16, 5/16 and 1/16. Each neighbour is clamped to 0..255. Edge checks on x
     * and y keep writes inside the array.
     */
    public void ditherImageByFloydSteinberg(int[] bmpArray, int width, int height) {
        int widthM1 = width - 1;
        int heightM1 = height - 1;
        int[] error_diffusion_coefficient = {3, 5, 1};
        int pixels = 0;
        for (int y = 0; y < height; y++) {
            int x = 0;
            while (x < width) {
                int oldVal = bmpArray[pixels];
                if (oldVal < 128) {
                    bmpArray[pixels] = 0;
                } else {
                    bmpArray[pixels] = 255;
                    // After this step oldVal holds the quantisation error: the original value when
                    // the pixel went to 0, or the value minus 255 (zero or negative) when it went
                    // to 255.
                    oldVal += -255;
                }
                if (x != widthM1) {
                    int pos = pixels + 1;
                    int offsetVal = bmpArray[pos] + ((oldVal * 7) / 16);
                    if (offsetVal < 0) {
                        offsetVal = 0;
                    } else if (offsetVal > 255) {
                        offsetVal = 255;
                    }
                    bmpArray[pos] = offsetVal;
                }
                if (y != heightM1) {
                    int counter = 0;
                    for (int k = -1; k <= 1; k++) {
                        int ix = x + k;
                        if (ix >= 0 && ix < width) {
                            int pos2 = (pixels + width) + k;
                            int offsetVal2 = bmpArray[pos2] + ((error_diffusion_coefficient[counter] * oldVal) / 16);
                            if (offsetVal2 < 0) {
                                offsetVal2 = 0;
                            } else if (offsetVal2 > 255) {
                                offsetVal2 = 255;
                            }
                            bmpArray[pos2] = offsetVal2;
                        }
                        counter++;
                    }
                }
                x++;
                pixels++;
            }
        }
    }

    /**
     * Requires a non-null array holding width*height ARGB pixels, an align from 0 to 2, and
     * positive dimensions. The array is modified in place by the grayscale and dither passes.
     */
    public void printImage(int[] bmpArray, int width, int height, int align, boolean dither, boolean autoAdjustHeight) throws Exception {
        if (bmpArray == null) {
            throw new NullPointerException("The argb is null");
        }
        if (align < 0 || align > 2) {
            throw new IllegalArgumentException("The align is illegal");
        }
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("The size of image is illegal");
        }
        convertARGBToGrayscale(bmpArray, width, height);
        if (dither) {
            ditherImageByFloydSteinberg(bmpArray, width, height);
        }
        if (autoAdjustHeight) {
            height = cropImage(bmpArray, width, height);
        }
        // Each band record has 8 header bytes, 3 data bytes per column (24 rows packed 8 rows per
        // byte) and a final byte 10, the LF value in ESCParams. For example, width 384 gives 1161
        // bytes.
        int LENGTH = (width * 3) + 9;
        byte[] command = new byte[LENGTH];
        // Both this block and write() lock this instance, so these bytes cannot interleave with
        // another synchronized write on the same printer.
        synchronized (this) {
            command[0] = 29;
            command[1] = 56;
            // Only these first two bytes go straight to mOutputStream; the band data below is sent
            // later through writeByte.
            write(command, 0, 2);
            command[0] = 27;
            command[1] = 97;
            command[2] = (byte) align;
            command[3] = 27;
            command[4] = 42;
            command[5] = ESCParams.EXCLAMACAO.get();
            // The width is split into a low byte and a high byte; for example, 384 becomes 128 and
            // 1.
            command[6] = (byte) (width % 256);
            command[7] = (byte) (width / 256);
            command[(width * 3) + 8] = 10;
            List<Byte> listImageBytes = new ArrayList<>();
            int k = 0;
            for (int i = 0; i < height; i++) {
                // At every 24th row the finished band is copied into the list and its data bytes
                // are zeroed. The header and the trailing 10 are kept for the next band.
                if (i > 0 && i % 24 == 0) {
                    for (int s = 0; s < LENGTH; s++) {
                        listImageBytes.add(Byte.valueOf(command[s]));
                    }
                    for (int a = 8; a < (width * 3) + 8; a++) {
                        command[a] = 0;
                    }
                }
                for (int m = 0; m < width; m++) {
                    int pos = (((i % 24) / 8) + 8) + (m * 3);
                    int tmp2 = command[pos];
                    byte tmp2resto = bmpArray[k] < 128 ? (byte) 1 : (byte) 0;
                    command[pos] = (byte) (tmp2 | (tmp2resto << (7 - (i % 8))));
                    k++;
                }
            }
            // The last band is appended after the loop. Its rows past height stay zero, which is
            // why a partial final band prints blank below the image.
            for (int s2 = 0; s2 < LENGTH; s2++) {
                listImageBytes.add(Byte.valueOf(command[s2]));
            }
            byte[] comandosBytes = new byte[listImageBytes.size()];
            for (int s3 = 0; s3 < listImageBytes.size(); s3++) {
                comandosBytes[s3] = listImageBytes.get(s3).byteValue();
            }
            writeByte(comandosBytes);
        }
    }

    /**
     * Writes straight to mOutputStream with no framing, under the same monitor used by printImage.
     */
    public synchronized void write(byte[] buffer, int offset, int count) throws IOException {
        this.mOutputStream.write(buffer, offset, count);
    }

    /**
     * Boxes each byte in array order so command sequences can be built in a growable list.
     */
    public List<Byte> getBytesClass(byte[] bytesArray) {
        List<Byte> bytesClassArr = new ArrayList<>();
        for (byte b : bytesArray) {
            bytesClassArr.add(Byte.valueOf(b));
        }
        return bytesClassArr;
    }

    /**
     * Reverses getBytesClass, giving a byte array of the same size and order.
     */
    public byte[] getByteNative(List<Byte> bytesClassArr) {
        byte[] bytesArr = new byte[bytesClassArr.size()];
        for (int i = 0; i < bytesClassArr.size(); i++) {
            bytesArr[i] = bytesClassArr.get(i).byteValue();
        }
        return bytesArr;
    }
}
