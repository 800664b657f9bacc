/*
 * Static helpers that read a remote feature toggle and its experiment parameters, turning any
 * failed lookup into a default supplied by the caller.
 */
package com.didi.sdk.logging.file.utils;

import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloToggle;

public class ApolloUtil {
    public static final String TOGGLE_NAME = "android_the_one_logging_toggle";
    public static final String PARAM_PATHLIST = "pathList";
    public static final String PARAM_LOGCAT_TOGGLE = "isLogcatOut";

    public static boolean getStatus(String toggleName) {
        return getStatus(toggleName, false);
    }

    /**
     * Returns allow() of the named toggle, or defaultV when the toggle is null or the lookup
     * throws.
     */
    public static boolean getStatus(String toggleName, boolean defaultV) {
        try {
            ApolloToggle toggle = ApolloManager.getToggle(toggleName);
            if (toggle != null) {
                return toggle.allow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultV;
    }

    public static <T> T getApolloExperimentParam(String toggleName, String paramName, T defautValue) {
        try {
            // A null toggle or experiment throws here, and the catch turns that into defautValue.
            return ApolloManager.getToggle(toggleName).getExperiment().getParam(paramName, defautValue);
        } catch (Exception e) {
            return defautValue;
        }
    }
}
