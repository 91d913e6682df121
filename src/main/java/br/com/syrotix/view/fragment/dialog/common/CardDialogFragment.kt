package br.com.syrotix.view.fragment.dialog.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

import br.com.syrotix.view.BaseDialogFragment

/**
 * Diálogo em forma de cartão: sem título e sem fundo próprio (o cartão é o layout da subclasse,
 * criado em onCreateView), ocupando a largura da tela com a altura do conteúdo.
 */
open class CardDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
