package com.didi.comlab.dim.common.parser.parser

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder

import com.didi.comlab.dim.common.parser.DIMOnClickLinkListener
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan

import java.util.regex.Pattern

/**
 * Makes web links, email addresses and phone numbers in the text tappable (DIMCommonUrlSpan),
 * and tells DIMParser where they are in the raw input so markdown leaves them alone.
 */
class DIMClickableLinkParser(
    private val needHighlight: Boolean,
    private val onClickLink: DIMOnClickLinkListener?
) : DIMAbsParser() {

    companion object {
        private val PATTERN_URL = Pattern.compile("(https?://|internal:)[\\x21-\\x7e]+")
        private val PATTERN_EMAIL = Pattern.compile("[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+")
        private val PATTERN_PHONE_NUMBER = Pattern.compile("(?<!\\d)((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}(?!\\d)")
    }

    /** The links of the text, as inclusive [first, last] index pairs; earlier kinds win overlaps. */
    fun findClickableContentRangeIndex(input: String): List<Pair<Int, Int>> {
        val ranges = ArrayList<Pair<Int, Int>>()
        for (pattern in arrayOf(PATTERN_URL, PATTERN_EMAIL, PATTERN_PHONE_NUMBER)) {
            val matcher = pattern.matcher(input)
            while (matcher.find()) {
                val range = Pair(matcher.start(), matcher.end() - 1)
                if (ranges.none { it.first <= range.second && range.first <= it.second }) {
                    ranges.add(range)
                }
            }
        }
        return ranges
    }

    override fun onParse(context: Context, input: CharSequence): CharSequence {
        val builder = SpannableStringBuilder(input)
        for ((first, last) in findClickableContentRangeIndex(input.toString())) {
            // Text that is already a link (a markdown link) keeps its own span.
            if (builder.getSpans(first, last + 1, DIMCommonUrlSpan::class.java).isNotEmpty()) continue
            builder.setSpan(DIMCommonUrlSpan(input.substring(first, last + 1), needHighlight, onClickLink),
                first, last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
