/*
 * Adapts a list for RecyclerView with an optional single header row at position 0 and an optional
 * single footer at the last position. This base class maps positions to the three row kinds and
 * shifts data indices past the header. Subclasses supply creation and binding for each kind.
 * Changing hasHeader or hasFooter does not notify the RecyclerView by itself.
 */
package com.didi.comlab.horcrux.chat.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * 带头部和尾部的RecyclerView适配器
 */
abstract class HeaderAndFooterRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var hasHeader = false
    var hasFooter = false
    val data = ArrayList<T>()

    override fun getItemCount(): Int = when {
        // Each enabled flag adds one row; 3 items with both flags give 5 rows.
        hasHeader && hasFooter -> data.size + 2
        !hasHeader && hasFooter || hasHeader && !hasFooter -> data.size + 1
        else -> data.size
    }

    /**
     * With both flags and 3 items, position 0 is the header, 4 is the footer and 1 to 3 are
     * normal. With only a footer and no data, position 0 is the footer.
     */
    override fun getItemViewType(position: Int): Int = when {
        !hasHeader && !hasFooter -> ITEM_TYPE_NORMAL
        hasHeader && position == 0 -> ITEM_TYPE_HEADER
        hasFooter && position == itemCount - 1 -> ITEM_TYPE_FOOTER
        else -> ITEM_TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ITEM_TYPE_HEADER -> onCreateHeaderViewHolder(parent, viewType)
        ITEM_TYPE_NORMAL -> onCreateNormalViewHolder(parent, viewType)
        ITEM_TYPE_FOOTER -> onCreateFooterViewHolder(parent, viewType)
        else -> throw RuntimeException("cannot create ViewHolder for type: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE_HEADER -> onBindHeaderViewHolder(holder)
            // With a header, position 1 reads data[0]; without one, positions map directly.
            ITEM_TYPE_NORMAL -> onBindNormalViewHolder(holder, data[position - getHeaderCount()])
            ITEM_TYPE_FOOTER -> onBindFooterViewHolder(holder)
        }
    }

    abstract fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder)

    abstract fun onBindNormalViewHolder(holder: RecyclerView.ViewHolder, item: T)

    abstract fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder)

    private fun getHeaderCount() = if (hasHeader) 1 else 0

    private fun getFooterCount() = if (hasFooter) 1 else 0

    /**
     * The same `data` list is refilled in place, and the full refresh redraws the header and
     * footer too.
     */
    fun setNewData(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_NORMAL = 1
        const val ITEM_TYPE_FOOTER = 2
    }

}
