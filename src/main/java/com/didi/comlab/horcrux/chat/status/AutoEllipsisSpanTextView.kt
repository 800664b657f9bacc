/*
 * A TextView that, after each layout, cuts its text to maxLines at the current width and ends it
 * with "...". onLayout keeps the uncut text in fullText and hands it to ellipsize.
 */
package com.didi.comlab.horcrux.chat.status

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 *  TextView which can be ellipsized dynamically.
 */
class AutoEllipsisSpanTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var fullText: CharSequence = ""
    /**
     * The text this view last showed; if onLayout finds different text, setText was called from
     * outside, so that text becomes the new fullText.
     */
    private var shownText: String? = null
    /**
     * Runs after every layout and ellipsizes the full text, so custom ellipsis follows the current width.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val paint = paint
        val text = text
        if (text.toString() != shownText) {
            fullText = text
        }
        val result = ellipsize(paint, fullText, maxLines, width)
        // Calling setText only on a change avoids starting another layout pass for nothing.
        if (result.toString() != text.toString()) {
            setText(result)
        }
        shownText = getText().toString()
    }

    fun ellipsize(tp: TextPaint, cs: CharSequence, maxLines: Int, width: Int): CharSequence {
        val layout = StaticLayout(cs, tp, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
        var endPos = -1
        if (layout.lineCount > maxLines) {
            val lineStart = layout.getLineStart(maxLines - 1)
            val length = IntArray(1) { 0 }
            // Fits the tail, from the last allowed line onward, into one width; the callback's
            // start gives how many tail characters stay.
            TextUtils.ellipsize(cs.subSequence(lineStart, cs.length), tp, width.toFloat(), TextUtils.TruncateAt.END, false, object : TextUtils.EllipsizeCallback {
                override fun ellipsized(start: Int, end: Int) {
                    length[0] = start
                }
            })
            endPos = lineStart + length[0]
        }

        if (endPos < 1) {
            return cs
        }
        // One more character is dropped: lineStart 40 and a callback start of 12 give endPos 52,
        // which keeps characters 0 to 50 plus "...".
        val spannable = SpannableStringBuilder(cs.subSequence(0, endPos - 1))
        spannable.append("...")

        return spannable
    }
}
