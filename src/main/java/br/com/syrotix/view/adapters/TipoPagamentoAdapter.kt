/*
 * Shows a list of payment types in a RecyclerView, one row per TipoPagamento, each with an icon
 * and its description. The RecyclerView calls onCreateViewHolder to inflate item_pagamento rows
 * and onBindViewHolder to fill the row at a position. The holder's bind picks the icon from the
 * type code and hooks up the row's click view. Taps go out through the adapter's onItemClick,
 * which the holders read directly because they are inner classes, so the callback can be set or
 * replaced at any time.
 */
package br.com.syrotix.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.syrotix.genericmodel.R
import br.com.syrotix.lib.tipo.TiposComum

import melbeTec.model.geral.TipoPagamento

/**
 * The list is used as given and never changed here. getItemCount and onBindViewHolder both index
 * into it, so positions run from 0 to size minus 1.
 */
class TipoPagamentoAdapter(private val tipoPagamentoList: List<TipoPagamento>) :
    RecyclerView.Adapter<TipoPagamentoAdapter.TipoPagamentoViewHolder>() {

    /**
     * Receives the tapped TipoPagamento. While it is null, taps do nothing.
     */
    var onItemClick: ((TipoPagamento) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipoPagamentoViewHolder {
        // Passing parent with attachToRoot false applies the parent's layout params to the row but
        // leaves attaching the row to the RecyclerView.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_pagamento, parent, false)
        return TipoPagamentoViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TipoPagamentoViewHolder, position: Int) {
        // The RecyclerView supplies a position in 0 until getItemCount, so this lookup stays in
        // range as long as the list keeps its size.
        val currentItem = tipoPagamentoList[position]
        holder.bind(currentItem)
    }

    override fun getItemCount() = tipoPagamentoList.size

    /**
     * Declared inner so the click handler in bind can reach the adapter's onItemClick. The three
     * views are looked up once per inflated row and reused each time the row is rebound.
     */
    inner class TipoPagamentoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textTipoPagamento: TextView = itemView.findViewById(R.id.item_pagamento_descricao_text_view)
        private val imgTipoPagamento: ImageView = itemView.findViewById(R.id.item_pagamento_imagem_image_view)
        private val viewClick: View = itemView.findViewById(R.id.item_pagamento_view_click)

        fun bind(tipoPagamento: TipoPagamento) {
            // Maps each type code to an icon, and many codes share one. For example,
            // CARTAOCREDITO, CARTAODEBITO and CARTAOREFEICAO all show ic_cartao, and the TEF codes
            // all show ic_tef. Most gateway and marketplace codes use ic_outros_pag.
            when (tipoPagamento.tipo) {
                TiposComum.TipoPgto.DINHEIRO -> imgTipoPagamento.setImageResource(R.drawable.ic_dinheiro)
                TiposComum.TipoPgto.CHEQUES -> imgTipoPagamento.setImageResource(R.drawable.ic_cheque)
                TiposComum.TipoPgto.CARTAOCREDITO -> imgTipoPagamento.setImageResource(R.drawable.ic_cartao)
                TiposComum.TipoPgto.CARTAODEBITO -> imgTipoPagamento.setImageResource(R.drawable.ic_cartao)
                TiposComum.TipoPgto.CARTAOREFEICAO -> imgTipoPagamento.setImageResource(R.drawable.ic_cartao)
                TiposComum.TipoPgto.VALEREFEICAO -> imgTipoPagamento.setImageResource(R.drawable.ic_vr)
                TiposComum.TipoPgto.FATURA -> imgTipoPagamento.setImageResource(R.drawable.ic_fatura_deposito)
                TiposComum.TipoPgto.VENDAFUNC -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.TROCADEVOLUCAO -> imgTipoPagamento.setImageResource(R.drawable.ic_troca)
                TiposComum.TipoPgto.CONVENIO -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.PAGSEGURO -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.OUTROS -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.BOLETO -> imgTipoPagamento.setImageResource(R.drawable.ic_boleto)
                TiposComum.TipoPgto.DEPOSITO -> imgTipoPagamento.setImageResource(R.drawable.ic_fatura_deposito)
                TiposComum.TipoPgto.MERCADOPAGO -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.BCASH -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.TEF -> imgTipoPagamento.setImageResource(R.drawable.ic_tef)
                TiposComum.TipoPgto.ITAUSHOPLINE -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.CREDITOENCOMENDA -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.PBM -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.VALEPRESENTE -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.FIDELIDADE -> imgTipoPagamento.setImageResource(R.drawable.ic_fidelidade)
                TiposComum.TipoPgto.PAYPAL -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.YAPAY -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.WIRECARD -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.AJATOPAY -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.GALERIAPAGE -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.MERCADOLIVRE -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.SKYHUB -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.TEF_CARTEIRA_DIGITAL -> imgTipoPagamento.setImageResource(R.drawable.ic_tef)
                TiposComum.TipoPgto.TEF_DEBITO -> imgTipoPagamento.setImageResource(R.drawable.ic_tef)
                TiposComum.TipoPgto.TEF_CREDITO -> imgTipoPagamento.setImageResource(R.drawable.ic_tef)
                TiposComum.TipoPgto.PIX -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.GETNET -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.PAGARME -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
                TiposComum.TipoPgto.PIXESTATICO -> imgTipoPagamento.setImageResource(R.drawable.ic_outros_pag)
            }
            textTipoPagamento.text = tipoPagamento.descricao

            // Each bind replaces the listener, so a recycled row reports the item it now shows
            // rather than the one it showed before. onItemClick is read when the row is tapped,
            // not when it is bound.
            viewClick.setOnClickListener{
                onItemClick?.invoke(tipoPagamento)
            }
        }
    }
}
