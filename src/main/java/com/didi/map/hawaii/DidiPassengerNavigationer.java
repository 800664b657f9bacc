/*
 * Connects a passenger-side route controller to a map view and keeps the display settings it
 * needs. Route responses are decoded into latitude/longitude points and traffic segments, parsed
 * by the controller into the current plan, and drawn through showNaviOverlay. Location fixes
 * either go to the controller while it navigates, or only place a car marker when it is not
 * navigating or the fix is not from GPS. The camera follows the route: lifting a finger restarts a
 * delayed forced zoom, and zooms driven by location updates are held back while a gesture is
 * recent. setMapView must be called before the gesture and zoom methods, which read mapView
 * without a null check; onDestroy cancels the pending zoom and tears the overlay down.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.os.Handler;

import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.PassengerTrafficItem;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

public class DidiPassengerNavigationer {
    private Context mContext = null;
    private MapView mapView = null;
    private PassengerController passengerController = null;
    /**
     * Last plan that setRouteData parsed successfully; it stays null until then. While it is null,
     * showNaviOverlay only places a car marker instead of drawing a route.
     */
    private NavigationPlanDescriptor routeCurrrent = null;
    /**
     * These flags and values are mirrored here because the overlay is created lazily, and
     * addNaviOverlay must apply them again to a fresh overlay.
     */
    private boolean boSmoothCar = false;
    private boolean boUseDefaultRes = true;
    private boolean boShowNaviOverlay = true;
    private Handler handlerUi = new Handler();
    private int iMarginLeft = 0;
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;
    private boolean boAddStartEndPoint = false;

    /**
     * Margins are applied again to a new overlay only after they have been set explicitly, because
     * zero is a valid margin and cannot mean "unset".
     */
    private boolean boHasSetMargin = false;
    /**
     * Zero means no width was set, so addNaviOverlay leaves the controller default in place.
     */
    private int iNaviLineWidth = 0;

    /**
     * Read once at construction from curNaviMapMODE (1 selects 3D). A later mode change does not
     * update it.
     */
    private boolean boIs3D = (NavigationConfiguration.curNaviMapMODE == 1) ? true : false;

    /**
     * When false, showNaviOverlay only hands the route to the controller; it creates no overlay
     * and draws nothing.
     */
    private boolean boShowNavigationOverlay = true;

    /**
     * Kept so that an overlay created later by showNaviOverlay still gets the custom car icon.
     */
    private BitmapDescriptor mBitmapVehicle = null;

    private NavigationLogger mLogger = null;

    /**
     * Extra points and elements to include when framing the remaining route. They are stored by
     * zoomToLeftNaviRoute and setPointsElementsForZoom, and reused by the delayed zoom,
     * moveToCarPosition and isNeedZoomToLeftRoute.
     */
    private List<LatLng> mOutPoints = null;
    private List<IMapElement> mOutElements = null;
    /**
     * Last fix shown as a default marker. A GPS fix during navigation clears it, so
     * showNaviOverlay does not reuse a stale position.
     */
    private NavigationGpsDescriptor location;

    /**
     * Only gates automatic zooms; forced zooms in zoomToRouteOrCenter ignore it.
     */
    private boolean autoZoom2LeftRoute = true;

    /**
     * Time of the last finger lift in milliseconds. handleZoomToRoute skips automatic zooms until
     * ZOOM_AMIN_START_DELAY_AFTERGESTURE plus 1000 ms have passed since it.
     */
    private long mLastMapActionTime = 0;

    /**
     * Posted after a gesture and runs a forced zoom, so the camera returns to the route after the
     * user stops touching the map.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        @Override
        public void run() {
            navKeyLog("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            zoomToRouteOrCenter(true);
        }
    };
    /**
     * Order start position, used in preference to the last fix when no route has been set yet.
     */
    private LatLng carDefaultPosition;

    /**
     * Every callback returns false; only onUp does any work.
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {
        @Override
        public boolean onUp(float v, float v1) {
            updateActionTime();
            return false;
        }

        // Removing the pending runnable before posting it again keeps at most one zoom queued and
        // restarts the wait on each lift. With a 3000 ms delay, lifts at 0 and 2000 ms give one
        // zoom at 5000 ms. If the delay is not positive or BEST_BOUND_SWITCH is off, the pending
        // zoom is only cancelled.
        private void updateActionTime() {
            mLastMapActionTime = System.currentTimeMillis();
            if (DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE > 0 && DidiSCTXConfig.BEST_BOUND_SWITCH) {
                if (null != handlerUi) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                    handlerUi.postDelayed(zoomToLeftRouteRunnable, DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE);
                }
            } else {
                if (null != handlerUi) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                }
            }
        }

        @Override
        public boolean onDown(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public void onMapStable() {

        }
    };

    /**
     * Screen-centre proportions for the map. In 3D the centre sits 75% of the way down the screen;
     * 2D navigation and the default keep it in the middle.
     */
    private static final float fDefaultRate = 0.5f;
    private static final float fNaviRate_x = 0.5f;
    private static final float fNaviRate_y = 0.75f;
    private static final float fNaviRate2D_y = 0.5f;
    private static final float fNaviRate2D_x = 0.5f;
    /**
     * Zero means no duration was set, so addNaviOverlay does not apply it again.
     */
    private int mCarAnimationDuration;

    /**
     * The controller is created here, and most methods use it without a null check. Both NetUtils
     * and NavigationGlobal receive the application context, not the caller's context.
     */
    public DidiPassengerNavigationer(Context context) {
        this.mContext = context;
        NetUtils.init(mContext.getApplicationContext());
        NavigationGlobal.context = context.getApplicationContext();
        passengerController = NavCreater.getPassengerController(mContext);
    }

    public void setAutoZoomToLeftRoute(boolean autoZoom2LeftRoute) {
        this.autoZoom2LeftRoute = autoZoom2LeftRoute;
    }

    public boolean isAutoZoomToLeftRoute() {
        return autoZoom2LeftRoute;
    }

    public void removeLineFromMap() {
        if (null != passengerController)
            passengerController.removeLineFromMap();
    }

    /**
     * Must run before startNavi, the gesture methods or zoomToRouteOrCenter, which read mapView or
     * its map.
     */
    public void setMapView(MapView mapView) {
        passengerController.setMapView(mapView);
        this.mapView = mapView;
    }

    public void setCarAnimateDuration(int mCarAnimationDuration) {
        this.mCarAnimationDuration = mCarAnimationDuration;
        passengerController.setCarAnimateDuration(mCarAnimationDuration);
    }

    /**
     * Moves the screen centre for the 3D or 2D view, except in map mode 2, then starts the
     * controller. It always returns true.
     */
    public boolean startNavi() {
        navKeyLog("navigationer startNavi");
        if (null != mapView && mapView.getMap() != null && NavigationConfiguration.curNaviMapMODE != 2) {
            if (boIs3D) {
                navDebugLog("navigationer startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
            } else {
                navDebugLog("navigationer startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
            }
        }
        passengerController.startNavi();
        return true;
    }

    /**
     * Restores the centred 0.5/0.5 proportion, except in map mode 2, before the controller stops.
     */
    public void stopNavi() {
        navKeyLog("navigationer stopNavi");
        if (null != mapView && NavigationConfiguration.curNaviMapMODE != 2) {
            DidiMap didiMap = mapView.getMap();
            if (null != didiMap) {
                didiMap.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
            }
        }
        passengerController.stopNavi();
    }

    /**
     * Reads mapView without a null check, so setMapView has to come first.
     */
    public void addMapGestureForZoom() {
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.addMapGestureListener(mGestureListener);
        }
    }

    public void removeMapGestureForZoom() {
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.removeMapGestureListener(mGestureListener);
        }
    }

    public boolean setRouteData(MapPassengeOrderRouteRes res) {
        return setRouteData(res, true);
    }

    /**
     * Returns false for a null response, missing points, an empty or mismatched delta list, or a
     * plan the controller cannot parse; the previous routeCurrrent is then kept. On success the
     * plan is stored, and when isOutRoute is true it is drawn at once through showNaviOverlay.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes res, boolean isOutRoute) {
        if (null == res) {
            return false;
        }
        navKeyLog("navigationer setRouteData");
        DiffGeoPoints pointsData = res.routePoints;
        navKeyLog("navigationer pointsData:" + (pointsData == null));
        if (null == pointsData || pointsData.dlats.size() <= 0 || pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }

        double lat = 0;
        double lng = 0;
        List<LatLng> points = new ArrayList<LatLng>();

        // Points come as a base point followed by deltas (scaled by 100), all in 1e-5 degree units
        DoublePoint basePoint = pointsData.base;
        // Without a base point, accumulation starts from 0 and the list holds only the
        // delta-derived points.
        if (null != basePoint) {
            lat = pointsData.base.lat;
            lng = pointsData.base.lng;
            points.add(new LatLng(lat / 100000.0, lng / 100000.0));
        }

        if (null != pointsData.dlats &&
                null != pointsData.dlngs &&
                pointsData.dlats.size() == pointsData.dlngs.size()) {
            // Each delta adds to the previous point. Example: base lat 3990000 gives 39.9; a dlat
            // of 150 adds 1.5, giving 3990001.5 and 39.900015. The list holds the base plus one
            // point per delta.
            for (int i = 0; i < pointsData.dlats.size(); i++) {
                lat += pointsData.dlats.get(i) / 100.0;
                lng += pointsData.dlngs.get(i) / 100.0;
                points.add(new LatLng(lat / 100000.0, lng / 100000.0));
            }
        }

        List<PassengerTrafficItem> passengerTrafficItemList = new ArrayList<PassengerTrafficItem>();
        List<TrafficItem> trafficItemList = res.traffic;
        if (null != trafficItemList) {
            if (!trafficItemList.isEmpty()) {
                // Null items are skipped. Traffic start and end points are copied as given,
                // without the 1e-5 scaling used for route points.
                for (TrafficItem item : trafficItemList) {
                    PassengerTrafficItem passengerTrafficItem = new PassengerTrafficItem();
                    if (null != item) {
                        passengerTrafficItem.status = item.status;
                        passengerTrafficItem.startIndex = item.startIndex;
                        passengerTrafficItem.endIndex = item.endIndex;
                        passengerTrafficItem.startPoint = new LatLng(item.startPoint.lat, item.startPoint.lng);
                        passengerTrafficItem.endPoint = new LatLng(item.endPoint.lat, item.endPoint.lng);
                        passengerTrafficItemList.add(passengerTrafficItem);
                    }
                }
            }
        }


        PassengerRoute route = new PassengerRoute();
        route.points = points;
        // The numeric id becomes a string, and the parse check below rejects a plan whose id is
        // empty.
        route.routeid = Long.toString(res.routeId);
        route.eta = res.eta;
        route.traffics = passengerTrafficItemList;

        NavigationPlanDescriptor navigationPlanDescriptor = passengerController.parseRouteData(route);
        if (null == navigationPlanDescriptor ||
                StringUtil.isEmpty(navigationPlanDescriptor.getRouteId()) ||
                navigationPlanDescriptor.getRoutePoints() == null) {
            navKeyLog("navigationer setRouteData error return", true);
            navKeyLog("parseRouteData error, routeid(" + res.routeId + "), eta(" + res.eta + ")", true);
            return false;
        }
        routeCurrrent = navigationPlanDescriptor;
        if (isOutRoute) {
            showNaviOverlay(false);
        }
        return true;
    }

    public void setTrafficData(NavigationData mapPassengerTrafficRes) {
        if (null != passengerController)
            passengerController.setTrafficData(mapPassengerTrafficRes);
    }

    /**
     * Same point as getRouteStartPoint, but this method also requires a non-empty route id.
     */
    public LatLng getRouteFirstPoint() {
        if (null == routeCurrrent ||
                StringUtil.isEmpty(routeCurrrent.getRouteId()) ||
                routeCurrrent.getRoutePoints() == null) {
            navKeyLog("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> list = routeCurrrent.getRoutePoints();
        if (list == null || list.size() == 0) {
            navKeyLog("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return list.get(0);
    }

    public LatLng getRouteStartPoint() {
        if (null == routeCurrrent ||
                null == routeCurrrent.getRoutePoints() ||
                routeCurrrent.getRoutePoints().size() <= 0) {
            navKeyLog("navigationer getRouteStartPoint error");
            return null;
        }
        LatLng startPoint = routeCurrrent.getRoutePoints().get(0);
        return startPoint;
    }

    /**
     * Returns the final route point, or null when there is no route or it has no points.
     */
    public LatLng getRouteDestPoint() {
        if (null == routeCurrrent ||
                null == routeCurrrent.getRoutePoints() ||
                routeCurrrent.getRoutePoints().size() <= 0) {
            navKeyLog("navigationer getRouteDestPoint error");
            return null;
        }
        LatLng destPoint = routeCurrrent.getRoutePoints().get(routeCurrrent.getRoutePoints().size() - 1);
        return destPoint;
    }

    /**
     * Forwards the value only when it changes from the stored one, which starts as true.
     */
    public void setUseDefaultRes(boolean bodefault) {
        navKeyLog("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == boUseDefaultRes) {
            return;
        }
        boUseDefaultRes = bodefault;
        passengerController.setUseDefaultRes(boUseDefaultRes);
    }

    public void setCarSmoothEnable(boolean boSmoothCar) {
        navKeyLog("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        this.boSmoothCar = boSmoothCar;
        passengerController.setCarAnimateEnable(this.boSmoothCar);
    }


    public void setDidiDriverPhoneNumber(String didiDriverPhoneNumber) {
        passengerController.setDriverPhoneNumber(didiDriverPhoneNumber);
    }

    public void setDidiOrder(NavigationExtendInfo didiOrder) {
        passengerController.setOrder(didiOrder);
    }

    /**
     * Forwards only on change, like setUseDefaultRes.
     */
    public void setNavOverlayVisible(boolean visible) {
        navKeyLog("navigationer setNavOverlayVisible visible:" + visible);
        if (visible == this.boShowNaviOverlay) {
            return;
        }
        boShowNaviOverlay = visible;
        passengerController.setShowNaviBar(this.boShowNaviOverlay);
    }

    /**
     * The marker is shown at once only if an overlay exists, no route has been set and the map
     * view is present. Otherwise the position is kept for showNaviOverlay.
     */
    public void setOrderStartPosition(LatLng position) {
        navKeyLog("navigationer setOrderStartPosition, position =" + (position != null ? position.toString() : "point = null"), true);
        this.carDefaultPosition = position;

        if (passengerController.hasOverlay() && routeCurrrent == null && mapView != null && this.carDefaultPosition != null) {
            showDefaultPosition(carDefaultPosition, 0);
        }
    }

    /**
     * Order of steps: create the overlay if it is missing, stop if there is no map view, show a
     * marker when there is no route, otherwise set and draw the route, zoom, then set line erasing
     * from BEST_BOUND_SWITCH.
     */
    public void showNaviOverlay(boolean isOutRoute) {

        if (!boShowNavigationOverlay) {
            passengerController.setRoute(routeCurrrent, isOutRoute);
            return;
        }

        // A newly created overlay gets the stored vehicle bitmap, because the controller's earlier
        // bitmap call may have had no overlay to apply to.
        if (!passengerController.hasOverlay()) {
            navKeyLog("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();

            if (mBitmapVehicle != null) {
                navKeyLog("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                passengerController.setCarMarkerBitmap(mBitmapVehicle);
            }

        }
        if (null == mapView) {
            navKeyLog("mapview == null ,return", true);
            return;
        }
        // Prefers the order start position; it uses the last fix only when that position is
        // missing.
        if (routeCurrrent == null) {
            navKeyLog("navigationer showNaviOverlay special", true);
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            } else if (location != null) {
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
            }
            return;
        }
        passengerController.setRoute(routeCurrrent, isOutRoute);
        // An exception from addToMap is only logged, and the zoom below still runs.
        try {
            passengerController.addToMap(mapView.getMap(), isOutRoute);
        } catch (Exception e) {
            navKeyLog("navigationer addToMap exception e:" + e.getMessage(), true);
        }
        navKeyLog("Pnavigationer showNaviOverlay isoffroute=" + isOutRoute, true);
        zoomToLeftNaviRoute(mOutPoints, mOutElements);
        passengerController.setIsEraseLine(DidiSCTXConfig.BEST_BOUND_SWITCH);
        navKeyLog("PassengerController history and current routes paints refreshing, IsEraseLine(" + DidiSCTXConfig.BEST_BOUND_SWITCH + ")", true);

    }

    public long getCurrentRouteId() {
        return passengerController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return routeCurrrent;
    }

    public void zoomToNaviRoute() {
        passengerController.zoomToNaviRoute();
    }

    /**
     * Cancels any delayed zoom so it cannot override this one, then stores the lists for later
     * automatic zooms.
     */
    public void zoomToLeftNaviRoute(List<LatLng> points, List<IMapElement> elements) {
        if (null != handlerUi) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        navKeyLog("Pnavigationer zoomToLeftNaviRoute");
        mOutPoints = points;
        mOutElements = elements;
        passengerController.zoomToLeftRoute(points, elements);
    }

    public void setPointsElementsForZoom(List<LatLng> listPoint, List<IMapElement> elements) {
        mOutPoints = listPoint;
        mOutElements = elements;
    }

    /**
     * Also cancels the delayed zoom, and frames the car together with the stored extra points.
     */
    public void moveToCarPosition() {
        if (null != handlerUi) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        passengerController.moveToCarPosition(mOutPoints);
    }

    public void removeNavigationOverlay() {
        passengerController.removeFromMap();
    }

    public void setMarkerOvelayVisible(boolean visible) {
        boAddStartEndPoint = visible;
        passengerController.setMarkerOvelayVisible(boAddStartEndPoint);
    }

    public void setNavigationLineMargin(int iLeft, int iRight, int iTop, int iBom) {
        iMarginLeft = iLeft;
        iMarginRight = iRight;
        iMarginTop = iTop;
        iMarginBom = iBom;
        boHasSetMargin = true;
        passengerController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
    }

    /**
     * Returns -1 when no route has been parsed.
     */
    public int getNaviTime() {
        if (null == routeCurrrent) {
            return -1;
        }
        return routeCurrrent.getTime();
    }

    public void setNavigationLineWidth(int width) {
        this.iNaviLineWidth = width;
        passengerController.setNavigationLineWidth(iNaviLineWidth);
    }

    /**
     * Does nothing if any requirement is missing, and also in map mode 2.
     */
    public void animateToCarPosition() {
        if (!passengerController.hasOverlay()) {
            return;
        }
        if (null == mapView) {
            return;
        }
        if (null == mapView.getMap()) {
            return;
        }

        LatLng carPosition = passengerController.getCarPosition();
        if (null == carPosition) {
            return;
        }

        if (NavigationConfiguration.curNaviMapMODE != 2)
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(carPosition));
    }

    public LatLng getCarPosition() {
        return passengerController.getCarPosition();
    }

    /**
     * Three paths: not navigating, a GPS fix while navigating, and a non-GPS fix while navigating.
     * Only the GPS path hands the fix to the controller.
     */
    public void onLocationChanged(NavigationGpsDescriptor location, int count, String tips) {
        if (location == null) {
            navKeyLog("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return", true);
            return;
        }

        // Makes sure an overlay exists, remembers the fix and shows it as the default marker.
        if (!passengerController.isNavigation()) {
            addNaviOverlay();
            if (mapView != null) {
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false", true);
                this.location = location;
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
                handleZoomToRoute();
            }
        } else {

            // Restores the normal car bitmap before passing the fix on, then forgets the stored
            // fix.
            if (location.isFromGps()) {
                if (passengerController != null) {
                    passengerController.restoreCarMarkerBitmap();
                    navKeyLog("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--", true);
                    passengerController.onLocationChanged(location, count, tips);
                }
                if (mapView != null) {
                    handleZoomToRoute();
                }
                this.location = null;
            } else {
                // A non-GPS fix only moves the default marker; the controller does not receive it.
                addNaviOverlay();

                if (mapView != null) {
                    this.location = location;
                    navKeyLog("--DidiPassengerNavigationer-onLocationChanged4--", true);
                    showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
                    handleZoomToRoute();
                }
            }
        }
    }

    /**
     * Creates the marker on first use and moves it afterwards. It reads mapView.getMap() without a
     * check, so callers verify mapView first.
     */
    private void showDefaultPosition(LatLng position, float angel) {
        Marker marker = passengerController.getCarMarker();
        if (marker == null) {
            navKeyLog("navigationer showDefaultPosition1,position =" + (position != null ? position.toString() : " null "), true);
            passengerController.showDefaultPosition(mapView.getMap(), position, angel);
        } else {
            navKeyLog("navigationer updateDefaultPosition2,position =" + (position != null ? position.toString() : " null "), true);
            passengerController.updateDefaultPosition(position, angel);
        }
    }

    /**
     * Runs only when BEST_BOUND_SWITCH is on. With a 3000 ms gesture delay the quiet window is
     * 4000 ms, and fixes inside it leave the camera alone.
     */
    private void handleZoomToRoute() {
        if (!DidiSCTXConfig.BEST_BOUND_SWITCH) {
            return;
        }
        final long delay = DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE + 1000;
        if (System.currentTimeMillis() - mLastMapActionTime <= delay) {
            navKeyLog("Pnavigationer handleZoomToRoute2");
            return;
        }
        zoomToRouteOrCenter(false);
    }

    /**
     * With no navigation line it centres on the car when forced or when the car or its bubble is
     * off screen. Otherwise it frames the remaining route when forced or when
     * isNeedZoomToLeftRoute agrees. Unforced moves also require autoZoom2LeftRoute.
     */
    public void zoomToRouteOrCenter(boolean isForce) {
        if (null != mapView.getMap() && passengerController.hasOverlay()) {
            if (passengerController.isNavigationLineNull()) {
                if (isForce || passengerController.isOutScreen(getCarPosition()) || passengerController.isBubbleOutScreen()) {
                    navKeyLog("Pnavigationer handleZoomToRoute zoomToCar");
                    if (isForce) {
                        moveToCarPosition();
                    } else {
                        if (autoZoom2LeftRoute) {
                            moveToCarPosition();
                        }
                    }
                }
            } else {
                if (isForce || isNeedZoomToLeftRoute()) {
                    navKeyLog("Pnavigationer handleZoomToRoute will zoomToRoute");
                    if (isForce) {
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    } else {
                        if (autoZoom2LeftRoute) {
                            zoomToLeftNaviRoute(mOutPoints, mOutElements);
                        }
                    }
                }
            }
        } else {
            navKeyLog("Pnavigationer handleZoomToRoute");
        }
    }

    /**
     * True when the bubble is off screen, or when the zoom level differs from the route target by
     * more than 0.5. A delta of 0.6 zooms; 0.5 does not.
     */
    private boolean isNeedZoomToLeftRoute() {
        if (passengerController.isBubbleOutScreen()) {
            return true;
        }
        if (!passengerController.hasOverlay()) {
            return false;
        }
        double delta = passengerController.getDeltaZoomLevelCurTarget(mOutPoints, mOutElements);
        if (delta > 0.5) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing if an overlay exists. Otherwise it creates one and applies every stored
     * setting. Compass mode is always on, and 3D follows the value read at construction.
     */
    private void addNaviOverlay() {
        if (passengerController.hasOverlay()) {
            navKeyLog("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return", true);
            return;
        }
        navKeyLog("--DidiPassengerNavigationer-addNaviOverlay2--", true);
        passengerController.createOverlay();
        passengerController.setShowNaviBar(boShowNaviOverlay);
        passengerController.setCarAnimateEnable(boSmoothCar);
        passengerController.setUseDefaultRes(boUseDefaultRes);
        passengerController.setMarkerOvelayVisible(boAddStartEndPoint);
        passengerController.setCompassMode(true);
        if (mCarAnimationDuration != 0) {
            passengerController.setCarAnimateDuration(mCarAnimationDuration);
        }
        passengerController.set3D(boIs3D);
        if (boHasSetMargin) {
            passengerController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
        }
        if (0 != iNaviLineWidth) {
            passengerController.setNavigationLineWidth(iNaviLineWidth);
        }
    }

    /**
     * Cancels the pending zoom first so it cannot run on a removed overlay. It then removes the
     * listener, overlay and navigation state; routeCurrrent itself is not reset.
     */
    public void onDestroy() {
        if (null != handlerUi) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        if (null != mapView) {
            removeMapGestureForZoom();
        }
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
    }

    public void clearRoute() {
        if (passengerController != null) {
            passengerController.clearRoute();
        }
    }

    /**
     * Takes effect the next time showNaviOverlay runs.
     */
    public void setNavigationOverlayEnable(boolean isEnable) {
        boShowNavigationOverlay = isEnable;
    }

    public Marker getCarMarker() {
        if (null != this.passengerController) {
            return this.passengerController.getCarMarker();
        }
        return null;
    }

    /**
     * Stored as well, so that an overlay created later can get the same bitmap.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bdCar) {
        navKeyLog("navigationer setCarMarkerBitmap");

        mBitmapVehicle = bdCar;

        passengerController.setCarMarkerBitmap(bdCar);
    }

    public void setNavLogger(NavigationLogger logger) {
        this.mLogger = logger;
    }

    /**
     * Messages are dropped when no logger has been set.
     */
    public void navLog(int level, String msg) {
        if (mLogger != null) {
            mLogger.onLog(level, msg);
        }
    }

    public void navKeyLog(String msg) {
        navKeyLog(msg, false);
    }

    /**
     * Logs at level 1, and also passes the message to LoggerHelper.bamaiLogForPassenger when
     * isBamai is set.
     */
    public void navKeyLog(String msg, boolean isBamai) {
        navLog(1, msg);
        if (isBamai) {
            LoggerHelper.bamaiLogForPassenger(msg);
        }
    }

    /**
     * Level 2 is used for debug messages.
     */
    public void navDebugLog(String msg) {
        navLog(2, msg);
    }

    public void onResume() {
        if (passengerController != null) {
            passengerController.onResume();
        }
    }

    void setRouteAttachCallback(AttachRouteCallback callback) {
        if (passengerController != null) {
            passengerController.setRouteAttachCallback(callback);
        }
    }
}
