/*
 * Serves one fragment per item of a private list, built on demand by the factory from position and
 * item. Every mutation refreshes the whole pager through notifyDataSetChanged, which first bumps a
 * generation counter. getItemId mixes that counter into each id, and FragmentPagerAdapter finds
 * cached fragments by id, so fragments from before a change are not reused. Because
 * getItemPosition returns POSITION_NONE, the pager drops and re-requests every page on each
 * refresh.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

open class DiChatBaseFragmentPagerAdapter<T>(
        manager: FragmentManager,
        private val fragmentFactory: ((Int, T) -> Fragment)?)
    : FragmentPagerAdapter(manager), DataOperator<T> {

    constructor(manager: FragmentManager) : this(manager, null)

    private val mItemList: MutableList<T> = ArrayList()

    /**
     * Number of refreshes so far; read only by getItemId.
     */
    private var mGeneration: Int = 0

    override fun notifyDataSetChanged() {
        mGeneration++
        super.notifyDataSetChanged()
    }

    /**
     * Example: generation 2, position 5 gives (2 shl 32) or 5 = 8589934597; the position fills the
     * low 32 bits and the generation the high ones.
     */
    override fun getItemId(position: Int): Long {
        // Ids change with every data change, so each page gets a fragment built from its current item.
        return (mGeneration.toLong() shl 32) or position.toLong()
    }

    override fun getCount(): Int = getDataCount()

    override fun getItemData(position: Int): T {
        return mItemList[position]
    }

    override fun getData(): List<T> {
        // Returns the backing list itself, so it reflects later mutations.
        return mItemList
    }

    override fun getDataCount(): Int {
        return mItemList.size
    }

    override fun setData(position: Int, item: T) {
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
        return FragmentPagerAdapter.POSITION_NONE
    }

    fun bindViewPager(pager: ViewPager) {
        pager.adapter = this@DiChatBaseFragmentPagerAdapter
    }

}
