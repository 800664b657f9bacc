/*
 * Static wrappers that each get an instance through g.a with the given context, and do nothing or
 * return null when that gives null. Starting takes an option object from c(), tags it with
 * "mapRouter.sdk" and the interval mode, then passes the listener to a(f) before a(f, option).
 * Stopping makes only the single-argument a(f) call.
 */
package com.didichuxing.map.maprouter.sdk.modules.location;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;

public class LocationUpdater {

    public static void startLocationUpdates(Context mapRouterContext , DIDILocationUpdateOption.IntervalMode mode, f locationListener) {
        g mgr = g.a(mapRouterContext);
        if (mgr != null) {
            DIDILocationUpdateOption locationOption = mgr.c();
            locationOption.a("mapRouter.sdk");
            locationOption.a(mode);
            mgr.a(locationListener);
            mgr.a(locationListener, locationOption);
        }
    }

    public static void stopLocationUpdates(Context mapRouterContext , f locationListener) {
        g mgr = g.a(mapRouterContext);
        if (mgr != null) {
            mgr.a(locationListener);
        }
    }

    public static e getLocationInfo(Context mapRouterContext){
        e info = null;
        g mgr = g.a(mapRouterContext);
        if (mgr != null) {
            info = mgr.b();
        }
        // Null when g.a gives null; otherwise whatever b() returns.
        return info;
    }
    
}
