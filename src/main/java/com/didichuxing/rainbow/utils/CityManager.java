package com.didichuxing.rainbow.utils;

import com.didichuxing.rainbow.login.LoginManager;

/**
 * The user's city. LoginManager stores it through getPreferences() from the user info, whose
 * request carries the current location; the presenters, the hybrid modules and the SDKs read it
 * here.
 */
public class CityManager {

    private static final CityManager INSTANCE = new CityManager();

    /**
     * Read while no city is stored yet; callers parse it as a number.
     */
    private static final String UNKNOWN_CITY_ID = "0";

    private final PreferenceUtils preferences = new PreferenceUtils();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public PreferenceUtils getPreferences() {
        return preferences;
    }

    public String getCityId() {
        return PreferenceUtils.getString("new_city_id", UNKNOWN_CITY_ID);
    }

    public String getCityName() {
        return PreferenceUtils.getString("new_city_name");
    }

    public String getCountryCode() {
        return PreferenceUtils.getString("country_code");
    }

    /**
     * Asks for the user info again: the server answers with the city of the location that the
     * request carries, and LoginManager stores it. Nothing is asked while logged out.
     */
    public void refreshCity() {
        LoginManager.getInstance().fetchUserInfo(null);
    }
}
