/*
 * Describes the lane guidance at one route point, copied from the engine lane record. It also
 * formats the lane for display and for logs.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.map.outer.model.LatLng;

public class LaneInfo2 {
    /** index of guidance point. */
    public int startIndex;

    /** 车道标识 for HawaiiNavi guidance. */
    public String flag;

    public String newFlag;

    public String lane;

    public String property;

    public int laneStatus;

    public int emptyCount;

    public int laneType;

    public long linkId;

    /** Corresponding map location.  */
    public LatLng mapPoint = new LatLng(0, 0);

    public static LaneInfo2 fromRgLane(RGDILane_t lane) {
        LaneInfo2 t = new LaneInfo2();
        // startIndex is the coordinate index of the lane's target position on the route.
        t.startIndex = lane.getTargetPos().getCoorIdx();
        // laneType and laneStatus are always 0 after conversion, whatever the engine record holds.
        t.laneType = 0;
        t.mapPoint = CoordUtil.toLatLng(
                lane.getTargetPos().getGeoPoint().getLng(),
                lane.getTargetPos().getGeoPoint().getLat()
        );

        t.flag = lane.getFlag();
        // newFlag starts out equal to flag, because both come from the same getFlag call.
        t.newFlag = lane.getFlag();
        t.lane = lane.getArrow();
        t.property = lane.getProperty();
        t.laneStatus = 0;
        t.emptyCount = lane.getEmptyCount();
        // The engine link id is narrowed to a Java long via longValue.
        t.linkId = lane.getLinkId().longValue();
        return t;
    }

    @Override
    public String toString() {
        return "startIndex:" + startIndex + ", flag:" + flag + ", arrow:" + lane;
    }

    /**
     * Log format with "||" separators, covering flag, newFlag, lane and property.
     */
    public String toLogString() {
        return "flag=" + flag + "||newFlag=" + newFlag + "||lane=" + lane + "||property=" + property;
    }
}
