/*
 * Front door for message text rendering: each entry point forwards to a parser singleton, and the
 * rich-text paths first pass the input through EmojiDelegate.replaceCheatSheetEmojis. The full
 * parse chains up to three passes in a fixed order: normal markdown, then customized markdown with
 * the message, link and click options, then emoji parsing last, so it works on text the earlier
 * passes have already formatted. Mention helpers hand their arguments unchanged to MentionParser,
 * while search highlighting is plain string rewriting done here.
 */
package com.didi.comlab.horcrux.base.parser

import android.content.Context
import android.text.Spannable
import android.view.View
import com.didi.comlab.horcrux.base.emoji.EmojiDelegate
import com.didi.comlab.horcrux.base.parser.parse.CustomizeMarkdownParser
import com.didi.comlab.horcrux.base.parser.parse.EmojiParser
import com.didi.comlab.horcrux.base.parser.parse.MentionParser
import com.didi.comlab.horcrux.base.parser.parse.NormalMarkdownParser
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.MessageMention

object HorcruxParser {

    /**
     * Converts the input to a String before substitution, so any spans already on it are not
     * carried into the result.
     */
    private fun replaceCheatSheetEmojis(string: CharSequence) = EmojiDelegate.replaceCheatSheetEmojis(string.toString())

    fun parseNormalMarkdown(context: Context, input: CharSequence, onSpanClick: ((View, Int, String) -> Unit)?): CharSequence {
        return NormalMarkdownParser.instance.parse(context, replaceCheatSheetEmojis(input), onSpanClick)
    }

    fun parseMarkdown(context: Context, input: CharSequence, shouldUnderlineLink: Boolean, msg: Message?,
                      asLoadSpan: Boolean, onSpanClick: ((View, Int, String) -> Unit)? = null,
                      onLoadComplete: ((String) -> Unit)? = null): CharSequence {
        // The customized pass receives the CharSequence returned by the normal pass rather than
        // the raw input, so its work layers on top of the normal markdown output.
        val sp = parseNormalMarkdown(context, input, onSpanClick)
        return CustomizeMarkdownParser.instance.parse(context, sp, shouldUnderlineLink, msg, asLoadSpan, onSpanClick, onLoadComplete)
    }

    fun parseEmoji(input: CharSequence): CharSequence {
        return EmojiParser.instance.parse(replaceCheatSheetEmojis(input))
    }

    /**
     * When [toMarkdown] is true the normal markdown pass is skipped and only the customized parser runs.
     */
    fun parse(context: Context, input: CharSequence, shouldUnderlineLink: Boolean, msg: Message?,
              asLoadSpan: Boolean, toMarkdown: Boolean, onSpanClick: ((View, Int, String) -> Unit)? = null,
              onLoadComplete: ((String) -> Unit)? = null): CharSequence {
        val content = replaceCheatSheetEmojis(input)
        val parsed = if (toMarkdown) CustomizeMarkdownParser.instance.parse(
                context, content, shouldUnderlineLink, msg, asLoadSpan, onSpanClick, onLoadComplete)
        else parseMarkdown(context, content, shouldUnderlineLink, msg, asLoadSpan, onSpanClick, onLoadComplete)
        // Emoji parsing runs on the result of either branch, so it is always the final pass
        // whatever toMarkdown is.
        return EmojiParser.instance.parse(parsed)
    }

    /**
     * Renders into the given Spannable in place and returns nothing, so callers keep using their
     * own reference.
     */
    fun renderAtUserByName(input: Spannable, name: String, shouldUnderlineLink: Boolean, onSpanClick: ((String) -> Unit)? = null) {
        MentionParser.instance.renderAtUserByName(input, name, shouldUnderlineLink, onSpanClick)
    }

    fun replaceAtAll(text: CharSequence, allFormat: String): CharSequence {
        return MentionParser.instance.replaceAtAll(text, allFormat)
    }

    /**
     * May return null, which is passed straight through from MentionParser.
     */
    fun parseInfoText(youFormat: String, message: Message, asLoadSpan: Boolean, onSpanClick: ((String) -> Unit)? = null,
                      onSpanClickForTextViewOnly: ((String) -> Unit)? = null): CharSequence? {
        return MentionParser.instance.parseInfoText(youFormat, message, asLoadSpan, onSpanClick, onSpanClickForTextViewOnly)
    }

    fun parseMessageMentions(context: Context, message: Message): String {
        return MentionParser.instance.parseMessageMentions(context, message)
    }

    fun transferMentionToText(context: Context, mention: MessageMention): String {
        return MentionParser.instance.transferMentionToText(context, mention)
    }

    fun formatGeneratedMention(string: String?, mentions: List<MessageMention>?): String? {
        return MentionParser.instance.formatGeneratedMention(string, mentions)
    }

    fun parseSearchHighLightText(content: String): String {
        // Turns each <em> pair from search results into an orange font tag, then joins matches
        // that touch. For example, "<em>a</em><em>b</em>" first becomes two font tags back to
        // back, and removing "</font><font color='#FF7D41'>" leaves a single tag around "ab".
        return content.replace("<em>", "<font color='#FF7D41'>").replace("</em>", "</font>").let {
            if (it.contains("</font><font color='#FF7D41'>")) {
                it.replace("</font><font color='#FF7D41'>", "")
            } else {
                it
            }
        }
    }
}
