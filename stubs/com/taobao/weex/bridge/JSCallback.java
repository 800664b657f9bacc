package com.taobao.weex.bridge;

/** Stand-in for the Weex engine's callback into a page (com.taobao.android:weex_sdk, not served). */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
