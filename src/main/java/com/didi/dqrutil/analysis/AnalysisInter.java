package com.didi.dqrutil.analysis;

import java.util.Map;

/**
 * Sink for analytics events: an event name, optionally with a map of fields or one key/value
 * field.
 */
public interface AnalysisInter {

    /**
     * 上报事件分析名和分析字段
     *
     * @param event  事件分析名
     * @param params 事件分析字段
     */
    void report(String event, Map<String, Object> params);

    /**
     * 上报事件分析名
     *
     * @param event 事件分析名
     */
    void report(String event);


    /**
     * 上报事件分析名和一个字段
     *
     * @param event 事件分析名
     * @param key   事件分析字段
     * @param value 事件分析字段
     */
    void reportSingle(String event, String key, String value);

}
