/*
 * Projects a longitude/latitude pair through MapProjection.toPixel and copies the resulting pixel
 * x and y into a given IPoint.
 */
package com.autonavi.amap.mapcore;

import android.graphics.Point;

public class PointConverter {
    public static void convertToPoint(double longitude, double latitude, IPoint point) {
        // The parameters arrive longitude first, but toPixel receives latitude first, plus a fixed
        // third argument of 20.
        Point pixel = MapProjection.toPixel(latitude, longitude, 20);
        point.x = pixel.x;
        point.y = pixel.y;
    }

}
