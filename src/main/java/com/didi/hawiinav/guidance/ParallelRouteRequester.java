/*
 * Requests a parallel-road route with event type 8 and reports through a navigation-lost listener
 * rather than a plan listener. It calls onBeginToSearch(0) on start and onFinishParallelRoad with
 * the descriptors and error code on result. Its retry classification matches the multi-route
 * requester code for code, and getMaxRetryCount returns 0.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;

public class ParallelRouteRequester extends BaseRouteRequest {

    private INaviWrapper.OnNavigationLostListener navigationLostListener;

    /**
     * The parameter is named planListener but is stored as the navigation-lost listener.
     */
    public ParallelRouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationLostListener planListener) {
        super(driverParams, naviParams);
        requestParams.setEventType(8);
        navigationLostListener = planListener;
    }

    @Override
    void onStart() {
        HWLog.i("req", "ParallelRouteRequester onStart");
        navigationLostListener.onBeginToSearch(0);
    }

    @Override
    void onRetryAttempt(int retryCount) {
        HWLog.i("req", "ParallelRouteRequester onRetry");
    }

    @Override
    void onResult(ArrayList<NavigationPlanDescriptor> desList, String errorCode) {
        HWLog.i("req", "ParallelRouteRequester onStop" + ", errorCode = " + errorCode);
        // Null or empty lists are forwarded unchanged, and success and failure are not told apart
        // here.
        navigationLostListener.onFinishParallelRoad(desList, errorCode);
    }

    @Override
    public boolean isRetryCode(int code) {
        // Switch cases return true first, so 10000, 10001 and 10003 stay retryable despite the
        // rejection of 10000–29999 below. Other codes from 10000 up return false, and codes below
        // 10000, such as 404, return true.
        switch (code) {
            //网络链接错误
            case 20001:
            case 20002:
            case 20004:
            case 20005:

            //服务器错误
            case 20009:
            case 20010:
            case 20022:
            case 10001:
            case 10000:
                return true;
            //第三方错误
            case 10003:
                return true;
            case 30000:
            case 30008:
                return true;
            case 40001:
                return true;
        }

        if ((code >= 10000 && code <= 29999)) {
            return false;
        }
        if (code >= 30000) {
            // switch 中分类，除了特殊网络分类，其余全部不重试
            return false;
        }
        return true;
    }

    @Override
    public int getMaxRetryCount() {
        return 0;
    }
}
