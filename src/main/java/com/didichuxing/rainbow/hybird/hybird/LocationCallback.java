/*
 * Receives a location result as an error code, latitude and longitude.
 */
package com.didichuxing.rainbow.hybird.hybird;

public interface LocationCallback {

    void onLocation(int errorCode, double latitude, double longitude);
}
