/*
 * Buffers preference writes. putString stores the value in the map handed over by ConfigStore, so
 * reads see it at once, and records its type in pendingTypes. applyPending, or any message to the
 * background handler, then writes every pending key into the editor and applies or commits. The
 * singleton keeps one editor and map at a time, set by the latest ConfigStore, so setEditor and
 * setValues must run before any put or flush.
 */
package com.sdk.address.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences的内存写入包装类
 */
public class PreferenceWriter {
    private static final int INT = 0;
    private static final int LONG = 1;
    private static final int FLOAT = 2;
    private static final int STRING = 3;
    private static final int BOOLEAN = 4;

    private ConcurrentHashMap<String, Integer> pendingTypes = new ConcurrentHashMap<String, Integer>();

    private SharedPreferences.Editor editor;
    /**
     * volatile lets the unlocked first check see a fully built instance, and the lock makes sure
     * only one is created.
     */
    private static volatile PreferenceWriter instance;
    private Handler handler;

    public static PreferenceWriter getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PreferenceWriter.class) {
            if (instance == null) {
                instance = new PreferenceWriter();
            }
        }
        return instance;
    }

    private PreferenceWriter() {
        // A dedicated thread runs handleMessage, so commits sent through the handler stay off the
        // caller's thread.
        HandlerThread ht = new HandlerThread(PreferenceWriter.class.getSimpleName());
        ht.start();
        handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Pending writes are committed before a task in msg.obj runs, so the task sees
                // them on disk.
                commitPending();
                if (msg.obj != null) {
                    WriteTask task = (WriteTask) msg.obj;
                    task.run();
                }
            }
        };
    }

    public interface WriteTask {
        public void run();
    }

    private ConcurrentHashMap<String, Object> pendingValues;

    void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    void setValues(ConcurrentHashMap<String, Object> values) {
        this.pendingValues = values;
    }

    public void putString(String key, String value) {
        // ConcurrentHashMap rejects null values, so null is stored and later written as the empty
        // string.
        if (value == null) value = "";
        pendingValues.put(key, value);
        pendingTypes.put(key, STRING);
    }

    private void commitPending() {
        for (String key : ((AbstractMap<String, Integer>) pendingTypes).keySet()) {
            // Removing each key before writing it means a key is flushed once. Its value stays in
            // pendingValues, which keeps serving as the read cache.
            Integer type = pendingTypes.remove(key);
            if (type != null) {
                writeValue(key, pendingValues.get(key), type);
            }
        }
        // commit writes synchronously on the handler thread.
        editor.commit();
    }

    public void applyPending() {
        for (String key : ((AbstractMap<String, Integer>) pendingTypes).keySet()) {
            Integer type = pendingTypes.remove(key);
            if (type != null) {
                writeValue(key, pendingValues.get(key), type);
            }
        }
        // apply returns at once and finishes the disk write in the background.
        editor.apply();
    }

    /**
     * Parses the text form of the value back into the recorded type. Only STRING is recorded by
     * putString here, and for the numeric types unparsable text would throw NumberFormatException.
     */
    private void writeValue(String key, Object value, int type) {
        switch (type) {
            case INT:
                editor.putInt(key, Integer.parseInt(String.valueOf(value)));
                break;
            case LONG:
                editor.putLong(key, Long.parseLong(String.valueOf(value)));
                break;
            case FLOAT:
                editor.putFloat(key, Float.parseFloat(String.valueOf(value)));
                break;
            case BOOLEAN:
                editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
                break;
            case STRING:
                editor.putString(key, String.valueOf(value));
                break;
        }
    }
}
