package com.taobao.weex.common;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the engine's error codes that the host tests for. */
public enum WXErrorCode {
    WX_KEY_EXCEPTION_SDK_INIT("-2001"),
    WX_ERR_JS_FRAMEWORK("-1002"),
    WX_ERR_JSBUNDLE_DOWNLOAD("-2101"),
    WX_RENDER_ERR_NULL_KEY("-9700");

    private final String mErrorCode;

    WXErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}
