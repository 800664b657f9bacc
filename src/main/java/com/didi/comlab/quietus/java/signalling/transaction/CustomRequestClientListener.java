package com.didi.comlab.quietus.java.signalling.transaction;

import com.didi.comlab.quietus.java.signalling.message.Message;

/**
 * 自定义请求
 *
 */

public interface CustomRequestClientListener {
    /**
     * Signals that the request's timer fired before any response arrived.
     */
    void onTimeout();

    /**
     * 收到响应
     * @param isSuccess 是否成功
     * @param response 响应
     */
    void onResponse(boolean isSuccess, Message response);
}
