/*
 * Holds a private item list and serves one fragment per item from the factory, on top of
 * FragmentStatePagerAdapter. Each mutation calls notifyDataSetChanged, so even one append
 * refreshes the whole pager. Because getItemPosition returns POSITION_NONE, the pager then
 * destroys and re-requests every page. Unlike DiChatBaseFragmentPagerAdapter, it keeps no
 * generation counter. bindViewPager only assigns the adapter, and a factory must be given for any
 * page to be built.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

open class DiChatBaseFragmentStatePagerAdapter<T>(
        manager: FragmentManager,
        private val fragmentFactory: ((Int, T) -> Fragment)?)
    : FragmentStatePagerAdapter(manager), DataOperator<T> {

    constructor(manager: FragmentManager) : this(manager, null)

    private val mItemList: MutableList<T> = ArrayList()

    override fun getCount(): Int = getDataCount()

    override fun getItemData(position: Int): T {
        return mItemList[position]
    }

    override fun getData(): List<T> {
        // Returns the backing list, not a copy.
        return mItemList
    }

    override fun getDataCount(): Int {
        return mItemList.size
    }

    override fun setData(position: Int, item: T) {
        // Throws for a position outside 0 until size, before any notify.
        mItemList[position] = item
        notifyDataSetChanged()
    }

    override fun setData(items: List<T>) {
        mItemList.clear()
        mItemList.addAll(items)
        notifyDataSetChanged()
    }

    override fun addData(item: T) {
        mItemList.add(item)
        notifyDataSetChanged()
    }

    override fun addData(position: Int, item: T) {
        // Accepts a position from 0 up to size; size appends.
        mItemList.add(position, item)
        notifyDataSetChanged()
    }

    override fun addData(items: List<T>) {
        mItemList.addAll(items)
        notifyDataSetChanged()
    }

    override fun addData(position: Int, items: List<T>) {
        mItemList.addAll(position, items)
        notifyDataSetChanged()
    }

    override fun removeData(position: Int): Boolean {
        // Both bounds are checked, so an out-of-range position returns false.
        if (position >= 0 && position < mItemList.size) {
            mItemList.removeAt(position)
            notifyDataSetChanged()
            return true
        }
        return false
    }

    override fun getItem(position: Int): Fragment {
        // A page needs a fragment: an adapter made without a factory fails here.
        return fragmentFactory!!.invoke(position, getItemData(position))
    }

    override fun getItemPosition(obj: Any): Int {
        return FragmentStatePagerAdapter.POSITION_NONE
    }

    fun bindViewPager(pager: ViewPager) {
        pager.adapter = this@DiChatBaseFragmentStatePagerAdapter
    }

}
