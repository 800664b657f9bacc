/*
 * Keeps the city list as Gson JSON in a private SharedPreferences file named after this class, and
 * fetches fresh lists through an RPC proxy service. The key includes the app version name and
 * code, so a list saved by a different app version is never read back.
 */
package com.sdk.address.city.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;
import com.sdk.address.util.RequestParams;
import com.sdk.address.util.RpcServiceFactory2;
import com.sdk.poibase.BaseModel2;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCityService;

import java.util.HashMap;

public class SharedPrefCityCache extends BaseModel2 implements CityCache {

    private final String cacheKey;

    public SharedPrefCityCache(Context context) {
        super(context);
        cacheKey = "cityListKey_of_" + SystemUtil.getVersionName() + "_" + SystemUtil.getVersionCode();
    }

    @Override public void fetchCities(int cityVersion, ResultCallback<RpcCities> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("if_version", 1);
        // Sends the caller's cached version; CityListPresenter passes 0 when nothing is cached.
        params.put("getcity_version", cityVersion);

        createProxyService(RpcCityService.class, RpcServiceFactory2.getBaseUrl()).getCities(RequestParams.buildCommonParams(getContext(), params), callback);
    }

    @Override public void saveCities(RpcCities cities) {
        // Write errors are swallowed, so a failed save leaves the earlier entry in place; apply
        // updates the in-memory copy at once and writes to disk later.
        try {
            getContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE)
                .edit().putString(cacheKey, new Gson().toJson(cities)).apply();
        } catch (Exception e) {
        }
    }

    @Override
    public RpcCities getCachedCities() {
        try {
            final SharedPreferences sharedPreferences = getContext()
                .getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            // A missing key gives a null string, and Gson returns null for it, so callers get null
            // both for "nothing cached" and, through the catch, for unreadable JSON.
            return new Gson()
                .fromJson(sharedPreferences.getString(cacheKey, null), RpcCities.class);
        } catch (Exception e) {
            return null;
        }
    }
}
