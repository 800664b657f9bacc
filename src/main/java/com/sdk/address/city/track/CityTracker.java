package com.sdk.address.city.track;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.city.RpcCity;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the city picker: the address page that opened it (its addressType), what was typed
 * into its search and the city picked.
 */
public final class CityTracker {
    private static int addressType;

    private CityTracker() {
    }

    /**
     * Remembers which address page opens the picker; the picker's later events carry it.
     */
    public static void trackAddressType(int type) {
        addressType = type;
    }

    public static void trackCityQueryInput(String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("address_type", addressType);
        params.put("query", query);
        OmegaSDK.trackEvent("tone_p_x_adrs_swtcity_input", params);
    }

    public static void trackCitySelected(RpcCity city, String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("address_type", addressType);
        params.put("query", query);
        if (city != null) {
            params.put("city_id", city.cityId);
            params.put("city_name", city.name);
        }
        OmegaSDK.trackEvent("tone_p_x_adrs_swtcity_select_ck", params);
    }
}
