package com.didi.comlab.horcrux.chat.swarm;

import android.location.Location;

import com.didichuxing.swarm.a.d;
import com.didichuxing.swarm.a.g;
import com.didichuxing.swarm.a.h;

/**
 * Location stub: listeners are ignored, and there is no city id.
 */
class LocationServiceImpl implements d {

    @Override
    public void addCityChangeListener(g cityListener) {

    }

    @Override
    public void addLocationChangeListener(h locationListener) {

    }

    public String getCityId() {
        return null;
    }

    public Location getLocation() {
        // A new empty-provider Location each call, never null.
        return new Location("");
    }

    public void removeCityChangeListener(g cityListener) {

    }

    public void removeLocationChangeListener(h locationListener) {

    }
}
