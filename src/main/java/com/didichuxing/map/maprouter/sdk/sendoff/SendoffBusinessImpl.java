/*
 * Runs the map side of an order's trip leg: it keeps the stop marker, ETA card and camera framing
 * in step with route and location updates, and hands off to full-screen navigation. start2 must
 * run first. It stores the PoiSource as driverCallback, creates the SyncTripPresenter and captures
 * the destination that route updates and navigation launches use. Navigation starts either
 * automatically from onRouteUpdate through shouldStartNavAuto, or from the nav button through
 * onBusinessReady; both reach launchNavigation, which hands NavDispatcher one of two sources whose
 * reset and exit callbacks toggle suspended and restore the light-navigation UI. stop and destroy
 * both end in resetNavState, which drops the presenter and the driver callback.
 */
package com.didichuxing.map.maprouter.sdk.sendoff;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.TtsText;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.map.maprouter.sdk.HeatNavEntrance;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.BackupPlanControl;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavFlags;
import com.didichuxing.map.maprouter.sdk.base.NavLauncher;
import com.didichuxing.map.maprouter.sdk.base.NavigationDelegate;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiInfo;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.business.SctxBusinessImpl;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.DebugLog;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.NavStatistics;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.NaviMapView;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.SyncTripPresenter;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NavDispatcher;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;
import com.didichuxing.map.maprouter.sdk.navi.timer.CountDownTimer2;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;
import com.didichuxing.map.maprouter.sdk.uploader.b.ReportHelper;
import com.didichuxing.map.maprouter.sdk.uploader.tracking.EventTracker;
import com.sdu.didi.protobuf.AppPage;

import java.util.ArrayList;
import java.util.List;

public class SendoffBusinessImpl extends SctxBusinessImpl implements NaviMapView.NaviRouteListener {

    private static final String TAG = "SendoffBusinessImpl";

    /**
     * Source passed to NavDispatcher when the showAMapNaviView flag is set at launch, and to the
     * view's nav data collector when the nav mode is 1. Its start and end getters read the
     * inherited trip and endPoint fields, so both must be set before the dispatcher asks for them.
     */
    private final NavPointSource navDataListener = new NavPointSource() {

        @Override
        public LatLng getStartLatLng() {
            // Builds a new LatLng from the trip start's coordinates, so the caller never gets the
            // trip's own object.
            return new LatLng(trip.getStart().latLng.latitude, trip.getStart().latLng.longitude);
        }

        @Override
        public void onTtsText(TtsText text) {
            // Prompts are dropped once resetNavState has nulled driverCallback.
            if (driverCallback != null) {
                driverCallback.speak(text);
            }
        }

        @Override
        public void onNaviReset() {
            Logger2.log(TAG, TAG + "  startNavSuccess amap", new Object[0]);
            // Marks full navigation as running; destroy reports navi_status 2 while this is true.
            reportPending = true;
            if (null != navDispatcher) {
                // Registered here and unregistered in onIndexChanged, so the dispatcher only holds
                // the view while navigation runs.
                navDispatcher.registerMapViewListener(view);
            }
            if (null != driverCallback) {
                Logger2.log(TAG, TAG + " startNavSuccess call back to driver", new Object[0]);
                // Asks the driver side to stop its own navigation now that this navigation has
                // taken over.
                driverCallback.stopNavigation();
            }
        }

        @Override
        public void onIndexChanged(int index) {
            Logger2.log(TAG, TAG + "  stopNavSuccess amap the state is " + index, new Object[0]);
            reportPending = false;
            if (null != navDispatcher) {
                navDispatcher.unRegisterMapViewListener(view);
            }
            // Clearing suspended sends later route and location updates back down their
            // light-navigation paths in onRouteUpdate and onLocationChanged.
            suspended = false;
            if (null != view && null != view.getNaviCardView()) {
                view.getNaviCardView().e();
            }
            // For exit index 4 the map listeners, page status, animation and status bar are not
            // restored; any other index restores them.
            if (index != 4) {
                bindMapListeners();
                getPageStatus();
                if (null != animationManager) {
                    animationManager.d();
                }
                refreshStatusBar();
            }
            if (null != driverCallback) {
                // The closing prompt is spoken only for index 1 or 2, and only while
                // bestViewPending is false. Unlike the inline source in launchNavigation, this
                // listener has no forced-close prompt.
                if (!bestViewPending && (index == 2 || index == 1)) {
                    driverCallback.speak(Logger2.toTtsText(context.getResources().getString(R.string.map_router_nav_close)));
                }
                Logger2.log(TAG, TAG + " stopNavSuccess call back to driver", new Object[0]);
                driverCallback.refresh();

                // Experiment reporting runs only when evaluationGroup is not -1. moment is 1 if
                // bestViewPending is set and 2 otherwise. Example: group 1, bestViewPending false,
                // index 2 gives moment 2 plus the click-exit event.
                if (ApolloControl.evaluationGroup != -1) {
                    int moment = 2;
                    if (bestViewPending) {
                        moment = 1;
                    }
                    MapSettingOmega.add("ds_experiment_splitflow")
                            .add("group", ApolloControl.evaluationGroup)
                            .add("orderid", OrderSession.orderId)
                            .add("moment", moment)
                            .add("mutiroutetype", 0)
                            .report();
                    DebugLog.log("ds_experiment_splitflow 退出全屏导航" + " moment = " + moment);

                    // This listener reports only the _gd suffixed exit events; the inline source
                    // in launchNavigation reports the _none and _didi ones.
                    if (bestViewPending) {
                        MapSettingOmega.add("des_fullscreen_navi_auto_finish_gd")
                                .add("orderid", OrderSession.orderId)
                                .report();
                        recordEvent("des_fullscreen_navi_auto_finish_gd");
                    } else if (index == 2) {
                        MapSettingOmega.add("des_click_exit_fullscreen_navi_gd")
                                .add("orderid", OrderSession.orderId)
                                .report();
                        recordEvent("des_click_exit_fullscreen_navi_gd");
                    }
                }
            }

            if (view != null && view.getNavDataCollect() != null) {
                Logger2.log(TAG, "PickupBusinessImpl amap stop collect amap ", new Object[0]);
                // Passes the exit index to the collector that launchNavigation started when the
                // nav mode was 1.
                view.getNavDataCollect().a(index);
            }

            // Cleared so the next startNavigation recomputes the flag from the experiment group.
            AMapUtil.showAMapNaviView = false;
        }

        @Override
        public void onPairChanged(Pair<String, String> pair, GeoPoint poi) {
            // Setting bestViewPending makes later startNavigation calls take the route-request
            // branch instead of launching, and mutes the closing prompts on exit.
            bestViewPending = true;
            if (view != null) {
                if (pair != null) {
                    // The card text puts the pair's second value first: first "a" and second "b"
                    // give "b,a".
                    view.getNaviCardView().setEtaText(pair.second + "," + pair.first);
                }
            }
        }

        @Override
        public boolean isNaviActive() {
            // Reports inactive regardless of navigation state.
            return false;
        }

        @Override
        public String getNaviId() {
            // Same identifier as the inline source built in launchNavigation.
            return "send_off";
        }

        @Override
        public LatLng getEndLatLng() {
            return new LatLng(endPoint.position.latitude, endPoint.position.longitude);
        }
    };
    /**
     * Set in start2 by casting the PoiSource and nulled in resetNavState, so uses check for null.
     */
    private NavigationDelegate driverCallback;
    /**
     * When either pending flag is set, the next route update reframes the camera and clears both
     * flags instead of trying to auto-start. start2 and onFinish reset both.
     */
    private boolean pendingReroute = false;
    private boolean pendingRecenter = false;

