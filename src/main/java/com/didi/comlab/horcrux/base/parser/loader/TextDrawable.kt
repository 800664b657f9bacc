/*
 * Draws one string resource as gray 12dp text centered in a fixed width-by-height box. The box is
 * set as the bounds in init and read again by draw, so a later setBounds also moves the centering
 * box.
 */
package com.didi.comlab.horcrux.base.parser.loader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.didi.comlab.horcrux.base.util.DensityUtil

class TextDrawable(context: Context, textResId: Int, private val width: Int, private val height: Int) : Drawable() {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val text: String

    init {
        this.text = context.getString(textResId)
        bounds = Rect(0, 0, width, height)
        paint.color = Color.parseColor(TEXT_COLOR)
        paint.style = Paint.Style.FILL
        paint.textSize = DensityUtil.dip2px(context, TEXT_SIZE).toFloat()
    }

    override fun draw(canvas: Canvas) {

        val fontMetrics = paint.fontMetrics
        // Puts the middle of the font's top-to-bottom span at the vertical center of the bounds:
        // bounds 0 to 100 with top −30 and bottom 10 give baseline 60, so the text spans 30 to 70.
        val baseLine = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top).toFloat() / 2   // 基线中间点的y轴计算公式
        val dWidth = paint.measureText(text)
        val startX = (bounds.width() - dWidth) / 2
        canvas.drawText(text, startX, baseLine, paint)

    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private val TEXT_SIZE = 12f
        private val TEXT_COLOR = "#BBBBBB"
    }
}
