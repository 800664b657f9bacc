package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

/**
 * A location fix that the location SDK delivers: coordinates in degrees, accuracy in meters,
 * bearing in degrees, speed in m/s and the fix time in epoch milliseconds.
 */
public class LocationInfo {
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    private long time;
    private long elapsedRealtime;
    private String provider;
    /** The coordinate system of the fix: 3 is WGS-84, what the device's own providers give. */
    private int coordType = 3;

    public LocationInfo() {
    }

    public LocationInfo(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        altitude = location.getAltitude();
        bearing = location.getBearing();
        speed = location.getSpeed();
        time = location.getTime();
        elapsedRealtime = location.getElapsedRealtimeNanos() / 1000000L;
        provider = location.getProvider();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public String getProvider() {
        return provider;
    }

    public int getCoordType() {
        return coordType;
    }

    /** A usable fix: a real place on the earth, not the empty 0,0 of no fix. */
    public boolean isEffective() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
    }

    @Override
    public String toString() {
        return "LocationInfo{" + provider + " (" + latitude + "," + longitude + ") acc=" + accuracy
                + " time=" + time + "}";
    }
}
