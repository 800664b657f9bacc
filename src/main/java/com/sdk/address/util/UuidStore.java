/*
 * Singleton access to the device id saved under the "didi_uuid" preference key. init creates a
 * ConfigStore and takes its writer, so it must run before getUuid or saveUuid. saveUuid queues the
 * value and applies it at once.
 */
package com.sdk.address.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 管理当前设备的唯一id
 */
@SuppressLint("CommitPrefEdits")
@Deprecated
public class UuidStore {

    public static boolean enabled = false;

    private static UuidStore instance = null;

    public static UuidStore getInstance() {
        return SingletonHolder.getInstance(UuidStore.class);
    }

    private UuidStore() {
    }

    private ConfigStore store;

    private PreferenceWriter writer;

    /**
     * Each call makes a new ConfigStore, which rebinds the shared writer to it.
     */
    public void init(Context context) {
        store = new ConfigStore(context);
        writer = store.getWriter();
    }

    public String getUuid() {
        return store.getString("didi_uuid", null);
    }

    public void saveUuid(String uuid) {
        writer.putString("didi_uuid", uuid);
        writer.applyPending();
    }
}
