package com.taobao.weex.common;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): a script error of a page. */
public class WXJSExceptionInfo {
    private final String mInstanceId;
    private final String mBundleUrl;
    private final WXErrorCode mErrCode;
    private final String mFunction;
    private final String mException;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, WXErrorCode errCode, String function, String exception) {
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mFunction = function;
        mException = exception;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public WXErrorCode getErrCode() {
        return mErrCode;
    }

    public String getFunction() {
        return mFunction;
    }

    public String getException() {
        return mException;
    }

    public String getWeexVersion() {
        return com.taobao.weex.WXEnvironment.WXSDK_VERSION;
    }

    /**
     * Always empty in this stub; the engine reports the loaded JS framework's version here.
     */
    public String getJsFrameworkVersion() {
        return "";
    }
}
