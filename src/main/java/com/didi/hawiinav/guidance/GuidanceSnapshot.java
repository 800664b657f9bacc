package com.didi.hawiinav.guidance;

/**
 * Snapshot of current guidance data.
 */
public class GuidanceSnapshot {

    /** Latest matched GPS point. */
    public MatchedGpsPoint gpsPoint;

    /** Latest guidance event. */
    public GuidanceEventPoint eventPoint;

    /** Nearest camera. */
    public CameraInfo camera;

    /** Guidance extra info. */
    public GuidanceExtra extra;

    /**
     * Every part is filled with an empty object, so readers never get null for a new snapshot.
     */
    public GuidanceSnapshot() {
        super();
        gpsPoint = new MatchedGpsPoint();
        eventPoint = new GuidanceEventPoint();
        camera = new CameraInfo();
        extra = new GuidanceExtra();
    }
}
