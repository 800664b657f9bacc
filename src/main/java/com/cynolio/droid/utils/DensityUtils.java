package com.cynolio.droid.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp to pixel conversions. */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** Pixels for dp at the system's density. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Pixels for dp at the context's density. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
