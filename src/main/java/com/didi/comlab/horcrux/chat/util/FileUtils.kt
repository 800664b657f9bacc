/*
 * Gathers file helpers for the chat module: opening a file in another app, copying photos into the
 * public Pictures folder, sizing storage and folders, naming, and sniffing file types. Openers
 * turn a File into a content or file Uri through convertFileToUriCompat and pick a MIME type from
 * the extension of a separate display name. File types are found either from the name's extension
 * (the suffix sets, MimeTypeMap) or from the first ten bytes, read by getFileHeader, turned into
 * hex and matched against FILE_TYPES. The object holds no mutable state beyond its constant tables
 * and logger.
 */
package com.didi.comlab.horcrux.chat.util

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.DIMSystemUtil

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {

    /**
     * Lowercase suffixes without the dot; isImageFile lowercases the extension before it looks
     * here.
     */
    private val imageTypeSuffix = hashSetOf("jpeg", "jpg", "png", "webp", "bmp", "gif", "tiff")

    private val videoTypeSuffix = hashSetOf("mp4", "mov", "avi", "mkv", "rmvb", "wmv")

    private val voiceTypeSuffix = hashSetOf("amr")

    private val mLogger = DIMLogger.getLogger(FileUtils::class.java)

    /**
     * 通过系统默认应用打开文件
     * @param context
     * @param file     待打开的文件
     */
    fun openFileByDefaultApp(context: Context, file: File, realName: String): Boolean {
        // The Uri only carries the path: the private overload takes uri.path back out and rebuilds
        // a File from it.
        val uri = Uri.fromFile(file)
        return openFileByDefaultApp(context, uri, realName)
    }

    /**
     * 通过系统默认应用打开文件
     * @param context
     * @param uri      待打开文件的uri
     */
    private fun openFileByDefaultApp(context: Context, uri: Uri, s: String): Boolean {

        val intent = getDefaultFileIntent()
        // The extension comes from the display name, not the stored file, so a file saved without
        // a suffix still gets a MIME type; with no usable extension the type is null.
        val extension = getFileExtensionFromUrl(s)
        // Adding read permission keeps the NEW_TASK flag added in getDefaultFileIntent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(convertFileToUriCompat(context, File(uri.path)),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension))
        try {
            // Any failure, such as no app that handles the type, is logged and reported as false
            // rather than thrown.
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            mLogger.e(e)
        }

        return false
    }

    fun getDefaultFileIntent(): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    fun getFileNameFromUrl(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }

        var u = url as String

        var i = u.lastIndexOf('#')
        if (i > 0) {
            u = u.substring(0, i)
        }

        i = u.lastIndexOf('?')
        if (i > 0) {
            u = u.substring(0, i)
        }

        i = u.lastIndexOf('/')
        if (i >= 0) {
            u = u.substring(i + 1)
        }

        return if (u.isNotEmpty()) {
            u
        } else {
            ""
        }
    }

    /**
     * 复制文件到系统图片目录下以App名字命名的目录，用于保存准备保存到系统相册的图片
     */
    @Throws(IOException::class)
    fun moveToBearyPictureDir(context: Context, srcPath: String): File {
        // Copies rather than moves: the source stays in place, and the target name is the last
        // path segment of srcPath.
        val publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val bearyPath = "${publicDir.path}/${DIMSystemUtil.getAppName(context)}/"
        val toFile = File(bearyPath + getFileNameFromUrl(srcPath))
        // Kotlin's copyTo creates the missing app folder and overwrites a same-named target; a
        // missing source throws, which reaches the caller.
        File(srcPath).copyTo(toFile, true)
        return toFile
    }

    /**
     * Bytes on the primary external storage: block size times block count.
     */
    fun getStorageTotalSize(): Long {
        val file = Environment.getExternalStorageDirectory()
        val stat = StatFs(file.path)
        return stat.blockSizeLong * stat.blockCountLong
    }

    fun getStorageAvailableSize(): Long {
        val file = Environment.getExternalStorageDirectory()
        val stat = StatFs(file.path)
        // Counts only blocks available to the app, which can be fewer than the free blocks.
        return stat.blockSizeLong * stat.availableBlocksLong
    }

    /**
     * Keeps a 10 MiB margin: a 5 MiB file needs more than 15 MiB available, and equality fails.
     */
    fun isStorageSizeAvailableForNewFile(fileSize: Long): Boolean {
        return (fileSize + (10 * 1024 * 1024)) < FileUtils.getStorageAvailableSize()
    }

    fun savePhotosToSystemGallery(context: Context, photoPaths: List<String>) {

        // Copying and broadcasting run on the io scheduler; a failed copy is logged and the
        // remaining photos are still copied.
        Completable.fromAction {
            photoPaths.forEach {
                try {
                    val file = moveToBearyPictureDir(context, it)
                    // The scan broadcast lets media apps index the new copy; it is sent through
                    // the application context. Nothing reports completion back to the caller.
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)).let { intent ->
                        context.applicationContext.sendBroadcast(intent)
                    }
                } catch (e: Exception) {
                    mLogger.e(e)
                }
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * 根据文件路径获取文件类型
     *
     * @param filePath 文件路径
     * @return 文件类型
     */
    @Throws(IOException::class)
    fun getFileType(filePath: String): String? {

        // A missing file, one under 11 bytes or a read error gives no header and so no type.
        val fileHeader = getFileHeader(filePath) ?: return null
        // The header is built in upper case while keys here mix cases, so lookups ignore case.
        var type = FILE_TYPES.entries.firstOrNull { it.key.equals(fileHeader, ignoreCase = true) }?.value
        // Fallback: the first key that contains the header's first five hex digits. HashMap order
        // is not fixed, so when several keys match, which one wins is not defined; shorter keys
        // can only match this way.
        if (type == null) {
            val subHeader = fileHeader.substring(0, 5)
            for (header in FILE_TYPES.keys) {
                if (header.contains(subHeader, ignoreCase = true)) {
                    type = FILE_TYPES[header]
                    break
                }
            }
        }
        return type

    }

    /**
     * 根据文件路径获取文件头信息
     *
     * @param filePath 文件路径
     * @return 文件头信息
     */
    @Throws(IOException::class)
    fun getFileHeader(filePath: String): String? {

        // Reads the first 10 bytes and returns them as 20 upper-case hex digits.
        var header: String? = null
        val file = File(filePath)
        if (file.exists() && file.length() >= 11) {
            var inputStream: FileInputStream? = null
            var value: ByteArray
            try {
                inputStream = FileInputStream(file)
                value = ByteArray(10)
                inputStream.read(value, 0, value.size)
                header = bytesToHexString(value)
            } catch (e: Exception) {
                mLogger.e(e)
            } finally {
                // The stream is closed in finally, so it is released whether or not the read
                // threw.
                inputStream?.close()
            }
        }
        return header
    }

    /**
     * 将 byte[] 转换成 16 进制字符串
     *
     * @param src 字节数组
     * @return 16 进制字符串
     */
    private fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder()
        if (src == null || src.isEmpty()) {
            return null
        }
        for (value in src) {
            val v = value.toInt() and 0xFF
            val hex = Integer.toHexString(v)
            val hexs = hex.toUpperCase()
            if (hex.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hexs)
        }
        return stringBuilder.toString()
    }

    /**
     * Keys are hex prefixes of file contents mapped to an extension; they mix upper and lower case
     * and are compared ignoring case.
     */
    private val FILE_TYPES: HashMap<String, String> = hashMapOf(
            "ffd8ffe000104a464946" to "jpg",
            "89504e470d0a1a0a0000" to "png",
            "47494638396126026f01" to "gif",
            "49492a00227105008037" to "tif",
            "424d228c010000000000" to "bmp",
            "424d8240090000000000" to "bmp",
            "424d8e1b030000000000" to "bmp",
            "41433130313500000000" to "dwg",
            "3c21444f435459504520" to "html",
            "3c21646f637479706520" to "htm",
            "48544d4c207b0d0a0942" to "css",
            "696b2e71623d696b2e71" to "js",
            "7b5c727466315c616e73" to "rtf",
            "38425053000100000000" to "psd",
            "46726f6d3a203d3f6762" to "eml",
            "d0cf11e0a1b11ae10000" to "doc",
            "d0cf11e0a1b11ae10000" to "vsd",
            "5374616E64617264204A" to "mdb",
            "252150532D41646F6265" to "ps",
            "255044462d312e350d0a" to "pdf",
            "2e524d46000000120001" to "rmvb",
            "464c5601050000000900" to "flv",
            "00000020667479706d70" to "mp4",
            "49443303000000002176" to "mp3",
            "000001ba210001000180" to "mpg",
            "3026b2758e66cf11a6d9" to "wmv",
            "52494646e27807005741" to "wav",
            "52494646d07d60074156" to "avi",
            "4d546864000000060001" to "mid",
            "504b0304140000000800" to "zip",
            "526172211a0700cf9073" to "rar",
            "235468697320636f6e66" to "ini",
            "504b03040a0000000000" to "jar",
            "4d5a9000030000000400" to "exe",
            "3c25402070616765206c" to "jsp",
            "4d616e69666573742d56" to "mf",
            "3c3f786d6c2076657273" to "xml",
            "494e5345525420494e54" to "sql",
            "7061636b616765207765" to "java",
            "406563686f206f66660d" to "bat",
            "1f8b0800000000000000" to "gz",
            "6c6f67346a2e726f6f74" to "properties",
            "cafebabe0000002e0041" to "class",
            "49545346030000006000" to "chm",
            "04000000010000001300" to "mxp",
            "504b0304140006000800" to "docx",
            "d0cf11e0a1b11ae10000" to "wps",
            "6431303a637265617465" to "torrent",
            "6D6F6F76" to "mov",
            "FF575043" to "wpd",
            "CFAD12FEC5FD746F" to "dbx",
            "2142444E" to "pst",
            "AC9EBD8F" to "qdf",
            "E3828596" to "pwl",
            "2E7261FD" to "ram"
    )

    /**
     * Result is the app name, an underscore, then the local date and time down to the second.
     */
    fun generateUniqueFilename(context: Context): String {

        // Pattern "HH" is the 24-hour clock; names are unique only to the second.
        val dataSdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
        return String.format("%s_%s", DIMSystemUtil.getAppName(context), dataSdf.format(Date()))
    }


    /**
     * Divides by 1024 each time the value passes 900, so a number below 1 can show. 1,000,000
     * bytes gives 976.56K, then 0.95M, printed as "0.95M". In short mode 5 bytes prints "5.0B"
     * instead of "5.00B". Formatting uses the default locale, so the decimal mark can be a comma.
     */
    fun formatFileSize(sizeInBytes: Long, short: Boolean = false): String {
        var size = sizeInBytes.toFloat()
        val unit = 1024f
        var scale = "B"
        if (size > 900) {
            size /= unit
            scale = "K"
        }

        if (size > 900) {
            size /= unit
            scale = "M"
        }

        if (size > 900) {
            size /= unit
            scale = "G"
        }

        if (size > 900) {
            size /= unit
            scale = "T"
        }

        if (size > 900) {
            size /= unit
            scale = "P"
        }

        return "${when {
            size < 1 -> "%.2f".format(size)
            size < 10 -> if (short) "%.1f".format(size) else "%.2f".format(size)
            size < 100 -> if (short) "%.0f".format(size) else "%.2f".format(size)
            else -> "%.0f".format(size)
        }}$scale"
    }

    fun getDirSize(path: String?): Long {
        if (path.isNullOrEmpty()) {
            return 0
        }

        val dir = File(path)
        // A path that does not exist is created as a directory, so a new empty folder reports 0.
        if (!dir.isDirectory && !dir.exists()) {
            dir.mkdir()
        }

        return getDirSizeRecursive(dir)
    }

    /**
     * Null gives 0, a plain file gives its own length, and a directory whose listing fails counts
     * as 0.
     */
    private fun getDirSizeRecursive(dir: File?): Long {
        if (dir == null) {
            return 0
        }

        if (dir.isFile) {
            return dir.length()
        }

        var sum = 0L
        for (file in dir.listFiles() ?: return 0) {
            sum += if (file.isFile) {
                file.length()
            } else {
                getDirSizeRecursive(file)
            }
        }
        return sum
    }

    //获取文件Mime type
    fun getMimeTypeFromUrl(url: String): String? {
        // The platform helper returns empty for names it rejects, e.g. with spaces; the fallback
        // then takes the text after the last dot, or the whole string when there is no dot.
        var extension = MimeTypeMap.getFileExtensionFromUrl(url)

        if (extension.isNullOrEmpty()) {
            try {
                extension = url.substring(url.lastIndexOf(".") + 1)
            } catch (e: Exception) {
                extension = ""
            }
        }
        val map: MimeTypeMap = MimeTypeMap.getSingleton()
        return map.getMimeTypeFromExtension((extension as String).toLowerCase(Locale.ROOT))
    }

    fun getFileSize(filepath: String): Long {
        return try {
            val file = File(filepath)
            // File.length is 0 for a missing file, so a missing path and an empty file look the
            // same.
            file.length()
        } catch (e: Exception) {
            0
        }
    }

    //获取video文件尺寸
    fun getImageSizeFromVideo(videoFilepath: String): Pair<Int, Int> {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoFilepath)
            // The frame at time 1 (microseconds) gives the size; the bitmap is recycled once width
            // and height are read. Any failure yields (0, 0), and the retriever is released in
            // every case.
            val bitmap = retriever.getFrameAtTime(1)
            val result = Pair(bitmap.width, bitmap.height)
            bitmap.recycle()
            result
        } catch (e: Throwable) {
            Pair(0, 0)
        } finally {
            retriever.release()
        }
    }

    //获取video文件时长
    fun getVideoDuration(url: String): Long {

        val mediaPlayer = MediaPlayer()
        return try {
            mediaPlayer.setDataSource(url)
            // Prepares synchronously on the calling thread; duration is in milliseconds, and any
            // failure gives 0. The player is released on both paths.
            mediaPlayer.prepare()
            mediaPlayer.duration.toLong()
        } catch (e: Throwable) {
            0
        } finally {
            mediaPlayer.release()
        }
    }

    fun isImageFile(filepath: String): Boolean {
        // Without a dot the whole path is compared, so "photo" is not an image, while "a/b.JPG"
        // is.
        val extension = filepath.substring(filepath.lastIndexOf(".") + 1)
        return imageTypeSuffix.contains(extension.toLowerCase(Locale.ROOT))
    }

    fun isVideoFile(filepath: String): Boolean {
        val extension = filepath.substring(filepath.lastIndexOf(".") + 1)
        return videoTypeSuffix.contains(extension.toLowerCase(Locale.ROOT))
    }

    fun isVoiceFile(filePath: String): Boolean {
        val extension = filePath.substring(filePath.lastIndexOf(".") + 1)
        // Like the image and video checks, the extension is lowercased, so "AMR" matches.
        return voiceTypeSuffix.contains(extension.toLowerCase(Locale.ROOT))
    }

    /**
     * 获取文件Uri
     */
    fun getFileUri(filePath: String): Uri {
        return if (TextUtils.isEmpty(filePath)) {
            Uri.parse("")
        } else {
            // The path is inserted as-is without encoding; an empty path gives a Uri parsed from
            // an empty string.
            Uri.parse(String.format(Locale.getDefault(), "file://%s", filePath))
        }
    }

    fun getFileExtensionFromUrl(url: String): String? {

        val fileName = getFileNameFromUrl(url)
        if (fileName.isNotEmpty()) {
            val index = fileName.lastIndexOf(".")
            // Rejects a leading dot (".nomedia") and a trailing dot ("a."); "x/Report.PDF?v=2"
            // gives "pdf".
            if (index > 0 && index + 1 < fileName.length) {
                return fileName.substring(index + 1).toLowerCase(Locale.ROOT)
            }
        }
        return null

    }

    /**
     * 根据给定的file生成Uri，用于FileProvider适配
     */
    fun convertFileToUriCompat(context: Context, file: File): Uri? {
        return try {
            // From API 24 a content Uri from FileProvider is used, with the authority built from
            // the process name; getUriForFile throws when the file lies outside the provider's
            // configured paths, which ends here as null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context,
                        context.applicationInfo.processName + ".fileProvider", file)
            } else {
                Uri.fromFile(file)
            }
        } catch (e: Exception) {
            Herodotus.e(e)
            null
        }
    }

    /**
     * 取得文件夹大小
     */
    fun getFolderSize( file: File): Long {
        // Same sum as getDirSizeRecursive, but an exception is logged and the partial total so far
        // is returned.
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            if (fileList == null) {
                return 0
            }
            for (file in fileList) {
                size = if (file.isDirectory) {
                    size + getFolderSize(file)
                } else {
                    size + file.length()
                }
            }
        } catch (e: Exception) {
            Herodotus.e(e)
        }

        return size
    }

    /**
     * 删除目录下的文件及子目录中的文件，以.开头的除外
     */
    fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            // Names starting with "." are skipped, so hidden files and whole hidden subfolders
            // stay; folders themselves are left, only their files are deleted. A non-directory
            // argument does nothing.
            val children = dir.list { _, filename -> !filename.startsWith(".") }
            for (child in children!!) {
                val file = File(dir, child)
                if (file.isDirectory) {
                    deleteDir(file)
                } else {
                    file.delete()
                }
            }
        }
        return true
    }
}
