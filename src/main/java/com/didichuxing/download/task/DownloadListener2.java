/*
 * Callbacks a download reports through: final file, error with numeric code, byte progress,
 * finish.
 */
package com.didichuxing.download.task;

import java.io.File;

public interface DownloadListener2 {
    void onSuccess(File file);

    void onError(Throwable throwable, int code);

    void onProgress(long downloadedBytes, long totalBytes);

    void onFinished();
}
