/*
 * Plain holder of one location fix and its match to the route: the raw location, the attached
 * point on the route, and the index of the route vertex before it, with direction, velocity and
 * timing.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.LatLng;

public class MatchedPoint {
    public LatLng location;
    public float locationAccuracy;
    public long timeStamp;
    public long preProcessTime;
    public long localTime;
    public boolean isValidAttach;
    public LatLng attached;
    public int prePointIndex = -1;
    public float direction;
    public float velocity;
    public double shapeOffset;
    public float smoothedDirection;

    @Override
    public String toString() {
        return "[isValidAttach:" + this.isValidAttach + " location:(" + location + ")" + ",attached:(" + attached + "),prePointIndex:" + prePointIndex + ",direction:" + this.direction + "]";
    }
}
