package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * A place: its id, names, coordinates (of coordinate_type, e.g. gcj02) and city.
 */
public class RpcPoiBaseInfo implements Serializable, Cloneable {
    public String poi_id;
    public String displayname;
    public String address;
    public String addressAll;
    public double lat;
    public double lng;
    public String coordinate_type;
    public int city_id;
    public String city_name;
    public String srctag;
    public double weight;
    public String searchId;

    @Override
    public RpcPoiBaseInfo clone() {
        try {
            return (RpcPoiBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "RpcPoiBaseInfo{" + poi_id + ", " + displayname + ", " + address + ", (" + lat + "," + lng + ") "
                + coordinate_type + ", city " + city_id + " " + city_name + "}";
    }
}
