package com.sdk.address.util;

public class RpcServiceFactory2 {
    private static final String REL_BASE_URL  = "https://common.address-sdk.example";

    /**
     * Always returns the same fixed address; nothing here changes it.
     */
    public static String getBaseUrl() {
        return REL_BASE_URL;
    }
}
