/*
 * Fills one row per member with a circular avatar, the name and, only for members who replied, the
 * reply time.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageMemberViewBean
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

class DiMessageMemberRecyclerAdapter : DIMBaseRecyclerAdapter<DiMessageMemberViewBean, BaseViewHolder>(R.layout.horcrux_chat_item_di_message_member) {

    override fun convert(helper: BaseViewHolder, item: DiMessageMemberViewBean) {
        ImageLoader.loadCircleImage(item.avatarUrl, helper.getView(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.displayName)
        val tvReplyTime = helper.getView<TextView>(R.id.tv_reply_time)
        if (item.isReplied) {
            tvReplyTime.visibility = View.VISIBLE
            tvReplyTime.text = item.repliedTime
        } else {
            // Hiding and clearing the time is needed because rows are reused; without it, a row
            // that last showed a replied member would keep that member's time.
            tvReplyTime.visibility = View.GONE
            tvReplyTime.text = ""
        }
        // The divider is hidden only on the last row: with three items, positions 0 and 1 show it
        // and position 2 does not.
        helper.setVisible(R.id.view_divider, helper.adapterPosition != getDataCount() - 1)
    }

}
