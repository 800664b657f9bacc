/*
 * Creates vendor-specific share-track driver, passenger and route-searcher objects by loading
 * implementation classes by name through reflection, choosing the class from the Map's MapVendor.
 * Because classes are looked up at run time, a missing implementation shows up as an exception;
 * each method catches and logs it and returns null instead of throwing. For the DIDI vendor the
 * class also depends on ApolloUtil.getNavApiVersion(), and a DIDI result of the wrong type falls
 * through to the GOOGLE implementation.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.logger.DLog;

public class DiFactory {

    /**
     * Returns null when map or its vendor is null (the resulting NullPointerException is caught),
     * when the vendor has no case, when the loaded class lacks a public (Context, Map)
     * constructor, or when the created object is not an ISyncTripDriver.
     */
    public static ISyncTripDriver getSyncTripDriver(Context context, Map map) {
        try {
            Object instance;
            MapVendor mapVendor = map.getMapVendor();
            switch (mapVendor) {
                case TENCENT:
                    String tencentDriverImplClassName = "com.didi.map.sharetrack.tencent.TCShareTrackDriverImpl";
                    instance = Class.forName(tencentDriverImplClassName)
                            .getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    if (instance instanceof ISyncTripDriver) {
                        return (ISyncTripDriver) instance;
                    }
                    return null;
                case DIDI: // 滴滴同步车
                    String syncTripDriverImplClassName;
                    // Version 1 selects the NewApi class; any other value, such as 0 or 2, selects
                    // the older class.
                    int navVersion = ApolloUtil.getNavApiVersion();
                    if (navVersion == 1) {
                        syncTripDriverImplClassName = "com.didi.map.sdk.sharetrack.soso.DDShareTrackDriverImplNewApi";
                    } else {
                        syncTripDriverImplClassName = "com.didi.map.sdk.sharetrack.soso.DDShareTrackDriverImpl";
                    }
                    instance = Class.forName(syncTripDriverImplClassName)
                            .getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    // There is no break here, so a wrong-typed DIDI instance is discarded and the
                    // GOOGLE case below constructs a second object.
                    if (instance instanceof ISyncTripDriver) {
                        return (ISyncTripDriver) instance;
                    }
                    // 类型不符时继续使用谷歌的实现
                case GOOGLE: // 谷歌的同步车
                    String googleSyncTripDriverImplClassName = "com.didi.map.sdk.sharetrack.google.GGShareTrackDriverImpl";
                    instance = Class.forName(googleSyncTripDriverImplClassName)
                            .getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    if (instance instanceof ISyncTripDriver) {
                        return (ISyncTripDriver) instance;
                    }
                    return null;

                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return null;
    }

    /**
     * Only the DIDI vendor is supported. productId is passed as the third constructor argument, so
     * the class must have a public (Context, Map, String) constructor.
     */
    public static ISyncTripPassenger getSyncTripPassenger(Context context, Map map, String productId) {
        try {
            Object instance;
            MapVendor mapVendor = map.getMapVendor();
            switch (mapVendor) {
                case DIDI:

                    String syncTripPassengerImplClassName = "com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerImpl";

                    instance = Class.forName(syncTripPassengerImplClassName)
                            .getConstructor(Context.class, Map.class, String.class)
                            .newInstance(context, map, productId);
                    if (instance instanceof ISyncTripPassenger) {
                        return (ISyncTripPassenger) instance;
                    }
                    return null;

                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return null;
    }

    /**
     * Uses the same vendor selection as getSyncTripDriver, with TCRouteSearcherImpl for TENCENT
     * and the same navigation-version switch for DIDI. The ternaries return null for an instance
     * of the wrong type.
     */
    public static IRouteSearcher getRouteSearcher(Context context, Map map) {
        try {
            Object instance;
            MapVendor mapVendor = map.getMapVendor();
            switch (mapVendor) {
                case TENCENT:
                    final String tencentRouteSearcherImplClassName = "com.didi.map.sharetrack.tencent.TCRouteSearcherImpl";
                    instance = Class
                            .forName(tencentRouteSearcherImplClassName)
                            .getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    return instance instanceof IRouteSearcher ? (IRouteSearcher) instance : null;
                case DIDI: //滴滴的导航
                    String routeClassName;
                    int navVersion = ApolloUtil.getNavApiVersion();
                    if (navVersion == 1) {
                        routeClassName = "com.didi.map.sdk.sharetrack.soso.DDRouteSearcherImplNewApi";
                    } else {
                        routeClassName = "com.didi.map.sdk.sharetrack.soso.DDRouteSearcherImpl";
                    }
                    instance = Class.forName(routeClassName)
                            .getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    if (instance instanceof IRouteSearcher) {
                        return (IRouteSearcher) instance;
                    }
                    // 类型不符时继续使用谷歌的实现
                case GOOGLE: // 谷歌的导航
                    final String googleRouteSearcherImplClassName = "com.didi.map.sdk.sharetrack.google.GGRouteSearcherImpl";
                    instance = Class.forName(googleRouteSearcherImplClassName)
                            .getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    return instance instanceof IRouteSearcher ? (IRouteSearcher) instance : null;
                default:
                    break;
            }
        } catch (Exception e) {
            // Unlike the other two factory methods, this one writes failures through DLog.d
            // instead of Log.e.
            DLog.d("Map", e.toString());
        }
        return null;
    }

}
