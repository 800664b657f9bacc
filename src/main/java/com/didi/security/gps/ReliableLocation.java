/*
 * Holds a location's provider, coordinates and accuracy, parsed from the text of Location.toString
 * rather than from its getters. Only a NumberFormatException falls back to the getters; other
 * parse errors propagate to the caller.
 */
package com.didi.security.gps;

import android.location.Location;

public class ReliableLocation {
    public double lat = 0, lng = 0;
    public float acc = 0.0f;
    public String provider = "NULL";

    public ReliableLocation(Location l) {
        try {
            fromLocString(l.toString());
        } catch (NumberFormatException e) {
            provider = l.getProvider();
            lat = l.getLatitude();
            lng = l.getLongitude();
            acc = l.getAccuracy();
        }
    }

    /**
     * Example: "Location[gps 12.5,34.25 hAcc=8.0 et=…]" gives provider gps, lat 12.5, lng 34.25
     * and acc 8.0; a missing space or comma makes substring throw, which the constructor does not
     * catch.
     */
    private void fromLocString(String loc) {
        loc = loc.substring(loc.indexOf("[") + 1);
        provider = loc.substring(0, loc.indexOf(" "));
        loc = loc.substring(loc.indexOf(" ") + 1);
        lat = Double.parseDouble(loc.substring(0, loc.indexOf(",")));
        loc = loc.substring(loc.indexOf(",") + 1);
        lng = Double.parseDouble(loc.substring(0, loc.indexOf(" ")));
        loc = loc.substring(loc.indexOf("=") + 1);
        acc = Float.parseFloat(loc.substring(0, loc.indexOf(" ")));
    }

    @Override
    public String toString() {
        return String.format("%s[%f, %f acc=%f]", provider, lat, lng, acc);
    }
}
