/*
 * Adapts BaseQuickAdapter to the IAdapter calls: list operations and load-more calls go straight
 * to the base class, and click callbacks are folded into one lambda per kind. The init sets
 * DefaultLoadMoreView as the load-more footer. Row binding is left to subclasses, since convert
 * does nothing here.
 */
package com.didi.comlab.horcrux.chat.mvvm.view.adapter

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.framework.view.adapter.IAdapter

/**
 * Wraps BaseQuickAdapter behind IAdapter; a list other than an ArrayList (read-only ones included)
 * is copied into a mutable one, an ArrayList is used as is.
 */
abstract class DiChatBaseRecyclerAdapter<T, VH : BaseViewHolder>(
        @LayoutRes val layoutResId: Int = 0,
        list: List<T>)
    : BaseQuickAdapter<T, VH>(layoutResId, if (list !is ArrayList<T>) list.toMutableList() else list),
        IAdapter<T> {

    constructor(@LayoutRes layoutResId: Int) : this(layoutResId, ArrayList())

    init {
        setLoadMoreView(DefaultLoadMoreView())
    }

    override fun getItemData(position: Int): T {
        // A null from super.getItem ends in a NullPointerException through !!.
        return super.getItem(position)!!
    }

    override fun getData(): MutableList<T> {
        return super.getData()
    }

    override fun getDataCount(): Int {
        // Counts mData alone; header and footer layouts are counted separately by
        // getHeaderLayoutCount and getFooterLayoutCount.
        return mData.size
    }

    override fun setData(position: Int, item: T) {
        super.setData(position, item)
    }

    override fun setData(items: List<T>) {
        // An ArrayList is adopted as the adapter's data, so changing it outside later alters the
        // rows without a notify; any other list is copied.
        super.setNewData(if (items is ArrayList<T>) items else items.toMutableList())
    }

    override fun setNewData(list: List<T>?) {
        super.setNewData(list)
    }

    override fun addData(item: T) {
        super.addData(item)
    }

    override fun addData(position: Int, item: T) {
        super.addData(position, item)
    }

    override fun addData(items: List<T>) {
        super.addData(items)
    }

    override fun addData(position: Int, items: List<T>) {
        super.addData(position, items)
    }

    override fun removeData(position: Int): Boolean {
        // Both bounds are checked, so an out-of-range position returns false.
        if (position >= 0 && position < data.size) {
            // super.remove both removes the item and notifies the RecyclerView.
            super.remove(position)
            return true
        }
        return false
    }


    /**
     * One block gets whole-item clicks and child-view clicks alike; viewId, the clicked view's id,
     * tells them apart.
     */
    override fun setOnItemClickListener(block: (viewId: Int, position: Int) -> Unit) {
        setOnItemClickListener { _, view, position ->
            block(view.id, position)
        }
        setOnItemChildClickListener { _, view, position ->
            block(view.id, position)
        }
    }

    /**
     * The block's Boolean is returned to both listeners as whether the long click was consumed.
     */
    override fun setOnItemLongClickListener(block: (viewId: Int, position: Int) -> Boolean) {
        setOnItemLongClickListener { _, view, position ->
            block(view.id, position)
        }
        setOnItemChildLongClickListener { _, view, position ->
            block(view.id, position)
        }
    }

    override fun setEnableLoadMore(enable: Boolean) {
        super.setEnableLoadMore(enable)
    }

    override fun disableLoadMoreIfNotFullPage() {
        super.disableLoadMoreIfNotFullPage()
    }

    override fun setLoadMoreListener(block: () -> Unit) {
        // Wraps the no-argument block as BaseQuickAdapter's load-more listener.
        super.setOnLoadMoreListener {
            block()
        }
    }


    override fun loadMoreComplete() {
        super.loadMoreComplete()
    }


    override fun loadMoreFail() {
        super.loadMoreFail()
    }

    override fun loadMoreEnd(gone: Boolean) {
        super.loadMoreEnd(gone)
    }

    override fun getHeaderLayoutCount(): Int {
        return super.getHeaderLayoutCount()
    }

    override fun getFooterLayoutCount(): Int {
        return super.getFooterLayoutCount()
    }

    /**
     * Rows are left unbound unless a subclass overrides convert.
     */
    override fun convert(holder: VH, item: T) {
        // 不执行实现，仅为了兼容基类
    }

}
