/*
 * Supplies a list of LocationInfo fixes chosen by an integer latestTime argument.
 */
package com.didichuxing.bigdata.dp.locsdk.impl;

import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

import java.util.List;

public interface LocationSource2 {
    public List<LocationInfo> getLocations(int latestTime);
}
