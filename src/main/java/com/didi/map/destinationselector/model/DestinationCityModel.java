package com.didi.map.destinationselector.model;

/**
 * The city of the last destination pin, kept to tell when the pin moves to another city.
 */
public class DestinationCityModel {
    private final String cityName;
    private final int cityId;

    public DestinationCityModel(String cityName, int cityId) {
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
