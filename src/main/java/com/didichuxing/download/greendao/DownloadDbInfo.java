/*
 * Row object for the download record table, one instance per stored row. The id is nullable and
 * stays null until the row is inserted; the DAO reads and writes the other fields through the
 * getters and setters.
 */
package com.didichuxing.download.greendao;

/**
 * Entity mapped to table "DOWNLOAD_DB_INFO".
 */
class DownloadDbInfo {


    /**
     * Null means the row is not yet stored; after insert the DAO fills it from the new row id.
     */
    Long id;
    int threadId;
    String url;
    long start;
    long end;
    long progress;
    long fileSize;
    long size;

    /**
     * The argument order matches the column positions the DAO reads from a cursor, so readEntity
     * can pass the columns straight through.
     */
    public DownloadDbInfo(Long id, int threadId, String url, long start, long end, long progress, long fileSize, long size) {
        this.id = id;
        this.threadId = threadId;
        this.url = url;
        this.start = start;
        this.end = end;
        this.progress = progress;
        this.fileSize = fileSize;
        this.size = size;
    }

    /**
     * Empty form used by DownloadDbStorage, which then fills each field through setters before
     * handing the object to the DAO.
     */
    public DownloadDbInfo() {
    }



    @Override
    public String toString() {
        return "DownloadDbInfo{" +
                "threadId=" + threadId +
                ", url='" + url + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", progress=" + progress +
                ", fileSize=" + fileSize +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }


    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
