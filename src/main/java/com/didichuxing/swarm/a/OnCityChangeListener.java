package com.didichuxing.swarm.a;

/** Hears a change of city (LocationService). */
public interface OnCityChangeListener {
}
