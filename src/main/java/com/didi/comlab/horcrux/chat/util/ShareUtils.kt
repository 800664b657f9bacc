/*
 * Handles content arriving from system share intents and turns shared URIs into local file paths.
 * distributeSystemShare sorts an intent into files, a link or plain text and hands it to the
 * matching ForwardPicker method, reporting any failure through the callback. getFilePath resolves
 * file and content URIs to a readable path. When no usable path exists, or the path lies inside
 * the app's data directory, it copies the content into the cache directory.
 */
package com.didi.comlab.horcrux.chat.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.parser.MentionParser
import com.didi.comlab.horcrux.core.log.Herodotus
import java.io.File
import java.io.IOException
import org.apache.commons.io.IOUtils

internal object ShareUtils {

    private const val TAG = "ShareUtils"
    private val logger = DIMLogger.getLogger(TAG)

    /**
     * Get the real file path
     */
    fun getFilePath(context: Context, uri: Uri): String? {
        // A file URI, or one without a scheme, returns its path unless that path lies inside the
        // app data directory, in which case the result is null.
        val schema = uri.scheme
        logger.i("get file path from uri:$uri")
        return when (schema) {
            "file", null -> uri.path?.takeUnless { isInAppDataDir(context, it) }
            "content" -> {
                // runCatching is inline, so the returns inside exit getFilePath directly. Any
                // exception is logged and becomes null, as does a null cursor.
                kotlin.runCatching {
                    if (isQQMediaDocument(uri)) {
                        logger.i("handle qq media document uri:$uri")
                        val pathAndQuery = uri.path ?: ""
                        val storageRoot = Environment.getExternalStorageDirectory()
                        if (pathAndQuery.startsWith("/QQBrowser")) {
                            // "/QQBrowser" is 10 characters, so "/QQBrowser/Download/a.pdf"
                            // resolves to Download/a.pdf under external storage. If that file is
                            // missing, the normal query below is used instead.
                            val relativePath = pathAndQuery.substring(10, pathAndQuery.length)
                            val path = File(storageRoot, relativePath)
                            if (path.exists()) {
                                return path.absolutePath
                            }
                        }
                    }
                    val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME)
                    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                        // without a usable data path, the content is copied under its display name
                        var path: String? = null
                        var displayName: String? = null
                        if (cursor.moveToFirst()) {
                            // Providers that lack either column return -1 here, leaving that value
                            // null.
                            val columnIndex: Int = cursor.getColumnIndex(projection[0])
                            val displayColumn: Int = cursor.getColumnIndex(projection[1])
                            if (columnIndex > -1) {
                                path = cursor.getString(columnIndex)
                            }
                            if (displayColumn > -1) {
                                displayName = cursor.getString(displayColumn)
                            }
                        }
                        cursor.close()
                        if (path.isNullOrEmpty() || !File(path).exists() || isInAppDataDir(context, path)) {
                            return getFilePathFromUriInLollipop(context, uri, displayName)
                        }
                        return path
                    }
                }.onFailure {
                    logger.w("can not get file path from uri:[$uri] with error:${it.message} ")
                }.getOrNull()
            }
            else -> null
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. With dataDir /data/user/0/pkg,
     * "/data/user/0/pkg/../pkg/f" is inside while "/data/user/0/pkg2/f" is not, because of the
     * appended separator. A path that cannot be resolved counts as inside.
     */
    private fun isInAppDataDir(context: Context, path: String): Boolean {
        return kotlin.runCatching {
            val dataDir = File(context.applicationInfo.dataDir).canonicalPath
            val canonical = File(path).canonicalPath
            canonical == dataDir || canonical.startsWith(dataDir + File.separator)
        }.getOrDefault(true)
    }

    private fun isQQMediaDocument(uri: Uri): Boolean {
        return "com.tencent.mtt.fileprovider".equals(uri.authority)
    }

    /**
     * Only the last segment of the name is kept, so "../x.txt" becomes cacheDir/x.txt. Any old
     * file there is deleted first, so a failed or skipped copy yields null instead of stale
     * content.
     */
    private fun getFilePathFromUriInLollipop(context: Context, uri: Uri, fileName: String? = null): String? {
        val path: String
        val name = fileName ?: getFileName(uri)
        if (TextUtils.isEmpty(name)) return null
        val file = File("${context.cacheDir.absolutePath}${File.separator}${File(name).name}")
        file.delete()
        copy(context, uri, file)
        if (!file.exists()) return null
        path = file.absolutePath
        return path
    }

