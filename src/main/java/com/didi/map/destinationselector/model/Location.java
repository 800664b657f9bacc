/*
 * Mutable record of one location fix: coordinate type, accuracy, position, bearing, speed,
 * altitude, time and provider.
 */
package com.didi.map.destinationselector.model;

public final class Location {
    public int coordinateType;
    public float accuracy;
    public double latitude;
    public double longtitude;
    public float bearing;
    public float speed;
    public double altitude;
    public long time;
    public String provider;
}
