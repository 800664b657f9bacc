/*
 * Reports the stages of an off-route reroute search. A search begins with an error code. It ends
 * with a route list and a chosen route id, or with a parallel-road, timeout or retry failure.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

/**
 * Methods that deliver a route list treat its first entry as the default choice.
 */
public interface ISearchOffRouteCallback {
    /**
     * 开始偏航自适应，reqeusetId为偏航自适应ID，不为空
     */
    public void onBeginToSearch(int errorcode);

    /**
     * 骑行偏航限制，无偏航自适应
     */
    public void onNavigationFence();

    /**
     * 偏航自适应回调，routeID不为空，默认第一条,匹配到附近或者平行轨迹或者之前路径
     */
    public void onFinishToSearch(ArrayList<NaviRoute> routeList, String routeID, boolean isRefreshRouteId);

    /**
     * 设置视野，默认第一条
     */
    public void onFinishPassengerSyncRoud(ArrayList<NaviRoute> routeList, String selectRoute);

    /**
     * 平行路，默认第一条
     */
    public void onFinishParallelRoad(ArrayList<NaviRoute> routeList, String selectRoute);
    
    /**
     *  平行路失败
     */
    public void onParallelRoadFail();

    /**
     * joinPoint 有关，只要返回错误，MJO 不会展示
     */
    public void onOffRouteRequestTimeOut();

    /**
     * 偏航自适应失败
     */
    public void onOffRouteRetryFail();
}
