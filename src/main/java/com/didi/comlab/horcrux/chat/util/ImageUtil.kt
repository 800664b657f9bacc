/*
 * Helpers for chat images: sizing an image between fixed dp bounds while keeping its ratio,
 * reading a file's dimensions, EXIF orientation and GIF type, compressing larger PNG and JPEG
 * files to screen size, and drawing a view tree into a bitmap. The object keeps only a logger.
 * Most file helpers turn errors into null, 0 or the original path instead of throwing.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Pair
import android.view.View

import androidx.exifinterface.media.ExifInterface

import id.zelory.compressor.Compressor

import com.didi.comlab.dim.ability.logger.DIMLogger

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

object ImageUtil {

    /**
     * 51200 bytes; files this size or smaller are returned uncompressed.
     */
    private const val FILTER_IMAGE_SIZE = 50 * 1024

    private val mLogger = DIMLogger.getLogger(ImageUtil::class.java)

    /**
     * Bounds are 140dp and 60dp; if width or height is 0, the result is a 140dp square.
     */
    fun getProperSizeWithLimit(context: Context, width: Int, height: Int, limit: Int = 0): Pair<Int, Int> {
        var iSize = DensityUtil.dip2px(context, 140f)
        val iSmallSize = DensityUtil.dip2px(context, 60f)
        if (width == 0 || height == 0) {
            return Pair(iSize, iSize)
        }
        return getProperSize(context, width, height, iSize, iSmallSize, limit)
    }

    private
    /**
     * Sizes are scaled by density, then clamped while the height-to-width ratio is kept. With
     * density 3, maxSize 420 and minSize 180, a 200 × 50 input gives 600 × 150 with ratio 0.25;
     * width is cut to 420, height becomes max(105, 180) = 180, and the result is 420 × 180.
     */
    fun getProperSize(
        context: Context,
        width: Int,
        height: Int,
        maxSize: Int,
        minSize: Int,
        limit: Int = 0
    ): Pair<Int, Int> {
        val density = context.resources.displayMetrics.density
        var realW = (width * density).toInt()
        var realH = (height * density).toInt()
        val hwRate = realH.toFloat() / realW
        if (realW > maxSize) {
            realW = maxSize
            realH = Math.max((realW * hwRate).toInt(), minSize)
        }
        if (realH > maxSize) {
            realH = maxSize
            realW = Math.max((realH / hwRate).toInt(), minSize)
        }
        // Lower bounds are applied last and capped at maxSize, so a very long, thin image ends up
        // maxSize by minSize rather than keeping its ratio.
        if (realW < minSize) {
            realW = minSize
            realH = Math.min((realW * hwRate).toInt(), maxSize)
        }
        if (realH < minSize) {
            realH = minSize
            realW = Math.min((realH / hwRate).toInt(), maxSize)
        }
        return Pair(realW, realH)
    }

    /**
     * Only the header is read, without allocating pixels. For a file that can't be decoded,
     * outWidth and outHeight are -1, and the result is null.
     */
    fun getImageSize(path: String): Pair<Int, Int>? {
        try {
            val options: BitmapFactory.Options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            return if (options.outWidth < 0 || options.outHeight < 0) null else Pair(options.outWidth, options.outHeight)
        } catch (e: Exception) {

        }
        return null
    }

    fun getOrientation(path: String): Int {
        try {
            // Returns the raw EXIF orientation value; a missing tag or an unreadable file gives 0,
            // ExifInterface's undefined orientation.
            return ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt() ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }


    /**
     * Reads only the header's MIME type; unlike the other readers, it is not wrapped in a try.
     */
    fun isGifFile(file: File): Boolean {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        return "image/gif" == options.outMimeType
    }

    /**
     * Returns the original path unless the file exists, is over 50 KiB, and has a png, jpg or jpeg
     * extension; a compressor failure also falls back to the original path.
     */
    fun getCompressImage(context: Context, originPath: String): String {
        if (originPath.isEmpty()) {
            return originPath
        }
        val originFile = File(originPath)
        if (!originFile.exists()) {
            mLogger.w("can not file compress original file:$originPath")
            return originPath
        }
        if (originFile.length() <= FILTER_IMAGE_SIZE) {
            return originPath
        }
        // Lowercased so that ".JPG" and ".Png" still match.
        val suffix = originFile.extension.lowercase(Locale.getDefault())
        if (suffix == "gif" ) {
            return originPath
        }
        val isPng = suffix == "png"
        val isJpg = suffix == "jpg" || suffix == "jpeg"
        if (!isPng && !isJpg) {
            return originPath
        }
        return try {
            // Caps the output at the screen's pixel size and keeps PNG as PNG, while jpg and jpeg
            // become JPEG.
            val file = Compressor(context)
                .setMaxWidth(DensityUtil.getScreenWidthInPx(context))
                .setMaxHeight(DensityUtil.getScreenHeightInPx(context))
                .setCompressFormat(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG)
                .compressToFile(originFile, originFile.nameWithoutExtension + getRandomFileSuffixName() + ".${suffix}")
            file.absolutePath
        } catch (e: Exception) {
            originPath
        }
    }

    /**
     * Produces "-yyyy-MM-dd-HH-mm-ss-N" with N from 0 to 9999, so repeated compressions of one
     * file in the same second seldom share a name.
     */
    private fun getRandomFileSuffixName(): String {
        return "-${SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(Date())}-${
            Random().nextInt(
                10000
            )
        }"
    }

    /**
     * Captures the whole window through the root view; any exception, including one from a
     * zero-sized view, yields null.
     */
    fun takeScreenshot(v: View): Bitmap? {
        return try {
            val view = v.rootView
            captureView(view)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * RGB_565 drops alpha, so transparent areas come out black; the bitmap uses the view's current
     * laid-out size.
     */
    private fun captureView(view: View, cache: Boolean = true): Bitmap {
        //决定了Bitmap上每个像素所占的位数，这要根据你选的色彩模式
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
}
