/*
 * Drives the map for a carpool trip on top of BaseBusinessImpl. start2 keeps the PoiSource as a
 * NavigationSession, picks marker z-levels from its trip step and puts the best-view controller in
 * overview mode. Zoom-back, pause, location and traffic-report events go to sctxController when
 * one is set, and to the marker manager and map delegate otherwise. The trip step read from
 * tripContract also decides which points the camera frames on zoom-back. stop clears and drops the
 * marker manager before the base stop runs, and destroy goes through stop first.
 */
package com.didichuxing.map.maprouter.sdk.business;

import com.didi.common.map.MapUtils;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.base.RouteListener;
import com.didichuxing.map.maprouter.sdk.base.NavigationSession;
import com.didichuxing.map.maprouter.sdk.simulation.GpsListener;
import com.didichuxing.map.maprouter.sdk.simulation.SimulationManager;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewMode;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;
import com.didichuxing.map.maprouter.sdk.modules.marker.MarkerManager;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.NaviMapView;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车基准类
 */
public class CarpoolBusinessImpl extends BaseBusinessImpl {
    /**
     * Sync-trip map view; while it is null, traffic listeners are not registered and the handlers
     * fall back to the marker manager or the map delegate.
     */
    protected NaviMapView sctxController;
    /**
     * The PoiSource from start2, cast to NavigationSession; its trip step drives getPageStatus and
     * zoomBackInner, and both return early while it is null.
     */
    protected NavigationSession tripContract;
    protected List<OrderPoint> orderPoints;

    public CarpoolBusinessImpl(IMapRouterContract.IViewInternal view) {
        super(view);
        // Car drawing starts off and is turned on only by getPageStatus for trip step 1, which
        // stopGetPassenger checks before it adds the car marker.
        carDrawEnabled = false;
        // Both intervals are 10000 ms, that is 10 seconds.
        maxIntervalMs = 10000L;
        updateIntervalMs = 10000L;
    }

    @Override
    public void start2(PoiSource contract) {
        super.start2(contract);
        // The cast throws ClassCastException if the contract is not a NavigationSession; it must
        // be set before getPageStatus reads the trip step.
        tripContract = (NavigationSession) contract;

        // While this is false, the default zoom-back branch hides elements instead of showing the
        // target.
        bestViewPending = false;
        getPageStatus();
        bestViewController.setMode(BestViewMode.OVERVIEW);
    }

    @Override
    protected void onReportIdReceived(String id) {

    super.onReportIdReceived(id);
        // Position for the report marker: the sync-trip view's current position when it has one,
        // otherwise the map delegate's car position, with reportLatLng as the last fallback on
        // either path.
        LatLng reportPosition = null;
        if (sctxController != null) {
            if (sctxController.getPosition() != null) {
                reportPosition = sctxController.getPosition();
            } else {
                reportPosition = reportLatLng;
            }
            sctxController.addMarker(reportType, id, reportPosition);
            Logger2.log("BaseCarpoolBusinessImpl:", "BaseSctxBusinessImpl setTrafficIcon type " + reportType + " eventID : " + id + " position is " +
                    (reportPosition == null ? " null " : reportPosition.toString()), new Object[0]);
        } else {
            if (mapDelegate != null && mapDelegate.getReportCarPosition() != null) {
                reportPosition = mapDelegate.getReportCarPosition();
            } else {
                reportPosition = reportLatLng;
            }
            // Without a map delegate no icon is placed, and only the log line below runs.
            if (mapDelegate != null) {
                mapDelegate.setTrafficIconPosition(reportType, id, reportPosition);
            }
            Logger2.log("BaseCarpoolBusinessImpl:", "BaseSctxBusinessImpl setTrafficIcon type " + reportType + " eventID : " + id + " position is " +
                    (reportPosition == null ? " null " : reportPosition.toString()), new Object[0]);
        }
    }

    @Override
    public void setTrafficListener(ITrafficForPushListener trafficForPushListener) {
        // Without sctxController the listener is dropped; the filter reads reportPending on each
        // check, so it follows later changes to that flag.
        if (sctxController != null)
            sctxController.setTrafficListener(trafficForPushListener, new NaviMapView.TrafficFilter() {
                @Override
                public boolean check() {
                    return reportPending;
                }
            });
    }

    /**
     * For steps 0, 1 and 2, assigns the four marker z-levels, where a higher value is drawn on
     * top: step 0 puts the route marker at 99, step 1 the passenger at 99 and step 2 the car at
     * 99. Step 2 leaves the passenger level as it was, and any other step keeps all earlier
     * levels. zoomBackState is set to 2 only when tripContract is present.
     */
    protected void getPageStatus() {
        if (tripContract == null)
            return ;
        Logger2.log("BaseCarpoolBusinessImpl:", "BaseCarpoolBusinessImpl:TripStep:" + tripContract.getTripStep(), new Object[0]);
        // z-levels of the markers depend on the current trip step
        switch (tripContract.getTripStep()) {
            case 0:
                ROUTE_MARKER_TYPE = 99;
                STOP_MARKER_TYPE = 90;
                PASSENGER_MARKER_TYPE = 89;
                CAR_MARKER_TYPE = 88;
                break;
            case 1:
                ROUTE_MARKER_TYPE = 97;
                STOP_MARKER_TYPE = 90;
                PASSENGER_MARKER_TYPE = 99;
                CAR_MARKER_TYPE = 98;
                carDrawEnabled = true;
                break;
            case 2:
                ROUTE_MARKER_TYPE = 97;
                STOP_MARKER_TYPE = 98;
                CAR_MARKER_TYPE = 99;
                break;
        }
        zoomBackState = 2;
    }

