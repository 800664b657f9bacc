/*
 * Location service with no real data: it ignores listener changes, returns a null city ID, and
 * each getLocation call returns a new Location with an empty provider name and default fields.
 */
package com.didi.comlab.horcrux.chat.swarm;

import android.location.Location;

import com.didichuxing.swarm.a.LocationService;
import com.didichuxing.swarm.a.OnCityChangeListener;
import com.didichuxing.swarm.a.OnLocationChangeListener;

class LocationServiceImpl implements LocationService {

    @Override
    public void addCityChangeListener(OnCityChangeListener cityListener) {

    }

    @Override
    public void addLocationChangeListener(OnLocationChangeListener locationListener) {

    }

    public String getCityId() {
        return null;
    }

    public Location getLocation() {
        return new Location("");
    }

    public void removeCityChangeListener(OnCityChangeListener cityListener) {

    }

    public void removeLocationChangeListener(OnLocationChangeListener locationListener) {

    }
}
