/*
 * Wraps the PassengerController interface by forwarding each call to one PassengerController_V2
 * built in the constructor, and writes an info line through HWLog under the tag "hw" just before
 * each forward. The only field here is that delegate, so map, route, overlay, marker and
 * navigation state all live in it. Any needed order of calls is whatever the delegate requires.
 * Arguments go through unchanged and results come back unchanged. Each log line names this class,
 * then the method, then its arguments joined by commas inside parentheses.
 */
package com.didi.hawiinav.travel;

import android.content.Context;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.log.HWLog;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The annotation's arguments select public methods and a name pattern of word characters, and
 * every method name in this class matches that pattern.
 */
@ClassLogInject(methodModifiers = Modifier.PUBLIC, methodReg = "\\w*")
public final class PassengerControllerV3 implements PassengerController {
    /**
     * The single delegate for every call. It is final and assigned only in the constructor, so all
     * calls on one wrapper reach the same controller and share its state.
     */
    private final PassengerController_V2 mPassengerController;

    public PassengerControllerV3(final Context context) {
        // The delegate is built before the log line is written, so the constructor line appears
        // only if the PassengerController_V2 constructor returns without throwing.
        mPassengerController = new PassengerController_V2(context);
        HWLog.i("hw", "PassengerControllerV3: PassengerControllerV3 (" + context + ")");
    }

    @Override
    public void setMapView(final MapView mapView) {
        // Each method logs before it forwards, so a call that throws inside the delegate still
        // leaves its line in the log. String concatenation turns a null argument into the text
        // null instead of failing: setMapView(null) logs "PassengerControllerV3: setMapView
        // (null)".
        HWLog.i("hw", "PassengerControllerV3: setMapView (" + mapView + ")");
        mPassengerController.setMapView(mapView);
    }

    @Override
    public void changeNaviDestinationId() {
        HWLog.i("hw", "PassengerControllerV3: changeNaviDestinationId ()");
        mPassengerController.changeNaviDestinationId();
    }

    @Override
    public void arriveDestination() {
        HWLog.i("hw", "PassengerControllerV3: arriveDestination ()");
        mPassengerController.arriveDestination();
    }

    @Override
    public void simulateNavi() {
        HWLog.i("hw", "PassengerControllerV3: simulateNavi ()");
        mPassengerController.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.i("hw", "PassengerControllerV3: stopSimulateNavi ()");
        mPassengerController.stopSimulateNavi();
    }

    @Override
    public void startNavi() {
        HWLog.i("hw", "PassengerControllerV3: startNavi ()");
        mPassengerController.startNavi();
    }

    @Override
    public void stopNavi() {
        HWLog.i("hw", "PassengerControllerV3: stopNavi ()");
        mPassengerController.stopNavi();
    }

    @Override
    public NavigationPlanDescriptor parseRouteData(final PassengerRoute passengerRoute) {
        HWLog.i("hw", "PassengerControllerV3: parseRouteData (" + passengerRoute + ")");
        // Only the input route is logged, not the descriptor returned. The descriptor comes back
        // exactly as the delegate produced it, including a null result.
        return mPassengerController.parseRouteData(passengerRoute);
    }

    @Override
    public void setTrafficData(final NavigationData data) {
        HWLog.i("hw", "PassengerControllerV3: setTrafficData (" + data + ")");
        mPassengerController.setTrafficData(data);
    }

    @Override
    public void setDriverPhoneNumber(final String driverPhoneNumber) {
        HWLog.i("hw", "PassengerControllerV3: setDriverPhoneNumber (" + driverPhoneNumber + ")");
        mPassengerController.setDriverPhoneNumber(driverPhoneNumber);
    }

    @Override
    public void setOrder(final NavigationExtendInfo navigationExtendInfo) {
        HWLog.i("hw", "PassengerControllerV3: setOrder (" + navigationExtendInfo + ")");
        mPassengerController.setOrder(navigationExtendInfo);
    }

