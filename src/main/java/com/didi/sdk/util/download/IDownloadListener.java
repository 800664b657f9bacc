package com.didi.sdk.util.download;

/**
 * Callbacks for download start, progress in bytes against total, error and completion.
 */
public interface IDownloadListener {

    boolean isDownloading();

    void onStart(String filUrl);

    void onProgress(long progress, long max);

    void onError(String errorMsg);

    void onComplete(String downloadUrl, String savePath);
}
