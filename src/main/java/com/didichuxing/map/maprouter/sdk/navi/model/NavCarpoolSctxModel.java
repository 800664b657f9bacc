/*
 * Navigation model for shared-trip driving. Setting a contract takes the trip's sync driver and
 * configures the DidiNavigation object, first without and then with the current order. The driver
 * then starts navigation and returns routes, which set the pass-point index and a start point that
 * is sent to the callback. Failure paths and stops go through setPassPointMode, which may stop
 * navigation depending on the API version and map vendor, and hands the navigation back to the
 * driver with a circular car icon. Route success, recalculation, network state and manual-voice
 * use are reported as analytics events.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.BitmapUtil2;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;

import java.util.ArrayList;

/**
 * 拼车同享导航逻辑
 */
public class NavCarpoolSctxModel extends AbstractNavModel {
    /**
     * Trip data from the contract; its route index and waypoints drive pass-point setup and
     * start-point choice.
     */
    private TripDataSource sctxContract;
    /**
     * Driver taken from the contract; it starts navigation, takes the navigation back after a
     * stop, and gets the car icon.
     */
    private ISyncTripDriver sctxDriver;

    public NavCarpoolSctxModel(Context context, Map map) {
        super(context, map);
    }

    @Override
    public void setContract(NaviBaseListener contract) {
        // The parent sees the contract first. The cast then requires the contract to be a
        // TripDataSource, or null.
        super.setContract(contract);
        sctxContract = (TripDataSource) contract;

        // A null contract, null driver or invalid route calls setPassPointMode(3), which runs the
        // stop sequence below before the parent's handling.
        if (null == sctxContract) {
            setPassPointMode(3);
            Logger2.log("NavCarpoolSctxModelImpl", getLogPrefix() + "start nav mSCTXContract is null and finish nav and return");
            return;
        }

        sctxDriver = sctxContract.getSyncTripDriver();
        if (sctxDriver == null) {
            setPassPointMode(3);
            Logger2.log("NavCarpoolSctxModelImpl", getLogPrefix() + "start nav SctxDriver is null and finish nav and return");
            return;
        }

        // A null navigation returns silently, with no mode change.
        if (navigation == null) {
            return;
        }
        navigation.setShowLaneHovGray(true);
        navigation.setGuideLineOpen(false);
        navigation.setDynamicRouteState(false);
        navigation.setTraverId(false, new DriverProperty(), new SameRouteProxy(map));
        // Parameters are initialised twice: first with no order, then with the order built from
        // OrderSession.
        navigation.setDidiOrder(null);
        initNavParams();

        navigation.setDidiOrder(new Order(OrderSession.getInstance().getOrderId(),"" + OrderSession.getInstance().getDriverId(),
                                          OrderSession.getInstance().getOrderType()));
        initNavParams();

        // Routes come from the driver starting navigation on this object. Route index 1 also turns
        // on pass-point navigation.
        ArrayList<NaviRoute> routes = sctxDriver.startSctxNavi(navigation);
        navigation.setPassPointNavMode(sctxContract.getRouteIndex());
        navigation.setCurrentPasspointIndex(getNextPointIndex(routes));
        navigation.setIsPassNavi(sctxContract.getRouteIndex() == 1);// 是否在途经点导航

        mockRouteIfEnabled(routes);

        // On a valid route the loading dialog is dismissed and the start point comes from the
        // first route. The callback gets onRefresh and then that point, and the success report is
        // sent even when callback is null.
        if(hasValidRoute(routes)) {
            LoadingDialogHelper.getInstance(context).dismiss();

            String currentRouteId = routes.get(0).getRouteId();
            Logger2.log("NavCarpoolSctxModelImpl", getLogPrefix() + "start nav success, route list size = " + routes.size()
                    + " ,route id = " + currentRouteId + " ,order id = " + OrderSession.getInstance().getOrderId());

            if(callback != null) {
                routeStartPoint = extractStartPoint(routes);
                callback.onRefresh();
                callback.onLocationUpdate(routeStartPoint);
            }

            onRouteStatusChanged(currentRouteId, OrderSession.getInstance().getOrderId());

        } else {
            setPassPointMode(3);
            Logger2.log("NavCarpoolSctxModelImpl", getLogPrefix() + "start nav failed and finish nav the routes is" + routes);
        }
    }

