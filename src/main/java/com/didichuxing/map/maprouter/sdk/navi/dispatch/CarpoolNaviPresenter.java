/*
 * Trip navigation presenter built on the local presenter. Its constructor assigns a DidiNavigation
 * and a NavCarpoolSctxModel to the inherited navigation and navModel fields. startNav attaches
 * dynamic-route, day/night and navigation callbacks before the base start runs. The order object
 * is read as a TripDataSource to draw the trip points and the final destination marker, to report
 * the next waypoint's pass-point index as the navigation type, and to play a start TTS on refresh.
 * Traffic and mode changes defer to the base class only when the elevated-share toggle is on;
 * otherwise those features are forced off.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;
import com.didichuxing.map.maprouter.sdk.navi.business.DayNightModeHandler;
import com.didichuxing.map.maprouter.sdk.navi.business.DynamicRouteHandler;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.business.NavigationCallbackPresenter;
import com.didichuxing.map.maprouter.sdk.navi.model.NavCarpoolSctxModel;

import java.util.List;

public class CarpoolNaviPresenter extends NavLocalPresenter {

    private static final String TAG = "NavCarpoolSctxPresenterImpl ";

    public CarpoolNaviPresenter(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);

        // Uses the inherited appContext and map fields as the base constructor left them.
        navigation = new DidiNavigation(appContext, map);

        navModel = new NavCarpoolSctxModel(appContext, map);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void startNav(NaviBaseListener naviSession) {
        // The listeners are attached before super.startNav, so they are in place when the base
        // start runs; with a null navigation the base start still runs without them.
        if (navigation != null) {
            navigation.setDynamicRouteListener(new DynamicRouteHandler(this));
            navigation.setDayNightModeChangeCallback(new DayNightModeHandler(this));

            navigation.setNaviCallback(new NavigationCallbackPresenter(this));
        }
        super.startNav(naviSession);
    }

    @Override
    public void updateTrafficVisibility(boolean isOnlyRoute, boolean isOnBridgeRoad) {
        // With the toggle off, auto-zoom and the traffic button are disabled instead of calling
        // the base, which is the same effect as reset().
        if (ApolloUtils.isElevatedShareEnabled()) {
            super.updateTrafficVisibility(isOnlyRoute, isOnBridgeRoad);
        } else {
            NavConfig.getInstance().setAutoZoom(false);
            if (getButtonManager() != null) {
                getButtonManager().setTrafficEnabled(false);
            }
        }
    }

    @Override
    public void onNaviModeChanged(boolean isNightMode, boolean isSatellite) {
        // With the toggle off, night mode is forced off and the bridge button is disabled,
        // whatever arguments arrive.
        if (ApolloUtils.isElevatedShareEnabled()) {
            Logger2.log(TAG, "onBridgeRoad show:%b, isOnBridgeRoad:%b, apollo is allow", isNightMode, isSatellite);
            super.onNaviModeChanged(isNightMode, isSatellite);
        } else {
            Logger2.log(TAG, "onBridgeRoad show:%b, isOnBridgeRoad:%b, apollo not allow", isNightMode, isSatellite);
            NavConfig.getInstance().setNightMode(false);
            if (getButtonManager() != null) {
                getButtonManager().setBridgeEnabled(false);
            }
        }
    }

    @Override
    public void reset() {
        // Only disables auto-zoom and the traffic button; the base reset is not called.
        NavConfig.getInstance().setAutoZoom(false);
        if (getButtonManager() != null) {
            getButtonManager().setTrafficEnabled(false);
        }
    }

    @Override
    public void onBigPatternReady() {
        showNavStartSuccessView();
        super.onBigPatternReady();
    }

    @Override
    public void onNormalPatternReady() {
        showNavStartSuccessView();
        super.onNormalPatternReady();
    }

    @Override
    public void onRefresh() {
        // The TTS runs only with a non-null order, and the Apollo toggle chooses between two start
        // texts.
        super.onRefresh();

        showRoadConditionsView();

        if (order != null) {
            String content = Apollo.getToggle("carpool_auto_navi_switcher").allow() ? Logger2.getString(appContext, R.string.map_router_car_pool_start_nav_out_tts) : Logger2.getString(appContext, R.string.map_router_car_pool_start_nav_tts);
            order.playTts(Logger2.buildTtsText(content));
        }
    }


    @Override
    public void requestRouteAt(LatLng end, boolean isMetalRoute) {

        // order is cast and used without a null check, so here it must be a non-null
        // TripDataSource. end and isMetalRoute are not used, because the markers come from the
        // trip data.
        TripDataSource tripDataSource = (TripDataSource) order;

        int dstPointId;
        int maPointId;
        // Data status 0 selects ids 90 and 99, and any other status selects 98 and 97. The first
        // id is used for the destination marker and the second for drawOrderPoints.
        if (tripDataSource.getDataStatus() == 0) {
            dstPointId = 90;
            maPointId = 99;
        } else {
            dstPointId = 98;
            maPointId = 97;
        }

        List<OrderPoint> tripPoints = tripDataSource.getOrderPoints();
        if (tripPoints != null && tripPoints.size() > 0) {
            markerManager.drawOrderPoints(tripPoints, maPointId, tripDataSource.getRouteCoordinates());

            // The last order point is treated as the destination and drawn only when it and its
            // point are non-null.
            OrderPoint orderPoint = tripPoints.get(tripPoints.size() - 1);
            if (orderPoint != null && orderPoint.point != null) {
                GpsLocation point = new GpsLocation();
                point.longitude = orderPoint.point.longitude;
                point.latitude = orderPoint.point.latitude;
                Logger2.log(TAG, "draw end point:" + point.latitude + "," + point.longitude);
                markerManager.drawPoint(1, point, dstPointId);
            }
        }
    }

    @Override
    public int getNaviType() {
        // Returns the first waypoint's passPointIndex. It returns -1 when order, the list or its
        // first entry is null, or when the list is empty.
        TripDataSource tripDataSource = (TripDataSource) order;
        if(tripDataSource != null) {
            List<WayPoint> wayPoints = tripDataSource.getWayPoints();
            if(wayPoints != null && wayPoints.size() > 0) {
                WayPoint nextWayPoint = wayPoints.get(0);
                if(nextWayPoint != null) {
                    Logger2.log(TAG, "getNextPointIndex: " + nextWayPoint.passPointIndex);
                    return nextWayPoint.passPointIndex;
                }
            }
        }

        return -1;
    }

    @Override
    public String getTitle2() {
        return null;
    }

    @Override
    public boolean getOrderStatusCode() {
        return true;
    }

    @Override
    public void onYawRoad(int strategy) {

    }
}
