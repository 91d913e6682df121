/*
 * Holds one payment line: how it is paid, its movement type and its amount.
 */
package br.com.syrotix.interactor

import br.com.syrotix.tipo.TipoMovimento

import melbeTec.model.geral.TipoPagamento

/**
 * valor is mutable and defaults to 0.0; tipoMovimento defaults to ENTRADA.
 */
class PagamentoEntity (val tipoPagamento: TipoPagamento,
                            val tipoMovimento: TipoMovimento = TipoMovimento.ENTRADA,
                            var valor : Double = 0.0)
