/*
 * Converts latitude/longitude degrees to integer Web Mercator pixels and back on a fixed 0.1493
 * m-per-pixel grid, with a shared clamp and radian/degree helpers.
 */
package com.autonavi.amap.mapcore;

import android.graphics.Point;

public class n {
    public static double a(double value, double min, double max) {
        return Math.min((double)Math.max((double)value, (double)min), (double)max);
    }

    private static double a(double radians) {
        return 57.29577951308232 * radians;
    }

    // Latitude/longitude to Mercator pixel coordinates on a world 2^28 pixels wide; the level is not used.
    public static Point a(double latitude, double longitude, int level) {
        Point point = new Point();
        latitude = n.a(latitude, -85.0511287798, 85.0511287798);
        // Longitude is clamped to ±360 rather than wrapped, so x can leave 0..2^28.
        double mercatorX = n.b(n.a(longitude, -360.0, 360.0)) * 6378137.0;
        double sin = Math.sin(n.b(latitude));
        double mercatorY = Math.log((sin + 1.0) / (1.0 - sin)) * 6378137.0 / 2.0;
        point.x = (int)((mercatorX + 2.0037508E7) / 0.14929106831550598);
        // Example: latitude 0, longitude 0 gives x = y = 134217725, just under 2^27, because the
        // offset sits slightly below half the circumference.
        point.y = (int)((2.0037508E7 - mercatorY) / 0.14929106831550598);
        return point;
    }

    private static double b(double degrees) {
        return 0.017453292519943295 * degrees;
    }

    public static e_2 a(long x, long y, int level) {
        e_2 point = e_2.a();
        double resolution = 0.14929106831550598;
        double mercatorX = (double)x * 0.14929106831550598 - 2.0037508E7;
        point.a = n.a(mercatorX / 6378137.0);
        // asin of (e^2t - 1)/(e^2t + 1), that is asin(tanh t), inverts the forward log.
        double exp = Math.exp(2.0 * ((2.0037508E7 - (double)y * resolution) / 6378137.0));
        point.b = n.a(Math.asin((exp - 1.0) / (exp + 1.0)));
        return point;
    }
}