    @Override
    public void stop(PlanCallback callback) {
        Logger2.log("BaseCarpoolBusinessImpl:", "BaseSctxBusinessImpl--stop ok", new Object[0]);
        // Markers are removed and the manager is set to null before the base stop runs, so a later
        // stopGetPassenger builds a fresh MarkerManager.
        destroyGetPassenger();
        super.stop(callback);
    }

    @Override
    public void setPaused(boolean isPaused) {
        super.setPaused(isPaused);
        // Only while pausing a running trip: the car marker, id 2, is pinned to the last fix and
        // bearing, and the sync-trip view is made visible because isPaused is true at that point.
        if (!isStopped) {
            if (isPaused) {
                if (location != null) {
                    if (markerManager != null) {
                        Marker m = markerManager.getMarker(2);
                        if (m != null) {
                            m.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                            m.setRotation(location.getBearing());
                        }
                    }
                }
                if (sctxController != null)
                    sctxController.setVisible(isPaused);
            }
        }
    }

    @Override
    protected void zoomBackAllInner(boolean fromUser) {
        Logger2.log("BaseCarpoolBusinessImpl:", "BaseCarpoolBusinessImpl:--zoomBackAllInner", new Object[0]);
        super.zoomBackAllInner(fromUser);
        // Shows the sync-trip elements with no explicit lists and passes fromUser through.
        if (sctxController != null)
            sctxController.showElements(null, null, fromUser);
    }

    @Override
    public void onZoomBackClicked(boolean best) {
        super.onZoomBackClicked(best);
        // The zoom-back time is stored as a formatted string; best picks which of the two click
        // events is tracked.
        OrderSession.getInstance().setZoomBackTime(Logger2.formatNow("yyyy-MM-dd HH:mm:ss"));
        if (best)
            TrackUtil2.trackEvent("map_DriverRequestBestview_ck", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_TIME);
        else
            TrackUtil2.trackEvent("map_DriverRequestFullview_ck", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_TIME);
    }

