/*
 * Holds one analytics event: a type and creation time fixed at construction, plus attributes kept
 * in insertion order. Callers fill attributes through putAttr or the helpers that read network,
 * heap and battery state. toJson writes the whole event under the keys e, ts and attrs.
 */
package com.didichuxing.omega.sdk.common.record;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.didi.sdk.util.SystemUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One analytics event: its name and the attributes put on it. */
public class Event {

    private final String type;

    private final long time;

    /**
     * Keeps attributes in insertion order; putting an existing key again replaces its value but
     * keeps its position.
     */
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public Event(String type) {
        this.type = type;
        // Wall-clock milliseconds at construction, not at the time the event is tracked.
        this.time = System.currentTimeMillis();
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void putAttr(String key, Object value) {
        // A null key is dropped silently, while a null value is stored.
        if (key != null) {
            attrs.put(key, value);
        }
    }

    public void putAllAttrs(Map<String, ?> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            putAttr(entry.getKey(), entry.getValue());
        }
    }

    public Object getAttr(String key) {
        return attrs.get(key);
    }

    public Map<String, Object> getAllAttrs() {
        // Returns the live map, not a copy, so a caller's changes alter this event.
        return attrs;
    }

    public void putNetType() {
        putAttr("net_type", SystemUtil.getNetworkType());
    }

    public void putMemInfo() {
        Runtime runtime = Runtime.getRuntime();
        putAttr("mem_total", runtime.totalMemory());
        putAttr("mem_free", runtime.freeMemory());
        putAttr("mem_max", runtime.maxMemory());
    }

    public void putBatteryInfo() {
        Context context = com.didichuxing.omega.sdk.init.OmegaSDK.getContext();
        if (context == null) {
            return;
        }
        // With a null receiver, the call returns the last sticky battery broadcast without
        // subscribing. It is null when none was sent, and then no battery attributes are added.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            putAttr("battery_level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            putAttr("battery_status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("e", type);
            json.put("ts", time);
            json.put("attrs", new JSONObject(attrs));
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
