/*
 * Shows a placeholder for a message type that cannot be displayed. The placeholder is the
 * message's own text, or a default tip when the text is null or empty, followed by a download
 * suffix. The suffix is clickable and sends a check-update event through DIM's UI event handler.
 * Reaction updates are turned into a no-op for these items.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message

class MessageUnsupportViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding) {

    var msgContent: SpannableString? = null

    /**
     * The base reaction update is replaced with one that does nothing, so these placeholder items
     * never show reactions.
     */
    override fun updateReactions(teamContext: TeamContext, message: Message) = Unit

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        val msg =
            if (message.text.isNullOrEmpty()) activity.getString(R.string.horcrux_chat_unsupport_tip)
            else message.text
        val suffix = activity.getString(R.string.horcrux_chat_go_download)
        // The span starts where msg ends, so only the suffix is clickable. For example, an
        // 11-character msg puts the span from 11 to the full length.
        var length = msg?.length ?: 0
        msgContent = SpannableString("$msg$suffix")
        msgContent?.setSpan(
            DIMCommonUrlSpan("", true, object : DIMOnClickLinkListener {
                override fun onClick(view: View, startIndex: Int, url: String) {
                    DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_CHECK_UPDATE, null, context = view.context)
                }
            }),
            length,
            msgContent!!.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

}
