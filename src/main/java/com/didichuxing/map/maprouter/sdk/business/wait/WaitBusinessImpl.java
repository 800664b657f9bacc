/*
 * Runs the pickup stage of the trip map on top of the shared base business. It hides the
 * navigation views, and once both the driver location and the end point are known it builds a
 * RouteManager that requests the route to the end point with extended data and keeps refreshing
 * it. Location updates either create that controller late or feed it a new start point, and
 * traffic icon positions reported by the base class are forwarded to it. stop and destroy tear the
 * controller down, and stop also clears the session route id. The camera view frames the pickup
 * point, the vehicle and the passenger points together with their mirror points.
 */
package com.didichuxing.map.maprouter.sdk.business.wait;

import android.view.View;

import com.didi.common.map.MapUtils;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.data.NaviRoute;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiReceiver;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.business.SctxBusinessImpl;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.RouteCallback;
import com.didichuxing.map.maprouter.sdk.modules.route.RouteController;
import com.didichuxing.map.maprouter.sdk.modules.route.RouteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 接驾业务逻辑
 *
 * 请求沿途拥堵等
 *
 */
public class WaitBusinessImpl extends SctxBusinessImpl implements RouteCallback {

    private RouteController routeController;//负责请求沿途

    /**
     * Guards onLocationChanged against building a second RouteManager. It is reset in stop, so
     * after a restart the controller can be recreated from location updates.
     */
    private boolean routeStarted = false;

    /**
     * Set from the PoiSource passed to start2, holding the same object cast to PoiReceiver.
     */
    private PoiReceiver poiReceiver;

    /**
     * Assigns the five priority fields inherited from the base class with the values used in this
     * pickup mode; SendoffBusinessImpl assigns its own set.
     */
    public WaitBusinessImpl(IMapRouterContract.IViewInternal view) {
        super(view);
        secondPriority = 94;
        firstPriority = 99;
        fourthPriority = 95;
        thirdPriority = 93;
        fifthPriority = 92;
    }

    @Override
    public void start2(PoiSource poiSource) {
        // The base start runs first; the route setup below reads location and endPoint, so a route
        // is only requested here when both are already set.
        super.start2(poiSource);
        Logger2.log("WaitBusinessImpl", "WaitBusinessImpl--start", new Object[0]);
        // 接驾时隐藏状态栏自定义视图等
        if (view != null) {
            if (view.getMapNavCustomStatusBarView() != null) {
                view.getMapNavCustomStatusBarView().hide();
            }
            if (view.getNaviCardView() != null) {
                view.getNaviCardView().hide();
            }
            if (view.getNaviFullView() != null) {
                view.getNaviFullView().setNavFullViewVisibility(View.GONE);
            }
            if (this.view.getTrackTrafficIconHolder() != null) {
                this.view.getTrackTrafficIconHolder().reset();
            }
        }

        // The cast throws ClassCastException if the given source is not also a PoiReceiver; a null
        // source is stored as null.
        this.poiReceiver = (PoiReceiver) poiSource;

        //开启沿途拥堵刷新
        if (this.location != null && this.endPoint != null) {
            if (routeController == null) {
                routeController = new RouteManager(this.view.getAppContext(),
                        this.view.getMapView().getMap());
                routeController.setRouteListener(this);
            }
            // Marking the route as started keeps onLocationChanged from building a second
            // controller, so later updates only move its start point.
            routeStarted = true;
            routeController.setStartPoint(new LatLng(location.getLatitude(), location.getLongitude()));
            routeController.setLineColor(104);
            routeController.setEndPoint(endPoint.position);
            routeController.setRequestExtendData(true);
            // Start point, colour, end point and extended-data flag are all set before
            // requestRoute so the first request uses them; auto refresh is switched on only
            // afterwards.
            routeController.requestRoute();
            routeController.setAutoRefresh(true);
        }
    }

    /**
     * 刷新接驾途中拥堵信息
     *
     * @param eventID 事件ID
     * @param latLng  拥堵信息位置
     */
    @Override
    protected void onTrafficIconPosition(String eventID, LatLng latLng) {
        // Icons reported before the controller exists, or after stop, are dropped rather than
        // queued.
        if (routeController != null) {
            Logger2.log("WaitBusinessImpl", "BaseSctxBusinessImpl setWaitTrafficIcon type " + reportType
                    + " eventID : " + eventID + " position is " + (latLng == null ? " null " : latLng.toString()), new Object[0]);
            routeController.setTrafficIcon(reportType, eventID, latLng);
        }
    }

    @Override
    public void stop(PlanCallback planCallback) {

        // Restores the status bar view that start2 hid; the card and full views are left as they
        // are.
        if (view != null && view.getMapNavCustomStatusBarView() != null) {
            view.getMapNavCustomStatusBarView().show();
        }

        if (routeController != null) {
            routeController.destroy();
            routeController = null;
        }
        // Cleared even when no controller existed, so a later location update can build a fresh
        // one.
        routeStarted = false;

        // The route id stored by onRouteReady belongs to this pickup route, so it is emptied
        // before the base stop runs.
        OrderSession.getInstance().setRouteId("");

        super.stop(planCallback);

        Logger2.log("WaitBusinessImpl", "WaitBusinessImpl--stop ok", new Object[0]);
    }

