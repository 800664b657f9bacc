/*
 * Drops every message or posted Runnable whose fragment is no longer added, logging it instead of
 * running it.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;

import com.didi.sdk.log.Logger;

public class SafeHandler extends Handler {
    private Fragment mFragment;

    /**
     * With no Looper, the handler binds to the calling thread's looper.
     */
    public SafeHandler(Fragment fragment) {
        this.mFragment = fragment;
    }

    public SafeHandler(Fragment fragment, Looper looper) {
        super(looper);
        this.mFragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Checked at dispatch time, not when the message is sent.
        boolean isAdded = mFragment.isAdded();
        if (!isAdded) {
            Logger.t("SafeHandler").e("fragment is not add +" + msg);
            return;
        }
        super.dispatchMessage(msg);
    }
}
