/*
 * Sends every log call to file storage as queued tasks. Constructing it registers the crash
 * handler and sets the global storage type to FILE with 13-day retention, so each new instance
 * resets those settings and adds another crash handler.
 */
package com.didi.comlab.dim.ability.logger.adapter

import android.content.Context

import com.didi.comlab.dim.ability.logger.DIMCrashLogHandler
import com.didi.comlab.dim.ability.logger.storage.DIMLogTaskUtil
import com.didi.comlab.dim.ability.logger.storage.DIMLogTaskUtil.LoggerTask
import com.didi.comlab.dim.ability.logger.storage.DIMLogTaskUtil.ThrowableTask
import com.didi.comlab.dim.ability.logger.storage.DIMStorageLogManager
import com.didi.comlab.dim.ability.logger.storage.DIMStorageLogManager.StorageType

class DIMStorageLogAdapter(context: Context) : DIMAbsLogAdapter() {

    /**
     * Holds only the application context, so a passed Activity is not retained by this adapter or
     * its tasks.
     */
    private val appCtx = context.applicationContext

    init {
        DIMCrashLogHandler.register(appCtx)
        DIMStorageLogManager.setStorageType(StorageType.FILE)
        DIMStorageLogManager.setRetentionDays(13)
    }

    override fun writeLog(level: Int, tag: String, msg: String) {
        val task = LoggerTask(appCtx, level, tag, msg)
        DIMLogTaskUtil.executeTask(task)
    }

    override fun writeLog(level: Int, tag: String, msg: String, tr: Throwable) {
        // Level, tag and message are stored first, then the throwable.
        DIMLogTaskUtil.executeTask(LoggerTask(appCtx, level, tag, msg))
        val task = ThrowableTask(appCtx, tr)
        DIMLogTaskUtil.executeTask(task)
    }
}
