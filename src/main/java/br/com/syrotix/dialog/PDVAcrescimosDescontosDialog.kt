/*
 * Shows a modal dialog for editing an order's discount and surcharge, as amounts or percentages,
 * on a separate PDVPedidoTotais copy. show copies six totals from the given Pedido into pedido,
 * builds the dialog and calls iniciaComponentes. That method binds the total and four numeric
 * inputs to the copy and links each amount input to its percentage input. Closing leaves the
 * Pedido untouched, while confirming writes back only the discount and surcharge amounts. The
 * pedido copy and the toggle flag stay on the instance between calls to show.
 */
package br.com.syrotix.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import solvorio.BindingMode
import solvorio.ValueConverter
import solvorio.converters.ToStringConverter
import solvorio.ui.UiBinder

import br.com.syrotix.architecture.NumericInputUiBinderCompat
import br.com.syrotix.genericmodel.R
import br.com.syrotix.model.produto.PDVPedidoTotais
import br.com.syrotix.widget.NumericInput
import br.com.syrotix.widget.NumericInputValueListener

import futura.android.application.br.MobileApp
import futura.android.util.br.FuncoesUteis

import melbeTec.model.geral.Parametros
import melbeTec.model.pedido.Pedido

import java.text.DecimalFormat

/**
 * Acts as the click listener for every tappable view in the dialog, and onClick tells them apart
 * by view id.
 */
class PDVAcrescimosDescontosDialog : View.OnClickListener  {

    var activity: Activity? = null

    /**
     * Holds the order passed to show. It is only read in show, where its values are copied out,
     * and written in onConfirma.
     */
    var pedidoOriginal: Pedido? = null

    /**
     * Holds the dialog built in show. Every other method dereferences it with !!, so none of them
     * may run before show.
     */
    var pDVAcrescimosDescontosView: Dialog? = null

    /**
     * A null pView or pPedido throws at the !! below. pEnabled only affects the confirm button and
     * the four numeric inputs, while the close controls and the toggle text stay enabled either
     * way.
     */
    fun show(pView: Activity?, pPedido: Pedido?, pEnabled: Boolean) {
        pedidoOriginal = pPedido

        // Copies values into the working copy instead of editing pPedido directly, so input typed
        // before the dialog is closed never reaches the original order.
        pedido!!.totalProduto = pedidoOriginal!!.totalProduto
        pedido!!.totalPedido = pedidoOriginal!!.totalPedido
        pedido!!.totalDesconto = pedidoOriginal!!.totalDesconto
        pedido!!.totalAcrescimo = pedidoOriginal!!.totalAcrescimo
        pedido!!.totalDescontoPercentual = pedidoOriginal!!.totalDescontoPercentual
        pedido!!.totalAcrescimoPercentual = pedidoOriginal!!.totalAcrescimoPercentual


        this.activity = pView

        // Builds the dialog before iniciaComponentes runs, because every findViewById there goes
        // through this dialog and its content view.
        pDVAcrescimosDescontosView = PDVAcrescimosDescontosDialogShowClosure(this, pView!!, MobileApp.getInstance().themes)
        pDVAcrescimosDescontosView!!.setContentView(R.layout.dialog_acrescimos_descontos)
        // Only the close icon, the close button or the confirm button dismiss the dialog; a touch
        // outside it does not.
        pDVAcrescimosDescontosView!!.setCanceledOnTouchOutside(false)

        val vColorDrawable =  ColorDrawable(Color.BLACK)
        // An alpha of 100 out of 255 gives a black backdrop at about 39% opacity behind the dialog
        // content.
        vColorDrawable.alpha = 100

        pDVAcrescimosDescontosView!!.window!!.setBackgroundDrawable(vColorDrawable)
        pDVAcrescimosDescontosView!!.window!!.attributes.windowAnimations = R.style.dialog_animation

        iniciaComponentes(pEnabled)

        pDVAcrescimosDescontosView!!.show()
    }

