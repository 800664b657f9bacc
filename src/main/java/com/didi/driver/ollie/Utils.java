package com.didi.driver.ollie;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes that the guide views lay themselves out by.
 */
final class Utils {
    private Utils() {
    }

    /**
     * Pixels for a length in dp, on the device's screen density.
     */
    static int dip2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height that the view takes when measured at its wrapped size.
     */
    static int getTargetHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Whether the scroll container's content is taller than the container itself.
     */
    static boolean canScroll(ViewGroup viewGroup) {
        if (viewGroup.getChildCount() == 0) {
            return false;
        }
        View child = viewGroup.getChildAt(0);
        return viewGroup.getHeight() < child.getHeight() + viewGroup.getPaddingTop() + viewGroup.getPaddingBottom();
    }
}
