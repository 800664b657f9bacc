/*
 * Builds each page as a plain view: instantiateItem inflates layoutRes, hands the view and its
 * position to the subclass's onBindView, and adds it to the pager. The inflater exists only after
 * bindViewPager, so that call must come before the pager builds any page. The view itself serves
 * as each page's key object, which isViewFromObject and destroyItem rely on. Every list change
 * refreshes the whole pager, and POSITION_NONE makes it rebuild every page.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class DiChatBasePagerAdapter<T>(
        private val layoutRes: Int,
        list: List<T>)
    : PagerAdapter(), DataOperator<T> {

    constructor(layoutRes: Int) : this(layoutRes, ArrayList())

    private val mItemList: MutableList<T> = ArrayList()
    private var mInflater: LayoutInflater? = null

    /**
     * Copies the constructor's list, so later changes to the caller's list are not seen.
     */
    init {
        if (list.isNotEmpty()) {
            mItemList.addAll(list)
        }
    }

    override fun getCount()= getDataCount()

    override fun getItemData(position: Int): T {
        return mItemList[position]
    }

    override fun getData(): List<T> {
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

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The object is the view returned by instantiateItem, so the cast holds for pages this
        // adapter built.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val inflater = mInflater ?: throw NullPointerException("Function bindViewPager must be called before!")
        // With a null root, the layout's own layout_ attributes are not applied; the cast throws
        // if the layout's root is not a ViewGroup.
        val group = inflater.inflate(layoutRes, null) as ViewGroup
        onBindView(group, position)
        container.addView(group)
        return group
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun bindViewPager(pager: ViewPager) {
        // Set before assigning the adapter: a pager that is laid out already builds its pages at
        // once.
        mInflater = LayoutInflater.from(pager.context)
        pager.adapter = this@DiChatBasePagerAdapter
    }

    abstract fun onBindView(group: ViewGroup, position: Int)

}