    /**
     * Starts true, but iniciaComponentes toggles it once on open, so each dialog opens with the
     * surcharge views hidden and the flag false. The flag is not reset in show, so a second show
     * on the same instance starts from whatever state the previous dialog left.
     */
    private var outrosValoresAberto: Boolean = true

    private fun iniciaComponentes(pEnabled: Boolean) {
        // Must come after setContentView, because it looks up the toggle text and surcharge views
        // in the dialog.
        onExibeValoresOutros()

        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_outros_text_view) as TextView).setOnClickListener(this)
        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_outros_text_view) as TextView).isEnabled = true

        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.card_dialog_close_icon) as ImageView).setOnClickListener(this)
        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.card_dialog_close_icon) as ImageView).isEnabled = true

        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.card_dialog_close_compatbutton) as AppCompatButton).setOnClickListener(this)
        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.card_dialog_close_compatbutton) as AppCompatButton).isEnabled = true

        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.card_dialog_confirm_button) as AppCompatButton).setOnClickListener(this)
        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.card_dialog_confirm_button) as AppCompatButton).isEnabled = pEnabled

        (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_container) as ConstraintLayout).apply {
            // Binds TotalPedido two-way to the total view, formatted with a DecimalFormat built
            // from the decimal mask in Parametros and the symbols from FuncoesUteis.
            UiBinder.bind(this, R.id.dialog_acrescimos_descontos_total, "Text", pedido, "TotalPedido",
                    BindingMode.TWO_WAY, ToStringConverter(
                    DecimalFormat(Parametros.getInstace().getCasasDecimaisMask(), FuncoesUteis.getDecimalFormatSymbols())) as ValueConverter
            )

            (findViewById<View>(R.id.dialog_acrescimos_descontos_desconto_numeric_input) as NumericInput).also {
                // The getter and setter lambdas read pedido on each call, so they always act on
                // the current working copy.
                NumericInputUiBinderCompat.bindFloat(it, { pedido!!.totalDesconto }, { pedido!!.totalDesconto = it })

            }

            (findViewById<View>(R.id.dialog_acrescimos_descontos_desconto_percentual_numeric_input) as NumericInput).also {
                NumericInputUiBinderCompat.bindFloat(it, { pedido!!.totalDescontoPercentual }, { pedido!!.totalDescontoPercentual = it })
            }

            (findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_numeric_input) as NumericInput).also {
                NumericInputUiBinderCompat.bindFloat(it, { pedido!!.totalAcrescimo }, { pedido!!.totalAcrescimo = it })
            }

            (findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_percentual_numeric_input) as NumericInput).also {
                NumericInputUiBinderCompat.bindFloat(it, { pedido!!.totalAcrescimoPercentual }, { pedido!!.totalAcrescimoPercentual = it })
            }

            // Finds the same four inputs again to set their enabled state and add the listeners
            // that link each pair.
            val vDescontoNumericInput = findViewById<View>(R.id.dialog_acrescimos_descontos_desconto_numeric_input) as NumericInput
            val vDescontoPercentualNumericInput = findViewById<View>(R.id.dialog_acrescimos_descontos_desconto_percentual_numeric_input) as NumericInput
            val vAcrescimoNumericInput = findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_numeric_input) as NumericInput
            val vAcrescimoPercentualNumericInput = findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_percentual_numeric_input) as NumericInput

            vDescontoNumericInput.isEnabled = pEnabled
            vDescontoPercentualNumericInput.isEnabled = pEnabled
            vAcrescimoNumericInput.isEnabled = pEnabled
            vAcrescimoPercentualNumericInput.isEnabled = pEnabled

            // Writes the new amount into pedido, then reads the percentage back from pedido and
            // puts it in the paired input. The percentage input therefore shows whatever pedido
            // holds after the assignment.
            vDescontoNumericInput.setListener(object : NumericInputValueListener {
                override fun onChangeValue() {
                    pedido!!.totalDesconto = vDescontoNumericInput.getNumericValueDouble().toFloat()
                    vDescontoPercentualNumericInput.setNumericValue(pedido!!.totalDescontoPercentual.toDouble())
                }
            })

            // Mirrors the amount listener in the other direction: it stores the percentage, then
            // refreshes the amount input from pedido.totalDesconto.
            vDescontoPercentualNumericInput.setListener(object : NumericInputValueListener {
                override fun onChangeValue() {
                    pedido!!.totalDescontoPercentual = vDescontoPercentualNumericInput.getNumericValueDouble().toFloat()
                    vDescontoNumericInput.setNumericValueDouble(pedido!!.totalDesconto.toDouble())
                }
            })

            // Works the same way for the surcharge pair: store the amount, then show pedido's
            // surcharge percentage in the paired input.
            vAcrescimoNumericInput.setListener(object : NumericInputValueListener {
                override fun onChangeValue() {
                    pedido!!.totalAcrescimo = vAcrescimoNumericInput.getNumericValueDouble().toFloat()
                    vAcrescimoPercentualNumericInput.setNumericValue(pedido!!.totalAcrescimoPercentual.toDouble())
                }
            })

            vAcrescimoPercentualNumericInput.setListener(object : NumericInputValueListener {
                override fun onChangeValue() {
                    pedido!!.totalAcrescimoPercentual = vAcrescimoPercentualNumericInput.getNumericValueDouble().toFloat()
                    vAcrescimoNumericInput.setNumericValueDouble(pedido!!.totalAcrescimo.toDouble())
                }
            })
        }
    }

    /**
     * Toggles the surcharge label and both surcharge inputs between GONE and VISIBLE, and flips
     * the toggle text to match. For example, true hides them and sets false, and the next tap
     * shows them and sets true again.
     */
    private fun onExibeValoresOutros() {
        if (outrosValoresAberto) {
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_outros_text_view) as TextView).setText(R.string.outros_valores_mais)
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_text_view) as TextView).visibility = View.GONE
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_percentual_numeric_input) as NumericInput).visibility = View.GONE
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_numeric_input) as NumericInput).visibility = View.GONE
            outrosValoresAberto = false
        } else {
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_outros_text_view) as TextView).setText(R.string.outros_valores_menos)
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_text_view) as TextView).visibility = View.VISIBLE
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_percentual_numeric_input) as NumericInput).visibility = View.VISIBLE
            (pDVAcrescimosDescontosView!!.findViewById<View>(R.id.dialog_acrescimos_descontos_acrescimo_numeric_input) as NumericInput).visibility = View.VISIBLE
            outrosValoresAberto = true
        }
    }

    /**
     * Copies only totalDesconto and totalAcrescimo back to the original order. The percentages and
     * totals stay on the working copy, and the dialog is then dismissed.
     */
    fun onConfirma(){
        pedidoOriginal!!.totalDesconto = pedido!!.totalDesconto
        pedidoOriginal!!.totalAcrescimo = pedido!!.totalAcrescimo

        pDVAcrescimosDescontosView!!.dismiss()
    }

    override fun onClick(v: View?) {
        // A null view throws here, and clicks from any id not listed below do nothing.
        when (v!!.id) {
            R.id.dialog_acrescimos_descontos_outros_text_view -> {
                onExibeValoresOutros()
            }
            // Dismisses without copying anything back, so the original order keeps the values it
            // had when show was called.
            R.id.card_dialog_close_icon, R.id.card_dialog_close_compatbutton -> pDVAcrescimosDescontosView!!.dismiss()

            R.id.card_dialog_confirm_button -> {
                onConfirma()
            }
        }
    }

    /**
     * Created once along with the instance and reused by every show call, which overwrites its six
     * totals each time before binding.
     */
    var pedido: PDVPedidoTotais? = PDVPedidoTotais()

}
