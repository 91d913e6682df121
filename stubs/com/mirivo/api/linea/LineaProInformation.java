/*
 * STAND-IN for com.mirivo.api.linea.LineaProInformation of the vendor's device SDK (not served by any registry),
 * used by com.mirivo.api.linea.LineaPro.getInformation: it keeps the raw bytes of the device's information
 * answer; the SDK's field layout is not reproduced.
 */
package com.mirivo.api.linea;

public class LineaProInformation {
    private final byte[] mData;

    public LineaProInformation(byte[] data) {
        mData = data == null ? new byte[0] : data.clone();
    }

    public byte[] getData() {
        return mData.clone();
    }
}
