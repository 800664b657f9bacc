package com.garvilix.ui.titlebar.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixel units using the display metrics of the given context.
 */
public class DensityUtils {
    /**
     * Convert dp value to px value.
     *
     * @param context Context
     * @param dp      dp value
     * @return px value
     */
    public static int dpToPx(Context context, float dp) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
            // example, 10dp at density 2.75 gives 28.0, which becomes 28px.
            float px = dp * (metrics.density) + 0.5f;
            return (int) px;
        } catch (Exception exc) {
            exc.printStackTrace();
            // On any failure the dp value is returned unscaled, as if density were 1.
            return (int) dp;
        }
    }

    private static int pixelCache;

    /**
     * 将sp值转换为px值
     *
     * @param context 上下文
     * @param sp      sp值
     * @return px值
     */
    public static int spToPx(Context context, int sp) {
        // This uses the same rounding as dpToPx, but with scaledDensity, so the user's font scale
        // is included.
        return (int) (sp * getScaledDensity(context) + 0.5);
    }

    private static int scaledPixelCache;

    /**
     * 获取字体缩放密度
     *
     * @param context 上下文
     * @return float
     */
    public static float getScaledDensity(Context context) {
        return context.getResources().getDisplayMetrics().scaledDensity;
    }
}
