/*
 * Builds single-thread executors whose worker thread carries a given name and logs each thread
 * creation. It also reads the calling thread's id.
 */
package com.ralrevo

import com.ralrevo.log.CometLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

internal object Util {

    /**
     * The factory wraps the platform default factory, so only the thread name changes. A
     * single-thread executor replaces a thread that dies, which logs again.
     */
    fun createExecutor(threadName: String): ExecutorService {
        return Executors.newSingleThreadExecutor(object : ThreadFactory {
            private val defaultFactory = Executors.defaultThreadFactory()

            override fun newThread(runnable: Runnable): Thread {
                CometLogger.d("Executors services creating new Thread: $threadName")
                val thread = defaultFactory.newThread(runnable)
                thread.name = threadName
                return thread
            }
        })
    }

    /**
     * Same as createExecutor, but the executor runs delayed or periodic tasks.
     */
    fun createScheduledExecutor(threadName: String): ScheduledExecutorService {
        return Executors.newSingleThreadScheduledExecutor(object : ThreadFactory {
            private val defaultFactory = Executors.defaultThreadFactory()

            override fun newThread(runnable: Runnable): Thread {
                CometLogger.d("Scheduled Executors services creating new Thread: $threadName")
                val thread = defaultFactory.newThread(runnable)
                thread.name = threadName
                return thread
            }
        })
    }

    val currentThreadId: Long
        get() = Thread.currentThread().id
}
