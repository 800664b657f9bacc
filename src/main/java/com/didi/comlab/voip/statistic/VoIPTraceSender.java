package com.didi.comlab.voip.statistic;

import java.util.HashMap;

/**
 * Final delivery point for the Omega statistic path.
 */
public interface VoIPTraceSender {
    /**
     * omega统计框架最终发送的接口
     *
     * @param event 事件名
     * @param value 关键参数新键值对
     */
    void send(String event, HashMap<String, Object> value);
}
