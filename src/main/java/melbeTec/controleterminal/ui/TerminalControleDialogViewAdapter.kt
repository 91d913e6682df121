/*
 * A RecyclerView adapter that shows each terminal's machine name, serial number and status, where
 * a tap toggles the status between ATIVO and INATIVO. Each holder owns a status LiveData that is
 * observed once, when the holder is created. bindView and clicks only post new values, and the
 * observer repaints the status text. A click also writes the new ordinal back into the Terminais
 * object, so the caller's list reflects the toggles.
 */
package melbeTec.controleterminal.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import br.com.syrotix.genericmodel.R
import melbeTec.controleterminal.Terminais

class TerminalControleDialogViewAdapter(var dataSet: List<Terminais>) :
    RecyclerView.Adapter<TerminalControleDialogViewAdapter.TerminalControleDialogViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TerminalControleDialogViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_inativar_terminais, parent, false)
        val viewHolder = TerminalControleDialogViewHolder(view)
        // The observer has no lifecycle owner, so it receives every value posted to this holder
        // for as long as the holder lives.
        viewHolder.status.observeForever {
            viewHolder.tvStatus.text = it.value
            if (it == TerminalStatus.INATIVO) viewHolder.tvStatus.setTextColor(Color.parseColor("#d32f2f"))
            else viewHolder.tvStatus.setTextColor(viewHolder.tvNroSerie.textColors.defaultColor)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: TerminalControleDialogViewHolder, position: Int) {
        holder.bindView(dataSet[position])
    }

    override fun getItemCount(): Int {
        return dataSet.count()
    }

    class TerminalControleDialogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMaquinaNome = view.findViewById<TextView>(R.id.tv_maquina_nome)
        val tvNroSerie = view.findViewById<TextView>(R.id.tv_nro_serie)
        val tvStatus = view.findViewById<TextView>(R.id.tv_status)
        val status = MutableLiveData<TerminalStatus>()


        fun bindView(terminal: Terminais) {
            tvMaquinaNome.text = terminal.maquina_nome
            tvNroSerie.text = terminal.nro_serie
            // Terminais.status is treated as an ordinal, so 0 maps to the first declared
            // TerminalStatus. A value outside the enum's range throws here.
            status.postValue(TerminalStatus.values()[terminal.status])
            itemView.setOnClickListener {
                // Any value other than ATIVO, including null before the first post is delivered,
                // toggles to ATIVO.
                if (status.value == TerminalStatus.ATIVO) {
                    status.postValue(TerminalStatus.INATIVO)
                    terminal.status = TerminalStatus.INATIVO.ordinal
                } else {
                    status.postValue(TerminalStatus.ATIVO)
                    terminal.status = TerminalStatus.ATIVO.ordinal
                }
            }
        }
    }

}
