/*
 * Binds each SortMember into the common member row: a circular avatar, a combined display name,
 * and a click that asks the global UI event handler to open that member's profile. The view model
 * creates one adapter for each pager page, fed with either the read or the unread members.
 */
package com.didi.comlab.horcrux.chat.message.received

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.network.model.response.SortMember

class MessageReceivedRecyclerAdapter(data: List<SortMember>) : BaseQuickAdapter<SortMember, BaseViewHolder>(R.layout.horcrux_chat_view_common_member, data) {

    override fun convert(helper: BaseViewHolder, member: SortMember?) {
        // A null row is skipped, so the holder keeps whatever it showed before.
        if (member == null) {
            return
        }
        val avatorUrl = member.avatarUrl
        ImageLoader.loadCircleImage(avatorUrl, helper.getView<View>(R.id.item_avatar) as ImageView)
        // The shown name is built from fullname, nickname and name, but only the name field is
        // sent on click.
        helper.setText(R.id.item_name, NameHelper.fullNameAndNickName(member.fullname, member.nickname, member.name))

        // Report the clicked member's name to the UI event handler
        helper.itemView.setOnClickListener {
            // The handler is looked up at click time, so if none is registered the tap does
            // nothing.
            val handler = DIM.getUIEventHandler()
            handler?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to member.name), context = it.context)
        }
    }
}
