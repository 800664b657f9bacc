/*
 * One common place of the user as a service answers it: id, names, coordinates, city and country.
 */
package com.sdk.poibase.model.common;

import java.io.Serializable;

/**
 * A common place of the user; type 3 is home, 4 company.
 */
public class RpcCommonPoi implements Serializable {
    public String poi_id;
    public int type;
    public String name;
    public String displayName;
    public String address;
    public String addressDetail;
    /**
     * The names differ from RpcPoiBaseInfo's lat, lng and city_id, so converting between the two
     * maps each field by hand.
     */
    public double latitude;
    public double longitude;
    public int cityId;
    public String cityName;
    public int countryID;
    public String countryCode;
    public String srcTag;
    public String searchId;
}
