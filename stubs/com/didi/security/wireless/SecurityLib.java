/*
 * Stand-in for the security SDK's native library binding (com.didi.security.wireless.SecurityLib,
 * a JNI class whose engine ships as a device library that can't be had here). The calls are
 * accepted and do nothing, so the SDK's Java side runs.
 */
package com.didi.security.wireless;

import android.content.Context;

public final class SecurityLib {

    private SecurityLib() {
    }

    public static void report(Context context, int msgType, String eventType, String eventData) {
    }

    public static void check(String location) {
    }

    public static void nativeUpdate(String uid, String phone, String ticket, String extra) {
    }
}
