/*
 * Builds the navigation delegate for a map's vendor by choosing an adapter class name, loading it
 * and calling its constructor through reflection. create always uses a (Context, Map) constructor.
 * createWithNoMapView uses a Context-only constructor for DIDI and DMAP_ONLY, and a (Context, Map)
 * constructor for TENCENT and GOOGLE, through the two private helpers. Both methods consult the
 * vendor, the navigation API version and the application package name. Both return null instead of
 * throwing when loading or construction fails, or when the new object is not an
 * INavigationDelegate.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.internal.navi.INavigationDelegate;
import com.didi.common.tools.MapApolloTools;

import java.lang.reflect.InvocationTargetException;

/**
 * 导航代理工厂类，用于创建不同的导航实现类实例
 */
public class NavigationDelegateFactory {

    /**
     * Compared with the running application's package name; on a match, the TENCENT vendor is
     * served by the DiDi adapter instead of the Tencent one.
     */
    private static final String PACKAGE_NAME_PASSENGER = "com.sdu.didi.psnger";

    /**
     * 创建不同的导航代理实例
     */

    public static INavigationDelegate create(Context context, Map map) {
        // The vendor and package lookups run before the try, so a null map or context throws out
        // of create. A null vendor instead throws inside the switch, where it is caught and null
        // is returned.
        MapVendor mapVendor = map.getMapVendor();
        INavigationDelegate navigationDelegate = null;
        String packageName = context.getApplicationContext().getPackageName();
        try {
            String navigationClassName;

            switch (mapVendor) {
                case AMAP:
                case DIDI:
                case DMAP_ONLY:
                    navigationClassName = "com.didi.common.navigation.adapter.didiadapter.DiDiNavigation";
                    // Any nonzero navigation API version moves AMAP, DIDI and DMAP_ONLY to the
                    // newer DiDi adapter; zero keeps the original adapter.
                    if (MapApolloTools.getNavApiVersion() != 0) {
                        navigationClassName = "com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi";
                    }
                    break;
                case TENCENT:
                    navigationClassName = PACKAGE_NAME_PASSENGER.equals(packageName) ?
                            "com.didi.common.navigation.adapter.didiadapter.DiDiNavigation" :
                            "com.didi.common.navigation.adapter.tencentadapter.TencentNavigation";
                    break;
                case GOOGLE:
                    navigationClassName = "com.didi.common.navigation.adapter.googleadapter.GoogleNavigation";
                    break;
                // Unlisted vendors fall back to the DiDi adapter, so every non-null vendor leads
                // to a construction attempt.
                default:
                    navigationClassName = "com.didi.common.navigation.adapter.didiadapter.DiDiNavigation";
                    break;
            }

            Class<?> navigationClass = Class.forName(navigationClassName);
            // The adapter needs a public constructor taking exactly (Context, Map), because
            // getConstructor finds only public constructors. If none exists, NoSuchMethodException
            // goes to the catch below.
            Object object = navigationClass.getConstructor(Context.class, Map.class)
                    .newInstance(context, map);
            if (object instanceof INavigationDelegate) {
                navigationDelegate = (INavigationDelegate) object;
            }
            return navigationDelegate;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Map", e.toString());
        }

        return navigationDelegate;
    }

    /**
     * 通过 (Context, Map) 构造方法创建导航代理对象
     * @throws NoSuchMethodException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private static INavigationDelegate getiNavigationDelegate(Context context, Map map, Class<?> clazz) throws NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        // Reflection failures are not caught here; they propagate to the try in
        // createWithNoMapView. An object of the wrong type gives null.
        INavigationDelegate navigationDelegate = null;
        Object object = clazz.getConstructor(Context.class,
                Map.class).newInstance(context, map);
        if (object instanceof INavigationDelegate) {
            navigationDelegate = (INavigationDelegate) object;
        }
        return navigationDelegate;
    }

    /**
     * 通过只有 Context 的构造方法创建导航代理对象，不需要地图
     * @throws NoSuchMethodException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private static INavigationDelegate getiNavigationDelegateWithNoMapViwe(
            Context context, Class<?> clazz) throws NoSuchMethodException,
            InstantiationException, IllegalAccessException,
            InvocationTargetException {
        INavigationDelegate navigationDelegate = null;
        // Requires a public constructor taking only a Context; it is used for the DiDi adapters,
        // which are built here without the map.
        Object object = clazz.getConstructor(Context.class).newInstance(context);
        if (object instanceof INavigationDelegate) {
            navigationDelegate = (INavigationDelegate) object;
        }
        return navigationDelegate;
    }

    public static INavigationDelegate createWithNoMapView(Context context, Map map) {
        MapVendor mapVendor = map.getMapVendor();
        INavigationDelegate delegate = null;
        String packageName = context.getApplicationContext().getPackageName();
        try {
            Class<?> nClass;
            switch (mapVendor) {
                case DIDI:
                case DMAP_ONLY:
                    // A navigation API version of zero picks the original DiDi adapter, and any
                    // other value picks the newer one.
                    nClass = MapApolloTools.getNavApiVersion() == 0 ?
                            Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation") :
                            Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    delegate = getiNavigationDelegateWithNoMapViwe(context, nClass);
                    break;
                case TENCENT:
                    nClass = PACKAGE_NAME_PASSENGER.equals(packageName) ?
                            Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation") :
                            Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentNavigation");
                    delegate = getiNavigationDelegate(context, map, nClass);
                    break;
                case GOOGLE:
                    // Any nonzero result from the Play services check selects the empty adapter
                    // instead of the Google one. GOOGLE therefore still receives a delegate object
                    // whenever the empty adapter loads.
                    nClass = ((MapUtils.isGooglePlayServicesAvailable(context, MapVendor.GOOGLE) != 0)
                            ? Class
                            .forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation")
                            : Class
                            .forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation"));
                    delegate = getiNavigationDelegate(context, map, nClass);
                    break;
                // AMAP and every other unlisted vendor leave the delegate null, whereas create
                // sends AMAP to the DiDi adapter.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Map", e.toString());
        }

        return delegate;
    }
}
