/*
 * Declares the Bridge calls that a page script makes and the host app must answer; each one
 * replies through its JSCallback, and some also take a data string.
 */
package com.didi.thanos.weex.extend.module;

import com.taobao.weex.bridge.JSCallback;

/** The "Bridge" module's calls that the host app answers. */
public interface IBridgeModule {

    void getUserInfo(JSCallback callback);

    void getLocationInfo(JSCallback callback);

    void openWebViewURL(String data, JSCallback callback);

    void openURL(String data, JSCallback callback);

    void shareSlideUp(JSCallback callback);

    void launchNav(String data, JSCallback callback);

    void initEntrance(String data, JSCallback callback);
}
