/*
 * Callback receiving a new BizState with a business name and message.
 */
package com.didichuxing.bigdata.dp.locsdk.biz;

public interface BizEventListener {
    void onStateChanged(BizState state, String bizName, String message);
}
