/*
 * Process-wide queue that runs download tasks on AsyncTask's shared thread pool, with each task
 * marked as config or file. Tasks of the type already running may start alongside it, while a task
 * of the other type waits at the queue head until every tracked future is done. Each FutureTask's
 * done() calls scheduleNext again, which is what moves a waiting head forward. All queue state is
 * guarded by the instance lock. execFileDownload also keeps a list of URLs that are pending or in
 * progress, so the same URL is not queued twice.
 */
package com.didi.thanos.weex.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.thanos.weex.util.HttpUtil;
import com.didi.thanos.weex.util.LogUtil;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class DownloadManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DownloadManager mInstance = null;
    private ArrayDeque<TypeRunnable> mTasks;
    /**
     * track thread task
     */
    private List<Future> mFutureList;
    private static final int TYPE_CONFIG = 1;
    private static final int TYPE_FILE = 2;
    /**
     * Type of the tasks held in mFutureList; meaningful only while isRunning() is true.
     */
    private int mCurrentType;
    private List<String> mRequestUrls = Collections.synchronizedList(new ArrayList<String>());

    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    private DownloadManager() {
        mTasks = new ArrayDeque<>();
        mFutureList=new ArrayList<>();
    }


    public void executeDownloadTask(Runnable runnable) {
        execute(new TypeRunnable(TYPE_CONFIG, runnable));
    }

    /**
     * The checks also drop a config task when another config task is waiting at the head or
     * running. Dropped tasks are not queued at all, and false tells the caller so.
     */
    private synchronized boolean execute(TypeRunnable runnable) {
        TypeRunnable head = mTasks.peek();
        if (head != null && head.type == TYPE_CONFIG) {
            //如果当前正在等待执行的是配置文件更新，file的执行直接忽略
            return false;
        }
        if (isRunning() && mCurrentType == TYPE_CONFIG) {
            //如果当前正在执行的是配置文件更新，file的执行直接忽略
            return false;
        }

        //将任务置入队列
        mTasks.offer(runnable);
        //执行线程
        scheduleNext();
        return true;
    }

    public synchronized void scheduleNext() {

        LogUtil.log("scheduleNext");

        TypeRunnable head = mTasks.peek();
        if (head == null) {
            return;
        }

        if (!isRunning()) {
            LogUtil.log("thread free, execute type:" + head.type);

            //线程空闲，执行队列首个任务
            mFutureList.clear();
            mCurrentType = head.type;
            submit();
        } else {
            // Example: file A is running and a config task arrives; the types differ, so it waits
            // at the head, later file requests are dropped by execute, and when A's done() calls
            // back this method isRunning() is false and the config task starts.
            if (mCurrentType == head.type) {
                LogUtil.log("new thread, execute type:" + head.type);

                submit();
            }
        }
    }

    private synchronized void submit() {
        try {
            // Takes the head off the queue; done() runs on the pool thread after the future is
            // marked complete, so isRunning() already sees it as done.
            FutureTask task = new FutureTask<Void>(mTasks.poll(), null) {
                @Override
                protected void done() {
                    // net-thread
                    scheduleNext();// exec next task
                }
            };
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            mFutureList.add(task);
        } catch (Throwable e) {
            //save log
            LogUtil.log("DownloadManager submit task error", e);
        }
    }

    public synchronized boolean isRunning() {
        // Empty means nothing was ever started since the last clear.
        if(mFutureList.isEmpty()) {
            return false;
        }

        boolean isRunning=false;
        for (Future future : mFutureList) {
            if(future.isDone()==false) {
                isRunning=true;
                break;
            }
        }
        return isRunning;
    }


    public synchronized void execFileDownload(final String url, final File file, final FileDownListener listener) {
        // Empty URLs and URLs already pending or downloading are ignored without a callback.
        if (TextUtils.isEmpty(url) || mRequestUrls.contains(url)) {
            return;
        }

        // Added before queueing, and taken out again when execute drops the task.
        mRequestUrls.add(url);
        boolean queued = execute(new TypeRunnable(TYPE_FILE, new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.log("start download file: " + url);

                    // onComplete is called only when download returns normally, and on the pool
                    // thread; a failure is logged and the listener is not told.
                    HttpUtil.getInstance().download(url, file);

                    if (listener != null) {
                        listener.onComplete();
                    }
                } catch (Exception e) {
                    LogUtil.log("download file failed", e);
                }
                // Runs after both success and failure, so the same URL can be requested again.
                mRequestUrls.remove(url);
                return;
            }
        }));
        if (!queued) {
            mRequestUrls.remove(url);
        }
    }

    class TypeRunnable implements Runnable {
        int type;
        Runnable runnable;

        TypeRunnable(int type, Runnable runnable) {
            this.type = type;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // A null runnable makes the task finish at once, which still triggers scheduleNext
            // through done().
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public interface FileDownListener {

        void onComplete();
    }
}
