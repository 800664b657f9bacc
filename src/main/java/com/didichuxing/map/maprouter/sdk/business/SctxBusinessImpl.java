/*
 * Drives the map for a sync-trip ride on top of BaseBusinessImpl, using sctxController as the
 * sync-trip view. start2 draws the start, end and car markers, switches the best-view controller
 * to best-view mode and styles the status bar by whether this is an OrderNavBusiness. Location
 * fixes, real or from the mock PointsManager, go to the sync-trip driver once it has started;
 * until then they only refresh the best view. stop drops the marker manager, and destroy also
 * stops the simulator before the base teardown.
 */
package com.didichuxing.map.maprouter.sdk.business;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.business.order.OrderNavBusiness;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.simulation.GpsListener;
import com.didichuxing.map.maprouter.sdk.simulation.PointsManager;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewMode;
import com.didichuxing.map.maprouter.sdk.modules.marker.MarkerManager;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.NaviMapView;

import java.util.List;

public class SctxBusinessImpl extends BaseBusinessImpl {
    protected NaviMapView sctxController;
    /**
     * Simulator fed from startMockLocation; at most one runs, since each start and each destroy
     * stops the previous one.
     */
    private PointsManager mockSimulator;
    protected NaviRoute routeInfo;
    protected boolean routeEnabled = false;

