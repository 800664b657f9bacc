package com.didi.map.sdk.sharetrack.callback;

import com.didi.common.navigation.data.NaviRoute;

/**
 * The route may be unusable when isChoosed is false.
 */
public interface onAutoChooseRouteListener {
    /**
     * @param isChoosed true 说明自动化路径规划成功
     * @param naviRoute
     */
    void onGetNaviRoute(boolean isChoosed, NaviRoute naviRoute);
}
