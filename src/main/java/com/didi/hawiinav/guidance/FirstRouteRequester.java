/*
 * Issues the first route-planning request of a self-driving navigation and reports its progress to
 * a plan listener. It sets the request parameters to first-route with event type 0. The hooks
 * forward to the listener and record tracking events, and the three retry methods set the retry
 * policy. execute records the start time so onResult can log the elapsed cost.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;

public class FirstRouteRequester extends BaseRouteRequest {

    private INaviWrapper.OnNavigationPlanListener planListener;
    /**
     * This stays -1 until execute sets it, and onResult subtracts it to log the elapsed
     * milliseconds.
     */
    private long startTime = -1;

    public FirstRouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);

        requestParams.setFirstRouteRequest(true);
        requestParams.setEventType(0);
        this.planListener = planListener;
    }

    @Override
    public void onStart() {
        HWLog.i("req", "FirstRouteRequester onStart");
        planListener.onBeginToSearch();
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving"); }

    @Override
    public void onRetryAttempt(int retryCount) {
        HWLog.i("req", "FirstRouteRequester onRetry = " + retryCount);
        // Each retry is tracked with the same event as the first start, so every attempt is
        // counted.
        NavigationGlobal.GlobalOmega.trackFirstRouteRequest("selfdriving");
    }

    @Override
    public void execute() {
        super.execute();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResult(ArrayList<NavigationPlanDescriptor> desList, String errorCode) {
        HWLog.i("req", "FirstRouteRequester onStop" + ", errorCode = " + errorCode +"  cost time =" + (System.currentTimeMillis()-startTime));
        planListener.onFinishToSearch(desList, errorCode);
        // Retry failure is reported only when the count has reached the maximum of 10 and the list
        // is null. An empty, non-null list does not trigger it.
        if (retryCount >= getMaxRetryCount() && desList == null){
            planListener.onRetryFail();
        }
        // Success needs at least one descriptor, so null and empty lists are both tracked as
        // failures.
        if (desList != null && desList.size() > 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(errorCode, "selfdriving");
        } else {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed("selfdriving");
        }
    }

    @Override
    public boolean isRetryCode(int code) {
        // The listed codes return false and 40001 returns true. Other codes from 20000 to 29999
        // return false, and everything else returns true: 25000 gives false, while 30001 or 500
        // gives true.
        switch (code) {
            case 30007:
            case 30009:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 30011:
            case 30012:
            case 40000:
                return false;
            case 40001:
                return true;
            default:
                //服务器错误
                if ((code >= 20000 && code < 30000)) {
                    //默认所有服务器的错误都不重试
                    return false;
                }
        }
        return true;
    }

    @Override
    protected long getRetryDelay(int retry) {
        // The delay grows in steps with the retry index: 0–1 wait 5 s, 2–6 wait 10 s, 7–11 wait 15
        // s, 12–16 wait 30 s, 17–21 wait 60 s, 22–26 wait 120 s, and 27 onward wait 300 s.
        if (retry < 2) {
            return 5000;
        } else if (retry < 7) {
            return 10000;
        } else if (retry < 12) {
            return 15000;
        } else if (retry < 17) {
            return 30000;
        } else if (retry < 22) {
            return 60000;
        } else if (retry < 27) {
            return 120000;
        }
        return 300000;
    }

    @Override
    public int getMaxRetryCount() {
        return 10;
    }
}
