/*
 * Builds display text for chat messages and plain strings by loading parsers into the shared
 * DIMParser and then calling parse. Each path creates new parser instances and loads them right
 * before it parses, so the load calls and the parse call must stay together. The message paths
 * show a localized placeholder for message types that are not supported and for empty text.
 */
package com.didi.comlab.horcrux.chat.parser

import android.content.Context

import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMClickableLinkParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import com.didi.comlab.dim.common.parser.parser.DIMMarkdownParser
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.data.extension.translateText
import com.didi.comlab.horcrux.core.data.extension.isDisableMarkdown
import com.didi.comlab.horcrux.core.data.extension.isUnsupportedMessageType
import com.didi.comlab.horcrux.core.data.personal.model.Message

object HorcruxTextParserHelper {

    /**
     * This path handles only mentions and emoji. When shortcut is set, newlines become spaces and
     * the ends are trimmed, so the preview fits on a single line.
     */
    fun parseSimpleMentionMessage(context: Context, message: Message, shortcut: Boolean): CharSequence {
        return if (message.isUnsupportedMessageType() || message.text.isNullOrEmpty()) {
            context.getString(R.string.hc_unsupported_message)
        } else {
            MentionParser.parseMessageMentions(context, message)
                    .run { if (shortcut) replace(Regex("\n"), " ").trim() else this }
                    .let { HorcruxParser.parseEmoji(context, it) }
        }


    }

    fun parseMessage(context: Context, message: Message, shortcut: Boolean): CharSequence {
        return if (message.isUnsupportedMessageType() || message.text.isNullOrEmpty()) {
            context.getString(R.string.hc_unsupported_message)
        } else {

            // The check above tests the raw text, but translateText is what gets parsed. If
            // translateText is null the result is an empty string, not the placeholder.
            val translateText = message.translateText

            translateText?.let {
                DIMParser.load(DIMClickableLinkParser(shortcut,DIMTextLinkClickHandler()))
                DIMParser.load(DIMMessageMentionParser(message, shortcut, DIMTextUserClickHandler()))
                DIMParser.load(DIMDmojiParser())
                // Markdown is skipped for messages that disable it. When used, the markdown parser
                // gets an inline mention handler tied to this context and message.
                if (!message.isDisableMarkdown) {
                    DIMParser.load(DIMMarkdownParser(DIMTextLinkClickHandler(),
                            DIMTextInlineMentionHandler(context, message)))
                }
                DIMParser.parse(context, it)
            } ?: ""
        }
    }


    /**
     * Parses text given by the caller with this message's mention and markdown settings. This
     * overload skips the unsupported-type and empty-text checks.
     */
    fun parseMessage(context: Context, message: Message, text: String, shortcut: Boolean): CharSequence {
        DIMParser.load(DIMClickableLinkParser(shortcut,DIMTextLinkClickHandler()))
        DIMParser.load(DIMMessageMentionParser(message, shortcut, DIMTextUserClickHandler()))
        DIMParser.load(DIMDmojiParser())
        if (!message.isDisableMarkdown) {
            DIMParser.load(DIMMarkdownParser(DIMTextLinkClickHandler(),
                    DIMTextInlineMentionHandler(context, message)))
        }
        return DIMParser.parse(context, text)
    }

    /**
     * No message is available here, so no mention parser is loaded and the markdown parser gets a
     * null mention handler. Null text returns an empty string.
     */
    fun parseText(context: Context, text: CharSequence?, shortcut: Boolean): CharSequence {
        return if (text == null) ""
        else {
            DIMParser.load(DIMClickableLinkParser(shortcut,DIMTextLinkClickHandler()))
            DIMParser.load(DIMMarkdownParser(DIMTextLinkClickHandler(), null))
            DIMParser.load(DIMDmojiParser())
            DIMParser.parse(context, text)
        }
    }

}
