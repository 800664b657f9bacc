package com.cynolio.droid.utils;

import android.content.res.Resources;

/** dp to pixel conversion on the device's density. */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
