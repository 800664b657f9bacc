/*
 * Expands mentions in inline text from the message's own content. Each call to getInlineText
 * parses the message again. When the mention list is non-empty, the text goes to
 * MentionParser.parseMentionsText; otherwise it is returned unchanged.
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context
import com.didi.comlab.dim.common.parser.DIMOnHandleInlineTextListener
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

class DIMTextInlineMentionHandler(
        private val context: Context,
        private val message: Message
) : DIMOnHandleInlineTextListener {

    override fun getInlineText(text: String): String {
        val mentions = MessageContentModel.parse(message)?.mentions
        return when {
            !mentions.isNullOrEmpty() -> MentionParser.parseMentionsText(context, text, mentions!!)
            else -> text
        }
    }

}