    /**
     * Returns passPointIndex from the first waypoint of the first route. It returns -1 when the
     * list is null or empty, the first route or its waypoint list is null or empty, or that
     * waypoint is null; for example, a waypoint with index 2 yields 2. The element must be a
     * WayPoint, or the cast throws.
     */
    private int getNextPointIndex(ArrayList<NaviRoute> paramSet) {
        if (paramSet != null && paramSet.isEmpty() == false) {
            NaviRoute route = paramSet.get(0);
            if (route != null && route.getWayPoints() != null && route.getWayPoints().size() > 0) {
                WayPoint point = (WayPoint) route.getWayPoints().get(0);
                if (point != null) {
                    Logger2.log("NavCarpoolSctxModelImpl", "NavModeImpl,getNextPointIndex index:" + point.passPointIndex);
                    return point.passPointIndex;
                }
            }
        }

        return -1;
    }

    @Override
    public void setPassPointMode(int mode) {

        Logger2.log("NavCarpoolSctxModelImpl", getLogPrefix() + "stopNav nav the state is " + mode);

        if (navigation != null) {
            boolean bErrorS = false;
            // bErrorS skips the stop steps only when the nav API version is 1 and the map is null
            // or from the DIDI vendor. For example, version 1 with another vendor, or any other
            // version, stops navigation and simulation, leaves 3D and switches to the 2D
            // pass-point full view.
            if(ApolloUtil.getNavApiVersion() == 1) {
                if(map == null || map.getMapVendor() == MapVendor.DIDI){
                    bErrorS = true; //滴滴地图或无地图时不停止
                }
            }

            if(!bErrorS){
                navigation.stopNavi();
                navigation.stopSimulateNavi();//结束模拟导航
                navigation.set3D(false);
                navigation.setNaviMapType(NaviMapTypeEnum.FULLBROWSER_PASSPOINT_2D);
            }
            Logger2.log("NavCarpoolSctxModelImpl", "stopNav-setNaviMapType-FULLBROWSER_PASSPOINT_2D");

            // Any mode except 4, including the failure mode 3, clears the navi callback and, when
            // a driver exists, hands navigation back to it. The drawable is then turned into a
            // circular bitmap for the driver's car marker.
            if (mode != 4) {
                if(sctxDriver != null) {
                    navigation.setNaviCallback(null);
                    sctxDriver.resumeAfterNavigation(navigation);

                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(context, R.drawable.maprouter_navi_zichedian_location);
                    Bitmap redCircle = BitmapUtil2.toCircleBitmap(context, carIcon.getBitmap());
                    sctxDriver.setCarMarkerBitmap(BitmapDescriptorFactory.fromBitmap(redCircle));
                }
            }
        }

        // The parent handles the mode last, after all driver handling.
        super.setPassPointMode(mode);
    }

    @Override
    public void setMainRoadOnly(boolean isMainSideRoad) {
        if (null != navigation) {
            Logger2.log("NavCarpoolSctxModelImpl", getLogPrefix() + " onMainSideRoadClicked is main road " + isMainSideRoad);
            navigation.switchToRoadType(isMainSideRoad);
        }
    }

    @Override
    public void setBridgeRoadOnly(boolean isBridgeRoad) {
        if (null != navigation) {
            Logger2.log("NavCarpoolSctxModelImpl", getLogPrefix() + " onBridgeRoadClicked isOnBridgeRoad " + isBridgeRoad);
            navigation.switchToBridgeRoadType(isBridgeRoad);
        }
    }

    @Override
    String getLogPrefix() {
        return "NavSctxModelImpl:sctx nav ";
    }

