/*
 * Draws multi-line plain String text itself rather than through the TextView layout, breaking
 * lines at whatever character the measured width runs out instead of at word boundaries. onDraw
 * derives a line pitch from the paint's font metrics and the layout's spacing, then hands off to
 * measureText. That method either splits the text greedily with getNormalLineText or, when the
 * whole text is narrower than the view, draws one newline-separated paragraph per line. drawText
 * places each line at a baseline offset by its line number. On reaching maxLines, the rest of the
 * text goes through getLastLineText, which cuts it to fit and adds a trailing ellipsis.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AlignTextView: AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        if (null == this.layout) {
            return
        }
        // Single-line layouts and styled text (anything that is not a plain String, such as a
        // Spanned) keep the default TextView drawing.
        if (this.layout.lineCount < 2 || this.text !is String) {
            super.onDraw(canvas)
            return
        }

        paint.color  = this.currentTextColor
        paint.drawableState = this.drawableState
        val fontMetrics = paint.fontMetrics
        // Line pitch is the font height rounded up, times the multiplier, plus the extra spacing;
        // for example, ascent -30.2 and descent 8.1 give ceil(38.3) = 39, times 1.0 plus 0 = 39.
        val distance = (Math.ceil(fontMetrics.descent.toDouble() - fontMetrics.ascent).toInt()) * this.layout.spacingMultiplier + this.layout.spacingAdd

        val width = measuredWidth - this.paddingStart - this.paddingRight
        val sourceText = this.text
        measureText(width, sourceText, distance.toInt(), canvas)
        return
    }

    private fun measureText(width: Int, sourceText: CharSequence, distance: Int, canvas: Canvas) {
        val perfectSize = StaticLayout.getDesiredWidth(sourceText, paint)
        val len = sourceText.length
        // The first baseline sits one text size below the top of the canvas, and later lines step
        // down by distance.
        val top = paint.textSize
        if (perfectSize >= width) {
            var lineNum = 1
            var i = 0
            while (i < len) {
                val lineText = getNormalLineText(width, sourceText, i)
                drawText(canvas, lineText, top, distance, lineNum)
                i += lineText.length
                // When the next line to draw is line maxLines, all remaining text is squeezed into
                // it with an ellipsis and drawing stops.
                if (++lineNum == this.maxLines) {
                    val last = sourceText.subSequence(i, len)
                    val trimNum = getLastLineText(width, last)
                    drawText(canvas, trimNum, top, distance, lineNum)
                    return
                }
            }
            return
        } else {
            // Text that fits in one width is drawn one paragraph per line.
            var lineNum = 1
            for (line in sourceText.split('\n')) {
                drawText(canvas, line, top, distance, lineNum++)
            }
            return
        }
    }

    private fun drawText(canvas: Canvas, text: CharSequence, top: Float, distance: Int, lineNum: Int) {
        canvas.drawText(text, 0, text.length, this.paddingStart.toFloat(), top + distance * (lineNum - 1), paint)
    }

    private fun getLastLineText(width: Int, lastLineText: CharSequence) : CharSequence {
        val len = lastLineText.length
        val dotWidth = StaticLayout.getDesiredWidth("...", paint)
        for (i in 0 until len) {
            val lineWidth = StaticLayout.getDesiredWidth(lastLineText.subSequence(0, i), paint)
            // Stops at the first prefix that no longer leaves room for the dots and keeps one
            // character fewer; if nothing overflows, the text is returned unchanged.
            if (dotWidth + lineWidth > width) {
                return lastLineText.subSequence(0, i - 1).toString() + "..."
            }
        }
        return lastLineText
    }

    private fun getNormalLineText(width: Int, normalLineText: CharSequence, beginPos: Int): CharSequence {
        val len = normalLineText.length
        var needLine: CharSequence = ""
        for (i in beginPos..len) {
            val lastLineText = normalLineText.subSequence(beginPos, i)
            needLine = lastLineText
            val lineWidth = StaticLayout.getDesiredWidth(lastLineText, paint)
            if (lineWidth >= width) {
                // If the overshoot is smaller than the last added character's width, that
                // character is dropped; for example, width 100 and a line of 104 ending in a
                // 10-wide character give 4 < 10, so the line breaks before it.
                if (lineWidth - width < StaticLayout.getDesiredWidth(normalLineText.subSequence(i - 1, i), paint)) {
                    needLine = normalLineText.subSequence(beginPos, i - 1)
                } else {
                    needLine = lastLineText
                }
                break
            }
        }
        return needLine
    }
}
