/*
 * STAND-IN for com.mirivo.api.universalreader.UniversalReader of the vendor's device SDK (not served by any
 * registry); melbeTec.bluetooth.DatecBluetoothPrinter only constructs it on a channel. It reads nothing.
 */
package com.mirivo.api.universalreader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UniversalReader {
    private final InputStream mInputStream;
    private final OutputStream mOutputStream;

    public UniversalReader(InputStream in, OutputStream out) throws IOException {
        mInputStream = in;
        mOutputStream = out;
    }
}
