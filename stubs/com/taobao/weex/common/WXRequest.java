package com.taobao.weex.common;

import java.util.Map;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): an HTTP request a page makes. */
public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public String instanceId;
}
