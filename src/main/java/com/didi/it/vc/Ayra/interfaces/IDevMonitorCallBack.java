package com.didi.it.vc.Ayra.interfaces;

import org.json.JSONObject;

/**
 * 系统内部使用
 * 监控接口
 *
 * 事件的监控
 * 消息的收取
 * 出错的监控
 *
 */
public interface IDevMonitorCallBack {

    /**
     * WS连接打开
     */
    void onSuccess();

    /**
     * Error Call back
     * @param error
     */
    void onCallbackError(String error);

    /**
     * Called when the channel is torn down; AyraSDK marks the pipe as disconnected.
     */
    void onDestroy();

    /**
     * 心跳丢失，判断为意外掉线
     */
    void onLostHeart();

    /**
     * Log text that AyraSDK forwards to onSDKLogMessage.
     */
    void onMessageOutput(String message);

    /**
     * 通知Calling-SDK掉线
     */
    void onNetWorkMaybeLost();

    /**
     * Event Notice
     * @param value
     * @param sessionId
     */
    void onEvent(JSONObject value,String sessionId);
}
