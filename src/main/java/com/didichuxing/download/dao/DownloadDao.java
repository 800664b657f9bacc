/*
 * Declares storage of per-range download records, looked up by URL, for resuming.
 */
package com.didichuxing.download.dao;

import java.util.List;

/**
 * 下载记录缓存管理接口
 */
public interface DownloadDao {
    void insert(DownloadInfo info);

    void update(DownloadInfo info);

    List<DownloadInfo> queryByUrl(String url);
}
