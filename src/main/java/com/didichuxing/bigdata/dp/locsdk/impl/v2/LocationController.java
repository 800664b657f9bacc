/*
 * Singleton that switches location delivery on and off for one app-level listener. start raises
 * the running flag, starts the shared location thread, attaches a NavLocationCallback to the
 * CellLocator singleton and subscribes to local status broadcasts; stop undoes these steps and
 * clears the listener. Location results reach the listener through NavLocationCallback and status
 * updates through statusReceiver, and both are dispatched on the callback executor. The callback
 * field is guarded by this object's monitor because that executor reads it while callers write it.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.SdkConfig;

/**
 * 负责管理定位源，并处理定位返回点。
 */
class LocationController {

    private final Context context;
    private final LocalStatusBroadcaster statusBroadcaster;
    private static volatile LocationController instance = null;

    private DIDILocationListener callback;
    private CellLocator poller;

    private volatile boolean running = false;
    private String bizId;
    // 广播接受者
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        // Each status broadcast is re-posted to the callback executor; a missing value extra
        // becomes -1, and the message argument is always an empty string.
        @Override
        public void onReceive(Context context, final Intent intent) {
            // 异步分发状态更新
            TaskExecutor.getCallbackExecutor().post(new Runnable() {
                @Override
                public void run() {
                    // 定位状态更新监听器
                    DIDILocationListener c = getCallback();
                    // The listener is read when the task runs, not when the broadcast arrives, so
                    // a listener cleared by stop() in between is not called.
                    if (c != null) {
                        c.onStatusUpdate(
                                intent.getStringExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE"),
                                intent.getIntExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE", -1),
                                "");
                    }
                }
            });
        }
    };
    boolean navigating = false;
    private LocationResultListener listener;
    boolean navLocationLogged = false;

    private LocationController(Context context) {
        this.context = context;
        this.listener = new NavLocationCallback(this);
        this.statusBroadcaster = LocalStatusBroadcaster.getInstance();
        this.statusBroadcaster.init(context);
    }

    /**
     * Double-checked locking on a volatile field; only the context of the very first call is kept,
     * and later contexts are ignored.
     */
    public static LocationController getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationController.class) {
                if (instance == null) {
                    instance = new LocationController(context);
                }
            }
        }
        return instance;
    }

    final synchronized DIDILocationListener getCallback() {
        return callback;
    }



    // 设定监听器监听定位
    public synchronized void setCallback(DIDILocationListener callback) {
        this.callback = callback;
    }

    // 开启定位
    public void start() {
        // Repeated start() calls return here, so the poller listener and the receiver are
        // registered once per start/stop cycle.
        if (running) {
            return;
        }

        running = true;

        TaskExecutor.getLocationThread().startThread();

        // 启动CellPoller
        startPoller();

        // 注册状态广播接收者
        statusBroadcaster.register(statusReceiver);

        // Navigation mode is sampled once per start, so a config change takes effect only after
        // stop() and start().
        navigating = SdkConfig.getInstance().isNavigationMode();
    }


    public void stop() {
        if (!running) {
            return;
        }

        stopPoller();

        statusBroadcaster.unregister(statusReceiver);

        running = false;

        // Because the listener is cleared, a later start() delivers nothing until setCallback is
        // called again.
        setCallback((DIDILocationListener) null);

        // The shared location thread is left running while the navigation session reports itself
        // active.
        if (!NavigationSession.getInstance(context).isActive()) {
            TaskExecutor.getLocationThread().stopThread();
        }

        navigating = false;
    }

    // 开启cellPoller
    private void startPoller() {
        poller = CellLocator.getInstance();
        poller.init(context);
        poller.addListener(listener);
    }

    // 结束CellPoller
    private void stopPoller() {
        if (poller != null) {
            poller.removeListener(listener);
            poller = null;
        }
    }


    public boolean isRunning() {
        return running;
    }

    /**
     * 设置业务id。
     */
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
