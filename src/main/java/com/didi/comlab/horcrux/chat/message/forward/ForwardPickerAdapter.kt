/*
 * Lists conversations for forwarding, each row with avatar, name and, for channels, a member
 * count, below any registered picker headers and a recently-chatted section title. A tapped row
 * records a trace event, reloads the conversation from the shared Realm by vchannelId and sends a
 * single-pick map to mPickedResultCallback, which the header views also receive. The Realm belongs
 * to the caller, and once it is closed, row taps do nothing.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.message.forward.header.DIMForwardPickerHeaderRegistry
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.checkFastClick
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.User
import com.didi.comlab.horcrux.core.data.personal.model.VChannel
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getString

import io.realm.Realm

class ForwardPickerAdapter(
        private val context: IForwardPickerContext,
        val realm: Realm,
        private val mPickedResultCallback: ((data: Map<String, String>) -> Unit)
) : BaseQuickAdapter<Conversation, BaseViewHolder>(R.layout.horcrux_chat_item_common_conversation) {

    private val mSectionHeaderView: View

    init {
        val v = View.inflate(context.getContext(), R.layout.horcrux_chat_view_common_section_header, null)
        v.findViewById<TextView>(R.id.section_title).setText(R.string.horcrux_chat_section_header_recently_chat)

        mSectionHeaderView = v

        // Registered headers are added first, in registry order, and each gets the activity and
        // the same pick callback as the rows.
        DIMForwardPickerHeaderRegistry.getRegistered().forEach {
            addHeaderView(it.createView(context.getActivity(), mPickedResultCallback))
        }

        // Added after the registered headers so the section title sits directly above the first
        // conversation row.
        addHeaderView(mSectionHeaderView)
    }

    override fun convert(helper: BaseViewHolder, conversation: Conversation?) {

        if (conversation == null) return

        val url = conversation.avatarUrl
        ImageLoader.loadCircleImage(url, helper.getView(R.id.item_avatar) as ImageView)

        bindData(helper, conversation)

        helper.itemView.setOnClickListener {
            checkFastClick {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CHOOSE_CHAT, StatisticConst.TraceEvent.TRACE_EVENT_FORWARD_CHOOSE_CONVERSATION)

                // The view model closes this Realm in onDestroy, so a tap that arrives afterwards
                // is dropped without calling the callback.
                if (realm.isClosed) {
                    return@checkFastClick
                }
                // Looks the conversation up again by vchannelId in the live Realm instead of using
                // the bound object. If it is gone, the callback gets an empty map.
                val cos = ConversationHelper.fetchByVid(realm, conversation.vchannelId)
                if (cos == null) {
                    mPickedResultCallback.invoke(mapOf())
                    return@checkFastClick
                }

                // values may be null at runtime; the callback receives them unchanged
                @Suppress("UNCHECKED_CAST")
                val params = mapOf(
                        Pair("pick_type", "single"),
                        Pair("vchannelId", cos.vchannelId),
                        Pair("avatar_url", cos.avatarUrl),
                        Pair("name", cos.vchannel?.displayName)
                ) as Map<String, String>
                mPickedResultCallback.invoke(params)
            }
        }
    }

    private fun bindData(holder: BaseViewHolder, conversation: Conversation): VChannel? {
        val vchannel = conversation.vchannel
        if (vchannel != null) {
            // Users show the name built by NameHelper from fullname, nickname and name, and every
            // other VChannel type shows the conversation's own name.
            val name = if (vchannel is User) NameHelper.fullNameAndNickName(
                    vchannel.fullname, vchannel.nickname, vchannel.name)
            else conversation.name
            holder.setText(R.id.item_name, name)
            if (vchannel is Channel) {
                holder.setText(R.id.item_member_count,
                        context.getString(R.string.horcrux_chat_format_member_count).format(vchannel.memberCount))
                // BaseViewHolder.setGone(id, true) makes the view visible, so only Channel rows
                // show the member count and other rows hide it.
                holder.setGone(R.id.item_member_count, true)
            } else holder.setGone(R.id.item_member_count, false)
        }
        return vchannel
    }
}
