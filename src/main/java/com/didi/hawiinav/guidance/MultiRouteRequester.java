/*
 * Requests alternative routes with event type 5 and tells a plan listener when the search begins
 * and when descriptors or an error code come back. Unlike the first-route requester, it records no
 * tracking events. getMaxRetryCount returns 0, yet isRetryCode still classifies codes for the base
 * request.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;

public class MultiRouteRequester extends BaseRouteRequest {

    private INaviWrapper.OnNavigationPlanListener planListener;

    public MultiRouteRequester(DriverParams driverParams, NaviParams naviParams, INaviWrapper.OnNavigationPlanListener planListener) {
        super(driverParams, naviParams);
        // Only the event type is set here, and the first-route flag is left as the base parameters
        // have it.
        requestParams.setEventType(5);
        this.planListener = planListener;
    }

    @Override
    void onStart() {
        HWLog.i("req", "MultiRouteRequester onStart");
        planListener.onBeginToSearch();
    }

    @Override
    void onRetryAttempt(int retryCount) {
        // Retries are only logged, with no listener call.
        HWLog.i("req", "MultiRouteRequester onRetry");
    }

    @Override
    void onResult(ArrayList<NavigationPlanDescriptor> desList, String errorCode) {
        HWLog.i("req", "MultiRouteRequester onStop" + ", errorCode = " + errorCode);
        // Results, including null or empty lists, go straight to the listener.
        planListener.onFinishToSearch(desList, errorCode);
    }

    @Override
    public boolean isRetryCode(int code) {
        // Listed codes return true before the range checks, so 10000, 10001 and 10003 stay
        // retryable inside the 10000–29999 range. For example, 10002 and 30005 give false, while
        // 500 gives true.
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
