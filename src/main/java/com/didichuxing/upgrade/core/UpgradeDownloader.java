/*
 * Downloads an upgrade package, checks the result's md5 and the free storage, moves it to an APK
 * file and reports each stage to an UpgradeCallback on the main thread. The download listener and
 * the checking step only post integer-coded messages. A main-looper handler turns codes 1 to 7
 * into callback calls. Context, callback and download manager are stored on each startDownload
 * call, so a new call replaces those of any earlier run. A successful check ends by opening the
 * installer on the final file.
 */
package com.didichuxing.upgrade.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.download.core.DownloadManagerBuilder;
import com.didichuxing.download.core.DownloadTaskManager;
import com.didichuxing.download.task.DownloadFileManager;
import com.didichuxing.download.task.DownloadListener2;
import com.didichuxing.download.task.DownloadTask2;
import com.didichuxing.upgrade.model.UpgradeInfo;
import com.didichuxing.upgrade.util.FileUtils2;
import com.didichuxing.upgrade.util.Logger2;

import java.io.File;

/**
 * <p>
 * 升级下载器
 */

public class UpgradeDownloader {

    private Context context;
    private boolean downloading = false;
    private DownloadTaskManager downloadManager;
    private UpgradeCallback callback;
    private static UpgradeDownloader instance;

    private UpgradeDownloader() { }

    /**
     * Created on the first call; the null check is repeated under the class lock so two threads
     * racing on that first call do not each build an instance.
     */
    public static UpgradeDownloader getInstance() {
        if (instance == null) {
            synchronized (UpgradeDownloader.class) {
                if (instance == null) {
                    instance = new UpgradeDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * The listener keeps a reference to info so the finished file can be checked against it;
     * stages reach the callback only through the handler messages below.
     */
    public void startDownload(Context context, final UpgradeInfo info, UpgradeCallback callback) {
        this.context = context;
        this.callback = callback;

        downloadManager = new DownloadManagerBuilder(context).build();

        DownloadTask2 task = new DownloadTask2.Builder()
            .setListener(new DownloadListener2() {
                @Override
                public void onProgress(long current, long total) {
                    // A total under 1 counts as finished (100); otherwise current 50 of total 200
                    // gives 50 * 100.00 / 200 = 25, truncated by the int cast.
                    int progress = total < 1 ? 100 : (int) (current * 100.00 / total);
                    postMessage(2, progress, null);
                }

                @Override
                public void onError(Throwable throwable, int code) {
                    // Falls back to an empty message when no throwable is given; the code travels
                    // in arg1 and the text in obj.
                    String msg = "";
                    if (throwable != null) {
                        msg = throwable.getMessage();
                    }
                    postMessage(4, code, msg);
                }

                @Override
                public void onSuccess(File file) {
                    // State 3 is queued before any checking message, so onDownloadSuccess reaches
                    // the callback ahead of onPatchStart and the patch result.
                    postState(3);
                    downloadManager.cancel();
                    handleDownloadedFile(info, file);
                }

                @Override
                public void onFinished() {
                }
            })
            .setThreadCount(100)
            .setUrl(info.name)
            .setTag(info.downloadUrl)
            .build();
        // Posting state 1 before download() queues onDownloadStart ahead of every progress
        // message.
        postState(1);
        downloadManager.download(task);
    }

    /**
     * Every failure posts code 6 with a reason in arg1: 7 md5 mismatch against downloadUrl, 6
     * mismatch against version, 5 free space below expireTime, 4 rename failed, 9 no target file;
     * success posts 7 with the final file.
     */
    private void handleDownloadedFile(UpgradeInfo info, final File file) {
        postState(5);

        // With useFallbackName the downloaded file is checked against downloadUrl and, if it
        // matches, handed on where it is, skipping the space check and the move.
        if (info.useFallbackName) {
            if (FileUtils2.verifyMd5(info.downloadUrl, file)) {
                postMessage(7, 0, file);
            } else {
                postMessage(6, 7, null);
            }
            return;
        }

        if (!FileUtils2.verifyMd5(info.version, file)) {
            Logger2.error("UpgradeSDK_DownLoad", "patch md5 = ");
            postMessage(6, 6, null);
            return;
        }

        long space = FileUtils2.getAvailableStorageSize();
        // Storage below info.expireTime stops here and deletes the download, unlike the version
        // md5 failure above, which leaves the file in place.
        if (space < info.expireTime) {
            postMessage(6, 5, null);
            FileUtils2.deleteFile(file);
            Logger2.error("UpgradeSDK_DownLoad", "文件空间不足");
            return;
        }
        FileUtils2.getApkPath(context, context.getPackageName());
        DownloadFileManager fileManager = DownloadFileManager.getInstance();
        File apk = FileUtils2.getFileDir(context, "upgrade.apk");
        if (apk != null) {

            // The existing target is deleted and the download's md5 is checked against downloadUrl.
            FileUtils2.deleteFile(apk);
            if (!FileUtils2.verifyMd5(info.downloadUrl, file)) {
                Logger2.error("UpgradeSDK_DownLoad", "apk 文件md5 校验失败");

                postMessage(6, 7, null);
                FileUtils2.deleteFile(file);
                return;
            }

            // An empty name is passed to the file manager; when it returns null, the upgrade.apk
            // file becomes the target instead.
            File dest = fileManager.getOrCreateApk("");
            if (dest == null) {
                dest = apk;
            }
            // renameTo reports failure by returning false rather than throwing, so the result has
            // to be checked.
            boolean result = file.renameTo(dest);
            if (!result) {
                Logger2.error("UpgradeSDK_DownLoad", "apk 重新命名失败");
                postMessage(6, 4, null);
            } else {
                postMessage(7, 0, dest);
            }
        } else {
            Logger2.error("UpgradeSDK_DownLoad", "文件创建失败");
            postMessage(6, 9, null);
        }

    }

    private void postState(int state) {
        handler.sendEmptyMessage(state);
    }

    private void postMessage(int state, int arg1, Object obj) {
        Message msg = new Message();
        msg.what = state;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so every UpgradeCallback method runs on the UI thread, whichever
     * thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://开始
                    downloading = true;
                    if (callback != null) {
                        callback.onDownloadStart();
                    }
                    break;
                case 2://下载中
                    downloading = true;
                    if (callback != null) {
                        callback.onProgress(msg.arg1);
                    }
                    break;
                case 3://下载完成
                    downloading = false;
                    if (callback != null) {
                        callback.onDownloadSuccess();
                    }
                    break;
                case 4://下载出错
                    downloading = false;
                    if (callback != null) {
                        callback.onDownloadFailed(msg.arg1, (String) msg.obj);
                    }
                    break;
                case 5:
                    if (callback != null) {
                        //比较合成文件md5
                        callback.onPatchStart();
                    }
                    break;

                case 6:
                    if (callback != null) {
                        callback.onPatchFailed(msg.arg1);
                    }
                    break;

                // The installer is opened only when a callback is set, right after onPatchSuccess
                // receives the same file.
                case 7:
                    if (callback != null) {
                        File file = (File) msg.obj;
                        callback.onPatchSuccess(file);

                        //直接唤起安装框
                        FileUtils2.installApk(context, file.getAbsolutePath());
                    }
                    break;
            }
        }
    };

}
