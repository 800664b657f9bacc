/*
 * Holds an immutable latitude, longitude and altitude, and bases equality, hashing and the text
 * form on latitude and longitude alone.
 */
package com.didi.common.map.model;

import java.io.Serializable;

/**
 * A point on the earth, in degrees.
 */
public class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;
    /** Metres above sea level, where known; it takes no part in equality. */
    public final double altitude;

    public LatLng(double latitude, double longitude) {
        // Points built this way take altitude 0.
        this(latitude, longitude, 0);
    }

    public LatLng(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, so equality matches the
        // bit patterns that hashCode mixes.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        // Folds the 64-bit mix into an int by XOR-ing its high half onto its low half.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
