package com.sdk.address.util;

import com.sdk.poibase.ServiceFactory;

public class RpcServiceFactory2 {
    private static final String REL_BASE_URL  = "https://common.address-sdk.example";

    /**
     * The address service's base URL: the system property com.sdk.poibase.baseUrl where it is set
     * (as for poibase's ServiceFactory), else the fixed address.
     */
    public static String getBaseUrl() {
        return System.getProperty(ServiceFactory.BASE_URL_PROPERTY, REL_BASE_URL);
    }
}
