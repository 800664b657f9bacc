/*
 * Holds a marker's id, position and angle as public fields.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import com.didi.map.outer.model.LatLng;

public class MarkerInfo {

    public String id;

    public LatLng latLng;

    public float angle;
}
