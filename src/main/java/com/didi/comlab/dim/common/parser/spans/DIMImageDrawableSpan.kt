package com.didi.comlab.dim.common.parser.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

import com.didi.comlab.dim.common.parser.drawable.DIMImageDrawable

/**
 * Shows a markdown image in place of its text: the drawable sits on the line's bottom and the
 * line grows to its height.
 */
class DIMImageDrawableSpan(val drawable: DIMImageDrawable) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            fm.ascent = -bounds.bottom
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val count = canvas.save()
        try {
            canvas.translate(x, (bottom - drawable.bounds.bottom).toFloat())
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }
}
