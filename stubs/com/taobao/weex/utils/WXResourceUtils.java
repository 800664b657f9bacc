package com.taobao.weex.utils;

import android.graphics.Color;

/** Stand-in for the Weex engine (com.taobao.android:weex_sdk, not served): colour values as pages write them. */
public class WXResourceUtils {

    /** A #rgb/#rrggbb/#aarrggbb or named colour; the default when it does not parse. */
    public static int getColor(String color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }
        String value = color.trim();
        if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
