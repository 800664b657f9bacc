package com.didi.comlab.horcrux.chat.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/**
 * Blurs the image (the library's blur at its default radius) and multiplies it by [color], so a
 * blurred avatar behind a screen's text is dimmed by that colour.
 */
class BlurTransformation(private val color: Int) : jp.wasabeef.glide.transformations.BlurTransformation() {

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val blurred = super.transform(context, pool, toTransform, outWidth, outHeight)
        Canvas(blurred).drawColor(color, PorterDuff.Mode.MULTIPLY)
        return blurred
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("BlurTransformation.color$color").toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.color == color

    override fun hashCode(): Int = "BlurTransformation.color".hashCode() + color
}
