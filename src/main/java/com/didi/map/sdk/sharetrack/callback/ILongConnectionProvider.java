/*
 * Contract for a long-connection service that sends push messages and reports connection state.
 */
package com.didi.map.sdk.sharetrack.callback;

import com.didi.map.sdk.sharetrack.entity.PushMessageData;

/**
 * 长连接服务，提供长连接相关信息
 */
public interface ILongConnectionProvider {

    /**
     * 把相关的字段都组装好
     */
    void sendMessage(PushMessageData msg);

    boolean isConnected();
}
