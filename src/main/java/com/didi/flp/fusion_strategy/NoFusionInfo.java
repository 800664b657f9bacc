/*
 * Holds a timestamp, a GPS bearing, a VDR angle change and a location direction behind plain
 * accessors. The defaults are 0, -1, 361 and -1, values outside a valid angle so they read as not
 * set.
 */
package com.didi.flp.fusion_strategy;

public class NoFusionInfo {
    private long ts = 0;
    private float gpsBearing = -1;
    private float vdrAngleChange = 361;
    private float locDirection = -1;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public float getGpsBearing() {
        return gpsBearing;
    }

    public void setGpsBearing(float gpsBearing) {
        this.gpsBearing = gpsBearing;
    }

    public float getVdrAngleChange() {
        return vdrAngleChange;
    }

    public void setVdrAngleChange(float vdrAngleChange) {
        this.vdrAngleChange = vdrAngleChange;
    }

    public float getLocDirection() {
        return locDirection;
    }

    public void setLocDirection(float locDirection) {
        this.locDirection = locDirection;
    }
}
