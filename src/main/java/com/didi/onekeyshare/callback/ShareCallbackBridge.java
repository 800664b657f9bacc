package com.didi.onekeyshare.callback;

/**
 * Holds the callback of the share that went out to another app, for the screen that receives that
 * app's answer.
 */
public final class ShareCallbackBridge {

    private static final ShareCallbackBridge INSTANCE = new ShareCallbackBridge();

    private ICallback.IPlatformShareCallback platformListener;

    private ShareCallbackBridge() {
    }

    public static ShareCallbackBridge getInstance() {
        return INSTANCE;
    }

    public void setPlatformListener(ICallback.IPlatformShareCallback listener) {
        platformListener = listener;
    }

    public ICallback.IPlatformShareCallback getPlatformListener() {
        return platformListener;
    }
}
