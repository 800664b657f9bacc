package com.didi.map.sug.business.data;

/**
 * A city of the city list, as stored in the city_index table: its id, name, the letter group it
 * is listed under, and its tags.
 */
public class CityIndex {
    public int cityID;
    public String cityName;
    public String groupName;
    public String tags;
}
