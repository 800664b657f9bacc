package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;

/**
 * 需要实现的工厂类接口
 */
public interface NavFactory {

    /**
     * 获取乘客端控制器
     *
     * @param context 上下文
     * @return 乘客端控制器
     */
    PassengerController getPassengerController(Context context);

    /**
     * 获取司机端控制器
     *
     * @param context 上下文
     * @return 司机端控制器
     */
    DriverController getDriverController(Context context);

    /**
     * 创建导航封装对象
     *
     * @param context 上下文
     * @return 导航封装类
     */
    NavigationWrapper getNavigationWrapper(Context context);

    /**
     * 创建模拟导航工厂类
     *
     * @return 模拟导航工厂类
     */
    NavigationSimulateCreator getNavigationSimulateCreator(NavigationPlanDescriptor descriptor);

    /**
     * Creates the navigation wrapper reached through NavCreater.getNaviWrapper, which looks up the
     * factory registered under key 2 first.
     */
    INaviWrapper getNaviWrapper(Context context);
}