    @Override
    protected void zoomBackInner(boolean fromUser) {
        Logger2.log("BaseCarpoolBusinessImpl:", "BaseCarpoolBusinessImpl:--zoomBackInner", new Object[0]);
        super.zoomBackInner(fromUser);
        // An automatic zoom-back gives way while the camera is busy so it does not override a map
        // move in progress; user clicks go on.
        if (!fromUser && cameraBusy) {
            Logger2.log("BaseCarpoolBusinessImpl:", "BaseCarpoolBusinessImpl:--zoomBackInner return when user moved map ", new Object[0]);
            return;
        }
        if (tripContract == null) {
            Logger2.log("BaseCarpoolBusinessImpl:", "BaseCarpoolBusinessImpl:--zoomBackInner return when mBaseContract is null ", new Object[0]);
            return;
        }
        switch (tripContract.getTripStep()) {
            // Step 1 frames the camera itself. It uses the driver's fix, the first passenger
            // marker and the MapUtils.getSymmetry point of those two. When the session is a
            // RouteListener, it adds the passenger positions and the target point.
            case 1: {
                Marker m = null;
                if (markerManager != null) {
                    m = markerManager.getMarker(2);
                    // After a user gesture, the car marker is snapped back to the last fix before
                    // framing.
                    if (gestureActive && fromUser && m != null && location != null) {
                        m.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                        m.setRotation(location.getBearing());
                    }
                    List<LatLng> innerPoints = new ArrayList<>();
                    LatLng selfPoint = null;
                    if (location != null) {
                        selfPoint = new LatLng(location.getLatitude(), location.getLongitude());
                        innerPoints.add(selfPoint);
                    }
                    List<Marker> pmList = markerManager.getPassMarkers();
                    if (pmList != null && pmList.size() > 0) {
                        innerPoints.add(pmList.get(0).getPosition());
                        if (selfPoint != null)
                            innerPoints.add(MapUtils.getSymmetry(selfPoint, pmList.get(0).getPosition()));
                    }
                    if (tripContract instanceof RouteListener) {
                        List<LatLng> passPoints = getPassengerPositionsToZoomback();
                        if (passPoints != null && passPoints.size() > 0)
                            innerPoints.addAll(passPoints);
                        if (tripContract.getTargetPoint() != null) {
                            innerPoints.add(tripContract.getTargetPoint().latLng);
                        }
                    }
                    if (innerPoints.size() > 0) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng inner : innerPoints) {
                            builder.include(inner);
                        }
                        int left = 0;
                        int right = 0;
                        LatLngBounds bounds = builder.build();
                        // Side padding from the padding field is applied only for two or more
                        // points, then 200 is added on the left and 100 on the right. For example,
                        // a single point with padding.left 40 and padding.right 30 gives left 200
                        // and right 100, while two points give 240 and 130. Top and bottom always
                        // get their padding plus 200 and 300.
                        if (innerPoints.size() > 1) {
                            left = padding.left;
                            right = padding.right;
                        }
                        left = left + 200;
                        right = right + 100;
                        CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, padding.top + 200, padding.bottom + 300);
                        // The camera moves only when the view, the map view and the map all exist;
                        // otherwise the bounds are computed and dropped.
                        if (view != null && view.getMapView() != null && view.getMapView().getMap() != null) {

                            view.getMapView().getMap().animateCamera(update);
                        }
                        Logger2.log("BaseCarpoolBusinessImpl:", "BaseCarpoolBusinessImpl:--zoomBackInner on wait- ok ", new Object[0]);
                    }
                }
            }

            break;
            default:
                // Other steps hand the framing to sctxController with the passenger positions and
                // the driver's fix.
                if (sctxController != null) {
                    List<LatLng> innerPoints = new ArrayList<>();
                    if (tripContract instanceof RouteListener) {
                        List<LatLng> passPoints = getPassengerPositionsToZoomback();
                        if (passPoints != null && passPoints.size() > 0)
                            innerPoints.addAll(passPoints);
                    }
                    if (location != null) {
                        innerPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                    // With a pending best view and a target, the target and the LocationUpdater
                    // fix are added and the elements are shown as user-driven. Otherwise the
                    // collected points go to hideElements with the caller's fromUser.
                    if (bestViewPending && sctxController != null
                            && tripContract.getTargetPoint() != null && tripContract.getTargetPoint().latLng != null) {
                        innerPoints.add(tripContract.getTargetPoint().latLng);
                        LocationInfo info = LocationUpdater.getLocationInfo(context);
                        if (info != null)
                            innerPoints.add(new LatLng(info.getLatitude(), info.getLongitude()));
                        sctxController.showElements(null, innerPoints, true);
                    } else
                        sctxController.hideElements(null, innerPoints, fromUser);
                }
                break;
        }
    }

    /**
     * Creates the marker manager on first use, or else clears its markers. It then adds the car
     * marker, id 2, only when a fix exists and carDrawEnabled is true, and finally redraws the
     * passenger markers.
     */
    protected void stopGetPassenger() {
        if (markerManager == null) {
            markerManager = new MarkerManager(mapDelegate, context);
            markerManager.setCallback(mapStateListener);
        } else {
            markerManager.removeAllMarkers();
        }
        if (location != null && carDrawEnabled) {
            Logger2.log("BaseCarpoolBusinessImpl:", "BaseCarpoolBusinessImpl:draw car point:" + location.getLatitude() + "," + location.getLongitude(), new Object[0]);
            markerManager.addMarker(2, GeoUtils.toGpsLocation(location), CAR_MARKER_TYPE);
        }
        updatePassengerMarkers();
    }

    protected void destroyGetPassenger() {
        // Repeated calls do nothing once the manager is null.
        if (markerManager != null) {
            markerManager.removeAllMarkers();
            markerManager = null;
        }
    }

    @Override
    public void onLocationChanged(LocationInfo info) {
        super.onLocationChanged(info);
        if (!isStopped && view != null) {
            if (sctxController != null) {
                // A fix is forwarded only when GeoUtils.hasMoved reports movement from the
                // previous location, and never while suspended.
                if (!suspended && GeoUtils.hasMoved(location, info))
                    sctxController.setLocationListener(info);
            }
        }
    }

    // Feeds simulated locations along the given route to the sync-trip driver.
    protected void requestRouteLocation(List<LatLng> points, String routeId) {
        SimulationManager.getInstance()
                .start(context, points, routeId, new GpsListener() {
                    @Override
                    public void onLocationChanged(GpsLocation loc) {
                        // Null fixes are skipped, and fixes are dropped until the sync-trip driver
                        // reports it has started.
                        if (loc == null) return;
                        if (sctxController != null && sctxController.getSyncTripDriver() != null) {
                            if (!sctxController.getSyncTripDriver().isSctxStarted())
                                return;
                            // A failure in the driver is logged so it does not propagate into the
                            // simulation callback.
                            try {
                                sctxController.getSyncTripDriver().onLocationChanged(loc, 0, "");
                            } catch (Exception ex) {
                                Logger2.log("BaseCarpoolBusinessImpl:", ex.getMessage(), new Object[0]);
                            }

                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // stop(null) clears the markers first and passes the null callback on to the base stop.
        stop(null);
        super.destroy();
    }
}
