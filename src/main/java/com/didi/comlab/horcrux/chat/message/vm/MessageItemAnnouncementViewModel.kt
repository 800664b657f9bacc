/*
 * Holds the parsed text of an announcement message and a double-click handler that opens the
 * text-copy screen for that message and records a statistics event.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.message.MessageTextCopyActivity
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.MultiClickListener
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemAnnouncementViewModel(activity: Activity, binding: ViewDataBinding) :
    BaseMessageViewModel(activity, binding) {

    var text: CharSequence? = null
    var copyTextClickListener: View.OnClickListener? = null

    override fun onDataSet(context: TeamContext, message: Message, messageModel: MessageViewModel?) {
        // The text is rebuilt from message.text on every bind, so a reused view model does not
        // keep the previous message's text.
        text = HorcruxTextParserHelper.parseText(activity, message.text, true)
        // Only the key is captured by the listener, not the message object, so a later click opens
        // the message bound at that time.
        val key = message.key
        copyTextClickListener = MultiClickListener(2) {
            MessageTextCopyActivity.start(activity, key)
            // The event is traced after the copy screen is started, on the same multi-click.
            StatisticUtil.traceEvent(
                StatisticConst.TraceCat.TRACE_CAT_MESSAGE_BUBBLE,
                StatisticConst.TraceEvent.TRACE_EVENT_DOUBLE_CLICK
            )
        }
    }
}
