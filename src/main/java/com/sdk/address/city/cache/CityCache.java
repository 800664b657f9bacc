/*
 * Contract for a city list store: fetch a newer list by version, save it, and read the saved copy.
 */
package com.sdk.address.city.cache;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;

public interface CityCache {
    void fetchCities(int cityVersion, ResultCallback<RpcCities> callback);

    void saveCities(RpcCities cities);

    RpcCities getCachedCities();
}
