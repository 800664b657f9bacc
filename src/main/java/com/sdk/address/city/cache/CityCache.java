package com.sdk.address.city.cache;

import com.sdk.poibase.RpcCallback;
import com.sdk.poibase.model.city.RpcCities;

/**
 * Network fetch plus local persistence of the city list, used by the presenter.
 */
public interface CityCache {
    void fetchCities(int cityVersion, RpcCallback<RpcCities> callback);

    void saveCities(RpcCities cities);

    RpcCities getCachedCities();
}
