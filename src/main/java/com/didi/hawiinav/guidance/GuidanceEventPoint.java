/*
 * Holds the next guidance event (intersection) along the route. updateFromInfo copies its fields
 * from the engine info record, and clone and copy produce field-by-field duplicates.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.RGDIInfo_t;

public class GuidanceEventPoint implements Cloneable {
    public int intersectionId;

    public int eventFlag;

    public int type;

    public int userTag;

    public int intersection;

    public int segmentIndex;

    public int distance;

    public int connectLength;

    public String roadNameRaw;

    public String roadName;

    public int totalDistanceLeft;

    public int actionLength;

    public String outRoadName;

    public String nextRoadName;

    public int eventCode;

    /**
     * Sets type to 1 and fills the intersection fields. roadName and roadNameRaw receive the same
     * road name, and nextRoadName and outRoadName the same out-road name, each read with a 64
     * argument. eventFlag, userTag, totalDistanceLeft and eventCode are left untouched.
     */
    public void updateFromInfo(RGDIInfo_t info) {
        type = 1;
        // The engine intersection value is cast to int and is also stored in intersectionId below.
        intersection = (int) info.getInfoDIIntersection().getIntersection();
        segmentIndex = info.getInfoDIIntersection().getTargetPos().getCoorIdx();
        roadName = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getRoadName(), 64);
        roadNameRaw = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getRoadName(), 64);

        this.intersectionId = (int) info.getInfoDIIntersection().getIntersection();

        // The distance is the vehicle-to-target distance of the whole info record, not a field of
        // the intersection sub-record.
        distance = info.getDistanceOfVehicleToTarget();

        nextRoadName = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getOutRoadName(), 64);
        outRoadName = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getOutRoadName(), 64);
        actionLength = (int)info.getInfoDIIntersection().getActionLength();
        this.connectLength = (int)info.getInfoDIIntersection().getConnectLength();
    }

    /**
     * clone delegates to copy, so both give the same result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public GuidanceEventPoint copy() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy; the String fields are shared, which is harmless
        // because strings are immutable.
        return (GuidanceEventPoint)super.clone();
    }

    @Override
    public String toString() {
        return "RouteGuidanceEventPoint:" +
                "userTag:" + userTag +
                " arrowPicUrl:" + segmentIndex +
                " intersection:" + intersection +
                " distance:" + distance +
                " type:" + type +
                " totalDistanceLeft:" + totalDistanceLeft;
    }
}
