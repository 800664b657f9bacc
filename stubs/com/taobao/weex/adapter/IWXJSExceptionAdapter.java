package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): hears the pages' script errors. */
public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
