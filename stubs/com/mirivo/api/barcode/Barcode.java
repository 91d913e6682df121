/*
 * STAND-IN for com.mirivo.api.barcode.Barcode of the vendor's device SDK (not served by any registry), used by
 * com.mirivo.api.linea.LineaPro. parse keeps the bytes of a barcode-data event; getData returns them and
 * getDataString gives them as ISO-8859-1 text. The SDK's symbology decoding is not reproduced.
 */
package com.mirivo.api.barcode;

import java.nio.charset.Charset;

public class Barcode {
    private final byte[] mData;

    private Barcode(byte[] data) {
        mData = data;
    }

    public static Barcode parse(byte[] data) {
        return new Barcode(data == null ? new byte[0] : data.clone());
    }

    public byte[] getData() {
        return mData.clone();
    }

    public String getDataString() {
        return new String(mData, Charset.forName("ISO-8859-1"));
    }
}
