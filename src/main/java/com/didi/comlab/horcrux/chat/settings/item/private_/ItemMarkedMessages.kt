/*
 * Adds a pinned-messages row to the settings of one-to-one and file-assistant conversations.
 * Binding shows the row with an arrow, a top margin and a divider. A tap opens
 * PinMessageListActivity for the conversation's vchannelId.
 */
package com.didi.comlab.horcrux.chat.settings.item.private_

import android.content.Context
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.pin.PinMessageListActivity
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemMarkedMessages : AbsSettingsItem() {

    override fun getType(): String = TYPE

    override fun getSort(conversation: Conversation): Int {
        return when {
            // The P2P check comes first, so a conversation matching both checks gets 2, while
            // file-assistant conversations get 1.
            conversation.isP2p() -> 2
            conversation.isFileAssistInfo() -> 1
            else -> 1
        }
    }

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return conversation.isP2p() || conversation.isFileAssistInfo()
    }

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        // The id is read at bind time and captured by the click listener, so a tap uses the value
        // from the latest bind.
        val vchannelId = conversation.vchannelId
        view.reset().setTitle(R.string.horcrux_chat_pin_messages)
                .setOption(DIMSettingsItemView.Option.createArrow())
                .setMarginTop(true)
                .setShowDivider(true)
                .setOnItemClickListener { _, _ -> PinMessageListActivity.start(context, vchannelId) }

    }

    companion object {
        const val TYPE = "marked_messages"
    }
}
