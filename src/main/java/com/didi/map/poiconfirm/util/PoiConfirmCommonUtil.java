package com.didi.map.poiconfirm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;

/**
 * The poi-confirm page's helpers: pixels, the layering of its map elements, coordinates that count
 * as one place, distances, the recommended points' labels and bitmaps of views.
 */
public class PoiConfirmCommonUtil {
    /** Degrees to radians, and the sphere radius in metres that getDistance uses. */
    private static final double DEF_PI180 = 0.01745329252;
    private static final double DEF_R = 6370693.5;
    /** Two coordinates within this many degrees (about a metre) are one place. */
    private static final double SAME_LATLNG_TOLERANCE = 1e-5;
    /** The z-index that the poi-confirm layers start above, so they cover the map's own. */
    private static final int Z_INDEX_BASE = 100;
    /** A recommended point's label takes at most this many characters a line, on two lines. */
    private static final int RULE_LINE_LENGTH = 8;

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The z-index of layer level: a higher level draws above a lower one. */
    public static int getZIndex(int level) {
        return Z_INDEX_BASE + level;
    }

    public static boolean isSameLatLng(LatLng lat1, LatLng lat2) {
        if (lat1 == null || lat2 == null) {
            return false;
        }
        return Math.abs(lat1.latitude - lat2.latitude) <= SAME_LATLNG_TOLERANCE
                && Math.abs(lat1.longitude - lat2.longitude) <= SAME_LATLNG_TOLERANCE;
    }

    /** Spherical law of cosines; degrees in, metres out. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        lat1 *= DEF_PI180;
        lat2 *= DEF_PI180;
        lng1 *= DEF_PI180;
        lng2 *= DEF_PI180;
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2);
        cos = Math.max(-1, Math.min(1, cos));
        return DEF_R * Math.acos(cos);
    }

    /**
     * A recommended point's label: a name longer than one line is broken into two, the second
     * ending in an ellipsis when the name is longer still. lineCount[0] gets the number of lines.
     */
    public static String rule(String name, int[] lineCount) {
        if (TextUtils.isEmpty(name)) {
            lineCount[0] = 0;
            return "";
        }
        if (name.length() <= RULE_LINE_LENGTH) {
            lineCount[0] = 1;
            return name;
        }
        lineCount[0] = 2;
        String second = name.substring(RULE_LINE_LENGTH);
        if (second.length() > RULE_LINE_LENGTH) {
            second = second.substring(0, RULE_LINE_LENGTH - 1) + "…";
        }
        return name.substring(0, RULE_LINE_LENGTH) + "\n" + second;
    }

    /** The view drawn at its own measured size; null when it measures empty. */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
