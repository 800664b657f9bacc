/*
 * Navigation model that gets its routes from the ISyncTripDriver of a RouteDriverSource contract.
 * setContract configures navigation, runs initNavParams before and after the session order is set,
 * and asks the trip driver to start navigation. On a valid route it dismisses the loading dialog,
 * places the callback at the extracted point and reports success. A missing input or an invalid
 * route ends in setPassPointMode(3). setPassPointMode may stop navigation depending on the API
 * version and the map vendor, and unless the state is 4 it hands navigation back to the trip
 * driver with a rescaled car marker.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.BitmapUtil2;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;

import java.util.ArrayList;

public class SctxNavModel extends AbstractNavModel {


    private RouteDriverSource sctxInfo;
    private ISyncTripDriver tripDriver;

    public SctxNavModel(Context context, Map map) {
        super(context, map);
    }

    @Override
    public void setContract(NaviBaseListener contract) {
        super.setContract(contract);
        // The cast throws ClassCastException for a contract that is not a RouteDriverSource.
        this.sctxInfo = (RouteDriverSource) contract;

        // A missing context, contract or trip driver ends the setup with state 3 before tripDriver
        // is assigned, so the hand-back in setPassPointMode is skipped.
        if (context == null || sctxInfo ==null ||sctxInfo.getSyncTripDriver()== null) {
            Log.d("NavSctxModelImpl ", "startFullNav: IMapRouteNav.NAV_FINISH_ERROR ");
            setPassPointMode(3);
            return;
        }

        tripDriver = sctxInfo.getSyncTripDriver();

        // Without navigation it returns right after storing tripDriver, so no navigation is
        // started and the mode does not change.
        if (navigation == null){
            return;
        }

        navigation.setShowLaneHovGray(sctxInfo.isSegmentValid());

        navigation.setGuideLineOpen(MapSettingManager.getInstance(context).getGuideLineStatus());

        navigation.setPassPointNavMode(0);
        navigation.setDynamicRouteState(true);
        navigation.setTraverId(false, new DriverProperty(), new SameRouteProxy(map));
        // initNavParams runs first with no order set. It runs again after the order is built from
        // OrderSession's order id, its source type as text and its source id.
        navigation.setDidiOrder(null);
        initNavParams();
        navigation.setDidiOrder(new Order(OrderSession.getInstance().getOrderId(),
                OrderSession.getInstance().getSourceType() + "", OrderSession.getInstance().getSourceId()));
        initNavParams();

        ArrayList<NaviRoute> routeList= tripDriver.startSctxNavi(navigation);

        // The returned list goes through mockRouteIfEnabled before hasValidRoute decides whether
        // navigation continues.
        mockRouteIfEnabled(routeList);
        if (!hasValidRoute(routeList)) {
            setPassPointMode(3);
            Logger2.log("NavSctxModelImpl ", getLogPrefix()+"start nav failed and finish nav");
            return;
        }
        LoadingDialogHelper.getInstance(context).dismiss();
        // The start point is recomputed only when a callback exists. Otherwise routeStartPoint
        // keeps its earlier value, which setNavMargins later uses.
        if (this.callback != null) {
            routeStartPoint = extractStartPoint(routeList);
            callback.setCurrentLocation(routeStartPoint);
            callback.onResume();
        }
        onRouteStatusChanged(routeList.get(0).getRouteId(),OrderSession.getInstance().getOrderId());
        Logger2.log("NavSctxModelImpl ", getLogPrefix()+"start nav success, route list size = " + routeList.size() + " ,route id = " + routeList.get(0).getRouteId() + " ,order id = " + OrderSession.getInstance().getOrderId());

    }

    @Override
    public void setPassPointMode(int state) {
        Logger2.log("NavSctxModelImpl ",getLogPrefix()+ "stopNav nav the state is " + state);
        if (navigation != null) {
            // With nav API version 1 and either no map or a map of the compared vendor, navigation
            // keeps running. For example, version 2 always stops navigation and turns 3D off.
            boolean sameMapNeverStopNavi = ApolloUtil.getNavApiVersion() == 1 && (map == null || map.getMapVendor() == MapVendor.DIDI);
            if (!sameMapNeverStopNavi){
                navigation.stopNavi();
                navigation.stopSimulateNavi();
                navigation.set3D(false);
            }
            // State 4 keeps the navigation callback and skips the hand-back. Any other state
            // clears the callback, returns navigation to the trip driver and sets a scaled copy of
            // the drawable as the car marker.
            if (state != 4 && tripDriver != null){
                navigation.setNaviCallback(null);
                tripDriver.resumeAfterNavigation(navigation);
                final BitmapDescriptor markerHost = BitmapDescriptorFactory.fromResource(context, R.drawable.maprouter_navi_zichedian_location);
                Bitmap bitmap = BitmapUtil2.scaleBitmap(context, markerHost.getBitmap());
                tripDriver.setCarMarkerBitmap(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        super.setPassPointMode(state);
    }

    @Override
    public void setMainRoadOnly(boolean main) {
        if (navigation != null) {
            Logger2.log("NavSctxModelImpl ",getLogPrefix() + " onMainSideRoadClicked is main road " +main);
            navigation.switchToRoadType(main);
        }
    }

    @Override
    public void setBridgeRoadOnly(boolean onBridgeRoad) {
        if (navigation != null) {
            Logger2.log("NavSctxModelImpl ",getLogPrefix() + " onBridgeRoadClicked isOnBridgeRoad " +onBridgeRoad);
            navigation.switchToBridgeRoadType(onBridgeRoad);
        }
    }


    @Override
    public void onDestroy() {
        if (navigation != null) {
            // The event is reported only when playMannalVoice returns true, and it is stamped with
            // the current wall-clock milliseconds.
            boolean playSuccess = navigation.playMannalVoice();
            if (playSuccess) {
                MapSettingOmega.add("Manual_voice_event_id").
                        add("order_id", OrderSession.getInstance().getOrderId()).
                        add("timestamp", "" + System.currentTimeMillis()).report();
            }
        }

    }

    @Override
    void onRouteStatusChanged(String routeId, String orderId) {
        String storeEventId = "map_d_localnavi_success_sw";
        MapSettingOmega.add(storeEventId).add("order_id", orderId).add("route_id", routeId).add("map_type", OrderSession.getInstance().getMapType()).report();
    }

    @Override
    void onRouteDataReady(String routeId, String orderId) {
    }

    @Override
    void onRouteRecalculated(String routeId, String orderId) {
        String storeEventId = "map_d_localnavi_failed_sw";
        MapSettingOmega.add(storeEventId).add("order_id", orderId).add("route_id", routeId).report();
        // After the failure event, the network state decides what follows: two driver-id events
        // when offline, or one data-receive event when online.
        if (!Logger2.isNetworkConnected(context)) {
            Logger2.log("NavSctxModelImpl ", "sctx start nav failed,net work status = " + Logger2.isNetworkConnected(context));
            String storeNetEventId = "com_map_wjcwl_sw";
            MapSettingOmega.add(storeNetEventId).add("driverid", MapSettingManager.getInstance(context).getDriverID()).report();
            String storeEventId2 = "com_map_wlcxwt_sw";
            MapSettingOmega.add(storeEventId2).add("driverid", MapSettingManager.getInstance(context).getDriverID()).report();
        } else {
            String storeDataReceiveFailEventId = "com_map_dhkqsb_sw";
            MapSettingOmega.add(storeDataReceiveFailEventId).add("driverid", MapSettingManager.getInstance(context).getDriverID()).report();
        }
    }

    @Override
    void onRouteSearchFailed(String routeId, String orderId) {
    }

    @Override
    LatLng extractStartPoint(ArrayList<NaviRoute> routeList) {
        if (routeList != null && routeList.size() > 0 ){
            NaviRoute route = routeList.get(0);
            // A null destination point returns null even when route points exist.
            if (route  !=  null&& route.getRouteDestPoint() != null){
                // Together the size tests need at least two points. With 5 points index 4 is
                // returned, while a single point falls back to getRouteDestPoint.
                if (route.getRoutePoints()!=null && route.getRoutePoints().size()>0 && (route.getRoutePoints().size()-1)>0){
                    Logger2.log("NavSctxModelImpl ","navi route end point:" + route.getRoutePoints().get(route.getRoutePoints().size()-1));
                    return route.getRoutePoints().get(route.getRoutePoints().size()-1);
                }else{
                    Logger2.log("NavSctxModelImpl ","navi route end point:" + route.getRouteDestPoint());
                    return route.getRouteDestPoint();//算路返回的终点
                }
            }
        }
        return null;

    }

    @Override
    public boolean isOffRouteParallel() {
        return true;
    }

    @Override
    String getLogPrefix(){
        return "NavSctxModelImpl:sctx nav ";
    }

}
