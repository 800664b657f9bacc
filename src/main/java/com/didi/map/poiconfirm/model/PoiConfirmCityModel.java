package com.didi.map.poiconfirm.model;

/**
 * The city of the last poi-confirm pin, kept to tell when the pin moves to another city.
 */
public class PoiConfirmCityModel {
    private final String cityName;
    private final int cityId;

    public PoiConfirmCityModel(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }
}
