/*
 * Routes tagged log calls through one global level filter to every registered adapter, and exposes
 * setup for file storage and for zipping recent logs. Instances hold only a tag; the level, the
 * adapter list and the storage settings live in the companion and are shared by all loggers. Each
 * v/d/i/w/e call picks an Android Log level. writeLog drops the call if it is below the global
 * level, then hands it to each adapter in insertion order, starting with the logcat adapter.
 */
package com.didi.comlab.dim.ability.logger

import android.content.Context
import android.util.Log

import com.didi.comlab.dim.ability.logger.adapter.DIMAbsLogAdapter
import com.didi.comlab.dim.ability.logger.adapter.DIMDefaultLogAdapter
import com.didi.comlab.dim.ability.logger.storage.DIMLogFileUtil
import com.didi.comlab.dim.ability.logger.storage.DIMStorageLogManager
import com.didi.comlab.dim.ability.logger.storage.DIMStorageLogManager.StorageType

import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Description: DIM 日志框架
 */
class DIMLogger private constructor(private val tag: String) {

    companion object {
        /**
         * Global threshold, INFO by default, so VERBOSE and DEBUG calls are dropped until
         * setLogLevel lowers it.
         */
        @Suppress("PropertyName")
        private var mLogLevel: Int = Log.INFO

        /**
         * Copy-on-write, so adapters added at runtime don't disturb a forEach that is already
         * writing; each write sees a snapshot.
         */
        private val loggerAdapterList = CopyOnWriteArrayList<DIMAbsLogAdapter>().apply {
            // 默认日志适配器
            add(DIMDefaultLogAdapter())
        }

        /**
         * Anonymous classes have a blank simpleName, so they fall back to the tag "DIMLogger".
         */
        fun getLogger(clazz: Class<*>): DIMLogger {
            return if (clazz.simpleName.isNotBlank()) DIMLogger(clazz.simpleName) else DIMLogger("DIMLogger")
        }

        fun getLogger(tag: String): DIMLogger {
            return DIMLogger(tag)
        }

        fun setLogLevel(level: Int) {
            mLogLevel = level
        }

        fun getLogLevel(): Int {
            return mLogLevel
        }

        fun addLogAdapter(adapter: DIMAbsLogAdapter) {
            loggerAdapterList.add(adapter)
        }

        /**
         * Storage settings are global, and constructing a DIMStorageLogAdapter overwrites the type
         * and retention, so call these after creating it.
         */
        fun setStorageType(type: StorageType) {
            DIMStorageLogManager.setStorageType(type)
        }

        fun setStorageDirPath(path: String) {
            DIMStorageLogManager.storageDirPath = path
        }

        fun setRetentionDays(days: Int) {
            DIMStorageLogManager.setRetentionDays(days)
        }

        /**
         * 获取实时日志zip文件
         * @param days 日志天数
         * @param zipFilename 日志文件名
         * @param dirPath 生成的日志文件路径；如果为null，存入 externalCacheDir
         * */
        @Throws(IOException::class)
        fun getRecentLogs(context: Context, days: Int, zipFilename: String, dirPath: String? = null): File? {
            // No log files in range means no zip is made and null is returned.
            val recentLogFilePaths = DIMStorageLogManager.getRecentLogFilePaths(context, days)
            if (recentLogFilePaths.isEmpty()) {
                return null
            }
            val dir = if (dirPath == null) context.externalCacheDir else File(dirPath)
            val zipFile = File(dir, zipFilename)
            DIMLogFileUtil.zipFiles(recentLogFilePaths, zipFile.path)
            return zipFile
        }
    }

    fun v(msg: String?) {
        writeLog(Log.VERBOSE, msg)
    }

    fun v(msg: String, tr: Throwable) {
        writeLog(Log.VERBOSE, msg, tr)
    }

    fun d(msg: String?) {
        writeLog(Log.DEBUG, msg)
    }

    fun d(msg: String, tr: Throwable) {
        writeLog(Log.DEBUG, msg, tr)
    }

    fun i(msg: String?) {
        writeLog(Log.INFO, msg)
    }

    fun i(msg: String, tr: Throwable) {
        writeLog(Log.INFO, msg, tr)
    }

    fun w(msg: String?) {
        writeLog(Log.WARN, msg)
    }

    fun w(msg: String, tr: Throwable) {
        writeLog(Log.WARN, msg, tr)
    }

    fun e(msg: String?) {
        writeLog(Log.ERROR, msg)
    }

    fun e(tr: Throwable) {
        writeLog(Log.ERROR, tr.toString(), tr)
    }

    fun e(msg: String, tr: Throwable) {
        writeLog(Log.ERROR, msg, tr)
    }

    /**
     * Uses the current global level, which always passes enabled, so this overload is never
     * filtered.
     */
    fun log(msg: String, e: Throwable?) {
        e?.let {
            writeLog(mLogLevel, msg, it)
        } ?: run {
            writeLog(mLogLevel, msg)
        }
    }

    fun log(level: Int, msg: String, e: Throwable?) {
        e?.let {
            writeLog(level, msg, it)
        } ?: run {
            writeLog(level, msg)
        }
    }

    /**
     * With the default INFO (4), DEBUG (3) fails and WARN (5) passes.
     */
    private fun enabled(level: Int) = level >= mLogLevel

    private fun writeLog(level: Int, msg: String?) {
        if (!enabled(level)) {
            return
        }

        loggerAdapterList.forEach {
            // A null message is replaced, so adapters always receive a non-null string.
            it.writeLog(level, tag, msg ?: "nothing to logging")
        }
    }

    private fun writeLog(level: Int, msg: String, tr: Throwable) {
        if (!enabled(level)) {
            return
        }
        loggerAdapterList.forEach {
            it.writeLog(level, tag, msg, tr)
        }
    }
}
