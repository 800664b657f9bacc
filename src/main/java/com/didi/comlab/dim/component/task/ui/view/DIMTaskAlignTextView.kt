/*
 * Draws multi-line plain text by hand, breaking lines by measured width and ending the last
 * allowed line with an ellipsis. onDraw keeps normal drawing for a single line or text that is not
 * a plain String, otherwise derives a line height and hands off to measureText, which asks
 * getNormalLineText for each line and getLastLineText for the final one.
 */
package com.didi.comlab.dim.component.task.ui.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import kotlin.math.ceil

internal class DIMTaskAlignTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        val layout = layout ?: return
        val lineCount = layout.lineCount
        if (lineCount < 2 || text !is String) {
            super.onDraw(canvas)
        } else {
            val paint = paint
            val fm = paint.fontMetrics
            // Line height is the ceiled font height times the spacing multiplier plus the extra
            // spacing: with ascent -10.4, descent 2.6, multiplier 1.0 and add 4 it is 13 + 4 = 17.
            val lineSpaceHeight = (layout.spacingMultiplier * ceil((fm.descent - fm.ascent).toDouble()).toInt() + layout.spacingAdd).toInt()
            val startWidth = measuredWidth - paddingStart - paddingEnd
            val lineText = text
            measureText(startWidth, lineText, lineSpaceHeight, canvas)
        }
    }

    private fun measureText(width: Int, lineText: CharSequence, lineHeight: Int, canvas: Canvas) {
        var i = 0
        var j = 1
        val paint = paint
        paint.color = currentTextColor
        paint.drawableState = drawableState
        val textWidth = StaticLayout.getDesiredWidth(lineText, paint)
        val textLength = lineText.length
        val yPos = paint.textSize
        if (textWidth < width) {
            canvas.drawText(lineText, 0, textLength, paddingStart.toFloat(), yPos, paint)
            return
        }

        // Draw full lines until the last allowed line, which gets an ellipsis
        do {
            if (i >= textLength) {
                return
            }
            val normalLine = getNormalLineText(width, lineText, i, paint)
            drawText(canvas, normalLine, yPos, lineHeight, j, paint)
            i += normalLine.length
        } while (++j != maxLines)

        val lastLine = lineText.subSequence(i, textLength)
        drawText(canvas, getLastLineText(width, lastLine, paint), yPos, lineHeight, j, paint)
    }

    private fun drawText(canvas: Canvas, text: CharSequence, textSize: Float, lineHeight: Int, lines: Int, textPaint: TextPaint) {
        canvas.drawText(text, 0, text.length, paddingStart.toFloat(), textSize + lineHeight * (lines - 1), textPaint)
    }

    /**
     * Grows the substring from start until it reaches width. The loop index runs from start, so
     * every end is at or after start.
     */
    private fun getNormalLineText(width: Int, lineText: CharSequence, start: Int, textPaint: TextPaint): CharSequence {
        val length = lineText.length
        var lineContent: CharSequence = ""
        for (end in start until length) {
            lineContent = lineText.subSequence(start, end)
            val lineWidth = StaticLayout.getDesiredWidth(lineContent, textPaint)
            if (lineWidth >= width) {
                val lastIndex = end - 1
                // Drop the last character when the overflow is narrower than that character
                return if (lineWidth - width < StaticLayout.getDesiredWidth(lineText.subSequence(lastIndex, end), textPaint)) {
                    lineText.subSequence(start, lastIndex)
                } else {
                    lineContent
                }
            }
        }
        return lineContent
    }

    private fun getLastLineText(width: Int, lineText: CharSequence, textPaint: TextPaint): CharSequence {
        val len = lineText.length
        val ellipsisWidth = StaticLayout.getDesiredWidth("...", textPaint)
        var end = 0
        while (end < len) {
            val sub = lineText.subSequence(0, end)
            // The prefix grows until it plus the ellipsis is wider than width, then one character
            // fewer is kept and the ellipsis appended; text that fits whole comes back unchanged.
            if (StaticLayout.getDesiredWidth(sub, textPaint) + ellipsisWidth > width) {
                val builder = StringBuilder()
                val visibleText = lineText.subSequence(0, end - 1)
                return builder.append(visibleText.toString()).append("...").toString()
            }
            end++
        }
        return lineText
    }
}
