/*
 * Draws a rounded, bordered box behind codeText for each line the span is drawn on. drawBackground
 * locates codeText in the text and clips it to the line's start..end range. It measures the
 * clipped piece with the layout's paint and stores it in spansOnLine, and drawBackgrounds then
 * paints each stored box with the span's own paint field. The list is cleared on every call, so it
 * only carries one line's boxes from measuring to drawing.
 */
package com.didi.comlab.horcrux.base.parser.spans

import com.didi.comlab.horcrux.base.parser.spans.InlineCodeSpan.LineSpanHolder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.LineBackgroundSpan

class BearyInlineCodeBackgroundSpan(private val fillColor: Int, private val borderColor: Int,
                                    private val codeText: String) : LineBackgroundSpan {
    private val spansOnLine = ArrayList<LineSpanHolder>()

    private val rectangle = RectF()
    private val paint = Paint()
    private val radius = 10f

    override fun drawBackground(canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int,
                                baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, lnum: Int) {


        // The search is case-sensitive and starts at index 0 of the whole text, so only the first
        // occurrence of codeText is found.
        val codeStart = text?.indexOf(codeText, 0, false)
        if (null == codeStart || codeStart == -1 || text == null) {
            return
        }

        spansOnLine.clear()
        val codeEnd = codeStart + codeText.length

        // The code range is clipped to this line; for example, code at 10..30 on a line covering
        // 20..40 gives 20..30.
        val startSpan = if (start > codeStart) start else codeStart
        val endSpan = if (codeEnd > end) end else codeEnd

        // If the code starts on this line, its x offset is the width of the line's text before it;
        // if it continues from an earlier line, it starts at x 0.
        val spanStartOffset = if (startSpan == codeStart) {
            paint.measureText(text, start, startSpan).toInt()
        } else {
            0
        }

        updateSpanHoldersOnLine(paint, spanStartOffset, top, baseline, text, startSpan, endSpan)

        drawBackgrounds(canvas)
    }

    private fun updateSpanHoldersOnLine(paint: Paint, start: Int, top: Int, baseline: Int,
                                        text: CharSequence, startSpan: Int, endSpan: Int) {
        val width: Float

        try {
            // If measureText throws for the range, nothing is recorded, so no box is drawn for
            // this line.
            width = paint.measureText(text, startSpan, endSpan)
        } catch (e: IndexOutOfBoundsException) {
            return
        }

        val left = start.toFloat()
        val right = left + width

        // The box ends at the font's descent below the baseline rather than at the line's bottom.
        val codeBottom = baseline + paint.descent()


        val span = LineSpanHolder(left, right, top.toFloat(), codeBottom)
        spansOnLine.add(span)
    }

    private fun drawBackgrounds(canvas: Canvas) {
        for (span in spansOnLine) {
            val left = span.left
            val right = span.right
            val top = span.top
            val bottom = span.bottom

            // A transparent fill skips both the fill and the border. Otherwise the box is widened
            // by 5px on each side.
            if (fillColor != Color.TRANSPARENT) {
                rectangle.set(left - 5, top.toFloat(), right + 5, bottom.toFloat())

                paint.color = fillColor
                canvas.drawRoundRect(rectangle, radius, radius, paint)

                // oldColor is fillColor at this point; restoring it along with the FILL style
                // leaves the paint ready for the next box's fill.
                val oldColor = paint.color
                paint.color = borderColor
                paint.style = Paint.Style.STROKE
                canvas.drawRoundRect(rectangle, radius, radius, paint)

                paint.color = oldColor
                paint.style = Paint.Style.FILL
            }
        }
    }
}
