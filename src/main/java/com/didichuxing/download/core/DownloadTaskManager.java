/*
 * Accepts download tasks one at a time; cancel takes no task.
 */
package com.didichuxing.download.core;

import com.didichuxing.download.task.DownloadTask2;

/** Runs download tasks. */
public interface DownloadTaskManager {
    void download(DownloadTask2 task);

    void cancel();
}
