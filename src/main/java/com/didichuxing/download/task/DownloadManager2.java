/*
 * Runs a whole-file download. download() checks the network, duplicate tasks and an already
 * finished file on the calling thread, creates the temp file, then hands startDownload to a single
 * background executor. startDownload either rebuilds ranges from records the DAO returns for the
 * URL, or probes the content length and splits it evenly. Every range becomes a copy of the task,
 * enqueued on the TaskQueue, whose threads write into the shared temp file. All range copies of
 * one download share one DownloadNotifier, which merges their progress and reports the result;
 * currentTask and notifier are shared fields reset by each download() call.
 */
package com.didichuxing.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.download.core.DownloadTaskManager;
import com.didichuxing.download.core.DownloadUtils;
import com.didichuxing.download.dao.DownloadDao;
import com.didichuxing.download.dao.DownloadInfo;
import com.didichuxing.upgrade.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 多线程断点下载实现。
 * 异步分发任务，下载文件中转为同步。
 * 获取文件实际长度=》分割任务=》保存任务信息到数据库=》单个文件多线程下载=》回调通知
 */
public class DownloadManager2 implements DownloadTaskManager {

    /**
     * Single-threaded, so startDownload calls for successive download() requests run one after
     * another.
     */
    private Executor executor;

    private TaskQueue taskQueue;
    /**
     * Bound to the main looper; postError uses it so errors raised on the executor thread reach
     * the listener on the main thread.
     */
    private Handler mainHandler;
    private DownloadConnection.ConnectionFactory connectionFactory;
    private Context context;
    /**
     * Number of DownloadThreads started, and for a fresh download the number of ranges the file is
     * split into.
     */
    private int threadCount;
    private FileProvider2 fileProvider;

    /**
     * 下载记录缓存，用于断点续传
     */
    private DownloadDao dao;
    //当前任务通知中心
    private DownloadNotifier notifier;
    /**
     * Task of the most recent download() call; deliverCachedFile and postError read it instead of
     * taking a parameter.
     */
    private DownloadTask2 currentTask;
    private static final String UPGRADE_TAG = "UpgradeSDK_FileManager";


    public DownloadManager2(Builder builder) {
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newSingleThreadExecutor();

        connectionFactory = builder.connectionFactory;
        context = builder.context;
        threadCount = builder.threadCount;
        dao = builder.dao;
        fileProvider = builder.fileProvider;
        // Workers start here, so they are already waiting on the queue before the first download()
        // call.
        taskQueue = new TaskQueue(threadCount, connectionFactory, dao, context);
        taskQueue.startThreads();
    }