    @Override
    public void setRoute(final NavigationPlanDescriptor data, final boolean canZoom) {
        // Two arguments are joined by a comma with no space. For example, setRoute(d, true) logs
        // "setRoute (", then d's text, then ",true)".
        HWLog.i("hw", "PassengerControllerV3: setRoute (" + data + "," + canZoom + ")");
        mPassengerController.setRoute(data, canZoom);
    }

    @Override
    public long getCurrentRouteId() {
        HWLog.i("hw", "PassengerControllerV3: getCurrentRouteId ()");
        // The returned id is passed back without being logged, so the log shows that a lookup
        // happened but not its answer.
        return mPassengerController.getCurrentRouteId();
    }

    @Override
    public void onStatusUpdate(final String provider, final int status, final String msg) {
        HWLog.i("hw", "PassengerControllerV3: onStatusUpdate (" + provider + "," + status + "," + msg + ")");
        // The provider, status code and message go to the delegate unchanged. The integer status
        // is printed in decimal in the log.
        mPassengerController.onStatusUpdate(provider, status, msg);
    }

    @Override
    public void onLocationChanged(final NavigationGpsDescriptor location, final int errorCode, final String errorInfo) {
        HWLog.i("hw", "PassengerControllerV3: onLocationChanged (" + location + "," + errorCode + "," + errorInfo + ")");
        // The fix, error code and error text are logged together and forwarded as a group. This
        // wrapper does not inspect errorCode, so a location with a failure code is forwarded like
        // any other.
        mPassengerController.onLocationChanged(location, errorCode, errorInfo);
    }

    @Override
    public void clearRoute() {
        HWLog.i("hw", "PassengerControllerV3: clearRoute ()");
        mPassengerController.clearRoute();
    }

    @Override
    public boolean hasOverlay() {
        HWLog.i("hw", "PassengerControllerV3: hasOverlay ()");
        // The boolean comes straight from the delegate. Because this class caches nothing, two
        // calls can return different answers if the delegate's overlay state changes between them.
        return mPassengerController.hasOverlay();
    }

    @Override
    public void createOverlay() {
        HWLog.i("hw", "PassengerControllerV3: createOverlay ()");
        mPassengerController.createOverlay();
    }

    @Override
    public void onResume() {
        HWLog.i("hw", "PassengerControllerV3: onResume ()");
        // Lifecycle calls such as this one are forwarded at the moment the caller makes them. The
        // wrapper adds no state check, so repeated calls reach the delegate each time.
        mPassengerController.onResume();
    }

    @Override
    public void removeLineFromMap() {
        HWLog.i("hw", "PassengerControllerV3: removeLineFromMap ()");
        mPassengerController.removeLineFromMap();
    }

    @Override
    public boolean getCompassMode() {
        HWLog.i("hw", "PassengerControllerV3: getCompassMode ()");
        return mPassengerController.getCompassMode();
    }

    @Override
    public void setCompassMode(final boolean compassMode) {
        HWLog.i("hw", "PassengerControllerV3: setCompassMode (" + compassMode + ")");
        mPassengerController.setCompassMode(compassMode);
    }

    @Override
    public void updateOverlayView(MapView view) {
        HWLog.i("hw", "PassengerControllerV3: updateOverlayView (" + view + ")");
        // Unlike setMapView, this passes a view into the delegate's overlay-update method. The
        // wrapper does not compare the view with the earlier one, so the delegate receives
        // whichever view is given.
        mPassengerController.updateOverlayView(view);
    }

    @Override
    public void setCarAnimateDuration(final int duration) {
        HWLog.i("hw", "PassengerControllerV3: setCarAnimateDuration (" + duration + ")");
        // The duration is forwarded as given, with no range check here, so zero or negative values
        // reach the delegate unchanged.
        mPassengerController.setCarAnimateDuration(duration);
    }

    @Override
    public boolean isNavigationLineNull() {
        HWLog.i("hw", "PassengerControllerV3: isNavigationLineNull ()");
        return mPassengerController.isNavigationLineNull();
    }

    @Override
    public void setUseDefaultRes(final boolean useDefaultRes) {
        HWLog.i("hw", "PassengerControllerV3: setUseDefaultRes (" + useDefaultRes + ")");
        mPassengerController.setUseDefaultRes(useDefaultRes);
    }

