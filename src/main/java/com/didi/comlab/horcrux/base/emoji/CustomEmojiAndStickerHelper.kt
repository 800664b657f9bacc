package com.didi.comlab.horcrux.base.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.didi.comlab.horcrux.chat.util.FileUtils as FileUtil
import com.didi.comlab.horcrux.base.util.DensityUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.EmojiHelper
import com.didi.comlab.horcrux.core.data.personal.model.Emoji
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.OkHttpClientHelper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.regex.Pattern
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

/**
 * Downloads, caches and renders custom emojis and stickers
 */
object CustomEmojiAndStickerHelper {

    /**
     * Read once when this object is first touched, so later team or language changes don't reach
     * the HTTP client.
     */
    internal val localeLanguage = TeamContext.current()?.acceptLanguage ?: "zh"
    internal val httpClient: OkHttpClient by lazy { OkHttpClientHelper.getDefaultHttpClient(localeLanguage) }

    /**
     * Captures the name between colons, letters, digits, underscore or hyphen, e.g. ":ha-ha_1:"
     * yields "ha-ha_1".
     */
    internal val emojiPattern: Pattern = Pattern.compile(":([\\w-]+):")

    private const val EMOJI_DIR_NAME = "emoji"
    private const val STICKER_DIR_NAME = "sticker"

    /**
     * foreground download
     * init download all custom emojis
     * @param context
     */
    fun initDownloadCustomEmojisResource(context: Context, emojis: List<Emoji>) {
        // Every cached emoji file is deleted first, so each one listed is downloaded again instead
        // of reusing the cache.
        clearDir(context, EMOJI_DIR_NAME)
        emojis?.forEach { emoji -> downloadIfNotExists(context, httpClient, EMOJI_DIR_NAME, emoji.url, true) }
    }

    /**
     * foreground download
     * init download all custom stickers
     * @param context
     * @param stickers
     */
    fun initDownloadCustomStickersResource(context: Context, stickers: List<Sticker>){
        // As with emojis, the sticker cache is emptied and then refilled from the given list.
        clearDir(context, STICKER_DIR_NAME)
        stickers?.forEach { sticker -> downloadIfNotExists(context, httpClient, STICKER_DIR_NAME, sticker.url, false) }
    }

