package com.taobao.weex.common;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): an HTTP answer handed to the engine. */
public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorMsg;
    public String errorCode;
}
