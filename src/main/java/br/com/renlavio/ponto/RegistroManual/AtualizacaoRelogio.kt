/*
 * Runnable that refreshes the fragment's clock once a second. It stores the current time in the
 * view model, formats it, writes the date and time into two TextViews, and reposts itself on the
 * same handler.
 */
package br.com.renlavio.ponto.RegistroManual

import android.os.Handler
import br.com.renlavio.ponto.R
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar

internal class AtualizacaoRelogio(private val fragment: RegistroManualFragment, private val handler: Handler) : Runnable {
    override fun run() {
        // Once the fragment is detached, nothing runs and nothing is reposted, which ends the
        // loop.
        if (fragment.isAdded) {
            fragment.requireActivity().runOnUiThread {
                fragment.viewModel.updateDeviceTime(Calendar.getInstance().time)
                val dateStr: String = SimpleDateFormat("EEEE,d MMM,yyyy , HH:mm:ss")
                    .format(fragment.viewModel.deviceTime.value!!)
                // The pattern's commas split the text into four pieces: the weekday, the day plus
                // month name, the year with a trailing space, and the time with a leading space.
                val DATESTR_PARSE = dateStr.split(",").toTypedArray()
                val month: String = DATESTR_PARSE[1]
                val week: String = DATESTR_PARSE[0]
                val year: String = DATESTR_PARSE[2]
                val hour: String = DATESTR_PARSE[3]
                fragment.rootView!!.findViewById<TextView>(R.id.MainActivity_Date)
                    .setText("$week, ${month.replace(" ", "/")}/$year")
                fragment.rootView!!.findViewById<TextView>(R.id.MainActivity_Hour).setText(hour)
                // Reschedule the clock refresh every second
                handler.postDelayed(this, 1000)
            }
        }
    }

}