    /**
     * background download
     * load single sticker file async
     * @param context
     * @param url
     * @return Observable<File>
     */
    fun loadSingleStickerAsync(context: Context, url: String): Observable<File> {
        // Emits at most one file and never calls onComplete, so subscribers only get onNext or
        // onError.
        return Observable.create<File> { emitter ->
            val file = downloadIfNotExists(context, httpClient, STICKER_DIR_NAME, url, false)
            when {
                file != null && file.exists() -> emitter.onNext(file)
                else -> emitter.onError(RuntimeException("cannot find sticker file for $url"))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * background download
     * load single emoji file async
     *
     * @param context
     * @param input text containing the emoji name pattern ex: :hahaha:
     * @param addSpace add space at the end of the input
     * @return
     */
    fun loadSingleCustomEmojiAsync(context: Context, input: CharSequence, addSpace: Boolean): Observable<SpannableStringBuilder> {
        return Observable.create<SpannableStringBuilder> { emitter ->
            val matcher = emojiPattern.matcher(input)
            when {
                // Only the first match in the input is rendered; any later emoji names stay as
                // plain text.
                matcher.find() -> {
                    val realm = TeamContext.current()?.personalRealm()
                    when (realm) {
                        null -> emitter.onError(RuntimeException("cannot create Realm instance"))
                        else -> {
                            val emojiName = matcher.group(1)
                            val url = EmojiHelper.findEmojiByName(realm, emojiName)?.url
                            val file = downloadIfNotExists(context, httpClient, EMOJI_DIR_NAME, url, true)
                            // The realm is opened on the io thread and closed on that same thread
                            // once the lookup and download are done.
                            realm.close()
                            when {
                                file != null && file.exists() -> {
                                    // The span keeps the offsets from matching the original input,
                                    // which remain valid because the space is appended at the end.
                                    val spannable = SpannableStringBuilder("${input}${if (addSpace) " " else ""}")
                                    parseCustomEmoji(context, file, spannable, matcher.start(), matcher.end())
                                    emitter.onNext(spannable)
                                }
                                else -> emitter.onError(RuntimeException("cannot find emoji file for $input"))
                            }
                        }
                    }
                }
                else -> emitter.onError(RuntimeException("input not matched emojiPattern"))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * sync load custom emojis inline sync
     * @param context
     * @param input [CharSequence]
     * @param addSpace add space at the end of the input
     * @return [CharSequence]
     */
    fun loadCustomEmojiSync(context: Context, input: CharSequence, addSpace: Boolean): CharSequence {
        val spannable = createSpannable(input, addSpace)
        val matcher = emojiPattern.matcher(input).also {
            while (it.find()) {
                // Stops at the first name with no realm or no known emoji, so later matches in the
                // same input are left unrendered.
                val realm = TeamContext.current()?.personalRealm() ?: return spannable
                val emojiName = it.group(1)
                val emoji = EmojiHelper.findEmojiByName(realm, emojiName)
                if (emoji == null) {
                    realm.close()
                    return spannable
                }
                // Reads only the local cache and never downloads, so an emoji whose file is
                // missing is skipped silently.
                val file = File(getDir(context, EMOJI_DIR_NAME), FileUtil.getFileNameFromUrl(emoji.url))
                realm.close()
                if (file.exists()) {
                    parseCustomEmoji(context, file, spannable, it.start(), it.end())
                }
            }
        }
        return spannable
    }

    /**
     * create spannable from input [CharSequence]
     *
     * @param input [CharSequence]
     * @param addSpace add space at the end of the input
     * @return SpannableStringBuilder
     */
    private fun createSpannable(input: CharSequence, addSpace: Boolean): SpannableStringBuilder {
        return SpannableStringBuilder(input).append(if (addSpace) " " else "")
    }

    /**
     * parse emoji drawable from file
     *
     * @param context [Context]
     * @param file custom emoji file from local
     * @param spannable input typed [SpannableStringBuilder]
     * @param start match start position
     * @param end match end position
     */
    internal fun parseCustomEmoji(context: Context, file: File, spannable: SpannableStringBuilder, start: Int, end: Int) {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)

        // decodeFile returns null when the file can't be decoded
        if (bitmap != null) {
            val scaledBitmap = compressCustomEmojiBitmapIfNeed(context, bitmap)
            // The bitmap is at most 20dp square here, so the span does not enlarge the line height
            // much.
            val emojiSpan = ImageSpan(context, scaledBitmap)
            try {
                // Errors from setting the span, such as bad offsets, are logged and the text is
                // left without the image.
                spannable.setSpan(emojiSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                Herodotus.e(e)
            }
        }
    }

    /**
     * compress custom emoji bitmap if bitmap size is over 20dp
     *
     * @param context [Context]
     * @param bitmap [Bitmap]
     * @return [Bitmap]
     */
    private fun compressCustomEmojiBitmapIfNeed(context: Context, bitmap: Bitmap): Bitmap {
        val expectSize = DensityUtil.dip2px(context, 20f)
        return if (bitmap.width > expectSize || bitmap.height > expectSize) {
            // Scales to an exact square, so non-square images are stretched; e.g. 3x density gives
            // 60x60 px.
            Bitmap.createScaledBitmap(bitmap, expectSize, expectSize, true)
        } else {
            bitmap
        }
    }

    /**
     * download if not exists
     *
     * @param context [Context]
     * @param httpClient [OkHttpClient]
     * @param url custom emoji picture url
     * @param dirName target dir name
     */
    internal fun downloadIfNotExists(context: Context, httpClient: OkHttpClient, dirName: String, url: String?, needCompress: Boolean): File? {
        if (url == null) {
            Herodotus.w("cannot download file, url is null")
            return null
        }
        val dir = getDir(context, dirName)
        val file = File(dir, FileUtil.getFileNameFromUrl(url))
        return when {
            // A cached file is reused as is; the name comes only from the URL, so changed content
            // behind the same URL is not fetched again.
            file.exists() -> file.also { Herodotus.w("file ${file.name} has already exists, no need download") }
            else -> download(context, httpClient, url, file, needCompress)
        }
    }

    /**
     * download url content to target file
     *
     * @param context
     * @param httpClient
     * @param url
     * @param file save url content to the file
     * @param needCompress compress after download if needed
     */
    private fun download(context: Context, httpClient: OkHttpClient, url: String, file: File, needCompress: Boolean): File? {
        val baos = ByteArrayOutputStream()
        var sink: BufferedSink? = null
        var response: Response? = null
        val tmp = File(file.parentFile, "${file.name}.${Thread.currentThread().id}.tmp")
        try {
            response = httpClient.newCall(Request.Builder().url(url).build()).execute()
            if (!response.isSuccessful) return null
            // The body is written to a temporary file and moved into place only once complete.
            sink = tmp.sink().buffer()
            // The whole body is held in memory before it is written out.
            val bytes = response.body?.source()?.readByteArray() ?: return null
            when {
                needCompress -> compressBitmap(context, bytes, sink, baos)
                else -> sink.write(bytes)
            }
            sink.close()
            if (!tmp.renameTo(file) && !file.exists()) return null
        } catch (e: Exception) {
            Herodotus.e(e)
            return null
        } finally {
            baos.close()
            sink?.close()
            response?.close()
            tmp.delete()
        }
        // Callers also check exists() on the returned file.
        return file
    }

    /**
     * compress bitmap then write to sink file
     *
     * @param context
     * @param bytes
     * @param sink
     * @param baos
     */
    private fun compressBitmap(context: Context, bytes: ByteArray, sink: BufferedSink, baos: ByteArrayOutputStream) {
        val expectSize = DensityUtil.dip2px(context, 20f)
        val decode = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // Always scaled to exactly 20dp square, even if the source is smaller, and saved as PNG
        // whatever the source format was.
        Bitmap.createScaledBitmap(decode, expectSize, expectSize, true)
                .compress(Bitmap.CompressFormat.PNG, 100, baos)
        sink.write(baos.toByteArray())
    }

    /**
     * get directory under app files dir
     *
     * @param context [Context]
     * @param dirName dir name string
     * @return
     */
    private fun getDir(context: Context, dirName: String): File {
        val dir = File(context.applicationContext.filesDir, dirName)
        if (!dir.exists() || !dir.isDirectory) {
            Herodotus.d("custom emoji dir not exist, make it")
            // mkdir creates only the last level; filesDir is expected to exist already.
            dir.mkdir()
        }
        return dir
    }

    /**
     * delete the files in the given dir
     *
     * @param context [Context]
     */
    private fun clearDir(context: Context, dirName: String) {
        // Only plain files are deleted; subdirectories are left in place.
        getDir(context, dirName).listFiles()?.forEach { f -> if (f.isFile) f.delete() }
    }

    /**
     * get emojis cache size include emoji and sticker on disk
     */
    fun getCacheSize(): Long {
        // Passes directory names, not the paths under filesDir used by getDir.
        return FileUtil.getDirSize(EMOJI_DIR_NAME) + FileUtil.getDirSize(STICKER_DIR_NAME)
    }

}
