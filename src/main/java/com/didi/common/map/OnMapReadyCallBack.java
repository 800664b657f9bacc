package com.didi.common.map;

/**
 * Told once the map of a MapView is ready to use.
 */
public interface OnMapReadyCallBack {
    void onMapReady(Map map);
}
