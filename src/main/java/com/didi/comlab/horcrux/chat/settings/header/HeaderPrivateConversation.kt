/*
 * Supplies the header for one-to-one and file-assistant conversations; its view reports header
 * clicks as a user-profile UI event.
 */
package com.didi.comlab.horcrux.chat.settings.header

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.settings.view.DIMPrivateSettingsHeaderView
import com.didi.comlab.horcrux.core.data.extension.isFileAssistInfo
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

open class HeaderPrivateConversation : AbsSettingsHeader() {

    companion object {
        const val TYPE = "private_conversation"
    }

    /**
     * A computed getter that returns the constant, unlike the stored type fields of the other
     * headers; equality and hashing are unaffected.
     */
    override val type: String
        get() = TYPE

    override fun shouldShow(context: Context, conversation: Conversation): Boolean {
        return conversation.isP2p() || conversation.isFileAssistInfo()
    }

    /**
     * If no UI event handler is set, the safe call makes a header click do nothing.
     */
    override fun getView(context: Context, conversation: Conversation): View {
        return DIMPrivateSettingsHeaderView(context)
                .setData(conversation).setOnHeaderClickListener { _, name ->
                    // 10004: UI event carrying the clicked member's name
                    DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to name), context = context)
                }
    }

}
