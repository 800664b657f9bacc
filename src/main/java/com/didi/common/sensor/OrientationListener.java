package com.didi.common.sensor;

/**
 * Told the device's heading (degrees clockwise from north) when it changes.
 */
public interface OrientationListener {
    void onOrientationChanged(float azimuth);
}
