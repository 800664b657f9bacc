/*
 * Wraps a BaseSectionQuickAdapter behind the IAdapter contract, where each entry is a
 * SectionEntity that is either a section header or a regular item. Members mostly forward to the
 * base class. The added work is list normalization, a bounds-checked remove, shared click
 * callbacks and a default load-more footer.
 */
package com.didi.comlab.horcrux.framework.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Section variant of the list adapter; lists other than an ArrayList, read-only ones included, are
 * copied so the base adapter can change them in place.
 */
abstract class DIMBaseSectionRecyclerAdapter<T, S : SectionEntity<T>, VH : BaseViewHolder>(
        val layoutResId: Int, val sectionHeadResId: Int, list: List<S>
) : BaseSectionQuickAdapter<S, VH>(layoutResId, sectionHeadResId, list.let{ if (it is ArrayList<S>) it else it.toMutableList() }), IAdapter<S> {

    // Starts with an empty ArrayList, which is kept without copying.
    constructor(layoutResId: Int, sectionHeadResId: Int) : this(layoutResId, sectionHeadResId, ArrayList())

    // Regular rows bind nothing by default; subclasses override this.
    override fun convert(holder: VH, item: S) = Unit

    // Header rows bind nothing by default; subclasses override this to fill each section header
    // layout.
    override fun convertHead(holder: VH, item: S) = Unit

    init {
        setLoadMoreView(DefaultLoadMoreView())
    }

    // A null from getItem becomes a NullPointerException, so the position must be inside the data
    // list.
    override fun getItemData(position: Int): S = super.getItem(position) as? S ?: throw NullPointerException()

    override fun getData(): MutableList<S> = super.getData()

    // Header entries sit in the same data list, so they are counted along with items.
    override fun getDataCount(): Int = data.size

    override fun setData(position: Int, item: S) = super.setData(position, item)

    // Unlike construction, this copies every list, ArrayList included, so the caller's list is
    // never shared here.
    override fun setData(items: List<S>) {
        super.setNewData(items.toMutableList())
    }

    override fun setNewData(list: MutableList<S>?) = super.setNewData(list)

    override fun addData(item: S) = super.addData(item)

    override fun addData(position: Int, item: S) = super.addData(position, item)

    override fun addData(items: List<S>) = super.addData(items)

    override fun addData(position: Int, items: List<S>) = super.addData(position, items)

    // Both bounds are checked, so an out-of-range position returns false.
    override fun removeData(position: Int): Boolean =
            if (position >= 0 && position < data.size) {
                // Positions index the data list, where section headers count as entries.
                super.remove(position)
                true
            } else {
                false
            }

    // Item and child clicks reach one callback, which gets the clicked view's id and the position.
    override fun setOnItemClickListener(block: (Int, Int) -> Unit) {
        setOnItemClickListener { _, v, position ->
            block.invoke(v.id, position)
        }
        setOnItemChildClickListener { _, v, position ->
            block.invoke(v.id, position)
        }
    }

    // Long presses are wired the same way; the callback's result reports whether the press was
    // consumed.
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

    override fun getHeaderLayoutCount(): Int = super.getHeaderLayoutCount()

    override fun getFooterLayoutCount(): Int = super.getFooterLayoutCount()

    override fun removeAllHeaderView() = super.removeAllHeaderView()

    override fun removeAllFooterView() = super.removeAllFooterView()
}
