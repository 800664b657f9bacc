/*
 * Static helpers convert between degree coordinates and integer microdegree points and pass the
 * device ID lookup on to the map library. The class also holds process-wide static fields that any
 * caller can read and overwrite.
 */
package com.didi.navi.outer.wrapper;

import android.content.Context;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationExtendInfo;

public class NavigationWrapperUtil {

    public static int navVersion = 1;

    public static String obtainIMei(Context context) {
        return MapUtil.getIMei(context);
    }

    public static GeoPoint getGeoPointFromLatLng(double latitude, double longitude) {
        // The cast truncates toward zero, so 39.9087654321 becomes 39908765 and anything below one
        // microdegree is lost.
        return (new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6)));
    }

    public static LatLng getLatLngFromGeoPoint(GeoPoint geoPoint) {
        if (null == geoPoint) {
            return null;
        }
        // A null point yields null; otherwise 39908765 maps back to 39.908765.
        return new LatLng((double) geoPoint.getLatitudeE6() / 1000000,
                (double) geoPoint.getLongitudeE6() / 1000000);
    }

    public static NavigationExtendInfo DidiOrder;
    public static boolean boArrivedDestination = false;
    public static int pbDynamicTime;
}
