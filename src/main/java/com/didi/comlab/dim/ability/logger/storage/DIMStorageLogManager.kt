/*
 * Writes log lines and throwables to date-named text files, either in internal storage (CACHE) or
 * external storage (FILE), and collects recent files into a zip. write dispatches on storageType.
 * Each writer asks DIMLogFileUtil for today's file and rotates it when it is missing or over the
 * size cap. It prunes old files on rotation, then appends one formatted entry.
 * appLifeCycleFirstLog is shared by both writers, so the system-info header appears once per
 * process.
 */
package com.didi.comlab.dim.ability.logger.storage

import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DIMStorageLogManager {

    /**
     * 10 MiB; a file over this is deleted and started again empty, so earlier entries from that
     * day are lost.
     */
    private const val FILE_MAX_LENGTH: Int = 10 * 1024 * 1024

    private val priorityLevel = arrayOf("V", "D", "I", "W", "E", "A")

    /**
     * Timestamp for each entry, with milliseconds and the zone offset.
     */
    private val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.CHINA)

    private var storageType: StorageType = StorageType.CACHE

    /**
     * When non-empty, replaces the app's external Documents directory as the base for FILE
     * storage; see getFileLogDir.
     */
    var storageDirPath: String = ""

    /**
     * Files whose modification date is at least this many calendar days old are deleted, but only
     * when a new log file is created.
     */
    private var logRetentionDays: Int = 7

    /**
     * Cleared by the first write in the process, whichever storage type, so the header is
     * prepended once per process even to an existing file.
     */
    private var appLifeCycleFirstLog: Boolean = true

    fun setStorageType(type: StorageType) {
        storageType = type
    }

    fun setRetentionDays(logRetentionDays: Int) {
        this.logRetentionDays = logRetentionDays
    }

    fun write(
        context: Context,
        level: Int,
        tag: String,
        msg: String,
        throwable: Throwable?,
        crash: Boolean
    ) {
        if (storageType == StorageType.FILE) {
            writeToStorage(context, level, tag, msg, throwable, crash)
        } else {
            writeToCache(context, level, tag, msg, throwable, crash)
        }
    }

    /**
     * In FILE mode while external storage is unmounted this returns an empty list, although writes
     * then go to the internal directory.
     */
    fun getRecentLogFilePaths(context: Context, days: Int): ArrayList<String> {
        return if (storageType == StorageType.CACHE) getFilesBySpecifyDir(context, days, false)
        else getFilesBySpecifyDir(context, days, true)
    }

    @Throws(IOException::class)
    fun getRecentLogZip(
        context: Context,
        days: Int,
        prefix: String,
        dirPath: String? = null
    ): File? {
        val files = getRecentLogFilePaths(context, days)
        if (files.isEmpty()) return null
        // With a null directory File.createTempFile uses the default temporary directory. It
        // inserts random characters between prefix and suffix, e.g.
        // "app_3logs_<day>_<random>.zip".
        val tmpDir = if (dirPath == null) context.externalCacheDir else File(dirPath)
        val zip = File.createTempFile(
            "${prefix}_${files.size}logs_${DIMLogFileUtil.getDateTime()}_",
            ".zip",
            tmpDir
        )
        DIMLogFileUtil.zipFiles(files, zip.path)
        return zip
    }

    private fun writeToCache(
        context: Context,
        level: Int,
        tag: String,
        msg: String,
        throwable: Throwable?,
        crash: Boolean
    ) {
        try {
            // Doubles as the entry prefix: it stays the plain separator for an ordinary append, or
            // becomes the system-info header when one must be written.
            var lineSeparator = DIMLogFileUtil.LINE_SEPARATOR
            val logFile = File(DIMLogFileUtil.getLogFilename(context, false, crash))
            // Rotation case: remove a stale directory or an oversized file, prune old files, and
            // start a fresh file with the header.
            if (!logFile.exists() || logFile.isDirectory || logFile.length() > FILE_MAX_LENGTH) {
                DIMLogFileUtil.delete(logFile)
                cleanLogFilesIfNeed(context, true)
                logFile.createNewFile()
                lineSeparator = DIMLogFileUtil.buildSystemInfo(context)
                appLifeCycleFirstLog = false
            } else if (appLifeCycleFirstLog) {
                lineSeparator = DIMLogFileUtil.buildSystemInfo(context)
                appLifeCycleFirstLog = false
            }
            // Opened in append mode and closed after every entry, so nothing stays buffered
            // between writes.
            val out =
                PrintWriter(BufferedWriter(FileWriter(logFile, true)), true)
            if (null != throwable) {
                out.println(formatLog(throwable, lineSeparator))
                // The stack trace follows the "Throwable: " label written by formatLog.
                throwable.printStackTrace(out)
            } else {
                out.println(formatLog(level, tag, msg, lineSeparator))
            }
            out.flush()
            out.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun writeToStorage(
        context: Context,
        level: Int,
        tag: String,
        msg: String,
        throwable: Throwable?,
        crash: Boolean
    ) {
        try {
            var lineSeparator = DIMLogFileUtil.LINE_SEPARATOR
            // Same steps as writeToCache, except that true selects the external directory and
            // pruning targets the external directory.
            val logFile = File(DIMLogFileUtil.getLogFilename(context, true, crash))
            if (!logFile.exists() || logFile.isDirectory || logFile.length() > FILE_MAX_LENGTH) {
                DIMLogFileUtil.delete(logFile)
                cleanLogFilesIfNeed(context, false)
                logFile.createNewFile()
                lineSeparator = DIMLogFileUtil.buildSystemInfo(context)
                appLifeCycleFirstLog = false
            } else if (appLifeCycleFirstLog) {
                lineSeparator = DIMLogFileUtil.buildSystemInfo(context)
                appLifeCycleFirstLog = false
            }
            val out =
                PrintWriter(BufferedWriter(FileWriter(logFile, true)), true)
            if (null != throwable) {
                out.println(formatLog(throwable, lineSeparator))
                throwable.printStackTrace(out)
            } else {
                out.println(formatLog(level, tag, msg, lineSeparator))
            }
            out.flush()
            out.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun getFilesBySpecifyDir(
        context: Context,
        days: Int,
        isExternal: Boolean
    ): ArrayList<String> {
        val dir = if (isExternal) DIMLogFileUtil.getFileLogDir(context) else DIMLogFileUtil.getCacheLogDir(context)
        val list = ArrayList<String>()
        // A missing directory or a failed listing yields an empty list.
        dir?.listFiles()?.let { files ->
            if (files.isEmpty()) return list
            try {
                // Names start with the day, so descending name order puts the newest files first.
                // Only files younger than days are kept: days = 1 keeps today's files, and days =
                // 0 keeps none.
                files.sortedByDescending { it.name }
                    .forEach {
                        if (!fileDateLessThan(it, days)) list.add(it.absolutePath)
                    }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return list
    }

    private fun cleanLogFilesIfNeed(context: Context, isCache: Boolean) {
        try {
            val dir = if (isCache) DIMLogFileUtil.getCacheLogDir(context) else DIMLogFileUtil.getFileLogDir(context)
            dir?.let { d ->
                if (d.isDirectory) {
                    d.listFiles()?.let { files ->
                        if (files.isEmpty()) return
                        // Files are checked oldest first by name, and any subdirectory old enough
                        // is removed with its contents.
                        files.sortedBy { it.name }.forEach {
                            if (fileDateLessThan(it, logRetentionDays)) DIMLogFileUtil.delete(it)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Compares calendar days between the file's modification date and today, across years.
     */
    private fun fileDateLessThan(file: File, days: Int): Boolean {
        val fileCalendar = Calendar.getInstance().apply {
            time = Date(file.lastModified())
            startOfDay(this)
        }
        val fileYearDay = fileCalendar.timeInMillis
        val nowCalendar = Calendar.getInstance().apply {
            time = Date()
            startOfDay(this)
        }.timeInMillis
        // Both times are truncated to local midnight, so the difference is a whole number of days
        // except across a daylight-saving change, which rounding absorbs. A file modified
        // yesterday at 23:59 is 1 day old, giving true for days = 1. A future timestamp gives a
        // negative age and false.
        return Math.round((nowCalendar - fileYearDay) / 86400000.0) >= days
    }

    private fun startOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    private fun formatLog(level: Int, tag: String, msg: String, lineSeparator: String): String {
        val priority = getPriorityLevel(level)
        // The plain separator means no header is due, so nothing is put before the timestamp;
        // otherwise the header comes first. A plain entry reads "<timestamp> I/Tag: msg".
        val prefix = if (TextUtils.equals(lineSeparator, DIMLogFileUtil.LINE_SEPARATOR)) "" else lineSeparator
        return "$prefix${format.format(System.currentTimeMillis())} $priority/$tag" +
                ": ${msg}"
    }

    /**
     * Unlike the line form, this always prepends the separator, so a throwable entry starts after
     * a blank line when no header is due; a null message prints as "null".
     */
    private fun formatLog(
        throwable: Throwable,
        lineSeparator: String
    ): String = lineSeparator + "DateTime: " +
            format.format(System.currentTimeMillis()) +
            DIMLogFileUtil.LINE_SEPARATOR +
            "Message: " +
            DIMLogFileUtil.LINE_SEPARATOR +
            throwable.message +
            DIMLogFileUtil.LINE_SEPARATOR +
            "Throwable: "

    /**
     * Maps android.util.Log priorities to one letter; any other value, such as the -1 used by
     * ThrowableTask, becomes "D".
     */
    private fun getPriorityLevel(level: Int): String = when (level) {
        Log.VERBOSE -> priorityLevel[0]
        Log.DEBUG -> priorityLevel[1]
        Log.INFO -> priorityLevel[2]
        Log.WARN -> priorityLevel[3]
        Log.ERROR -> priorityLevel[4]
        Log.ASSERT -> priorityLevel[5]
        else -> priorityLevel[1]
    }

    enum class StorageType { CACHE, FILE }
}