    @Override
    public void download(final DownloadTask2 task) {
        // The checks up to the executor handoff run on the caller's thread, so these early errors
        // reach the listener synchronously there, not through mainHandler; code 1 means no
        // network.
        if (!DownloadUtils.isNetworkAvailable(context)) {
            task.getListener().onError(new IOException("net work not available"), 1);
            Logger2.info(UPGRADE_TAG,"当前网络不可用");

            return;
        }
        if (taskQueue.containsTask(task)) {
            Logger2.info(UPGRADE_TAG,"下载任务已经存在了");
            return;
        }
        // Cleared so the first range of this download builds a new notifier instead of reusing the
        // previous download's.
        notifier = null;
        currentTask = task;
        File existingFile = fileProvider.getExistingFile(task.getTag());
        // A file already exists for this tag, so it is reported as success without any network
        // access.
        if (existingFile != null && existingFile.exists()) {
            Logger2.info(UPGRADE_TAG,"已经下载完成了");
            deliverCachedFile();
            return;
        }
        final File tempFile;
        try {
            if (!fileProvider.isStorageAvailable()) {
                DownloadFileManager.getInstance().initDirectory(context);
            }
            // A failure in preparing the directory or creating the temp file is reported with code
            // 4.
            tempFile = fileProvider.createTempFile(task.getTag());
        } catch (IOException e) {
            e.printStackTrace();
            task.getListener().onError(e, 4);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                startDownload(task, tempFile);
            }
        });
    }

    @Override
    public void cancel() {
        // Tasks are marked canceled first so running transfer loops stop, then the workers are
        // stopped and interrupted.
        taskQueue.cancelAll();
        taskQueue.stopThreads();
    }

    private void startDownload(DownloadTask2 task, File file) {
        // Any saved record for the URL means an earlier run stored range progress, so the download
        // resumes instead of probing the length again.
        List<DownloadInfo> infos = dao.queryByUrl(task.getUrl());
        if (infos != null && infos.size() > 0) {
            resumeFromCache(task, file);
        } else {
            long fullSize;
            try {

                fullSize = probeLength(task);
                // Space is checked against the probed length before splitting; a shortage gives
                // code 5, a failed probe code 1.
                if (!fileProvider.hasEnoughSpace(fullSize)) {
                    postError(new IOException("not enough space."), 5);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                postError(e, 1);
                return;
            }
            // A length of -1 means no content length was given, and ranges can't be computed
            // without it.
            if (fullSize == -1) {
                postError(new IllegalArgumentException("content length 返回-1"), 1);
                Logger2.info(UPGRADE_TAG,"content length 返回-1");
                return;
            }
            Logger2.info(UPGRADE_TAG,"总长度:" + DownloadUtils.formatSize(fullSize));
            splitDownload(task, fullSize, file);
        }
    }

    /**
     * 从缓存的文件中获取
     */
    private void deliverCachedFile() {
        // Runs on the caller's thread, straight from download().
        currentTask.getListener().onSuccess(fileProvider.getCompletedFile(currentTask.getTag()));
    }

    //触发异步错误回调
    private void postError(final Throwable throwable, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                currentTask.getListener().onError(throwable, code);
            }
        });
    }

    /**
     * 从缓存恢复信息断点继续下载
     */
    private void resumeFromCache(DownloadTask2 task, File file) {
        // The DAO is queried again here; a null result is reported directly on the executor thread
        // with code 10, not through postError.
        List<DownloadInfo> recordList = dao.queryByUrl(task.getUrl());
        if (recordList == null) {
            task.getListener().onError(new IOException("read cache file failed"), 10);
            return;
        }
        for (DownloadInfo info : recordList) {
            DownloadTask2 target = task.copy();
            target.setInfo(info);
            // Resumes one byte before the saved progress and lowers progress by the same byte, so
            // that byte is fetched again but counted once. Example: start 1000 and progress 500
            // give a new start of 1499 and progress 499; progress 0 resumes at start.
            target.setStart(info.start + (info.progress > 0 ? info.progress - 1 : 0));
            info.progress = info.progress > 0 ? info.progress - 1 : 0;
            target.setEnd(info.end);
            target.setFile(file);
            Logger2.info(UPGRADE_TAG,"线程 " + info.threadId + " 已经下载了 " + DownloadUtils.formatSize(info.progress));
            // Built once from the first range; it waits for as many successes as there are
            // records.
            if (notifier == null) {
                notifier = new DownloadNotifier(target, recordList.size(), fileProvider);
            }
            target.setNotifier(notifier);
            taskQueue.enqueue(target);
        }
    }

    /**
     * 分割任务到多个线程去下载
     */
    private void splitDownload(DownloadTask2 task, long fullSize, File file) {
        // Integer division, so the last range also takes the remainder. Example: fullSize 10 and
        // threadCount 3 give average 3 and ranges 0-2, 3-5 and 6-9.
        long average = fullSize / threadCount;
        Logger2.info(UPGRADE_TAG,"平均长度:" + DownloadUtils.formatSize(average));
        for (int threadId = 0; threadId < threadCount; threadId++) {
            DownloadTask2 target = task.copy();
            long start = threadId * average;
            long end = threadId == threadCount - 1 ? fullSize - 1 : (threadId + 1) * average - 1;
            // Each range gets a fresh record with progress 0, carrying its bounds and the total
            // size for the DAO.
            DownloadInfo info = DownloadInfo.create(task.getUrl(), start, end, threadId, fullSize);
            target.setInfo(info);
            target.setFile(file);
            if (notifier == null) {
                // This notifier reports success only after threadCount ranges have finished.
                notifier = new DownloadNotifier(target, threadCount, fileProvider);
            }
            target.setStart(start);
            target.setEnd(end);
            target.setNotifier(notifier);
            taskQueue.enqueue(target);
        }
    }

    private long probeLength(DownloadTask2 task) throws IOException {
        // The connection is created with start and end of 0, and only its content length is read.
        DownloadConnection connection = connectionFactory.create(task.getUrl(), 0, 0);
        connection.connect(true);
        long fullSize = connection.getContentLength();
        return fullSize;
    }

    public static class Builder {
        private Context context;
        private DownloadDao dao;
        private int threadCount;
        private FileProvider2 fileProvider;
        private DownloadConnection.ConnectionFactory connectionFactory;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDao(DownloadDao dao) {
            this.dao = dao;
            return this;
        }

        /**
         * context and dao are required; an unset connection factory, thread count or file provider
         * falls back to HttpConnectionFactory, 1 and the DownloadFileManager singleton.
         */
        public DownloadManager2 build() {
            if (context == null) {
                throw new NullPointerException("context must be not null");
            }
            if (dao == null) {
                throw new NullPointerException("downloadDao must be not null");
            }
            if (connectionFactory == null) {
                connectionFactory = new HttpDownloadConnection.HttpConnectionFactory();
            }
            if (threadCount == 0) {
                threadCount = 1;
            }
            if (fileProvider == null) {
                fileProvider = DownloadFileManager.getInstance();
            }
            return new DownloadManager2(this);
        }
    }
}
