/*
 * Shows a dialog for editing one order item: quantity, unit value, surcharge and discount, each as
 * an amount and a percentage. show stores the item, order and activity, builds and styles the
 * dialog, wires the inputs and buttons, and then registers field listeners on the item. Every
 * input writes its value straight into the item, then reads the related values back into the other
 * inputs. Confirm runs a stock check that closes the dialog on success. Remove deletes the item
 * from the order after the user confirms.
 */
package br.com.syrotix.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import solvorio.BindingMode
import solvorio.converters.ToStringConverter
import solvorio.ui.UiBinder

import br.com.syrotix.architecture.NumericInputUiBinderCompat
import br.com.syrotix.genericmodel.R
import br.com.syrotix.widget.NumericInput
import br.com.syrotix.widget.NumericInputValueListener

import futura.android.application.br.MobileApp
import futura.android.mensage.br.MensagemView
import futura.android.util.br.FuncoesUteis

import melbeTec.controle.ControleEstoqueVenda
import melbeTec.model.pedido.Pedido
import melbeTec.model.pedido.PedidoItem
import melbeTec.model.pedido.PedidoItemTravaValorQtde

/**
 * Acts as the click listener for its own buttons. Every member uses non-null assertions, so only
 * show, and the clicks it wires, may run before the fields are set.
 */
class PDVPedidoItemDialog : View.OnClickListener {
    var pedidoItem: PedidoItem? = null
    var pedidoItemView: Dialog? = null
    var cnsEstoque: ControleEstoqueVenda? = null
    var pedido: Pedido? = null
    var activity: Activity? = null
    /**
     * Starts true, but iniciaComponentes calls onExibeValoresOutros once, which flips it to false.
     * The dialog therefore opens with the surcharge fields hidden.
     */
    var outrosValoresAberto = true
    fun show(pView: Activity?, pItem: PedidoItem?, pPedido: Pedido?, pEnabled: Boolean) {
        pedidoItem = pItem
        pedido = pPedido
        activity = pView
        cnsEstoque = ControleEstoqueVenda()
        pView!!
        val themes = MobileApp.getInstance().getThemes()
        pedidoItemView = PDVPedidoItemDialogShowClosure(this, pView, themes)
        pedidoItemView!!.setContentView(R.layout.dialog_pedido_item)
        pedidoItemView!!.setCanceledOnTouchOutside(false)
        // An alpha of 100 out of 255 makes the window background a partly see-through black.
        val d: Drawable = ColorDrawable(Color.BLACK)
        d.alpha = 100
        pedidoItemView!!.window!!.setBackgroundDrawable(d)
        pedidoItemView!!.window!!.attributes.windowAnimations = R.style.dialog_animation
        // Components are wired before show so the dialog never appears with unbound inputs.
        iniciaComponentes(pEnabled)
        pedidoItemView!!.show()
        // Whenever the item reports a change to "quantidade", it is passed to
        // PedidoItemTravaValorQtde together with a closure tied to this dialog and activity.
        pedidoItem!!.addFieldOnChangeListener { s, _ ->
            if (s.equals("quantidade", ignoreCase = true)) {
                PedidoItemTravaValorQtde.execute(pedidoItem, PDVPedidoItemDialogShowClosure2x1(this, pView))
            }
        }
        // This listener does the same as the one above, but for changes to "valor_unitario", with
        // its own closure.
        pedidoItem!!.addFieldOnChangeListener { s, _ ->
            if (s.equals("valor_unitario", ignoreCase = true)) {
                PedidoItemTravaValorQtde.execute(pedidoItem, PDVPedidoItemDialogShowClosure3x1(this, pView))
            }
        }
    }

