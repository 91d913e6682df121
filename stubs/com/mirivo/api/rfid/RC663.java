/*
 * STAND-IN for com.mirivo.api.rfid.RC663, the RFID reader of the vendor's device SDK (not served by any
 * registry), with the members melbeTec.bluetooth.DatecBluetoothPrinter uses. There is no RFID reader here:
 * enable() fails with an IOException, which the caller treats as "no reader".
 */
package com.mirivo.api.rfid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RC663 {
    private final InputStream mInputStream;
    private final OutputStream mOutputStream;

    public RC663(InputStream in, OutputStream out) throws IOException {
        mInputStream = in;
        mOutputStream = out;
    }

    public void enable() throws IOException {
        throw new IOException("RFID reader not available");
    }

    public void close() {
    }
}
