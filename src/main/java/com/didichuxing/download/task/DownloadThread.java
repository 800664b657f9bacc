/*
 * Worker that repeatedly takes a range task from the shared blocking queue and downloads it into
 * the shared file at that range's offset. download() opens a range connection, checks the
 * response, seeks the RandomAccessFile to the task's start and lets transfer() copy bytes while
 * adding them to the DownloadInfo progress. Outcomes go to the task's notifier: success at end of
 * stream, error on a bad response or IOException, completed on cancel. When a range ends without
 * finishing, its DownloadInfo is inserted through the DAO so a later run can resume from it.
 */
package com.didichuxing.download.task;

import android.content.Context;

import com.didichuxing.download.dao.DownloadDao;
import com.didichuxing.download.dao.DownloadInfo;
import com.didichuxing.download.core.DownloadUtils;
import com.didichuxing.upgrade.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

/**
 * 下载执行单元
 */
public class DownloadThread extends Thread {
    private static final String UPGRADE_TAG = "UpgradeSDK_Download";
    private DownloadConnection.ConnectionFactory connectionFactory;
    private DownloadTask2  task;
    private BlockingQueue<DownloadTask2 > taskQueue;
    /**
     * Cleared by cancel(); both the run loop and the transfer loop check it.
     */
    private volatile boolean running = true;
    private DownloadNotifier notifier;
    private DownloadInfo info;
    private int threadId;
    private DownloadDao dao;
    /**
     * 记录是否已经下载完成
     */
    private volatile boolean completed;
    private Context context;


    DownloadThread(
            BlockingQueue<DownloadTask2 > taskQueue,
            DownloadConnection.ConnectionFactory connectionFactory,
            int threadId,
            DownloadDao dao, Context context
    ) {
        this.taskQueue = taskQueue;
        this.connectionFactory = connectionFactory;
        this.threadId = threadId;
        this.dao = dao;
        this.context = context;
    }

    @Override
    public void run() {
        while (running) {
            try {
                setName("DownloadDispatcher-Idle");
                // Blocks until a task arrives; cancel() interrupts this wait, which lands in the
                // catch below.
                task = taskQueue.take();
                setName("DownloadDispatcher-downloading");
                info = task.getInfo();
                Logger2.info(UPGRADE_TAG,"thread id is " + info.threadId + " 开始工作");
                notifier = task.getNotifier();
                // Reset for each task so the finally block in download saves progress unless this
                // range reached end of stream.
                completed = false;
                download();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger2.info(UPGRADE_TAG,"线程被 " + threadId + "打断了 completed" + completed);
                // On interrupt, the current record is saved if its range did not finish, and the
                // task leaves the active set.
                if (dao != null && !completed && info != null) {
                    dao.insert(info);
                }
                if (notifier != null) {
                    notifier.removeTask(task);
                }
            }
        }
    }

    private void download() {
        RandomAccessFile out = null;
        DownloadConnection connection = null;
        InputStream inputStream;
        connection = connectionFactory.create(task.getUrl(), task.getStart(), task.getEnd());
        try {
            connection.connect(false);
            Logger2.info(UPGRADE_TAG,"剩余下载的大小:" + DownloadUtils.formatSize(connection.getContentLength()));
            // Code 1 for an unsuccessful response and code 2 for an unknown length, both with a
            // null throwable; the finally block still runs and saves the record.
            if (!connection.isSuccessful()) {
                notifier.notifyError(task, null, 1);
                return;
            }
            if (connection.getContentLength() == -1) {
                notifier.notifyError(task, null, 2);
                return;
            }
            inputStream = connection.getInputStream();
            // "rwd" writes file content to storage synchronously on each update; several workers
            // open the same file and each seeks to its own range start.
            out = new RandomAccessFile(task.getFile(), "rwd");
            out.seek(task.getStart());
            transfer(out, inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Also catches the SocketTimeoutException thrown by transfer when the network drops,
            // giving code 3.
            notifier.notifyError(task, e, 3);
            Logger2.error(UPGRADE_TAG,"download --- " + e.getMessage());
        } finally {
            // Runs after errors and cancels too, storing progress so far for a later resume.
            if (dao != null && !completed) {
                dao.insert(info);
            }
            if (out != null) {
                DownloadUtils.closeQuietly(out);
            }
            connection.close();
        }
    }


    private void transfer(RandomAccessFile out, InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024 * 5];
        int bytes;
        while (running) {
            // The network is checked before every read of up to 5120 bytes.
            if (!DownloadUtils.isNetworkAvailable(context)) {
                throw new SocketTimeoutException("网络连接失败");
            }
            // A cancel ends with notifyCompleted, not success; completed stays false, so the
            // finally block saves progress.
            if (task.isCanceled()) {
                notifier.notifyCompleted();
                Logger2.info(UPGRADE_TAG,"线程 " + info.threadId + " 取消任务");
                return;
            }
            bytes = inputStream.read(buffer);
            if (bytes < 0) {
                completed = true;
                Logger2.info(UPGRADE_TAG,"线程 " + info.threadId + " 下载完成" + info);
                // A stored record is updated only when it has an id and the bytes match the range
                // length; for start 0 and end 2, progress must be 3.
                if (info.recordId != null && info.end - info.start + 1 == info.progress) {
                    dao.update(info);
                }
                notifier.notifySuccess(task);
                return;
            }
            out.write(buffer, 0, bytes);
            info.progress += bytes;
            notifier.notifyProgress();
        }
        // Reached only after running was cleared; no notifier is called and completed stays false.
        Logger2.info(UPGRADE_TAG,"线程被主动停止了 结束文件读取任务");
    }

    /* package */
    void cancel() {
        // The flag is cleared first so both loops exit; the interrupt wakes a worker blocked in
        // take().
        running = false;
        interrupt();
        Logger2.info(UPGRADE_TAG,"主动停止线程");
    }
}
