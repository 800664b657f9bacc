/*
 * Schedules periodic config pulls on the main thread. Each PULL_WHAT message starts a download and
 * queues the next one three minutes later. The loop keeps running until stop removes the pending
 * message.
 */
package com.didi.thanos.weex.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.thanos.weex.util.LogUtil;

public class PullManager extends Handler {
    private static final int PULL_WHAT = 100;
    /**
     * In milliseconds: 3 × 60 × 1000 = 180000.
     */
    private static final int PULL_INTERVAL = 3 * 60 * 1000;// 3分钟拉取一次

    private Context mContext;

    public PullManager(Context context) {
        super(Looper.getMainLooper());
        this.mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == PULL_WHAT) {
            // 拉取config
            downloadModule();
            // 下轮定时拉取
            startPull();
        }
    }

    private void downloadModule() {
        LogUtil.log("DownloadManager downloadModule by pull manager");
        DownloadService.startDownload(mContext);
    }

    private void startPull() {
        sendEmptyMessageDelayed(PULL_WHAT, PULL_INTERVAL);
    }

    /**
     * Triggers a pull at once; handleMessage then schedules the following pulls itself.
     */
    void forceStartPull() {
        sendEmptyMessage(PULL_WHAT);
    }

    void stop() {
        removeMessages(PULL_WHAT);
    }
}
