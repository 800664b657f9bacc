/*
 * Builds the file names, directories and per-file header used by the storage logger, and packs
 * chosen log files into a zip. Log files live in one of two places. The internal one is a "log"
 * folder under the app's files directory. The external one is "<package>/log" under
 * DIMStorageLogManager.storageDirPath when that is set, otherwise under the app's external
 * Documents directory. Each file is named after the current day, so sorting names sorts files by
 * date. The directory getters create their folders on every call, and getLogFilename picks between
 * them.
 */
package com.didi.comlab.dim.ability.logger.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object DIMLogFileUtil {

    /**
     * Byte size used both for the copy buffer and for each input stream's internal buffer in
     * zipFiles.
     */
    private const val ZIP_BUFFER_SIZE = 8192

    private const val LOG_DIRECTORY_NAME = "log"

    const val DIAGONAL_BAR = "/"

    /**
     * Falls back to "\n" when the system property is not set.
     */
    val LINE_SEPARATOR: String = System.getProperty("line.separator") ?: "\n"

    private fun isStorageAvailable() =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Returns "undefined" when the package lookup fails or the version name is null.
     */
    private fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 16384).versionName ?: "undefined"
    } catch (ex: PackageManager.NameNotFoundException) {
        ex.printStackTrace()
        "undefined"
    }

    /**
     * Falls back to 1 when the package lookup fails.
     */
    private fun getVersionCode(context: Context): Int = try {
        context.packageManager.getPackageInfo(context.packageName, 16384).versionCode
    } catch (ex: PackageManager.NameNotFoundException) {
        ex.printStackTrace()
        1
    }

    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * Yields only the day, in "yyyy-MM-dd" form, so every write on the same day resolves to the
     * same file name.
     */
    fun getDateTime(): String = dateFormat.format(System.currentTimeMillis())

    /**
     * Returns the package name read from PackageInfo, or "undefined" when it is empty or the
     * lookup fails; getFileLogDir uses it as a folder name.
     */
    private fun getAppName(context: Context): String = try {
        val name = context.packageManager.getPackageInfo(context.packageName, 16384).packageName
        if (name.isNullOrEmpty()) "undefined" else name
    } catch (ex: PackageManager.NameNotFoundException) {
        ex.printStackTrace()
        "undefined"
    }

    /**
     * Header written at the top of a new log file and on the first write of each process; it
     * begins with a line separator so it starts on its own line, and the build type is always
     * written as "release".
     */
    fun buildSystemInfo(context: Context): String = StringBuilder(LINE_SEPARATOR)
        .append("****************************************************************").append(LINE_SEPARATOR)
        .append("Android-Version: ").append(Build.VERSION.RELEASE).append(LINE_SEPARATOR)
        .append("Phone-Info: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(LINE_SEPARATOR)
        .append("Version-Name: ").append(getVersionName(context)).append(LINE_SEPARATOR)
        .append("Version-Code: ").append(getVersionCode(context)).append(LINE_SEPARATOR)
        .append("Build-Type: ").append("release").append(LINE_SEPARATOR)
        .append("****************************************************************").append(LINE_SEPARATOR)
        .toString()

    fun getLogFilename(context: Context, isExternal: Boolean, isCrash: Boolean): String {
        // One file per day per kind, for example "<day>_log.txt" and "<day>_crash.txt", so crash
        // entries never mix with normal entries.
        val filename = if (isCrash) getDateTime() + "_crash.txt" else getDateTime() + "_log.txt"
        // When external storage is unmounted the internal log directory is used instead.
        return if (isExternal) File(getFileLogDir(context) ?: getCacheLogDir(context), filename).absolutePath
        else File(getCacheLogDir(context), filename).absolutePath
    }

    fun getFileLogDir(context: Context): File? {
        // Returns null when external storage isn't mounted; callers then fall back to the internal
        // directory or get no files.
        if (!isStorageAvailable()) return null
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.path
        val path = if (DIMStorageLogManager.storageDirPath.isEmpty()) {
            documentsDir
        } else {
            DIMStorageLogManager.storageDirPath
        }
        val dirPath = "$path$DIAGONAL_BAR${getAppName(context)}"
        val dir = File(dirPath, LOG_DIRECTORY_NAME)
        // The mkdirs result isn't checked, so the returned directory may not exist if creation
        // failed.
        dir.mkdirs()
        return dir
    }

    fun getCacheLogDir(context: Context): File {
        val rootPath = context.filesDir.path
        val cacheDir = File(rootPath, LOG_DIRECTORY_NAME)
        cacheDir.mkdirs()
        return cacheDir
    }

    /**
     * Recursively deletes a file or directory tree. The result reflects only the final delete of
     * the argument itself. A null argument, a missing path or an unlistable directory gives false.
     */
    fun delete(file: File?): Boolean {
        return when {
            file == null -> false
            file.isFile -> file.delete()
            else -> {
                val files = file.listFiles()
                files?.let {
                    files.forEach {
                        if (!it.isDirectory) it.delete() else delete(it)
                    }
                    return file.delete()
                }
                false
            }
        }
    }

    @Throws(IOException::class)
    fun zipFiles(inputs: List<String>, output: String) {
        // Existing output is overwritten; `use` closes every stream even on failure, and closing
        // the ZipOutputStream finishes the archive.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(output)))
            .use {
                val bs = ByteArray(ZIP_BUFFER_SIZE)
                for (input in inputs) {
                    BufferedInputStream(FileInputStream(input), ZIP_BUFFER_SIZE)
                        .use { s ->
                            val offset = input.indexOf(DIAGONAL_BAR)
                            // The entry name is the path after its first "/", so
                            // "/data/x/log/a.txt" becomes "data/x/log/a.txt"; a path without "/"
                            // keeps its full text since indexOf gives -1. Two identical inputs
                            // make putNextEntry throw a ZipException.
                            val trimInput = input.substring(offset + 1)
                            it.putNextEntry(ZipEntry(trimInput))
                            var count = s.read(bs, 0, ZIP_BUFFER_SIZE)
                            // Copies in chunks until read returns -1 at end of file.
                            while (count != -1) {
                                it.write(bs, 0, count)
                                count = s.read(bs, 0, ZIP_BUFFER_SIZE)
                            }
                        }
                }
            }
    }
}
