/*
 * Releases the shared WeChat platform handle by detaching it and then clearing the static field.
 */
package com.didi.onekeyshare;

import com.didi.onekeyshare.wrapper.WechatPlatform;

public class ShareManager {

    public static void onDestory() {
        if (WechatPlatform.api != null) {
            WechatPlatform.api.detach();
            WechatPlatform.api = null;
        }
    }
}
