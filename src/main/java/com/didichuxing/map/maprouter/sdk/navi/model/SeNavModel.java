/*
 * Navigation model that searches its own route from the driver's position to the heading point
 * taken from a DriverPositionSource contract. setContract tracks and reports the navigation start
 * on the map and configures navigation with both points, driver statistics and a
 * LocationListener2. It then calls calculateRoute and, when route reporting is enabled, starts a
 * ten-second timer that reports whether navigation started. setPassPointMode undoes this: it drops
 * the listener, exits map tracking, stops navigation, clears the traffic push listener and
 * releases the timer. stopNaviInternal raises the bottom margin and refresh restores it through
 * savedMargin and marginSaved.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapRouterDriverInfo;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.NavStatistics;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.traffic.TrafficPushManager;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.callback.DriverPositionSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.timer.CountDownTimer2;

import java.util.ArrayList;

public class SeNavModel extends AbstractNavModel {

    /**
     * Rebuilt on every setContract that gets past the null-contract check, even when navigation is
     * null. setPassPointMode nulls it.
     */
    private LocationListener2 locationListener = null;
    private DriverPositionSource navInfo;
    /**
     * Non-null only between registerReportReceiver and bottomMargin.
     */
    private CountDownTimer2 heatTimer = null;
    /**
     * Holds margin.bottom from before stopNaviInternal raised it. marginSaved is never reset, so
     * every later refresh restores this value.
     */
    private int savedMargin;
    private boolean marginSaved = false;

    public SeNavModel(Context context, Map map) {
        super(context, map);
    }

    @Override
    public void setContract(NaviBaseListener contract) {
        super.setContract(contract);
        this.navInfo = (DriverPositionSource) contract;

        // A null contract ends with state 3 before any tracking or listener setup.
        if (navInfo == null) {//不进行起终点模式
            setPassPointMode(3);
            return;
        }

        if (map != null) {
            // The session request count goes up by one on each setContract that has a map. This
            // happens before tracking starts with the track order id and the heat tag.
            OrderSession.getInstance().setRequestCount(OrderSession.getInstance().getRequestCount()+1);
            map.trackMapNavStart(OrderSession.getInstance().getTrackOrderId(), "", "", "heat");
            MapSettingOmega.add("map_heat_nav_start").add("time", SystemClock.elapsedRealtime()).report();
        }


        MapRouterDriverInfo driverInfo = navInfo.getDriverInfo();
        final LatLng startPoint = navInfo.getDriverLatLng();
        final LatLng endPoint = navInfo.getDriverHeadingLatLng();

        locationListener = null;
        locationListener = new LocationListener2();

        if (navigation == null) {
            return;
        }

        // initNavParams runs once before the points and options are set. It runs again after
        // setDidiOrder(null) and the listener are applied.
        initNavParams();

        if (map != null) {
            map.setLineColorTexture(103);
        }
        //置灰
        navigation.setShowLaneHovGray(true);
        // step 1: 设置起点位置
        navigation.setStartPosition(startPoint);

        // step 2: 设置终点位置
        navigation.setDestinationPosition(endPoint);
        navigation.setPassPointNavMode(0);
        navigation.setTraverId(false, new DriverProperty(), new SameRouteProxy(null));
        navigation.setDidiOrder(null);
        navigation.setDynamicRouteState(true);
        // When the contract has no driver info, buildStatisticalInfo returns null and that null is
        // passed on.
        navigation.setExtraStatisticalInfo(buildStatisticalInfo(driverInfo));
        navigation.setGuideLineOpen(MapSettingManager.getInstance(context).getGuideLineStatus());
        navigation.setGetLatestLocationListener(locationListener);

        initNavParams();

        navigation.setWayPoints(null);

        // step 3: 计算路线
        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(startPoint, endPoint);
        options.type = 0;
        navigation.calculateRoute(options, searchRouteCallback);
        // An empty TrafficCallback replaces any earlier listener, and setPassPointMode resets it
        // to null.
        TrafficPushManager.getInstance().setListener(new TrafficPushManager.TrafficCallback() {
        });
        navigation.setTrafficForPushListener(TrafficPushManager.getInstance().getTrafficListener());
        MapSettingOmega.add("map_d_localnavi_begin_ck").add("open_type", "click").report();

        Logger2.log("NavSEModelImpl", "NavSEPresenterImpl start nav from " + startPoint + ",dest:" + endPoint);

        // The report timer starts only after the search is issued, which means only when
        // navigation exists.
        registerReportReceiver();
    }

    private void registerReportReceiver() {
        if (ApolloUtils.isNaviRouteReportEnabled()){
            // The timer runs 10 000 ms with 1 000 ms ticks. When it finishes, it reports yes or no
            // from naviStarted as it is at that moment.
            heatTimer = new CountDownTimer2(1000*10, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    NavStatistics.report("heat", naviStarted ? "yes" : "no");
                }
            }.start();
        }
    }

    private void bottomMargin() {
        // Stops, releases and nulls the timer. Repeated calls find null and do nothing.
        if (heatTimer != null) {
            heatTimer.stop();
            heatTimer.release();
            heatTimer = null;
        }
    }
    @Override
    public void setPassPointMode(int state) {
        Logger2.log("NavSEModelImpl",getLogPrefix()+ "stopNav nav the state is " + state);
        // Apart from the navigation calls, the cleanup also runs without navigation: the listener,
        // map tracking, the traffic listener and the timer are all handled outside that check.
        locationListener = null;
        if (map != null){
            map.trackMapNavExit();
        }
        if (navigation != null) {
            navigation.setTrafficForPushListener(null);
            navigation.stopNavi();
            navigation.stopSimulateNavi();
            navigation.set3D(false);
        }
        TrafficPushManager.getInstance().setListener(null);

        bottomMargin();

        super.setPassPointMode(state);
    }

    @Override
    public void setMainRoadOnly(boolean main){
        if (navigation != null) {
            navigation.switchToRoadType(main);
            Logger2.log("NavSEModelImpl", getLogPrefix() + " onMainSideRoadClicked is main road " + main);
        }
    }

    @Override
    public void setBridgeRoadOnly(boolean onBridgeRoad) {
        if (navigation != null) {
            Logger2.log("NavSEModelImpl", getLogPrefix() + " onBridgeRoadClicked isOnBridgeRoad " + onBridgeRoad);
            navigation.switchToBridgeRoadType(onBridgeRoad);
        }
    }

    @Override
    void onRouteDataReady(String routeId, String orderId) {
        String storeEventId = "map_d_localnavi_receivesucs_sw";
        MapSettingOmega.add(storeEventId).add("route_id", routeId).add("map_type", OrderSession.getInstance().getMapType()).report();
    }

    @Override
    void onRouteStatusChanged(String routeId, String orderId) {
        String storeEventId = "map_d_localnavi_success_sw";
        MapSettingOmega.add(storeEventId).add("route_id", routeId).add("map_type", OrderSession.getInstance().getMapType()).report();
    }

    @Override
    public void onDestroy() {
        if (navigation != null) {
            // The voice is played without checking or reporting the result.
            navigation.playMannalVoice(); // 播放手动语音
        }
    }

    @Override
    public void stopNaviInternal() {
        if(context == null){
            return;
        }
        // Saves the bottom margin, raises it by 40 + 105 dp and reapplies the margins with the
        // compass setting. For example, 100 becomes 390 if dp2px yields 290, since the compound
        // assignment truncates the float to int. A second call before refresh saves the already
        // raised value.
        savedMargin =  margin.bottom;
        marginSaved = true;
        margin.bottom += Logger2.dp2px(context, 40.0F + 105.0F);
        Log.d("testnav","setMarginForYawRoadWindowInHeat = " + margin.bottom);
        didiNavMargin(NavConfig.getInstance().getShowCompass());
    }

    @Override
    public void refresh() {
        if(context == null){
            return;
        }
        // Restores the value saved by stopNaviInternal; before any save the margin is left as it is.
        if (marginSaved) {
            margin.bottom = savedMargin;
        }
        Log.d("testnav","resetMarginForYawRoadWindowInHeat = " + margin.bottom);
        // The margins are reapplied even when nothing was saved.
        didiNavMargin(NavConfig.getInstance().getShowCompass());
    }

    @Override
    void onRouteSearchFailed(String routeId, String orderId) {
        if (context!=null) {
            // The toast text depends on connectivity: the data-failure string when connected, and
            // the network string otherwise.
            ToastUtil.showToast(context, Logger2.isNetworkConnected(context)? R.string.maprouter_toast_nav_failed_by_data_se :R.string.maprouter_toast_nav_failed_by_se_net);
            Logger2.log("NavSEModelImpl","senav start nav failed,net work status = " + Logger2.isNetworkConnected(context));
        }

        // The failure event is reported even when context is null.
        String storeEventId = "map_d_localnavi_receivefailed_sw";
        MapSettingOmega.add(storeEventId).add("route_id", routeId).report();
    }

    @Override
    void onRouteRecalculated(String routeId, String orderId) {
        String storeEventId = "map_d_localnavi_failed_sw";
        MapSettingOmega.add(storeEventId).add("route_id", routeId).report();
    }

    @Override
    LatLng extractStartPoint(ArrayList<NaviRoute> routeList) {
        if(routeList != null && routeList.size()>0){
            NaviRoute route = routeList.get(0);
            if (route != null){
                // The last route point is used only when there is more than one point, so 0 or 1
                // point falls back to getRouteDestPoint. Unlike SctxNavModel, a null destination
                // does not stop the last route point from being used.
                int routePointSize = route.getRoutePoints() == null?0:route.getRoutePoints().size();
                return routePointSize>1? route.getRoutePoints().get(routePointSize-1) : route.getRouteDestPoint();
            }
        }
        return null;
    }

    @Override
    String getLogPrefix() {
        return "start and end nav ";
    }

    @Override
    public boolean isOffRouteParallel() {
        return true;
    }

    private StatisticalInfo buildStatisticalInfo(MapRouterDriverInfo driverInfo) {
        // Returns null without driver info. Otherwise it copies seven fields one to one and logs
        // the dispatch type and id.
        if (driverInfo == null) {
            return null;
        }
        StatisticalInfo statisticalInfo = new StatisticalInfo();
        statisticalInfo.driverId = driverInfo.driverId;
        statisticalInfo.driverPhoneNum = driverInfo.driverPhoneNum;
        statisticalInfo.bizType = driverInfo.bizType;
        statisticalInfo.source = driverInfo.source;
        statisticalInfo.driverTicket = driverInfo.driverTicket;
        statisticalInfo.dispatchType = driverInfo.dispatchType;
        statisticalInfo.dispatchId = driverInfo.dispatchId;
        Logger2.log("NavSEModelImpl", "getStatisticalInfo.dispatchType:" + statisticalInfo.dispatchType);
        Logger2.log("NavSEModelImpl", "getStatisticalInfo.dispatchId:" + statisticalInfo.dispatchId);
        return statisticalInfo;
    }


    /**
     * getLastKnownLocation builds its result on each call by passing that chain's value through
     * GeoUtils.convertLocation. The class reads the outer model's context, which is why it is an
     * inner class.
     */
    private class LocationListener2 implements ILocationChangedListener {
        @Override
        public GpsLocation getLastKnownLocation() {
            return GeoUtils.convertLocation(com.didichuxing.bigdata.dp.locsdk.g.a(context).b());
        }
    }

}
