/*
 * Lets navigation pull the host's most recent GpsLocation whenever it needs one.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.GpsLocation;

public interface ILocationChangedListener {
    public GpsLocation getLastKnownLocation();
}
