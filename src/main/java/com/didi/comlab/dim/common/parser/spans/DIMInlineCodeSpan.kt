package com.didi.comlab.dim.common.parser.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineBackgroundSpan

/**
 * A faint rounded background behind inline code: codeText, starting at startIndex of the text.
 * The span covers the text from its start, and parsers that change earlier text move startIndex.
 */
class DIMInlineCodeSpan(
    private val fillColor: Int,
    private val codeText: String,
    var startIndex: Int
) : LineBackgroundSpan {

    private val rectangle = RectF()
    private val backgroundPaint = Paint()

    override fun drawBackground(canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int,
                                baseline: Int, bottom: Int, text: CharSequence?, start: Int,
                                end: Int, lineNumber: Int) {
        if (text == null) return
        val codeEnd = startIndex + codeText.length
        // Clamped to this line, so code wrapped over lines gets one piece on each.
        val from = maxOf(start, startIndex)
        val to = minOf(end, codeEnd, text.length)
        if (from >= to) return
        val offset = left + paint.measureText(text, start, from)
        val width = paint.measureText(text, from, to)
        rectangle.set(offset - PADDING, baseline + paint.ascent(), offset + width + PADDING,
            baseline + paint.descent())
        backgroundPaint.color = fillColor
        backgroundPaint.alpha = BACKGROUND_ALPHA
        canvas.drawRoundRect(rectangle, RADIUS, RADIUS, backgroundPaint)
    }

    companion object {
        private const val PADDING = 6f
        private const val RADIUS = 10f
        private const val BACKGROUND_ALPHA = 15
    }
}
