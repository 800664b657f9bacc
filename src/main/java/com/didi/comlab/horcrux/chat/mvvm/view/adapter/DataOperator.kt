/*
 * Reads, replaces, inserts and removes items by position; removeData reports through its Boolean
 * whether anything was removed.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter

/**
 * 通用 RecyclerView/ViewPager/FragmentPagerAdapter 操作
 */
interface DataOperator<T> {

    fun getItemData(position: Int): T

    fun getData(): List<T>

    fun getDataCount(): Int

    /**
     * Replaces an existing item, leaving the count unchanged.
     */
    fun setData(position: Int, item: T)

    fun setData(items: List<T>)

    fun addData(item: T)

    fun addData(position: Int, item: T)

    fun addData(items: List<T>)

    fun addData(position: Int, items: List<T>)

    fun removeData(position: Int): Boolean

}
