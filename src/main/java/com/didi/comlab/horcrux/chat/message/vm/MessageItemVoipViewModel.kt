/*
 * Turns a one-to-one voice-call record message into display text. onDataSet parses the voip
 * section and decides whether the current user placed the call by comparing the user's own uid
 * with the message sender's uid. It then builds the outcome text for the call type, adding a
 * colored trailing action such as recall or call back for some outcomes. It also keeps the given
 * MessageViewModel, so the call click listener can find the conversation's user. The listener
 * sends a start-call event through DIM's UI event handler, marked as redial when the current user
 * placed the call and as callback otherwise.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageItemVoipViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding) {

    var messageViewModel: MessageViewModel? = null
    /**
     * True when the current user sent this call record, meaning they were the caller.
     */
    var inviteState: Boolean = true
    var text: SpannableString? = null

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        val model = MessageContentModel.parse(message)
        val voip = model?.voip
        voip?.let {
            // Stored only when the message has a voip section, so the click listener does nothing
            // for other messages.
            this.messageViewModel = messageViewModel
            inviteState = teamContext.selfUid == message.uid
            // "normal" shows plain text with the duration. Busy and decline add call back only for
            // the receiver. Request timeout always adds recall or call back. Cancel adds recall
            // only for the caller. An unknown type leaves the text null.
            text = when (it.type) {
                "normal" -> SpannableString(activity.getString(R.string.horcrux_chat_voip_type_normal, formatTimer(it.length / 1000)))
                "busy_here" -> buildSpannableString(activity.getString(if (inviteState) R.string.horcrux_chat_voip_type_busy_invite else R.string.horcrux_chat_voip_type_busy_accept)
                        , if (inviteState) "" else activity.getString(R.string.horcurx_chat_voip_call_back))
                "decline" -> buildSpannableString(activity.getString(if (inviteState) R.string.horcrux_chat_voip_type_decline_invite else R.string.horcrux_chat_voip_type_decline_accept), if (inviteState) "" else activity.getString(R.string.horcurx_chat_voip_call_back))
                "request_timeout" -> buildSpannableString(activity.getString(R.string.horcrux_chat_voip_type_request_timeout),
                        if (inviteState) activity.getString(R.string.horcurx_chat_voip_recall) else activity.getString(R.string.horcurx_chat_voip_call_back)
                )
                "cancel" -> buildSpannableString(activity.getString(if (inviteState) R.string.horcrux_chat_voip_type_cancel_invite else R.string.horcrux_chat_voip_type_cancel_accept), if (inviteState) activity.getString(R.string.horcurx_chat_voip_recall) else "")
                else -> null
            }
        }
    }

    /**
     * Joins the two strings with a space and colors from the end of source to the end of the text.
     * For example, "Busy" and "Call back" give "Busy Call back" with the span over 4..14. With an
     * empty extend, only the trailing space is colored.
     */
    private fun buildSpannableString(source: String, extend: String): SpannableString {
        val buildText = "$source $extend"
        val spannableString = SpannableString(buildText)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#3160A4")), source.length, buildText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Uses the same rules as the conference message's timer: 59 gives "00:59", and 3725 gives
     * "01:02:05".
     */
    private fun formatTimer(seconds: Long): String {
        val hour = seconds / 3600
        val minute =
                if (hour == 0L) {
                    seconds / 60
                } else {
                    seconds % 3600 / 60
                }
        val second = seconds % 60
        val time = StringBuilder()
        time.append(if (second < 10) "0$second" else "$second")
        time.insert(0, if (minute < 10) "0$minute:" else "$minute:")
        if (hour != 0L) {
            time.insert(0, if (hour < 10) "0$hour:" else "$hour:")
        }
        return time.toString()
    }


    /**
     * These values are sent as the callType parameter.
     */
    val REDIAL = 1
    val CALLBACK = 2

    val onCallClickListener: View.OnClickListener = View.OnClickListener {
        // Sends nothing until onDataSet has stored a MessageViewModel whose conversation has a
        // user.
        messageViewModel?.conversation?.user?.let {
            // traceCallback is true only when the text equals the caller's cancel string, a space
            // and the recall string, which is exactly what the "cancel" branch builds when
            // inviteState is true.
            val params = mapOf(
                    "username" to it.name
                    , "userId" to it.id
                    , "callType" to if (inviteState) REDIAL else CALLBACK
                    , "email" to it.email
                    , "callType" to if (inviteState) REDIAL else CALLBACK
                    , "traceCallback" to (text.toString() == "${activity.getString(R.string.horcrux_chat_voip_type_cancel_invite)} ${activity.getString(R.string.horcurx_chat_voip_recall)}")
            )
            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_VOIP_START_CALL, params, context = activity)
        }
    }
}
