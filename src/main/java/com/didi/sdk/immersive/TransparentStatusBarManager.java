package com.didi.sdk.immersive;

import android.app.Activity;

/**
 * Keeps the app's listener that makes a screen's status bar transparent; the SDKs' screens ask for
 * it when they are made.
 */
public final class TransparentStatusBarManager {
    private static final TransparentStatusBarManager INSTANCE = new TransparentStatusBarManager();

    private OnStatusBarTransparentListener listener;

    private TransparentStatusBarManager() {
    }

    public static TransparentStatusBarManager getInstance() {
        return INSTANCE;
    }

    public void setOnStatusBarTransparentListener(OnStatusBarTransparentListener listener) {
        this.listener = listener;
    }

    public OnStatusBarTransparentListener getOnStatusBarTransparentListener() {
        return listener;
    }

    public interface OnStatusBarTransparentListener {
        void OnStartusBarTransparent(Activity activity);
    }
}
