/*
 * Produces a device identifier of the form manufacturer:serial, computing it once and caching it.
 * Construction reads any saved value through FuncoesUteis. If that value is empty, serial tries
 * Samsung system properties, then ANDROID_ID, Build.getSerial or Build.SERIAL depending on API
 * level, and writes the result to the melbeTecPrefs preferences. needsReadPhoneStatePermission
 * lets callers check, before reading serial, whether the Build.getSerial path will run.
 */
package melbeTec.controleterminal

import android.content.Context
import android.os.Build
import android.provider.Settings

import futura.android.application.br.ApplicationContext
import futura.android.util.br.FuncoesUteis

import java.util.Locale

class SerialNumberManager {

    private var storedSerial: String = FuncoesUteis.getStringSharedpreferences("SerialNumberManager")

    /**
     * True only on API 26 to 28 with nothing saved, the one case where Build.getSerial is tried.
     */
    val needsReadPhoneStatePermission: Boolean
        get() = Build.VERSION.SDK_INT in 26..28 && storedSerial.isEmpty()

    /**
     * Lazy, so the lookup runs at most once per instance.
     */
    val serial: String by lazy {
        if (storedSerial.isNotEmpty())
            storedSerial
        else {
            var result = Build.MANUFACTURER.toString().lowercase(Locale.ROOT)

            try {
                var serialNumber: String? = null

                // SystemProperties is a hidden class reached by reflection, and its second
                // argument is returned when the property is unset, so "Error" marks absence.
                if (result == "samsung") {
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getMethod("get", String::class.java, String::class.java)
                    val serialNumber1 =
                        get.invoke(c, "sys.serialnumber", "Error") as String
                    val serialNumber2 =
                        get.invoke(c, "ril.serialnumber", "Error") as String
                    if (serialNumber1 != "Error") serialNumber = serialNumber1
                    else if (serialNumber2 != "Error") serialNumber = serialNumber2
                }

                // Non-Samsung devices, and Samsung devices with both properties unset, fall
                // through here. For example, on API 29 or later this gives an identifier like
                // "xiaomi:<ANDROID_ID>".
                if (serialNumber.isNullOrBlank() || serialNumber == "Error") {
                    serialNumber = when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                            Settings.Secure.getString(
                                ApplicationContext.get().contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        }
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                            try {
                                Build.getSerial()
                            } catch (e: Exception) {
                                Settings.Secure.getString(
                                    ApplicationContext.get().contentResolver,
                                    Settings.Secure.ANDROID_ID
                                )
                            }
                        }
                        else -> {
                            Build.SERIAL
                        }
                    }
                }
                // A null ANDROID_ID becomes "unknown", giving for example "motorola:unknown".
                result = "$result:${serialNumber ?: "unknown"}"
            } catch (e: Exception) {
                val serialNumber: String? = Settings.Secure.getString(
                    ApplicationContext.get().contentResolver,
                    Settings.Secure.ANDROID_ID)
                result = "$result:${serialNumber ?: "unknown"}"
            }

            // A failed write is ignored; the value is still returned but is recomputed by the next
            // instance.
            try {
                val prefs = ApplicationContext.get().getSharedPreferences("melbeTecPrefs", Context.MODE_PRIVATE)
                prefs.edit().putString("SerialNumberManager", result).apply()
            } catch (_: Exception) {
            }

            // Updating this makes needsReadPhoneStatePermission return false afterwards.
            storedSerial = result
            return@lazy result
        }
    }
}
