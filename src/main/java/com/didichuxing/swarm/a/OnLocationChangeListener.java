package com.didichuxing.swarm.a;

/** Hears a change of location (LocationService). */
public interface OnLocationChangeListener {
}
