/*
 * Describes a download request and, in its copies, one byte range of it. The manager builds one
 * task from the Builder, then copy() makes a per-range task that keeps url, tag, listener, thread
 * count and notifier. Each copy receives its own range, DownloadInfo and target file through the
 * setters. DownloadThread reads the range and file, and polls isCanceled while transferring.
 */
package com.didichuxing.download.task;

import com.didichuxing.download.dao.DownloadInfo;

import java.io.File;

public class DownloadTask2 implements Comparable {

    private String url;
    private String tag;
    private DownloadListener2 listener;
    /**
     * Used by DownloadNotifier as its progress throttle interval in milliseconds.
     */
    private int threadCount;
    private File file;
    private long start;
    private long end;
    private DownloadNotifier notifier;
    private DownloadInfo info;
    /**
     * Volatile because cancel() runs on one thread while a DownloadThread polls it; a copy always
     * starts uncanceled.
     */
    private volatile boolean canceled = false;

    @Override
    public int compareTo(Object o) {
        return compareWith((DownloadTask2) o);
    }

    public DownloadTask2(Builder builder) {
        url = builder.url;
        listener = builder.listener;
        threadCount = builder.threadCount;
        tag = builder.tag;
    }

    public DownloadTask2(DownloadTask2 task) {
        url = task.url;
        listener = task.listener;
        // The manager still sets the notifier again on each copy.
        notifier = task.notifier;
        threadCount = task.threadCount;
        tag = task.tag;
    }

    public String getTag() {
        return tag;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public DownloadNotifier getNotifier() {
        return notifier;
    }

    public void setNotifier(DownloadNotifier notifier) {
        this.notifier = notifier;
    }

    public String getUrl() {
        return url;
    }

    public DownloadListener2 getListener() {
        return listener;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * copy task, except info, file and range.
     */
    public DownloadTask2 copy() {
        return new DownloadTask2(this);
    }

    /**
     * 对比两个下载任务，在优先级队列中排列。
     * thread每次从队列头部取出要执行的下载任务。
     *
     * @return 固定返回1
     */
    public int compareWith(DownloadTask2 another) {
        return 1;
    }

    public static class Builder {
        private String url;//下载链接
        private DownloadListener2 listener;//下载结果的回调
        private int threadCount;
        private String tag;//文件标记

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setListener(DownloadListener2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(String tagName) {
            this.tag = tagName;
            return this;
        }

        public DownloadTask2 build() {
            // An unset thread count becomes 100.
            if (threadCount == 0) {
                threadCount = 100;
            }
            return new DownloadTask2(this);
        }
    }
}
