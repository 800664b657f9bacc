package com.didichuxing.rainbow.dim.swarm

/**
 * Fills the location service slot. Listeners are never stored.
 */
class StubLocationService : com.didichuxing.swarm.a.LocationService {

    // City changes are not reported.
    override fun addCityChangeListener(onCityChangeListener: com.didichuxing.swarm.a.OnCityChangeListener) {
    }

    // Location changes are not reported.
    override fun addLocationChangeListener(onLocationChangeListener: com.didichuxing.swarm.a.OnLocationChangeListener) {
    }
}
