/*
 * Reports whether the debug-log toggle held by ApolloManager is enabled, reading it afresh on
 * every call.
 */
package com.didi.mapbizinterface.utils;

import com.didichuxing.apollo.sdk.ApolloManager;

public class ApolloUtils {

    private static final String APOLLO_DEBUG_LOG_ENABLED = "map_biz_interface_debug_log";

    public static boolean isDebugLogEnabled() {
        return ApolloManager.getToggle(APOLLO_DEBUG_LOG_ENABLED).isEnabled();
    }

}
