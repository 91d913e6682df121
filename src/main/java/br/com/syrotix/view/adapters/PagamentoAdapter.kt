/*
 * Shows a list of payments, each row with its type description, its formatted value after a
 * currency prefix, and a delete icon. The adapter never changes the list. A tap on the icon passes
 * that row's payment to onItemClick, so the owner must change the data and refresh the adapter.
 */
package br.com.syrotix.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.syrotix.extensions.toFormattedCurrencyString
import br.com.syrotix.genericmodel.R
import br.com.syrotix.interactor.PagamentoEntity

class PagamentoAdapter(private val pagamentoEntityList: List<PagamentoEntity>) :
    RecyclerView.Adapter<PagamentoAdapter.PagamentoViewHolder>() {

    /**
     * This is read at click time, so it can be set after rows are bound; when it is null, taps on
     * the delete icon do nothing.
     */
    var onItemClick: ((PagamentoEntity) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagamentoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_pagamento_selecionado, parent, false)
        return PagamentoViewHolder(view)
    }

    override fun getItemCount() = pagamentoEntityList.size

    override fun onBindViewHolder(holder: PagamentoViewHolder, position: Int) {
        holder.bind(pagamentoEntityList[position])
    }

    /**
     * Declared inner so the click listener can reach the adapter's onItemClick.
     */
    inner class PagamentoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The views are looked up once per holder and reused on each rebind.
         */
        private val descricaoPagamento: TextView =
            itemView.findViewById(R.id.item_pagamento_selecionado_descricao_text_view)
        private val valorPagamento: TextView =
            itemView.findViewById(R.id.item_pagamento_selecionado_valor_text_view)
        private val deletePagamento: ImageView =
            itemView.findViewById(R.id.item_pagamento_selecionado_delete_image_view)

        fun bind(pagamentoEntity: PagamentoEntity) {
            descricaoPagamento.text = pagamentoEntity.tipoPagamento.descricao
            valorPagamento.text = "R$ ${" "}${pagamentoEntity.valor.toFormattedCurrencyString()}"

            // The listener is replaced on each bind and captures the current entity, so a recycled
            // row never reports its previous payment.
            deletePagamento.setOnClickListener {
                onItemClick?.invoke(pagamentoEntity)
            }
        }
    }
}
