/*
 * Adapter for the conversation page's more-menu list. It shows the items registered with
 * MoreItemRegister and binds each row's title and icon. A tap runs the item's action, then asks
 * the listener to close the menu.
 */
package com.didichuxing.rainbow.dim.adapter.ability

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.comlab.horcrux.chat.conversation.handler.MoreItemRegister
import com.didichuxing.rainbow.R

/**
 * The conversation page's [+] menu: one row for each registered more item that shows; a tap runs
 * the item on [activity] and closes the menu through [dismissListener].
 */
class MorePopAdapter(private val activity: AppCompatActivity, private val dismissListener: DismissListener) :
    RecyclerView.Adapter<MorePopAdapter.ItemHolder>() {

    interface DismissListener {
        fun dismiss()
    }

    /**
     * Read once at construction; items registered afterwards appear only in a newly built adapter.
     */
    private val items = MoreItemRegister.getRegisteredItems()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.rainbow_item_more_pop, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.getTitle(activity)
        val iconRes = item.getIconRes(activity)
        // A positive resource id wins. Zero or below falls back to loading the item's icon URL
        // with Glide.
        if (iconRes > 0) {
            holder.icon.setImageResource(iconRes)
        } else {
            Glide.with(activity).load(item.getIconUrl(activity)).into(holder.icon)
        }
        holder.itemView.setOnClickListener {
            item.onItemClick(activity)
            dismissListener.dismiss()
        }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both ids must exist in rainbow_item_more_pop. Otherwise findViewById returns null and
         * this non-null property throws at construction.
         */
        val icon: ImageView = view.findViewById(R.id.iv_more_icon)
        val title: TextView = view.findViewById(R.id.tv_more_title)
    }
}
