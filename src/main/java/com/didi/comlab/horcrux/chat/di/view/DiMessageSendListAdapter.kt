/*
 * Fills each row of the sent-message list with the content, the accepted text and the creation
 * time. Tapping a row opens the detail screen.
 */
package com.didi.comlab.horcrux.chat.di.view

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageSentViewBean
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class DiMessageSendListAdapter :
    DIMBaseRecyclerAdapter<DiMessageSentViewBean, BaseViewHolder>(R.layout.horcrux_chat_item_di_message_send) {

    override fun convert(holder: BaseViewHolder, item: DiMessageSentViewBean) {
        holder.setText(R.id.tv_content, item.content)
        holder.setText(
            R.id.tv_author,
            String.format(mContext.getString(R.string.horcrux_chat_di_accepted), item.replyBrief)
        )
        holder.setText(R.id.tv_date, item.createTime)
        holder.itemView.setOnClickListener {
            // Both flags are passed as true for every row, whatever the item holds.
            HorcruxChatActivityNavigator.startDiMessageDetailActivity(mContext, item.id, true, true)
        }
    }
}
