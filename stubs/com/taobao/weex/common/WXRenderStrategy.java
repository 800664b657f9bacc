package com.taobao.weex.common;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): how a page is laid out while it renders. */
public enum WXRenderStrategy {
    APPEND_ASYNC
}
