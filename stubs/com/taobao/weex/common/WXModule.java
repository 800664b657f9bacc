package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex engine's module base (com.taobao.android:weex_sdk, not served): a module
 * object belongs to one page instance, set in mWXSDKInstance when the instance first uses it.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
