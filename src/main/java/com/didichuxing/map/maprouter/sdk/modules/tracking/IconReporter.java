/*
 * Reports event icon ids to analytics, each id at most once per order, as one event carrying the
 * page status and the comma-joined new ids. A set of already reported ids filters each batch. In
 * default mode the set is cleared when the session's order id changes; in route-id mode it is
 * never cleared. After release the set is null and no call sends anything again.
 */
package com.didichuxing.map.maprouter.sdk.modules.tracking;

import android.text.TextUtils;

import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;

import java.util.HashSet;
import java.util.List;

public class IconReporter {


    private HashSet<Long> reportedEventIds;
    private String pageStatus;
    private String lastOrderId = "";
    private boolean useRouteId;
    public IconReporter() {
        reportedEventIds = new HashSet<>();
        setWaitService();
    }

    public void setWaitService() {
        pageStatus = "wait_service";
    }

    public void setInService() {
        pageStatus = "in_service";
    }

    public void enableRouteIdMode() {
        useRouteId = true;
    }

    public void release() {
        if (reportedEventIds != null) {
            reportedEventIds.clear();
            reportedEventIds = null;
        }
    }

    public void reportIcons(List<Long> eventIds) {
        if (reportedEventIds == null) {
            return;
        }

        String orderId = OrderSession.getInstance().getOrderId();

        // Route-id mode skips the order-change check and leaves lastOrderId untouched.
        if (useRouteId) {
            orderId = OrderSession.getInstance().getRouteId();
        } else {
            // A new order starts a fresh set of reported ids
            if (TextUtils.isEmpty(orderId)) {
                // An empty id is reported as "" and does not clear the set.
                orderId = "";
            } else if (!orderId.equals(lastOrderId)) {
                reportedEventIds.clear();
            }
            lastOrderId = orderId;
        }

        boolean hasReport = false;

        StringBuilder registerStringBuilder = new StringBuilder();

        for (Long id : eventIds) {
            if (!reportedEventIds.contains(id)) {
                reportedEventIds.add(id);
                registerStringBuilder.append(id).append(",");
                hasReport = true;
            }
        }

        if (hasReport) {
            // Drops the trailing comma, so new ids 5 and 7 give "5,7". The event is sent only when
            // at least one id was new.
            registerStringBuilder.deleteCharAt(registerStringBuilder.length() - 1);
            MapSettingOmega.add("map_report_icon_dp").add("order_id", orderId)
                    .add("page_status", pageStatus)
                    .add("event_id", registerStringBuilder.toString()).report();
        }
    }
}
