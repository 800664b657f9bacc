/*
 * Turns message text into styled text through a singleton pipeline. Callers chain load to queue
 * parsers, then parse runs them in turn over a SpannableStringBuilder, each parser's output
 * feeding the next. The queue is emptied at the end of every parse, including blank input, so
 * parsers must be loaded again before each call. The Dmoji helpers delegate to DIMDmojiDelegate,
 * which initialize prepares from the raw emojis resource.
 */
package com.didi.comlab.dim.common.parser

import android.content.Context
import android.text.SpannableStringBuilder

import com.didi.comlab.dim.common.parser.dmoji.DIMDmojiDelegate
import com.didi.comlab.dim.common.parser.dmoji.DIMEmojiDelegate
import com.didi.comlab.dim.common.parser.markdown.DIMNormalMarkdownParser
import com.didi.comlab.dim.common.parser.parser.DIMAbsParser
import com.didi.comlab.dim.common.parser.parser.DIMClickableLinkParser
import com.didi.comlab.dim.common.parser.parser.DIMMarkdownParser

import java.util.Locale

object DIMParser {
    private val mParsers = ArrayList<DIMAbsParser>()

    @JvmStatic
    fun initialize(context: Context) {
        DIMEmojiDelegate.initialize(context, R.raw.emojis)
    }

    @JvmStatic
    fun load(parser: DIMAbsParser): DIMParser {
        mParsers.add(parser)
        return this
    }

    @JvmStatic
    fun parse(context: Context, input: CharSequence): CharSequence {
        if (input.isBlank()) {
            mParsers.clear()
            return input
        }

        var result = SpannableStringBuilder(input)

        (mParsers.firstOrNull { it is DIMClickableLinkParser } as? DIMClickableLinkParser)?.let {
            val list = it.findClickableContentRangeIndex(input.toString())
            DIMNormalMarkdownParser.updateClickableContentIndex(list)
        }

        // Markdown parsers run first
        mParsers.sortedWith(compareByDescending { it is DIMMarkdownParser }).forEach {
            result = SpannableStringBuilder(it.onParse(context, result))
        }

        DIMNormalMarkdownParser.clearClickableContentIndex()
        mParsers.clear()
        return result
    }

    @JvmStatic
    fun parseSingleDmoji(context: Context, input: String): CharSequence {
        return DIMDmojiDelegate.parseTag(context, input)
    }
    
    @JvmStatic
    fun getAllDmojiKeys(): List<String> {
        return DIMDmojiDelegate.getAllDmojiKeys()
    }
    
    @JvmStatic
    fun getDmojiItemResId(key: String): Int {
        return DIMDmojiDelegate.getDmojiItemResId(key)
    }

    @JvmStatic
    fun getDmojiItemTips(key: String, locale: Locale): String? {
        return DIMDmojiDelegate.getDmojiItemTips(key, locale)
    }
    
    @JvmStatic
    fun containsSpecialChar(str: String): Boolean {
        return DIMDmojiDelegate.containsSpecialChar(str)
    }
}
