/*
 * Holds one byte range of a download and its progress, the unit the DAO saves and later returns to
 * resume a download.
 */
package com.didichuxing.download.dao;

public class DownloadInfo {
    /**
     * Stays null unless set outside this class; DownloadThread updates a stored record only when
     * this is non-null.
     */
    public Long recordId;//数据库记录id
    public int threadId;//每个下载任务被多线程拆分后的编号
    public String url;//下载链接
    public long start;//开始游标
    public long end;//结束游标
    public long progress;//当前线程已下载的字节数
    public long fileSize;//总的文件大小
    public long size;//当前线程所负责的片段大小

    public static DownloadInfo create(String url, long start, long end, int threadId, long fileSize) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.start = start;
        info.end = end;
        // end is inclusive, so start 0 and end 2 give a size of 3 bytes.
        info.size = end - start + 1;
        info.threadId = threadId;
        info.fileSize = fileSize;
        return info;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                " , threadId= " + threadId +
                ", url= '" + url + '\'' +
                ", start= " + start +
                ", end= " + end +
                ", progress= " + progress +
                ", fileSize= " + fileSize +
                ", size= " + size +
                " }";
    }
}
