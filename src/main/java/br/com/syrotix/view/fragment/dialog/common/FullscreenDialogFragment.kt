package br.com.syrotix.view.fragment.dialog.common

import android.os.Bundle
import android.view.ViewGroup

import br.com.syrotix.view.BaseDialogFragment

/**
 * Tela em fragment que ocupa a tela toda. Adicionada a um container da activity
 * (FragmentTransaction.add(id, ...)) ela é exibida no layout da activity; com show() vira um
 * diálogo em tela cheia.
 */
open class FullscreenDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
