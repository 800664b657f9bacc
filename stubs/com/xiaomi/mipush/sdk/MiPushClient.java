/*
 * Stand-in for the Xiaomi push SDK's client (not served): the vendor's push service can't be had
 * here. registerPush checks what a registration needs and goes no further; clearNotification takes the notifications that
 * the app posted off the device's notification shade.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public final class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (context == null || appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("push registration needs a context, an app id and an app key");
        }
    }

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
