/*
 * Starts periodic and event-driven uploads of cached socket traffic stats. init stores the
 * context, prepares StatsManager, schedules a repeating timer task, then registers app-state and
 * screen listeners that each trigger the same upload. The instance is a lazily created singleton.
 */
package com.didichuxing.ditest.agent.android.upload;

import android.content.Context;

import com.didichuxing.ditest.agent.android.upload.config.UploadConfig;
import com.didichuxing.ditest.agent.android.upload.config.UploadState;
import com.didichuxing.ditest.agent.android.upload.stats.StatsManager;
import com.didichuxing.ditest.agent.android.upload.stats.TrafficStats;
import com.didichuxing.omega.sdk.common.backend.OmegaSDKAdapter;
import com.didichuxing.omega.sdk.common.backend.ScreenChangeListener;
import com.didichuxing.omega.sdk.common.backend.ScreenChangeReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class UploadManager {

    private static UploadManager instance;

    private UploadManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Each call to init starts another timer and registers another pair of listeners, so repeated
     * calls multiply uploads.
     */
    public void init(Context context) {
        UploadState.setContext(context);
        StatsManager.getInstance().init(context);

        // A daemon timer does not keep the process alive; the task first runs after intervalMillis
        // and then repeats with that delay between runs, and java.util.Timer rejects a period of
        // zero or less.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                // Names the timer thread and drops it to minimum priority before each upload
                // attempt.
                Thread.currentThread().setName("OmegaSDK.SocketUpload");
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                TrafficStats.getInstance().uploadCachedStats();
            }
        }, UploadConfig.intervalMillis, UploadConfig.intervalMillis);

        registerListeners();
    }

    /**
     * 注册回调
     */
    private void registerListeners() {
        OmegaSDKAdapter.getInstance().registerListener(new OmegaSDKAdapter.StateListener() {

            @Override
            public void onForeground() {
                TrafficStats.getInstance().uploadCachedStats();
            }

            @Override
            public void onBackground() {
                TrafficStats.getInstance().uploadCachedStats();
            }
        });

        ScreenChangeReceiver
                .addListener(new ScreenChangeListener() {

                    @Override
                    public void onScreenOn() {
                        TrafficStats.getInstance().uploadCachedStats();
                    }

                    @Override
                    public void onScreenOff() {
                        TrafficStats.getInstance().uploadCachedStats();
                    }
                });
    }
}
