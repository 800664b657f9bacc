/*
 * Opens the message detail screen for the "id" param of an "open_message_receipt" action. Success
 * is reported after the start call, and failure is logged and reported when the id is missing or
 * is not a string.
 */
package com.didi.comlab.horcrux.chat.action.workitem

import android.content.Context
import com.didi.comlab.dim.ability.handy.core.Action
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback
import com.didi.comlab.dim.ability.handy.core.WorkItem
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.core.log.Herodotus

class MessageReceiptWorkItem : WorkItem() {
    override val type: String
        get() = TYPE

    override fun execute(context: Context, action: Action, callback: HandyActionCallback?) {
        val id = action.params["id"] as? String
        // Only a null id is rejected, so an empty string still reaches the navigator.
        if (id != null) {
            HorcruxChatActivityNavigator.startDiMessageDetailActivity(context, id, false, false)
            callback?.onSuccess("")
        } else {
            Herodotus.w("can not get message receipt id from action:" + action)
            callback?.onFailed(Throwable("can not get message receipt id from action:" + action))
        }
    }

    companion object {
        const val TYPE = "open_message_receipt"
    }
}
