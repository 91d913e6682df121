/*
 * STAND-IN for com.mirivo.api.emsr.EMSR, the magnetic stripe reader of the vendor's device SDK (not served by
 * any registry). melbeTec.bluetooth.DatecBluetoothPrinter only declares a field of this type.
 */
package com.mirivo.api.emsr;

public class EMSR {
}
