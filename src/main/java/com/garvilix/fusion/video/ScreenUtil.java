package com.garvilix.fusion.video;

import android.content.Context;

/**
 * The screen's size in pixels and dp to pixel conversion, as VideoView measures its touch areas.
 */
final class ScreenUtil {

    private ScreenUtil() {
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
