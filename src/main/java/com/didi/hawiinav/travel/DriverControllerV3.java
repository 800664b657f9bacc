/*
 * Wraps a DriverController_V2 behind the DriverController interface and writes an info log line
 * for each call before passing it on. The constructor builds the one delegate from the given
 * Context, and the final field keeps it for the wrapper's whole life, so all calls act on that
 * single instance's state. Most methods follow one pattern: log the method name and its arguments
 * under the "hw" tag, then call the same-named delegate method with the same arguments and return
 * its result unchanged. Any order the calls need comes from the delegate, because the wrapper
 * keeps no state besides the delegate and adds no checks of its own.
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
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.List;

/**
 * The annotation receives a modifier mask of 1, which equals java.lang.reflect.Modifier.PUBLIC,
 * and the pattern \\w*, which matches any method name made only of letters, digits and
 * underscores.
 */
@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public final class DriverControllerV3 implements DriverController {

    /**
     * The only state of the wrapper. It is final, so it is assigned once in the constructor and
     * never replaced, and every method below reaches navigation through this same object.
     */
    private final DriverController_V2 mDriverController;

    /**
     * The delegate is built before the log line is written, so if the DriverController_V2
     * constructor throws, nothing is logged and no wrapper is returned.
     */
    public DriverControllerV3(Context context) {
        mDriverController = new DriverController_V2(context);
        HWLog.i("hw", "DriverControllerV3: DriverControllerV3 (" + context + ")");
    }

    @Override
    public void setNaviCallback(NavigationCallback callback) {
        // Log format shared by every method: "DriverControllerV3: ", the method name, a space, and
        // the arguments in parentheses, joined by commas with no spaces. A null argument prints as
        // "null" through string concatenation and does not throw.
        HWLog.i("hw", "DriverControllerV3: setNaviCallback (" + callback + ")");
        // The callback is passed through as is and the wrapper keeps no reference of its own, so
        // replacing or clearing it is handled entirely by the delegate.
        mDriverController.setNaviCallback(callback);
    }

    @Override
    public void setMapView(MapView mapview) {
        HWLog.i("hw", "DriverControllerV3: setMapView (" + mapview + ")");
        mDriverController.setMapView(mapview);
    }

    @Override
    public void setVehicle(String vehicle) {
        HWLog.i("hw", "DriverControllerV3: setVehicle (" + vehicle + ")");
        mDriverController.setVehicle(vehicle);
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        HWLog.i("hw", "DriverControllerV3: setTtsListener (" + ttsListener + ")");
        mDriverController.setTtsListener(ttsListener);
    }

    @Override
    public void arriveDestination() {
        // Methods without arguments log empty parentheses, as in "DriverControllerV3:
        // arriveDestination ()".
        HWLog.i("hw", "DriverControllerV3: arriveDestination ()");
        mDriverController.arriveDestination();
    }

    @Override
    public boolean calculateRoute() {
        HWLog.i("hw", "DriverControllerV3: calculateRoute ()");
        // The boolean comes straight from the delegate. The log line is written before the call,
        // so it records the attempt and not the outcome.
        return mDriverController.calculateRoute();
    }

    @Override
    public boolean calculateRoute(int startIndex) {
        HWLog.i("hw", "DriverControllerV3: calculateRoute (" + startIndex + ")");
        // The start index is logged in decimal, for example "calculateRoute (3)", and is passed on
        // without a range check here, so any bounds rule belongs to the delegate.
        return mDriverController.calculateRoute(startIndex);
    }

    @Override
    public void simulateNavi() {
        HWLog.i("hw", "DriverControllerV3: simulateNavi ()");
        // Paired with stopSimulateNavi below. The wrapper tracks no running state, so calling
        // either method twice simply forwards twice.
        mDriverController.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        HWLog.i("hw", "DriverControllerV3: stopSimulateNavi ()");
        mDriverController.stopSimulateNavi();
    }

    @Override
    public void startNavi() {
        HWLog.i("hw", "DriverControllerV3: startNavi ()");
        // As with simulation, start and stop are forwarded without any state check here. Calling
        // stopNavi without a prior startNavi reaches the delegate unchanged.
        mDriverController.startNavi();
    }

    @Override
    public void stopNavi() {
        HWLog.i("hw", "DriverControllerV3: stopNavi ()");
        mDriverController.stopNavi();
    }

    @Override
    public void setTrafficData(NavigationData navigationData) {
        HWLog.i("hw", "DriverControllerV3: setTrafficData (" + navigationData + ")");
        // The navigation data is logged through its toString. The wrapper passes the same
        // reference on and does not inspect its contents.
        mDriverController.setTrafficData(navigationData);
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        HWLog.i("hw", "DriverControllerV3: setRouteDownloader (" + downloader + ")");
        mDriverController.setRouteDownloader(downloader);
    }

    @Override
    public void setDriverPhoneNumber(String mobilePhone) {
        HWLog.i("hw", "DriverControllerV3: setDriverPhoneNumber (" + mobilePhone + ")");
        mDriverController.setDriverPhoneNumber(mobilePhone);
    }

    @Override
    public void setOrder(NavigationExtendInfo orderModel) {
        HWLog.i("hw", "DriverControllerV3: setOrder (" + orderModel + ")");
        mDriverController.setOrder(orderModel);
    }

    @Override
    public void setRoute(NavigationPlanDescriptor planObj, boolean lightNavEnable) {
        HWLog.i("hw", "DriverControllerV3: setRoute (" + planObj + "," + lightNavEnable + ")");
        // Both arguments go to the delegate in one call, so the plan and the light-navigation flag
        // are never applied separately by this class.
        mDriverController.setRoute(planObj, lightNavEnable);
    }

    @Override
    public long getCurrentRouteId() {
        HWLog.i("hw", "DriverControllerV3: getCurrentRouteId ()");
        // Returns the delegate's id unchanged. The log is written before the lookup, so the id
        // itself does not appear in it.
        return mDriverController.getCurrentRouteId();
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        HWLog.i("hw", "DriverControllerV3: getCurrentRoute ()");
        return mDriverController.getCurrentRoute();
    }

    @Override
    public long getNaviDestinationId() {
        HWLog.i("hw", "DriverControllerV3: getNaviDestinationId ()");
        return mDriverController.getNaviDestinationId();
    }

    @Override
    public boolean notifyResearchRouteFail() {
        HWLog.i("hw", "DriverControllerV3: notifyResearchRouteFail ()");
        return mDriverController.notifyResearchRouteFail();
    }

    @Override
    public String getVersion() {
        HWLog.i("hw", "DriverControllerV3: getVersion ()");
        // Returns the delegate's version string as is. This class adds no version of its own.
        return mDriverController.getVersion();
    }

    @Override
    public long getRemainTime() {
        HWLog.i("hw", "DriverControllerV3: getRemainTime ()");
        return mDriverController.getRemainTime();
    }

    @Override
    public void setKeDaXunFei(boolean isUseKeDa) {
        HWLog.i("hw", "DriverControllerV3: setKeDaXunFei (" + isUseKeDa + ")");
        mDriverController.setKeDaXunFei(isUseKeDa);
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter onLastLocationGetter) {
        HWLog.i("hw", "DriverControllerV3: setOnLocationChangedListener (" + onLastLocationGetter + ")");
        mDriverController.setOnLocationChangedListener(onLastLocationGetter);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        HWLog.i("hw", "DriverControllerV3: setCrossingEnlargePictureEnable (" + enable + ")");
        mDriverController.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        HWLog.i("hw", "DriverControllerV3: setElectriEyesPictureEnable (" + enable + ")");
        mDriverController.setElectriEyesPictureEnable(enable);
    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {
        HWLog.i("hw", "DriverControllerV3: onStatusUpdate (" + provider + "," + status + "," + msg + ")");
        // The three arguments are logged in call order, provider then status then msg. An example
        // is "onStatusUpdate (gps,2,ok)".
        mDriverController.onStatusUpdate(provider, status, msg);
    }

    @Override
    public void setAutoSwitch(boolean enable, boolean isNavigationStarted) {
        HWLog.i("hw", "DriverControllerV3: setAutoSwitch (" + enable + "," + isNavigationStarted + ")");
        mDriverController.setAutoSwitch(enable, isNavigationStarted);
    }

    @Override
    public void onLocationChanged(NavigationGpsDescriptor descriptor, int sourceType, String mappedLinkId) {
        HWLog.i("hw", "DriverControllerV3: onLocationChanged (" + descriptor + "," + sourceType + "," + mappedLinkId + ")");
        // Each location update is logged before it reaches the delegate, so the log grows with the
        // rate of updates. The descriptor, source type and mapped link id are forwarded unchanged.
        mDriverController.onLocationChanged(descriptor, sourceType, mappedLinkId);
    }

    @Override
    public void clearRoute() {
        HWLog.i("hw", "DriverControllerV3: clearRoute ()");
        mDriverController.clearRoute();
    }

    @Override
    public void setBusUserPoints(List<LatLng> list) {
        HWLog.i("hw", "DriverControllerV3: setBusUserPoints (" + list + ")");
        mDriverController.setBusUserPoints(list);
    }

    @Override
    public boolean hasOverlay() {
        HWLog.i("hw", "DriverControllerV3: hasOverlay ()");
        return mDriverController.hasOverlay();
    }

    @Override
    public void createOverlay() {
        HWLog.i("hw", "DriverControllerV3: createOverlay ()");
        // createOverlay is forwarded without consulting hasOverlay, so whether a repeated call
        // creates another overlay is up to the delegate.
        mDriverController.createOverlay();
    }

    @Override
    public void removeLineFromMap() {
        HWLog.i("hw", "DriverControllerV3: removeLineFromMap ()");
        mDriverController.removeLineFromMap();
    }

    @Override
    public boolean getCompassMode() {
        HWLog.i("hw", "DriverControllerV3: getCompassMode ()");
        return mDriverController.getCompassMode();
    }

    @Override
    public void setCompassMode(boolean value) {
        HWLog.i("hw", "DriverControllerV3: setCompassMode (" + value + ")");
        mDriverController.setCompassMode(value);
    }

    @Override
    public void setAsistCompassMode(boolean enable) {
        HWLog.i("hw", "DriverControllerV3: setAsistCompassMode (" + enable + ")");
        mDriverController.setAsistCompassMode(enable);
    }

    @Override
    public void updateOverlayView(MapView mapView) {
        HWLog.i("hw", "DriverControllerV3: updateOverlayView (" + mapView + ")");
        mDriverController.updateOverlayView(mapView);
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        HWLog.i("hw", "DriverControllerV3: setCarAnimateDuration (" + duration + ")");
        mDriverController.setCarAnimateDuration(duration);
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.i("hw", "DriverControllerV3: IsMandatoryLocalNav ()");
        // The delegate is queried twice, once for this second log line under the "nv" tag and once
        // for the return value. If its state changes between the two calls, the logged value and
        // the returned value can differ.
        HWLog.i("nv", "drivercontrollerv3 nav  parse navi data mandatory" + " ++++ " + mDriverController.IsMandatoryLocalNav());
        return mDriverController.IsMandatoryLocalNav();
    }

    @Override
    public boolean isNavigationLineNull() {
        HWLog.i("hw", "DriverControllerV3: isNavigationLineNull ()");
        return mDriverController.isNavigationLineNull();
    }

    @Override
    @Deprecated
    public void setUseDefaultRes(boolean flag) {
        HWLog.i("hw", "DriverControllerV3: setUseDefaultRes (" + flag + ")");
        mDriverController.setUseDefaultRes(flag);
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        HWLog.i("hw", "DriverControllerV3: setCarAnimateEnable (" + enable + ")");
        mDriverController.setCarAnimateEnable(enable);
    }

    @Override
    public void setShowNaviBar(boolean isShow) {
        HWLog.i("hw", "DriverControllerV3: setShowNaviBar (" + isShow + ")");
        mDriverController.setShowNaviBar(isShow);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor mBitmapDescriptor) {
        HWLog.i("hw", "DriverControllerV3: setCarMarkerBitmap (" + mBitmapDescriptor + ")");
        // setCarMarkerBitmap, replaceCarMarkerBitmap and restoreCarMarkerBitmap each go straight
        // to the delegate. The wrapper stores no bitmap, so which image a restore returns to is
        // decided there.
        mDriverController.setCarMarkerBitmap(mBitmapDescriptor);
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor bitmapDesc) {
        HWLog.i("hw", "DriverControllerV3: replaceCarMarkerBitmap (" + bitmapDesc + ")");
        mDriverController.replaceCarMarkerBitmap(bitmapDesc);
    }

    @Override
    public void restoreCarMarkerBitmap() {
        HWLog.i("hw", "DriverControllerV3: restoreCarMarkerBitmap ()");
        mDriverController.restoreCarMarkerBitmap();
    }

    @Override
    public void addToMap(DidiMap didiMap, boolean moveToCarPosition) {
        HWLog.i("hw", "DriverControllerV3: addToMap (" + didiMap + "," + moveToCarPosition + ")");
        // The map is logged first and the flag second, as in "addToMap (<map>,true)", and both
        // reach the delegate in the same order.
        mDriverController.addToMap(didiMap, moveToCarPosition);
    }

    @Override
    public void setIsEraseLine(boolean isEraseLine) {
        HWLog.i("hw", "DriverControllerV3: setIsEraseLine (" + isEraseLine + ")");
        mDriverController.setIsEraseLine(isEraseLine);
    }

    @Override
    public void setMarkerOvelayVisible(boolean flag) {
        HWLog.i("hw", "DriverControllerV3: setMarkerOvelayVisible (" + flag + ")");
        mDriverController.setMarkerOvelayVisible(flag);
    }

    @Override
    public void setNaviBarHigh(int height, int animateDuration) {
        HWLog.i("hw", "DriverControllerV3: setNaviBarHigh (" + height + "," + animateDuration + ")");
        // Height and animation duration are passed on without unit conversion or clamping, so a
        // zero or negative value reaches the delegate as is.
        mDriverController.setNaviBarHigh(height, animateDuration);
    }

    @Override
    public void set3D(boolean is3d) {
        HWLog.i("hw", "DriverControllerV3: set3D (" + is3d + ")");
        mDriverController.set3D(is3d);
    }

    @Override
    public void setNavigationLineMargin(int top, int left, int right, int bottom) {
        HWLog.i("hw", "DriverControllerV3: setNavigationLineMargin (" + top + "," + left + "," + right + "," + bottom + ")");
        // The argument order is top, left, right, bottom in both the log and the call. Swapping
        // any two here would quietly hand the delegate the wrong margin with no error.
        mDriverController.setNavigationLineMargin(top, left, right, bottom);
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.i("hw", "DriverControllerV3: zoomToNaviRoute ()");
        mDriverController.zoomToNaviRoute();
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points) {
        HWLog.i("hw", "DriverControllerV3: zoomToLeftRoute (" + points + ")");
        // Each zoomToLeftRoute overload maps to the delegate overload with the same parameters.
        // The defaults that the shorter forms omit, such as the element list or the offset, are
        // chosen by the delegate.
        mDriverController.zoomToLeftRoute(points);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> list, List<IMapElement> overlayElementList) {
        HWLog.i("hw", "DriverControllerV3: zoomToLeftRoute (" + list + "," + overlayElementList + ")");
        // For the standard Java list types, toString prints every element in brackets, so a long
        // point list produces a long log line.
        mDriverController.zoomToLeftRoute(list, overlayElementList);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> list, List<IMapElement> overlayElementList, int offset) {
        HWLog.i("hw", "DriverControllerV3: zoomToLeftRoute (" + list + "," + overlayElementList + "," + offset + ")");
        mDriverController.zoomToLeftRoute(list, overlayElementList, offset);
    }

    @Override
    public void moveToCarPosition(List<LatLng> leftWayPoints) {
        HWLog.i("hw", "DriverControllerV3: moveToCarPosition (" + leftWayPoints + ")");
        mDriverController.moveToCarPosition(leftWayPoints);
    }

    @Override
    public void removeFromMap() {
        HWLog.i("hw", "DriverControllerV3: removeFromMap ()");
        mDriverController.removeFromMap();
    }

    @Override
    public int getNaviBarHight() {
        HWLog.i("hw", "DriverControllerV3: getNaviBarHight ()");
        return mDriverController.getNaviBarHight();
    }

    @Override
    public void setNavigationLineWidth(int width) {
        HWLog.i("hw", "DriverControllerV3: setNavigationLineWidth (" + width + ")");
        mDriverController.setNavigationLineWidth(width);
    }

    @Override
    public LatLng getCarPosition() {
        HWLog.i("hw", "DriverControllerV3: getCarPosition ()");
        return mDriverController.getCarPosition();
    }

    @Override
    public Marker getCarMarker() {
        HWLog.i("hw", "DriverControllerV3: getCarMarker ()");
        return mDriverController.getCarMarker();
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng leftWayPoint, float zoom) {
        HWLog.i("hw", "DriverControllerV3: showDefaultPosition (" + didiMap + "," + leftWayPoint + "," + zoom + ")");
        mDriverController.showDefaultPosition(didiMap, leftWayPoint, zoom);
    }

    @Override
    public void updateDefaultPosition(LatLng leftWayPoint, float zoom) {
        HWLog.i("hw", "DriverControllerV3: updateDefaultPosition (" + leftWayPoint + "," + zoom + ")");
        mDriverController.updateDefaultPosition(leftWayPoint, zoom);
    }

    @Override
    public boolean isOutScreen(LatLng leftPoint) {
        HWLog.i("hw", "DriverControllerV3: isOutScreen (" + leftPoint + ")");
        return mDriverController.isOutScreen(leftPoint);
    }

    @Override
    public boolean isBubbleOutScreen() {
        HWLog.i("hw", "DriverControllerV3: isBubbleOutScreen ()");
        return mDriverController.isBubbleOutScreen();
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        HWLog.i("hw", "DriverControllerV3: setCarMarkerZIndex (" + zIndex + ")");
        mDriverController.setCarMarkerZIndex(zIndex);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> list) {
        HWLog.i("hw", "DriverControllerV3: getDeltaZoomLevelCurTarget (" + list + ")");
        // Each synchronous getDeltaZoomLevelCurTarget overload returns the delegate's float
        // unchanged. The list arguments are passed by reference.
        return mDriverController.getDeltaZoomLevelCurTarget(list);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> iMapElementList) {
        HWLog.i("hw", "DriverControllerV3: getDeltaZoomLevelCurTarget (" + points + "," + iMapElementList + ")");
        return mDriverController.getDeltaZoomLevelCurTarget(points, iMapElementList);
    }

    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> points, List<IMapElement> iMapElementList, int padding, CalculateDeltaZoomLevelCallback deltaZoomLevelCallback) {
        HWLog.i("hw", "DriverControllerV3: getDeltaZoomLevelCurTargetAsyns (" + points + "," + iMapElementList + "," + padding + "," + deltaZoomLevelCallback + ")");
        // Asynchronous form. This method returns once the delegate call returns, and the result
        // arrives through deltaZoomLevelCallback. The wrapper hands that callback over unwrapped,
        // so its later invocations are not logged by this class.
        mDriverController.getDeltaZoomLevelCurTargetAsyns(points, iMapElementList, padding, deltaZoomLevelCallback);
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> iMapElementList, int left) {
        HWLog.i("hw", "DriverControllerV3: getDeltaZoomLevelCurTarget (" + points + "," + iMapElementList + "," + left + ")");
        return mDriverController.getDeltaZoomLevelCurTarget(points, iMapElementList, left);
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor startDescriptor) {
        HWLog.i("hw", "DriverControllerV3: setStartPosition (" + startDescriptor + ")");
        mDriverController.setStartPosition(startDescriptor);
    }

    @Override
    public void setDestinationPosition(LatLng point) {
        HWLog.i("hw", "DriverControllerV3: setDestinationPosition (" + point + ")");
        mDriverController.setDestinationPosition(point);
    }

    @Override
    public void setRetryCount(int count) {
        HWLog.i("hw", "DriverControllerV3: setRetryCount (" + count + ")");
        // The count is not validated here, so zero or negative values reach the delegate
        // unchanged.
        mDriverController.setRetryCount(count);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean flag) {
        HWLog.i("hw", "DriverControllerV3: setAutoChooseNaviRoute (" + flag + ")");
        mDriverController.setAutoChooseNaviRoute(flag);
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback offRouteCallback) {
        HWLog.i("hw", "DriverControllerV3: setSearchOffRouteCallback (" + offRouteCallback + ")");
        // Like the other callbacks, this one is handed over unwrapped. When the delegate invokes
        // it later, this class writes no "hw" log lines.
        mDriverController.setSearchOffRouteCallback(offRouteCallback);
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallbck) {
        HWLog.i("hw", "DriverControllerV3: setSearchRouteCallbck (" + searchRouteCallbck + ")");
        mDriverController.setSearchRouteCallbck(searchRouteCallbck);
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        HWLog.i("hw", "DriverControllerV3: setAutoChooseRouteCallback (" + autoChooseRouteCallback + ")");
        mDriverController.setAutoChooseRouteCallback(autoChooseRouteCallback);
    }

    @Override
    public void setOffRouteEnable(boolean offRouteEnable) {
        HWLog.i("hw", "DriverControllerV3: setOffRouteEnable (" + offRouteEnable + ")");
        mDriverController.setOffRouteEnable(offRouteEnable);
    }

    @Override
    public void resetCancelTaskFlag() {
        HWLog.i("hw", "DriverControllerV3: resetCancelTaskFlag ()");
        // The cancel flag lives in the delegate, not here. Resetting it and stopping the route
        // task below are both plain forwards, so how they interact is defined by the delegate.
        mDriverController.resetCancelTaskFlag();
    }

    @Override
    public boolean isOffRouting() {
        HWLog.i("hw", "DriverControllerV3: isOffRouting ()");
        return mDriverController.isOffRouting();
    }

    @Override
    public void stopCalcuteRouteTask() {
        HWLog.i("hw", "DriverControllerV3: stopCalcuteRouteTask ()");
        mDriverController.stopCalcuteRouteTask();
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        HWLog.i("hw", "DriverControllerV3: setWayPoints (" + wayPoints + ")");
        // The way-point list goes on as the same reference. The wrapper neither checks it for
        // emptiness nor removes duplicate points.
        mDriverController.setWayPoints(wayPoints);
    }

    @Override
    public void setServiceErrorCode(int errorCode) {
        HWLog.i("hw", "DriverControllerV3: setServiceErrorCode (" + errorCode + ")");
        mDriverController.setServiceErrorCode(errorCode);
    }

    @Override
    public boolean forcePassNext() {
        HWLog.i("hw", "DriverControllerV3: forcePassNext ()");
        return mDriverController.forcePassNext();
    }

    @Override
    public int getRecentlyPassedIndex() {
        HWLog.i("hw", "DriverControllerV3: getRecentlyPassedIndex ()");
        return mDriverController.getRecentlyPassedIndex();
    }

    @Override
    public int getRemainingTime(int start) {
        HWLog.i("hw", "DriverControllerV3: getRemainingTime (" + start + ")");
        // start is passed on unchecked, and its valid range belongs to the delegate. The int
        // result is returned without conversion, and getRemainingDistance below works the same
        // way.
        return mDriverController.getRemainingTime(start);
    }

    @Override
    public int getRemainingDistance(int start) {
        HWLog.i("hw", "DriverControllerV3: getRemainingDistance (" + start + ")");
        return mDriverController.getRemainingDistance(start);
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        HWLog.i("hw", "DriverControllerV3: setPassPointNavMode (" + mode + ")");
        // The mode is forwarded as a raw int, and the delegate's boolean tells whether it was
        // accepted.
        return mDriverController.setPassPointNavMode(mode);
    }

    @Override
    public void setTestData(byte[] data) {
        // Concatenating a byte array prints its type and identity hash, such as [B@1a2b3c, and not
        // its contents, so the data itself never appears in the log.
        HWLog.i("hw", "DriverControllerV3: setTestData (" + data + ")");
        mDriverController.setTestData(data);
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener onTrafficForPushListener) {
        HWLog.i("hw", "DriverControllerV3: setTrafficForPushListener (" + onTrafficForPushListener + ")");
        mDriverController.setTrafficForPushListener(onTrafficForPushListener);
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
        // Same logging as setTestData. Only the array's type and identity hash are logged, and the
        // full array reference reaches the delegate.
        HWLog.i("hw", "DriverControllerV3: setTrafficDataForPush (" + data + ")");
        mDriverController.setTrafficDataForPush(data);
    }

    @Override
    public void startNavDynamicUpdate(DynamicChangedCallback callback) {
        HWLog.i("hw", "DriverControllerV3: startNavDynamicUpdate (" + callback + ")");
        // The callback is passed unwrapped, as for the other listeners. Use stopNavDynamicUpdate
        // below to end the updates through the same delegate.
        mDriverController.startNavDynamicUpdate(callback);
    }

    @Override
    public void stopNavDynamicUpdate() {
        HWLog.i("hw", "DriverControllerV3: stopNavDynamicUpdate ()");
        mDriverController.stopNavDynamicUpdate();
    }

    @Override
    public void setDrawPolyline(boolean drawPolyline) {
        HWLog.i("hw", "DriverControllerV3: setDrawPolyline (" + drawPolyline + ")");
        // The flag is forwarded as is. Any effect on routes already drawn is up to the delegate.
        mDriverController.setDrawPolyline(drawPolyline);
    }

    @Override
    public void setMultipleRoutes(boolean isMultipleRoute) {
        // The flag is logged as true or false in the same name-and-arguments format as the other
        // setters.
        HWLog.i("hw", "DriverControllerV3: setMultipleRoutes (" + isMultipleRoute + ")");
    }
}
