/*
 * Runs translation tasks on a thread pool. For each task that returns true, it schedules a
 * callback on a dedicated HandlerThread after a fixed ten-second delay. start() must be called
 * before post(), removeAllTasks() or shutdown(), because they all use lateinit fields. Every
 * delayed message carries this scheduler as its obj, so removeAllTasks() can cancel all of them
 * with a single token.
 */
package com.didi.comlab.horcrux.core.translation

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.didi.comlab.dim.ability.logger.DIMLogger
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

open class AsyncTranslationTaskScheduler {

    val timeoutMillis = 10 * 1000L

    private lateinit var scheduleThread: HandlerThread

    private lateinit var scheduleHandler: Handler

    internal val mLogger = DIMLogger.getLogger(javaClass)

    private val taskQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue()

    /**
     * Because taskQueue is an unbounded LinkedBlockingQueue, the executor keeps only its one core
     * thread. Extra tasks wait in taskQueue, which removeAllTasks() clears.
     */
    private val taskExecutor: Executor = ThreadPoolExecutor(1, 3, 60, TimeUnit.SECONDS, taskQueue,
            ThreadFactory { r -> Thread(r) })

    fun start() {
        mLogger.d("AsyncTranslationTaskScheduler: start schedule thread")
        scheduleThread = HandlerThread("AsyncTranslationThread")
        scheduleThread.start()
        scheduleHandler = Handler(scheduleThread.looper)
    }

    fun shutdown() {
        mLogger.d("AsyncTranslationTaskScheduler: shutdown")
        removeAllTasks()
        scheduleThread.quitSafely()
    }

    fun post(key: String, runnable: () -> Boolean, afterDelay: (key: String) -> Unit) {
        mLogger.d("AsyncTranslationTaskScheduler: add task to task queue, remaining task size: " +
                taskQueue.size)
        val task = Runnable {
            val thread = Thread.currentThread()
            mLogger.d("AsyncTranslationTaskScheduler: task executed -> key: " + key + " thread id: " + thread.id)
            // A false result ends the task without scheduling the delayed callback.
            if (!runnable.invoke()) {
                return@Runnable
            }
            // post delay task
            val delayTask = Message.obtain(scheduleHandler,
                    Runnable {
                        mLogger.d("AsyncTranslationTaskScheduler: callback after " + "${timeoutMillis/1000L}s -> key: " + key)
                        afterDelay.invoke(key)
                    })
            delayTask.what = 1
            // Setting obj to this is what lets removeCallbacksAndMessages(this) find and drop
            // these messages.
            delayTask.obj = this@AsyncTranslationTaskScheduler
            scheduleHandler.sendMessageDelayed(delayTask, timeoutMillis)
        }
        taskExecutor.execute(task)
    }

    fun removeAllTasks() {
        // Only tasks that have not yet started are dropped, and a task that is already running can
        // still schedule its callback afterwards.
        taskQueue.clear()
        scheduleHandler.removeCallbacksAndMessages(this)
    }

}
