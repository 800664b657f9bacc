/*
 * Three create overloads choose a vendor-specific adapter for the passenger side, the driver side
 * and the same-route proxy, load it by class name and instantiate it through reflection. Each
 * overload reads the map vendor before its try, so a null map throws to the caller. Any reflection
 * or constructor failure inside the try is logged and becomes a null result. Vendors without a
 * case, and objects that do not implement the expected interface, also give null, so callers must
 * handle a null delegate.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;

/**
 * 用于生成预估生存代理类对象工厂类
 */
public class SctxDelegateFactory {

    /**
     * 生存乘客端预估生存对象
     */
    public static ISctxPassengerDelegate create(Context context, Map map, String extra) {
        MapVendor mapVendor = map.getMapVendor();
        ISctxPassengerDelegate sctxPassengerDelegate = null;
        try {
            Class<?> nClass = null;
            Object object = null;

            // DIDI, AMAP and TENCENT all share the DiDi passenger adapter; only GOOGLE has its
            // own.
            switch (mapVendor) {
                case DIDI:
                case AMAP:
                case TENCENT:
                    nClass = Class
                            .forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger");
                    // Passenger adapters need a public (Context, Map, String) constructor; extra
                    // is passed on unchanged, null included.
                    object = nClass.getConstructor(Context.class, Map.class,
                            String.class).newInstance(context, map, extra);
                    if (object instanceof ISctxPassengerDelegate) {
                        sctxPassengerDelegate = (ISctxPassengerDelegate) object;
                    }
                    break;
                case GOOGLE:
                    nClass = Class
                            .forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger");
                    object = nClass.getConstructor(Context.class, Map.class,
                            String.class).newInstance(context, map, extra);
                    if (object instanceof ISctxPassengerDelegate) {
                        sctxPassengerDelegate = (ISctxPassengerDelegate) object;
                    }
                    break;
                // DMAP_ONLY and any other vendor not listed get null from this overload.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Map", e.toString());
        }
        return sctxPassengerDelegate;
    }

    /**
     * 获取预估生存司机端代理对象
     */
    public static ISctxDriverDelegate create(Context context, Map map) {
        MapVendor mapVendor = map.getMapVendor();
        ISctxDriverDelegate sctxDriverDelegate = null;
        try {
            Class<?> nClass = null;
            Object object = null;

            // Driver adapters exist separately for DIDI, GOOGLE and TENCENT. AMAP, DMAP_ONLY and
            // all other vendors give null, unlike the passenger overload, which sends AMAP to the
            // DiDi adapter.
            switch (mapVendor) {
                case DIDI:
                    nClass = Class
                            .forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxDriver");
                    object = nClass.getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    if (object instanceof ISctxDriverDelegate) {
                        sctxDriverDelegate = (ISctxDriverDelegate) object;
                    }
                    break;
                case GOOGLE:
                    nClass = Class
                            .forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxDriver");
                    object = nClass.getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    if (object instanceof ISctxDriverDelegate) {
                        sctxDriverDelegate = (ISctxDriverDelegate) object;
                    }
                    break;
                case TENCENT:
                    nClass = Class
                            .forName("com.didi.common.navigation.adapter.tencentadapter.TencentSctxDriver");
                    object = nClass.getConstructor(Context.class, Map.class)
                            .newInstance(context, map);
                    if (object instanceof ISctxDriverDelegate) {
                        sctxDriverDelegate = (ISctxDriverDelegate) object;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Map", e.toString());
        }
        return sctxDriverDelegate;
    }

    /**
     * 拿取同行代理对象
     */
    public static ISameRouteProxyDelegate create(Map map) {
        MapVendor mapVendor = map.getMapVendor();
        ISameRouteProxyDelegate sameRouteProxyDelegate = null;
        try {
            Class<?> nClass = null;
            Object object = null;

            switch (mapVendor) {
                case DIDI:
                    nClass = Class.forName("com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy");
                    // Class.newInstance needs an accessible no-argument constructor. The map is
                    // used only to read the vendor and is not passed to the proxy.
                    object = nClass.newInstance();
                    if (object instanceof ISameRouteProxyDelegate) {
                        sameRouteProxyDelegate = (ISameRouteProxyDelegate) object;
                    }
                    break;
                case TENCENT:
                    nClass = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy");
                    object = nClass.newInstance();
                    if (object instanceof ISameRouteProxyDelegate) {
                        sameRouteProxyDelegate = (ISameRouteProxyDelegate) object;
                    }
                    break;
                // Only DIDI and TENCENT have a same-route proxy; every other vendor gives null.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Map", e.toString());
        }
        return sameRouteProxyDelegate;
    }

}
