/*
 * Acts on the register query's outcome by row count: no rows opens ActivityRepCadastro, one row is
 * loaded at once, and several rows are offered in a selection dialog. Loading stores the row in
 * the fragment's mRepJSON, passes it to mUpdater with setJSONREP and calls getAllData. Any
 * exception is logged and shown as a long toast. Both callbacks clear the fragment's mRunning
 * flag.
 */
package br.com.renlavio.ponto.RegistroManual

import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import br.com.renlavio.ponto.R
import br.com.renlavio.ponto.View.ActivityRepCadastro
import br.com.renlavio.ponto.replicador.ControleReplicacaoGetRegistros
import br.com.renlavio.ponto.replicador.core.ReplicadorSincronoRunnable
import com.lanronia.javaandroid.TJSONObject

internal class RepnRegRepnFinalizada(
    private val registros: ControleReplicacaoGetRegistros,
    private val fragment: RegistroManualFragment
) : ReplicadorSincronoRunnable.ReplicacaoFinalizada {
    override fun OnSucesso() {
        val ljso = registros.result
        // size() returns a Long here, so counts are compared with 0L and 1L and converted with
        // toInt() for indexing.
        if (ljso.size() == 0L) {
            val wIntent = Intent(fragment.requireActivity(), ActivityRepCadastro::class.java)
            fragment.startActivity(wIntent)
        } else if (ljso.size() == 1L) {
            fragment.mRepJSON = ljso.get(0) as TJSONObject
            try {
                fragment.mUpdater!!.setJSONREP(fragment.mRepJSON)
                fragment.mUpdater!!.getAllData()
            } catch (e: Exception) {
                Log.d("LOAD_FROM_JSON", "" + e.message)
                Toast.makeText(fragment.requireActivity(), "" + e.message, Toast.LENGTH_LONG).show()
            }
        } else {
            // More than one register: let the user pick which one to load
            val arr =
                arrayOfNulls<CharSequence>(ljso.size().toInt())
            for (i in 0 until ljso.size()) {
                // Item i is labelled with the DESCRICAO - SERIAL of row i, so the clicked position
                // maps straight back to the same row.
                arr[i.toInt()] = ((ljso.get(i.toInt()) as TJSONObject)["DESCRICAO"].value
                    .toString() + " - "
                        + (ljso.get(i.toInt()) as TJSONObject)["SERIAL"].value)
            }
            val builder = AlertDialog.Builder(fragment.requireActivity())
            // The dialog cannot be cancelled, so it stays open until a row is picked.
            builder.setCancelable(false)
            builder.setTitle(R.string.selecione_um_registro)
            builder.setItems(arr, object : DialogInterface.OnClickListener {
                override fun onClick(d: DialogInterface, pos: Int) {
                    fragment.mRepJSON = ljso.get(pos) as TJSONObject
                    try {
                        fragment.mUpdater!!.setJSONREP(fragment.mRepJSON)
                        fragment.mUpdater!!.getAllData()
                    } catch (e: Exception) {
                        Log.d("LOAD_FROM_JSON", "" + e.message)
                        Toast.makeText(fragment.requireActivity(), "" + e.message, Toast.LENGTH_LONG).show()
                    }
                }
            })
            builder.show()
        }
        // The flag is cleared right after dispatch, so with several rows it is already false while
        // the dialog waits for a choice.
        fragment.mRunning = false
    }

    /**
     * On error only the flag is reset, and nothing is shown to the user.
     */
    override fun OnErro(pErro: String) {
        fragment.mRunning = false
    }
}
