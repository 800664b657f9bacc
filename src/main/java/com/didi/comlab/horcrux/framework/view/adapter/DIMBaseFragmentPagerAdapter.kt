/*
 * Base FragmentPagerAdapter that keeps page items in its own list, implements DataOperator on it
 * and notifies the pager after each change. Each notify bumps a generation that goes into the item
 * ids, and getItemPosition reports every page as gone, so the pager drops its fragments and the
 * adapter asks the subclass's getItem for fresh ones matching the current items.
 */
package com.didi.comlab.horcrux.framework.view.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class DIMBaseFragmentPagerAdapter<T>(manager: FragmentManager) : FragmentPagerAdapter(manager), DataOperator<T>{
    private val mItemList: MutableList<T> = ArrayList()

    /**
     * Goes into the high 32 bits of each item id and the position into the low ones: generation 2
     * and position 3 give 0x0000000200000003.
     */
    private var mGeneration: Int = 0

    override fun notifyDataSetChanged() {
        mGeneration++
        super.notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Ids change with every data change, so each page gets a fragment built from its current item.
        return (mGeneration.toLong() shl 32) or position.toLong()
    }

    override fun getCount(): Int = getDataCount()

    open override fun getItemData(position: Int): T {
        return mItemList[position]
    }

    /**
     * Returns the live list, so edits made through it skip notifyDataSetChanged.
     */
    override fun getData(): MutableList<T> {
        return mItemList
    }

    open override fun getDataCount(): Int {
        return mItemList.size
    }

    /**
     * An out-of-range position throws here, unlike removeData, which returns false.
     */
    open override fun setData(position: Int, t: T) {
        mItemList[position] = t
        notifyDataSetChanged()
    }

    override fun setData(items: List<T>) {
        mItemList.clear()
        mItemList.addAll(items)
        notifyDataSetChanged()
    }

    open override fun addData(t: T) {
        mItemList.add(t)
        notifyDataSetChanged()
    }

    open override fun addData(position: Int, t: T) {
        mItemList.add(position, t)
        notifyDataSetChanged()
    }

    open override fun addData(items: List<T>) {
        mItemList.addAll(items)
        notifyDataSetChanged()
    }

    open override fun addData(position: Int, items: List<T>) {
        mItemList.addAll(position, items)
        notifyDataSetChanged()
    }

    open override fun removeData(position: Int): Boolean {
        // Both bounds are checked, so an out-of-range position returns false.
        if(position >= 0 && position < mItemList.size) {
            mItemList.removeAt(position)
            notifyDataSetChanged()
            return true
        }
        return false
    }

    fun bindViewPager(pager: ViewPager) {
        pager.adapter = this
    }

    // 返回 POSITION_NONE，notifyDataSetChanged 时重建所有页面
    override fun getItemPosition(`object`: Any): Int {
        return FragmentPagerAdapter.POSITION_NONE
    }
}
