package com.sdk.address.util;

import android.content.Context;

/**
 * The application context that the address SDK was set up with.
 */
public final class SdkContextHolder {
    private static final SdkContextHolder INSTANCE = new SdkContextHolder();
    private Context context;

    private SdkContextHolder() {
    }

    public static SdkContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
