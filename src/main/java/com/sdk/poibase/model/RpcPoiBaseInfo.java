/*
 * The base data of one place as a service answers it, with a city view derived from it and a copy
 * method.
 */
package com.sdk.poibase.model;

import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.List;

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
    public String fullname;
    public String countryCode;
    public int countryId;
    public int is_recommend_absorb;
    public List<RpcPoiBaseInfoTag> poi_tag;
    public int confirmPop;
    public String confirmPopReason;
    public int countDownTime;
    public String specialPoiTag;
    public int textType;
    public int walkDistance;
    public int walkTime;

    /**
     * The city this place lies in.
     */
    public RpcCity getCity() {
        // Builds a new city on each call; its centre is this place's coordinates, not the city's
        // own centre.
        RpcCity city = new RpcCity();
        city.cityId = city_id;
        city.name = city_name;
        city.lat = lat;
        city.lng = lng;
        return city;
    }

    @Override
    public RpcPoiBaseInfo clone() {
        try {
            // The copy is shallow: poi_tag and every string are shared with the original, so
            // changing the tag list of one changes both.
            return (RpcPoiBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while this class implements Cloneable, so it is raised as an error
            // rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "RpcPoiBaseInfo{" + poi_id + ", " + displayname + ", " + address + ", (" + lat + "," + lng + ") "
                + coordinate_type + ", city " + city_id + " " + city_name + "}";
    }
}
