package com.didichuxing.rainbow.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures for views that have no context at hand: the display's width and dp to pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
