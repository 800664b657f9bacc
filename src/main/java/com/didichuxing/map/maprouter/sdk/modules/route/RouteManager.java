/*
 * Plans a route between two stored points using a searcher from DiFactory, and hands the first
 * resulting route, or null on failure, to a RouteCallback. Construction creates the searcher and
 * copies driver and order data from the OrderSession singleton into DriverEnvironment and the
 * searcher. requestRoute runs one search; setAutoRefresh(true) instead drives a main-looper
 * handler that searches every 60 s until turned off. Both endpoints must be set, or searches are
 * skipped silently. destroy stops the searcher and the refresh loop, then releases the searcher,
 * handler and listener.
 */
package com.didichuxing.map.maprouter.sdk.modules.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.sdk.maprouter.DriverEnvironment;
import com.didi.map.sdk.sharetrack.entity.NavSource;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.DiFactory;
import com.didi.map.sdk.sharetrack.external.IRouteSearcher;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.RouteCallback;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;

import java.util.ArrayList;

public class RouteManager implements RouteController {

    private LatLng startPoint;
    private LatLng endPoint;

    private RouteCallback routeListener;
    private final Map map;

    /**
     * Clearing it stops the refresh loop from reposting. cancelAutoRefresh clears it too, so
     * stopRoute also turns auto refresh off.
     */
    private boolean autoRefreshing = false;
    private final Context context;
    private IRouteSearcher routeSearcher;

