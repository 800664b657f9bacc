/*
 * Holds the remaining distance and time to one destination as immutable values. It is either built
 * from an engine info record or taken from the shared INVALID instance.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.swig.RGDIInfo_t;

public class DestinationInfo {

    /**
     * Shared placeholder whose index, distance and time are all -1, for when no destination data
     * is available.
     */
    public static final DestinationInfo INVALID =
            new DestinationInfo(
                    -1, // index
                    -1, // distance
                    -1); // time

    /** Destination index. */
    public final int destIndex;

    /** Distance from current point to destination. */
    public final int distance;

    /** Time from current point to destination. */
    public final int time;

    public DestinationInfo(int destIndex, int distance, int time) {
        this.destIndex = destIndex;
        this.distance = distance;
        this.time = time;
    }

    /**
     * Takes the destination number from the destination sub-record, and the distance and time from
     * the vehicle-to-target values, in the units the engine reports.
     */
    public static DestinationInfo fromRgInfo(RGDIInfo_t info) {
        int target = info.getInfoDIDest().getDestNo();
        int distance = info.getDistanceOfVehicleToTarget();
        int time = info.getTimeOfVehicleToTarget();

        return new DestinationInfo(target, distance, time);
    }

    @Override
    public String toString() {
        return "[DestinationInfo: index=" + destIndex + ", distance=" + distance + ", time="+ time + "]";
    }
}
