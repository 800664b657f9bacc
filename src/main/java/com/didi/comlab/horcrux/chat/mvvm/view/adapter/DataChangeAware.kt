/*
 * Declares list-change notices: a full refresh, or changes, inserts and removals over a
 * start-and-count range.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter

interface DataChangeAware {

    fun notifyDataSetChanged()

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int)

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int)

}
