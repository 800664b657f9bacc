/*
 * Plain mutable holder for one position fix: coordinates, time, speed, accuracy, altitude, bearing
 * and provider.
 */
package com.didi.map.poiconfirm.model;

public final class Location {
    public double latitude;
    public double longtitude;
    public long time;
    public float speed;
    public float accuracy;
    public double altitude;
    public float bearing;
    public int coordinateType;
    public String provider;
}
