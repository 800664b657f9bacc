/*
 * Downloads custom sticker images into a folder under the app's internal files directory and hands
 * them out as an Observable. loadSingleStickerAsync runs on the io scheduler and goes through
 * downloadIfNotExists, which reuses a file already on disk and otherwise calls download. download
 * either writes the bytes unchanged or, when compression is requested, shrinks the image to a
 * small PNG with compressBitmap. getDir creates each folder on demand, and the shared OkHttp
 * client is built lazily on first use.
 */
package com.didi.comlab.horcrux.chat.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.network.DIMOkHttpClientHelper
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.FileUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

object CustomEmojiAndStickerHelper {

    /**
     * Folder names under filesDir keep stickers and emoji apart; getCacheSize adds the sizes of
     * both.
     */
    private const val STICKER_DIR_NAME = "sticker"
    private const val EMOJI_DIR_NAME = "emoji"

    private val mLogger = DIMLogger.getLogger(this::class.java)

    /**
     * Emits the local file as one item, or an error when pack is null, the download fails or the
     * file is still missing afterwards. Stickers are stored without compression because
     * compressPic is false.
     */
    fun loadSingleStickerAsync(context: Context, url: String, pack: String?): Observable<File> {
        return Observable.create(ObservableOnSubscribe<File> { emitter ->
            downloadIfNotExists(context, httpClient, STICKER_DIR_NAME, url, pack, false)?.let {
                if (it.exists()) {
                    emitter.onNext(it)
                    return@ObservableOnSubscribe
                }
            }
            emitter.onError(RuntimeException("cannot find sticker file for $url"))
        }).subscribeOn(Schedulers.io())
    }

    /**
     * The cache name joins pack and the URL's file name, so the same name in two packs gives two
     * files; for example, pack "p1" and a name "a.png" from FileUtils.getFileNameFromUrl give
     * "p1-a.png".
     */
    private fun downloadIfNotExists(context: Context, client: OkHttpClient, dirName: String, url: String?, pack: String?, compressPic: Boolean = true): File? {
        if (url == null || pack == null) {
            mLogger.w("cannot download file, url or pack is null")
            return null
        }

        val dir = getDir(context, dirName)
        val targetFile = File(dir, "$pack-${FileUtils.getFileNameFromUrl(url)}")
        // An existing file is returned as it is, without checking its size or contents.
        if (targetFile.exists()) {
            mLogger.w("file ${targetFile.name} has already exists, no need download")
            return targetFile
        }
        return download(context, client, url, targetFile, compressPic)
    }


    /**
     * download data to cache
     *
     * @param file dest file
     * @return the file, or null if the response has no data
     */
    private fun download(context: Context, client: OkHttpClient,
                         url: String, file: File, compressPic: Boolean = true): File? {
        var response: Response? = null
        var bs: ByteArray
        var sink: BufferedSink? = null
        val compressionBuffer = ByteArrayOutputStream()

        try {
            // execute() blocks the calling thread, so callers must be off the main thread, as
            // loadSingleStickerAsync is through Schedulers.io().
            response = client.newCall(Request.Builder().url(url).build()).execute()
            if (!response.isSuccessful) return null
            sink = file.sink().buffer()

            // The whole body is read into memory before anything is written to the file.
            bs = response.body?.source()?.readByteArray() ?: return null

            if (compressPic) {
                // compress bitmap
                compressBitmap(context, bs, sink, compressionBuffer)
            } else {
                sink.write(bs)
            }

            // On an exception the partly written file is deleted and null is returned.
            return file
        } catch (e: Exception) {
            mLogger.e(e)
        } finally {
            // Closing in finally releases the buffer, the file sink and the connection on every
            // path, including the early returns.
            compressionBuffer.close()
            sink?.close()
            response?.close()
        }

        file.delete()
        return null
    }

    private fun compressBitmap(context: Context,
                               bs: ByteArray,
                               sink: BufferedSink,
                               compressionBuffer: ByteArrayOutputStream) {
        // The same pixel size of 20 dp is used for width and height, so the image becomes a square
        // whatever its original aspect ratio.
        val dp = DensityUtil.dip2px(context, 20f)
        val smallerBitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
                .run {
                    Bitmap.createScaledBitmap(this, dp, dp, true)
                }
        // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this format.
        smallerBitmap.compress(Bitmap.CompressFormat.PNG, 100, compressionBuffer)
        val compressedByteArray = compressionBuffer.toByteArray()
        sink.write(compressedByteArray)
    }

    /**
     * get a file dir for cache
     */
    private fun getDir(context: Context, dirName: String): File {
        val appContext = context.applicationContext
        val file = File(appContext.filesDir, dirName)
        // mkdir creates only this last folder; filesDir itself is created by the platform.
        if (!file.exists() || !file.isDirectory) {
            mLogger.d("custom emoji dir not exist, make it")
            file.mkdir()
        }
        return file
    }

    /**
     * delete the specific dir's cache
     * @param dirName the cache dir
     */
    private fun clearDir(context: Context, dirName: String) {
        // Only plain files are deleted; subfolders and the folder itself stay. A null listing, as
        // for an unreadable folder, deletes nothing.
        getDir(context, dirName).listFiles()?.let {
            it.forEach {
                if (it.isFile) {
                    it.delete()
                }
            }
        }
    }

    fun getCacheSize() = FileUtils.getDirSize(EMOJI_DIR_NAME) + FileUtils.getDirSize(STICKER_DIR_NAME)

    /**
     * Being lazy, the client is created on the first download rather than when the object is
     * initialised.
     */
    private val httpClient: OkHttpClient by lazy {
        DIMOkHttpClientHelper.getDefaultHttpClient()
    }
}
