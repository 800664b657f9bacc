package com.didi.map.sug.utils;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;

public class LocationHelper {

    /**
     * Calls a(listener) before registering with the option, the same call unRegisterListener uses,
     * which keeps a listener from being registered twice.
     */
    public static void registerListener(Context context, DIDILocationUpdateOption.IntervalMode mode, f locationListener) {
        g locationManager = g.a(context);
        if (locationManager != null) {
            DIDILocationUpdateOption option = locationManager.c();
            option.a("com.didichuxing.map.maprouter.sdk");
            option.a(mode);
            locationManager.a(locationListener);
            locationManager.a(locationListener, option);
        }
    }

    public static void unRegisterListener(Context context, f locationListener) {
        g locationManager = g.a(context);
        if (locationManager != null) {
            locationManager.a(locationListener);
        }
    }

    /**
     * Returns null when no manager is available.
     */
    public static e getLastKnownLocation(Context context) {
        g locationManager = g.a(context);
        if (locationManager != null) {
            return locationManager.b();
        }
        return null;
    }

}
