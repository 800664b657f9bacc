/*
 * Wraps a navigation driver controller and adds map camera and car-marker handling around it.
 * Setters either forward at once or cache their values in fields, so addNaviOverlay can replay
 * them when the overlay is created later on demand. Routes reach the map through showNaviOverlay,
 * whether they come from setNaviRoute4Sctx, automatic route choice or dynamic updates. Location
 * fixes pass through onLocationChanged, which either moves a fallback marker or feeds the
 * controller, depending on boIsNavigation. Automatic zooming to the remaining route is throttled
 * to once per 1500 ms and held back for a while after a map gesture. setMapView must be called
 * before any method that touches the map.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.ArrayList;
import java.util.List;

public class DidiSCTXNavigationer {

    /**
     * 车标默认的绘制比例
     */
    final float fDefaultRate = 0.5f;
    /**
     * 动态设置车标的绘制比例
     */
    float fNaviRate_x = 0.5f;

    /**
     * Together with fNaviRate_x, this is the screen-centre proportion used in 3D navigation.
     * simulateNavi, startNavi and set3D apply it; setNaviFixingProportion clamps both values to
     * 0..1.
     */
    float fNaviRate_y = 0.75f;

    /**
     * The 2D counterpart of the 3D proportion pair, applied when boIs3D is false.
     * setNaviFixingProportion2D clamps it to 0..1.
     */
    float fNaviRate2D_x = 0.5f;

    float fNaviRate2D_y = 0.5f;

    /**
     * Stays null until setMapView is called. Several methods call mapView.getMap() without a null
     * check, among them the gesture registration methods, zoomToRouteOrCenter and the marker
     * creation in showDefaultPosition.
     */
    private MapView mapView = null;

    /**
     * Assigned once in the constructor. Route, overlay, marker and zoom work is delegated to this
     * controller.
     */
    private DriverController driverController = null;

    private Context mContex = null;

    /**
     * This field and the other settings through iNaviLineWidth are kept here so addNaviOverlay can
     * reapply them to a freshly created overlay.
     */
    private boolean boSmoothCar = false;

    private int mCarAnimationDuration;

    /**
     * Holds the last value forwarded to the controller; setUseDefaultRes skips the call when the
     * value has not changed.
     */
    private boolean boUseDefaultRes = true;

    /**
     * Controls only the navigation bar through setShowNaviBar. This differs from
     * boShowNavigationOverlay, which decides whether routes are drawn at all.
     */
    private boolean boShowNaviOverlay = true;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread that has one. It schedules and cancels
     * zoomToLeftRouteRunnable.
     */
    private Handler handlerUi = new Handler();

    /**
     * Bound to the main looper; it runs the 600 ms delayed zoom after the controller picks a route
     * automatically.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());

    private int iMarginLeft = 0;

    private int iMarginRight = 0;

    private int iMarginTop = 0;

    private int iMarginBom = 0;

    private boolean boAddStartEndPoint = false;

    /**
     * Margins are replayed by addNaviOverlay only when this flag is set, so the zero defaults are
     * never pushed to a new overlay.
     */
    private boolean boHasSetMargin = false;

    private int iNaviBarHigh = 0;

    private int iNaviBarBom = 0;

    /**
     * Like boHasSetMargin, this gates the replay of the navigation bar height and bottom.
     */
    private boolean boSetNaviBarHigh = false;

    /**
     * Zero means unset; addNaviOverlay then passes a width of 10 instead.
     */
    private int iNaviLineWidth = 0;

    /**
     * setNaviRoute4Sctx sets this flag. The next showNaviOverlay call that reaches its zoom step
     * clears it and delays that zoom by 1000 ms. Calls that return early leave it set.
     */
    private boolean isDelay = false;

    /**
     * Read once, when the object is constructed. curNaviMapMODE 1 starts in 3D; mode 2 turns off
     * every screen-centre and camera change made in this class.
     */
    private boolean boIs3D = (NavigationConfiguration.curNaviMapMODE == 1) ? true
            : false;

    /**
     * Set by startNavi and simulateNavi, and cleared by stopNavi and on arrival. onLocationChanged
     * uses it to choose between feeding the controller and only moving the fallback marker.
     */
    private boolean boIsNavigation = false;

    /**
     * Set in innerCallback.onArriveDestination and cleared by startNavi, simulateNavi and
     * reSetIsArravalDestinationFlag. While it is set, showDefaultPosition may move an existing
     * marker even during navigation.
     */
    private boolean boIsArravalDestination = false;

    /**
     * When false, showNaviOverlay only hands the route to the controller without drawing or
     * zooming, and simulateNavi skips its overlay and line checks.
     */
    private boolean boShowNavigationOverlay = true;

    /**
     * The vehicle icon, used for GPS fixes and after the overlay is created; when it is null, the
     * controller's default icon is restored instead.
     */
    private BitmapDescriptor mBitmapVehicle = null;

    /**
     * Used instead of the vehicle icon when a fix is not from GPS.
     */
    private BitmapDescriptor mBitmapLocation = null;

    /**
     * The client callback that innerCallback forwards to; every forward is skipped while it is
     * null.
     */
    private NavigationCallback dididNaviCallback = null;

    private NavigationLogger mLogger = null;

    private List<LatLng> mOutPoints = null;  //输出的最后一次更新的点坐标，用来缩放在屏幕中
    /**
     * Passed together with mOutPoints to the controller's zoom, move and delta-zoom calculations.
     */
    private List<IMapElement> mOutElements = null;

    /**
     * Gates only the automatic zoom in handleZoomToRoute; forced calls to zoomToRouteOrCenter
     * ignore it.
     */
    private boolean isStartCheckZoom = true;

    /**
     * Time in milliseconds of the last zoom that zoomToLeftNaviRoute passed to the controller. A
     * value of 0 makes the next check pass, since the current time minus 0 exceeds 1500.
     */
    private long lastRunZoomTime;

    public void resetLastRunZoomTime() { //重置自动缩放的时间限制
        lastRunZoomTime = 0;
    }

    //业务触发是否缩放，根据业务修改isStartCheckZoom开关
    public void setIsStartCheckZoom(boolean isStartCheckZoom) {
        this.isStartCheckZoom = isStartCheckZoom;
    }

    /**
     * 清除精简路线，目前只供使用者使用，内部无地方调用
     */
    public void removeLineFromMap() {
        if (driverController != null) {
            driverController.removeLineFromMap();
        }
    }

    /**
     * Hands the view to the controller before keeping it here; callers must do this before any
     * map-dependent call.
     */
    public void setMapView(MapView mapView) {
        driverController.setMapView(mapView);
        this.mapView = mapView;
    }

    /**
     * Also stored, so addNaviOverlay can replay a non-zero duration onto a new overlay.
     */
    public void setCarAnimateDuration(int iCarAnimationDuration) {
        mCarAnimationDuration = iCarAnimationDuration;
        driverController.setCarAnimateDuration(iCarAnimationDuration);
    }

    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        driverController.setTtsListener(ttsListener);
    }

    public void setStartPosition(NavigationGpsDescriptor start) {
        driverController.setStartPosition(start);
    }

    public void setDestinationPosition(LatLng dest) {
        driverController.setDestinationPosition(dest);
    }

    /**
     * Returns false without starting anything when overlay drawing is enabled but no overlay or no
     * planned line exists. Otherwise it sets the screen centre, starts the simulation and returns
     * true. Unlike startNavi, it does not start dynamic route updates.
     */
    public boolean simulateNavi() {

        navKeyLog("navigationer simulateNavi");

        if (boShowNavigationOverlay) { //如果打开全局控制，需要先画线，等于下面2个if

            if (!driverController.hasOverlay()){
                return false;
            }

            //如果没有规划好线，就不进导航
            if (driverController.isNavigationLineNull()){
                return false;
            }

        }

        if (mapView != null && mapView.getMap() != null) {

            // Mode 2 leaves the map centre untouched; startNavi, stopNavi, set3D,
            // animateToCarPosition and the arrival handler use the same check.
            if (NavigationConfiguration.curNaviMapMODE != 2){
                if (boIs3D){
                    navDebugLog("navigationer simulateNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                }
                else{
                    navDebugLog("navigationer simulateNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                }
            }

        }

        driverController.simulateNavi();

        // Clearing the arrival flag stops showDefaultPosition from moving the marker while this
        // run is active.
        boIsNavigation = true;
        boIsArravalDestination = false;

        return true;
    }

    public void stopSimulateNavi() {

        navKeyLog("navigationer stopSimulateNavi");

        driverController.stopSimulateNavi();
    }

    /**
     * Has no overlay precondition and returns true in every case. It also starts dynamic updates,
     * whose route changes come back through mDynamicRouteChangedCallback into showNaviOverlay.
     */
    public boolean startNavi() {

        navKeyLog("navigationer startNavi");

        if (mapView != null && mapView.getMap() != null) {

            if (NavigationConfiguration.curNaviMapMODE != 2){
                if (boIs3D){
                    navDebugLog("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                }
                else{
                    navDebugLog("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                }
            }

        }

        driverController.startNavi();

        boIsNavigation = true;
        boIsArravalDestination = false;

        startNavDynamicUpdate();

        return true;
    }

    public void reSetIsArravalDestinationFlag(){
        boIsArravalDestination = false;
    }

    /**
     * Restores the centre proportion to 0.5 on both axes, stops the controller and dynamic
     * updates, and clears boIsNavigation. The arrival flag is left as it is.
     */
    public void stopNavi() {

        navKeyLog("navigationer stopNavi");

        if (mapView != null) {
            if (NavigationConfiguration.curNaviMapMODE != 2) {
                DidiMap didiMap = mapView.getMap();
                if (didiMap != null) {
                    didiMap.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
                }
            }
        }

        driverController.stopNavi();

        boIsNavigation = false;

        stopNavDynamicUpdate();

    }

    /**
     * Registers mGestureListener so that each finished gesture delays automatic zooming.
     * removeMapGestureForZoom removes the same instance.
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

    /**
     * Time the last gesture ended. handleZoomToRoute skips automatic zoom until
     * ZOOM_AMIN_START_DELAY_AFTERGESTURE plus 1000 ms have passed since it.
     */
    private long mLastMapActionTime = 0;

    /**
     * Runs after the gesture delay. It resets the throttle and forces the zoom, so the zoom
     * happens even if a zoom ran less than 1500 ms ago or the car is still on screen.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        public void run() {
            navKeyLog("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            //自动缩放到剩余的路线
            resetLastRunZoomTime();
            zoomToRouteOrCenter(true);
        }
    };

    /**
     * Only onUp does any work; every callback returns false.
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {

        // Records the gesture time. When both the delay and BEST_BOUND_SWITCH are enabled, it
        // reschedules the delayed zoom; otherwise it cancels any pending zoom.
        private void updateActionTime() {
            navKeyLog("navigationer updateActionTime");

            mLastMapActionTime = System.currentTimeMillis();
            if (DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE > 0 && DidiSCTXConfig.BEST_BOUND_SWITCH) {
                if (handlerUi != null) {
                    // Removing before posting keeps at most one zoom pending, so repeated gestures
                    // push it back. With a 3000 ms delay and gestures ending at 0 and 2000 ms, the
                    // zoom runs at 5000 ms.
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                    handlerUi.postDelayed(zoomToLeftRouteRunnable, DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE);//延迟时间
                }
            } else {
                if (handlerUi != null) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                }
            }
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // 手势结束后延迟自动缩放
            updateActionTime();
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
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

    };

    /**
     * Draws the chosen route at once with its best-route flag. After 600 ms it forces a zoom, but
     * only if DidiSCTXRouteDriver.mIsSctxed is true at that moment.
     */
    private DriverController.AutoChooseRouteCallback autoChooseRouteCallback = new DriverController.AutoChooseRouteCallback() {
        @Override
        public void onGetNaviRoute(boolean boTheBestRoute, NavigationPlanDescriptor planDescriptor) {

            Handler mHandler = delayHandler;
            if (mHandler != null) {

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (DidiSCTXRouteDriver.mIsSctxed) {
                            zoomToRouteOrCenter(true);
                        }

                    }
                }, 600);
            }

            showNaviOverlay(planDescriptor, boTheBestRoute);

        }
    };

    private DynamicChangedCallback mDynamicRouteChangedCallback = new DynamicChangedCallback() {
        @Override
        public void onDynamicRouteChanged(NavigationPlanDescriptor route) {
            // Dynamic routes are drawn with boTheBestRoute false, which makes showNaviOverlay call
            // addToMap.
            showNaviOverlay(route, false);
        }
    };

    public boolean isNavigating() {

        return boIsNavigation;
    }

    public boolean isDestinationPassed() {
        return boIsArravalDestination;
    }

    /**
     * Resets the controller's cancel flag and sets isDelay, so this route's zoom is deferred by
     * 1000 ms inside showNaviOverlay.
     */
    public void setNaviRoute4Sctx(NavigationPlanDescriptor navigationPlanDescriptor) {

        //sctx下发的路线信息，设置给导航
        navDebugLog("navigationer setNaviRoute4Sctx boCancelTask=false");

        if (driverController != null) {
            driverController.resetCancelTaskFlag();
        }


        isDelay = true;

        showNaviOverlay(navigationPlanDescriptor, false);
    }

    /**
     * Only hands the route to the controller, without drawing, zooming or touching isDelay.
     */
    public void setRoute(NavigationPlanDescriptor planDescriptor) {
        if (driverController != null) {
            driverController.setRoute(planDescriptor, false);
        }
    }

    /**
     * Returns null when there is no route, its id is empty, or its point list is null or empty;
     * otherwise it returns the first routed point. getRouteStartPoint instead returns the
     * descriptor's own start point.
     */
    public LatLng getRouteFirstPoint() {

        if (driverController.getCurrentRoute() == null
                || StringUtil.isEmpty(driverController.getCurrentRoute().getRouteId())
                || driverController.getCurrentRoute().getRoutePoints() == null) {

            navKeyLog("navigationer getRouteFirstPoint return error 1");

            return null;
        }

        List<LatLng> mPoints = driverController.getCurrentRoute().getRoutePoints();

        if (mPoints == null || mPoints.size() == 0) {
            navKeyLog("navigationer getRouteFirstPoint return error 2");
            return null;
        } else {
            return mPoints.get(0);
        }

    }

    public LatLng getRouteStartPoint() {

        if (driverController.getCurrentRoute() == null) {
            navKeyLog("navigationer getRouteStartPoint error");
            return null;
        }

        return driverController.getCurrentRoute().getRouteStartPoint();
    }

    public LatLng getRouteDestPoint() {

        if (driverController.getCurrentRoute() == null) {
            navKeyLog("navigationer getRouteDestPoint error");
            return null;
        }

        return driverController.getCurrentRoute().getRouteDestPoint();
    }

    public void stopCalcuteRouteTask() {
        driverController.stopCalcuteRouteTask();
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        driverController.setSearchOffRouteCallback(searchOffRouteCallback);
    }

    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallback) {
        driverController.setSearchRouteCallbck(searchRouteCallback);
    }

    public void setNaviCallback(NavigationCallback dididNaviCallback) {
        this.dididNaviCallback = dididNaviCallback;
    }

    public void setRouteDownloader(OnNavigationDataDownloaderJson routeDownloaderJson) {

        driverController.setRouteDownloader(routeDownloaderJson);

    }

    public void startUpdateTraffic() {
    }

    public void setMultipleRoutes(boolean isMultipleRoutes) {
    }

    /**
     * Does nothing when the value is unchanged; otherwise it stores the value and forwards it.
     */
    public void setUseDefaultRes(boolean bodefault) {

        navKeyLog("navigationer setUseDefaultRes bodefault :" + bodefault);

        if (bodefault == boUseDefaultRes) {
            return;
        }

        boUseDefaultRes = bodefault;
        driverController.setUseDefaultRes(boUseDefaultRes);
    }

    public void setCarSmoothEnable(boolean boSmoothCar) {

        navKeyLog("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);

        this.boSmoothCar = boSmoothCar;
        driverController.setCarAnimateEnable(boSmoothCar);
    }

    public void setDidiDriverPhoneNumber(String strPhoneNumber) {
        driverController.setDriverPhoneNumber(strPhoneNumber);
    }

    public void setDidiOrder(NavigationExtendInfo didiOrder) {
        driverController.setOrder(didiOrder);
    }

    public boolean calculateRoute() {

        navKeyLog("navigationer calculateRoute");
        return driverController.calculateRoute();
    }

    /**
     * Does nothing when visibility is unchanged; the stored value is also replayed by
     * addNaviOverlay.
     */
    public void setNavOverlayVisible(boolean bovisible) {

        navKeyLog("navigationer setNavOverlayVisible visible:" + bovisible);

        if (bovisible == boShowNaviOverlay) {
            return;
        }

        boShowNaviOverlay = bovisible;
        driverController.setShowNaviBar(boShowNaviOverlay);
    }

    /**
     * The fallback position used by showNaviOverlay when no plan exists. It is checked before the
     * last stored location.
     */
    private LatLng carDefaultPosition = null;

    /**
     * Shows the marker at once only if an overlay exists and no route is set; otherwise the
     * position waits for a showNaviOverlay call with a null plan.
     */
    public void setOrderStartPosition(LatLng currentPosition) {

        navKeyLog("navigationer setOrderStartPosition");

        carDefaultPosition = currentPosition;

        if (driverController.hasOverlay() && driverController.getCurrentRoute() == null && mapView != null) {
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            }
        }
    }

    /**
     * The main drawing path. It creates the overlay lazily and shows a fallback marker when the
     * plan is null. Otherwise it sets the route, adds it to the map for non-best routes, zooms now
     * or after a delay, and turns line erasing on or off.
     */
    public void showNaviOverlay(NavigationPlanDescriptor planDescriptor, boolean boTheBestRoute) {

        // With drawing turned off, the route still goes to the controller so navigation can use
        // it, but nothing is drawn or zoomed, and isDelay stays set.
        if (!boShowNavigationOverlay) {
            driverController.setRoute(planDescriptor, boTheBestRoute);
            return;
        }


        // A new overlay gets the stored vehicle bitmap without a refresh.
        if (!driverController.hasOverlay()) {
            addNaviOverlay();
            if (mBitmapVehicle != null) {
                //只是设置车标，不刷新
                driverController.setCarMarkerBitmap(mBitmapVehicle);
            }
        }

        if (mapView == null) {
            return;
        }

        // Without a plan, it shows carDefaultPosition with bearing 0 if set, else the last stored
        // fix with its bearing. If neither exists, nothing is shown.
        if (planDescriptor == null) {  //如果未算路成功，我们还是走这里

            navKeyLog("navigationer showNaviOverlay special");
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            } else {
                if (location != null) {  //如果未算路成功，可能用上次的位置
                    LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                    showDefaultPosition(currentPosition, location.getBearing());

                    // The location icon is used for a non-GPS fix when one is set. Otherwise the
                    // vehicle icon is used, and failing that the controller's default.
                    if (mBitmapLocation != null && !location.isFromGps()) {
                        driverController.replaceCarMarkerBitmap(mBitmapLocation);
                    } else if (mBitmapVehicle != null) {
                        driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                    } else {
                        driverController.restoreCarMarkerBitmap();
                    }
                }
            }
            return;
        }

        driverController.setRoute(planDescriptor, boTheBestRoute);

        // Best routes are only set on the controller here. An exception from addToMap is logged,
        // and the zoom still runs.
        if (!boTheBestRoute) {
            try {
                driverController.addToMap(mapView.getMap(), boTheBestRoute);
            } catch (Exception e) {
                navKeyLog("navigationer addToMap exception e:" + e.getMessage());
            }
        }
        navKeyLog("navigationer showNaviOverlay zoomToRoute");

        // The flag is cleared before posting, so only this call is deferred. The runnable reads
        // mOutPoints when it runs, after 1000 ms, and zooms only if mIsSctxed is true then.
        if (isDelay) {

            isDelay = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DidiSCTXRouteDriver.mIsSctxed) {
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    }
                }
            }, 1000);
        } else {
            zoomToLeftNaviRoute(mOutPoints, mOutElements);
        }

        navKeyLog("navigationer showNaviOverlay setIsEraseLine true --- " + driverController.isNavigationLineNull());
        // Line erasing follows BEST_BOUND_SWITCH, so it is switched on or off on every drawn
        // route.
        driverController.setIsEraseLine(DidiSCTXConfig.BEST_BOUND_SWITCH);  //设置是否开启精简路线

    }

    public long getCurrentRouteId() {
        return driverController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return driverController.getCurrentRoute();
    }

    public long getNaviDestinationId() {
        return driverController.getNaviDestinationId();
    }

    public void zoomToNaviRoute() {
        driverController.zoomToNaviRoute();
    }

    // 自动缩放精确剩余路线最佳点
    public void zoomToLeftNaviRoute(List<LatLng> outPoints, List<IMapElement> outElements) {

        if (handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable); //移除手动缩放的Runnable
        }

        mOutPoints = outPoints;
        mOutElements = outElements;

        navKeyLog("navigationer zoomToLeftNaviRoute");

        //自动缩放加时间限制
        if (System.currentTimeMillis() - lastRunZoomTime > 1500) {
            lastRunZoomTime = System.currentTimeMillis();
            if (driverController != null) {
                driverController.zoomToLeftRoute(mOutPoints, mOutElements);
            }
        }
    }

    /**
     * Only stores the points; the next zoom, move or delta check uses them.
     */
    public void setPointsForZoom(List<LatLng> outPoints) {
        this.mOutPoints = outPoints;
    }

    public void setPointsElementsForZoom(List<LatLng> outPoints, List<IMapElement> outElements) {
        this.mOutPoints = outPoints;
        this.mOutElements = outElements;
    }

    /**
     * Cancels any pending gesture zoom so it cannot override this move; the stored points go to
     * the controller with the request.
     */
    public void moveToCarPosition() {
        if (handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        driverController.moveToCarPosition(mOutPoints);
    }

    public void setAutoChooseNaviRoute(boolean isAutoChooseNaviRoute) {
        driverController.setAutoChooseNaviRoute(isAutoChooseNaviRoute);
    }

    public void removeNavigationOverlay() {

        driverController.removeFromMap();

    }

    /**
     * Stored so addNaviOverlay can replay it.
     */
    public void setMarkerOvelayVisible(boolean boShow) {

        boAddStartEndPoint = boShow;
        driverController.setMarkerOvelayVisible(boAddStartEndPoint);

    }

    public int getNaviBarHight() {
        return driverController.getNaviBarHight();
    }

    /**
     * Stores the margins and sets boHasSetMargin so a later overlay receives them too.
     */
    public void setNavigationLineMargin(int iLeftPadding, int iRightPadding, int iTopPadding,
                                        int iBottomPadding) {
        iMarginLeft = iLeftPadding;
        iMarginRight = iRightPadding;
        iMarginTop = iTopPadding;
        iMarginBom = iBottomPadding;
        boHasSetMargin = true;
        driverController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
    }

    public void setWayPoints(List<LatLng> listWayPoints) {

        driverController.setWayPoints(listWayPoints);

    }

    public void setVehicle(String vehicle) {
        driverController.setVehicle(vehicle);
    }

    public String getVersion() {
        return driverController.getVersion();
    }

    /**
     * Truncates the controller's remaining time to int; returns 0 without a controller.
     */
    public int getRemainTime() {
        if (driverController != null) {
            return (int) driverController.getRemainTime();
        }
        return 0;
    }

    public void setKeDaXunFei(boolean isKeDaXunFei) {
        if (driverController != null) {
            driverController.setKeDaXunFei(isKeDaXunFei);
        }
    }

    /**
     * Returns -1 when no route is set.
     */
    public int getNaviTime() {

        if (driverController.getCurrentRoute() == null){
            return -1;
        }

        return driverController.getCurrentRoute().getTime();
    }

    public void setTrafficUpdateTimeInterval(int iSeconds) {
    }

    public void stopUpdateTraffic() {
    }

    /**
     * Stored and flagged for replay by addNaviOverlay.
     */
    public void setNaviBarHighAndBom(int iHigh, int iBom) {

        iNaviBarHigh = iHigh;
        iNaviBarBom = iBom;
        boSetNaviBarHigh = true;
        driverController.setNaviBarHigh(iHigh, iBom);
    }

    /**
     * Zero is treated as unset on replay, where addNaviOverlay substitutes 10.
     */
    public void setNavigationLineWidth(int iWidth) {
        iNaviLineWidth = iWidth;
        driverController.setNavigationLineWidth(iNaviLineWidth);
    }

    /**
     * Returns silently without an overlay, map or car position. Otherwise it pans to the car
     * without changing the zoom, unless the map mode is 2.
     */
    public void animateToCarPosition() {

        if (!driverController.hasOverlay()){
            return;
        }

        if (mapView == null) {
            return;
        }

        if (mapView.getMap() == null) {
            return;
        }

        LatLng carPosition = driverController.getCarPosition();
        if (carPosition == null) {
            return;
        }

        if (NavigationConfiguration.curNaviMapMODE != 2){
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(carPosition));

        }
    }

    public void setGetLatestLocationListener(OnLastLocationGetter getLatestLocation) {

        if (driverController != null) {
            driverController.setOnLocationChangedListener(getLatestLocation);
        }

    }

    public LatLng getCarPosition() {
        return driverController.getCarPosition();
    }

    public void setCrossingEnlargePictureEnable(boolean bEnable) {
        if (driverController != null) {
            driverController.setCrossingEnlargePictureEnable(bEnable);
        }
    }

    public void setElectriEyesPictureEnable(boolean bEnable) {
        if (driverController != null) {
            driverController.setElectriEyesPictureEnable(bEnable);
        }
    }

    public void setRetryCount(int count) {
        driverController.setRetryCount(count);
    }

    public void onStatusUpdate(String provider, int status, String extras) {
        if (driverController != null) {
            driverController.onStatusUpdate(provider, status, extras);
        }
    }

    /**
     * The last fix taken while not navigating, or a non-GPS fix taken during navigation.
     * showNaviOverlay uses it as a fallback, and a GPS fix during navigation clears it.
     */
    private NavigationGpsDescriptor location;

    /**
     * Null fixes are ignored. When not navigating, a fix only moves the fallback marker and swaps
     * icons. During navigation, GPS fixes go to the controller, while other fixes take the
     * fallback path.
     */
    public void onLocationChanged(NavigationGpsDescriptor location, int matchType, String source) {

        if (location == null) {
            return;
        }

        // The controller's onLocationChanged is not called in this branch; the marker is placed
        // through showDefaultPosition instead.
        if (!boIsNavigation) {

            addNaviOverlay();

            if (mapView != null) {
                navKeyLog("navigationer onLocationChanged boIsNavigation = false", false);

                this.location = location;

                LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                showDefaultPosition(currentPosition, location.getBearing());

                if (mBitmapLocation != null && !location.isFromGps()) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                } else if (mBitmapVehicle != null) {
                    driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                } else {
                    driverController.restoreCarMarkerBitmap();
                }

                handleZoomToRoute();

            }
        } else {

            // Restores the vehicle icon, forwards the fix and clears the stored location, so a
            // later null-plan redraw does not reuse an older fix.
            if (location.isFromGps()) {

                navKeyLog("navigationer onLocationChanged 1", false);

                if (mBitmapVehicle != null) {
                    driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                } else {
                    driverController.restoreCarMarkerBitmap();
                }//将定位车标恢复成驾驶车标

                if (driverController != null) {
                    driverController.onLocationChanged(location, matchType, source);
                }

                if (mapView != null) {
                    handleZoomToRoute();
                }

                this.location = null;

            } else { //非GPS定位

                navKeyLog("navigationer onLocationChanged 2", false);

                addNaviOverlay();

                if (mapView != null) {

                    this.location = location;

                    LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                    showDefaultPosition(currentPosition, location.getBearing());

                }

                if (mBitmapLocation != null) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                }

                if (mapView != null) {
                    handleZoomToRoute();
                }

            }

        }

    }

    /**
     * Creates the marker through the controller when none exists, which requires mapView.
     * Otherwise it updates the existing marker under the conditions below.
     */
    private void showDefaultPosition(LatLng position, float direction) {
        navKeyLog("navigationer showDefaultPosition", false);

        if (driverController.getCarMarker() == null) {
            navKeyLog("navigationer showDefaultPosition1", false);
            driverController.showDefaultPosition(mapView.getMap(), position, direction);
        } else {
            navKeyLog("navigationer showDefaultPosition2", false);
            // Once a car marker exists, it is moved here only when not navigating or after
            // arrival. While navigating, the driver controller positions the marker, and a
            // fallback location must not override it.
            if (!boIsNavigation || boIsArravalDestination) {
                driverController.updateDefaultPosition(position, direction);
            }
        }

    }

    /**
     * Automatic zoom needs BEST_BOUND_SWITCH, a quiet period after gestures and isStartCheckZoom.
     * With a 3000 ms gesture delay, a gesture ending at time t blocks it through t plus 4000 ms.
     */
    private void handleZoomToRoute() {
        //智能画面开关，关闭时不自动缩放
        if (!DidiSCTXConfig.BEST_BOUND_SWITCH) {
            return;
        }

        //手动缩放后一段时间内不自动缩放
        if (System.currentTimeMillis() - mLastMapActionTime <= DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE + 1000) {
            navKeyLog("navigationer handleZoomToRoute2");
            return;
        }

        //开启智能画面inner自动缩放，通过业务触发是否自动缩放，更加灵活控制
        if (isStartCheckZoom) {
            zoomToRouteOrCenter(false);
        }

    }

    /**
     * Returns early without a map or overlay. A car at (0, 0) counts as having no fix. With no
     * line drawn, it moves to the car when forced or when the car is off screen. With a line, it
     * zooms to the remaining route when forced or when needed. That zoom is still subject to the
     * 1500 ms throttle.
     */
    public void zoomToRouteOrCenter(boolean force) {

        //地图不可用或者还没有覆盖物时不缩放
        if (mapView.getMap() == null || !driverController.hasOverlay()){
            navKeyLog("navigationer zoomToRouteOrCenter-1");
            return;
        }

        LatLng carPoint = getCarPosition();
        if (carPoint != null) {//有可能经纬度为0
            if (carPoint.latitude != 0 || carPoint.longitude != 0) {
                //如果没有线，则根据车标是在缩小的安全区域外
                if (driverController.isNavigationLineNull()){
                    if (force || driverController.isOutScreen(getCarPosition())) {
                        navKeyLog("navigationer zoomToRouteOrCenter-2: zoomToCar");
                        moveToCarPosition();
                    }else{
                        navKeyLog("navigationer zoomToRouteOrCenter3", false);
                    }
                }else{ //画线了，计算是否需要自动缩放，需要就缩
                    navKeyLog("navigationer zoomToRouteOrCenter4", false);
                    if (force || isNeedZoomToLeftRoute()){
                        navKeyLog("navigationer zoomToRouteOrCenter will zoomToRoute", false);
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    }
                }
            }
        }


    }
    /**
     * Zoom is needed when the bubble is off screen, or when the zoom change the controller
     * computes for the stored points exceeds 0.3. For example, 0.5 triggers a zoom and 0.2 does
     * not.
     */
    private boolean isNeedZoomToLeftRoute(){

        if (!driverController.hasOverlay()){
            return false;
        }

        //气泡不在屏幕中时自动缩放
        if(driverController.isBubbleOutScreen()){
            return true;
        }

        double deltaZoom = driverController.getDeltaZoomLevelCurTarget(mOutPoints, mOutElements);

        if(deltaZoom > 0.3){
            return true;
        }

        return false;
    }

    /**
     * Setters called before the overlay exists store their values in fields. This method replays
     * them onto the newly created overlay, and it does nothing if an overlay already exists. The
     * line width stored by setNavigationLineWidth is replayed, or 10 if none was set.
     */
    private void addNaviOverlay() {

        if (driverController.hasOverlay()) {
            return;
        }

        // The settings below replay the cached fields; compass mode is turned on for every new
        // overlay.
        driverController.createOverlay();
        driverController.setNavigationLineWidth(iNaviLineWidth != 0 ? iNaviLineWidth : 10);
        driverController.setShowNaviBar(boShowNaviOverlay);
        driverController.setCarAnimateEnable(boSmoothCar);
        driverController.setUseDefaultRes(boUseDefaultRes);
        driverController.setMarkerOvelayVisible(boAddStartEndPoint);

        driverController.setCompassMode(true);

        if (mCarAnimationDuration != 0) {
            driverController.setCarAnimateDuration(mCarAnimationDuration);
        }

        if (boSetNaviBarHigh) {
            driverController.setNaviBarHigh(iNaviBarHigh, iNaviBarBom);
        }

        // Applies the current 2D or 3D state, including a value changed by set3D before the
        // overlay existed.
        driverController.set3D(boIs3D);

        if (boHasSetMargin) {
            driverController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop,
                    iMarginBom);
        }

    }

    /**
     * Updates the controller and, only while navigating, the screen centre. In 2D it also animates
     * rotation and tilt back to 0, unless the map mode is 2.
     */
    public void set3D(boolean bo3D) {

        boIs3D = bo3D;

        driverController.set3D(boIs3D);

        if (boIsNavigation){
            if (mapView != null && mapView.getMap() != null){

                if (NavigationConfiguration.curNaviMapMODE != 2){
                    if (boIs3D){
                        navDebugLog("navigationer set3D setMapScreenCenterProportion 3d");
                        mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                    }
                    else{
                        navDebugLog("navigationer set3D setMapScreenCenterProportion 2d");
                        mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                    }
                }

            }
        }

        if (!boIs3D) {

            if (mapView != null) {
                if (NavigationConfiguration.curNaviMapMODE != 2) {
                    mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0 ,0));//2D时把地图旋转和倾斜恢复为0
                }
            }
        }

    }

    /**
     * Out-of-range values are clamped, so 1.2 becomes 1.0 and -0.1 becomes 0.0. The new values
     * take effect on the next startNavi, simulateNavi or set3D call, not immediately.
     */
    public void setNaviFixingProportion(float fxProportion, float fyProportion) {

        if (fxProportion < 0.0f){
            fxProportion = 0.0f;
        }
        else if (fxProportion > 1.0f){
            fxProportion = 1.0f;
        }

        if (fyProportion < 0.0f){
            fyProportion = 0.0f;
        }
        else if (fyProportion > 1.0f){
            fyProportion = 1.0f;
        }

        fNaviRate_x = fxProportion;
        fNaviRate_y = fyProportion;

    }

    public void setNaviFixingProportion2D(float fxProportion, float fyProportion) {

        if (fxProportion < 0.0f){
            fxProportion = 0.0f;
        }
        else if (fxProportion > 1.0f){
            fxProportion = 1.0f;
        }

        if (fyProportion < 0.0f){
            fyProportion = 0.0f;
        }
        else if (fyProportion > 1.0f){
            fyProportion = 1.0f;
        }

        fNaviRate2D_x = fxProportion;
        fNaviRate2D_y = fyProportion;

    }

    /**
     * Stops route calculation first, then removes the overlay, stops simulation and navigation,
     * and finally clears the route.
     */
    public void onDestroy() {

        stopCalcuteRouteTask();

        removeNavigationOverlay();

        stopSimulateNavi();

        stopNavi();

        clearRoute();
    }

    public void clearRoute() {
        if (null != this.driverController) {
            this.driverController.clearRoute();
        }
    }

    public boolean IsMandatoryLocalNav() {
        if (null != this.driverController) {
            return driverController.IsMandatoryLocalNav();
        }
        return false;
    }

    /**
     * Field initializers have already run at this point, so innerCallback and
     * autoChooseRouteCallback exist when they are registered. The application context is stored
     * globally before the controller is created.
     */
    public DidiSCTXNavigationer(Context mContext) {

        mContex = mContext;

        NavigationGlobal.context = mContex.getApplicationContext();

        driverController = NavCreater.getDriverController(mContex);

        driverController.setNaviCallback(innerCallback);

        driverController.setAutoChooseRouteCallback(autoChooseRouteCallback);

    }

    /**
     * Read by simulateNavi and showNaviOverlay; there is no change until the next call to either.
     */
    public void setNavigationOverlayEnable(boolean bovisible) {
        boShowNavigationOverlay = bovisible;
    }

    public void setOffRouteEnable(boolean enable) {
        driverController.setOffRouteEnable(enable);
    }

    public Marker getCarMarker() {
        return driverController.getCarMarker();
    }

    /**
     * Also kept so showNaviOverlay and location handling can swap back to it after using the
     * location icon.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bmCar) {

        navKeyLog("navigationer setCarMarkerBitmap");

        mBitmapVehicle = bmCar;

        driverController.setCarMarkerBitmap(mBitmapVehicle);

    }

    public void setLocationMarkerBitmap(BitmapDescriptor bmCar) {

        navKeyLog("navigationer setCarMarkerBitmap");

        // Only stored; it is applied on the next non-GPS fix or null-plan redraw.
        this.mBitmapLocation = bmCar;

    }

    /**
     * Relays controller events to dididNaviCallback. Events with empty bodies are not passed on,
     * and arrival also updates the local state and map.
     */
    private NavigationCallback innerCallback = new NavigationCallback() {

        @Override
        public void onCarPositionChange(int iTurnID, int i, float fSpeed) {
        }

        @Override
        public void onOffRoute(int routeStatus) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onOffRoute(routeStatus);
            }
        }

        // Steps run in this order: mark arrival, notify the client, recentre to 0.5 on both axes,
        // clear navigation, notify the controller, then drop the line and route when an overlay
        // exists and BEST_BOUND_SWITCH is on. eventBackInfo is null when the call comes from
        // arriveDestination().
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo eventBackInfo) {

            navKeyLog("navigationer onArriveDestination");

            boIsArravalDestination = true;

            if (dididNaviCallback != null) {
                dididNaviCallback.onArriveDestination(eventBackInfo);
            }

            if (mapView != null) {
                if (mapView.getMap() != null) {

                    if (NavigationConfiguration.curNaviMapMODE != 2){
                        navKeyLog("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                        mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
                    }

                }
            }

            boIsNavigation = false;

            driverController.arriveDestination();

            //到了终点就不显示线路
            if (driverController.hasOverlay() && DidiSCTXConfig.BEST_BOUND_SWITCH){
                driverController.removeLineFromMap();
                driverController.setRoute(null,false);
            }

        }

        @Override
        public void onTurnDirection(int iTurnDirection, long[] roadKeyIDs) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onTurnDirection(iTurnDirection, roadKeyIDs);
            }
        }

        @Override
        public void onGpsSignalLow(boolean boLow) {
        }

        @Override
        public void onGpsStatusChanged(boolean boEnough) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onGpsStatusChanged(boEnough);
            }
        }

        @Override
        public void onGpsSwitched(boolean boGps) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onGpsSwitched(boGps);
            }
        }

        @Override
        public void onHideCamera() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onHideCamera();
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideLanePicture(int iLaneOrderNumber, int iTransitNumber, long lRoadID) {
        }

        @Override
        public void onRecomputeRouteFinished(boolean boSucceed) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onRecomputeRouteFinished(boSucceed);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onSatelliteValidCountChanged(count);
            }
        }

        @Override
        public void onSelectRoute(String s, List<LatLng> list) {
        }

        @Override
        public void onShowCameraEnlargement(String strUrl, Drawable image) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onShowCameraEnlargement(strUrl, image);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String strUrl, Drawable image, int iTotalTime) {
        }

        @Override
        public void onShowLanePicture(String strUrl, NavigationLaneDescriptor lane) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onShowLanePicture(strUrl, lane);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {
        }

        @Override
        public void onTurnCompleted() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onTurnStart();
            }
        }

        @Override
        public void onUpdateMapView(String roadName, NavigationAttachResult attach,
                                    NavigationEventDescriptor event) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onUpdateMapView(roadName, attach, event);
            }
        }

        @Override
        public void onSetNextRoadName(String nextRoadName) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onSetNextRoadName(nextRoadName);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int distanceLeft) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onSetDistanceTotalLeft(distanceLeft);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int distanceToNextEvent) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onSetDistanceToNextEvent(distanceToNextEvent);
            }
        }

        @Override
        public void onShowToastText(int i, String s) {
        }

        @Override
        public void onVoiceBroadcast(String voiceContent) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onVoiceBroadcast(voiceContent);
            }
        }

        @Override
        public void showTrafficEvent() {
            if (dididNaviCallback != null) {
                dididNaviCallback.showTrafficEvent();
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> list) {
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList2) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onUpdateTraffc(arrayList, arrayList2);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor serviceDes) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onShowServiceInfo(serviceDes);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowWarningSchool(LatLng warningInfo) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onShowWarningSchool(warningInfo);
            }
        }

        @Override
        public void onHideWarningSchool() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onShowCamera(String strUrl,
                                 ArrayList<NavigationCameraDescriptor> arrayList) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onShowCamera(strUrl, arrayList);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String drivingRoadName) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onUpdateDrivingRoadName(drivingRoadName);
            }
        }

        @Override
        public void onPassPassed(String wayPointId, NavArrivedEventBackInfo eventBackInfo) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onPassPassed(wayPointId, eventBackInfo);
            }
        }

        @Override
        public void onRoute(boolean boOnRoute) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onRoute(boOnRoute);
            }
        }

        @Override
        public void onArrivingFreeWay() {
            if (dididNaviCallback != null) {
                dididNaviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onNearRoad(boolean boNearRoad) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onNearRoad(boNearRoad);
            }
        }

        @Override
        public void onHighWayEntry(String nextRoadName) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onHighWayEntry(nextRoadName);
            }
        }

        @Override
        public void onHighWayExit(String nextRoadName) {
            if (dididNaviCallback != null) {
                dididNaviCallback.onHighWayExit(nextRoadName);
            }
        }

        @Override
        public void onChangeVehicleGray(boolean grey) {
        }
    };

    /**
     * Logs at level 1 and also through LoggerHelper.bamaiLogForDriver.
     */
    public void navKeyLog(String logInfo) {
        navKeyLog(logInfo, true);
    }

    /**
     * @param logInfo
     * @param bamai   true输出百麦日志,false只走接口
     */
    public void navKeyLog(String logInfo, boolean bamai) {
        // Per-location messages pass false, so they reach only mLogger.
        navLog(1, logInfo);
        if (bamai) {
            LoggerHelper.bamaiLogForDriver(logInfo);
        }

    }

    /**
     * debug 日志，bamai 不输出
     */
    public void navDebugLog(String logInfo) {
        navLog(2, logInfo);
    }

    /**
     * Messages are dropped while no logger is set.
     */
    public void navLog(int i, String logInfo) {
        if (mLogger != null) {
            mLogger.onLog(i, logInfo);
        }

    }

    /**
     * 下发ServiceErrorCode
     */
    public void setServiceErrorCode(int errorCode) {
        driverController.setServiceErrorCode(errorCode);
    }

    /**
     * Runs the same arrival path as a controller event, with no event info.
     */
    public void arriveDestination() {
        if (innerCallback != null) {
            innerCallback.onArriveDestination(null);
        }
    }

    public void setNavLogger(NavigationLogger naviLogger) {
        this.mLogger = naviLogger;
    }

    /**
     * Dynamic route changes are delivered to mDynamicRouteChangedCallback and drawn through
     * showNaviOverlay.
     */
    public void startNavDynamicUpdate() {
        driverController.startNavDynamicUpdate(mDynamicRouteChangedCallback);
    }

    public void stopNavDynamicUpdate() {
        driverController.stopNavDynamicUpdate();
    }
}