    @Override
    public void setCarAnimateEnable(final boolean animEnable) {
        HWLog.i("hw", "PassengerControllerV3: setCarAnimateEnable (" + animEnable + ")");
        mPassengerController.setCarAnimateEnable(animEnable);
    }

    @Override
    public void setShowNaviBar(final boolean showNaviBar) {
        HWLog.i("hw", "PassengerControllerV3: setShowNaviBar (" + showNaviBar + ")");
        mPassengerController.setShowNaviBar(showNaviBar);
    }

    @Override
    public void setCarMarkerBitmap(final BitmapDescriptor bitmapDescriptor) {
        HWLog.i("hw", "PassengerControllerV3: setCarMarkerBitmap (" + bitmapDescriptor + ")");
        // The set, replace and restore calls for the car marker bitmap are forwarded separately.
        // This class keeps no copy of any bitmap, so whatever restore returns to is held by the
        // delegate.
        mPassengerController.setCarMarkerBitmap(bitmapDescriptor);
    }

    @Override
    public void replaceCarMarkerBitmap(final BitmapDescriptor bitmapDescriptor) {
        HWLog.i("hw", "PassengerControllerV3: replaceCarMarkerBitmap (" + bitmapDescriptor + ")");
        mPassengerController.replaceCarMarkerBitmap(bitmapDescriptor);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        HWLog.i("hw", "PassengerControllerV3: restoreCarMarkerBitmap ()");
        mPassengerController.restoreCarMarkerBitmap();
    }

    @Override
    public void addToMap(final DidiMap map, final boolean showNaviBar) {
        HWLog.i("hw", "PassengerControllerV3: addToMap (" + map + "," + showNaviBar + ")");
        // The map and the nav-bar flag are forwarded together. The flag is also settable alone
        // through setShowNaviBar, and both paths reach the delegate without any reconciliation
        // here.
        mPassengerController.addToMap(map, showNaviBar);
    }

    @Override
    public void setIsEraseLine(final boolean needEraseLine) {
        HWLog.i("hw", "PassengerControllerV3: setIsEraseLine (" + needEraseLine + ")");
        mPassengerController.setIsEraseLine(needEraseLine);
    }

    @Override
    public void setMarkerOvelayVisible(final boolean isShow) {
        HWLog.i("hw", "PassengerControllerV3: setMarkerOvelayVisible (" + isShow + ")");
        mPassengerController.setMarkerOvelayVisible(isShow);
    }

    @Override
    public void setNaviBarHigh(int high, int bottomMargin) {
        HWLog.i("hw", "PassengerControllerV3: setNaviBarHigh (" + high + "," + bottomMargin + ")");
        // Both sizes are logged in argument order. For example, setNaviBarHigh(120, 30) writes
        // "setNaviBarHigh (120,30)".
        mPassengerController.setNaviBarHigh(high, bottomMargin);
    }

    @Override
    public void set3D(boolean enable3D) {
        HWLog.i("hw", "PassengerControllerV3: set3D (" + enable3D + ")");
        mPassengerController.set3D(enable3D);
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        HWLog.i("hw", "PassengerControllerV3: setNavigationLineMargin (" + left + "," + top + "," + right + "," + bottom + ")");
        // The four margins are logged and forwarded in left, top, right, bottom order. For
        // example, (10,20,10,40) writes "setNavigationLineMargin (10,20,10,40)", so swapping
        // arguments at a call site shows up in the log.
        mPassengerController.setNavigationLineMargin(left, top, right, bottom);
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.i("hw", "PassengerControllerV3: zoomToNaviRoute ()");
        mPassengerController.zoomToNaviRoute();
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> carLst) {
        HWLog.i("hw", "PassengerControllerV3: zoomToLeftRoute (" + carLst + ")");
        // The list is logged through its toString, which for standard list types writes every
        // point. A long car track therefore produces a long log line.
        mPassengerController.zoomToLeftRoute(carLst);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> carLst, List<IMapElement> wayPointsMarkers) {
        HWLog.i("hw", "PassengerControllerV3: zoomToLeftRoute (" + carLst + "," + wayPointsMarkers + ")");
        // Each overload forwards to the matching delegate overload with the same arguments. The
        // waypoint markers are logged after the car points.
        mPassengerController.zoomToLeftRoute(carLst, wayPointsMarkers);
    }

