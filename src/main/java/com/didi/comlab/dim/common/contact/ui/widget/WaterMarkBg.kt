/*
 * A drawable that fills its bounds with bgColor and tiles the given labels over it as a faint
 * watermark tilted by -8 degrees. Each tile stacks all labels 50 px apart, tiles repeat across a
 * row and rows repeat down the canvas. Odd rows are shifted right by one label width.
 */
package com.didi.comlab.dim.common.contact.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.didi.comlab.dim.common.contact.util.DensityUtil

class WaterMarkBg(private val context: Context, private val labels: List<String>, private val bgColor: String) : Drawable() {
    private val paint = Paint()


    override fun draw(canvas: Canvas) {
        val width = bounds.right
        val height = bounds.bottom
        canvas.drawColor(Color.parseColor(bgColor))
        paint.color = Color.parseColor(TEXT_GRAY)

        paint.isAntiAlias = true
        paint.textSize = DensityUtil.sp2px(context, FONT_SIZE).toFloat()

        canvas.save()

        canvas.rotate(DEGREES)

        // Rows begin at y = 100 and step 320 px until y passes height + 500, and x starts at minus
        // the width, so the rows extend beyond the bounds before rotation.
        var y = 100
        var i = 0
        // Spacing uses only the first label's width, so labels must not be empty. With a width of
        // 1080 and a 200 px label, row 0 places tiles at -1080, -710 and so on while x < 1080.
        val xLength = paint.measureText(labels[0])
        while (true) {
            if (y > height + 500) {
                break
            }
            var x = -width.toFloat()

            // every other row starts shifted by one label width
            val margin = (i % 2) * xLength
            i++
            x += margin
            while (true) {
                if (x >= width) {
                    break
                }
                var yAxis = 30
                labels.forEach {
                    canvas.drawText(it, x, (y + yAxis).toFloat(), paint)
                    yAxis += 50
                }
                x += xLength + 170
            }
            y += 320
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    companion object {
        private const val FONT_SIZE = 16F
        private const val DEGREES = -8F
        private const val TEXT_GRAY = "#66E2E2E2"
    }
}