    /**
     * Records whether the last launch was automatic; the inline source clears it when navigation
     * exits.
     */
    private boolean autoStarted = false;
    /**
     * Destination taken from the PoiSource in start2. Its position is replaced by the route's last
     * point on each route update. stop sets it to null, after which startNavigation returns early
     * and startNavIfReady returns false.
     */
    private PoiInfo tripEndpoints;

    /**
     * Only created when route reporting is enabled, so it may stay null.
     */
    private CountDownTimer2 navCountdown = null;
    /**
     * When true, the next startNavigation launches directly without NavLauncher; onBusinessReady
     * and that launch both reset it.
     */
    private boolean skipNextStart = false;

    /**
     * Starts a 10,000 ms countdown with 1,000 ms ticks that do nothing. After ten seconds it
     * reports "trip" with "yes" if the presenter exists and is visible, and "no" otherwise.
     */
    private void startCountdown() {
        if (ApolloUtils.isNaviRouteReportEnabled()) {
            this.navCountdown = new CountDownTimer2(10000, 1000) {
                @Override
                public void onTick(long remaining) {
                }

                @Override
                public void onFinish() {
                    NavStatistics.report("trip", (SendoffBusinessImpl.this.sctxController == null || !SendoffBusinessImpl.this.sctxController.isVisible()) ? "no" : "yes");
                }
            }.start();
        }
    }

    /**
     * A second call does nothing because the field is already null. stop and destroy both call
     * this.
     */
    private void stopCountdown() {
        if (this.navCountdown != null) {
            this.navCountdown.stop();
            this.navCountdown.release();
            this.navCountdown = null;
        }
    }

    /**
     * Marker type numbers 94 to 99 identify this flow's markers; CAR_MARKER_TYPE also becomes the
     * car marker's z-index in onRouteUpdate.
     */
    public SendoffBusinessImpl(IMapRouterContract.IViewInternal viewInternal) {
        super(viewInternal);
        CAR_MARKER_TYPE = 99;
        STOP_MARKER_TYPE = 98;
        ROUTE_MARKER_TYPE = 97;
        PASSENGER_MARKER_TYPE = 96;
        DEFAULT_MARKER_TYPE = 94;

        carDrawEnabled = false;
    }

