/*
 * Wraps an app-local LocalBroadcastManager in a lazily created singleton that carries location
 * status pairs. sendStatus packs a type string and an int value into an intent under one fixed
 * action, and register subscribes a receiver to exactly that action. init must run first; until it
 * does, register, unregister and sendStatus do nothing.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 本地广播定位状态更新。
 */
public class LocalStatusBroadcaster {

    /**
     * Stays null until init, which is why every other method silently does nothing before
     * initialization.
     */
    private LocalBroadcastManager localBroadcastManager;
    private Context context;

    // 注销广播接收者
    public void unregister(BroadcastReceiver receiver) {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    // 发送定位状态广播
    public void sendStatus(String type, int status) {
        if (localBroadcastManager != null) {
            Intent intent = new Intent("com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED");
            intent.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE", type);
            intent.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE", status);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    public static LocalStatusBroadcaster getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and class
     * loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static final LocalStatusBroadcaster instance = new LocalStatusBroadcaster();
    }

    private LocalStatusBroadcaster() {
    }

    // 初始化方法
    public void init(Context context) {
        // Only the first call that finds a field unset takes effect; later calls keep the original
        // context even when a different one is passed.
        if (this.context == null || localBroadcastManager == null) {
            this.context = context;
            localBroadcastManager = LocalBroadcastManager.getInstance(this.context);
        }
    }
    // 广播注册
    public void register(BroadcastReceiver receiver) {
        if (localBroadcastManager != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED");
            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }


}
