package com.didi.sdk.util.download;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 仅仅作为兜底，给系统下载管理关闭的用户下载用
 */
public class DownloadManager {

    private static DownloadManager instance;
    private ArrayList<String> mDownloadingUrls = new ArrayList<>();
    private static Logger log = LoggerFactory.getLogger("DownloadManager");

    /**
     * Double-checked creation without volatile on instance.
     */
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

    public void download(String url, String savePath, IDownloadListener listener) {
        try {
            // Nothing ever adds to mDownloadingUrls, so this check never skips a download.
            if (hasAdded(url)) {
                return;
            }
            URL apkUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
            conn.connect();

            int code = conn.getResponseCode();
            // Any status other than 200 or 206, redirects included, is reported as an error with
            // an empty message.
            if (code != HttpURLConnection.HTTP_OK
                    && code != HttpURLConnection.HTTP_PARTIAL) {
                if (listener != null)
                    listener.onError("");
                return;
            }


            long downloadSize = 0;

            // This is -1 when the server sends no length, so totalSize passed to onProgress can be
            // -1.
            int updateTotalSize = conn.getContentLength();
            if (listener != null) {
                listener.onStart(url);
            }
            log.debug("total " + updateTotalSize);

            long totalSize = downloadSize + updateTotalSize;

            byte[] buffer = new byte[10240];
            int readsize = 0;
            // The file is opened in "rw" mode and written from offset 0 without truncation, so a
            // longer old file keeps its trailing bytes. The stream and file are not closed if a
            // read throws.
            RandomAccessFile accessFile = new RandomAccessFile(savePath, "rw");
            InputStream inStream = conn.getInputStream();
            while ((readsize = inStream.read(buffer)) > 0) {
                downloadSize += readsize;
                accessFile.write(buffer, 0, readsize);
                log.debug("onProgress downloadedSize " + downloadSize);
                if (listener != null) {
                    listener.onProgress(downloadSize, totalSize);
                }
            }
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
            // Runs after success, error and the early returns alike.
            removeUrl(url);
        }
    }
}
