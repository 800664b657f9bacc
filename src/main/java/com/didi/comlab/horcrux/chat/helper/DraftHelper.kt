/*
 * Stores and formats conversation drafts. setDraft passes the text, mentions and reply model
 * straight to ConversationHelper.updateByDraft on the given Realm, and getDraftTextWithStyle
 * builds the styled label for showing a draft.
 */
package com.didi.comlab.horcrux.chat.helper

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import io.realm.Realm

object DraftHelper {

    fun setDraft(realm: Realm, vchannelId: String, draftText: String?, draftMentions: String, model: MessageReplyModel?) {
        updateDraft(realm, vchannelId, draftText, draftMentions, model)
    }

    private fun updateDraft(realm: Realm, vchannelId: String, draftText: String?, draftMentions: String, model: MessageReplyModel?) {
        ConversationHelper.updateByDraft(realm, vchannelId, draftText, draftMentions, model)
    }

    /**
     * For example, flagText "Draft" and draftText "hi" give "[Draft] hi" with only the first 8
     * characters colored. The span is set before the draft text is appended, and
     * SPAN_EXCLUSIVE_EXCLUSIVE stops it from growing over that text. Emoji in the result are then
     * parsed.
     */
    fun getDraftTextWithStyle(context: Context, draftText: String, flagText: String): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(String.format("[%s] ", flagText))
        val color = Color.parseColor("#ff7d41")
        spannableStringBuilder.setSpan(ForegroundColorSpan(color), 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(draftText)
        return HorcruxParser.parseEmoji(context, spannableStringBuilder)
    }
}
