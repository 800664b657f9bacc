/*
 * Wraps a BaseQuickAdapter behind the IAdapter contract. Most members forward to the base class.
 * The added work is turning incoming lists into mutable ones on construction and in setData, a
 * bounds-checked remove, one callback for item and child clicks, and a default load-more footer.
 */
package com.didi.comlab.horcrux.framework.view.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Read-only lists are copied into a MutableList because the base adapter edits its data in place;
 * an ArrayList is used as is, so later changes show up in the caller's list.
 */
abstract class DIMBaseRecyclerAdapter<T, VH : BaseViewHolder>(val layoutResId: Int = 0, list: List<T>) : BaseQuickAdapter<T, VH>(layoutResId, list.let{ if (it is ArrayList<T>) it else it.toMutableList() }), IAdapter<T> {

    // Starts from an empty ArrayList, which the primary constructor keeps without copying.
    constructor(layoutResId: Int) : this(layoutResId, ArrayList())

    // Binds nothing by default; subclasses override it to fill each row.
    override fun convert(holder: VH, item: T) = Unit

    // Installs the default footer; a subclass init block runs after this one and may replace it.
    init {
        setLoadMoreView(DefaultLoadMoreView())
    }

    // A null from getItem is turned into a NullPointerException, so callers must pass a valid data
    // position.
    override fun getItemData(position: Int): T = super.getItem(position) as? T ?: throw NullPointerException()

    override fun getData(): MutableList<T> = super.getData()

    // Counts only data items; header, footer and load-more rows are not included.
    override fun getDataCount(): Int = mData.size

    // A recycled item view may still be attached to its old parent; detach it first.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            super.onCreateViewHolder(parent, viewType).apply {
                if (itemView.parent is ViewGroup) {
                    (itemView.parent as ViewGroup).removeView(itemView)
                }
            }

    override fun setData(position: Int, item: T) = super.setData(position, item)

    // Follows the same rule as construction: an ArrayList becomes the adapter's list itself, and
    // any other list is copied first.
    override fun setData(items: List<T>) {
        super.setNewData(if (items is ArrayList<T>) items else items.toMutableList())
    }

    override fun setNewData(list: MutableList<T>?) = super.setNewData(list)

    override fun addData(item: T) = super.addData(item)

    override fun addData(position: Int, item: T) = super.addData(position, item)

    override fun addData(items: List<T>) = super.addData(items)

    override fun addData(position: Int, items: List<T>) = super.addData(position, items)

    // Both bounds are checked, so an out-of-range position returns false.
    override fun removeData(position: Int): Boolean =
            if (position >= 0 && position < data.size) {
                // The position indexes the data list, not adapter rows that include headers.
                super.remove(position)
                true
            } else {
                false
            }

    // Item clicks and child-view clicks share one callback. Its first argument is the clicked
    // view's id, which tells them apart, and its second is the position.
    override fun setOnItemClickListener(block: (Int, Int) -> Unit) {
        setOnItemClickListener { _, v, position ->
            block.invoke(v.id, position)
        }
        setOnItemChildClickListener { _, v, position ->
            block.invoke(v.id, position)
        }
    }

    // Long presses are wired the same way; the callback's result is passed back as whether the
    // press was consumed.
    override fun setOnItemLongClickListener(block: (Int, Int) -> Boolean) {
        setOnItemLongClickListener { _, v, position ->
            block.invoke(v.id, position)
        }
        setOnItemChildLongClickListener { _, v, position ->
            block.invoke(v.id, position)
        }
    }

    override fun setEnableLoadMore(enable: Boolean) = super.setEnableLoadMore(enable)

    override fun disableLoadMoreIfNotFullPage() = super.disableLoadMoreIfNotFullPage()

    override fun setLoadMoreListener(block: () -> Unit) {
        super.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            block.invoke()
        })
    }

    override fun loadMoreComplete() = super.loadMoreComplete()

    override fun loadMoreFail() = super.loadMoreFail()

    override fun loadMoreEnd(gone: Boolean) = super.loadMoreEnd(gone)

    override fun getHeaderLayoutCount(): Int = super.getHeaderLayoutCount()

    override fun getFooterLayoutCount(): Int = super.getFooterLayoutCount()

    override fun removeAllHeaderView() = super.removeAllHeaderView()

    override fun removeAllFooterView() = super.removeAllFooterView()
}
