/*
 * Gathers message text helpers. Emoji parsing goes through DIMParser, mention work is forwarded to
 * MentionParser, and this object also handles §§-marked keyword highlighting and one-line chat
 * preview strings. Keyword highlighting pairs parseHighLightText with HighlightKeywordSpan, which
 * draws only the text between the markers.
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.json.MessageReplyModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.filterIllegalCharacter
import java.util.regex.Pattern

object HorcruxParser {

    /**
     * A keyword counts as highlighted when two of these markers sit on each side of it.
     */
    const val HIGHLIGHT_KEY = "§"

    fun parseEmoji(context: Context, input: CharSequence): CharSequence {
        // The emoji parser is loaded into DIMParser on every call, before parsing.
        DIMParser.load(DIMDmojiParser())
        return DIMParser.parse(context, input)
    }

    fun parseMessageReply(context: Context, reply: MessageReplyModel?): CharSequence? {
        // A null reply or body gives null. Newlines become spaces so the reply fits on one line,
        // and file snippet replies skip emoji parsing.
        return reply?.body?.replace("\n", " ")
                ?.filterIllegalCharacter()
                ?.run { if (MessageReplyModel.isFileSnippetReply(reply)) this else parseEmoji(context, this) }
    }

    /**
     * This member and the ones below only forward their arguments to MentionParser.
     */
    fun renderAtUserByName(input: Spannable, name: String, needHighlight: Boolean,
                           listener: DIMOnClickUserListener? = null) =
            MentionParser.renderAtUserByName(input,name,needHighlight,listener)


    fun replaceAtAll(text: CharSequence, allFormat: String): CharSequence =
            MentionParser.replaceAtAll(text,allFormat)

    fun parseInfoText(context: Context, message: Message,
                      needHighlight: Boolean,
                      onClickUserListener: DIMOnClickUserListener? = null,
                      userIdHandler: ((String) -> Unit)? = null) =
            MentionParser.parseInfoText(context, message,
                    needHighlight, onClickUserListener, userIdHandler)

    fun parseMessageMentions(context: Context, message: Message) =
            MentionParser.parseMessageMentions(context, message)

    fun transferMentionToText(context: Context, mention: MessageMentionModel) =
            MentionParser.transferMentionToText(context, mention)

    fun formatGeneratedMention(text: String?, mentions: List<MessageMentionModel>?) =
            MentionParser.formatGeneratedMention(text, mentions)

    fun parseHighLightText(context: Context, content: CharSequence?): SpannableStringBuilder {
        val builder = SpannableStringBuilder(content)
        // The non-greedy group stops at the nearest closing marker. For "a§§key§§b" the match
        // covers indices 1 to 8, and the span draws only "key" in place of those seven characters.
        val m = Pattern.compile("$HIGHLIGHT_KEY$HIGHLIGHT_KEY(.*?)$HIGHLIGHT_KEY$HIGHLIGHT_KEY").matcher(content)
        while (m.find()) {
            val text = m.group(1)
            builder.setSpan(HighlightKeywordSpan(context, text), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    fun parsePreviewTextList(list: List<Message>?): List<String> {
        return arrayListOf<String>().apply {
            // A null or empty list gives an empty list.
            if (list.isNullOrEmpty()) return@apply
            list.forEach {
                val fileModel = MessageContentModel.parse(it)?.file

                // Snippet file messages show the file summary, and all other messages show their
                // text with mentions resolved.
                val previewText = if (it.isFileMessage() && fileModel != null && fileModel.isSnippetFile) {
                    fileModel.summary
                } else {
                    MentionParser.parseTextWithMentions(it.text, MessageContentModel.parse(it)?.mentions)
                }?.let {
                    val index = it.indexOf("\n")
                    // Only the first line is kept. "hi\nthere" becomes "hi...", but a newline at
                    // index 0 keeps the whole text.
                    if (index > 0) "${it.substring(0, index)}..." else it
                }

                // Each entry is prefixed with the author's display name.
                add("${it.fetchAuthor()?.displayName()}: $previewText")
            }
        }
    }

    /**
     * Replaces the text it covers with visibleText drawn in one fixed color.
     */
    class HighlightKeywordSpan(context: Context, visibleText: String) : ReplacementSpan() {
        private val visibleText: String
        private var color : Int

        init {
            this.visibleText = visibleText
            color = Color.parseColor("#ff7d41")
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
            val size = Math.round(paint.measureText(visibleText))
            // The paint's font metrics are copied out so that the line keeps the height of
            // ordinary text.
            paint.fontMetricsInt.let {
                fontMetricsInt?.top = it.top
                fontMetricsInt?.ascent = it.ascent
                fontMetricsInt?.bottom = it.bottom
                fontMetricsInt?.descent = it.descent
            }
            return size
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            paint.color = color
            canvas.drawText(visibleText, 0, visibleText.length, x, y.toFloat(), paint)
        }
    }
}
