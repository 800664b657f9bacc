package com.didichuxing.rainbow.dim.adapter

import android.content.Context
import android.net.Uri
import android.widget.TextView
import com.didi.comlab.dim.component.task.DIMTaskContentProvider
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The app's side of the todo component: the signed-in member, the way back from a todo to the chat
 * message it was made from, and the chat's text rendering for the messages a todo carries.
 */
class RainbowTaskContentProvider : DIMTaskContentProvider {

    /**
     * The todo list hands the todo's jump link here (diditribe://im/jump_msg?message_key=…&vchannel_id=…),
     * as the message actions build it; the chat opens at that message.
     */
    override fun locateMessage(context: Context, cid: String, messageId: String) {
        val link = Uri.parse(cid)
        val vchannelId = link.getQueryParameter("vchannel_id") ?: return
        HorcruxChatActivityNavigator.startMessageActivity(context, vchannelId, link.getQueryParameter("message_key"))
    }

    override fun getDateFormatter(timestamp: Long) = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

    override fun getUid() = TeamContext.current()?.selfUid

    override fun parseText(context: Context, text: CharSequence, preview: Boolean) = HorcruxParser.parseEmoji(context, text)

    override fun replaceAtAll(text: CharSequence, replaceStr: String) = HorcruxParser.replaceAtAll(text, replaceStr)

    override fun parseEmoji(context: Context, text: CharSequence) = HorcruxParser.parseEmoji(context, text)

    override fun setDynamicTextSize(textView: TextView, textSize: Int, unit: Int) {
        textView.setTextSize(unit, textSize.toFloat())
    }

    override fun parsePreviewTextList(origList: List<String>) = origList.toMutableList()

    override fun traceEvent(eventId: String) {
        StatisticUtil.traceEvent(eventId)
    }
}
