/*
 * Formats drafts for display and saves draft state. getDraftTextWithStyle puts a colored bracketed
 * flag before the draft text. setDraft passes text, mentions and reply to
 * ConversationHelper.updateByDraft, which does the Realm write.
 */
package com.didi.comlab.horcrux.core.data.helper

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.didi.comlab.horcrux.core.data.personal.model.MessageMention
import com.didi.comlab.horcrux.core.data.personal.model.MessageReply
import io.realm.Realm

object DraftHelper {
    fun getDraftTextWithStyle(draftText: String, flagText: String): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder()

        // For example, flagText "Draft" gives "[Draft] ", and the trailing space separates it from
        // the draft.
        var text = String.format("[%s] ", flagText)
        spanBuilder.append(text)
        var color = Color.parseColor("#ff7d41")
        var span = ForegroundColorSpan(color)
        // The span covers only the flag so far, and EXCLUSIVE_EXCLUSIVE keeps the draft appended
        // next from taking the color.
        spanBuilder.setSpan(span, 0, spanBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanBuilder.append(draftText)

        return spanBuilder
    }

    fun setDraft(realm: Realm, vchannelId: String, draftText: String?,
                 draftMentions: ArrayList<MessageMention>, reply: MessageReply?) {
        updateDraft(realm, vchannelId, draftText, draftMentions, reply)
    }

    private fun updateDraft(realm: Realm, vchannelId: String, draftText: String?,
                    draftMentions: ArrayList<MessageMention>, reply: MessageReply?) =
            ConversationHelper.updateByDraft(realm, vchannelId, draftText, draftMentions, reply)
}
