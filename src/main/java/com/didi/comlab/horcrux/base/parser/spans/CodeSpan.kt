/*
 * Shows code in monospace with a given text color and background. As a leading-margin span, it
 * also indents the paragraph by 18px and tints a strip from the margin across the canvas width.
 * The measure and draw passes both go through apply, so the monospace widths used for layout match
 * what is drawn.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan

class CodeSpan(private val backgroundColor: Int, private val codeTextColor: Int) : MetricAffectingSpan(),
        LeadingMarginSpan {

    private val rect = Rect()
    private val paint = Paint()

    override fun updateMeasureState(p: TextPaint) {
        apply(p)
    }

    override fun updateDrawState(ds: TextPaint) {
        apply(ds)
        // bgColor is set only in the draw pass, because it does not change the text's size.
        ds.bgColor = backgroundColor
    }

    private fun apply(paint: TextPaint) {
        paint.color = codeTextColor
        paint.typeface = Typeface.MONOSPACE
    }

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor
        // Setting alpha after color replaces the color's own alpha, so the strip is drawn at
        // 12/255 opacity.
        paint.alpha = BACKGROUND_ALPHA

        val left: Int
        val right: Int
        // When dir is positive, the strip runs from x to the right edge of the canvas. Otherwise
        // it spans from x minus the canvas width up to x.
        if (dir > 0) {
            left = x
            right = c.width
        } else {
            left = x - c.width
            right = x
        }
        rect.set(left, top, right, bottom)
        c.drawRect(rect, paint)
    }

    override fun getLeadingMargin(first: Boolean) = 18

    companion object {
        private const val BACKGROUND_ALPHA = 12
    }
}
