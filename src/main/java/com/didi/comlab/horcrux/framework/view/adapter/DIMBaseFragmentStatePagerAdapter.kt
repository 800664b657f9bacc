/*
 * Base FragmentStatePagerAdapter that keeps page items in its own list, implements DataOperator on
 * it and calls notifyDataSetChanged after each change. Since getItemPosition reports every page as
 * gone, each change makes the pager destroy its current fragments and ask getItem again for every
 * page; unlike the plain pager adapter, no generation counter or item ids are involved.
 */
package com.didi.comlab.horcrux.framework.view.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class DIMBaseFragmentStatePagerAdapter<T>(manager: FragmentManager) : FragmentStatePagerAdapter(manager), DataOperator<T>{

    /**
     * The index-based set and add calls throw on an out-of-range position, while removeData
     * returns false instead.
     */
    private val mItemList: MutableList<T> = ArrayList()

    override fun getCount(): Int {
        return getDataCount()
    }

    open override fun getItemData(position: Int): T {
        return mItemList[position]
    }

    /**
     * Returns the live list, so edits made through it don't notify the pager.
     */
    override fun getData(): MutableList<T> {
        return mItemList
    }

    open override fun getDataCount(): Int {
        return mItemList.size
    }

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
        return FragmentStatePagerAdapter.POSITION_NONE
    }
}
