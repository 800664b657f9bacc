/*
 * Requests one route from the order's start point to its end point through a route controller, and
 * fits the map camera around that route. start2 creates the controller on first use, makes this
 * object its route listener and asks for a route with auto refresh switched off. The controller
 * answers through showRoute, which stores the route, puts its id in the order session and
 * refreshes the best view. zoomBackInner builds camera bounds from the start point plus the stored
 * route points. stop and destroy both destroy the controller and null it, so the next start2
 * builds a new one.
 */
package com.didichuxing.map.maprouter.sdk.business.order;

import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.data.NaviRoute;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.business.SctxBusinessImpl;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.RouteCallback;
import com.didichuxing.map.maprouter.sdk.modules.route.RouteController;
import com.didichuxing.map.maprouter.sdk.modules.route.RouteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the route between the start point and the end point of an order.
 */
public class OrderNavBusiness extends SctxBusinessImpl implements RouteCallback {
    private static final String TAG = "OrderBusinessImpl";

    private RouteController routeController;

    /**
     * Replaces the marker type values inherited from the base class for this business, makes the
     * car type the default and turns car drawing on.
     */
    public OrderNavBusiness(IMapRouterContract.IViewInternal viewContext) {
        super(viewContext);
        ROUTE_MARKER_TYPE = 99;
        STOP_MARKER_TYPE = 98;
        PASSENGER_MARKER_TYPE = 97;
        CAR_MARKER_TYPE = 95;
        DEFAULT_MARKER_TYPE = CAR_MARKER_TYPE;
        carDrawEnabled = true;
    }


    @Override
    public void start2(PoiSource poiSource) {
        super.start2(poiSource);
        Logger2.log(TAG, "--start", new Object[0]);
        // A route needs both endpoints, so without them start2 stops after the base start and
        // never creates a controller.
        if (startPoint == null || endPoint == null) {
            return;
        }

        // The controller is reused across start2 calls. Only the first call, or the first after
        // stop or destroy, creates one and binds this listener, which is how showRoute gets the
        // results.
        if (null == routeController) {
            routeController = new RouteManager(view.getAppContext(), view.getMapView().getMap());
            routeController.setRouteListener(this);
        }
        // Endpoints and options are set before requestRoute so that the request uses them.
        routeController.setStartPoint(startPoint.latLng);
        routeController.setEndPoint(endPoint.latLng);
        routeController.setRequestExtendData(false);
        routeController.setZIndex(101);
        routeController.requestRoute();
        routeController.setAutoRefresh(false);
    }

    @Override
    public void stop(PlanCallback callback) {
        Logger2.log(TAG, "--stop", new Object[0]);
        if (routeController != null) {
            routeController.destroy();
            routeController = null;
        }
        // Clearing the session route id keeps it from naming a route that is no longer shown;
        // showRoute sets it again.
        OrderSession.getInstance().setRouteId("");
        super.stop(callback);
        Logger2.log(TAG, "--stop ok", new Object[0]);
    }

    @Override
    protected void zoomBackInner(boolean userVisible) {
        long time1 = System.currentTimeMillis();
        Logger2.log(TAG, "--zoomBackInner time one ===" + time1, new Object[0]);
        Logger2.log(TAG, "--zoomBackInner", new Object[0]);
        // A call that is not user-visible leaves a map the user has dragged where it is, while a
        // user-visible call always recenters.
        if (!userVisible && userMovedMap) {
            Logger2.log(TAG, "--zoomBackInner return when user moved map ", new Object[0]);
            return;
        }

        if (markerManager == null) {
            return;
        }
        Marker carMarker = markerManager.getMarker(2);
        //update car position.
        if (syncCarMarker && userVisible && carMarker != null && location != null) {
            carMarker.setPosition(new LatLng(location.d(), location.e()));
            carMarker.setRotation(location.c());
        }

        // Bounds cover the start point and every route point; before any route arrives only the
        // start point is included.
        final List<LatLng> pointList = new ArrayList<>();
        if (startPoint != null) {
            pointList.add(startPoint.latLng);
        }
        if (routeInfo != null && routeInfo.getRoutePoints() != null) {
            pointList.addAll(routeInfo.getRoutePoints());
        }

        // With neither a start point nor route points the camera stays where it is.
        if (pointList.size() > 0) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng point : pointList) {
                boundsBuilder.include(point);
            }
            final LatLngBounds bounds = boundsBuilder.build();
            long time2 = System.currentTimeMillis();
            Logger2.log(TAG, "--zoomBackInner time two ===" + time2, new Object[0]);
            Logger2.log(TAG, "--zoomBackInner total time ===" + (time2 - time1), new Object[0]);
            final CameraUpdate cameraUpdate;
            cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, 100, 100);
            // The camera moves only if the view, map view and map all exist.
            if (view != null && view.getMapView() != null && view.getMapView().getMap() != null) {
                view.getMapView().getMap().animateCamera(cameraUpdate);
            }
        }
    }


    //RouteCallback impl
    @Override
    public void showRoute(NaviRoute routeInfo) {
        // The field is overwritten even with null, which clears the points zoomBackInner uses,
        // while the session id changes only for a non-null route.
        this.routeInfo = routeInfo;
        if (routeInfo != null) {
            OrderSession.getInstance().setRouteId(routeInfo.getRouteId());
        }
        // Refreshes only when the map is visible, the user has not moved it and the business is
        // not stopped.
        if (mapVisible && !userMovedMap && !isStopped) {
            refreshBestView(100L, false);
        }
    }


    @Override
    public void destroy() {
        if (null != routeController) {
            routeController.destroy();
            routeController = null;
        }
        super.destroy();
    }
}
