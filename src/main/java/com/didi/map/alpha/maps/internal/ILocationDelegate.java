/*
 * Declares the my-location operations a map delegate provides: reading the current fix, switching
 * the location layer on and off, checking the provider, setting its display option, change
 * listener and location source, and releasing it.
 */
package com.didi.map.alpha.maps.internal;

import android.location.Location;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.model.MyLocationOption;

public interface ILocationDelegate {
    Location getMyLocation();

    boolean enableMylocation();

    void disableMylocation();

    boolean isProviderEnable();

    MyLocationOption getMyLocationOption();

    void setMyLocationOption(MyLocationOption options);

    void setOnMyLocationChangeListener(DidiMap.OnMyLocationChangeListener listener);

    void setLocationSource(LocationSource source);

    void release();
}
