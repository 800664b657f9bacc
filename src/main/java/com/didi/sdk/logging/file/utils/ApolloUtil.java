package com.didi.sdk.logging.file.utils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.k;

public class ApolloUtil {
    public static final String TOGGLE_NAME = "android_the_one_logging_toggle";
    public static final String PARAM_PATHLIST = "pathList";
    public static final String PARAM_LOGCAT_TOGGLE = "isLogcatOut";

    public static boolean getStatus(String toggleName) {
        return getStatus(toggleName, false);
    }

    /**
     * Any exception from the toggle lookup, or a missing toggle, falls back to defaultV.
     */
    public static boolean getStatus(String toggleName, boolean defaultV) {
        try {
            k toggle = a_2.a(toggleName);
            if (toggle != null) {
                return toggle.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultV;
    }

    /**
     * Any failure along the lookup chain, including a null toggle, returns defautValue.
     */
    public static <T> T getApolloExperimentParam(String toggleName, String paramName, T defautValue) {
        try {
            return a_2.a(toggleName).c().a(paramName, defautValue);
        } catch (Exception e) {
            return defautValue;
        }
    }
}
