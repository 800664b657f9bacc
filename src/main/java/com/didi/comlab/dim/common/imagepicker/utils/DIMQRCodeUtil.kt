/*
 * Decodes QR codes from image files: each image is decoded at reduced size and passed to
 * ImageDecoder.quickDecode, and the text is kept per file path in a 50-entry LRU cache. The
 * blocking parseQRCode checks the cache, loads a sampled bitmap through getCompressBitmap and
 * decodeSampledBitmapFromFile, decodes it and stores the text, storing an empty string when
 * nothing is found. The callback variant stores the listener in callbackMap, runs the blocking
 * path on the IO dispatcher and reports on the main thread. It looks the listener up again by path
 * at that point, so clear() or a newer registration decides who is told.
 */
package com.didi.comlab.dim.common.imagepicker.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.didi.util.ImageDecoder
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DIMQRCodeUtil {

    private const val QR_CODE_COMPRESS_MAX_HEIGHT = 800
    private const val QR_CODE_COMPRESS_MAX_WIDTH = 480
    /**
     * Files over 10 MiB (10 * 1024 * 1024 bytes) are never decoded.
     */
    private const val MAX_DECODE_SIZE = 10 * 1024 * 1024
    /**
     * An empty string marks a file already tried with no code found, so it is not decoded again.
     */
    private val cachedCodeData = LruCache<String, String>(50)
    /**
     * Keyed by path, so a second request for the same path replaces the first listener.
     */
    private val callbackMap = ConcurrentHashMap<String, DetectListener>()

    /**
     * A job still running afterwards finds no listener and reports nothing.
     */
    fun clear() {
        cachedCodeData.evictAll()
        callbackMap.clear()
    }

    @JvmStatic
    fun parseQRCode(filePath: String): String? {
        // Any cache hit, including an empty string, returns without reading the file.
        if (!checkNeedDetect(filePath)) {
            return getCachedQrCode(filePath)
        }
        // An exception while loading returns null without caching, so the file is tried again next
        // call.
        val compressBitmap = try {
            getCompressBitmap(filePath)
        } catch (e: Exception) {
            LogUtil.w("can not parse dr code bitmap : ${e.message}")
            return null
        }
        var content: String? = null
        // A null bitmap (empty path, missing file, oversized or undecodable) is not cached either.
        // When a bitmap decodes but holds no code, the first call returns null while later calls
        // return the cached empty string.
        if (compressBitmap != null) {
            content = parseQRCodeByDQR(compressBitmap)
            updateCacheData(filePath, content ?: "")
        }
        return content
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun parseQRCode(filePath: String, callback: DetectListener) {
        callbackMap[filePath] = callback
        callback.onProgress()
        GlobalScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // Null becomes "", so a success always carries a string; anything thrown past
                // parseQRCode's own catches goes to onFailure.
                parseQRCode(filePath) ?: ""
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    getDetectListener(filePath)?.onResult(it, null)
                    callbackMap.remove(filePath)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    getDetectListener(filePath)?.onResult("", it)
                    callbackMap.remove(filePath)
                }
            }
        }
    }

    internal fun getDetectListener(filePath:String):DetectListener? {
        return callbackMap[filePath]
    }

    private fun checkNeedDetect(filePath: String): Boolean {
        return cachedCodeData[filePath] == null
    }

    private fun updateCacheData(filePath: String, content: String) {
        cachedCodeData.put(filePath, content)
    }

    private fun getCachedQrCode(filePath: String): String? {
        return cachedCodeData[filePath]
    }

    /**
     * A decoder exception yields null, which the caller caches as "".
     */
    private fun parseQRCodeByDQR(bitmap: Bitmap?): String? {
        bitmap ?: return null
        return try {
            ImageDecoder.quickDecode(bitmap)
        } catch (e: Exception) {
            LogUtil.w("can not parse qr code!")
            null
        }
    }

    @JvmStatic
    fun convertQRCodeContentToParamsMap(content: String): Map<String, String> {
        return try {
            val paramMap = hashMapOf<String, String>()
            // \w covers letters, digits and underscore, so "a=1&b=x_y c-d=2" gives a to 1, b to
            // x_y and d to 2. "k=v.1" gives only k to v, and a repeated key keeps its last value.
            val pattern = Pattern.compile("(\\w+)=(\\w+)")
            val matcher = pattern.matcher(content)
            while (matcher.find()) {
                paramMap[matcher.group(1)] = matcher.group(2)
            }
            paramMap
        } catch (e: Exception) {
            LogUtil.w("can not convert qr code to params map!")
            mapOf()
        }
    }

    private fun getCompressBitmap(filePath: String): Bitmap? {
        if (filePath.isEmpty()) {
            LogUtil.w("qr code file path is empty!")
            return null
        }
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            LogUtil.w("qr code file not exits:$filePath")
            return null
        }
        if (file.length() > MAX_DECODE_SIZE) {
            return null
        }
        return decodeSampledBitmapFromFile(filePath)
    }

    /**
     * With a 3000x4000 image and limits 480x800, the halves are 1500 and 2000. The factor doubles
     * to 2 (750 > 480, 1000 > 800), then to 4. It stops there because 2000 / 4 = 500 is not above
     * 800. The result is 4, and the decode comes out at 750x1000.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * The first pass only reads the image size into options. The second pass decodes pixels, using
     * the sample size computed from that size.
     */
    private fun decodeSampledBitmapFromFile(filePath: String): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(filePath, options)
        options.inSampleSize = calculateInSampleSize(options, QR_CODE_COMPRESS_MAX_WIDTH, QR_CODE_COMPRESS_MAX_HEIGHT)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    /**
     * onProgress runs on the caller's thread before the work starts. onResult runs on the main
     * thread: with the text and null, with "" and null when no code is found, or with "" and the
     * error.
     */
    interface DetectListener {

        fun onProgress()

        fun onResult(result:String ,error: Throwable?)
    }
}
