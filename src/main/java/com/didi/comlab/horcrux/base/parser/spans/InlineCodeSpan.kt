/*
 * Paints a faint rounded background behind codeText on each line that the layout draws.
 * drawBackground finds the code by the first indexOf match in the whole text and clips it to the
 * current line's start and end. It then measures its position and width, stores one rectangle in
 * spansOnLine and draws it. The list is cleared on every call, so it only ever holds the current
 * line's rectangle.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineBackgroundSpan

class InlineCodeSpan(
    private val fillColor: Int,
    private val codeText: String
) : LineBackgroundSpan {

    private val spansOnLine = ArrayList<LineSpanHolder>()
    private val rectangle: RectF = RectF()
    /**
     * Own paint for filling; the parameters named paint in drawBackground and
     * updateSpanHoldersOnLine shadow it and are used only for measuring.
     */
    private val paint: Paint = Paint()
    private val radius: Float = 10f

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        if (text == null) {
            return
        }
        val codeIndex = text.indexOf(codeText)
        if (codeIndex == -1) {
            return
        }

        spansOnLine.clear()
        val codeEndIndex = codeIndex + codeText.length

        val safeCodeStartIndex = if (start > codeIndex) start else codeIndex
        val safeCodeEndIndex = if (codeEndIndex > end) end else codeEndIndex

        // The offset is measured from the line start only when the code begins on this line; on
        // continuation lines it stays 0.
        var codeStartHorizontalNudge = 0
        if (safeCodeStartIndex == codeIndex) {
            codeStartHorizontalNudge = paint.measureText(text, start, safeCodeStartIndex).toInt()
        }

        updateSpanHoldersOnLine(
            paint, codeStartHorizontalNudge, top, baseline,
            text, safeCodeStartIndex, safeCodeEndIndex
        )
        drawBackgrounds(canvas)
    }

    private fun updateSpanHoldersOnLine(
        paint: Paint, left: Int, top: Int, baseline: Int,
        text: CharSequence, start: Int, end: Int
    ) {
        var codeWidth = 0f
        try {
            codeWidth = paint.measureText(text, start, end)
        } catch (exception: IndexOutOfBoundsException) {
            return
        }

        spansOnLine.add(
            LineSpanHolder(
                left - BACKGROUND_PADDING.toFloat(),
                left + codeWidth + BACKGROUND_PADDING.toFloat(),
                baseline + paint.ascent(), baseline + paint.descent()
            )
        )
    }

    private fun drawBackgrounds(canvas: Canvas) {
        for (span in spansOnLine) {
            val left = span.left
            val right = span.right
            val top = span.top
            val bottom = span.bottom

            rectangle.set(left, top, right, bottom)
            paint.color = fillColor
            // Alpha is set after the color so it overrides the color's own alpha; 15 out of 255
            // keeps the fill faint.
            paint.alpha = BACKGROUND_COLOR_ALPHA
            canvas.drawRoundRect(rectangle, radius, radius, paint)
        }
    }

    class LineSpanHolder(
        val left: Float,
        val right: Float,
        val top: Float,
        val bottom: Float
    )

    companion object {
        private const val BACKGROUND_PADDING = 6
        private const val BACKGROUND_COLOR_ALPHA = 15
    }
}
