/*
 * STAND-IN for com.mirivo.api.linea.LineaProException of the vendor's device SDK (not served by any registry),
 * used by com.mirivo.api.linea.LineaPro: the error code a LineaPro command answered with. It is an IOException
 * because LineaPro throws it from methods that declare only IOException.
 */
package com.mirivo.api.linea;

import java.io.IOException;

public class LineaProException extends IOException {
    private final int mErrorCode;

    public LineaProException(int errorCode) {
        super("LineaPro error " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
