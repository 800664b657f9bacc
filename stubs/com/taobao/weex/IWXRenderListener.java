package com.taobao.weex;

import android.view.View;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served; a renderer is not rebuilt): what a page's render reports. */
public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
