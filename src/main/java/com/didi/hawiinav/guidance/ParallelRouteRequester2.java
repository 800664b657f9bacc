/*
 * Requests parallel routes and reports the start and the outcome to an OnNavigationLostListener.
 * The constructor tags the request with event type 6. onStart signals a search begin with 0, and
 * onResult hands the plans and error code to onFinishParallelRoad.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;

public class ParallelRouteRequester2 extends BaseRouteRequest {

    private INaviWrapper.OnNavigationLostListener lostListener;

    public ParallelRouteRequester2(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationLostListener listener) {
        super(driverParams, naviParams);
        requestParams.setEventType(6);
        lostListener = listener;
    }

    @Override
    void onStart() {
        HWLog.i("req", "ParallelRouteRequester onStart");
        lostListener.onBeginToSearch(0);
    }

    @Override
    void onRetryAttempt(int count) {
        HWLog.i("req", "ParallelRouteRequester onRetry");
    }

    @Override
    void onResult(ArrayList<NavigationPlanDescriptor> desc, String errCode) {
        HWLog.i("req", "ParallelRouteRequester onStop, errorCode = " + errCode);
        lostListener.onFinishParallelRoad(desc, errCode);
    }

    /**
     * Returns zero, so this requester asks for no retries.
     */
    @Override
    public int getMaxRetryCount() {
        return 0;
    }

    @Override
    public boolean isRetryCode(int errCode) {
        // Listed codes are checked before the ranges below, so 30000 and 30008 retry even though
        // the range check would refuse them. Among unlisted codes, 10000 and up give false and
        // only codes below 10000, including 0 and negatives, give true. For example, 25000 gives
        // false and 500 gives true.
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
            case 40000:
                return false;
        }
        boolean result;
        if (errCode >= 10000
                && errCode <= 29999) {
            result = false;
        } else if (errCode >= 30000) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }
}
