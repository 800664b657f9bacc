package com.taobao.weex.performance;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): makes a performance monitor for each page. */
public interface IApmGenerator {
    IWXApmMonitorAdapter generateApmInstance(String type);
}
