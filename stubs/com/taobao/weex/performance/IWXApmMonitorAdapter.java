package com.taobao.weex.performance;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): hears a page's performance stages, events and stats. */
public interface IWXApmMonitorAdapter {
    void onStart(String instanceId);

    void onEnd();

    void onEvent(String name, Object value);

    void onStage(String name, long timestamp);

    void addProperty(String key, Object value);

    void addStats(String key, double value);

    String parseReportUrl(String originUrl);

    void onAppear();

    void onDisappear();

    void onSubProcedureStage(String procedureName, String stageName);

    void onSubProcedureEvent(String procedureName, String eventName);

    void setSubProcedureProperties(String procedureName, String name, Object value);

    void setSubProcedureStats(String procedureName, String name, double value);
}
