/*
 * Receives the route vertex index and position that the marker has reached.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.LatLng;

public interface PositionListener {
    void onPositionChanged(int index, LatLng position);
}
