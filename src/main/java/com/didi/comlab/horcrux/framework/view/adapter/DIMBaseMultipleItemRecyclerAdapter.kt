/*
 * Adapts the multi-type list adapter from the BaseMultiItemQuickAdapter library to the IAdapter
 * interface, so callers get one set of data, click and load-more methods. Most overrides forward
 * to the base class, which holds the list and notifies the RecyclerView. The wrapper adds list
 * copying, a bounds check on removal, and lambda listeners that receive the clicked view id and
 * position.
 */
package com.didi.comlab.horcrux.framework.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

// Lists other than an ArrayList (read-only ones too) are copied so the adapter can modify its data.
abstract class DIMBaseMultipleItemRecyclerAdapter<T : MultiItemEntity, VH : BaseViewHolder>(list: List<T>) :
        BaseMultiItemQuickAdapter<T, VH>(if (list is ArrayList<T>) list else list.toMutableList()), IAdapter<T> {

    init{
        // Runs for both constructors, since the no-argument one delegates to the primary
        // constructor.
        setLoadMoreView(DefaultLoadMoreView())
    }

    constructor() : this(ArrayList<T>())

    override fun getItemData(i: Int): T {
        // The !! throws a NullPointerException if the base class returns null for this index.
        return super.getItem(i)!!
    }

    override fun getData(): MutableList<T> {
        return super.getData()
    }

    override fun getDataCount(): Int {
        return mData.size
    }

    override fun setData(index: Int, item: T) {
        super.setData(index, item)
    }

    override fun setData(items: List<T>) {
        // Follows the constructor's copy rule: an ArrayList is used as is, so later adapter edits
        // also change the caller's list, while any other list is copied first.
        super.setNewData(if (items is ArrayList<T>) items else items.toMutableList())
    }

    override fun setNewData(list: MutableList<T>?) {
        super.setNewData(list)
    }

    override fun addData(item: T) {
        super.addData(item)
    }

    override fun addData(i: Int, item: T) {
        super.addData(i, item)
    }

    override fun addData(items: List<T>) {
        super.addData(items)
    }

    override fun addData(i: Int, items: List<T>) {
        super.addData(i, items)
    }

    override fun removeData(i: Int): Boolean {
        // Both bounds are checked, so an out-of-range index returns false.
        if (i >= 0 && i < data.size) {
            super.remove(i)
            return true
        }
        return false
    }

    override fun setOnItemClickListener(block: (Int, Int) -> Unit) {
        // Item clicks and child-view clicks reach the same block as (view id, position), so the id
        // tells which view was hit.
        setOnItemClickListener(OnItemClickListener { _: BaseQuickAdapter<out Any?, out BaseViewHolder?>?, v: View, position: Int -> block(v.id, position) })
        setOnItemChildClickListener(OnItemChildClickListener { _: BaseQuickAdapter<out Any?, out BaseViewHolder?>?, v: View, position: Int -> block(v.id, position) })
    }

    override fun setOnItemLongClickListener(block: (Int, Int) -> Boolean) {
        // Both kinds of long click share the block, and its Boolean result is returned to the
        // library.
        setOnItemLongClickListener(OnItemLongClickListener { _: BaseQuickAdapter<out Any?, out BaseViewHolder?>?, v: View, position: Int -> block(v.id, position) })
        setOnItemChildLongClickListener(OnItemChildLongClickListener { _: BaseQuickAdapter<out Any?, out BaseViewHolder?>?, v: View, position: Int -> block(v.id, position) })
    }

    override fun setEnableLoadMore(enable: Boolean) {
        super.setEnableLoadMore(enable)
    }

    override fun disableLoadMoreIfNotFullPage() {
        super.disableLoadMoreIfNotFullPage()
    }

    override fun setLoadMoreListener(block: () -> Unit) {
        // The block takes no arguments, so it learns only that more data is wanted.
        super.setOnLoadMoreListener(RequestLoadMoreListener { block() })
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

    override fun removeAllHeaderView() {
        super.removeAllHeaderView()
    }

    override fun removeAllFooterView() {
        super.removeAllFooterView()
    }

    /**
     * Binds nothing, so a subclass must override this to fill item views.
     */
    override fun convert(helper: VH, item: T) {

    }
}
