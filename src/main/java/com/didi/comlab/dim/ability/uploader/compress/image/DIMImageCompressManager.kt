package com.didi.comlab.dim.ability.uploader.compress.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.didi.comlab.dim.ability.uploader.utils.LogUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks an image before upload: at most MAX_SIDE pixels on its longer side, as JPEG, in the
 * app's cache, with the original's orientation tag; the original path is kept when that would
 * not make it smaller.
 */
object DIMImageCompressManager {
    private const val MAX_SIDE = 1920
    private const val QUALITY = 80

    private fun bounds(file: File): BitmapFactory.Options =
        BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, this)
        }

    fun getCompressImage(context: Context, imagePath: String): String {
        val source = File(imagePath)
        return try {
            val options = bounds(source)
            var sample = 1
            while (maxOf(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2
            }
            val bitmap = BitmapFactory.decodeFile(imagePath, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: return imagePath
            val target = File(context.cacheDir, "dim_upload_${source.nameWithoutExtension}_${source.lastModified()}.jpg")
            FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            bitmap.recycle()
            ExifInterface(imagePath).getAttribute(ExifInterface.TAG_ORIENTATION)?.let { orientation ->
                ExifInterface(target.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, orientation) }.saveAttributes()
            }
            if (target.length() in 1 until source.length()) target.path else imagePath.also { target.delete() }
        } catch (e: Exception) {
            LogUtil.w("can not compress image $imagePath: ${e.message}")
            imagePath
        }
    }

    /** What the upload trace records of an image. */
    fun getImageAttrsMap(file: File, taskId: String, compress: Boolean): HashMap<String, Any?> {
        val options = bounds(file)
        return hashMapOf(
            "task_id" to taskId,
            "size" to file.length(),
            "width" to options.outWidth,
            "height" to options.outHeight,
            "compress" to compress
        )
    }
}
