/*
 * Merges the events of all ranges of one download into listener callbacks, each posted to the main
 * thread through an Executor that wraps mainHandler. Range threads call notifyProgress,
 * notifySuccess, notifyError and notifyCompleted. The failed and completed flags stop later
 * progress updates, and failed keeps onError to a single call. Success is reported once the count
 * of finished ranges reaches threadCount, the range count given at construction. setTaskQueue must
 * run before progress is reported, since the totals are read from the queue; TaskQueue.enqueue
 * does this.
 */
package com.didichuxing.download.task;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程信息通知分发中心
 */
public class DownloadNotifier {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadTask2 task;
    private DownloadListener2 listener;
    private TaskQueue taskQueue;
    /**
     * Time of the last dispatched progress event, read and written without locking.
     */
    private long lastUpdateTime;
    private volatile boolean failed;
    private volatile boolean completed;
    /**
     * Number of ranges this download was split into, not the task's own thread count.
     */
    private int threadCount;
    private AtomicInteger finishedThreads = new AtomicInteger();
    private FileProvider2 fileProvider;
    private Executor executor;

    /* package */
    DownloadNotifier(DownloadTask2 task, int threadCount, FileProvider2 fileProvider) {
        this.listener = task.getListener();
        this.task = task;
        this.threadCount = threadCount;
        this.fileProvider = fileProvider;
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }

    /* package */
    void setTaskQueue(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }


    void notifyProgress() {
        if (completed || failed) {
            return;
        }
        long time = System.currentTimeMillis();
        // Updates are throttled: one is skipped when fewer milliseconds than the task's thread
        // count (100 by default from DownloadTask2.Builder) have passed since the last.
        if (time - lastUpdateTime < task.getThreadCount()) {
            return;
        }
        lastUpdateTime = time;
        // Both sums are read under this notifier's lock.
        synchronized (this) {
            long downloadedBytes = taskQueue.getDownloadedBytes();
            long totalBytes = taskQueue.getTotalBytes();
            if (task != null) {
                dispatchProgress(downloadedBytes, totalBytes);
            }
        }
    }

    private void dispatchProgress(final long downloadBytes, final long totalBytes) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(downloadBytes, totalBytes);
            }
        });
    }

    void notifyCompleted() {
        if (completed) {
            return;
        }
        completed = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    void notifyError(DownloadTask2  task, final Throwable throwable, final int code) {
        // The failing range leaves the active set even when an earlier failure was already
        // reported.
        removeTask(task);
        synchronized (this) {
            // Checked and set under the lock, so only the first failing range posts onError.
            if (failed) {
                return;
            }
            failed = true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(throwable, code);
            }
        });
    }

    void removeTask(DownloadTask2 task) {
        if (taskQueue != null) {
            taskQueue.removeTask(task);
        }
    }



    void notifySuccess(final DownloadTask2 task) {
        removeTask(task);
        // Counted on the range thread before posting, so each post carries its own count.
        final int finished = finishedThreads.incrementAndGet();
        dispatchProgress(100, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The count is taken when this range finishes, so only the post from the last
                // range sees the full count.
                if (finished == threadCount) {
                    try {
                        listener.onSuccess(fileProvider.createFinalFile(task.getTag()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onError(e, 4);
                    }
                }
            }
        });
    }
}
