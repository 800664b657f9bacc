package com.taobao.weex.adapter;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): where the engine puts crash details. */
public interface ICrashInfoReporter {
    void addCrashInfo(String key, String value);
}