    /**
     * A message with what 0 triggers a search and, while auto refresh is on, reposts itself 60 s
     * later, which forms the loop; any other what is ignored.
     */
    private Handler autoRefreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                sendRouteRequest();
                // Checked after the search, so turning auto refresh off lets the current run
                // finish and then ends the loop.
                if (autoRefreshing) {
                    autoRefreshHandler.sendEmptyMessageDelayed(0, 60 * 1000);
                }
            }
        }
    };

    public RouteManager(Context context, Map mMap) {
        this.map = mMap;
        this.context = context;
        // The searcher is created before initDriverEnv runs, because initDriverEnv passes the
        // order info to it only when it is non-null.
        routeSearcher = DiFactory.getRouteSearcher(context, mMap);
        routeSearcher.setNavSource(NavSource.NONE);
        initDriverEnv();
    }

    @Override
    public void setTrafficIcon(int i, String icon, LatLng position) {
        if (routeSearcher != null) {
            routeSearcher.setTrafficIconPosition(i, icon, position);
        }
    }

    @Override
    public void destroy() {
        // stopRoute runs first so refresh messages are removed while the handler field is still
        // set; once it is nulled they could no longer be cancelled.
        stopRoute();
        if (routeSearcher != null) {
            routeSearcher.destroy();
            routeSearcher = null;
        }
        autoRefreshHandler = null;
        routeListener = null;
    }

    @Override
    public void setRequestExtendData(boolean isExtend) {
        if (routeSearcher != null) {
            routeSearcher.setRequestExtendData(isExtend);
        }
    }

    private void stopRoute() {
        cancelAutoRefresh();
        if (routeSearcher != null) {
            routeSearcher.stop();
        }

        if (map != null) {
            // Stopping resets the map's line texture to a fixed code, overriding any value given
            // to setLineColor.
            map.setLineColorTexture(101);
        }
    }

    @Override
    public void setStartPoint(LatLng latLng) {
        startPoint = latLng;
    }

    @Override
    public void setEndPoint(LatLng latLng) {
        endPoint = latLng;
    }

    @Override
    public void setLineColor(int lineColor) {
        if (map != null) {
            map.setLineColorTexture(lineColor);
        }
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        // Only a change of the flag acts, so repeated setAutoRefresh(true) calls do not restart
        // the 60 s countdown.
        if (autoRefreshing != autoRefresh) {
            autoRefreshing = autoRefresh;
            if (autoRefreshing) {
                startAutoRefresh();
            } else {
                cancelAutoRefresh();
            }
        }
    }

    @Override
    public void requestRoute() {
        // Runs one search immediately; it neither starts nor resets the auto refresh loop.
        sendRouteRequest();
    }

    @Override
    public void setRouteListener(RouteCallback routeListener) {
        this.routeListener = routeListener;
    }

    private void sendRouteRequest() {
        // After destroy, or with either endpoint unset, no search starts and the callback never
        // fires.
        if (routeSearcher == null || startPoint == null || endPoint == null) {return;}
        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(null, startPoint, endPoint);
        options.lineColor = 103;
        options.lineWidth = (int) Logger2.dp2px(context, 10.0F);
        options.destination = endPoint;
        options.start = startPoint;
        Logger2.log("RouteManager", "RouteReqLoop,start" + startPoint.toString(), new Object[0]);
        Logger2.log("RouteManager", "RouteReqLoop,end" + endPoint.toString(), new Object[0]);
        options.callback = new ISearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
                Logger2.log("RouteManager", "RouteManager onBeginToSearch:", new Object[0]);
            }

            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> arrayList, String errorCode) {
                Logger2.log("RouteManager", "RouteManager onFinishToSearch:" + errorCode, new Object[0]);
                // A null or empty list counts as failure: two failure events are tracked and the
                // listener receives null, so listeners must accept a null route.
                if (arrayList == null || arrayList.size() <= 0) {
                    TrackUtil2.trackEvent("map_d_locallightnavi_receivefailed_sw",
                            TrackUtil2.KEY_ORDER_ID,
                            TrackUtil2.KEY_ROUTE_ID);
                    TrackUtil2.trackEvent("map_d_locallightnavi_failed_sw",
                            TrackUtil2.KEY_ORDER_ID,
                            TrackUtil2.KEY_ROUTE_ID);
                    if (routeListener != null) {
                        routeListener.onRouteReady(null);
                    }
                } else {
                    Logger2.log("RouteManager", "RouteManager==onNewRoute", new Object[0]);
                    TrackUtil2.trackEvent("map_d_locallightnavi_receivesucs_sw",
                            TrackUtil2.KEY_ORDER_ID,
                            TrackUtil2.KEY_ROUTE_ID);
                    TrackUtil2.trackEvent("map_d_locallightnavi_success_sw",
                            TrackUtil2.KEY_ORDER_ID,
                            TrackUtil2.KEY_ROUTE_ID);
                    if (routeListener != null) {
                        // Only the first route of a non-empty result is passed on; any others are
                        // dropped.
                        routeListener.onRouteReady(arrayList.get(0));
                    }
                }
            }
        };
        // The callback reads routeListener when results arrive, so a listener set or cleared after
        // this call, including by destroy, takes effect.
        routeSearcher.start(options);
    }

    private void startAutoRefresh() {
        Logger2.log("RouteManager", "RouteManager--startAuto ", new Object[0]);
        if (autoRefreshHandler != null) {
            // Pending refresh messages are removed so only one chain exists. The first search
            // fires 60 s after enabling, not immediately.
            autoRefreshHandler.removeMessages(0);
            autoRefreshHandler.sendEmptyMessageDelayed(0, 60 * 1000);
        }
    }

    private void cancelAutoRefresh() {
        Logger2.log("RouteManager", "RouteManager--cancelAuto", new Object[0]);
        if (autoRefreshHandler != null) {
            autoRefreshHandler.removeMessages(0);
        }
        // Resetting the flag here keeps setAutoRefresh's change check correct when stopRoute
        // cancels the loop directly.
        this.autoRefreshing = false;
    }

    /**
     * Driver fields are copied only when the session has a driver property; biz type, client
     * version, order id and order stage are copied every time.
     */
    private void initDriverEnv() {
        DriverProperty driverProperty = OrderSession.getInstance().getDriverProperty();
        if (driverProperty != null) {
            DriverEnvironment.setDriverId(driverProperty.driverId);
            DriverEnvironment.setDriverPhoneNumber(driverProperty.driverPhoneNumber);
            DriverEnvironment.setDriverTicket(driverProperty.driverTicket);
            DriverEnvironment.setTraverId(driverProperty.traverId);
        }
        DriverEnvironment.setBizType(OrderSession.getInstance().getBizType());
        DriverEnvironment.setClientVersion(OrderSession.getInstance().getClientVersion());
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(OrderSession.getInstance().getOrderId());
        orderInfo.setOrderStage(OrderSession.getInstance().getOrderStage());
        if (routeSearcher != null) {
            routeSearcher.setOrderInfo(orderInfo);
        }
    }
}
