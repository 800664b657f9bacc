/*
 * Works out the on-screen size of image thumbnails and reads the image facts that feed it. A
 * caller can read a file's pixel bounds with getImageSize and its EXIF orientation with
 * getOrientation, then pass both to getProperSizeWithLimit. That method bounds each side between
 * 60 and 140 dip, converted to pixels. For a 90 or 270 degree rotation it swaps width and height
 * before clamping.
 */
package com.didi.comlab.horcrux.base.image

import android.content.Context
import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import android.util.Pair

import com.didi.comlab.horcrux.base.util.DensityUtil

import java.io.File

object ImageUtil {


    fun getProperSizeWithLimit(context: Context, width: Int, height: Int, orientation: Int = android.media.ExifInterface.ORIENTATION_UNDEFINED): Pair<Int, Int> {
        val maxSide = DensityUtil.dip2px(context, 140f)
        val minSide = DensityUtil.dip2px(context, 60f)

        // A zero side gives no usable aspect ratio, so a square at the largest side is returned
        // instead.
        return if (0 == width || 0 == height) {
            Pair(maxSide, maxSide)
        } else {
            getProperSize(context, width, height, maxSide, minSide, orientation)
        }
    }


    private fun getProperSize(context: Context, width: Int, height: Int, maxSide: Int, minSide: Int, orientation: Int = android.media.ExifInterface.ORIENTATION_UNDEFINED): Pair<Int, Int> {
        val resources = context.resources
        val factor = resources.displayMetrics.density
        // Both sides are scaled by screen density before clamping, so the inputs are treated as
        // density-independent sizes.
        var w = (width * factor).toInt()
        var h = (height * factor).toInt()
        if (ExifInterface.ORIENTATION_ROTATE_90 == orientation || ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
            val tmp = w
            w = h
            h = tmp
        }
        // For example, with maxSide 280 and minSide 120 at density 1, 400x100 gives ratio 0.25.
        // The width is capped to 280, and the height becomes max(70, 120) = 120, giving 280x120.
        // The lower bound wins over the aspect ratio.
        val ratio = h.toFloat() / w

        if (w > maxSide) {
            w = maxSide
            h = Math.max((ratio * maxSide).toInt(), minSide)
        }

        if (h > maxSide) {
            h = maxSide
            w = Math.max((maxSide / ratio).toInt(), minSide)
        }

        if (w < minSide) {
            w = minSide
            h = Math.min((ratio * minSide).toInt(), maxSide)
        }

        if (h < minSide) {
            h = minSide
            w = Math.min((minSide / ratio).toInt(), maxSide)
        }

        return Pair(w, h)
    }

    fun getImageSize(path: String): Pair<Int, Int>? {
        var size: Pair<Int, Int>? = null
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, only the header is read and no bitmap is allocated. On
            // failure outWidth and outHeight stay at -1, so null is returned.
            BitmapFactory.decodeFile(path, options)
            size = if (options.outWidth < 0 || options.outHeight < 0) null else Pair<Int, Int>(options.outWidth, options.outHeight)
        } catch (e: Exception) {
            size = null
        }
        return size
    }

    fun getOrientation(path: String): Int {
        // This stays ORIENTATION_UNDEFINED (0) when the tag is absent or the file cannot be read.
        var orientation = ExifInterface.ORIENTATION_UNDEFINED
        try {
            val exifInterface = ExifInterface(path)
            val ort = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION)
            if (null != ort) {
                // A tag that is not a number throws NumberFormatException, which the catch below
                // swallows.
                orientation = Integer.parseInt(ort)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return orientation
    }

    fun isGifFile(file: File): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // If the file cannot be decoded, outMimeType is null and the result is false.
        BitmapFactory.decodeFile(file.path, options)
        return "image/gif" == options.outMimeType
    }

    fun getCompressImage(context: Context, originPath: String): String {
        if (originPath.isEmpty()) { // 为空
            return originPath
        }

        val path = originPath.toLowerCase()    // 忽略扩展名大小写

        return if (path.endsWith(".gif")) {
            originPath
        }else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")){
            originPath
        }else {
            originPath
        }
    }

}
