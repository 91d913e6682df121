/*
 * Mutable ArrayList of PagamentoEntity items whose overridden size, lookup and removal members
 * each hand the call straight to the ArrayList version. contains, indexOf and remove find items
 * through PagamentoEntity's own equals.
 */
package br.com.syrotix.interactor

import java.util.ArrayList

internal class PagamentoList : ArrayList<PagamentoEntity>() {

    override fun contains( t: PagamentoEntity): Boolean { return super.contains(t) }

    override val size: Int
        get() = super.size

    override fun indexOf( t: PagamentoEntity): Int { return super.indexOf(t) }

    override fun lastIndexOf( t: PagamentoEntity): Int { return super.lastIndexOf(t) }


    override fun remove( t: PagamentoEntity): Boolean { return super.remove(t) }

    /**
     * Removes by position and returns the removed entry; remove(t) removes by element instead.
     */
    override fun removeAt(index: Int): PagamentoEntity { return super.removeAt(index) }

    override fun equals(other: Any?): Boolean { return false }

}
