/*
 * Queues log writes on one lazily created single-thread executor, so entries reach the file in
 * submission order and off the caller's thread. The two Runnable classes only carry their
 * arguments into DIMStorageLogManager.write.
 */
package com.didi.comlab.dim.ability.logger.storage

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Logger asynchronous task utils.
 *
 * Use ExecutorService to run tasks in a single thread.
 */
object DIMLogTaskUtil {

    private var executorService: ExecutorService? = null

    /**
     * Synchronized so concurrent callers can't create two executors; a shut-down executor is
     * replaced instead of rejecting the task.
     */
    @Synchronized
    fun executeTask(runnable: Runnable) {
        executorService?.let {
            if (it.isShutdown) {
                executorService = Executors.newSingleThreadExecutor()
            }
        } ?: run {
            executorService = Executors.newSingleThreadExecutor()
        }
        executorService?.execute(runnable)
    }

    class LoggerTask(
        private val context: Context,
        private val level: Int,
        private val tag: String,
        private val msg: String
    ) : Runnable {

        override fun run() {
            DIMStorageLogManager.write(context, level, tag, msg, null, false)
        }
    }

    class ThrowableTask(
        private val context: Context,
        private val tr: Throwable?,
        private val crash: Boolean = false
    ) : Runnable {

        override fun run() {
            // With a null tr this writes an ordinary line "D/null: null", because level -1 maps to
            // the default priority.
            DIMStorageLogManager.write(context, -1, "null", "null", tr, crash)
        }
    }
}
