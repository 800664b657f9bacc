package com.didi.unifylogin.api;

/** The countries that the login screens offer, with their ids. */
public enum LoginCountryEnum {
    CHAIN(1);

    private final int countryId;

    LoginCountryEnum(int countryId) {
        this.countryId = countryId;
    }

    public int getCountryId() {
        return countryId;
    }
}