    @Override
    public void onLocationChanged(LocationInfo locationInfo) {
        super.onLocationChanged(locationInfo);

        if (locationInfo != null) {
            // Invalid coordinates, a stopped business or a hidden map leave the route untouched;
            // the base class has already seen the update.
            if (!GeoUtils.isValidLatLng(locationInfo.getLatitude(), locationInfo.getLongitude())) {
                return;
            }
            else if(isStopped || !mapVisible){
                return;
            }
            if (view != null && endPoint != null) {
                // Both checks hold only when start2 found no location or end point and no earlier
                // update built the controller.
                if (routeController == null && !routeStarted) {
                    routeStarted = true;
                    routeController = new RouteManager(view.getAppContext(),
                            view.getMapView().getMap());
                    routeController.setRouteListener(this);
                    routeController.setStartPoint(new LatLng(location.getLatitude(), location.getLongitude()));
                    routeController.setLineColor(104);
                    routeController.setEndPoint(endPoint.position);
                    routeController.setRequestExtendData(true);
                    routeController.requestRoute();
                    routeController.setAutoRefresh(true);
                } else {
                    // Reached when routeController is null but routeStarted is true, which stop()
                    // no longer leaves behind. In that case this line dereferences null.
                    routeController.setStartPoint(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
                }
            }
        }
    }


    /**
     * 视野包含起点、自车及乘客位置点，以及它们关于起点的对称点
     */
    @Override
    protected void zoomBackInner(boolean isZoom) {
        Logger2.log("WaitBusinessImpl", "WaitBusinessImpl--zoomBackInner", new Object[0]);

        // A camera moved by the user wins over automatic refreshes; only an explicit zoom (isZoom
        // true) overrides it.
        if (!isZoom && this.cameraBusy) {
            Logger2.log("WaitBusinessImpl", "WaitBusinessImpl--zoomBackInner return when user moved map ", new Object[0]);
            return;
        }
        if (markerManager != null) {
            Marker vehicle = markerManager.getMarker(2);
            // During a gesture-driven zoom the vehicle marker is first moved to the latest GPS fix
            // and bearing, so the bounds below use the current position rather than the last drawn
            // one.
            if (this.gestureActive && isZoom && vehicle != null && this.location != null) {
                vehicle.setPosition(new LatLng(this.location.getLatitude(), this.location.getLongitude()));//gps实时位置
                vehicle.setRotation(this.location.getBearing());
            }

            List pointList = new ArrayList<>();
            // Without a start point no points are collected, so the camera is not moved.
            if (startPoint != null) {
                pointList.add(startPoint.position);
                // 自车位置
                vehicle = markerManager.getMarker(2);
                if (vehicle != null) {
                    pointList.add(vehicle.getPosition());
                    // Adding the mirror of each point through the start point keeps the start at
                    // the centre of the bounds, e.g. start (30.00, 120.00) and vehicle (30.01,
                    // 120.02) add (29.99, 119.98).
                    LatLng symmetryPoint = MapUtils.getSymmetry(vehicle.getPosition(), startPoint.position);
                    pointList.add(symmetryPoint);
                }

                // 乘客相关位置点
                List<LatLng> pointPostionsToZoomback = getPassengerPositionsToZoomback();
                // Passenger points come from the base class; a null or empty list leaves only the
                // start and vehicle points.
                if (pointPostionsToZoomback != null && pointPostionsToZoomback.size() > 0) {
                    for (LatLng position : pointPostionsToZoomback) {
                        pointList.add(position);

                        LatLng symmetryPoint = MapUtils.getSymmetry(position, startPoint.position);
                        pointList.add(symmetryPoint);
                    }

                }
            }

            if (pointList.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng p : (List<LatLng>) pointList) {
                    builder.include(p);
                }
                final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                        100, 100, 100, 100);
                if (view != null && view.getMapView() != null && view.getMapView().getMap() != null) {
                    view.getMapView().getMap().animateCamera(cameraUpdate);
                }
            }
        }
    }

    @Override
    public void onRouteReady(NaviRoute route) {
        // A null route leaves the previous session route id in place.
        if (route != null) {
            OrderSession.getInstance().setRouteId(route.getRouteId());
        }

        // The best view is refreshed only while the map is shown, the user is not moving the
        // camera and the business is running.
        if (this.mapVisible && !this.cameraBusy && !isStopped) {
            refreshBestView(100, false);
        }
    }

    @Override
    public void setPaused(boolean isPaused) {
        Logger2.log("WaitBusinessImpl", "WaitBusinessImpl--onMapVisibility isStop status:" + this.isStopped, new Object[0]);
        // The flag is passed as given to setAutoRefresh before the base class records the pause;
        // while stopped the controller is not touched.
        if (routeController != null && !this.isStopped) {
            routeController.setAutoRefresh(isPaused);
        }

        super.setPaused(isPaused);
    }

    @Override
    public void destroy() {
        // Releases the controller before the base destroy; unlike stop it does not reset
        // routeStarted or the session route id.
        if (routeController != null) {
            routeController.destroy();
            routeController = null;
        }
        super.destroy();
    }
}
