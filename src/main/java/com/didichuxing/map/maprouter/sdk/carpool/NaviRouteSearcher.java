/*
 * Wraps a navigation object built for a given map to run light-navigation route searches and
 * record how each ends. searchRoute sets start, destination, waypoints, order and driver data,
 * plus statistics from the order session, then calculates through a new SearchCallbackProxy. The
 * proxy forwards results to the caller's callback, and whether or not a caller is still attached,
 * it stores the first route's id in the session and tracks success or failure events. destroy
 * releases the navigation and detaches the latest proxy so late results no longer reach the
 * caller.
 */
package com.didichuxing.map.maprouter.sdk.carpool;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻导搜索
 */
public class NaviRouteSearcher {
    private Map map;
    private DidiNavigation navigation;
    private SearchCallbackProxy searchCallback;
    private String orderId;

    public NaviRouteSearcher(Context context, Map map) {
        this.map = map;
        this.navigation = new DidiNavigation(context, this.map);
    }

    class SearchCallbackProxy implements ISearchRouteCallback {
        /**
         * Nulled by detach. Each forwarded call checks it, so a detached proxy still does its
         * session and tracking work.
         */
        private ISearchRouteCallback delegate;

        public SearchCallbackProxy(ISearchRouteCallback delegate) {
            this.delegate = delegate;
        }

        public void detach() {
            delegate = null;
        }

        @Override
        public void onBeginToSearch() {
            if (delegate != null) {
                delegate.onBeginToSearch();
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> arrayList, String s) {
            if (delegate != null) {
                delegate.onFinishToSearch(arrayList, s);
            }
            // Only the first route counts; for example, with three routes the id at index 0 is
            // stored. A null or empty list sets the id to an empty string.
            if (null != arrayList && arrayList.size() > 0) {
                OrderSession.getInstance().setRouteId(arrayList.get(0).getRouteId());
                TrackUtil2.trackEvent("map_d_locallightnavi_receivesucs_sw",TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
                TrackUtil2.trackEvent("map_d_locallightnavi_success_sw",TrackUtil2.KEY_ORDER_ID,TrackUtil2.KEY_ROUTE_ID);
            } else {
                OrderSession.getInstance().setRouteId("");
                TrackUtil2.trackEvent("map_d_locallightnavi_receivefailed_sw",TrackUtil2.KEY_ORDER_ID,TrackUtil2.KEY_ROUTE_ID);
                TrackUtil2.trackEvent("map_d_locallightnavi_failed_sw",TrackUtil2.KEY_ORDER_ID,TrackUtil2.KEY_ROUTE_ID);
            }
        }
    }

    public void searchRoute(LatLng start, LatLng end, List<LatLng> waypoints, String orderId, int orderState, int version, DriverProperty driverProperty, SameRouteProxy sameRouteProxy, ISearchRouteCallback callback) {
        navigation.setStartPosition(start);
        navigation.setDestinationPosition(end);
        navigation.setWayPoints(waypoints);
        this.orderId = orderId;
        // The order state goes in as its decimal string, so 2 becomes "2".
        Order didiOrder = new Order(orderId, orderState + "", version);
        navigation.setDidiOrder(didiOrder);
        navigation.setTraverId(false, new DriverProperty(), sameRouteProxy);
        navigation.setTraverId(true, driverProperty, sameRouteProxy);
        navigation.setWayPoints(waypoints);
        navigation.setAutoChooseNaviRoute(false);
        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(start, end);
        // Each search replaces this field, so destroy detaches only the latest proxy; earlier
        // proxies stay tied to their callbacks.
        searchCallback = new SearchCallbackProxy(callback);
        StatisticalInfo statisticalInfo = new StatisticalInfo();
        // Driver fields are filled only when the session has driver info, and the numeric driver
        // id becomes a string through concatenation.
        if (OrderSession.getInstance().getDriverInfo() != null) {
            statisticalInfo.driverTicket = OrderSession.getInstance().getDriverInfo().driverTicket;
            statisticalInfo.driverPhoneNum = OrderSession.getInstance().getDriverInfo().driverPhoneNumber;
            statisticalInfo.driverId = OrderSession.getInstance().getDriverInfo().driverId + "";
        }
        statisticalInfo.bizType = OrderSession.getInstance().getBizType();
        statisticalInfo.source = 0;
        navigation.setExtraStatisticalInfo(statisticalInfo);
        navigation.calculateRoute(options, searchCallback);
    }

    /**
     * After destroy the navigation field is null, so searchRoute must not be called again on this
     * instance.
     */
    void destroy() {
        if (navigation != null) {
            navigation.onDestroy();
        }
        if (searchCallback != null) {
            searchCallback.detach();
        }
        navigation = null;
        searchCallback = null;
        map = null;
    }
}
