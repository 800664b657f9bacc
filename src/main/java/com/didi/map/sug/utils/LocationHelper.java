/*
 * Wraps the location SDK's manager singleton: register a listener with a chosen update interval,
 * remove it, or read the last known fix. Each call does nothing, or returns null, when no manager
 * is available.
 */
package com.didi.map.sug.utils;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;

public class LocationHelper {

    /**
     * Calls removeLocationUpdates before registering with the option, the same call unRegisterListener uses,
     * which keeps a listener from being registered twice.
     */
    public static void registerListener(Context context, DIDILocationUpdateOption.IntervalMode mode, LocationListener locationListener) {
        LocationManager2 locationManager = LocationManager2.getInstance(context);
        if (locationManager != null) {
            DIDILocationUpdateOption option = locationManager.getDefaultLocationUpdateOption();
            // Each registration takes the manager's default option, sets this module key and
            // changes only the interval.
            option.setModuleKey("com.didichuxing.map.maprouter.sdk");
            option.setInterval(mode);
            locationManager.removeLocationUpdates(locationListener);
            locationManager.requestLocationUpdates(locationListener, option);
        }
    }

    public static void unRegisterListener(Context context, LocationListener locationListener) {
        LocationManager2 locationManager = LocationManager2.getInstance(context);
        if (locationManager != null) {
            locationManager.removeLocationUpdates(locationListener);
        }
    }

    /**
     * Null when no manager instance exists; otherwise the manager's own result is passed through.
     */
    public static LocationInfo getLastKnownLocation(Context context) {
        LocationManager2 locationManager = LocationManager2.getInstance(context);
        if (locationManager != null) {
            return locationManager.getLastKnownLocation();
        }
        return null;
    }

}
