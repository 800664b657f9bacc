package com.didichuxing.swarm.a;

/** The location service of the plug-ins: listeners hear a change of city and of location. */
public interface LocationService {
    void addCityChangeListener(OnCityChangeListener listener);

    void addLocationChangeListener(OnLocationChangeListener listener);
}
