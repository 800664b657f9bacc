/*
 * Owns the worker threads and the two task collections they share: pendingTasks, the blocking
 * queue the workers take from, and activeTasks, the ranges enqueued and not yet removed. enqueue
 * adds to both. Notifier calls remove a range from activeTasks when it succeeds or fails, and
 * cancelAll marks every active task and clears them all. Progress totals are recomputed on each
 * call by summing the DownloadInfo of the tasks still active. The manager calls startThreads once,
 * right after construction.
 */
package com.didichuxing.download.task;

import android.content.Context;

import com.didichuxing.download.dao.DownloadDao;
import com.didichuxing.download.dao.DownloadInfo;
import com.didichuxing.upgrade.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 下载任务队列，分发任务给下载线程
 */
public class TaskQueue {
    private static final String UPGRADE_TAG = "UpgradeSDK_RequestQueue";
    /**
     * A synchronized HashSet of identity-equal tasks; sized reads and copies lock the set.
     */
    private Set<DownloadTask2 > activeTasks = Collections.synchronizedSet(new HashSet<DownloadTask2>());
    /**
     * 4 is only the initial capacity; the queue grows, and its order comes from
     * DownloadTask2.compareTo.
     */
    private PriorityBlockingQueue<DownloadTask2 > pendingTasks = new PriorityBlockingQueue<DownloadTask2>(4);
    private DownloadThread[] threads;
    private DownloadDao dao;
    private DownloadConnection.ConnectionFactory connectionFactory;
    private Context context;

    /* package */
    TaskQueue(int threadCount,
              DownloadConnection.ConnectionFactory connectionFactory,
              DownloadDao dao, Context context) {
        // The array length fixes the worker count; slots stay null until startThreads.
        threads = new DownloadThread[threadCount];
        this.dao = dao;
        this.connectionFactory = connectionFactory;
        this.context = context;
    }

    /**
     * 启动或者重启下载线程
     */
    /* package */
    void startThreads() {
        // Old workers are cancelled first so a restart doesn't leave two sets of workers taking
        // from the same queue.
        stopThreads();
        for (int i = 0; i < threads.length; i++) {
            // Every worker shares the pendingTasks queue; i becomes its worker id.
            DownloadThread thread = new DownloadThread(pendingTasks, connectionFactory, i, dao, context);
            threads[i] = thread;
            thread.start();
        }
    }

    /* package */
    void enqueue(DownloadTask2 task) {
        // The task is active and bound to this queue before a thread can take it.
        activeTasks.add(task);
        task.getNotifier().setTaskQueue(this);
        pendingTasks.add(task);
    }

    /**
     * 停止所有下载线程
     */
    /* package */
    void stopThreads() {
        for (DownloadThread thread : threads) {
            if (thread != null) {
                thread.cancel();
            }
        }
    }


    /* package */
    boolean containsTask(DownloadTask2 task) {
        // Iterating a copy means no lock is held while workers add or remove tasks.
        List<DownloadTask2 > tempTasks = new ArrayList<>(activeTasks);
        for (DownloadTask2 t : tempTasks) {
            if (t == null) {
                continue;
            }
            // A new task matches when its URL ends with an active task's URL, so identical URLs
            // always match.
            if (task.getUrl().endsWith(t.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /* package */
    void removeTask(DownloadTask2 task) {
        // Locks the set itself, the same lock the synchronized wrapper uses, so the remove and its
        // log happen together.
        synchronized (activeTasks) {
            boolean isRemove = activeTasks.remove(task);
            Logger2.info(UPGRADE_TAG,"移除下载任务" + isRemove + " " + task);
        }
    }

    /* package */
    long getDownloadedBytes() {
        // Example: two active ranges with progress 300 and 200 give 500; ranges already removed no
        // longer count.
        int size = activeTasks.size();
        if (size == 0) {
            return 0;
        }
        // Locks the queue object itself, which getTotalBytes doesn't.
        synchronized (this) {
            long sum = 0;
            List<DownloadTask2 > tempTasks = new ArrayList<>(activeTasks);
            for (DownloadTask2 task : tempTasks) {
                if (task == null) {
                    continue;
                }
                DownloadInfo info = task.getInfo();
                sum += info.progress;
            }
            return sum;
        }
    }

    /* package */
    long getTotalBytes() {
        int size = activeTasks.size();
        if (size == 0) {
            return 0;
        }
        long sum = 0;
        List<DownloadTask2 > tempTasks = new ArrayList<>(activeTasks);
        for (DownloadTask2 task : tempTasks) {
            if (task == null) {
                continue;
            }
            DownloadInfo info = task.getInfo();
            // size is the range length, so the total covers only ranges still active.
            sum += info.size;
        }
        return sum;
    }

    /**
     * 取消任务，不中断线程
     */
    /* package */
    void cancelAll() {
        Logger2.info(UPGRADE_TAG,"取消" + activeTasks.size() + "个下载任务");
        List<DownloadTask2 > tempTasks = new ArrayList<>(activeTasks);
        for (DownloadTask2 task : tempTasks) {
            // Only a flag is set; workers still in transfer see it before their next read and end
            // through notifyCompleted.
            task.cancel();
        }
        // Tasks still waiting in pendingTasks stay in that queue.
        activeTasks.clear();
    }
}
