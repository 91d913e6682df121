/*
 * Holds an order's product and order totals and keeps each discount and surcharge in two linked
 * forms: an amount and a percentage of totalProduto. Setting either form throws ExceptionRes with
 * a string resource when the value is negative. Otherwise it stores the value and recomputes the
 * other form from the current totalProduto. So totalProduto must be set before discounts or
 * surcharges, because changing it later leaves the stored pairs unchanged.
 */
package br.com.syrotix.model.produto

import br.com.syrotix.genericmodel.R

import futura.android.application.br.ExceptionRes

class PDVPedidoTotais {


    var totalProduto = 0f
    var totalPedido = 0f


    private var _totalDesconto = 0f
    var totalDesconto
        get() = _totalDesconto
        set(value) {
            if(value < 0)
                throw ExceptionRes(R.string.desconto_menor_0)

            _totalDesconto = value
            // For example, totalProduto 200 and a discount of 20 give 20*100/200 = 10 percent.
            // When totalProduto is 0 the percentage is set to 0, which avoids dividing by zero.
            _totalDescontoPercentual = if(totalProduto > 0) (value * 100) / totalProduto else 0f
        }
    private var _totalDescontoPercentual = 0f
    var totalDescontoPercentual
        get() = _totalDescontoPercentual
        set(value) {
            if(value < 0)
                throw ExceptionRes(R.string.desconto_menor_0)

            _totalDescontoPercentual = value
            // This is the reverse of the discount setter: 200 at 10 percent gives 200*10/100 = 20
            // as the amount.
            _totalDesconto = if(totalProduto > 0) (totalProduto * value) / 100 else 0f
        }


    private var _totalAcrescimo = 0f
    var totalAcrescimo
        get() = _totalAcrescimo
        set(value) {
            if(value < 0)
                throw ExceptionRes(R.string.acrescimo_menor_0)

            _totalAcrescimo = value
            _totalAcrescimoPercentual = if(totalProduto > 0) (value * 100) / totalProduto else 0f
        }
    private var _totalAcrescimoPercentual = 0f
    var totalAcrescimoPercentual
        get() = _totalAcrescimoPercentual
        set(value) {
            if(value < 0)
                throw ExceptionRes(R.string.acrescimo_menor_0)

            _totalAcrescimoPercentual = value
            _totalAcrescimo = if(totalProduto > 0) (totalProduto * value) / 100 else 0f
        }

}
