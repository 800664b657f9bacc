/*
 * Binds mute-list member rows with avatar and display name, routing taps on the remove text to the
 * adapter's item click listener together with the row's position.
 */
package com.didi.comlab.horcrux.chat.channel.view

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.viewbean.MuteMemberViewBean
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class ChannelMuteMemberRecyclerAdapter(val context: Context) :
        DIMBaseRecyclerAdapter<MuteMemberViewBean, BaseViewHolder>(R.layout.horcrux_chat_item_mute_member) {

    override fun convert(holder: BaseViewHolder, item: MuteMemberViewBean) {
        ImageLoader.loadCircleImage(item.avatarUrl, holder.getView(R.id.iv_item_avatar))
        holder.setText(R.id.tv_item_name, item.displayName)
        // The remove handler is attached only if a listener is already set when the row is bound;
        // the position is read at tap time, so it follows later moves.
        onItemClickListener?.let { listener ->
            holder.getView<TextView>(R.id.tv_item_remove).setOnClickListener {
                listener.onItemClick(this, it, holder.adapterPosition)
            }
        }

        holder.adapterPosition
    }
}
