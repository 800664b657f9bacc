package com.didi.sdk.data;

/** The city that the user is in. */
public interface CityDataGenerator {
    String getCityID();
}
