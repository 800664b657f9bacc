/*
 * Callback that PointsManager hands each simulated GpsLocation to.
 */
package com.didichuxing.map.maprouter.sdk.simulation;

import com.didi.common.navigation.data.GpsLocation;

public interface GpsListener {
    void onLocationChanged(GpsLocation location);
}
