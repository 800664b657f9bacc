/*
 * Wraps a navigation DriverController behind mostly null-guarded methods and keeps its own copy of
 * display settings, so they can be replayed when the controller's overlay is created later. The
 * constructor obtains the controller and registers an inner NavigationCallback. That callback
 * forwards each event to the callback set by setNaviCallback and, on arrival, also updates local
 * state and clears the route line. Routes from auto-choose, dynamic updates and direct calls all
 * pass through showNaviOverlay, which creates the overlay, sets the route and draws it on the
 * stored map view. Location fixes enter through onLocationChanged: GPS fixes during navigation go
 * to the controller, and every other fix only moves a default car marker. Until setMapView stores
 * a map view, no route is drawn and no marker is placed.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.ArrayList;
import java.util.List;

/**
 * driverController stays null when the constructor receives a null context. The methods that check
 * for it then do nothing and return defaults such as -1, 0, false or null.
 */
public class DriverControllerBridge {
    private MapView mapView = null;
    private DriverController driverController = null;
    /**
     * Screen-centre proportions for 2D and 3D mode, each kept within 0 to 1 by the setters. The
     * defaults are x 0.5, y 0.5 for 2D and x 0.5, y 0.75 for 3D. They are applied to the map only
     * by setNaviMapMode, and on arrival for the 2D pair.
     */
    private float mNaviRate2D_Y = 0.5f;
    private float mNaviRate2D_X = 0.5f;
    private float mNaviRate3D_Y = 0.75f;
    private float mNaviRate3D_X = 0.5f;
    /**
     * Set by startNavi and cleared by stopNavi and by arrival. onLocationChanged reads it to
     * decide whether a fix goes to the controller or only moves the default marker.
     */
    private boolean boIsNavigation = false;
    /**
     * Arrival latch: once set, onArriveDestination ignores further calls until startNavi clears it
     * again. While it is set, the zoomToLeftRoute overload with maxLevel moves the camera to the
     * car instead of zooming.
     */
    private boolean boIsArravalDestination = false;
    /**
     * When false, showNaviOverlay only hands the route to the controller and draws nothing. It is
     * changed only through setNavigationOverlayEnable.
     */
    private boolean boShowNavigationOverlay = true;
    /**
     * Stored by setNaviMapMode and replayed by addNaviOverlay. It stays false until a mode is set.
     */
    private boolean boIs3D;
    /**
     * Navi bar visibility stored by setNavOverlayVisible, so that a newly created overlay gets the
     * same value.
     */
    private boolean boShowNaviOverlay = false;
    /**
     * Order start point from setOrderStartPosition. When showNaviOverlay gets no route, it places
     * the car marker here in preference to mLocation.
     */
    private LatLng carDefaultPosition;
    private NavigationCallback didiNaviCallback = null;
    private DriverController.AutoChooseRouteCallback mOutautoChooseRouteCallback = null;
    /**
     * Last fix that moved the default marker. It is set for fixes outside navigation and for
     * non-GPS fixes during it, and set to null when a GPS fix is handed to the controller. The
     * fallback marker therefore only uses fixes newer than the last GPS one.
     */
    private NavigationGpsDescriptor mLocation;
    /**
     * Defaults to true. It is read on arrival to decide whether the line is removed, and it is
     * pushed to the controller after each route draw.
     */
    private boolean mIsEraseLine = true;
    /**
     * Start and end marker visibility, stored so addNaviOverlay can replay it.
     */
    private boolean boAddStartEndPoint;
    private boolean boSmoothCar = false;
    private boolean boUseDefaultRes = true;
    /**
     * Navi bar height and bottom. They are replayed only when boSetNaviBarHigh is set, so the 0
     * defaults are never pushed to a new overlay.
     */
    private int iNaviBarHigh = 0;
    private int iNaviBarBom = 0;
    private boolean boSetNaviBarHigh = false;
    /**
     * 0 means no width has been set; addNaviOverlay then uses 10 instead.
     */
    private int iNaviLineWidth = 0;
    /**
     * Passed to setDrawPolyline only when an overlay is created. Changing it does not affect an
     * overlay that already exists.
     */
    private boolean mRouteLineVisible = true;
    /**
     * 0 means no duration has been set, and addNaviOverlay then skips setCarAnimateDuration.
     */
    private int mCarAnimationDuration;
    /**
     * Route line margins, replayed on overlay creation only after setNavigationLineMargin has set
     * boHasSetMargin.
     */
    private int iMarginLeft = 0;
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;
    private boolean boHasSetMargin;
    /**
     * Registered with the controller once in the constructor. Every method except
     * onArriveDestination only forwards to didiNaviCallback, so events are dropped while no outer
     * callback is set. Because the field is read on each event, replacing the outer callback takes
     * effect immediately.
     */
    private NavigationCallback innerCallback = new NavigationCallback() {
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            DLog.d("navigationer onArriveDestination");
            // arriveDestination() also enters here with null info. Whether triggered by hand or by
            // the engine, arrival is handled only once per navigation.
            if (boIsArravalDestination) {
                return;
            }
            boIsArravalDestination = true;
            // The outer callback is told before local cleanup. It receives null info when the call
            // comes from arriveDestination().
            if (didiNaviCallback != null) {
                didiNaviCallback.onArriveDestination(navArrivedEventBackInfo);
            }
            if (mapView != null && mapView.getMap() != null) {
                // The 2D centre proportion is restored only when the global mode equals 3. For any
                // other mode value the map centre is left unchanged.
                if (NavigationConfiguration.curNaviMapMODE == 3) {
                    DLog.d("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(mNaviRate2D_X, mNaviRate2D_Y);
                }
            }
            // Clearing the flag before notifying the controller means later fixes take the
            // non-navigation path in onLocationChanged and only move the default marker.
            boIsNavigation = false;
            driverController.arriveDestination();
            // The line is removed only if an overlay exists and erasing is enabled. The controller
            // is then handed a null route with bochangeIndex false.
            if (driverController.hasOverlay() && getIsEraseLine()) {
                driverController.removeLineFromMap();
                driverController.setRoute(null, false);
            }
        }

        // This callback and the ones below it pass their arguments to the outer callback
        // unchanged.
        @Override
        public void onTurnDirection(int i, long[] longs) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onTurnDirection(i, longs);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean b) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onGpsStatusChanged(b);
            }
        }

        @Override
        public void onGpsSwitched(boolean b) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onGpsSwitched(b);
            }
        }

        @Override
        public void onHideCamera() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHideCamera();
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideLanePicture(int i, int i1, long l) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHideLanePicture(i, i1, l);
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean b) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onRecomputeRouteFinished(b);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int i) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onSatelliteValidCountChanged(i);
            }
        }

        @Override
        public void onShowCameraEnlargement(String s, Drawable drawable) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onShowCameraEnlargement(s, drawable);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String s, Drawable drawable, int i) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onShowCrossingEnlargement(s, drawable, i);
            }
        }

        @Override
        public void onShowLanePicture(String s, NavigationLaneDescriptor navigationLaneDescriptor) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onShowLanePicture(s, navigationLaneDescriptor);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onTurnStart();
            }
        }

        @Override
        public void onUpdateMapView(String s, NavigationAttachResult navigationAttachResult, NavigationEventDescriptor navigationEventDescriptor) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onUpdateMapView(s, navigationAttachResult, navigationEventDescriptor);
            }
        }

        @Override
        public void onSetNextRoadName(String s) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onSetNextRoadName(s);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int i) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onSetDistanceTotalLeft(i);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int i) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onSetDistanceToNextEvent(i);
            }
        }

        @Override
        public void onVoiceBroadcast(String s) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onVoiceBroadcast(s);
            }
        }

        @Override
        public void showTrafficEvent() {
            if (didiNaviCallback != null) {
                didiNaviCallback.showTrafficEvent();
            }
        }

        @Override
        public void onOffRoute(int i) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onOffRoute(i);
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList1) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onUpdateTraffc(arrayList, arrayList1);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onShowServiceInfo(navigationServiceDescriptor);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onShowWarningSchool(latLng);
            }
        }

        @Override
        public void onHideWarningSchool() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onShowCamera(String s, ArrayList<NavigationCameraDescriptor> arrayList) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onShowCamera(s, arrayList);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String s) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onUpdateDrivingRoadName(s);
            }
        }

        @Override
        public void onPassPassed(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onPassPassed(s, navArrivedEventBackInfo);
            }
        }

        @Override
        public void onRoute(boolean b) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onRoute(b);
            }
        }

        @Override
        public void onArrivingFreeWay() {
            if (didiNaviCallback != null) {
                didiNaviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onNearRoad(boolean b) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onNearRoad(b);
            }
        }

        @Override
        public void onHighWayEntry(String s) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHighWayEntry(s);
            }
        }

        @Override
        public void onHighWayExit(String s) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onHighWayExit(s);
            }
        }

        @Override
        public void onCarPositionChange(int index, int innerIndex, float ratio) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onCarPositionChange(index, innerIndex, ratio);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onTrafficGetFinish(navigationTrafficResult);
            }
        }

        @Override
        public void onSelectRoute(String s, List<LatLng> list) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onSelectRoute(s, list);
            }
        }

        @Override
        public void onChangeVehicleGray(boolean b) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onChangeVehicleGray(b);
            }
        }

        @Override
        public void onGpsSignalLow(boolean b) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onGpsSignalLow(b);
            }
        }

        @Override
        public void onShowToastText(int type, String s) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onShowToastText(type, s);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> list) {
            if (didiNaviCallback != null) {
                didiNaviCallback.onSetTrafficEvent(list);
            }
        }
    };
    /**
     * Draws the route the controller picked, passing its boolean as bochangeIndex. It then
     * forwards the same values to the callback set by setAutoChooseRouteCallback, so the outer
     * listener runs after the route is on the map.
     */
    private DriverController.AutoChooseRouteCallback autoChooseRouteCallback = new DriverController.AutoChooseRouteCallback() {
        @Override
        public void onGetNaviRoute(boolean b, NavigationPlanDescriptor routeInfo) {
            showNaviOverlay(routeInfo, b);
            if (mOutautoChooseRouteCallback != null) {
                mOutautoChooseRouteCallback.onGetNaviRoute(b, routeInfo);
            }
        }
    };
    /**
     * Active only between startNavDynamicUpdate and stopNavDynamicUpdate. Each changed route is
     * redrawn with bochangeIndex false, and no outer callback is notified.
     */
    private DynamicChangedCallback mDynamicRouteChangedCallback = new DynamicChangedCallback() {
        @Override
        public void onDynamicRouteChanged(NavigationPlanDescriptor routeInfo) {
            showNaviOverlay(routeInfo, false);
        }
    };

    /**
     * With a null context the constructor returns early and every field keeps its initial value.
     * The application context, not the given one, is stored globally. NetUtils is initialised
     * before the controller is obtained, and both internal callbacks are registered, so a later
     * setNaviCallback needs no re-registration.
     */
    public DriverControllerBridge(Context context) {
        if (context == null) {
            return;
        }
        NavigationGlobal.context = context.getApplicationContext();
        NetUtils.init(context);
        driverController = NavCreater.getDriverController(context);
        driverController.setNaviCallback(innerCallback);
        driverController.setAutoChooseRouteCallback(autoChooseRouteCallback);
    }

    /**
     * Either null check leaves the controller's listener untouched. The adapter forwards each
     * request and returns the outer listener's boolean to the controller.
     */
    public void setTrafficForPushListener(final ITrafficForPushListener trafficForPushListener) {
        if (driverController == null) {
            return;
        }

        if (trafficForPushListener == null) {
            return;
        }

        driverController.setTrafficForPushListener(new OnTrafficForPushListener() {
            @Override
            public boolean onRequestTraffic(long timestamp, byte[] inParams) {
                return trafficForPushListener.onRequestTraffic(timestamp, inParams);
            }
        });
    }

    public void setTrafficDataForPush(byte[] outParam) {
        if (driverController == null) {
            return;
        }
        driverController.setTrafficDataForPush(outParam);
    }

    public void removeLineFromMap() {
        if (driverController == null) {
            return;
        }
        driverController.removeLineFromMap();
    }

    /**
     * The local copy is what showNaviOverlay, onLocationChanged and the centre proportion code
     * read. Nothing is stored while the controller is null.
     */
    public void setMapView(MapView mapView) {
        if (driverController == null) {
            return;
        }
        driverController.setMapView(mapView);
        this.mapView = mapView;
    }

    /**
     * Stored so that addNaviOverlay can reapply the duration to an overlay created later.
     */
    public void setCarAnimateDuration(int ms) {
        if (driverController == null) {
            return;
        }
        mCarAnimationDuration = ms;
        driverController.setCarAnimateDuration(ms);
    }

    public void setTtsListener(OnNavigationTtsListener l) {
        if (driverController == null) {
            return;
        }
        driverController.setTtsListener(l);
    }

    public void setStartPosition(NavigationGpsDescriptor isg) {
        if (driverController == null) {
            return;
        }
        driverController.setStartPosition(isg);
    }

    public void setDestinationPosition(LatLng destination) {
        if (driverController == null) {
            return;
        }
        driverController.setDestinationPosition(destination);
    }

    public void setTrafficData(NavigationData trafficData) {
        if (driverController == null) {
            return;
        }
        driverController.setTrafficData(trafficData);
    }

    /**
     * Clears the arrival latch so the next arrival is handled, and starts dynamic route updates.
     * It returns true whenever a controller exists, regardless of what the controller's own
     * startNavi does.
     */
    public boolean startNavi() {
        if (driverController != null) {
            DLog.d("navigationer startNavi");
            driverController.startNavi();
            boIsNavigation = true;
            boIsArravalDestination = false;
            startNavDynamicUpdate();
            return true;
        }
        return false;
    }

    /**
     * Stops dynamic updates as well. The arrival latch is left as it is.
     */
    public void stopNavi() {
        if (driverController != null) {
            DLog.d("navigationer stopNavi");
            driverController.stopNavi();
            boIsNavigation = false;
            stopNavDynamicUpdate();
        }
    }

    public boolean isNavigating() {
        return boIsNavigation;
    }

    public boolean isDestinationPassed() {
        return boIsArravalDestination;
    }

    /**
     * Resets the controller's cancel flag and then draws routeInfo with bochangeIndex false. A
     * null routeInfo places the default car marker instead, as in showNaviOverlay.
     */
    public void setNaviRoute4Sctx(NavigationPlanDescriptor routeInfo) {
        DLog.d("navigationer setNaviRoute4Sctx boCancelTask=false");
        if (driverController != null) {
            driverController.resetCancelTaskFlag();
        }
        showNaviOverlay(routeInfo, false);
    }

    /**
     * Only sets the route data on the controller. Unlike showNaviOverlay, it creates no overlay
     * and draws nothing.
     */
    public void setRoute(NavigationPlanDescriptor routeInfo) {
        if (driverController != null) {
            driverController.setRoute(routeInfo, false);
        }
    }

    public void stopCalcuteRouteTask() {
        if (driverController != null) {
            driverController.stopCalcuteRouteTask();
        }
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        if (driverController != null) {
            driverController.setSearchOffRouteCallback(callback);
        }
    }

    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        if (driverController != null) {
            driverController.setSearchRouteCallbck(callback);
        }
    }

    public void setMultipleRoutes(boolean multipleRoutes) {
        if (driverController != null) {
            driverController.setMultipleRoutes(multipleRoutes);
        }
    }

    /**
     * Stored only here and read by innerCallback on each event. Passing null stops forwarding.
     */
    public void setNaviCallback(NavigationCallback callback) {
        this.didiNaviCallback = callback;
    }

    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        if (driverController != null) {
            driverController.setRouteDownloader(downloader);
        }
    }

    /**
     * Stored even without a controller, so addNaviOverlay can apply it to a new overlay.
     */
    public void setUseDefaultRes(boolean bodefault) {
        DLog.d("navigationer setUseDefaultRes bodefault :" + bodefault);
        boUseDefaultRes = bodefault;
        if (driverController != null) {
            driverController.setUseDefaultRes(bodefault);
        }
    }

    /**
     * Stored as boSmoothCar for replay when an overlay is created.
     */
    public void setCarSmoothEnable(boolean boSmooth) {
        boSmoothCar = boSmooth;
        if (driverController != null) {
            driverController.setCarAnimateEnable(boSmooth);
        }
    }

    /**
     * The logger is initialised with the given number even when there is no controller.
     */
    public void setDidiDriverPhoneNumber(String phoneNumber) {
        if (driverController != null) {
            driverController.setDriverPhoneNumber(phoneNumber);
        }
        DLog.init(phoneNumber, "_track_hawaii_");
    }

    public void setDidiOrder(NavigationExtendInfo info) {
        if (driverController != null) {
            driverController.setOrder(info);
        }
    }

    /**
     * Returns false without a controller; otherwise it returns the controller's result.
     */
    public boolean calculateRoute() {
        DLog.d("navigationer calculateRoute");
        if (driverController != null) {
            return driverController.calculateRoute();
        }
        return false;
    }
    /**
     * Same as the overload above, but passes pathType to the controller.
     */
    public boolean calculateRoute(int pathType) {
        DLog.d("navigationer calculateRoute");
        if (driverController != null) {
            return driverController.calculateRoute(pathType);
        }
        return false;
    }

    /**
     * Stored for replay, so the navi bar state survives overlay creation.
     */
    public void setNavOverlayVisible(boolean visible) {
        DLog.d("navigationer setNavOverlayVisible visible:" + visible);
        boShowNaviOverlay = visible;
        if (driverController != null) {
            driverController.setShowNaviBar(visible);
        }
    }

    /**
     * The point is always stored while a controller exists. A marker is shown now only if an
     * overlay exists, no route is set and a map view and point are present. The marker gets
     * bearing 0, and in other cases the point is used later by showNaviOverlay.
     */
    public void setOrderStartPosition(LatLng pt) {
        DLog.d("navigationer setOrderStartPosition");
        if (driverController == null) {
            return;
        }
        carDefaultPosition = pt;
        if (driverController.hasOverlay() && null == driverController.getCurrentRoute()) {
            if (null != mapView && null != pt) {
                showDefaultPosition(carDefaultPosition, 0);
            }
        }
    }

    /**
     * With the overlay switched off, only the route data is handed to the controller and nothing
     * is drawn. With it on, an overlay is created if needed. Without a route, the car marker is
     * placed at the order start or the last non-GPS fix, in that order. Otherwise the passed
     * routeInfo is set on the controller and drawn.
     */
    public void showNaviOverlay(NavigationPlanDescriptor routeInfo, boolean bochangeIndex) {
        if (driverController == null) {
            return;
        }
        if (!boShowNavigationOverlay) {
            driverController.setRoute(routeInfo, bochangeIndex);
        } else {
            // The overlay is created before the map view check, so it exists even when the method
            // then returns without drawing.
            if (!driverController.hasOverlay()) {
                addNaviOverlay();
            }

            if (null == mapView) {
                return;
            }

            if (null == routeInfo) {
                DLog.d("navigationer showNaviOverlay special");
                // The bearing is 0 for the order start point, while the fallback fix keeps its own
                // bearing.
                if (null != carDefaultPosition) {
                    showDefaultPosition(carDefaultPosition, 0);
                } else {
                    if (null != mLocation) {
                        LatLng latlng = new LatLng(mLocation.getLatitude(),
                                mLocation.getLongitude());
                        showDefaultPosition(latlng, mLocation.getBearing());
                    }
                }
            } else {
                driverController.setRoute(routeInfo, bochangeIndex);
                // An exception from addToMap is logged and swallowed. The erase flag is still
                // pushed afterwards.
                try {
                    driverController.addToMap(mapView.getMap(), bochangeIndex);
                } catch (Exception e) {
                    DLog.d("navigationer addToMap exception e:%s", e.toString());
                }
                driverController.setIsEraseLine(getIsEraseLine());
            }
        }
    }

    /**
     * -1 when there is no controller.
     */
    public long getCurrentRouteId() {
        if (driverController == null) {
            return -1;
        }
        return driverController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        if (driverController == null) {
            return null;
        }
        return driverController.getCurrentRoute();
    }

    /**
     * -1 when there is no controller.
     */
    public long getNaviDestinationId() {
        if (driverController == null) {
            return -1;
        }
        return driverController.getNaviDestinationId();
    }

    public void zoomToNaviRoute() {
        if (driverController == null) {
            return;
        }
        driverController.zoomToNaviRoute();
    }

    public void zoomToLeftRoute(List<LatLng> carForwardList) {
        if (driverController == null) {
            return;
        }

        driverController.zoomToLeftRoute(carForwardList);
    }

    public void zoomToLeftRoute(List<LatLng> carForwardList, List<IMapElement> varifyList) {
        if (driverController == null)
            return;
        driverController.zoomToLeftRoute(carForwardList, varifyList);
    }

    public int getRecentlyPassedIndex() {
        if (driverController != null)
            return driverController.getRecentlyPassedIndex();
        return 0;
    }

    /**
     * After arrival the camera only moves to the car using carFrowardLis, and varifyLis and
     * maxLevel are not used.
     */
    public void zoomToLeftRoute(List<LatLng> carFrowardLis, List<IMapElement> varifyLis, int maxLevel) {
        if (boIsArravalDestination) {
            driverController.moveToCarPosition(carFrowardLis);
            return;
        }

        if (driverController == null) {
            return;
        }

        driverController.zoomToLeftRoute(carFrowardLis, varifyLis, maxLevel);
    }

    public void setAutoChooseNaviRoute(boolean autoChoose) {
        driverController.setAutoChooseNaviRoute(autoChoose);
    }

    /**
     * Used by onDestroy after the route task is stopped and before navigation is stopped.
     */
    public void removeNavigationOverlay() {
        driverController.removeFromMap();
    }

    /**
     * Stored so addNaviOverlay can replay the start and end marker visibility.
     */
    public void setMarkerOvelayVisible(boolean visible) {
        boAddStartEndPoint = visible;
        if (driverController != null) {
            driverController.setMarkerOvelayVisible(visible);
        }
    }

    public int getNaviBarHight() {
        if (driverController == null) {
            return 0;
        }

        return driverController.getNaviBarHight();
    }

    /**
     * Margins and the flag are stored only when a controller exists, and addNaviOverlay replays
     * them.
     */
    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        if (driverController == null) {
            return;
        }

        iMarginLeft = left;
        iMarginRight = right;
        iMarginTop = top;
        iMarginBom = bom;

        boHasSetMargin = true;
        driverController.setNavigationLineMargin(left, right, top, bom);
    }

    public void setWayPoints(List<LatLng> latlngList) {
        driverController.setWayPoints(latlngList);
    }

    public void setVehicle(String vehicle) {
        driverController.setVehicle(vehicle);
    }

    public String getVersion() {
        return driverController.getVersion();
    }

    /**
     * The controller's value is cast to int, dropping any fraction. The result is 0 without a
     * controller.
     */
    public int getRemainTime() {
        if (driverController != null) {
            return (int) driverController.getRemainTime();
        }

        return 0;
    }

    //可大讯飞开关
    public void setKeDaXunFei(boolean isKeDaXunFei) {
        if (driverController != null) {
            driverController.setKeDaXunFei(isKeDaXunFei);
        }
    }

    /**
     * -1 when the controller has no current route; otherwise the route's own time is returned.
     */
    public int getNaviTime() {
        if (driverController.getCurrentRoute() == null) {
            return -1;
        }

        return driverController.getCurrentRoute().getTime();
    }

    /**
     * Stored with a flag even without a controller, so addNaviOverlay replays it only once it has
     * been set.
     */
    public void setNaviBarHighAndBom(int atHigh, int bom) {
        iNaviBarHigh = atHigh;
        iNaviBarBom = bom;
        boSetNaviBarHigh = true;
        if (driverController != null) {
            driverController.setNaviBarHigh(atHigh, bom);
        }

    }

    /**
     * The stored width replaces the default of 10 used when an overlay is created.
     */
    public void setNavigationLineWidth(int width) {
        iNaviLineWidth = width;
        driverController.setNavigationLineWidth(width);
    }

    public void setGetLatestLocationListener(OnLastLocationGetter l) {
        if (driverController == null) {
            return;
        }
        driverController.setOnLocationChangedListener(l);
    }

    public LatLng getCarPosition() {
        if (driverController == null) {
            return null;
        }

        return driverController.getCarPosition();
    }

    public void setCrossingEnlargePictureEnable(boolean bo) {
        if (driverController == null) {
            return;
        }

        driverController.setCrossingEnlargePictureEnable(bo);
    }

    public void setElectriEyesPictureEnable(boolean bo) {
        if (driverController == null) {
            return;
        }

        driverController.setElectriEyesPictureEnable(bo);
    }

    public void onStatusUpdate(String s, int i, String s1) {
        if (driverController != null) {
            driverController.onStatusUpdate(s, i, s1);
        }
    }

    /**
     * A null fix is ignored. Only GPS fixes during navigation reach the controller, together with
     * the satellite data. Every other fix creates the overlay if needed and moves the default
     * marker with the fix's bearing.
     */
    public void onLocationChanged(NavigationGpsDescriptor isg, int satelliteCount, String satellite) {
        if (null == isg) {
            return;
        }
        if (!boIsNavigation) {//没在导航
            addNaviOverlay();
            if (null != mapView) {
                DLog.d("navigationer onLocationChanged boIsNavigation = false");
                // Stored so showNaviOverlay can fall back to this fix when it has neither a route
                // nor an order start point.
                mLocation = isg;
                LatLng latlng = new LatLng(isg.getLatitude(),
                        isg.getLongitude());
                showDefaultPosition(latlng, isg.getBearing());
            }
        } else {//正在算路 or 导航中
            // satelliteCount and satellite are used only on this path.
            if (isg.isFromGps()) {
                DLog.d("navigationer onLocationChanged 1");
                if (driverController != null) {
                    driverController.onLocationChanged(isg, satelliteCount, satellite);
                }

                // Cleared so a stale non-GPS fix is not used as a fallback marker position after
                // GPS has taken over.
                mLocation = null;
            } else {
                DLog.d("navigationer onLocationChanged 2");
                addNaviOverlay();
                if (null != mapView) {
                    mLocation = isg;
                    LatLng latlng = new LatLng(isg.getLatitude(),
                            isg.getLongitude());
                    showDefaultPosition(latlng, isg.getBearing());
                }
            }
        }
    }

    /**
     * The first call creates the marker on the map; later calls move the existing marker. Callers
     * check mapView beforehand, because it is dereferenced here.
     */
    private void showDefaultPosition(LatLng pt, float bearing) {
        DLog.d("navigationer showDefaultPosition");
        if (driverController.getCarMarker() == null) {
            DLog.d("navigationer showDefaultPosition1");
            driverController.showDefaultPosition(mapView.getMap(), pt, bearing);
        } else {
            DLog.d("navigationer showDefaultPosition2");
            driverController.updateDefaultPosition(pt, bearing);
        }
    }

    /**
     * Runs only when no overlay exists yet. Every stored setting is applied to the new overlay, so
     * settings made before it existed still take effect. The line width stored by
     * setNavigationLineWidth is replayed, or 10 if none was set.
     */
    private void addNaviOverlay() {
        if (!driverController.hasOverlay()) {
            driverController.createOverlay();
            driverController.setShowNaviBar(boShowNaviOverlay);
            driverController.setNavigationLineWidth(iNaviLineWidth != 0 ? iNaviLineWidth : 10);
            driverController.setCarAnimateEnable(boSmoothCar);
            driverController.setUseDefaultRes(boUseDefaultRes);
            driverController.setMarkerOvelayVisible(boAddStartEndPoint);
            // Compass mode is always turned on for a new overlay and is not stored.
            driverController.setCompassMode(true);
            driverController.setDrawPolyline(mRouteLineVisible);
            if (mCarAnimationDuration != 0) {
                driverController.setCarAnimateDuration(mCarAnimationDuration);
            }
            if (boSetNaviBarHigh) {
                driverController.setNaviBarHigh(iNaviBarHigh, iNaviBarBom);
            }
            // Applied every time an overlay is created, so a new overlay starts in 2D until
            // setNaviMapMode picks mode 1.
            driverController.set3D(boIs3D);
            if (boHasSetMargin) {
                driverController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
            }
        }
    }

    /**
     * Clamps each value to 0 to 1, so (1.3, -0.2) is stored as (1, 0). The values are applied only
     * on the next setNaviMapMode call with mode 1.
     */
    public void set3DMapScreenCenterProportion(float x, float y) {
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }

        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }
        this.mNaviRate3D_X = x;
        this.mNaviRate3D_Y = y;
    }

    /**
     * Clamps each value to 0 to 1, so (-0.5, 0.6) is stored as (0, 0.6). The values are applied by
     * setNaviMapMode for modes other than 1, and on arrival when the mode equals 3.
     */
    public void set2DMapScreenCenterProportion(float x, float y) {
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }

        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }
        this.mNaviRate2D_X = x;
        this.mNaviRate2D_Y = y;
    }

    /**
     * Cancels route calculation, removes the overlay, stops navigation and dynamic updates, and
     * then clears the route, in that order.
     */
    public void onDestroy() {
        stopCalcuteRouteTask();
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
    }

    public void clearRoute() {
        if (driverController != null) {
            driverController.clearRoute();
        }
    }

    /**
     * Affects only later showNaviOverlay calls. An overlay that is already drawn stays on the map.
     */
    public void setNavigationOverlayEnable(boolean enable) {
        this.boShowNavigationOverlay = enable;
    }

    public void setOffRouteEnable(boolean enable) {
        if (driverController != null) {
            driverController.setOffRouteEnable(enable);
        }
    }

    public Marker getCarMarker() {
        if (driverController == null) {
            return null;
        }
        return driverController.getCarMarker();
    }

    public void setCarMarkerBitmap(BitmapDescriptor bd) {
        DLog.d("navigationer setCarMarkerBitmap");
        if (driverController != null) {
            driverController.setCarMarkerBitmap(bd);
        }
    }

    public void setServiceErrorCode(int errorCode) {
        if (driverController != null) {
            driverController.setServiceErrorCode(errorCode);
        }
    }

    /**
     * Runs the same path as an engine arrival, with null info. It does nothing if arrival was
     * already handled since the last startNavi.
     */
    public void arriveDestination() {
        if (innerCallback != null) {
            innerCallback.onArriveDestination(null);
        }
    }

    /**
     * Called by startNavi. Changed routes then reach mDynamicRouteChangedCallback and are redrawn.
     */
    public void startNavDynamicUpdate() {
        driverController.startNavDynamicUpdate(mDynamicRouteChangedCallback);
    }

    public void stopNavDynamicUpdate() {
        if (driverController != null) {
            driverController.stopNavDynamicUpdate();
        }
    }

    public void setRetryCount(int count) {
        if (driverController != null) {
            driverController.setRetryCount(count);
        }
    }

    /**
     * 0 when there is no controller; index is passed through unchanged.
     */
    public int getRemainTime(int index) {
        if (driverController != null) {
            return driverController.getRemainingTime(index);
        }

        return 0;
    }

    public int getRemainDistance(int index) {
        if (driverController != null) {
            return driverController.getRemainingDistance(index);
        }
        return 0;
    }

    /**
     * Read on arrival and after each route draw in showNaviOverlay.
     */
    public boolean getIsEraseLine() {
        return mIsEraseLine;
    }

    /**
     * Only stored. It reaches the controller on the next route draw or on arrival.
     */
    public void setIsEraseLine(boolean isEraseLine) {
        mIsEraseLine = isEraseLine;
    }

    public void forcePassNext() {
        driverController.forcePassNext();
    }

    /**
     * Returns 1.0f without a controller.
     */
    public float getDeltaZoomLevelCurTarget(List<LatLng> carForwardList, List<IMapElement> varifyList, int differentZoom) {
        if (driverController != null) {
            return driverController.getDeltaZoomLevelCurTarget(carForwardList, varifyList, differentZoom);
        }
        return 1.0f;
    }

    /**
     * Passes -1 as differentZoom to the controller.
     */
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> carForwardList, List<IMapElement> varifyList, DriverController.CalculateDeltaZoomLevelCallback callback) {
        if (driverController != null) {
            driverController.getDeltaZoomLevelCurTargetAsyns(carForwardList, varifyList, -1, callback);
        }
    }

    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> carForwardList, List<IMapElement> varifyList, int differentZoom, DriverController.CalculateDeltaZoomLevelCallback callback) {
        if (driverController != null) {
            driverController.getDeltaZoomLevelCurTargetAsyns(carForwardList, varifyList, differentZoom, callback);
        }
    }

    public boolean setPassPointNavMode(int mode) {
        if (driverController != null) {
            return driverController.setPassPointNavMode(mode);
        }
        return false;
    }

    /**
     * This callback is invoked after the auto-chosen route has been drawn.
     */
    public void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback callback) {
        mOutautoChooseRouteCallback = callback;
    }

    /**
     * The mode goes into a global configuration field read elsewhere, including on arrival. Mode 1
     * counts as 3D and applies the 3D centre proportion. Any other value, for example 2, applies
     * the 2D proportion and rotates the camera back with rotateTo(0f, 0f). boIs3D is stored only
     * when a controller exists.
     */
    public void setNaviMapMode(int mode) {
        NavigationConfiguration.curNaviMapMODE = mode;// 支持2D 3D 切换
        boolean is3D = NavigationConfiguration.curNaviMapMODE == 1 ? true : false;
        if (mapView != null) {
            if (mapView.getMap() != null) {
                if (is3D) {
                    mapView.getMap().setMapScreenCenterProportion(mNaviRate3D_X, mNaviRate3D_Y);
                } else {
                    mapView.getMap().setMapScreenCenterProportion(mNaviRate2D_X, mNaviRate2D_Y);
                    mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0f, 0f));
                }

            }
        }

        if (driverController != null) {
            boIs3D = is3D;
            driverController.set3D(is3D);
        }
    }

    /**
     * Only stored; it is applied through setDrawPolyline when the next overlay is created.
     */
    public void setRouteLineVisible(boolean b) {
        mRouteLineVisible = b;
    }

    public void setCarMarkerZindex(float b) {
        if (driverController != null) {
            driverController.setCarMarkerZIndex(b);
        }
    }

    /**
     * Returns false when there is no controller.
     */
    public boolean IsMandatoryLocalNav() {
        return driverController != null ? driverController.IsMandatoryLocalNav() : false;
    }
}
