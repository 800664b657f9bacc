package com.sdk.address.util;

import android.content.Context;

public final class DensityUtil2 {
    private DensityUtil2() {
    }

    /**
     * Pixels for a length in dp, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
