/*
 * Serializable wrapper that carries the chosen way-point pairs back in an Intent extra keyed by
 * EXTRA_WAY_POINT_RESULE.
 */
package com.sdk.address.waypoint.enetity;

import com.sdk.poibase.WayPointDataPair;

import java.io.Serializable;
import java.util.ArrayList;

public class WayPointResult implements Serializable {
    public static final String EXTRA_WAY_POINT_RESULE = "ExtraWayPointResult";
    public ArrayList<WayPointDataPair> results;

    public WayPointResult() {
        super();
    }
}