    @Override
    public void moveToCarPosition(List<LatLng> carLst) {
        HWLog.i("hw", "PassengerControllerV3: moveToCarPosition (" + carLst + ")");
        mPassengerController.moveToCarPosition(carLst);
    }

    @Override
    public void removeFromMap() {
        HWLog.i("hw", "PassengerControllerV3: removeFromMap ()");
        mPassengerController.removeFromMap();
    }

    @Override
    public int getNaviBarHight() {
        HWLog.i("hw", "PassengerControllerV3: getNaviBarHight ()");
        // The height is returned from the delegate without being logged.
        return mPassengerController.getNaviBarHight();
    }

    @Override
    public void setNavigationLineWidth(int width) {
        HWLog.i("hw", "PassengerControllerV3: setNavigationLineWidth (" + width + ")");
        mPassengerController.setNavigationLineWidth(width);
    }

    @Override
    public LatLng getCarPosition() {
        HWLog.i("hw", "PassengerControllerV3: getCarPosition ()");
        // A null position from the delegate is returned as is, so callers must handle null
        // themselves.
        return mPassengerController.getCarPosition();
    }

    @Override
    public Marker getCarMarker() {
        HWLog.i("hw", "PassengerControllerV3: getCarMarker ()");
        return mPassengerController.getCarMarker();
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng coordinate, float bearings) {
        HWLog.i("hw", "PassengerControllerV3: showDefaultPosition (" + didiMap + "," + coordinate + "," + bearings + ")");
        // The map, the coordinate and the float bearing are logged. A bearing such as 90 prints as
        // "90.0", following Java's float-to-string conversion.
        mPassengerController.showDefaultPosition(didiMap, coordinate, bearings);
    }

    @Override
    public void updateDefaultPosition(LatLng coordinate, float bearings) {
        HWLog.i("hw", "PassengerControllerV3: updateDefaultPosition (" + coordinate + "," + bearings + ")");
        mPassengerController.updateDefaultPosition(coordinate, bearings);
    }

    @Override
    public boolean isOutScreen(LatLng latLng) {
        HWLog.i("hw", "PassengerControllerV3: isOutScreen (" + latLng + ")");
        // The result is whatever the delegate decides for the given point. A null latLng is logged
        // as "null" and still forwarded.
        return mPassengerController.isOutScreen(latLng);
    }

    @Override
    public boolean isBubbleOutScreen() {
        HWLog.i("hw", "PassengerControllerV3: isBubbleOutScreen ()");
        return mPassengerController.isBubbleOutScreen();
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> carLst, List<IMapElement> wayPointsMarkers) {
        HWLog.i("hw", "PassengerControllerV3: getDeltaZoomLevelCurTarget (" + carLst + "," + wayPointsMarkers + ")");
        // Both zoom-delta overloads return the delegate's float unchanged. This wrapper does no
        // clamping and no handling of NaN.
        return mPassengerController.getDeltaZoomLevelCurTarget(carLst, wayPointsMarkers);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> carLst) {
        HWLog.i("hw", "PassengerControllerV3: getDeltaZoomLevelCurTarget (" + carLst + ")");
        // This is the single-list form, which receives no waypoint markers and forwards to the
        // one-argument delegate overload.
        return mPassengerController.getDeltaZoomLevelCurTarget(carLst);
    }

    @Override
    public boolean isNavigation() {
        HWLog.i("hw", "PassengerControllerV3: isNavigation ()");
        return mPassengerController.isNavigation();
    }

    @Override
    public void setRouteAttachCallback(AttachRouteCallback routeAttachCallback) {
        HWLog.i("hw", "PassengerControllerV3: setRouteAttachCallback (" + routeAttachCallback + ")");
        // The callback is passed on as is. This class keeps no reference of its own, so replacing
        // or clearing it is handled entirely by the delegate.
        mPassengerController.setRouteAttachCallback(routeAttachCallback);
    }

}
