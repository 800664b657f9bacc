/*
 * Downloads one file into a public external-storage folder, preferring the system DownloadManager
 * and falling back to the in-app DownloadManager when the downloads provider is disabled or
 * enqueueing throws. initDownloader must be called first: it creates the main-looper handler,
 * registers a content observer on the downloads provider and fetches the system service. Each
 * provider change triggers updateProgress, which queries the row for downloadId and posts bytes,
 * total and status to DownLoadHandler, which turns them into listener callbacks until success or
 * failure sets downloadFinished. destroyDownloader unregisters the observer.
 */
package com.didi.sdk.util.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class FileDownloader {

    private final String TAG = "FileDownloader";
    private IDownloadListener mIDownloadListener;
    private String mUrl;
    private String fileName;
    private String folderName;
    //用来维护下载请求的队列
    private android.app.DownloadManager downloadManager;
    private DownLoadHandler handler;
    private DownloadChangeObserver downloadObserver;
    /**
     * Set only when the system manager accepts the request; updateProgress queries this id.
     */
    private long downloadId;//某次下载的ID
    /**
     * Once true, later provider changes produce no callbacks, so onError or onComplete fires at
     * most once per startDownloadFile.
     */
    private boolean downloadFinished;
    private Context mContext;
    /**
     * Observed with notifyForDescendants true, so a change to any download row triggers a query
     * for this downloader's own id.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");


    public void initDownloader(Context context) {
        mContext = context;
        // Created before the observer because the observer's constructor passes this handler to
        // ContentObserver.
        handler = new DownLoadHandler(Looper.getMainLooper());
        downloadObserver = new DownloadChangeObserver();
        if (mContext != null) {
            //注册下载进度的监听器
            mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
            downloadManager = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
    }

    /**
     * Exceptions such as an observer that was never registered are swallowed.
     */
    public void destroyDownloader() {
        try {
            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
        } catch (Exception e) {
        }

    }

    /**
     * 监听下载内容变化的Observer类
     */
    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver() {
            // onChange is delivered on this handler's looper, which is the main thread.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateProgress();
        }
    }

    public void setOnDownloadListener(IDownloadListener downloadListener) {
        mIDownloadListener = downloadListener;
    }

    /**
     * Resets downloadFinished so a new download on the same instance reports again.
     */
    public void startDownloadFile(String url, String folderName, String fileName) {
        mUrl = url;
        this.fileName = fileName;
        this.folderName = folderName;
        downloadFinished = false;

        String filePath = getFilePath();
        // Deletes an existing file at the target path so the new download does not collide with
        // it.
        if (new File(filePath).exists()) {
            new File(filePath).delete();
        }

        if (!downloadBySystemDownloadManager()) {
            // The fallback runs synchronously on the calling thread and reports to the same
            // listener.
            downloadByCustomDownloadManger();
        }
    }


    private boolean downloadBySystemDownloadManager() {
        if (isSystemDownloaderEnable()) {
            try {
                Uri resource = Uri.parse(mUrl);
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(resource);
                // The destination is the same public folder and name that getFilePath builds, so
                // onComplete reports the right path.
                request.setDestinationInExternalPublicDir(folderName, fileName);
                // No system notification is shown; progress reaches the app only through the
                // listener.
                request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_HIDDEN);
                downloadId = downloadManager.enqueue(request);
                Log.i(TAG, "downloadBySystemDownloadManager");
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        return true;


    }

    private void downloadByCustomDownloadManger() {
        Log.i(TAG, "downloadByCustomDownloadManger");
        DownloadManager.getInstance().download(mUrl, getFilePath(), mIDownloadListener);
    }

    /**
     * 更新进度条，根据下载状态，回调下载回调接口
     */
    public void updateProgress() {
        // The query runs on the observer's thread; only the results go to the handler as arg1
        // (bytes), arg2 (total) and obj (status).
        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }

    private class DownLoadHandler extends Handler {
        public DownLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mIDownloadListener == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // obj holds an Integer boxed from the int status and is unboxed here.
                    int status = (int) msg.obj;
                    if (downloadFinished) {
                        break;
                    }

                    if (isDownloading(status)) {
                        //总大小未知时回调开始，否则回调进度
                        if (msg.arg2 < 0) {
                            mIDownloadListener.onStart(mUrl);
                        } else {
                            mIDownloadListener.onProgress(msg.arg1, msg.arg2);
                        }
                    } else if (status == android.app.DownloadManager.STATUS_FAILED) {
                        //如果状态为失败
                        downloadFinished = true;
                        mIDownloadListener.onError(null);
                    } else if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                        //下载完成
                        downloadFinished = true;
                        mIDownloadListener.onComplete(mUrl, getFilePath());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private String getFilePath() {
        // Creates the folder if missing, which the system manager needs before it can write the
        // destination.
        File fileFolder = Environment.getExternalStoragePublicDirectory(folderName);
        if (fileFolder == null) {
            return null;
        }
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return fileFolder.getPath() + File.separator + fileName;
    }

    /**
     * 根据下载ID查询已下载字节数、总大小和下载状态
     */
    private int[] getBytesAndStatus(long downloadId) {
        // Defaults of -1 bytes, -1 total and status 0 are returned when the row is missing or the
        // query fails; status 0 matches none of the DownloadManager status constants, so the
        // handler sends no callback.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        android.app.DownloadManager.Query query = new android.app.DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
            }
        } catch (Throwable e) {
            //查询失败时返回已有的值
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    private boolean isSystemDownloaderEnable() {
        ApplicationInfo applicationInfo = null;
        try {
            // Looks up the platform downloads provider package; a missing package or a disabled
            // one both mean the in-app fallback is used.
            applicationInfo = mContext.getPackageManager().getApplicationInfo("com.android.providers.downloads", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (applicationInfo != null) && applicationInfo.enabled;
    }

    /**
     * Paused and pending count as in progress, so they report start or progress rather than ending
     * the download.
     */
    public boolean isDownloading(int status) {
        return status == android.app.DownloadManager.STATUS_RUNNING
                || status == android.app.DownloadManager.STATUS_PAUSED
                || status == android.app.DownloadManager.STATUS_PENDING;
    }
}
