package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.LatLng;

public class TrafficEye {

    public int eyeType;
    public int speed;
    public int groupId;
    public int bubbleType;
    public LatLng mapPoint;
    public String describe = "";
    public int weight;

    @Override
    public String toString() {
        return "eyeType: " + this.eyeType + " speed: " + this.speed + " mapPoint: " + this.mapPoint + " weight: " + this.weight;
    }

    @Override
    public boolean equals(Object obj) {

        // Compares bubble type, group, type, speed and point, but not describe or weight. hashCode
        // uses the same fields, and a null mapPoint equals only another null mapPoint.
        if (!(obj instanceof TrafficEye)) {
            return false;
        }

        TrafficEye eye = (TrafficEye)obj;
        if (this.bubbleType != eye.bubbleType
                || this.groupId != eye.groupId
                || this.eyeType != eye.eyeType
                || this.speed != eye.speed
                || (this.mapPoint == null ? eye.mapPoint != null : !this.mapPoint.equals(eye.mapPoint))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = bubbleType;
        result = 31 * result + groupId;
        result = 31 * result + eyeType;
        result = 31 * result + speed;
        result = 31 * result + (mapPoint == null ? 0 : mapPoint.hashCode());
        return result;
    }
}
