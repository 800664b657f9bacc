/*
 * Callback for a download keyed by a feature string, reporting received data, failure or
 * cancellation.
 */
package com.didi.map.core.download;

/**
 * 下载监听器
 */
public interface MapDownloadListener {
    void onData(String feature, byte[] data);

    void onFail(String feature);

    void onCancel(String feature);


}
