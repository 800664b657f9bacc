/*
 * Runs upload work on two lazily built fixed-size executors: a single-thread one for whole-file
 * tasks and a wider one for part uploads. submitTask first makes sure both executors exist, then
 * routes each task by its type, so parts can upload in parallel while main tasks run one at a time
 * in queue order.
 */
package com.didi.comlab.dim.ability.uploader.core.transfer

import com.didi.comlab.dim.ability.uploader.DIMFileUploader
import com.didi.comlab.dim.ability.uploader.core.handler.MultipartUploadHandler
import com.didi.comlab.dim.ability.uploader.utils.LogUtil
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object TransferThreadPool {
    private lateinit var executorMainTask: ExecutorService
    private lateinit var executorPartTask: ExecutorService

    /**
     * Synchronized so that concurrent first submissions build each executor only once.
     */
    @Synchronized
    private fun initThreadPoolIfNeed() {
        if (!::executorMainTask.isInitialized) {
            executorMainTask = buildExecutor(1)
        }
        if (!::executorPartTask.isInitialized) {
            // Integer math makes this the processor count plus one; with 8 cores, (9*2)/2 gives 9
            // threads.
            var poolCount = Math.max(
                Math.ceil(((Runtime.getRuntime().availableProcessors() + 1) * 2 / 2).toFloat().toDouble()).toInt(),
                1
            )
            // A missing upload config counts as multi-threaded transfer.
            val isSingle = DIMFileUploader.uploadConfig?.let {
                return@let it.isSingleThreadTransfer
            } ?: false
            if (isSingle) {
                poolCount = 1
            }
            LogUtil.i("Initializing dim uploader thread pool of size:$poolCount ")
            executorPartTask = buildExecutor(poolCount)
        }
    }

    fun <T> submitTask(task: Callable<T>): Future<T> {
        initThreadPoolIfNeed()
        return if (task is MultipartUploadHandler.UploadPartTask) {
            @Suppress("UNCHECKED_CAST")
            executorPartTask.submit(task as Callable<T>)
        } else {
            executorMainTask.submit(task)
        }
    }

    private fun buildExecutor(poolCount: Int): ExecutorService {
        val executor = ThreadPoolExecutor(
            poolCount,
            poolCount,
            10L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        )
        // The queue is unbounded, so rejection, and therefore silent discard, happens only after
        // the executor is shut down.
        executor.rejectedExecutionHandler = ThreadPoolExecutor.DiscardPolicy()
        // Idle threads, core ones included, end after 10 seconds and are recreated on the next
        // submission.
        executor.allowCoreThreadTimeOut(true)
        return executor
    }
}