    @Override
    protected void zoomBackInner(boolean forced) {
        Logger2.log(TAG, TAG + "--zoomBackInner", new Object[0]);
        if (forced || !this.cameraBusy) {
            List<LatLng> arrayList;
            if (this.sctxController != null) {
                arrayList = new ArrayList<>();
                if (this.endPoint != null) {
                    arrayList.add(this.endPoint.position);
                }
                if (this.location != null) {
                    arrayList.add(new LatLng(this.location.getLatitude(), this.location.getLongitude()));
                }
                this.sctxController.showElements(null, arrayList, forced);
            }
            return;
        }
        Logger2.log(TAG, TAG + "--zoomBackInner return when user moved map ", new Object[0]);
    }

    @Override
    public void onRouteProgress(int distance, int eta) {
        if (this.view != null) {
            this.view.getNaviCardView().setEtaText(distance + "," + eta);
        }
        if (null != this.driverCallback) {
            this.driverCallback.updateProgress(distance);
        }
    }

    @Override
    public void onStart() {
        // Set before anything else so that a startNavigation call takes its route-request branch.
        this.bestViewPending = true;
        if (this.handler != null) {

            // Posted with a 500 ms delay and forced, so the framing runs even if cameraBusy is
            // set.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SendoffBusinessImpl.this.zoomBackInner(true);
                }
            }, 500);
        }

        // The toast only shows when the feature toggle allows it.
        if (ApolloManager.getToggle("nav_tts_toast_show").isAllowed()) {
            ToastUtil.show(context, "没有给司机端");
        }
    }

    @Override
    public void onRouteUpdate(NaviRoute naviRoute, boolean isInstantNavi) {
        // Ignored when the route is null, the business has stopped or there is no view.
        if (naviRoute != null && !this.isStopped && this.view != null) {
            // The first update after cameraLocked clears it. While navigating, that update only
            // zooms in and returns, skipping the marker and destination updates below.
            if (this.cameraLocked && this.context != null) {
                this.cameraLocked = false;
                if (this.suspended) {
                    if (this.navDispatcher != null) {
                        this.navDispatcher.zoomIn();
                    }
                    return;
                }
            }

            // While navigating, a pending reroute or recenter schedules a zoomOut after 500 ms.
            // The runnable re-checks navDispatcher because the field is read again after the
            // delay.
            if (this.pendingReroute && this.context != null && this.suspended && this.navDispatcher != null) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SendoffBusinessImpl.this.navDispatcher != null) {
                            SendoffBusinessImpl.this.navDispatcher.zoomOut();
                        }
                    }
                }, 500);
            }
            if (this.pendingRecenter && this.context != null && this.suspended && this.navDispatcher != null) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SendoffBusinessImpl.this.navDispatcher != null) {
                            SendoffBusinessImpl.this.navDispatcher.zoomOut();
                        }
                    }
                }, 500);
            }

            // Prefers the route's last point over its destination point. The size check only means
            // the list is non-empty: three points give index 2.
            LatLng destination = naviRoute.getRouteDestPoint();
            List<LatLng> routePoints = naviRoute.getRoutePoints();
            if (routePoints != null && routePoints.size() - 1 >= 0) {
                destination = routePoints.get(routePoints.size() - 1);
            }
            // While navigating, the dispatcher's location is set to the new destination.
            if (suspended && navDispatcher != null) {
                navDispatcher.updateLocation(destination);
            }

            // Both tripEndpoints and endPoint move to where the route actually ends, so later
            // launches and camera framing target that point.
            if (tripEndpoints != null) {
                tripEndpoints.position = destination;
            }
            if (null != destination && null != endPoint) {
                endPoint.position = destination;
                // A GpsLocation copy of the destination is built for the marker manager; the
                // dispatcher's car position is updated only when a marker manager exists.
                GpsLocation stopPoint = new GpsLocation();
                stopPoint.latitude = destination.latitude;
                stopPoint.longitude = destination.longitude;
                if (null != markerManager) {
                    markerManager.a(1, stopPoint, STOP_MARKER_TYPE, false);
                    if (null != navDispatcher) {
                        navDispatcher.updateCarPosition(destination);
                    }
                }
            }
            // Only personal route types pass their recommended message to the driver.
            if (naviRoute.isRouteTypePersonal() && null != driverCallback) {
                driverCallback.showTips(naviRoute.getRouteRecommendMsg());
            }

            // The route id lives in the session until onFinish or resetNavState clears it.
            OrderSession.getInstance().setRouteId(naviRoute.getRouteId());

            // With nothing pending, auto-start is tried first. If it did not start and a presenter
            // exists, an instant route launches navigation as a click and any other route only
            // reframes. The local autoStarted hides the field of the same name.
            if (!pendingReroute && !pendingRecenter) {
                boolean autoStarted = shouldStartNavAuto();
                if (!autoStarted && sctxController != null) {
                    if (isInstantNavi) {
                        launchNavigation(false);
                    } else {
                        zoomBackInner(true);
                    }
                }
            } else {
                zoomBackInner(true);
                pendingRecenter = false;
                pendingReroute = false;
            }
            // Mock locations are fed along the route only when the auto-mock setting is on.
            if (view != null && view.getAppContext() != null && MapSettingManager.getInstance(view.getAppContext()).getNavAutoMock()) {
                startMockLocation(naviRoute.getRoutePoints(), naviRoute.getDistanceInfo());
            }

            //设置车点z-Index
            if (sctxController != null && sctxController.getSyncTripDriver() != null) {
                if (sctxController.getSyncTripDriver().getCarMarker() != null) {
                    sctxController.getSyncTripDriver().getCarMarker().setZIndex(CAR_MARKER_TYPE);
                }
            }
            // Both success events are sent on each accepted route update.
            TrackUtil2.trackEvent("map_d_locallightnavi_receivesucs_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
            TrackUtil2.trackEvent("map_d_locallightnavi_success_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        }
    }

    /**
     * 按业务线判断是否自动启动导航
     */
    private boolean shouldStartNavAuto() {
        // Business 102 also needs driverCallback and its driver info. Business 101 needs nothing
        // more. Any other business never auto-starts. Example: 101 with the open-navigation
        // setting off returns false from startNavIfReady.
        if (null == context) {
            return false;
        }
        if (MapSettingManager.getInstance(context).getBusinessID() == 102
                && null != driverCallback
                && null != driverCallback.getDriverInfo()) {
            return startNavIfReady();
        }

        if (MapSettingManager.getInstance(context).getBusinessID() == 101) {
            return startNavIfReady();
        }
        return false;
    }

    private boolean startNavIfReady() {
        // Needs a context, the open-navigation setting and a driverCallback. It returns true as
        // soon as a destination position exists, even when the actual launch only happens later in
        // the NavLauncher callback.
        if (null != context
                && MapSettingManager.getInstance(context).getOpenNavigationStatus()
                && null != driverCallback) {

            // Reset so a forced close from an earlier launch does not change the exit prompt of
            // this one.
            forceClose = false;
            if (null != tripEndpoints && null != tripEndpoints.position) {
                // If the presenter is already navigating, forceClose is set and navigation starts
                // at once. Otherwise NavLauncher runs first, and its callback clears forceClose
                // before starting.
                if (null != sctxController &&
                        sctxController.isNavigating()) {
                    forceClose = true;
                    startNavigation(true);
                } else {
                    NavLauncher.startNavigation((FragmentActivity) context, tripEndpoints.position, tripEndpoints.name, new NavLauncher.NavDoneCallback() {
                        @Override
                        public void onDone() {
                            SendoffBusinessImpl.this.forceClose = false;
                            SendoffBusinessImpl.this.startNavigation(true);
                        }
                    }, false);
                }
                return true;
            } else {
                // Without a destination position nothing starts and false is returned.
                Logger2.log(TAG, "Fatal Error on start navi, null object of end point", new Object[0]);
            }
        }
        return false;
    }

    @Override
    public void onFinish() {
        this.pendingReroute = false;
        this.pendingRecenter = false;
        OrderSession.getInstance().setRouteId("");
        TrackUtil2.trackEvent("map_d_locallightnavi_receivefailed_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        TrackUtil2.trackEvent("map_d_locallightnavi_failed_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        this.zoomBackInner(false);
    }

    @Override
    public void start2(PoiSource poiSource) {
        // The superclass runs first; the cast throws ClassCastException if poiSource is not a
        // NavigationDelegate, while a null poiSource leaves driverCallback null.
        super.start2(poiSource);

        this.driverCallback = (NavigationDelegate) poiSource;

        // Tags tracking as light navigation; the inline source switches this to full navigation or
        // others, and stop sets others.
        MapTrackExtraDataProvider.getInstance().updateBizInfo(4097, AppPage.DRIVER_LIGHT_NAVI);

        if (null != map) {
            // The nav count is incremented before the start is tracked, and only when a map
            // exists.
            OrderSession.getInstance().setNavCount(OrderSession.getInstance().getNavCount() + 1);
            map.trackMapNavStart(OrderSession.getInstance().getDriverId(),
                    OrderSession.getInstance().getUserType(),
                    OrderSession.getInstance().getOrderId(),
                    "trip");
        }
        this.pendingReroute = false;
        this.pendingRecenter = false;

        // Created once and reused until resetNavState nulls it, so the next start2 after a stop
        // builds a new one.
        if (null == sctxController) {
            this.sctxController = new SyncTripPresenter(this.view, this, this.driverCallback);
        }

        if (poiSource != null) {
            tripEndpoints = poiSource.getDestPoi();
            Logger2.log(TAG, TAG + " start function the position is " + (tripEndpoints == null ? "null" : tripEndpoints.toString()), new Object[0]);
        }

        // If a location is already known, route progress is drawn now; otherwise onLocationChanged
        // draws it later. routeEnabled keeps this to one call until reset.
        if (endPoint != null) {
            if (null != location && !routeEnabled) {
                this.routeEnabled = true;
                sctxController.showRouteProgress(GeoUtils.toGpsLocation(location), endPoint.position, null, false);
            }

            this.view.getNaviCardView().setDestination(this.endPoint.name);
            // "wait" holds the card until the first progress or ETA text arrives.
            this.view.getNaviCardView().setEtaText("wait");
            this.view.getAnimationManger().d();
        }

        Logger2.log(TAG, TAG + "--start", new Object[0]);

        // Each start2 starts a new countdown; stop and destroy cancel it.
        startCountdown();

        if (null != view.getTrackTrafficIconHolder()) {
            view.getTrackTrafficIconHolder().b();
        }
    }

    @Override
    public void onStop() {
        // ignored
    }

    @Override
    public void stop(final PlanCallback onAnimFinish) {
        ReportHelper.stop();

        MapTrackExtraDataProvider.getInstance().updateBizInfo(4097, AppPage.OTHERS);

        Logger2.log(TAG, TAG + "--stopnavi", new Object[0]);

        if (null != view && null != view.getNavDataCollect() && OrderSession.getInstance().getNavMode() == 2) {
            view.getNavDataCollect().a(1);
        }
        if (this.suspended && null != navDispatcher) {
            navDispatcher.stopNav();
        }
        if (map != null) {
            map.trackMapNavExit();
        }

        this.tripEndpoints = null;

        if (null != onAnimFinish) {
            Logger2.log(TAG, TAG + " --stoplightnavi with callback", new Object[0]);
            this.view.getAnimationManger().a(new PlanCallback() {
                @Override
                public void onChanged() {
                    SendoffBusinessImpl.this.resetNavState();
                    SendoffBusinessImpl.super.stop(onAnimFinish);
                }
            });
        } else {
            Logger2.log(TAG, TAG + " --stoplightnavi without callback", new Object[0]);
            this.view.getAnimationManger().a((PlanCallback) null);
            resetNavState();
            super.stop(onAnimFinish);
        }

        // The countdown is stopped immediately in both cases, before any hide animation finishes.
        stopCountdown();
    }

    /**
     * Shared by stop and destroy. Nulling the presenter makes later presenter calls skip through
     * their null checks, and the next start2 creates a new one. The saved navigation path for the
     * order is also cleared.
     */
    private void resetNavState() {
        if (null != this.sctxController) {
            this.sctxController.clear();
            this.sctxController = null;
        }
        this.driverCallback = null;
        this.routeEnabled = false;
        OrderSession.getInstance().setRouteId("");
        MapSettingManager.getInstance(this.context).clearNavPathForOrder();
        Logger2.log(TAG, TAG + "--stop ok", new Object[0]);
    }

    @Override
    public void onBusinessReady() {
        this.forceClose = false;
        this.skipNextStart = false;

        startNavigation(false);
        Logger2.log(TAG, TAG + " click nav button and start nav ", new Object[0]);
    }

    private void startNavigation(final boolean startNaviAuto) {
        // Settings are requested from the server even when the method returns early for a missing
        // destination.
        MapSettingManager.getInstance(context).getMapSettingDataFromServer();
        if (tripEndpoints == null) {
            return;
        }
        // The dispatcher is created lazily with nav type 0 and kept for later launches.
        if (null == this.navDispatcher) {
            this.navDispatcher = new NavDispatcher(this.view);
            this.navDispatcher.setNaviType(0);
        }
        // The flag is true for experiment group 1, or for group -1 when useAMapNaviDefault is set.
        // Example: group 2 gives false, so the inline source is used.
        if (ApolloControl.evaluationGroup == 1 || (ApolloControl.evaluationGroup == -1 && AMapUtil.useAMapNaviDefault)) {
            AMapUtil.showAMapNaviView = true;
        } else {
            AMapUtil.showAMapNaviView = false;
        }

        DebugLog.log("SendoffBusinessImpl AMapUtil.isShowAMapNaviViewActually = " + AMapUtil.showAMapNaviView);

        Logger2.log(TAG, TAG + " start nav isShowLocalAmapNavi + " + AMapUtil.showAMapNaviView, new Object[0]);
        // Full-screen navigation launches when the flag is set or bestViewPending is false;
        // otherwise the else branch only requests a route for the driver.
        if (AMapUtil.showAMapNaviView || !bestViewPending) {
            Logger2.log(TAG, TAG + " start nav by auto or not " + startNaviAuto, new Object[0]);
            // Launch choice: automatic starts launch directly; skipNextStart launches once without
            // NavLauncher; with no navigating presenter NavLauncher runs first and launches in its
            // callback; otherwise forceClose is set and navigation launches over the presenter's
            // navigation.
            if (startNaviAuto) {
                launchNavigation(true);
            } else if (this.skipNextStart) {
                launchNavigation(false);
                this.skipNextStart = false;
            } else if (null == this.sctxController || !this.sctxController.isNavigating()) {
                NavLauncher.startNavigation((FragmentActivity) context, endPoint.position, endPoint.name,

                        new NavLauncher.NavDoneCallback() {
                            @Override
                            public void onDone() {
                                launchNavigation(false);
                            }
                        }, false);
            } else {
                this.forceClose = true;
                launchNavigation(false);
            }
        } else {
            // If the presenter is navigating, its state is copied to NavFlags and forceClose is
            // set.
            if (null != sctxController && sctxController.isNavigating()) {
                NavFlags.enabled = sctxController.isNavigating();
                this.forceClose = true;
            }

            // The driver route runs from the last known location to endPoint and the result is
            // reported as success. Without a last location only the event below is sent.
            LocationInfo locationInfo = LocationManager2.getInstance(context).getLastLocation();
            if (locationInfo != null) {
                driverCallback.updateRoute(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()), endPoint.position);
                if (null != sctxController) {
                    sctxController.reportRouteResult(true);
                }
            }

            MapSettingOmega.add("android_overendpoint_startnavi")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("driver_id", OrderSession.getInstance().getDriverId())
                    .add("business_id", MapSettingManager.getInstance(context).getBusinessID())
                    .add("ordertype", "1")
                    .report();
        }
    }

    /**
     * Set when navigation launches over an active presenter navigation; the inline source uses it
     * to pick the forced-close prompt on exit index 1 or 2, then clears it.
     */
    private boolean forceClose = false;

    private void launchNavigation(boolean startNaviAuto) {
        // When the backup plan is enabled it runs instead of navigation: a non-empty tip is
        // spoken, the flag is cleared, and nothing else in this method happens.
        BackupPlanControl.BackupPlanConfig config = BackupPlanControl.loadConfig();
        if (config.enabled) {
            String tips = HeatNavEntrance.excuBackupPlan(config, context, NavigationDelegate.startPoint, NavigationDelegate.endPoint, true);
            if (!TextUtils.isEmpty(tips)) {
                if (driverCallback != null) {
                    TtsText ttsText = new TtsText();
                    ttsText.text = tips;
                    driverCallback.speak(ttsText);
                }
            }
            AMapUtil.showAMapNaviView = false;
            return;
        }

        this.autoStarted = startNaviAuto;
        // The loading dialog shows only when a presenter exists but is hidden.
        if (null != this.sctxController && !this.sctxController.isVisible()) {
            LoadingDialogHelper.getInstance(context).show();
        }


        // Entering navigation always reports moment 0.
        int moment = 0;
        if (ApolloControl.evaluationGroup != -1) {
            MapSettingOmega.add("ds_experiment_splitflow")
                    .add("group", ApolloControl.evaluationGroup)
                    .add("orderid", OrderSession.orderId)
                    .add("moment", moment)
                    .add("mutiroutetype", 0)
                    .report();
            DebugLog.log("ds_experiment_splitflow 进入全屏导航");

            // Groups 0, 1 and 2 each get their own enter event; any other group only gets the
            // split-flow report.
            if (ApolloControl.evaluationGroup == 0) {
                MapSettingOmega.add("des_enter_fullscreen_navi_none").add("orderid", OrderSession.orderId).report();
                recordEvent("des_enter_fullscreen_navi_none");
            } else if (ApolloControl.evaluationGroup == 1) {
                MapSettingOmega.add("des_enter_fullscreen_navi_gd").add("orderid", OrderSession.orderId).report();
                recordEvent("des_enter_fullscreen_navi_gd");
            } else if (ApolloControl.evaluationGroup == 2) {
                MapSettingOmega.add("des_enter_fullscreen_navi_didi").add("orderid", OrderSession.orderId).report();
                recordEvent("des_enter_fullscreen_navi_didi");
            }
        }

        // The flag picks the begin event: the tracker gets the auto flag, otherwise open_type is
        // "auto" or "click".
        if (AMapUtil.showAMapNaviView) {
            EventTracker.trackBeginEvent(startNaviAuto);
        } else {
            //司机点-听劝进入轻导，无论tencent还是didi都上报这个点;
            MapSettingOmega.add("map_d_localnavi_begin_ck")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("open_type", startNaviAuto ? "auto" : "click")
                    .add("map_type", OrderSession.getInstance().getMapType())
                    .report();
        }

        Logger2.log(TAG, TAG + " start nav and mAnimationManger is " + animationManager, new Object[0]);
        // Nothing launches unless both the animation manager and the dispatcher exist; the launch
        // runs after the card animation finishes.
        if (null != animationManager && null != this.navDispatcher) {
            animationManager.a(new PlanCallback() {
                @Override
                public void onChanged() {
                    Logger2.log(TAG, TAG + " start nav toHideLightCard animFinished", new Object[0]);
                    // Setting suspended switches onRouteUpdate and onLocationChanged to their
                    // navigating behaviour. Passenger polling is stopped before starting so it
                    // restarts fresh.
                    SendoffBusinessImpl.this.suspended = true;
                    SendoffBusinessImpl.this.pausePassengerLocation();
                    SendoffBusinessImpl.this.stopGetPassenger();
                    SendoffBusinessImpl.this.startGetPassenger();
                    if (null != SendoffBusinessImpl.this.view && null != SendoffBusinessImpl.this.view.getNaviCardView()) {
                        SendoffBusinessImpl.this.view.getNaviCardView().f();
                    }
                    if (null != SendoffBusinessImpl.this.navDispatcher && null != SendoffBusinessImpl.this.view) {

                        // In nav mode 1 the collector gets navDataListener and a provider that
                        // returns the dispatcher's current position, or null once the dispatcher
                        // is gone.
                        if (OrderSession.getInstance().getNavMode() == 1 && view != null) {
                            Logger2.log(TAG, TAG + " amap start collect amap ", new Object[0]);
                            if (view.getNavDataCollect() != null) {
                                view.getNavDataCollect().a(navDataListener, new LatLngProvider() {
                                    @Override
                                    public LatLng getLatLng() {
                                        if (navDispatcher != null) {
                                            return navDispatcher.getCurrentPosition();
                                        } else {
                                            return null;
                                        }
                                    }
                                });
                            }
                        }

                        // The flag is read when the animation ends, not when launchNavigation was
                        // called.
                        if (AMapUtil.showAMapNaviView) {
                            SendoffBusinessImpl.this.navDispatcher.startNav(navDataListener);
                            Logger2.log(TAG, TAG + " start amap nav ", new Object[0]);
                        } else {
                            Logger2.log(TAG, TAG + " start tencent or didi nav ", new Object[0]);
                            SendoffBusinessImpl.this.navDispatcher.startNav(new RouteDriverSource() {
                                @Override
                                public void setSegmentIndex(int distance) {
                                    // The segment index is passed on to the driver as progress.
                                    if (null != driverCallback) {
                                        driverCallback.updateProgress(distance);
                                    }
                                }

                                @Override
                                public void onTtsText(TtsText ttsText) {
                                    if (driverCallback != null) {
                                        driverCallback.speak(ttsText);
                                    }
                                }

                                @Override
                                public void onNaviReset() {
                                    // Same steps as navDataListener's reset, plus tagging tracking
                                    // as full navigation.
                                    reportPending = true;
                                    MapTrackExtraDataProvider.getInstance().updateBizInfo(4097, AppPage.DRIVER_FULL_NAVI);
                                    Logger2.log(TAG, TAG + " startNavSuccess", new Object[0]);
                                    if (null != navDispatcher) {
                                        navDispatcher.registerMapViewListener(view);
                                    }
                                    if (null != driverCallback) {
                                        Logger2.log(TAG, TAG + " startNavSuccess call back to driver", new Object[0]);
                                        driverCallback.stopNavigation();
                                    }
                                }

                                @Override
                                public void onIndexChanged(int index) {
                                    // Unlike navDataListener, this exit also clears autoStarted
                                    // and sets the tracking page: light navigation for any index
                                    // but 4, others for 4.
                                    reportPending = false;
                                    autoStarted = false;
                                    Logger2.log(TAG, TAG + " stopNavSuccess tencent or didi nav the state is + " + index, new Object[0]);
                                    if (null != navDispatcher) {
                                        navDispatcher.unRegisterMapViewListener(view);
                                    }
                                    suspended = false;
                                    if (null != view && null != view.getNaviCardView()) {
                                        view.getNaviCardView().e();
                                    }
                                    if (index != 4) {
                                        bindMapListeners();
                                        getPageStatus();
                                        if (null != animationManager) {
                                            animationManager.d();
                                        }
                                        refreshStatusBar();
                                        MapTrackExtraDataProvider.getInstance().updateBizInfo(4097, AppPage.DRIVER_LIGHT_NAVI);
                                    } else {
                                        MapTrackExtraDataProvider.getInstance().updateBizInfo(4097, AppPage.OTHERS);
                                    }
                                    if (null != driverCallback) {
                                        // For index 1 or 2 with forceClose set, the forced-close
                                        // prompt plays unless bestViewPending, and forceClose is
                                        // cleared. Without forceClose, the normal prompt plays
                                        // unless bestViewPending. Other indexes are silent and
                                        // keep forceClose.
                                        if (index == 2 || index == 1) {
                                            if (forceClose) {
                                                if (!bestViewPending) {
                                                    driverCallback.speak(Logger2.toTtsText(context.getResources().getString(R.string.map_router_nav_close_by_force)));
                                                }
                                                forceClose = false;
                                            } else if (!bestViewPending) {
                                                // 探测到自动完单时不播报退出导航
                                                driverCallback.speak(Logger2.toTtsText(context.getResources().getString(R.string.map_router_nav_close)));
                                            }
                                        }

                                        Logger2.log(TAG, TAG + " stopNavSuccess call back to driver", new Object[0]);
                                        driverCallback.refresh();
                                    }

                                    if (view != null && view.getNavDataCollect() != null) {
                                        Logger2.log(TAG, "PickupBusinessImpl amap stop collect amap ", new Object[0]);
                                        view.getNavDataCollect().a(index);
                                    }

                                    // ds_experiment_splitflow 分流实验
                                    // orderid 订单号
                                    // group 分组   0：none，1：gd，2：didi
                                    // moment 分组点 0：地图进入，1：自动完单，2：手动关闭全屏
                                    if (ApolloControl.evaluationGroup != -1) {
                                        int moment = 2;
                                        if (bestViewPending) {
                                            moment = 1;
                                        }
                                        MapSettingOmega.add("ds_experiment_splitflow")
                                                .add("group", ApolloControl.evaluationGroup)
                                                .add("orderid", OrderSession.orderId)
                                                .add("moment", moment)
                                                .add("mutiroutetype", 0)
                                                .report();
                                        DebugLog.log("ds_experiment_splitflow 退出全屏导航" + " moment = " + moment);

                                        // Group 1 gets no per-group exit event here, since its _gd
                                        // events come from navDataListener.
                                        if (bestViewPending) {
                                            if (ApolloControl.evaluationGroup == 0) {
                                                MapSettingOmega.add("des_fullscreen_navi_auto_finish_none").add("orderid", OrderSession.orderId).report();
                                                recordEvent("des_fullscreen_navi_auto_finish_none");
                                            } else if (ApolloControl.evaluationGroup == 2) {
                                                MapSettingOmega.add("des_fullscreen_navi_auto_finish_didi").add("orderid", OrderSession.orderId).report();
                                                recordEvent("des_fullscreen_navi_auto_finish_didi");
                                            }
                                        } else if (index == 2) {
                                            if (ApolloControl.evaluationGroup == 0) {
                                                MapSettingOmega.add("des_click_exit_fullscreen_navi_none").add("orderid", OrderSession.orderId).report();
                                                recordEvent("des_click_exit_fullscreen_navi_none");
                                            } else if (ApolloControl.evaluationGroup == 2) {
                                                MapSettingOmega.add("des_click_exit_fullscreen_navi_didi").add("orderid", OrderSession.orderId).report();
                                                recordEvent("des_click_exit_fullscreen_navi_didi");
                                            }
                                        }
                                    }

                                    // Cleared so the next startNavigation recomputes it.
                                    AMapUtil.showAMapNaviView = false;
                                }

                                @Override
                                public void onPairChanged(Pair<String, String> pair, GeoPoint currentGeo) {
                                    // Like navDataListener's version, this sets bestViewPending
                                    // and updates the ETA text; it also shows the toggled toast.
                                    bestViewPending = true;
                                    if (null != view && null != pair) {
                                        view.getNaviCardView().setEtaText(pair.second + "," + pair.first);
                                    }

                                    if (ApolloManager.getToggle("nav_tts_toast_show").isAllowed()) {
                                        ToastUtil.show(context, "没有给司机端");
                                    }
                                }

                                @Override
                                public ISyncTripDriver getSyncTripDriver() {
                                    // Returns null once resetNavState has dropped the presenter.
                                    return null == sctxController ? null : sctxController.getSyncTripDriver();
                                }

                                @Override
                                public boolean isNaviActive() {
                                    return false;
                                }

                                @Override
                                public String getNaviId() {
                                    return "send_off";
                                }

                                @Override
                                public boolean isSegmentValid() {
                                    // This source never supplies passenger segments, and the route
                                    // update below ignores its list.
                                    return false;
                                }

                                @Override
                                public List<PassengerLocation> getRouteSegments() {
                                    return null;
                                }

                                @Override
                                public void onRouteUpdate(List<PassengerLocation> passengerLocationList) {

                                }

                            });
                        }
                    }
                }
            });
        }
    }

    private void recordEvent(String eventCategory) {
    }

    @Override
    public void setPaused(boolean paused) {
        super.setPaused(paused);
        if (sctxController != null) {
            sctxController.setVisible(paused);
        }
    }

    @Override
    public void onLocationChanged(LocationInfo locationInfo) {
        super.onLocationChanged(locationInfo);
        if (locationInfo != null && GeoUtils.isValidCoordinate(locationInfo.getLatitude(), locationInfo.getLongitude())) {
            if (!this.isStopped && mapVisible && this.view != null) {
                if (!this.suspended) {
                    if (null != sctxController && null != location && null != endPoint && !routeEnabled) {
                        routeEnabled = true;
                        sctxController.showRouteProgress(GeoUtils.toGpsLocation(location), endPoint.position, null, false);
                    }
                }
            }

        }
    }
    @Override
    public void setPadding(MapPadding padding) {
        super.setPadding(padding);
        if (null != sctxController) {
            sctxController.setCallback(padding);
        }
    }

    @Override
    public void destroy() {
        resetNavState();
        stopCountdown();
        super.destroy();


        if (ApolloControl.evaluationGroup != -1) {

            if (ApolloControl.evaluationGroup == 0) {
                MapSettingOmega.add("des_manual_terminate_order_none")
                        .add("orderid", OrderSession.orderId)
                        .add("navi_status", reportPending ? 2 : 1)
                        .report();
                recordEvent("des_manual_terminate_order_none");
            } else if (ApolloControl.evaluationGroup == 2) {
                MapSettingOmega.add("des_manual_terminate_order_didi")
                        .add("orderid", OrderSession.orderId)
                        .add("navi_status", reportPending ? 2 : 1)
                        .report();
                recordEvent("des_manual_terminate_order_didi");
            } else if (ApolloControl.evaluationGroup == 1) {
                MapSettingOmega.add("des_manual_terminate_order_gd")
                        .add("orderid", OrderSession.orderId)
                        .add("navi_status", reportPending ? 2 : 1)
                        .report();
                recordEvent("des_manual_terminate_order_gd");
            }
        }

    }
}
