/*
 * Reads map settings from Apollo toggles, with a fixed fallback.
 */
package com.didi.map.poiconfirm.util;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle;

public class PoiConfirmApollo {
    private static final String MAP_FIRSTPAGE_ANDROID_TOPLIMIT = "map_firstpage_android_viewlevel_toplimit";
    private static final float MIN_LEVEL_VAL = 14;
    private static final String MIN_LEVEL = "min_level";

    public static float getMinLevelVal() {
        ApolloToggle apolloToggle2 = ApolloManager.getToggle(MAP_FIRSTPAGE_ANDROID_TOPLIMIT);
        float minLevel = MIN_LEVEL_VAL;
        // When the toggle is off the level stays 14; when it is on, the experiment's min_level
        // param is used, also falling back to 14.
        if (apolloToggle2.allow()) {
            minLevel = apolloToggle2.getExperiment().getParam(MIN_LEVEL, MIN_LEVEL_VAL).floatValue();
        }
        return minLevel;
    }

    /**
     * Always returns true, whatever any toggle says.
     */
    public static boolean absorbControlByServer() {
        return true;
    }
}
