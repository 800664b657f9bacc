/*
 * Downloads a URL over HttpURLConnection into a local file on the calling thread, reporting start,
 * progress, error and completion to an optional listener. A shared process-wide instance keeps the
 * URLs in progress so that a second request for the same URL returns at once while the first runs.
 * The URL is added under the instance lock before the transfer and always removed in finally, so a
 * failed download can be retried.
 */
package com.didi.sdk.util.download;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.download.core.DownloadUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 仅仅作为兜底，给系统下载管理关闭的用户下载用
 */
public class DownloadManager {

    /**
     * Lazily created in getInstance with double-checked locking on the class.
     */
    private static DownloadManager instance;
    /**
     * Accessed only inside synchronized (this) blocks in download.
     */
    private ArrayList<String> mDownloadingUrls = new ArrayList<>();
    private static Logger log = LoggerFactory.getLogger("DownloadManager");

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
    }

    private boolean hasAdded(String url) {
        return mDownloadingUrls != null && mDownloadingUrls.contains(url);
    }

    private void removeUrl(String url) {
        if (mDownloadingUrls != null) {
            mDownloadingUrls.remove(url);
        }
    }

    /**
     * Blocks until the transfer ends; a duplicate call returns with no callback at all.
     */
    public void download(String url, String savePath, IDownloadListener listener) {
        synchronized (this) {
            // A URL that is already being downloaded is skipped.
            if (hasAdded(url)) {
                return;
            }
            mDownloadingUrls.add(url);
        }
        HttpURLConnection conn = null;
        RandomAccessFile accessFile = null;
        InputStream inStream = null;
        try {
            URL apkUrl = new URL(url);
            conn = (HttpURLConnection) apkUrl.openConnection();
            conn.connect();

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK
                    && code != HttpURLConnection.HTTP_PARTIAL) {
                // Any status other than 200 or 206 reports an error before onStart is called.
                if (listener != null)
                    listener.onError("");
                return;
            }


            long downloadSize = 0;

            // getContentLength returns -1 when the length is unknown, so onProgress then receives
            // max = -1.
            int updateTotalSize = conn.getContentLength();
            if (listener != null) {
                listener.onStart(url);
            }
            log.debug("total " + updateTotalSize);

            long totalSize = downloadSize + updateTotalSize;

            byte[] buffer = new byte[10240];
            int readsize = 0;
            // The file is opened in "rw" mode, truncated, and written from offset 0. The stream,
            // file and connection are closed in finally.
            accessFile = new RandomAccessFile(savePath, "rw");
            // Truncates any old content so a shorter download leaves no trailing bytes.
            accessFile.setLength(0);
            inStream = conn.getInputStream();
            // For a 25,000-byte body with the 10,240-byte buffer, progress is typically reported
            // after 10,240, 20,480 and 25,000 bytes, though a read may return fewer bytes.
            while ((readsize = inStream.read(buffer)) > 0) {
                downloadSize += readsize;
                accessFile.write(buffer, 0, readsize);
                log.debug("onProgress downloadedSize " + downloadSize);
                if (listener != null) {
                    listener.onProgress(downloadSize, totalSize);
                }
            }
            // Closed before onComplete so the file is flushed when the listener reads it.
            accessFile.close();
            log.info("downloading End, downloadSize = " + downloadSize + " fileUrl = " + url);
            if (listener != null) {
                listener.onComplete(url, savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("");
            }
        } finally {
            DownloadUtils.closeQuietly(inStream);
            DownloadUtils.closeQuietly(accessFile);
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on success, error and early return alike, freeing the URL for later requests.
            synchronized (this) {
                removeUrl(url);
            }
        }
    }
}