    private fun iniciaComponentes(pEnabled: Boolean) {
        onExibeValoresOutros()
        // Sets the enabled state of the whole main layout from pEnabled. The lines below then set
        // the five clickable controls back to enabled, so they keep working even when pEnabled is
        // false.
        FuncoesUteis.SetEnableAllItens(pedidoItemView!!.findViewById<View?>(R.id.dialog_pedido_item_lyPrincipal), pEnabled)
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_confirmar_button) as AppCompatButton).setOnClickListener(this)
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_confirmar_button) as AppCompatButton).isEnabled = true
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_cancelar_button) as AppCompatButton).setOnClickListener(this)
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_cancelar_button) as AppCompatButton).isEnabled = true
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_outros_valores_text_view) as TextView).setOnClickListener(this)
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_outros_valores_text_view) as TextView).isEnabled = true
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_finish_button) as ImageView).setOnClickListener(this)
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_finish_button) as ImageView).isEnabled = true
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_remove_button) as ImageView).setOnClickListener(this)
        (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_remove_button) as ImageView).isEnabled = true
        val scrollView = pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_Scroll) as ScrollView
        val topBar = pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_top_bar) as LinearLayout
        // One-way binding: the item's description fills the top-bar text view, and the view never
        // writes back to the item.
        UiBinder.bind(topBar, R.id.dialog_pedido_item_descricao, "Text", pedidoItem, "ProdutoDescricao", BindingMode.ONE_WAY, ToStringConverter())
        val quantidadeInput = scrollView.findViewById<View>(R.id.dialog_pedido_item_quantidade_numeric_input_cell) as NumericInput
        val acrescimoInput = scrollView.findViewById<View>(R.id.dialog_pedido_item_acrescimo_numeric_input_cell) as NumericInput
        val acrescimoPercentualInput = scrollView.findViewById<View>(R.id.dialog_pedido_item_percentual_acrescimo_numeric_input_cell) as NumericInput
        val descontoInput = scrollView.findViewById<View>(R.id.dialog_pedido_item_desconto_numeric_input_cell) as NumericInput
        val descontoPercentualInput = scrollView.findViewById<View>(R.id.dialog_pedido_item_percentual_desconto_numeric_input_cell) as NumericInput
        val valorInput = scrollView.findViewById<View>(R.id.dialog_pedido_item_valor_numeric_input_cell) as NumericInput
        // bindFloat takes a getter and a setter on the item. The item holds Double-style values,
        // so each round trip goes through Float and can lose precision.
        NumericInputUiBinderCompat.bindFloat(quantidadeInput, { pedidoItem!!.quantidade!!.toFloat() }, { value: Float -> pedidoItem!!.setQuantidade(value) })
        // After a quantity change the item is updated first. All four surcharge and discount
        // inputs are then reloaded from it, so they show whatever the item now holds for those
        // values.
        quantidadeInput.setListener(object : NumericInputValueListener {
            override fun onChangeValue() {
                pedidoItem!!.setQuantidade(quantidadeInput.numericValueDouble.toFloat())
                acrescimoInput.setNumericValue(pedidoItem!!.acrescimoValor.toDouble())
                acrescimoPercentualInput.setNumericValue(pedidoItem!!.acrescimoPercentual.toDouble())
                descontoInput.setNumericValue(pedidoItem!!.descontoValor.toDouble())
                descontoPercentualInput.setNumericValue(pedidoItem!!.descontoPercentual.toDouble())
            }
        })
        NumericInputUiBinderCompat.bindFloat(valorInput, { pedidoItem!!.unitValor!!.toFloat() }, { value: Float -> pedidoItem!!.setUnitValor(value) })
        // Unit value follows the same pattern as quantity: write to the item, then refresh all
        // four surcharge and discount inputs.
        valorInput.setListener(object : NumericInputValueListener {
            override fun onChangeValue() {
                pedidoItem!!.setUnitValor(valorInput.numericValueDouble.toFloat())
                acrescimoInput.setNumericValue(pedidoItem!!.acrescimoValor.toDouble())
                acrescimoPercentualInput.setNumericValue(pedidoItem!!.acrescimoPercentual.toDouble())
                descontoInput.setNumericValue(pedidoItem!!.descontoValor.toDouble())
                descontoPercentualInput.setNumericValue(pedidoItem!!.descontoPercentual.toDouble())
            }
        })
        NumericInputUiBinderCompat.bindFloat(acrescimoInput, { pedidoItem!!.acrescimoValor!!.toFloat() }, { value: Float -> pedidoItem!!.setAcrescimoValor(value) })
        NumericInputUiBinderCompat.bindFloat(acrescimoPercentualInput, { pedidoItem!!.acrescimoPercentual!!.toFloat() }, { value: Float -> pedidoItem!!.setAcrescimoPercentual(value) })
        // The surcharge amount and the surcharge percentage refresh each other through the item.
        // Editing one writes it, then shows the item's current value of the other.
        acrescimoInput.setListener(object : NumericInputValueListener {
            override fun onChangeValue() {
                pedidoItem!!.setAcrescimoValor(acrescimoInput.numericValueDouble.toFloat())
                acrescimoPercentualInput.setNumericValue(pedidoItem!!.acrescimoPercentual.toDouble())
            }
        })
        acrescimoPercentualInput.setListener(object : NumericInputValueListener {
            override fun onChangeValue() {
                pedidoItem!!.setAcrescimoPercentual(acrescimoPercentualInput.numericValueDouble.toFloat())
                acrescimoInput.setNumericValue(pedidoItem!!.acrescimoValor.toDouble())
            }
        })
        NumericInputUiBinderCompat.bindFloat(descontoInput, { pedidoItem!!.descontoValor!!.toFloat() }, { value: Float -> pedidoItem!!.setDescontoValor(value) })
        NumericInputUiBinderCompat.bindFloat(descontoPercentualInput, { pedidoItem!!.descontoPercentual!!.toFloat() }, { value: Float -> pedidoItem!!.setDescontoPercentual(value) })
        // Discount amount and discount percentage are paired the same way as the surcharge inputs.
        descontoInput.setListener(object : NumericInputValueListener {
            override fun onChangeValue() {
                pedidoItem!!.setDescontoValor(descontoInput.numericValueDouble.toFloat())
                descontoPercentualInput.setNumericValue(pedidoItem!!.descontoPercentual.toDouble())
            }
        })
        descontoPercentualInput.setListener(object : NumericInputValueListener {
            override fun onChangeValue() {
                pedidoItem!!.setDescontoPercentual(descontoPercentualInput.numericValueDouble.toFloat())
                descontoInput.setNumericValue(pedidoItem!!.descontoValor.toDouble())
            }
        })
    }

    /**
     * Cancel and finish both just dismiss the dialog. Edits have already been written into the
     * item as they were made, and nothing here undoes them.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_pedido_item_confirmar_button      -> {
                // Focus is cleared before the stock check, so the current input loses focus before
                // the item is read.
                clearFocus()
                validarEstoque()
            }
            R.id.dialog_pedido_item_cancelar_button, R.id.dialog_pedido_item_finish_button -> pedidoItemView!!.dismiss()
            R.id.dialog_pedido_item_outros_valores_text_view    -> onExibeValoresOutros()
            R.id.dialog_pedido_item_remove_button         -> removerProduto()
        }
    }

    private fun clearFocus() {
        // currentFocus may be null when no view has focus, which is why the safe call is used.
        val view = pedidoItemView!!.currentFocus
        view?.clearFocus()
    }

    /**
     * Hands the item and order to ControleEstoqueVenda. Only onResult closes the dialog. On an
     * error the message is shown and the dialog stays open for correction.
     */
    private fun validarEstoque() {
        cnsEstoque!!.calcularEstoque(pedidoItem, pedido, object : ControleEstoqueVenda.CalculoEstoqueListener {
            override fun onPreExecute() {}
            override fun onResult() {
                pedidoItemView!!.dismiss()
            }

            // The positive button forwards to pListener.onConfirmacao. The null negative handler
            // means declining does nothing further, so the dialog stays open.
            override fun onShowConfirmacao(pListener: ControleEstoqueVenda.CalculoEstoqueConfirmacaoListener, pMsg: String) {
                FuncoesUteis.Confirmacao(R.string.confirmacao, pMsg, activity, DialogInterface.OnClickListener { _, _ -> pListener.onConfirmacao() }, null)
            }

            override fun onError(pMensagem: String) {
                MensagemView.show(activity, pMensagem, MensagemView.MensageTipo.ERRO)
            }
        })
    }

    /**
     * Toggles the surcharge label and both surcharge inputs between GONE and VISIBLE. The link
     * text switches between the "more" and "less" strings. Example: the first call at startup sees
     * true, hides the fields and stores false; the next click sees false, shows them and stores
     * true.
     */
    private fun onExibeValoresOutros() {
        if (outrosValoresAberto) {
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_outros_valores_text_view) as TextView).setText(R.string.outros_valores_mais)
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_acrescimo_text_view) as TextView).visibility = View.GONE
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_percentual_acrescimo_numeric_input_cell) as NumericInput).visibility = View.GONE
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_acrescimo_numeric_input_cell) as NumericInput).visibility = View.GONE
            outrosValoresAberto = false
        } else {
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_outros_valores_text_view) as TextView).setText(R.string.outros_valores_menos)
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_acrescimo_text_view) as TextView).visibility = View.VISIBLE
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_percentual_acrescimo_numeric_input_cell) as NumericInput).visibility = View.VISIBLE
            (pedidoItemView!!.findViewById<View>(R.id.dialog_pedido_item_acrescimo_numeric_input_cell) as NumericInput).visibility = View.VISIBLE
            outrosValoresAberto = true
        }
    }

    /**
     * Asks for confirmation before removing. Nothing happens if the user declines.
     */
    private fun removerProduto() {
        FuncoesUteis.Confirmacao(R.string.excluir_item, R.string.excluir_item_confirmacao, activity, DialogInterface.OnClickListener { _, _ ->
            try {
                // dismiss runs only after RemoveItem returns normally. If removal throws, the
                // error message is shown and the dialog stays open with the item still in it.
                pedido!!.RemoveItem(pedidoItem)
                pedidoItemView!!.dismiss()
            } catch (e: Exception) {
                MensagemView.show(activity, FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO)
            }
        }, null)
    }
}
