/*
 * Lazily builds one shared INaviRouteProvider by loading a fixed implementation class through
 * reflection and calling its Context constructor. The synchronized getter caches only a non-null
 * result, so after a failure, which is logged, each later call tries the reflective load again.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;

public class NaviFactory {

    private static INaviRouteProvider instance;

    public synchronized static INaviRouteProvider getNaviRouteProvider(Context context) {
        if (instance == null) {
            instance = getNaviRouteProviderInner(context);
        }
        return instance;
    }

    private static INaviRouteProvider getNaviRouteProviderInner(Context context) {
        try {
            Class<?> clazz = Class.forName("com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object o = constructor.newInstance(context);
            // A loaded class that does not implement the interface also yields null.
            if (o instanceof INaviRouteProvider) {
                return (INaviRouteProvider) o;
            }
        } catch (Exception e) {
            Log.e("Navi", e.toString());
        }
        return null;
    }
}
