/*
 * Supplies ViewPager pages from a list, inflating the same layout for every page and letting a
 * subclass fill it in onBindView. The constructor copies the list into mItemList, and each
 * mutation changes that list and then calls notifyDataSetChanged. bindViewPager has to run before
 * any page is created, because instantiateItem needs the inflater it stores. getItemPosition
 * always returns POSITION_NONE, so after each data change the pager destroys and re-creates its
 * pages instead of reusing the old views.
 */
package com.didi.comlab.horcrux.framework.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class DIMBasePagerAdapter<T>(
        private val layoutRes: Int,
        list: List<T>
) : PagerAdapter(), DataOperator<T> {

    constructor(layoutRes: Int) : this(layoutRes, ArrayList())

    /**
     * getData returns this same list, so edits made through it skip notifyDataSetChanged.
     */
    private val mItemList: MutableList<T> = ArrayList()
    /**
     * Stays null until bindViewPager runs.
     */
    private var mInflater: LayoutInflater? = null

    init {
        if (list.isNotEmpty()) {
            mItemList.addAll(list)
        }
    }

    override fun getCount(): Int {
        return getDataCount()
    }

    override fun getItemData(i: Int): T {
        return mItemList[i]
    }

    override fun getData(): MutableList<T> {
        return mItemList
    }

    override fun getDataCount(): Int {
        return mItemList.size
    }

    override fun setData(i: Int, t: T) {
        mItemList[i] = t
        notifyDataSetChanged()
    }

    override fun setData(items: List<T>) {
        mItemList.clear()
        mItemList.addAll(items)
        notifyDataSetChanged()
    }

    override fun addData(t: T) {
        mItemList.add(t)
        notifyDataSetChanged()
    }

    override fun addData(i: Int, t: T) {
        mItemList.add(i, t)
        notifyDataSetChanged()
    }

    override fun addData(items: List<T>) {
        mItemList.addAll(items)
        notifyDataSetChanged()
    }

    override fun addData(i: Int, items: List<T>) {
        mItemList.addAll(i, items)
        notifyDataSetChanged()
    }

    override fun removeData(i: Int): Boolean {
        // Both bounds are checked, so an out-of-range index returns false.
        if (i >= 0 && i < mItemList.size) {
            mItemList.removeAt(i)
            notifyDataSetChanged()
            return true
        }
        return false
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key object for each page is the view returned by instantiateItem.
        return view == obj
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key object is the page view, so this cast holds and the page is detached.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val inflater = mInflater ?: throw NullPointerException("Function bindViewPager must be called before!")
        // The cast requires the layout's root to be a ViewGroup, which onBindView then receives.
        val view = inflater.inflate(layoutRes, null) as ViewGroup
        onBindView(view, position)
        container.addView(view)
        return view
    }

    abstract fun onBindView(container: ViewGroup, position: Int)

    fun bindViewPager(viewPager: ViewPager) {
        // The inflater is set before the adapter, since a pager that is laid out already creates
        // pages during this assignment.
        mInflater = LayoutInflater.from(viewPager.context)
        viewPager.adapter = this
    }
}
