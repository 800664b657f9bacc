/*
 * Callback interface through which a GPS status change arrives as an integer code.
 */
package com.didi.hawiinav.guidance;

/**
 * GPS状态回调
 */

public interface GpsStatusListener {

    void onGpsStatusChanged(int gpsStatus);
}
