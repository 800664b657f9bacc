/*
 * Shows one page of function items as a four-column grid, each cell an icon, title and red-dot
 * marker. When a cell's icon is tapped, the shared click callback runs first, then the cell is
 * rebound, then the item runs its own action with the activity and channel id.
 */
package com.didi.comlab.horcrux.chat.message.input.function

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.function.item.AbsFunctionItem

internal class BottomFunctionMenuAdapter(private val activity: Activity, private val functions: List<AbsFunctionItem>, private val vchannelId: String) : BaseQuickAdapter<AbsFunctionItem, BaseViewHolder>(R.layout.horcrux_chat_item_message_bottom_fucntion) {

    init {
        setNewData(functions)
    }

    /**
     * Set by the pager adapter. It runs before the item's own click action and may be left null.
     */
    var onItemClickListener: (() -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: AbsFunctionItem?) {
        if (item == null)
            return

        val icon = helper.getView<ImageView>(R.id.icon)
        val title = helper.getView<TextView>(R.id.title)
        // -1 means the item has no local drawable, so its icon is fetched from a URL, with a
        // fallback image if loading fails.
        if (item.getIconResId(icon.context) == -1) {
            val builder = Glide.with(icon.context)
            builder.load(item.getIconUrl(icon.context))
                   .error(R.drawable.ic_image_menu_function_expand)
                   .into(icon)
        } else {
            icon.setImageResource(item.getIconResId(icon.context))
        }
        title.text = item.getTitle(title.context)
        helper.getView<ImageView>(R.id.icon).setOnClickListener {
            onItemClickListener?.invoke()
            // Rebinding the cell reads showRedDot again, so the marker reflects the click.
            notifyItemChanged(functions.indexOf(item))
            item.onItemClick(activity, vchannelId)
        }
        helper.getView<ImageView>(R.id.icon).contentDescription = item.getTitle(title.context)
        helper.setVisible(R.id.redDot, item.showRedDot())
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Replaces any layout manager already set on the recycler, giving four columns per row.
        recyclerView.layoutManager = StaggeredGridLayoutManager(ITEM_COLUMN_COUNT, RecyclerView.VERTICAL)
    }

    companion object {
        private const val ITEM_COLUMN_COUNT = 4
    }

}
