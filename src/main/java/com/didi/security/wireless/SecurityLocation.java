/*
 * Listens for location updates and passes each one to SecurityLib.check as one comma-separated
 * text line. init stores the LocationManager, and startLocationCheck registers a new listener on
 * it, so init must run first. Each update goes through checkLocation, which adds the provider's
 * extras text from getBunderExtra when there is any. The manager and current listener are static,
 * so all callers share one active registration. Every step catches its own exceptions, so failures
 * end silently.
 */
package com.didi.security.wireless;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Locale;
import java.util.Set;

/**
 * 位置检测api
 */
public class SecurityLocation {
    // 监听时间间隔(毫秒)
    private static final int MIN_TIME = 5000;
    // 监听位置变化间隔,最小距离
    private static final int MIN_DISTANCE = 10;
    /**
     * Shared by all calls; mLocationListener holds the last registered listener so the next start
     * can remove it.
     */
    private static LocationManager mLocManager = null;
    private static LocationListener mLocationListener = null;

    /**
     * Without this call mLocManager stays null, and startLocationCheck then registers nothing.
     */
    public static void init(LocationManager locManager) {
            mLocManager = locManager;
    }

    /**
     * 获取定位来源
     *
     * @param location
     */
    private static String getBunderExtra(Location location) {
        // Builds text such as "gps{satellites:7,foo:bar}": the provider, then each extras key and
        // value joined by colons and commas, in keySet order.
        Bundle extras = location.getExtras();
        if (extras == null) {
            // Null here, for an empty key set, or for any exception (such as a null value on
            // toString) means no extras part is added.
            return null;
        }
        try {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                boolean first = true;
                StringBuilder sb = new StringBuilder();
                sb.append(location.getProvider());
                sb.append("{");
                for (String key: keySet) {
                    if (first) {
                        sb.append(key);
                        sb.append(":");
                        sb.append(extras.get(key).toString());
                    }
                    else {
                        sb.append(",");
                        sb.append(key);
                        sb.append(":");
                        sb.append(extras.get(key).toString());
                    }
                    // Every key after the first is preceded by a comma.
                    first = false;
                }
                sb.append("}");
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 位置检测
     *
     * @param location
     */
    private static void checkLocation(Location location) {
        // The whole check is wrapped so that no error from formatting or SecurityLib reaches the
        // location callback.
        try {
            if (location != null) {

                // Example: longitude 116.4, latitude 39.9 and altitude 50 start the line as
                // "116.400000,39.900000,50.000000", followed by bearing, speed, accuracy and the
                // fix time from getTime() in milliseconds.
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                double altitude = location.getAltitude();
                float bearing = location.getBearing();
                float speed = location.getSpeed();
                float accuracy = location.getAccuracy();
                long bootTime = location.getTime();

                // Formats seven comma-separated fields in a fixed order, six of them with six
                // decimal places. A fixed locale keeps the decimal mark a dot, so the field commas
                // stay unambiguous.
                String fomatted = String.format(Locale.US, "%.6f,%.6f,%.6f,%.6f,%.6f,%.6f,%d",
                        longitude, latitude, altitude, bearing, speed, accuracy, bootTime);

                String extra = getBunderExtra(location);
                if (extra != null) {
                    // The extras text is added after the fix time, so the line gets an eighth
                    // field only when getBunderExtra returns text.
                    fomatted += "," + extra;
                }

                StringBuilder sb = new StringBuilder(fomatted);
                SecurityLib.check(sb.toString());
            } else {
                // A null location still reports, as the literal text "null".
                SecurityLib.check("null");
            }
        } catch (Exception e) {
        }
    }



    /**
     * Updates are asked for at most every 5000 ms and after 10 m of movement.
     */
    public static void startLocationCheck() {
        // A new listener is made on every call; the previous one is removed first and the new one
        // is kept so stopLocationCheck can reach it.
        stopLocationCheck(mLocManager, mLocationListener);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                checkLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        mLocationListener = locationListener;
        try {
            // Providers are tried in a fixed order: passive, then GPS; network is requested
            // whenever the other two are off, without checking whether it is on.
            if (mLocManager != null) {
                if (mLocManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    mLocManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
                } else if (mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
                } else {
                    mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 释放位置监控
     *
     * @param locManager
     * @param locationListener
     */
    private static void stopLocationCheck(LocationManager locManager, LocationListener locationListener) {
        // Both arguments must be non-null; with either one null this does nothing.
        try {
            if (locManager != null && locationListener != null) {
                locManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {
        }
    }

}
