/*
 * Draws a filled rounded bar across the full layout width inside the leading-margin callback of
 * QuoteSpan, so the span renders as a horizontal rule.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.style.QuoteSpan

class HorizontalRulesSpan(private val fillColor: Int, private val dividerLineHeight: Float = -1f) : QuoteSpan(fillColor) {

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
        // The paint is shared with text drawing, so its style and color are saved here and
        // restored at the end.
        val style = p.style
        val color = p.color
        p.style = Paint.Style.FILL
        p.color = fillColor
        val height = bottom - top
        val width = layout.width
        // With the default -1 the bar is about a fifth of the line height: for height 50, offset
        // is 20 by integer math and the bar is 10 pixels thick; otherwise it is centred with
        // dividerLineHeight thickness.
        if (dividerLineHeight == -1f) {
            val offset = height * 2 / 5
            c.drawRoundRect(RectF(x.toFloat(), (top + offset).toFloat(), x + width.toFloat(),
                    (bottom - offset).toFloat()), (height / 2).toFloat(), (height / 2).toFloat(), p)
        } else {
            c.drawRoundRect(RectF(x.toFloat(), top + ((height - dividerLineHeight) / 2),
                    x + width.toFloat(), bottom - ((height - dividerLineHeight) / 2)), dividerLineHeight / 2, dividerLineHeight / 2, p)
        }
        p.style = style
        p.color = color
    }
}