    protected boolean cameraLocked = false;
    public SctxBusinessImpl(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    public void start2(PoiSource contract) {
        super.start2(contract);

        getPageStatus();
        // The status bar gets the navigation style only for OrderNavBusiness instances, and the
        // default style otherwise.
        bestViewController.setMode(BestViewMode.BESTVIEW);
        if (view != null && view.getMapNavCustomStatusBarView() != null){
            if (this instanceof OrderNavBusiness){
                view.getMapNavCustomStatusBarView().showNavigationStyle();
            } else {
                view.getMapNavCustomStatusBarView().showDefaultStyle();
            }

        }
    }

    @Override
    public void stop(PlanCallback callback) {
        Logger2.log("BaseSctxBusinessImpl ", "BaseSctxBusinessImpl--stop ok", new Object[0]);
        // Here stopGetPassenger removes the markers and nulls the manager; the simulator keeps
        // running until destroyGetPassenger.
        stopGetPassenger();

        super.stop(callback);
    }

    @Override
    protected void onReportIdReceived(String id) {
        super.onReportIdReceived(id);
        // With sctxController, the icon goes on the sync-trip view at its position or at
        // reportLatLng. Without it, the last fix is used, or reportLatLng when there is none, and
        // the onTrafficIconPosition hook receives the result.
        LatLng reportPosition = null;
        if (sctxController != null) {
            if (sctxController.getPosition() != null){
                reportPosition = sctxController.getPosition();
            }else {
                reportPosition = reportLatLng;
            }
            Logger2.log("BaseSctxBusinessImpl ", "BaseSctxBusinessImpl setTrafficIcon type " + reportType + " eventID : " + id + " position is " +
                    (reportPosition == null ? " null " : reportPosition.toString()), new Object[0]);
            sctxController.addMarker(reportType, id, reportPosition);
        } else {
            reportPosition = location == null ? reportLatLng : new LatLng(location.getLatitude(), location.getLongitude());
            onTrafficIconPosition(id, reportPosition);
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onTrafficIconPosition(String eventId, LatLng position) {

    }

    @Override
    public void setTrafficListener(ITrafficForPushListener trafficForPushListener) {
        // The filter reads reportPending on every check; without sctxController the listener is
        // not registered.
        if (sctxController != null)
            sctxController.setTrafficListener(trafficForPushListener, new NaviMapView.TrafficFilter() {
                @Override
                public boolean check() {
                    return reportPending;
                }
            });
    }

    @Override
    public void setPaused(boolean isPaused) {
        super.setPaused(isPaused);
        // When a running trip is paused, the car marker, id 2, is pinned to the last fix and
        // bearing, and the sync-trip view is disabled.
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
                    sctxController.setEnabled(false);
            }
        }
    }

    protected void getPageStatus() {
        // The manager is created on demand, so calling this after stopGetPassenger rebuilds it.
        if (markerManager == null) {
            markerManager = new MarkerManager(mapDelegate, context);
            markerManager.setCallback(mapStateListener);
        }
        // 开始点，结束点直接画
        GpsLocation location = new GpsLocation();
        // The local location shadows the field, hence this.location below; the same GpsLocation
        // object is filled for the start marker, id 0, and then for the end marker, id 1.
        if (startPoint != null) {
            location.longitude = startPoint.latLng.longitude;
            location.latitude = startPoint.latLng.latitude;
            Logger2.log("BaseSctxBusinessImpl ", "BaseSctxBusinessImpl draw start point:" + location.latitude + "," + location.longitude, new Object[0]);
            markerManager.addMarker(0, location, ROUTE_MARKER_TYPE);
        }

        if (endPoint != null) {
            location.longitude = endPoint.latLng.longitude;
            location.latitude = endPoint.latLng.latitude;
            Logger2.log("BaseSctxBusinessImpl ", "BaseSctxBusinessImpl draw end point:" + location.latitude + "," + location.longitude, new Object[0]);
            markerManager.addMarker(1, location, STOP_MARKER_TYPE);
        }

        // Car marker id 2 is drawn only with a fix and carDrawEnabled; otherwise the sync-trip
        // driver's own car marker, if any, gets the car z-level.
        if (this.location != null && carDrawEnabled) {
            Logger2.log("BaseSctxBusinessImpl ", "BaseSctxBusinessImpl draw car point:" + this.location.getLatitude() + "," + this.location.getLongitude(), new Object[0]);
            markerManager.addMarker(2, GeoUtils.toGpsLocation(this.location), CAR_MARKER_TYPE);
        } else {
            if (sctxController != null && sctxController.getSyncTripDriver() != null && sctxController.getSyncTripDriver().getCarMarker() != null)
                sctxController.getSyncTripDriver().getCarMarker().setZIndex(CAR_MARKER_TYPE);
        }

        updatePassengerMarkers();
    }

    protected void stopGetPassenger() {
        if (markerManager != null) {
            markerManager.removeAllMarkers();
            markerManager = null;
        }
    }

    public void destroyGetPassenger() {
        if (mockSimulator != null) {
            mockSimulator.stop();
            mockSimulator = null;
        }
    }

    @Override
    public void onLocationChanged(LocationInfo info) {
        super.onLocationChanged(info);
        // Invalid fixes are dropped before any refresh.
        if (!GeoUtils.isValid(info))
            return;
        if (!isStopped && !suspended && view!=null) {
            if (sctxController == null || sctxController.getSyncTripDriver() == null || !(sctxController.getSyncTripDriver().isSctxStarted())) {// havent successfully called sctxStart, use location to refreshbestview instead
                refreshBestView(100, true);
                return;
            }
            // Driver failures are logged, not rethrown.
            try {
                sctxController.setLocationListener(info);
            } catch (Exception ex) {
                Logger2.log("BaseSctxBusinessImpl ", ex.getMessage(), new Object[0]);
            }

        }
    }

    public void startMockLocation(List<LatLng> points, String routeId) {
        // Stops any running simulator first so that two never feed the driver at once.
        destroyGetPassenger();
        mockSimulator = new PointsManager();
        mockSimulator.setPoints(points, routeId);
        if (mockSimulator != null) {
            mockSimulator.start(new GpsListener() {
                @Override
                public void onLocationChanged(GpsLocation loc) {
                    if (sctxController != null && sctxController.getSyncTripDriver() != null) {
                        if (!sctxController.getSyncTripDriver().isSctxStarted())
                            return;
                        try {
                            // Each simulated fix refreshes the best view with the same arguments a
                            // real fix uses before the driver starts, then goes to the driver;
                            // failures are logged.
                            refreshBestView(100, true);
                            sctxController.getSyncTripDriver().onLocationChanged(loc, 0, "");
                        } catch (Exception ex) {
                            Logger2.log("BaseSctxBusinessImpl ", "startMockLocation:" + ex.toString(), new Object[0]);
                        }
                    }
                }
            }, context);
        }
    }

    @Override
    public void destroy() {
        // stop removes the markers, then destroyGetPassenger stops the simulator before the base
        // teardown.
        stop(null);
        destroyGetPassenger();
        super.destroy();
    }

}
