/*
 * Replaces a text range with an AsyncDrawable: the range's width and line height come from the
 * drawable's bounds, and the drawable is drawn with its bottom on the line's bottom edge. The
 * bounds are settled once in init and are then read by both getSize and draw.
 */
package com.didi.comlab.horcrux.base.parser.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.IntRange
import android.text.style.ReplacementSpan
import com.didi.comlab.horcrux.base.parser.loader.AsyncDrawable

@Suppress("MemberVisibilityCanBePrivate")
class AsyncDrawableSpan(val drawable: AsyncDrawable): ReplacementSpan() {

    init {
        // Bounds are only filled in when empty, so any bounds the caller set beforehand are kept.
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.width, drawable.height)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, @IntRange(from = 0) start: Int,
                         @IntRange(from = 0) end: Int, fm: Paint.FontMetricsInt?): Int {
        val bound = drawable.bounds
        if (fm != null) {
            // The line's height comes from the drawable, all of it above the baseline; for
            // example, bounds.bottom 40 gives ascent and top -40, with descent and bottom 0.
            fm.ascent = -bound.bottom
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }

        return bound.right
    }

    override fun draw(canvas: Canvas, text: CharSequence, @IntRange(from = 0) start: Int,
                      @IntRange(from = 0) end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The drawable is moved so that its bounds.bottom lands on the line's bottom. Restoring in
        // finally keeps the translation from reaching later drawing, even if draw throws.
        val translateY = bottom - drawable.bounds.bottom
        val count = canvas.save()
        try {
            canvas.translate(x, translateY.toFloat())
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

}
