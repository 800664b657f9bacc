package com.didi.sdk.util;

import android.content.Context;

/** Window measures. */
public final class WindowUtil {

    private WindowUtil() {
    }

    /** The window's width in pixels. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The pixels of a length given in dp, at the screen's density. */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
