/*
 * Shows the debug items of one category, IM or BU, as a four-column grid under a category title.
 * The inner view pulls that category's items from DIMDebugItemRegistry each time it attaches to a
 * window and passes them to the adapter. The adapter draws each item's title and value on an
 * outline colored by category. Tapping an item calls its onItemClick with a callback that redraws
 * only that item.
 */
package com.didi.comlab.horcrux.chat.debug.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.debug.item.AbsDebugItem
import com.didi.comlab.horcrux.chat.debug.item.DIMDebugItemRegistry

class DebugItemPanel(private val mCategory: Category) : AbsDebugPanel() {

    enum class Category {
        IM, BU
    }

    /**
     * Inner, so the view and adapter read the enclosing panel's mCategory.
     */
    inner class DebugItemPanelView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

        private val root = LayoutInflater.from(context)
                .inflate(R.layout.panel_debug_items, this, true)
        private val mTitle = root.findViewById<TextView>(R.id.tv_title)
        private val mRecyclerView = root.findViewById<RecyclerView>(R.id.rv_container)
        private val mRecyclerAdapter = DebugItemRecyclerAdapter(context)

        init {
            mRecyclerView.adapter = mRecyclerAdapter
            mRecyclerView.layoutManager = GridLayoutManager(context, 4)
            when (mCategory) {
                Category.IM -> R.string.im_tools
                Category.BU -> R.string.business_tools
            }.let { mTitle.setText(it) }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // The list is reloaded on every attach, so items registered after the view was built
            // appear the next time it is attached.
            DIMDebugItemRegistry.getRegistered(mCategory).let { mRecyclerAdapter.setNewData(it) }
        }
    }

    inner class DebugItemRecyclerAdapter(val context: Context) :
            BaseQuickAdapter<AbsDebugItem, BaseViewHolder>(R.layout.item_debug_view) {

        override fun convert(helper: BaseViewHolder, item: AbsDebugItem?) {
            // Null entries bind nothing and keep whatever the recycled view already showed.
            if (item == null) {
                return
            }
            helper.setText(R.id.item_title, item.getItemTitle(context))
                    .setText(R.id.item_value, item.getItemValue(context))
            when (mCategory) {
                Category.IM -> R.drawable.bg_stroke_green_rect
                Category.BU -> R.drawable.bg_stroke_blue_rect
            }.let {
                helper.itemView.background = ContextCompat.getDrawable(context, it)
            }
            // The listener is replaced on each bind, so it always acts on the item currently
            // bound.
            helper.itemView.setOnClickListener {
                item.onItemClick(context) {
                    // adapterPosition is read when the callback runs, not at bind time, so the row
                    // that gets redrawn follows any moves made since binding.
                    notifyItemChanged(helper.adapterPosition)
                }
            }
        }
    }

    /**
     * Adds the category to the id, giving DebugItemPanelIM and DebugItemPanelBU, so both panels
     * can be registered without replacing each other.
     */
    override fun getItemId() = super.getItemId() + mCategory

    override fun getItemView(context: Context): View = DebugItemPanelView(context)
}
