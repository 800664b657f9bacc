package com.didichuxing.bigdata.dp.locsdk;

/**
 * Told of each location fix, of each failure and of provider status changes.
 */
public interface LocationListener {
    void onLocationChanged(LocationInfo locationInfo);

    void onLocationError(int errorCode, LocationError error);

    void onStatusUpdate(String provider, int status, String desc);
}
