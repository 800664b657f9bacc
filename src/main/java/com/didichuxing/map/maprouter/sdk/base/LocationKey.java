/*
 * Value key for a map point plus an integer type. Equality and hashing both use the text from
 * toString, so two keys match when their coordinates agree to six decimals and their types are
 * equal. The label plays no part.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;

import java.util.Locale;

public  class LocationKey {

    private LatLng position;
    private String label;
    private int type;

    public LatLng getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * hashCode is derived from the same text as equals, so hash-based collections treat equal keys as the same.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Object.equals is an identity check, so the same instance returns early without
        // formatting.
        if (super.equals(o)) {
            return true;
        }
        if (o instanceof LocationKey) {
            LocationKey key = (LocationKey) o;
            return toString().equals(key.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Locale.CHINA keeps '.' as the decimal separator. Example: (31.2345678, 121.1) with type
        // 3 gives "31.234568,121.100000,3". position must be set, or this method and
        // equals/hashCode fail.
        return String.format(Locale.CHINA,"%.6f,%.6f,%d",position.latitude,position.longitude,type);
    }
}
