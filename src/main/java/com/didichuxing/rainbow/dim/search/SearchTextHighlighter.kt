/*
 * Turns a search hit into display text. highlight picks the term to color: the first marked
 * segment if it differs from key, else key itself. It clips the marked text so the match stays
 * within roughly maxWidth, strips the markers, and then colors the first occurrence. Truncation
 * works on text that still has markers, so its indices count marker characters too; coloring works
 * on the stripped, emoji-parsed text.
 */
package com.didichuxing.rainbow.dim.search

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import java.util.regex.Pattern

/**
 * Builds highlighted search snippets from text whose matches are wrapped in §§…§/§ markers.
 */
object SearchTextHighlighter {

    fun highlight(
        key: String,
        content: String,
        textView: TextView,
        maxWidth: Float
    ): CharSequence {
        val raw = content.replace("§/§§§§", "")
        val markerHit = stripMarkers(extractMarkedSegment(raw))
        // Example: key "app" with a marked segment holding "Apple" highlights "Apple"; with no
        // marked segment, key is used.
        val highlight = if (!markerHit.isNullOrEmpty() && markerHit != key) markerHit else key
        val clipped = truncateAroundMatch(highlight, raw, textView, maxWidth)
        return applyHighlight(textView.context, highlight, stripMarkers(clipped))
    }

    private fun applyHighlight(context: Context, keyword: String, content: String): CharSequence {
        var display: CharSequence = content
        if (TextUtils.isEmpty(display)) return display
        // Emoji parsing runs only when the text contains ":", and the parser is loaded again on
        // each such call.
        if (display.contains(":")) {
            DIMParser.load(DIMDmojiParser())
            display = DIMParser.parse(context, display)
        }
        if (keyword.isEmpty()) return display
        val ssb = SpannableStringBuilder(display)
        val fcs = ForegroundColorSpan(Color.parseColor("#FF7D41"))
        // Only the first occurrence is colored; when the keyword is absent, start is -1 and no
        // span is set.
        val start = display.toString().indexOf(keyword)
        val end = start + keyword.length
        if (start >= 0 && end > 0) {
            ssb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return ssb
    }

    private fun truncateAroundMatch(
        keyword: String,
        text: String,
        view: TextView,
        limitW: Float
    ): String {
        if (keyword.isEmpty() || text.isEmpty()) return text
        val stripped = stripMarkers(text)
        // factor estimates how many characters fit in limitW from the average glyph width: 300px
        // limit over 200px for 20 characters gives 10px each, so 30 characters.
        val factor = computeScaleFactor(stripped, view.getTextSize(), limitW).toInt()
        val padding = factor / 2
        val pad2 = factor / 3
        var startIdx = text.indexOf(keyword)
        var matchLen = keyword.length
        // When the keyword is absent, the position of the first opening marker is used, with the
        // length of that segment's plain text.
        if (startIdx == -1) {
            startIdx = text.indexOf("§§")
            matchLen = stripMarkers(extractMarkedSegment(text)).length
        }
        // Match starting past the visible count: with factor 30, startIdx 50 and matchLen 4,
        // 50-30=20>4, so shift=(50-10)-4+3=39 and the result is "..." plus text from 39, trimmed.
        return if (startIdx >= factor) {
            var shift = if (startIdx - factor > matchLen) (startIdx - pad2) - matchLen + 3 else 3 + matchLen
            // An out-of-range shift falls back to 0, so substring never starts past the end.
            if (shift < 0 || shift >= text.length) shift = 0
            val before = text.substring(shift)
            "...${before.trim()}"
        } else {
            val after: String
            // Match starts inside the visible count but ends past it: factor 30, startIdx 20 and
            // matchLen 15 give shift2=min(20, 5+3)=8.
            if (matchLen + startIdx > factor) {
                var shift2 = minOf(startIdx, (startIdx + matchLen - factor) + 3)
                if (shift2 < 0 || shift2 >= text.length) shift2 = 0
                after = text.substring(shift2)
                "...${after}"
            } else {
                text.substring(0)
            }
        }.let { removeLineBreaks(it) }
    }

    fun stripMarkers(searchResult: String): String {
        if (searchResult.isEmpty()) return ""
        return searchResult.replace("§§", "").replace("§/§", "")
    }

    private fun computeScaleFactor(text: String?, textSize: Float, limitW: Float): Float {
        if (text.isNullOrEmpty()) return 0.0f
        val paint = Paint()
        paint.textSize = textSize
        // Returns limitW divided by the average character width of text, or 0 for empty text.
        return limitW / (paint.measureText(text) / text.length)
    }

    private fun extractMarkedSegment(source: String?): String {
        // Non-greedy, so only the first segment is matched, markers included; no match gives "".
        val matcher = Pattern.compile("§§.*?§/§").matcher(source)
        return if (matcher.find()) matcher.group(0) else ""
    }

    private fun removeLineBreaks(value: String?): String {
        var str = ""
        if (value != null) {
            str = Pattern.compile("[\t\r\n]").matcher(value).replaceAll("")
        }
        return str
    }
}
