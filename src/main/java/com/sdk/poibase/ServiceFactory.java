package com.sdk.poibase;

import android.content.Context;

/**
 * Makes the POI service client. Its server's address is the system property
 * {@value #BASE_URL_PROPERTY}, else {@value #DEFAULT_BASE_URL}.
 */
public final class ServiceFactory {
    public static final String BASE_URL_PROPERTY = "com.sdk.poibase.baseUrl";
    public static final String DEFAULT_BASE_URL = "https://common.address-sdk.example";

    private ServiceFactory() {
    }

    public static PoiService create(Context context, boolean enableCache) {
        return new PoiServiceImpl(context, System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }
}
