/*
 * Requests a new route after the driver leaves the planned one, tagging the request with event
 * type 1 and reporting to an OnNavigationLostListener. onStart begins the search and schedules a
 * six-second stat task on the base class's handler. When the Apollo switch is on, it also
 * schedules a timeout task with a configurable delay. onRetryAttempt can fire that timeout early
 * once the retry count reaches a configured limit. onResult cancels both pending tasks, passes the
 * plans and the retry flag to the listener, and records extra stats for a 31005 result with plans
 * and for a result that arrives after a timeout.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;

public class RerouteRequester extends BaseRouteRequest {

    private INaviWrapper.OnNavigationLostListener lostListener;
    /** 偏航请求超时后通知监听并打点 */
    private Runnable offRouteTimeoutTask = new Runnable() {
        @Override
        public void run() {
            offRouteTimedOut = true;
            lostListener.onOffRouteRequestTimeOut();
            HawaiiStatUtils.trackOffRouteTimeout();
        }
    };
    /** 偏航请求是否已超时的标记,超时后在结果返回时打点 */
    private boolean offRouteTimedOut = false;
    /** 延时6秒进行打点 */
    private Runnable offRouteTrackTask = new Runnable() {
        @Override
        public void run() {
            HawaiiStatUtils.trackEvent("hawaii_off_route");
        }
    };

    public RerouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationLostListener listener) {
        super(driverParams, naviParams);
        requestParams.setEventType(1);
        lostListener = listener;
    }

    @Override
    void onStart() {
        HWLog.i("req", "RerouteRequester onStart");
        //Apollo开关
        if (ApolloHawaii.isUseOffRouteTimeOut()) {
            //Apollo配置时间后处理
            handler.postDelayed(offRouteTimeoutTask, ApolloHawaii.getOffRouteTime() * 1000);
        }
        lostListener.onBeginToSearch(-1);
        handler.postDelayed(offRouteTrackTask, 6000);
    }

    @Override
    void onRetryAttempt(int count) {
        HWLog.i("req", "RerouteRequester onRetry");
        //Apollo开关
        if (ApolloHawaii.isUseOffRouteTimeOut()) {
            // Once the count reaches the configured limit, the timeout task is posted to run at
            // once instead of waiting for the delay set in onStart.
            if(count >= ApolloHawaii.getOffRouteRetry()) {
                handler.post(offRouteTimeoutTask);
            }
        }
    }

    @Override
    void onResult(ArrayList<NavigationPlanDescriptor> desc, String errCode) {
        HWLog.i("req", "RerouteRequester onStop, errorCode = " + errCode);
        // Both tasks are removed before the listener is told, so neither the tracking stat nor the
        // timeout notice fires after a result.
        handler.removeCallbacks(offRouteTrackTask);
        handler.removeCallbacks(offRouteTimeoutTask);
        lostListener.onFinishToSearch(desc, errCode, canRetry());
        if (desc != null && desc.size() > 0
                && 31005 == Integer.valueOf(errCode)) {
            HawaiiStatUtils.trackRerouteResult();
        }
        if (ApolloHawaii.isUseOffRouteTimeOut()) {
            if (offRouteTimedOut) {
                // Clearing the flag makes the timeout-result stat fire once per timeout, so a
                // later result without a timeout does not record it.
                offRouteTimedOut = false;
                HawaiiStatUtils.trackOffRouteTimeoutResult();
            }
        }
    }

    @Override
    public boolean isRetryCode(int errCode) {
        // The table matches ParallelRouteRequester2's, plus 31012 and 31013 as non-retry codes.
        // result starts as true, so among unlisted codes only those below 10000 retry.
        switch (errCode) {
            case 10000:
            case 10001:
            case 10003:
            case 20001:
            case 20002:
            case 20004:
            case 20005:
            case 20009:
            case 20010:
            case 20022:
            case 30000:
            case 30008:
            case 40001:
                return true;
            case 30007:
            case 30009:
            case 30011:
            case 30012:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 31012:
            case 31013:
            case 40000:
                return false;
        }
        boolean result = true;
        if (errCode >= 10000
                && errCode <= 29999) {
            result = false;
        } else if (errCode >= 30000) {
            result = false;
        }
        return result;
    }
}
