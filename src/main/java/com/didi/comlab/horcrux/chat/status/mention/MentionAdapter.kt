/*
 * Binds each MentionViewBean to one row of the mention list: name, parsed message, channel name,
 * time, unread marker and round avatar. Row clicks pass the item's key and vchannelId to the
 * owner's callback. Each of the three mutators changes the list in place and then redraws every
 * row.
 */
package com.didi.comlab.horcrux.chat.status.mention

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.status.AutoEllipsisSpanTextView
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class MentionAdapter(
    private val itemClickListener: (key: String, vchannelId: String) -> Unit) :
    DIMBaseRecyclerAdapter<MentionViewBean, BaseViewHolder>(R.layout.horcrux_chat_view_status_center_mention_item) {

    override fun convert(helper: BaseViewHolder, item: MentionViewBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.itemView.findViewById<AutoEllipsisSpanTextView>(R.id.tv_content).text =
            HorcruxTextParserHelper.parseMessage(helper.itemView.context, item.message, true)
        helper.setText(R.id.tv_channel_name, item.channelName)
        helper.setText(R.id.tv_time, item.time)
        // The marker's visibility follows the inverse of read, so marking a channel as read only
        // needs the flag change and a redraw.
        helper.setGone(R.id.view_unread, !item.read)
        ImageLoader.loadCircleImage(item.avatarUrl, helper.itemView.findViewById(R.id.iv_avatar))
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        helper.itemView.setOnClickListener {
            itemClickListener.invoke(item.key, item.vchannelId)
        }
    }

    fun readVchannelMsg(vchannelId: String) {
        // Every row of that channel is marked; rows of other channels keep their state.
        mData.filter { it.vchannelId == vchannelId }.forEach { it.read = true }
        notifyDataSetChanged()
    }

    fun removeMsgByVchannel(channelId: String) {
        mData.removeAll { it.vchannelId == channelId }
        notifyDataSetChanged()
    }

    fun removeMsgByKey(key: String) {
        mData.removeAll { it.key == key }
        notifyDataSetChanged()
    }
}
