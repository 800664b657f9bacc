package com.taobao.weex.appfram.navigator;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): the page's "navigator" module. Without a host navigation bar each
 * call answers WX_FAILED; the host's subclass does the work.
 */
public class WXNavigatorModule extends WXModule {
    /**
     * Unlike the engine's navigator module, which hands config to the host's navigation-bar setter
     * when one is registered, every method here ignores config and answers WX_FAILED.
     */
    private static final String FAILED = "WX_FAILED";

    @JSMethod
    public void push(String config, JSCallback callback) {
        fail(callback);
    }

    @JSMethod
    public void setNavBarHidden(String config, String callback) {
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, FAILED);
    }

    @JSMethod
    public void setNavBarTitle(String config, JSCallback callback) {
        fail(callback);
    }

    @JSMethod
    public void setNavBarLeftItem(String config, JSCallback callback) {
        fail(callback);
    }

    @JSMethod
    public void clearNavBarLeftItem(String config, JSCallback callback) {
        fail(callback);
    }

    @JSMethod
    public void setNavBarRightItem(String config, JSCallback callback) {
        fail(callback);
    }

    @JSMethod
    public void clearNavBarRightItem(String config, JSCallback callback) {
        fail(callback);
    }

    @JSMethod
    public void setNavBarMoreItem(String config, JSCallback callback) {
        fail(callback);
    }

    @JSMethod
    public void clearNavBarMoreItem(String config, JSCallback callback) {
        fail(callback);
    }

    private static void fail(JSCallback callback) {
        if (callback != null) {
            callback.invoke(FAILED);
        }
    }
}