    private fun copy(context: Context, srcUri: Uri, dstFile: File) {
        try {
            // A provider returning no stream leaves nothing written, so the caller sees no file.
            val inputStream = context.contentResolver.openInputStream(srcUri) ?: return
            inputStream.use { src ->
                dstFile.outputStream().use { dst ->
                    IOUtils.copy(src, dst)
                }
            }
        } catch (e: IOException) {
            // A failed copy removes the destination file, which may be partial.
            dstFile.delete()
            e.printStackTrace()
        }
    }

    private fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        val path = uri.path!!
        val cut = path.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }

	/**
	 * Whether the intent shares plain text without an attached stream.
	 */
    private fun isWebLinkShare(intent: Intent): Boolean {
        val type = intent.type
        val isWebLinkType = type == "text/plain" || type == "text/*"
        return isWebLinkType && intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM) == null
    }

	private fun getExternalShareLinkInfo(intent: Intent): Pair<String, String>? {
        // The intent data is only logged, not used.
        val data = intent.data.also { Herodotus.d("Create ExternalShareLinkInfo from: $it") }

        return if (isWebLinkShare(intent)) {
            // share url
            var linkUrl = intent.getStringExtra("url")
            var fallbackTitle = "share"
            val title: String

            if (linkUrl.isNullOrEmpty()) {
                linkUrl = intent.getStringExtra("com.miui.share.extra.url")
                if (linkUrl.isNullOrEmpty()) {
                    val textAndUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
                    if (textAndUrl != null) {
                        val matcher = MentionParser.PATTERN_URL.matcher(textAndUrl)
                        if (matcher.find()) {
                            fallbackTitle = textAndUrl.substring(0, matcher.start()).trim()
                            linkUrl = textAndUrl.substring(matcher.start()).trim()
                        }
                    }
                }
                // EXTRA_SUBJECT, when present, wins over the title split from the text.
                title = intent.getStringExtra(Intent.EXTRA_SUBJECT) ?: fallbackTitle
            } else {
                // When the "url" extra is set, EXTRA_TEXT is taken as the title, falling back to the default.
                title = intent.getStringExtra(Intent.EXTRA_TEXT) ?: fallbackTitle
            }
            if (!linkUrl.isNullOrEmpty()) {
                linkUrl to title
            } else null
        } else null
    }

    fun distributeSystemShare(activity: Activity, intent: Intent, callback: (Throwable?, Boolean) -> Unit) {
        // Exceptions here are reported through the callback.
        kotlin.runCatching {
            // File handling is checked first, so a text-typed intent that carries a stream is
            // treated as a file share.
            if (ShareUtils.isFileType(intent)) {
                val files =
                    if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                        // A missing list extra makes the cast below throw, which is passed to the
                        // callback with false.
                        intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
                    } else {
                        // The single-item case wraps the stream in a one-element list, holding
                        // null when the extra is missing or is not a Uri.
                        arrayListOf(intent.getParcelableExtra<Parcelable?>(Intent.EXTRA_STREAM) as? Uri)
                    }
                @Suppress("UNCHECKED_CAST")
                ForwardPicker.sharedExternalFiles(activity, files as ArrayList<Uri>, callback)
            } else if (ShareUtils.isTextOrLink(intent)) {
                val linkInfo = ShareUtils.getExternalShareLinkInfo(intent)
                if (linkInfo != null) {
                    ForwardPicker.sharedExternalLink(activity, linkInfo.first, linkInfo.second, null, null, callback)
                } else {
                    // Text without a recognisable URL is forwarded as-is and may be null.
                    val text = intent.getStringExtra(Intent.EXTRA_TEXT)
                    ForwardPicker.sharedExternalText(activity, text, callback)
                }
            } else {
                callback?.invoke(RuntimeException("can't handler external share: $intent"), false)
            }
        }.onFailure {
            callback(it, false)
        }
    }

    private fun isFileType(intent: Intent): Boolean {
        val type = intent.type
        // True for any type other than the two text types, including a null type, or whenever a
        // stream is attached.
        return (type != "text/plain" && type != "text/*") || intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM) != null
    }

    private fun isTextOrLink(intent: Intent): Boolean {
        val type = intent.type
        return type == "text/plain" || type == "text/*"
    }
}
