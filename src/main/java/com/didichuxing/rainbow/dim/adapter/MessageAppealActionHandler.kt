/*
 * Adds an "appeal" entry to the message action menu. shouldShowAction decides which messages get
 * it, and getActionNames and getActionItem supply its label and icon. execute builds a report URL
 * for the chosen message and opens it in a web view.
 */
package com.didichuxing.rainbow.dim.adapter

import android.app.Activity
import android.util.Log
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.action.MessageActionItem
import com.didi.comlab.horcrux.chat.message.action.handler.MessageActionHandler
import com.didi.comlab.horcrux.core.data.extension.incoming
import com.didi.comlab.horcrux.core.data.extension.isIllegalMeesage
import com.didi.comlab.horcrux.core.data.extension.isInteractiveMessage
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didichuxing.rainbow.dim.adapter.d.RainbowUtils
import io.realm.Realm

class MessageAppealActionHandler : MessageActionHandler {
    override fun shouldShowAction(activity: Activity, conversation: Conversation, message: Message): Boolean {
        // Offered only for incoming messages that are neither illegal nor interactive, so the
        // user's own messages never show it.
        return  message.incoming() && !message.isIllegalMeesage() && !message.isInteractiveMessage()
    }

    override fun getActionNames(activity: Activity): Array<String> {
        return arrayOf(activity.getString(R.string.horcrux_chat_action_to_appeal))
    }

    override fun getActionItem(activity: Activity, conversation: Conversation, message: Message): MessageActionItem {
        return MessageActionItem(activity.getString(R.string.horcrux_chat_action_to_appeal), "",R.drawable.icon_caozuo_appeal)
    }

    override fun execute(activity: Activity, actionName: String, conversation: Conversation, message: Message, viewModel: MessageViewModel, realm: Realm) {
        RainbowUtils.refreshReportUrl()
        // The message key, vchannel id and uid are joined straight onto the base URL. For key K,
        // vchannel V and uid U, the tail is &from=message&messageKey=K&vchannelId=V&dchatId=U.
        val reportUrl = RainbowUtils.getReportUrl() +"&from=message"+ "&messageKey=${message.key}&vchannelId=${message.vchannelId}&dchatId=${message.uid}"
        if (RainbowUtils.isValidUrl(reportUrl)) {
            HorcruxChatActivityNavigator.startOrangeWebView(activity, reportUrl)
        }
        // The URL is logged whether or not it passed the validity check, so URLs that were not
        // opened still appear in the log.
        Log.i("appeal", reportUrl)
    }

    override fun getActionId(): String {
        return ""
    }

    override fun getActionType(): String {
        return "appeal"
    }
    override fun getSort() = 0
}
