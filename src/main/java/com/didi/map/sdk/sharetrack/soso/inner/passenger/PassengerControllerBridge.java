/*
 * Adapts a passenger-side navigation controller, obtained from NavCreater, to order route data and
 * map camera behavior. setRouteData decodes delta-encoded route points and traffic into a
 * PassengerRoute, has the controller parse it into the current plan, and showNaviOverlay draws it
 * and zooms to the remaining route. onLocationChanged either forwards GPS fixes to the controller
 * or shows the car at a default position, and may then auto-zoom. The gesture listener records the
 * last touch-up time and schedules a delayed re-zoom; handleZoomToRoute suppresses automatic
 * zooming until that delay plus one second has passed. Settings are cached in fields so
 * addNaviOverlay can replay them when the overlay is first created, and setMapView must be called
 * before methods that read mapView without a null check.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.sharetrack.logger.DLog;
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
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

public class PassengerControllerBridge {

    /**
     * Screen-center proportion restored by stopNavi for both axes, putting the map center in the
     * middle of the view.
     */
    private static final float fDefaultRate = 0.5F;
    /**
     * Center proportion applied by startNavi in 3D mode (boIs3D), paired with fNaviRate_y below.
     */
    private static final float fNaviRate_x = 0.5F;
    private static final float fNaviRate_y = 0.75F;
    /**
     * Center proportion applied by startNavi in 2D mode, which keeps the center in the middle.
     */
    private static final float fNaviRate2D_x = 0.5F;
    private static final float fNaviRate2D_y = 0.5F;
    private Context mContext;

    //控制视角变换
    //是否切换画线，控制行程坐标点的清除（isEraseLine）
    public static boolean BEST_BOUND_SWITCH = true;
    //移图后多久，是否开始从设定规则自动画线方式（best_bound）
    public static int ZOOM_AMIN_START_DELAY_AFTERGESTURE = 15 * 1000;

    /**
     * The global navigation context is set to the application context before the controller is
     * obtained, so it is already in place when NavCreater creates the controller.
     */
    public PassengerControllerBridge(Context context) {
        mContext = context;
        NavigationGlobal.context = mContext.getApplicationContext();
        passengerController = NavCreater.getPassengerController(mContext);
    }

    /**
     * Only gates the automatic (isFromClick false) paths of zoomToRouteOrCenter; clicks and the
     * delayed gesture runnable pass true and zoom regardless.
     */
    private boolean autoZoom2LeftRoute = true;

    public void setAutoZoomToLeftRoute(boolean auto) {
        autoZoom2LeftRoute = auto;
    }

    public boolean isAutoZoomToLeftRoute() {
        return autoZoom2LeftRoute;
    }

    /**
     * Last fix shown as a default car position, kept while not navigating or for non-GPS fixes;
     * cleared on a GPS fix during navigation and used by showNaviOverlay when there is no route
     * and no carDefaultPosition.
     */
    private NavigationGpsDescriptor location;

    public void removeLineFromMap() {
        if (null != passengerController) {
            passengerController.removeLineFromMap();
        }
    }

    /**
     * Must run before addMapGestureForZoom, zoomToRouteOrCenter and showDefaultPosition, which
     * dereference mapView without checking it.
     */
    public void setMapView(MapView mapview) {
        passengerController.setMapView(mapview);
        this.mapView = mapview;
    }

    /**
     * Cached so addNaviOverlay can reapply it to a newly created overlay; 0 is treated there as
     * not set.
     */
    public void setCarAnimateDuration(int durtion) {
        this.mCarAnimationDuration = durtion;
        passengerController.setCarAnimateDuration(durtion);
    }

    /**
     * With map mode 2 the center proportion is left untouched; otherwise 3D uses (0.5, 0.75) and
     * 2D uses (0.5, 0.5). The controller is started even when no map is available, and the result
     * is true in every case.
     */
    public boolean startNavi() {
        navKeyLog("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null) {
            if (NavigationConfiguration.curNaviMapMODE == 2) {

            } else {
                if (boIs3D) {
                    navKeyLog("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                } else {
                    navKeyLog("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                }
            }

        }
        passengerController.startNavi();
        return true;
    }

    /**
     * Reverses startNavi's camera setup by restoring the (0.5, 0.5) center, again skipped in map
     * mode 2, before stopping the controller.
     */
    public void stopNavi() {

        navKeyLog("navigationer stopNavi");

        if (null != mapView) {
            if (NavigationConfiguration.curNaviMapMODE == 2) {

            } else {
                DidiMap map = mapView.getMap();
                if (null != map) {
                    map.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
                }
            }

        }
        passengerController.stopNavi();
    }

    /**
     * Only onUp has an effect; every callback returns false, so the listener does not consume the
     * event and the map can go on handling it.
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            updateActionTime();
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
        }

        // Records the gesture time read by handleZoomToRoute and restarts the delayed re-zoom, so
        // only the last touch-up counts: with the 15000 ms default, lifting a finger at t
        // schedules the runnable for t+15000 unless another touch-up moves it. When the delay is
        // zero or negative, or BEST_BOUND_SWITCH is off, any pending run is cancelled and none is
        // scheduled.
        private void updateActionTime() {
            mLastMapActionTime = System.currentTimeMillis();

            if (ZOOM_AMIN_START_DELAY_AFTERGESTURE <= 0 || !BEST_BOUND_SWITCH) {
                if (null != handlerUi) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                }
            } else {

                if (null != handlerUi) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                    handlerUi.postDelayed(zoomToLeftRouteRunnable, ZOOM_AMIN_START_DELAY_AFTERGESTURE);
                }
            }

        }
    };

    /**
     * mapView is dereferenced directly, so setMapView must have been called first; the same holds
     * for removeMapGestureForZoom.
     */
    public void addMapGestureForZoom() {
        DidiMap map = mapView.getMap();
        if (null != map) {
            map.addMapGestureListener(mGestureListener);
        }
    }

    public void removeMapGestureForZoom() {
        DidiMap map = mapView.getMap();
        if (null != map) {
            map.removeMapGestureListener(mGestureListener);
        }
    }

    /**
     * Same as the two-argument form with showNavi true, so a successfully parsed route is drawn
     * immediately.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes data) {
        return setRouteData(data, true);
    }

    /**
     * Points arrive as an optional base plus running deltas: the base is in 1e-5 degrees and each
     * delta in 1e-7 degrees (divided by 100 before accumulating). Example: base lat 3990000 gives
     * 39.9; a delta of 150 adds 1.5, giving 3990001.5 and 39.900015. Without a base the sums start
     * at 0, and the list holds one point per delta plus one for the base.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes data, boolean showNavi) {
        if (null == data) {
            return false;
        }
        navKeyLog("navigationer setRouteData");
        DiffGeoPoints pointsData = data.routePoints;
        navKeyLog("navigationer pointsData:" + (pointsData == null));
        //配合返回的坐标点数据格式，进行精度转换
        if (null == pointsData || 0 >= pointsData.dlats.size() || pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }
        ArrayList<LatLng> pointList = new ArrayList<LatLng>();
        double lat = 0;
        double lng = 0;
        if (null != pointsData.base) {
            lat = pointsData.base.lat.floatValue();
            lng = pointsData.base.lng.floatValue();
            pointList.add(new LatLng(lat / 100000.0, lng / 100000.0));
        }
        if (null != pointsData.dlats && null != pointsData.dlngs && pointsData.dlats.size() == pointsData.dlngs.size()) {
            for (int i = 0; i < pointsData.dlats.size(); ++i) {
                lat = lat + (pointsData.dlats.get(i).intValue() / 100.0);
                lng = lng + (pointsData.dlngs.get(i).intValue() / 100.0);
                pointList.add(new LatLng(lat / 100000.0, lng / 100000.0));
            }
        }

        // Traffic items keep their point indexes and status; their start and end coordinates are
        // copied as given, without the 1e5 scaling applied to route points, and null items are
        // skipped.
        List<TrafficItem> srcTraffic = data.traffic;
        ArrayList<PassengerTrafficItem> destTraffic = new ArrayList<PassengerTrafficItem>();
        if (null != srcTraffic && !srcTraffic.isEmpty()) {
            for (TrafficItem item : srcTraffic) {
                PassengerTrafficItem tItem = new PassengerTrafficItem();
                if (null != item) {
                    tItem.status = item.status;
                    tItem.startIndex = item.startIndex;
                    tItem.endIndex = item.endIndex;
                    tItem.startPoint = new LatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                    tItem.endPoint = new LatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                    destTraffic.add(tItem);
                }

            }
        }

        PassengerRoute route = new PassengerRoute();
        route.points = pointList;
        route.routeid = Long.toString(data.routeId.longValue());
        route.eta = data.eta;
        route.traffics = destTraffic;

        // On any parse failure false is returned and the previously stored mCurrentRoute stays in
        // place; only a plan with an id and points replaces it.
        NavigationPlanDescriptor plan = passengerController.parseRouteData(route);
        if (null == plan || TextUtils.isEmpty(plan.getRouteId()) || null == plan.getRoutePoints()) {

            navKeyLog("navigationer setRouteData error return");
            navKeyLog("parseRouteData error, routeid(" + data.routeId + "), eta(" + data.eta + ")");
            return false;
        }
        mCurrentRoute = plan;
        // With showNavi false the plan is only stored; a later showNaviOverlay call draws it.
        if (showNavi) {
            showNaviOverlay(false);
        }

        return true;
    }

    public void setTrafficData(NavigationData navData) {
        if (null != passengerController) {
            passengerController.setTrafficData(navData);
        }
    }

    /**
     * Differs from getRouteStartPoint in also requiring a non-empty route id; both return the
     * first decoded point or null.
     */
    public LatLng getRouteFirstPoint() {
        if (null == mCurrentRoute || TextUtils.isEmpty(mCurrentRoute.getRouteId()) || null == mCurrentRoute.getRoutePoints()) {

            navKeyLog("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> points = mCurrentRoute.getRoutePoints();
        if (null == points || points.size() == 0) {
            navKeyLog("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return points.get(0);
    }

    public LatLng getRouteStartPoint() {
        if (null == mCurrentRoute || null == mCurrentRoute.getRoutePoints() || mCurrentRoute.getRoutePoints().size() <= 0) {

            navKeyLog("navigationer getRouteStartPoint error");
            return null;
        }
        return mCurrentRoute.getRoutePoints().get(0);
    }

    /**
     * Returns the last route point, which is the destination, or null when there is no route or it
     * has no points.
     */
    public LatLng getRouteDestPoint() {

        if (null == mCurrentRoute || null == mCurrentRoute.getRoutePoints() || mCurrentRoute.getRoutePoints().size() <= 0) {

            navKeyLog("navigationer getRouteDestPoint error");
            return null;
        }
        return mCurrentRoute.getRoutePoints().get(mCurrentRoute.getRoutePoints().size() - 1);
    }

    /**
     * Repeated calls with the same value are ignored; the stored value is also replayed by
     * addNaviOverlay.
     */
    public void setUseDefaultRes(boolean bodefault) {
        navKeyLog("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == boUseDefaultRes) {
            return;
        }
        boUseDefaultRes = bodefault;
        passengerController.setUseDefaultRes(boUseDefaultRes);
    }

    /**
     * Stored so a later addNaviOverlay applies the same animation setting to a new overlay.
     */
    public void setCarSmoothEnable(boolean boSmoothCar) {

        navKeyLog("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);

        this.boSmoothCar = boSmoothCar;
        passengerController.setCarAnimateEnable(this.boSmoothCar);
    }

    public void setDidiDriverPhoneNumber(String driverPhone) {
        passengerController.setDriverPhoneNumber(driverPhone);
    }

    public void setDidiOrder(NavigationExtendInfo extInfo) {
        passengerController.setOrder(extInfo);
    }
    /**
     * Skips redundant calls; the cached flag is replayed when the overlay is created.
     */
    public void setNavOverlayVisible(boolean visible) {

        navKeyLog("navigationer setNavOverlayVisible visible:" + visible);

        if (visible == this.boShowNaviOverlay) {
            return;
        }
        this.boShowNaviOverlay = visible;
        passengerController.setShowNaviBar(this.boShowNaviOverlay);
    }

    /**
     * The point is stored even when null; it is drawn at once only when an overlay exists, no
     * route is loaded and a map view is set, otherwise showNaviOverlay uses it later as the car
     * position before a route arrives.
     */
    public void setOrderStartPosition(LatLng point) {
        navKeyLog("navigationer setOrderStartPosition, position =" + (point != null ? point.toString() : "point = null"));
        carDefaultPosition = point;
        if (passengerController.hasOverlay() && null == mCurrentRoute && null != mapView && carDefaultPosition != null) {
            showDefaultPosition(carDefaultPosition, 0);
        }
    }

    /**
     * When the navigation overlay is disabled, the route is only handed to the controller, with
     * nothing drawn or zoomed. Otherwise the overlay is created if needed and the cached car
     * bitmap re-applied; with no route, the car is shown at carDefaultPosition (bearing 0) or else
     * at the last location. With a route, it is set, added to the map, and the camera zooms to the
     * stored points and elements.
     */
    public void showNaviOverlay(boolean isoffroute) {
        if (!boShowNavigationOverlay) {
            passengerController.setRoute(mCurrentRoute, isoffroute);
            return;
        }

        if (!passengerController.hasOverlay()) {
            navKeyLog("!passengerController.hasOverlay() is true");
            addNaviOverlay();
            if (mBitmapVehicle != null) {
                navKeyLog("passengerController.setCarMarkerBitmap(mBitmapVehicle)");
                passengerController.setCarMarkerBitmap(mBitmapVehicle);
            }
        }
        if (mapView == null) {
            navKeyLog("mapview == null ,return");
            return;
        }
        if (mCurrentRoute == null) {
            navKeyLog("navigationer showNaviOverlay special");
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            } else if (location != null) {
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
            }
            return;

        }
        // The route is set before addToMap so the map receives the current plan; an exception from
        // addToMap is logged and the zoom and erase-line steps still run.
        passengerController.setRoute(mCurrentRoute, isoffroute);
        try {
            passengerController.addToMap(mapView.getMap(), isoffroute);
        } catch (Exception e) {
            navKeyLog("navigationer addToMap exception e:" + e.getMessage());
        }
        navKeyLog("Pnavigationer showNaviOverlay isoffroute=" + isoffroute);
        // 这里添加自动调整行程带
        zoomToLeftNaviRoute(mOutPoints, mOutElements);

        // The erase-line behavior follows the global switch at each redraw, so changing
        // BEST_BOUND_SWITCH takes effect on the next showNaviOverlay.
        passengerController.setIsEraseLine(BEST_BOUND_SWITCH);
        navKeyLog("PassengerController history and current routes paints refreshing, IsEraseLine(" + BEST_BOUND_SWITCH + ")");

    }

    public long getCurrentRouteId() {
        return passengerController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return mCurrentRoute;
    }

    public void zoomToNaviRoute() {
        passengerController.zoomToNaviRoute();
    }

    /**
     * Cancels any pending gesture re-zoom so it does not repeat this zoom, and stores the lists so
     * later automatic zooms and moveToCarPosition reuse the same points and elements.
     */
    public void zoomToLeftNaviRoute(List<LatLng> outPoints, List<IMapElement> outElements) {
        if (null != handlerUi) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        navKeyLog("Pnavigationer zoomToLeftNaviRoute");
        this.mOutPoints = outPoints;
        this.mOutElements = outElements;
        passengerController.zoomToLeftRoute(outPoints, outElements);
    }

    /**
     * Stores the lists without moving the camera; they are used by the next zoom.
     */
    public void setPointsElementsForZoom(List<LatLng> outPoints, List<IMapElement> outElements) {
        // 这里添加自动调整行程带
        this.mOutPoints = outPoints;
        this.mOutElements = outElements;
    }

    /**
     * Also cancels the pending re-zoom; the stored points are passed along with the car position.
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

    /**
     * Cached so addNaviOverlay can reapply it to a new overlay.
     */
    public void setMarkerOvelayVisible(boolean visible) {
        boAddStartEndPoint = visible;
        passengerController.setMarkerOvelayVisible(boAddStartEndPoint);
    }

    /**
     * boHasSetMargin marks that margins were set explicitly, since all-zero margins are a valid
     * value and could not otherwise be told apart from the unset defaults during replay.
     */
    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        this.iMarginLeft = left;
        this.iMarginRight = right;
        this.iMarginTop = top;
        this.iMarginBom = bom;
        boHasSetMargin = true;
        passengerController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
    }

    /**
     * Returns -1 when no route has been parsed, otherwise the time held by the current plan.
     */
    public int getNaviTime() {
        if (null == mCurrentRoute) {
            return -1;
        }
        return mCurrentRoute.getTime();

    }

    /**
     * A width of 0 is treated as unset when addNaviOverlay replays it.
     */
    public void setNavigationLineWidth(int width) {
        this.iNaviLineWidth =  width;
        passengerController.setNavigationLineWidth(iNaviLineWidth);
    }

    /**
     * Needs an existing overlay, a map and a known car position; in map mode 2 the camera is not
     * moved.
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
        LatLng pos = passengerController.getCarPosition();
        if (null == pos) {
            return;
        }
        if (NavigationConfiguration.curNaviMapMODE == 2) {

        } else {
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(pos));
        }
    }

    public LatLng getCarPosition() {
        return passengerController.getCarPosition();
    }

    /**
     * Null fixes are dropped. Before navigation starts, or for non-GPS fixes during navigation,
     * the car is drawn at the fix as a default position and the fix is remembered; GPS fixes
     * during navigation go to the controller instead. Each branch ends with a possible automatic
     * zoom when a map view exists.
     */
    public void onLocationChanged(NavigationGpsDescriptor location, int locateResultCode, String from) {
        if (location == null) {
            navKeyLog("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return");
            return;
        }
        if (!passengerController.isNavigation()) {
            addNaviOverlay();
            if (mapView != null) {
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false");
                this.location = location;
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
                handleZoomToRoute();
            }
        } else if (location.isFromGps()) {
            if (passengerController != null) {
                passengerController.restoreCarMarkerBitmap();
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--");
                passengerController.onLocationChanged(location, locateResultCode, from);
            }
            if (mapView != null) {
                handleZoomToRoute();
            }

            this.location = null;
        } else {
            // Overlay creation happens before the map check, so the overlay exists even if the car
            // cannot yet be drawn.
            addNaviOverlay();
            if (mapView != null) {
                this.location = location;
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged4--");
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
                handleZoomToRoute();
            }
        }
    }

    /**
     * The first call creates the car marker on the map, and later calls move the existing marker;
     * callers check mapView beforehand because it is dereferenced here.
     */
    private void showDefaultPosition(LatLng position, float bearing) {
        Marker carMarker = passengerController.getCarMarker();
        if (null == carMarker) {
            navKeyLog("navigationer showDefaultPosition1,position =" + (position != null ? position.toString() : " null "));
            passengerController.showDefaultPosition(mapView.getMap(), position, bearing);
        } else {
            navKeyLog("navigationer updateDefaultPosition2,position =" + (position != null ? position.toString() : " null "));
            passengerController.updateDefaultPosition(position, bearing);
        }
    }

    /**
     * Automatic zoom waits until the gesture delay plus one second has passed since the last
     * touch-up. Example with 15000 ms: a touch-up at 0 suppresses a fix at 15500 (15500 <= 16000),
     * while one at 16500 proceeds. mLastMapActionTime starts at 0, so before any gesture the check
     * passes.
     */
    private void handleZoomToRoute() {

        if (!BEST_BOUND_SWITCH) {
            return;
        }
        if (System.currentTimeMillis() - mLastMapActionTime <= ZOOM_AMIN_START_DELAY_AFTERGESTURE + 1000) {
            navKeyLog("Pnavigationer handleZoomToRoute2");
            return;
        }
        zoomToRouteOrCenter(false);

    }
    /**
     * Without a navigation line the camera moves to the car when clicked or when the car or its
     * bubble is off screen; with a line it zooms to the remaining route when clicked or when
     * isNeedZoomToLeftRoute is true. Automatic calls (false) act only when autoZoom2LeftRoute is
     * set, and mapView must be non-null.
     */
    public void zoomToRouteOrCenter(boolean isFromClick){
        if (mapView.getMap() == null || !passengerController.hasOverlay()) {
            navKeyLog("Pnavigationer handleZoomToRoute");
            return;
        }
        if (passengerController.isNavigationLineNull()) {
            if (isFromClick || passengerController.isOutScreen(getCarPosition()) || passengerController.isBubbleOutScreen()) {
                navKeyLog("Pnavigationer handleZoomToRoute zoomToCar");
                if (isFromClick){
                    moveToCarPosition();
                }else {
                    if (autoZoom2LeftRoute) {
                        moveToCarPosition();
                    }
                }
            }

        } else {
            if (isFromClick || isNeedZoomToLeftRoute()) {
                navKeyLog("Pnavigationer handleZoomToRoute will zoomToRoute");
                if (isFromClick){
                    zoomToLeftNaviRoute(mOutPoints, mOutElements);
                }else {
                    if (autoZoom2LeftRoute) {
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    }
                }
            }
        }
    }

    /**
     * An off-screen bubble forces a zoom; otherwise a zoom is needed only when the zoom-level
     * difference from the best fit of the stored points exceeds 0.5, e.g. 0.6 triggers it and 0.4
     * does not.
     */
    private boolean isNeedZoomToLeftRoute() {
        if (passengerController.isBubbleOutScreen()) {
            return true;

        }
        if (!passengerController.hasOverlay()) {
            return false;
        }
        double delta = passengerController.getDeltaZoomLevelCurTarget(mOutPoints, mOutElements);
        return delta > 0.5;
    }

    /**
     * Posted by the gesture listener; it passes true, so after the delay it zooms even when
     * autoZoom2LeftRoute is false.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        public void run() {
            navKeyLog("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            zoomToRouteOrCenter(true);
        }
    };

    /**
     * Creates the overlay once and replays every cached setting onto it, with compass mode always
     * on; a zero animation duration, a zero line width and margins never set are skipped, leaving
     * the controller's own values.
     */
    private void addNaviOverlay() {
        if (passengerController.hasOverlay()) {
            navKeyLog("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return");
            return;
        }
        navKeyLog("--DidiPassengerNavigationer-addNaviOverlay2--");
        passengerController.createOverlay();
        passengerController.setShowNaviBar(boShowNaviOverlay);
        passengerController.setCarAnimateEnable(boSmoothCar);
        passengerController.setUseDefaultRes(boUseDefaultRes);
        passengerController.setMarkerOvelayVisible(boAddStartEndPoint);
        passengerController.setCompassMode(true);

        if (0 != mCarAnimationDuration) {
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
     * Nothing is paused; only onResume is forwarded to the controller.
     */
    public void onPause() {

    }

    public void onResume() {
        if (null != passengerController) {
            passengerController.onResume();
        }
    }

    /**
     * The pending re-zoom is cancelled first so it cannot run during teardown; then the gesture
     * listener and overlay are removed, navigation stopped (restoring the center proportion) and
     * the controller's route cleared. mCurrentRoute itself is not reset here.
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
        if (null != passengerController) {
            passengerController.clearRoute();
        }
    }

    /**
     * Package-private: the attach callback is passed straight to the controller when it exists.
     */
    void setRouteAttachCallback(AttachRouteCallback routeCallback) {
        if (null != passengerController) {
            passengerController.setRouteAttachCallback(routeCallback);
        }
    }

    /**
     * When false, showNaviOverlay only hands the route to the controller without drawing or
     * zooming.
     */
    public void setNavigationOverlayEnable(boolean enable) {
        this.boShowNavigationOverlay = enable;
    }

    public Marker getCarMarker() {
        if (passengerController != null) {
            return passengerController.getCarMarker();
        }
        return null;
    }

    /**
     * Cached so showNaviOverlay can reapply it after creating a new overlay.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {

        navKeyLog("navigationer setCarMarkerBitmap");

        mBitmapVehicle = bitmap;
        passengerController.setCarMarkerBitmap(bitmap);
    }

    public void navKeyLog(String str) {
        DLog.d(str);
    }

    private PassengerController passengerController;

    private MapView mapView = null;
    private NavigationPlanDescriptor mCurrentRoute = null;
    private boolean boSmoothCar = false;
    private boolean boUseDefaultRes = true;
    private boolean boShowNaviOverlay = true;
    /**
     * Fixed at construction from the global map mode (1 means 3D); startNavi reads it to pick the
     * center proportion, and addNaviOverlay passes it to the controller.
     */
    private boolean boIs3D = (NavigationConfiguration.curNaviMapMODE == 1);
    /**
     * Created with the constructing thread's Looper, so the delayed re-zoom runs on that thread.
     */
    private Handler handlerUi = new Handler();
    /**
     * 0 means no duration was set, and addNaviOverlay then skips it.
     */
    private int mCarAnimationDuration;
    private int iMarginLeft = 0;
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;
    private boolean boAddStartEndPoint = false;
    private boolean boHasSetMargin = false;
    private int iNaviLineWidth = 0;
    /**
     * Car position used before any route exists; set by setOrderStartPosition and given priority
     * over the remembered location.
     */
    private LatLng carDefaultPosition;
    private boolean boShowNavigationOverlay = true;
    private BitmapDescriptor mBitmapVehicle = null;
    /**
     * Points and elements the route zoom keeps in view; null until zoomToLeftNaviRoute or
     * setPointsElementsForZoom stores them.
     */
    private List<LatLng> mOutPoints = null;
    private List<IMapElement> mOutElements = null;
    /**
     * Time of the last map touch-up in milliseconds; 0 until the first gesture, so automatic zoom
     * is not suppressed at start.
     */
    private long mLastMapActionTime = 0;

}
