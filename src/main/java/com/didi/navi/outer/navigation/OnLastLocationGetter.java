/*
 * Single-method hook that supplies a last known location as a NavigationGpsDescriptor. It is
 * registered through NavigationWrapper.setGetLatestLocationListener.
 */
package com.didi.navi.outer.navigation;

public interface OnLastLocationGetter {
    NavigationGpsDescriptor getLastKnownLocation();
}
