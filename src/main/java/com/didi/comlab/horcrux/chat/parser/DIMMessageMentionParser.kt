/*
 * Rewrites the mention tokens in a message's text into readable names and puts a
 * DIMMessageMentionSpan on each result. onParse copies the input into one SpannableStringBuilder
 * and runs the user, robot and group passes on it in that order. Each pass finds tokens with a
 * regex, replaces them in place, shifts the recorded start of each later inline code span, and
 * then sets a span. The user and robot passes look up names in the mention list from
 * MessageContentModel.parse(message).
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.didi.comlab.dim.common.parser.parser.DIMAbsParser
import com.didi.comlab.dim.common.parser.spans.DIMInlineCodeSpan
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.parser.span.DIMMessageMentionSpan
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import java.util.regex.Pattern

class DIMMessageMentionParser(
        private val message: Message,
        private val needHighlight: Boolean,
        private val onClickUserListener: DIMOnClickUserListener?)
    : DIMAbsParser() {

    /**
     * The passes share one builder, so each later pass sees the text that the earlier passes have
     * already rewritten.
     */
    override fun onParse(context: Context, input: CharSequence): CharSequence =
            SpannableStringBuilder(input).apply {
                parseMentionUser(this, needHighlight, message, onClickUserListener)
                parseMentionRobot(this, needHighlight, message)
                parseMentionGroup(context, this, needHighlight, onClickUserListener)
            }

    private fun parseMentionUser(builder: SpannableStringBuilder,
                                 highlight: Boolean,
                                 message: Message,
                                 listener: DIMOnClickUserListener?) {
        val m = PATTERN_MENTION_USER.matcher(builder)
        while (m.find()) {
            val uid = m.group(1)
            val mention = MessageContentModel.parse(message)
                    ?.mentions?.firstOrNull { it.uid == uid }
            // The full name is preferred, and the nickname is used only when the full name is
            // null.
            var pattern = "@${mention?.fullname ?: mention?.nickname}"
            // indexOf gives the first place in the builder where the matched token text occurs.
            val start = builder.indexOf(m.group())
            val end = start + m.group().length
            builder.replace(start, end, pattern)
            fixInlineCodeOffset(builder, start, end, start + pattern.length)

            if (mention != null) {
                val pid = TeamContext.current()?.selfUid
                val mid = MessageContentModel.parse(message)?.author?.id
                // isAtSelf holds only when the mention was read, the mentioned user is not the
                // current user, and the current user wrote the message. With highlighting on, the
                // span gets the negation; otherwise it gets null.
                val isAtSelf = mention.hasRead && mention.uid != pid && mid == pid
                builder.setSpan(DIMMessageMentionSpan(
                        mention.name,
                        if (highlight) !isAtSelf else null,
                        listener
                ), start, start + pattern.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun parseMentionRobot(builder: SpannableStringBuilder,
                                  highlight: Boolean,
                                  message: Message) {
        val m = PATTERN_MENTION_ROBOT.matcher(builder)
        while (m.find()) {
            val uid = m.group(1)
            // If the content has no mention list, the whole robot pass returns here and leaves
            // this token and any later robot tokens as they are.
            val mentions = MessageContentModel.parse(message)?.mentions ?: return
            val mention = mentions.firstOrNull { it.uid == uid }
            var pattern = "@${mention?.fullname ?: mention?.nickname}"
            val start = builder.indexOf(m.group())
            val end = start + m.group().length
            builder.replace(start, end, pattern)
            fixInlineCodeOffset(builder, start, end, start + pattern.length)

            if (mention != null) {
                val pid = TeamContext.current()?.selfUid
                // Unlike the user pass, the author here is compared through message.uid rather
                // than the parsed content's author id.
                val isAtSelf = mention.hasRead && mention.uid != pid && message.uid == pid
                builder.setSpan(DIMMessageMentionSpan(
                        mention.name,
                        if (highlight) !isAtSelf else null,
                        null
                ), start, start + pattern.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun parseMentionGroup(context: Context,
                                  builder: SpannableStringBuilder,
                                  highlight: Boolean,
                                  listener: DIMOnClickUserListener?) {
        val m = PATTERN_MENTION_GROUP.matcher(builder)
        while (m.find()) {
            val start = builder.indexOf(m.group())
            val end = start + m.group().length
            // Each group token becomes the localized at-all string. Its span has no name and is
            // marked highlighted whenever highlighting is on.
            val mention = context.getString(R.string.hc_at_all)
            builder.replace(start, end, mention)
            fixInlineCodeOffset(builder, start, end, start + mention.length)

            builder.setSpan(DIMMessageMentionSpan(
                    null, if (highlight) true else null, listener),
                    start, start + mention.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Only the startIndex field of inline code spans is shifted here, because the builder moves
     * the span ranges itself. For example, an eight-character token at 10 replaced by a
     * six-character name gives newEnd 16 and replaceEnd 18, so spans that start after 10 move back
     * by 2.
     */
    private fun fixInlineCodeOffset(builder: SpannableStringBuilder, replaceStart: Int, replaceEnd: Int, newEnd: Int) {
        // Every inline code span in the text is found and adjusted.
        builder.getSpans(0, builder.length, DIMInlineCodeSpan::class.java).forEach {
            if (it.startIndex > replaceStart) it.startIndex += newEnd - replaceEnd
        }
    }

    companion object {
        /**
         * User tokens look like @<=id=>. Because \w excludes #, this pattern never matches the
         * @<=#id=> robot tokens handled by the next pattern.
         */
        private val PATTERN_MENTION_USER = Pattern.compile("@<=(\\w+)=>")
        private val PATTERN_MENTION_ROBOT = Pattern.compile("@<=#(\\w+)=>")
        private val PATTERN_MENTION_GROUP = Pattern.compile("@<-channel->")
    }
}
