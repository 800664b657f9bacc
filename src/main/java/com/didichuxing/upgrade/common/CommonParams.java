/*
 * Keeps one shared map of request parameters. collectParams fills it through ParamsBuilder, adding
 * app and device fields only on the first call and user fields on every call. getParams hands out
 * that same live map.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    private static volatile CommonParams instance;
    private static boolean initialized;
    private Map<String, String> params = new HashMap<String, String>();
    private ParamsBuilder builder = new ParamsBuilder();

    public static CommonParams getInstance() {
        if (instance == null) {
            synchronized (CommonParams.class) {
                if (instance == null) {
                    instance = new CommonParams();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void collectParams(Context context) {
        if (!initialized) {
            builder.addAppInfo(context, params);
            builder.addDeviceInfo(context, params);
        }
        // Runs on every call so provider values set after the first call still reach the map; keys
        // from a provider that later becomes null keep their old values.
        builder.addUserInfo(params);
        initialized = true;
    }
}
