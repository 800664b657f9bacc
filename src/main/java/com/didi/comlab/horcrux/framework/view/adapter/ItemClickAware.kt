/*
 * Listener callbacks receive the clicked view's id and its position.
 */
package com.didi.comlab.horcrux.framework.view.adapter

interface ItemClickAware {
    fun setOnItemClickListener(block: (Int, Int) -> Unit)

    fun setOnItemLongClickListener(block: (Int, Int) -> Boolean)
}
