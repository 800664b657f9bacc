/*
 * Pairs a map position with an angle; MarkerAnimator.appendSteps consumes a list of these.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.LatLng;

class AnglePoint {
    public LatLng point;
    public float angle;
}
