/*
 * Starts and stops a first route request: the source point, the via point and the waypoints are
 * packed into NaviParams, then handed with the driver parameters and plan listener to a
 * FirstRouteRequester that execute and cancel forward to.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawiinav.guidance.BaseRouteRequest;
import com.didi.hawiinav.guidance.FirstRouteRequester;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.INaviWrapper;

import java.util.List;

/**
 * 导航Planner
 */
public class NaviPlanner implements INaviPlanner {
    /**
     * Set once in the constructor; both execute and cancel act on this same request object.
     */
    private BaseRouteRequest planTask;

    public NaviPlanner(DriverParams driverParams, NaviPoi srcPoi, NaviPoi viaPoi, List<LatLng> wayPoints,
                       INaviWrapper.OnNavigationPlanListener onNavigationPlanListener) {
        NaviParams naviParams = new NaviParams(srcPoi, viaPoi, wayPoints);
        planTask = new FirstRouteRequester(driverParams, naviParams, onNavigationPlanListener);
    }

    @Override
    public void execute() {
        planTask.execute();
    }

    @Override
    public void cancel() {
        planTask.cancel();
    }
}
