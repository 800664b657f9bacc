/*
 * Adds a settings row that opens message-history search for one-to-one and file-assistant
 * conversations, choosing the search screen by the business type DIMCore reports when the row is
 * tapped.
 */
package com.didi.comlab.horcrux.chat.settings.item.private_

import android.content.Context

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMessageSearchActivity
import com.didi.comlab.horcrux.chat.profile.channel.MessageSearchActivity
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsItemView
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class ItemSearchHistory : AbsSettingsItem() {

    override fun getType(): String = TYPE

    override fun shouldShow(context: Context, conversation: Conversation): Boolean = conversation.isP2p() || conversation.isFileAssistInfo()

    /**
     * Ranks by conversation kind: a one-to-one chat gives 3, a file-assistant conversation 2,
     * anything else 1; the one-to-one check runs first, so a conversation matching both gets 3.
     */
    override fun getSort(conversation: Conversation): Int = if (conversation.isP2p()) 3 else if (conversation.isFileAssistInfo()) 2 else 1

    override fun onBindData(context: Context, view: DIMSettingsItemView, conversation: Conversation) {
        val vchannelId = conversation.vchannelId

        view.reset()
                .setTitle(R.string.horcrux_chat_search_chat_history)
                .setOption(DIMSettingsItemView.Option.createArrow())
                .setOnItemClickListener { _, _ ->
                    if (DIMCore.isRainbowBusinessType()) {
                        MessageSearchActivity.start(context, vchannelId)
                    } else {
                        ChannelMessageSearchActivity.start(context, vchannelId)
                    }
                }
    }

    companion object {
        const val TYPE = "search_history"
    }
}
