/*
 * Reads the minimum map level from a remote toggle, falling back to 14 when the toggle is off. It
 * also reports that absorption is server-controlled.
 */
package com.didi.map.destinationselector.util;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle;

public class DestinationPinApollo {

    private static final String MAP_FIRSTPAGE_ANDROID_TOPLIMIT = "map_firstpage_android_viewlevel_toplimit";
    private static final String MIN_LEVEL = "min_level";

    private static final float MIN_LEVEL_VAL = 14.0f;

    public static float getMinLevelVal() {
        ApolloToggle topLimit = ApolloManager.getToggle(MAP_FIRSTPAGE_ANDROID_TOPLIMIT);
        // When allowed, min_level defaults to the same 14, and the returned Object is unboxed as a
        // float.
        if (topLimit.allow()) {
            Object object = topLimit.getExperiment().getParam(MIN_LEVEL, MIN_LEVEL_VAL);
            return (float) object;
        }
        return MIN_LEVEL_VAL;
    }

    /**
     * 服务器是否控制是否启动终点吸附
     */
    public static boolean absorbControlByServer() {
        return true;
    }

}
