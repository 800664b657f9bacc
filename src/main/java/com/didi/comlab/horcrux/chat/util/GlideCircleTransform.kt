/*
 * Glide transformation that crops an image to a centered circle and strokes a border around it.
 * The constructor sets up the border paint once. transform hands the source to circleCrop, which
 * cuts a centered square, paints it as a filled circle onto a pooled or new bitmap, and then
 * strokes the border on top. The disk cache key includes the border width and color.
 */
package com.didi.comlab.horcrux.chat.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class GlideCircleTransform(borderWidth: Int, borderColor: Int) : BitmapTransformation() {

    private val borderPaint = Paint()
    /**
     * Border width in pixels, kept as a float for the size and radius arithmetic; the same value
     * is the stroke width.
     */
    private val borderWidthPx: Float

    init {
        borderWidthPx = borderWidth.toFloat()

        with(borderPaint) {
            this.isDither = true
            this.isAntiAlias = true
            this.color = borderColor
            this.style = Paint.Style.STROKE
            this.strokeWidth = borderWidth.toFloat()
        }
    }

    /**
     * outWidth and outHeight are ignored, so the output size depends only on the source and the
     * border.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return circleCrop(pool, toTransform)
    }

    /**
     * The class name, border width and border color are written to the digest, so instances with
     * different border settings get distinct disk cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((javaClass.name + borderWidthPx + "," + borderPaint.color).toByteArray(Charsets.UTF_8))
    }

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // For a 200x300 source with a border of 4, size is 200 - 2 = 198, x is (200 - 198) / 2 = 1
        // and y is (300 - 198) / 2 = 51, so the square is centered.
        val size = (Math.min(source.width, source.height) - borderWidthPx / 2).toInt()
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)

        // A pooled bitmap of the right size is reused if one is available; otherwise a new one is
        // created.
        var result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result!!)
        val paint = Paint()
        // The shader draws the square bitmap from the canvas origin, and the circle of radius size
        // / 2 centered in the canvas shows it clipped round.
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val x2 = size.toFloat() / 2

        canvas.drawCircle(x2, x2, x2, paint)
        // The stroke is centered on the path, so the radius is inset by half the width to keep it
        // inside the bitmap. With size 198 and border 4, the radius is 97 and the stroke spans 95
        // to 99.
        canvas.drawCircle(x2, x2, x2 - borderWidthPx / 2, borderPaint)
        return result

    }
}
