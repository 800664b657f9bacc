/*
 * Chooses a registered NavFactory and uses it to build passenger and driver controllers,
 * navigation wrappers and simulation creators. Factories go into a shared static map through
 * registerFactory. Before each lookup, init loads two implementation classes by name so that their
 * class initialization can register them. getFactory picks the entry keyed by
 * NavigationWrapperUtil.navVersion; if that key is missing, it falls back to the first entry the
 * map yields and writes that key back to navVersion. getNaviWrapper instead prefers key 2 and
 * leaves navVersion alone, and every create method returns null when no factory is registered.
 */
package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 负责创建各种类的入口类
 */
public class NavCreater {

    /**
     * 所有的SDK种类，用map存储
     */
    private static final Map<Integer, NavFactory> sAllFac = new HashMap<Integer, NavFactory>(2);

    /**
     * 将NavFactory注册到NavCreater里
     *
     * @param key 导航版本
     * @param factory 创造导航对象的类
     */
    public static void registerFactory(int key, NavFactory factory) {
        // Registering under a key that is already present replaces the earlier factory.
        sAllFac.put(key, factory);
    }

    /**
     * 从map里获取工厂类，必须先注册对应的NavFactory类，才能从map里取出来
     *
     * @return 工厂类
     */
    public static NavFactory getFactory() {
        // init runs on every lookup. Class.forName initializes a class only once, so repeated
        // calls do not repeat the registration side effects.
        init();
        NavFactory factory = sAllFac.get(NavigationWrapperUtil.navVersion);
        // Example: navVersion is 1 but only key 2 is registered. The lookup misses, the entry with
        // key 2 is taken, and navVersion becomes 2, so later calls find it directly. With several
        // keys, "first" follows HashMap iteration order, not registration order.
        if (factory == null) { //如果为空，动态的取
            Set<Map.Entry<Integer, NavFactory>> set = sAllFac.entrySet();
            Iterator<Map.Entry<Integer, NavFactory>> it = set.iterator();
            if (set.size() != 0 && it != null) {
                Map.Entry<Integer, NavFactory> entry = it.next();
                NavigationWrapperUtil.navVersion = entry.getKey();
                factory = entry.getValue();
            } else {
                factory = null;
            }
        }
        return factory;
    }

    private static NavFactory getNewFactory() {
        init();
        // Prefers key 2. Unlike getFactory, it does not update navVersion when it falls back to
        // another entry.
        NavFactory factory = sAllFac.get(2);
        if (factory == null) { //如果为空，动态的取
            Set<Map.Entry<Integer, NavFactory>> set = sAllFac.entrySet();
            Iterator<Map.Entry<Integer, NavFactory>> it = set.iterator();
            if (set.size() != 0 && it != null) {
                Map.Entry<Integer, NavFactory> entry = it.next();
                factory = entry.getValue();
            } else {
                factory = null;
            }
        }
        return factory;
    }

    /**
     * 加载各个实现类，使其完成注册
     */
    private static void init() {
        // 新的hawiinav
        //noinspection HardCodedStringLiteral
        loadClassNoException("com.didi.hawiinav.outer.navigation.NavigationWrapper_V2");
        //noinspection HardCodedStringLiteral
        loadClassNoException("com.didi.hawiinav.outer.navigation.NaviWrapper");
    }

    /**
     * 静态加载类
     *
     * @param name 类名
     */
    private static void loadClassNoException(String name) {
        // Any Exception here, such as a class that is not found, is printed and swallowed. A
        // missing implementation therefore leaves its key unregistered instead of failing the
        // lookup.
        try {
            Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建乘客端的总控类
     *
     * @param context 上下文
     * @return 乘客端总控类
     */
    public static PassengerController getPassengerController(Context context) {
        // Returns null instead of throwing when the map holds no factory at all.
        NavFactory navFactory = getFactory();
        if (navFactory != null) {
            return navFactory.getPassengerController(context);
        }
        return null;
    }

    /**
     * 创建司机的总控类
     *
     * @param context 上下文
     * @return 司机端总控类
     */
    public static DriverController getDriverController(Context context) {
        NavFactory navFactory = getFactory();
        if (navFactory != null) {
            return navFactory.getDriverController(context);
        }
        return null;
    }

    /**
     * 创建导航封装类
     *
     * @param context 上下文
     * @return 导航类
     */
    public static NavigationWrapper getNavigationWrapper(Context context) {
        NavFactory navFactory = getFactory();
        if (navFactory != null) {
            return navFactory.getNavigationWrapper(context);
        }
        return null;
    }

    /**
     * 创建模拟导航的工厂类
     *
     * @return 模拟导航的工厂类
     */
    public static NavigationSimulateCreator getNavigationSimulateCreator(NavigationPlanDescriptor descriptor) {
        NavFactory navFactory = getFactory();
        if (navFactory != null) {
            // The descriptor is handed unchanged to the chosen factory.
            return navFactory.getNavigationSimulateCreator(descriptor);
        }
        return null;
    }

    /**
     * 创建导航封装类
     *
     * @param context 上下文
     * @return 导航类
     */
    public static INaviWrapper getNaviWrapper(Context context) {
        // Goes through getNewFactory, so when key 2 is registered it is used even if navVersion
        // names a different factory.
        NavFactory navFactory = getNewFactory();
        if (navFactory != null) {
            return navFactory.getNaviWrapper(context);
        }
        return null;
    }
}
