package com.didi.sdk.push;

import android.content.Context;

/** The push ids (tokens, client ids) that each push channel gave this device, by the channel's key. */
public final class PushWraperConfig {

    private static final String PREFERENCES = "push_wrapper_ids";

    private PushWraperConfig() {
    }

    public static String getPushId(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void addPushId(Context context, String key, String pushId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, pushId).apply();
    }
}
