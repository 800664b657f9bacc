/*
 * Declares RecyclerView-style change notifications so callers can tell an adapter which rows
 * changed.
 */
package com.didi.comlab.horcrux.framework.view.adapter

interface DataChangeAware {

    fun notifyDataSetChanged()

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int)

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int)
}