    @Override
    public boolean isOffRouteParallel() {
        // Parallel off-route handling follows a remote flag, which is logged on each call.
        boolean offRouteParallelEnable = ApolloUtils.isElevatedShareEnabled();
        Logger2.log("NavCarpoolSctxModelImpl", "getParallelOffRouteEnable:" + offRouteParallelEnable);
        return offRouteParallelEnable;
    }

    @Override
    void onRouteDataReady(String routeId, String orderId) {
    }

    @Override
    void onRouteStatusChanged(String routeId, String orderId) {
        // The success event carries the order id, route id and the session's map type.
        MapSettingOmega.add("map_d_localnavi_success_sw")
                .add("order_id", orderId)
                .add("route_id", routeId)
                .add("map_type", OrderSession.getInstance().getMapType())
                .report();
    }

    @Override
    void onRouteSearchFailed(String routeId, String orderId) {
    }

    @Override
    public void onDestroy() {
        // The manual-voice event is reported only when navigation exists and playMannalVoice
        // returns true, stamped with the current time in milliseconds.
        if(navigation != null && navigation.playMannalVoice()) {
            MapSettingOmega.add("Manual_voice_event_id")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("timestamp", "" + System.currentTimeMillis())
                    .report();
        }
    }

    @Override
    void onRouteRecalculated(String routeId, String orderId) {
        // The failure event is always sent. After it, offline sends two driver-id events and
        // online sends one different event.
        MapSettingOmega.add("map_d_localnavi_failed_sw")
                .add("order_id", orderId)
                .add("route_id", routeId)
                .report();

        if (!Logger2.isNetworkAvailable(context)) {
            Logger2.log("NavCarpoolSctxModelImpl", "sctx start nav failed,net work status = "
                    + Logger2.isNetworkAvailable(context));
            MapSettingOmega.add("com_map_wjcwl_sw")
                    .add("driverid", MapSettingManager.getInstance(context).getDriverID())
                    .report();
            MapSettingOmega.add("com_map_wlcxwt_sw")
                    .add("driverid", MapSettingManager.getInstance(context).getDriverID())
                    .report();
        } else {
            MapSettingOmega.add("com_map_dhkqsb_sw")
                    .add("driverid", MapSettingManager.getInstance(context).getDriverID())
                    .report();
        }
    }

    @Override
    LatLng extractStartPoint(ArrayList<NaviRoute> routes) {
        // With waypoints in the contract, the first route's destination is used. Without them, the
        // last route point is preferred when there are at least two points, otherwise the
        // destination; for example, 5 points yields index 4, while 1 point yields the destination.
        // Both branches require a non-null destination, and null is returned if no point is found.
        if (sctxContract != null && sctxContract.getWayPoints() != null && sctxContract.getWayPoints().size() > 0) {
            if (null != routes && routes.size() > 0) {
                NaviRoute route = routes.get(0);
                if (null != route && route.getRouteDestPoint() != null) {
                    Logger2.log("NavCarpoolSctxModelImpl", "navi route end point from dest point:"
                        + route.getRouteDestPoint());
                    return route.getRouteDestPoint();
                }
            }
        } else {
            if (null != routes && routes.size() > 0) {
                NaviRoute route = routes.get(0);
                if (null != route && null != route.getRouteDestPoint()) {
                    if (null != route.getRoutePoints() && route.getRoutePoints().size() > 0
                            && route.getRoutePoints().size() - 1 > 0) {
                        Logger2.log("NavCarpoolSctxModelImpl", "navi route end point from list :"
                                        + route.getRoutePoints().get(route.getRoutePoints().size() - 1));
                        return (LatLng) route.getRoutePoints().get(route.getRoutePoints().size() - 1);
                    }

                    Logger2.log("NavCarpoolSctxModelImpl", "navi route end point from dest point:"
                            + route.getRouteDestPoint());
                    return route.getRouteDestPoint();
                }
            }
        }

        return null;
    }
}
