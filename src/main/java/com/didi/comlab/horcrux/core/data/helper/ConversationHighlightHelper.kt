/*
 * Builds the coloured prefix and label texts shown in conversation previews, and records that a
 * mention in a stored message has been read. Every style method appends one piece of text to a new
 * SpannableStringBuilder and colours the whole of it with a single ForegroundColorSpan, so callers
 * can join the results into one preview line. handleMentionRead looks up a message by guid, marks
 * the matching mention as read and writes the content JSON back to Realm, either inside the
 * caller's open transaction or in one of its own.
 */
package com.didi.comlab.horcrux.core.data.helper

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.didi.comlab.horcrux.core.R
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm

object ConversationHighlightHelper {

    fun getFollowTextWithStyle(context: Context): SpannableStringBuilder =
            SpannableStringBuilder().append(context.getString(R.string.hc_following)).also {
                // The span covers offsets 0 to the full length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // text that callers append afterwards from taking on this colour.
                it.setSpan(ForegroundColorSpan(Color.parseColor("#ff7d41")), 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

    fun getMentionTextWithStyle(mentionedContent: String?): SpannableStringBuilder = SpannableStringBuilder().append(
            "[@%s] ".format(mentionedContent)).also {
        it.setSpan(ForegroundColorSpan(Color.parseColor("#ff7d41")), 0,
                it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun getUnreadTextWithStyle(atMe: Boolean, content: String): SpannableStringBuilder = SpannableStringBuilder()
            .append("[%s] ".format(content))
            .also {
                // When atMe is true the label is grey (#B7BAC0); otherwise it is orange (#ff7d41),
                // the same colour as the mention and follow labels.
                it.setSpan(ForegroundColorSpan(Color.parseColor(if (atMe) "#B7BAC0" else "#ff7d41")),
                        0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

    fun getMentionCountWithStyle(context: Context, mentionedCount: String): SpannableStringBuilder = SpannableStringBuilder()
            .append(context.getString(R.string.hc_message_unread_count).format(mentionedCount)).also {
                it.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0,
                        it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

    /**
     * Fixed label with no input, shown in grey (#999999).
     */
    fun getDiUnconfirmed(): SpannableStringBuilder = SpannableStringBuilder().append("[Di] ")
            .also {
                it.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0,
                        it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

    fun getMissedCallWithStyle(noticeContent: String): SpannableStringBuilder = SpannableStringBuilder().append(noticeContent)
            .also {
                it.setSpan(ForegroundColorSpan(Color.parseColor("#ff7d41")), 0,
                        it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

    fun getAnnouncementWithStyle(announcementContent: String): SpannableStringBuilder = SpannableStringBuilder().append(announcementContent)
            .also {
                it.setSpan(ForegroundColorSpan(Color.parseColor("#ff7d41")), 0,
                        it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

    /**
     * Does nothing when no message has this guid or when no mention carries mentionedUid.
     */
    fun handleMentionRead(realm: Realm, messageGuid: String, mentionedUid: String) {
        MessageHelper.fetchByKey(realm, messageGuid)?.let { message ->
            // mention read
            val contentJson = MessageContentModel.parse(message)
            // If the content cannot be parsed, or has no mentions, the list is empty, so no
            // mention is found and nothing is written.
            val mentions = contentJson?.mentions ?: emptyList()
            // Only the first mention with this uid is marked, even if the uid appears more than
            // once.
            val readMention = mentions.find { it.uid == mentionedUid }
            readMention?.also {
                // This changes the object held in `mentions`. The content is then parsed again and
                // given this same list, so the other content fields are kept and only the read
                // flag changes.
                it.hasRead = true
                // Realm objects can only be changed inside a write transaction. The method writes
                // directly when the caller already holds one, and otherwise opens its own.
                if (realm.isInTransaction) {
                    val content = MessageContentModel.parse(message) ?: MessageContentModel()
                    content.mentions = mentions
                    message.content = GsonSingleton.toJson(content)
                } else {
                    realm.executeTransaction {
                        val content = MessageContentModel.parse(message) ?: MessageContentModel()
                        content.mentions = mentions
                        message.content = GsonSingleton.toJson(content)
                    }
                }
            }
        }
    }
}
