/*
 * Catches uncaught exceptions for the whole process. register builds an instance whose init saves
 * the current default handler and then installs itself. On a crash, the throwable is queued as a
 * storage task and the saved handler runs next.
 */
package com.didi.comlab.dim.ability.logger

import android.content.Context
import android.os.Process

import com.didi.comlab.dim.ability.logger.storage.DIMLogTaskUtil
import com.didi.comlab.dim.ability.logger.storage.DIMLogTaskUtil.ThrowableTask
import java.lang.Thread.UncaughtExceptionHandler

class DIMCrashLogHandler private constructor(private val context: Context) : UncaughtExceptionHandler {
    // 系统默认的UncaughtException处理类
    private val originalDefaultCrashHandler: UncaughtExceptionHandler?

    override fun uncaughtException(t: Thread, e: Throwable) {
        val task = ThrowableTask(context, e, true)
        DIMLogTaskUtil.executeTask(task)
        // With a saved handler, that handler finishes the crash; with none, the process is killed
        // and the JVM exited here.
        originalDefaultCrashHandler?.uncaughtException(t, e) ?: let {
            Process.killProcess(Process.myPid())
            System.exit(1)
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }
    }

    companion object {
        /**
         * Each call wraps whatever handler is the default at that moment, so repeated calls chain
         * instances.
         */
        fun register(context: Context) {
            DIMCrashLogHandler(context)
        }
    }

    init {
        // 获取系统默认的UncaughtException处理器
        originalDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
        // 将该CrashLogHandler实例设置为默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }
}
