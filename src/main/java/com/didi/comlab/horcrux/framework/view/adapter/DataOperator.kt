/*
 * Declares position-based reads and edits of an adapter's backing list; removeData reports whether
 * the position was valid.
 */
package com.didi.comlab.horcrux.framework.view.adapter

interface DataOperator<T> {
    fun getItemData(position: Int): T

    fun getDataCount(): Int

    fun getData(): MutableList<T>

    fun setData(position: Int, item: T)

    fun addData(item: T)

    fun addData(position: Int, item: T)

    fun addData(items: List<T>)

    fun addData(position: Int, items: List<T>)

    fun removeData(position: Int): Boolean

    fun setData(items: List<T>)
}
