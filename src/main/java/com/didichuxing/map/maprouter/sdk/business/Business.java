/*
 * Contract that each business mode implements. The dispatcher starts one with a PoiSource, then
 * can pause it, stop it with a completion callback, destroy it and give it a traffic listener.
 */
package com.didichuxing.map.maprouter.sdk.business;

import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;

/**
 *  业务抽象类
 */
public interface Business {
    /**
     *  开启业务
     */
    void start2(PoiSource contract);

    void setPaused(boolean paused);
    /**
     * 停止
     */
    void stop(PlanCallback callback);

    /**
     * 回收资源
     */
    void destroy();

    void setTrafficListener(ITrafficForPushListener trafficListener);
}
