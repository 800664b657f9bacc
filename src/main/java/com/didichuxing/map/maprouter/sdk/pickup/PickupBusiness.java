/*
 * Runs the pickup leg of an order on top of SctxBusinessImpl. start2 binds the
 * NavigationController, logs the start, builds a SyncTripPresenter and draws route progress toward
 * startPoint once a location is known. A nav request from onBusinessReady or from onRouteUpdate
 * goes through startNavFlow, which may hand off to NavLauncher, run a backup plan, or reach
 * startLocalNav, where an animation comes before NavDispatcher.startNav. The dispatcher reports
 * back through one of two callback objects, picked by the static
 * AMapUtil.isShowAMapNaviViewActually flag; they set suspended and reportPending when nav starts,
 * and restore listeners, the card and the status bar when it ends. stop and destroy share
 * resetState to drop the presenter, the controller and the order id.
 */
package com.didichuxing.map.maprouter.sdk.pickup;

import android.os.SystemClock;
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
import com.didichuxing.map.maprouter.sdk.HeatNavEntrance;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.business.SctxBusinessImpl;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavLauncher;
import com.didichuxing.map.maprouter.sdk.base.NavBackupPlanLoader;
import com.didichuxing.map.maprouter.sdk.base.NavigationController;
import com.didichuxing.map.maprouter.sdk.base.PassengerLocation;
import com.didichuxing.map.maprouter.sdk.base.PoiInfo;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.log.DebugLog;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.NavStatistics;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.SyncTripContract.NaviRouteListener;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.SyncTripPresenter;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NavDispatcher;
import com.didichuxing.map.maprouter.sdk.navi.timer.CountDownTimer2;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;
import com.didichuxing.map.maprouter.sdk.uploader.tracking.EventTracker;
import com.didichuxing.map.maprouter.sdk.uploader.b.ReportHelper;

import java.util.ArrayList;
import java.util.List;

public class PickupBusiness extends SctxBusinessImpl implements NaviRouteListener {

    /**
     * Set from the PoiSource in start2 and cleared by resetState; every use checks it for null
     * because nav and launcher callbacks can arrive after a stop.
     */
    private NavigationController pickupContract;

    /**
     * Records whether the latest startLocalNav was automatic; the RouteDriverSource end callback
     * clears it again.
     */
    private boolean autoStart = false;


    /**
     * Handed to the nav data collector, and to NavDispatcher.startNav when the static AMapUtil
     * flag picks that path; its route runs from the current location to the trip's origin POI.
     */
    private final NavPointSource navCallback = new NavPointSource() {
        @Override
        public LatLng getStartLatLng() {
            // Returns null until the first location has arrived, so the caller gets no start point
            // rather than a made-up coordinate.
            if (location != null) {
                return new LatLng(location.d(), location.e());
            }
            return null;
        }

        @Override
        public LatLng getEndLatLng() {
            // Reads trip.getOriginPoi() with no null check, so the trip and its origin POI must be
            // set before navigation asks for the end point.
            return new LatLng(trip.getOriginPoi().position.latitude, trip.getOriginPoi().position.longitude);
        }

        @Override
        public void onTtsText(TtsText tts) {
            if (pickupContract != null) {
                pickupContract.speak(tts);
            }
        }

        @Override
        public void onNaviReset() {
            // Runs once nav has started: reportPending marks nav as running, the dispatcher starts
            // receiving map view events, and the driver-side controller is told to stopNavigation.
            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl  startNavSuccess amap");
            reportPending = true;
            if (navDispatcher != null) {
                navDispatcher.registerMapViewListener(view);
            }
            if (pickupContract != null) {
                Logger2.log("PickupBusinessImpl", "PickupBusinessImpl startNavSuccess call back to driver");
                pickupContract.stopNavigation();
            }
        }

        @Override
        public void onIndexChanged(int state) {
            // Undoes what onNaviReset and startLocalNav set up: reportPending and suspended are
            // cleared, the map view listener is detached and the nav card is hidden.
            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl  stopNavSuccess amap the state is " + state);
            reportPending = false;
            if (navDispatcher != null) {
                navDispatcher.unRegisterMapViewListener(view);
            }
            suspended = false;
            if (view != null && view.getNaviCardView() != null) {
                view.getNaviCardView().hideCard();
            }
            // End state 4 leaves the page as it is; any other state rebuilds the light-nav page,
            // e.g. state 1 or 2 rebinds map listeners, reloads page status, resets the animation
            // and refreshes the status bar.
            if (state != 4) {
                bindMapListeners();
                getPageStatus();
                if (animationManager != null) {
                    animationManager.reset();
                }
                refreshStatusBar();
            }
            if (pickupContract != null) {
                // The close prompt is spoken only for end states 1 and 2, and only while
                // bestViewPending is false, so once onPairChanged or onStart has set that latch
                // the ending stays silent.
                if (!bestViewPending && (state == 2 || state == 1)) {
                    pickupContract.speak(Logger2.toTtsText(context.getResources().getString(R.string.map_router_nav_close)));
                }
                Logger2.log("PickupBusinessImpl", "PickupBusinessImpl stopNavSuccess call back to driver");
                pickupContract.refresh();
            }
            if (view != null && view.getNavDataCollect() != null) {
                Logger2.log("PickupBusinessImpl", "PickupBusinessImpl amap stop collect amap ");
                view.getNavDataCollect().stop(state);
            }
            // Clearing the static flag matters because onRouteUpdate can call startLocalNav
            // directly, without going through startNavFlow, where the flag is otherwise set.
            AMapUtil.isShowAMapNaviViewActually = false;
        }

        @Override
        public void onPairChanged(Pair<String, String> regiDis, GeoPoint geoPoint) {
            // Only the first pair event acts: bestViewPending latches true and later calls return
            // at once. The card shows the second element before the first, e.g. a pair ("A","B")
            // becomes "B,A".
            if (bestViewPending) {
                return;
            }
            bestViewPending = true;
            if (view != null && regiDis != null) {
                view.getNaviCardView().setEtaText(regiDis.second + "," + regiDis.first);
            }
        }

        @Override
        public boolean isNaviActive() {
            // Both getters return constants; this source always reports itself active and uses the
            // same id as the RouteDriverSource in startLocalNav.
            return true;
        }

        @Override
        public String getNaviId() {
            return "pick_up";
        }
    };

    /**
     * One-shot 10 second timer created by startEtaTimer and released by stopEtaTimer.
     */
    private CountDownTimer2 etaTimer = null;

    // Lets the next manual start skip the external navigation launcher.
    private boolean pendingNavStart = false;


    public PickupBusiness(IMapRouterContract.IViewInternal view) {
        // Sets the inherited marker type values used for the route, passenger, car, stop and
        // default markers, and turns off car drawing for this business.
        super(view);
        // CAR_MARKER_TYPE is reused in onRouteUpdate as the z index of the car marker.
        ROUTE_MARKER_TYPE = 94;
        PASSENGER_MARKER_TYPE = 99;
        CAR_MARKER_TYPE = 95;
        STOP_MARKER_TYPE = 93;
        DEFAULT_MARKER_TYPE = 92;
        carDrawEnabled = false;
    }

    @Override
    public void start2(PoiSource poiSource) {
        // The PoiSource passed in must be a NavigationController; any other type fails this cast
        // with ClassCastException.
        super.start2(poiSource);
        pickupContract = (NavigationController) poiSource;
        // A static switch shared with NavLauncher; stop turns it back off.
        NavLauncher.navEnabled = true;
        if (map != null) {
            // The shared OrderSession nav count grows by one on each start2 that has a map, and
            // the start is tracked under the driver, route and order ids.
            OrderSession.getInstance().setNavCount(OrderSession.getInstance().getNavCount() + 1);
            map.trackMapNavStart(OrderSession.getInstance().getDriverId(), OrderSession.getInstance().getRouteId(), OrderSession.getInstance().getOrderId(), "pickup");
            MapSettingOmega.add("map_order_nav_start")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("time", SystemClock.elapsedRealtime())
                    .report();
        }
        // The presenter is kept across repeated start2 calls and built only on the first start or
        // after resetState has cleared it.
        if (sctxController == null) {
            sctxController = new SyncTripPresenter(view, this, pickupContract);
        }
        view.getNaviCardView().setDestination(startPoint.name);
        view.getNaviCardView().setEtaText("wait");
        view.getAnimationManger().reset();
        if (view.getTrackTrafficIconHolder() != null) {
            view.getTrackTrafficIconHolder().refresh();
        }
        // routeEnabled stops route progress from being drawn twice; if no location is known yet,
        // onLocationChanged draws it on the first valid fix.
        if (startPoint != null && location != null && !routeEnabled) {
            routeEnabled = true;
            sctxController.showRouteProgress(GeoUtils.toGpsLocation(location), startPoint.position, null, false);
        }
        Logger2.log("PickupBusinessImpl", "--start");

        startEtaTimer();
    }

    private void startEtaTimer() {
        // With the remote switch off no timer is made, and stopEtaTimer later finds nothing to
        // release.
        if (!ApolloUtils.isNaviRouteReportEnabled()) {
            return;
        }
        // Counts 10000 ms in 1000 ms ticks; ticks do nothing, and at the end a single
        // NavStatistics report says whether the presenter was visible at that moment.
        etaTimer = new CountDownTimer2(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                NavStatistics.report("pickup", sctxController != null && sctxController.isVisible() ? "yes" : "no");
            }
        }.start();
    }

    /**
     * Nulling the field after stop and release makes a second call do nothing.
     */
    private void stopEtaTimer() {
        if (etaTimer != null) {
            etaTimer.stop();
            etaTimer.release();
            etaTimer = null;
        }
    }

    @Override
    public void stop(final PlanCallback callback) {
        // Reporting and turning off NavLauncher happen first, before any teardown below.
        ReportHelper.stop();
        MapSettingOmega.add("map_order_nav_stop")
                .add("order_id", OrderSession.getInstance().getOrderId())
                .add("time", SystemClock.elapsedRealtime())
                .report();
        NavLauncher.navEnabled = false;
        // Only nav type 2 stops data collection here, with state 1; with other types the collector
        // is stopped by the nav end callbacks.
        if (view != null && view.getNavDataCollect() != null && OrderSession.getInstance().getNavType() == 2) {
            view.getNavDataCollect().stop(1);
        }
        Logger2.log("PickupBusinessImpl", "--stop");
        // The dispatcher is stopped only while a local nav is running, which suspended marks.
        if (suspended && navDispatcher != null) {
            navDispatcher.stopNav();
        }
        if (map != null) {
            map.trackMapNavExit();
        }
        // Without a callback the animation plays with none and teardown runs at once. With one,
        // resetState and the base stop wait for the animation's onChanged, so the base stop
        // receives the caller's callback only after the animation.
        if (callback == null) {
            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl --stoplightnavi without callback");
            view.getAnimationManger().playAnimation(null);
            resetState();
            super.stop(callback);
        } else {
            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl --stoplightnavi with callback");
            view.getAnimationManger().playAnimation(new PlanCallback() {
                @Override
                public void onChanged() {
                    resetState();
                    PickupBusiness.super.stop(callback);
                    Logger2.log("PickupBusinessImpl", "PickupBusinessImpl --stoplightnavi ok");
                }
            });
        }

        // The saved nav path and the ETA timer are cleared at once, even when the teardown above
        // is still waiting on the animation.
        MapSettingManager.getInstance(context).clearNavPathForOrder();

        stopEtaTimer();
    }

    /**
     * Shared by stop and destroy. Afterwards pickupContract is null, so late callbacks skip their
     * controller calls, and the order id in OrderSession is set to empty.
     */
    private void resetState() {
        if (sctxController != null) {
            sctxController.clear();
            sctxController = null;
        }
        routeEnabled = false;
        pickupContract = null;
        OrderSession.getInstance().setOrderId("");
        Logger2.log("PickupBusinessImpl", "--stop ok");
    }

    @Override
    public void onBusinessReady() {
        // A manual start clears pendingNavStart first, so this call never takes the direct local
        // start and goes through NavLauncher once the checks in startNavFlow pass.
        pendingNavStart = false;
        startNavFlow(false);
        Logger2.log("PickupBusinessImpl", "PickupBusinessImpl click nav button and start nav ");
    }

    /**
     * Refreshes map settings from the server, builds a fresh dispatcher, decides the display path,
     * then either re-routes the controller, starts local nav directly, or runs NavLauncher first.
     */
    private void startNavFlow(boolean auto) {
        MapSettingManager.getInstance(context).getMapSettingDataFromServer();
        // Both the controller and the start point are required; without either no nav starts and
        // the old dispatcher stays in place.
        if (pickupContract == null) {
            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl: the mPickupContract is null and return");
            return;
        }
        if (startPoint == null) {
            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl: the mStartPoint is null and return");
            return;
        }
        if (navDispatcher != null) {
            navDispatcher = null;
        }
        // Each flow that gets this far replaces any earlier dispatcher with a new one set to nav
        // type 0.
        navDispatcher = new NavDispatcher(view);
        navDispatcher.setNaviType(0);
        if (navDispatcher == null) {
            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl: the mNavDispatcher is null and return");
            return;
        }
        //判断高德是否在该组可以展示
        if (ApolloControl.evaluationGroup == -1 && AMapUtil.amapEnabled) {
            AMapUtil.isShowAMapNaviViewActually = true;
        } else {
            AMapUtil.isShowAMapNaviViewActually = false;
        }
        DebugLog.log("PickupBusinessImpl AMapUtil.isShowAMapNaviViewActually = " + AMapUtil.isShowAMapNaviViewActually);
        Logger2.log("PickupBusinessImpl", "PickupBusinessImpl AMapUtil.isShowAMapNaviViewActually = " + AMapUtil.isShowAMapNaviViewActually);
        // With the flag false and bestViewPending already set by onPairChanged or onStart, no nav
        // starts: the controller is re-routed from the latest location fix to the start point, the
        // presenter is re-enabled and the event is reported.
        if (!AMapUtil.isShowAMapNaviViewActually && bestViewPending) {
            com.didichuxing.bigdata.dp.locsdk.e locationInfo = com.didichuxing.bigdata.dp.locsdk.g.a(context).b();
            if (locationInfo != null) {
                pickupContract.updateRoute(new LatLng(locationInfo.d(), locationInfo.e()), startPoint.position);
                if (sctxController != null) {
                    sctxController.setEnabled(true);
                }
            }
            MapSettingOmega.add("android_overendpoint_startnavi")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("driver_id", OrderSession.getInstance().getDriverId())
                    .add("business_id", MapSettingManager.getInstance(context).getBusinessID())
                    .add("ordertype", "1")
                    .report();
            return;
        }
        Logger2.log("PickupBusinessImpl", "PickupBusinessImpl start nav by auto or not " + auto);
        // auto=true goes straight to startLocalNav; a manual start with pendingNavStart set does
        // the same and then clears the flag; otherwise NavLauncher runs first and its onDone
        // continues with startLocalNav.
        if (auto) {
            startLocalNav(auto);
        } else if (pendingNavStart) {
            startLocalNav(auto);
            pendingNavStart = false;
        } else {
            NavLauncher.startNavigation((FragmentActivity) context, startPoint.position, startPoint.name,
                    new NavLauncher.NavDoneCallback() {
                        @Override
                        public void onDone() {
                            // The hand-off prompt is spoken only when NavLauncher reports one of
                            // its two pickup options as enabled for this context.
                            if (context != null && pickupContract != null && (NavLauncher.isBaiduPickupEnabled(context) || NavLauncher.isAmapPickupEnabled(context))) {
                                pickupContract.speak(Logger2.toTtsText(context.getString(R.string.map_nav_baidu_to_local)));
                            }
                            startLocalNav(auto);
                        }
                    }, false);
        }
    }

    /**
     * An enabled backup plan replaces local nav entirely: any tips text it returns is spoken, the
     * display flag is cleared and nothing more happens.
     */
    private void startLocalNav(boolean auto) {
        NavBackupPlanLoader.BackupPlanConfig planConfig = NavBackupPlanLoader.loadConfig();
        if (planConfig.enabled) {
            String tips =
                    HeatNavEntrance.excuBackupPlan(planConfig, context, startPoint.position, startPoint.name,
                            true);
            if (!TextUtils.isEmpty(tips) && pickupContract != null) {
                TtsText text = new TtsText();
                text.text = tips;
                pickupContract.speak(text);
            }
            AMapUtil.isShowAMapNaviViewActually = false;
            return;
        }
        autoStart = auto;
        // The loading dialog shows only when a presenter exists and is not visible.
        if (null != sctxController && !sctxController.isVisible()) {
            LoadingDialogHelper.getInstance(context).show();
        }
        Logger2.log("PickupBusinessImpl", "PickupBusinessImpl: start nav and selected Local nav");
        // The begin event goes to EventTracker on the flagged path and to MapSettingOmega
        // otherwise, tagged "auto" or "click".
        if (AMapUtil.isShowAMapNaviViewActually) {
            EventTracker.trackBeginEvent(auto);
        } else {
            MapSettingOmega.add("map_d_localnavi_begin_ck")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("open_type", auto ? "auto" : "click")
                    .add("map_type", OrderSession.getInstance().getMapType()).report();
        }
        Logger2.log("PickupBusinessImpl", "PickupBusinessImpl start nav and mAnimationManger is " + animationManager);
        // Without an animation manager or a dispatcher nothing starts, though the begin event
        // above has already been logged.
        if (animationManager == null || navDispatcher == null) {
            return;
        }
        // The nav itself starts only when the animation reports onChanged, so the dispatcher and
        // view are checked again inside since they may have changed while it played.
        animationManager.playAnimation(new PlanCallback() {
            @Override
            public void onChanged() {
                Logger2.log("PickupBusinessImpl", "PickupBusinessImpl start nav toHideLightCard animFinished");

                if (navDispatcher == null) {
                    return;
                }

                if (view == null) {
                    return;
                }
                // suspended marks a running local nav: onLocationChanged ignores fixes while it is
                // set and stop uses it to decide whether to stop the dispatcher. Passenger polling
                // and map listeners are shut down here and the end callbacks rebind the listeners.
                suspended = true; //设置标志位
                stopGetPassenger();
                destroyGetPassenger();
                unbindMapListeners();
                if (view != null && view.getNaviCardView() != null) {
                    view.getNaviCardView().showCard();
                }
                if (navDispatcher != null && view != null) {
                    // Nav type 1 starts data collection with navCallback and a provider that reads
                    // the current dispatcher's position on each request, or null once the
                    // dispatcher is gone.
                    if (OrderSession.getInstance().getNavType() == 1) {
                        if (view != null) {
                            Logger2.log("PickupBusinessImpl", "PickupBusinessImpl amap start collect amap ");
                            if (view.getNavDataCollect() != null) {
                                view.getNavDataCollect().start(navCallback, new LatLngProvider() {
                                    @Override
                                    public LatLng getLatLng() {
                                        if (navDispatcher != null) {
                                            return navDispatcher.getCurrentPosition();
                                        }
                                        return null;
                                    }
                                });
                            }
                        }
                    }
                    //如果需要使用高德的地图导航页，采用高德
                    if (AMapUtil.isShowAMapNaviViewActually) {
                        // The flagged path hands navCallback to the dispatcher; the other path
                        // builds a RouteDriverSource that also exchanges passenger segments and
                        // progress.
                        navDispatcher.startNav(navCallback);
                        Logger2.log("PickupBusinessImpl", "PickupBusinessImpl start amap nav ");

                    } else {
                        //otherwise, goes with Tencent or DiDi
                        Logger2.log("PickupBusinessImpl", "PickupBusinessImpl start tencent or didi nav ");

                        //开始路线导航
                        navDispatcher.startNav(new RouteDriverSource() {
                            @Override
                            public ISyncTripDriver getSyncTripDriver() {
                                // The sync-trip driver comes from the presenter, or null after
                                // resetState has cleared it.
                                if (sctxController == null) {
                                    return null;
                                }
                                return sctxController.getSyncTripDriver();
                            }

                            @Override
                            public void setSegmentIndex(int index) {
                                // The navigator's segment index is forwarded to the controller as
                                // its progress value.
                                if (pickupContract != null) {
                                    pickupContract.updateProgress(index);
                                }
                            }

                            @Override
                            public List<PassengerLocation> getRouteSegments() {
                                // Segments come from the inherited passenger locator, or null when
                                // there is none.
                                if (passengerLocator != null) {
                                    Logger2.log("PickupBusinessImpl", "PickupBusinessImpl getPassengerLocation to nav ");
                                    return passengerLocator.getPassengers();
                                } else {
                                    return null;
                                }
                            }

                            @Override
                            public void setRouteSegments(List<PassengerLocation> segments) {
                                Logger2.log("PickupBusinessImpl", " PickupBusinessImpl getPassengerLocation from nav");
                                // Segments reported by the navigator replace the passenger data
                                // through the inherited updatePassengers.
                                updatePassengers(segments);
                            }

                            @Override
                            public boolean isSegmentValid() {
                                return true;
                            }

                            @Override
                            public void onTtsText(TtsText tts) {
                                if (pickupContract != null) {
                                    pickupContract.speak(tts);
                                }
                            }

                            @Override
                            public boolean isNaviActive() {
                                return true;
                            }

                            @Override
                            public String getNaviId() {
                                return "pick_up";
                            }

                            @Override
                            public void onNaviReset() {
                                Logger2.log("PickupBusinessImpl", "PickupBusinessImpl startNavSuccess tencent or didi nav ");
                                // Same start handling as navCallback, plus pausing passenger
                                // location updates while nav runs.
                                reportPending = true;
                                if (navDispatcher != null) {
                                    navDispatcher.registerMapViewListener(view);
                                }
                                if (pickupContract != null) {
                                    Logger2.log("PickupBusinessImpl", "PickupBusinessImpl startNavSuccess call back to driver");
                                    pickupContract.stopNavigation();
                                }
                                pausePassengerLocation();
                            }

                            @Override
                            public void onIndexChanged(int state) {
                                // Same end handling as navCallback, except that autoStart is also
                                // cleared and passenger location updates resume at the end.
                                Logger2.log("PickupBusinessImpl", "PickupBusinessImpl stopNavSuccess tencent or didi nav the state is + " + state);
                                reportPending = false;
                                if (navDispatcher != null) {
                                    navDispatcher.unRegisterMapViewListener(view);
                                }
                                autoStart = false;
                                suspended = false;
                                if (view != null && view.getNaviCardView() != null) {
                                    view.getNaviCardView().hideCard();
                                }
                                if (state != 4) {
                                    bindMapListeners();
                                    getPageStatus();
                                    if (animationManager != null) {
                                        animationManager.reset();
                                    }
                                    refreshStatusBar();
                                }
                                if (pickupContract != null) {
                                    if (!bestViewPending && (state == 2 || state == 1))
                                    {
                                        pickupContract.speak(Logger2.toTtsText(context.getResources().getString(R.string.map_router_nav_close)));
                                    }
                                    Logger2.log("PickupBusinessImpl", "PickupBusinessImpl stopNavSuccess call back to driver");
                                    pickupContract.refresh();
                                }
                                if (view != null && view.getNavDataCollect() != null) {
                                    Logger2.log("PickupBusinessImpl", "PickupBusinessImpl amap stop collect amap ");
                                    view.getNavDataCollect().stop(state);
                                }
                                resumePassengerLocation();
                                AMapUtil.isShowAMapNaviViewActually = false;
                            }

                            @Override
                            public void onPairChanged(Pair<String, String> regiDis, GeoPoint geoPoint) {
                                if (bestViewPending) {
                                    return;
                                }
                                bestViewPending = true;
                                if (view != null && regiDis != null) {
                                    view.getNaviCardView().setEtaText(regiDis.second + "," + regiDis.first);
                                }
                                // Unlike navCallback, the first pair event also passes the
                                // reported point to passArriveDestToDriver as the car's position.
                                passArriveDestToDriver(geoPoint);
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Fits the camera to the start point, the current location and the passengers.
     */
    @Override
    protected void zoomBackInner(boolean keepScale) {
        Logger2.log("PickupBusinessImpl", "--zoomBackInner");
        // With keepScale false and cameraBusy set the fit is skipped, so a map the user has moved
        // stays put; with keepScale true the fit always goes ahead.
        if (!keepScale) {
            if (cameraBusy) {
                Logger2.log("PickupBusinessImpl", "--zoomBackInner return when user moved map ");
                return;
            }
        }
        // Nothing is fitted without a presenter; the list holds the start point, the current
        // location and passenger positions, each only when present, and may end up empty.
        if (sctxController != null) {
            List<LatLng> elements = new ArrayList<>();
            if (startPoint != null)
                elements.add(startPoint.position);
            if (location != null) {
                elements.add(new LatLng(location.d(), location.e()));
            }
            List<LatLng> passengerPoints = getPassengerPositionsToZoomback();
            if (passengerPoints != null && passengerPoints.size() > 0) {
                elements.addAll(passengerPoints);
            }

            sctxController.showElements(null, elements, keepScale);
        }
    }

    @Override
    public void setPadding(MapPadding padding) {
        super.setPadding(padding);
        if (sctxController != null) {
            // The presenter gets the same padding through setCallback so its framing follows the
            // base class.
            sctxController.setCallback(padding);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        super.setPaused(paused);
        if (sctxController != null) {
            // The paused value is passed to setVisible as it is, e.g. setPaused(true) calls
            // setVisible(true).
            sctxController.setVisible(paused);
        }
    }

    @Override
    public void onLocationChanged(com.didichuxing.bigdata.dp.locsdk.e location) {
        // The base class sees every fix; the drawing below is skipped when stopped, hidden,
        // without a view, during local nav, or for fixes GeoUtils rejects.
        super.onLocationChanged(location);
        if (isStopped || !mapVisible || view == null || suspended) return;
        if (!GeoUtils.isValid(location)) {
            return;
        }
        // Draws route progress once, on the first valid fix, when start2 had no location to draw
        // it with.
        if (sctxController != null && startPoint != null && !routeEnabled) {
            sctxController.showRouteProgress(GeoUtils.toGpsLocation(location), startPoint.position, null, false);
            routeEnabled = true;
        }
    }

    @Override
    public void onRouteProgress(int remainDistance, int remainTime) {
        if (view != null) {
            // The card shows distance then time, e.g. 1200 and 300 become "1200,300"; the distance
            // also becomes the controller's progress and passengerCountLimit before passenger
            // polling starts.
            view.getNaviCardView().setEtaText(remainDistance + "," + remainTime);
        }
        if (pickupContract != null) {
            pickupContract.updateProgress(remainDistance);
        }
        passengerCountLimit = remainDistance;
        startGetPassenger();
    }

    @Override
    public void onStart() {
        // Shares the bestViewPending latch with onPairChanged, so only the first of these events
        // acts; it refits the camera after 500 ms if a handler exists and checks arrival using the
        // current location fix.
        if (bestViewPending) {
            return;
        }
        bestViewPending = true;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zoomBackInner(true);
                }
            }, 500);

        }
        passArriveDestToDriver((GeoPoint) null);
    }

    @Override
    public void onFinish() {
        // Treated as failure: the order id is emptied and two failure events are tracked.
        OrderSession.getInstance().setOrderId("");
        TrackUtil2.trackEvent("map_d_locallightnavi_receivefailed_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        TrackUtil2.trackEvent("map_d_locallightnavi_failed_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);

    }

    @Override
    public void onRouteUpdate(NaviRoute route, boolean resume) {
        // A null route, a stopped business or a missing view ends the update before anything
        // changes.
        if (route == null || isStopped || view == null) {
            return;
        }
        LatLng destPoint = route.getRouteDestPoint();
        List<LatLng> points = route.getRoutePoints();
        // The last route point, when the list is non-empty, overrides getRouteDestPoint, e.g.
        // three points give points.get(2).
        if (points != null && (points.size() - 1) >= 0) {
            destPoint = points.get(points.size() - 1);
        }
        // startPoint is moved to that end point, so later zoom and nav flows use the route's end;
        // the route marker at index 0 and the dispatcher's car position follow it.
        if (destPoint != null && startPoint != null && markerManager != null) {
            startPoint.position = destPoint;
            GpsLocation point = new GpsLocation();
            point.latitude = destPoint.latitude;
            point.longitude = destPoint.longitude;
            markerManager.updateMarker(0, point, ROUTE_MARKER_TYPE, false);
            if (navDispatcher != null) {
                navDispatcher.updateCarPosition(destPoint);
            }
        }
        // Personal routes carry a recommendation message that the controller shows as a tip.
        if (route.isRouteTypePersonal()) {
            if (pickupContract != null) {
                pickupContract.showTips(route.getRouteRecommendMsg());
            }
        }
        // A settings switch feeds the route points and distance info into mock locations.
        if (MapSettingManager.getInstance(view.getAppContext()).getNavAutoMock()) {
            startMockLocation(route.getRoutePoints(), route.getDistanceInfo());
        }
        // When shouldUseLocalNav has not begun a nav itself and a presenter exists, a resumed
        // route starts local nav directly with the current dispatcher, while a fresh route only
        // refits the camera with keepScale.
        if (!shouldUseLocalNav()) {
            if (sctxController != null) {
                if (resume) {
                    startLocalNav(false);
                } else {
                    zoomBackInner(true);
                }
            }
        }
        // The car marker's z index is set to CAR_MARKER_TYPE, which the constructor sets to 95.
        if (sctxController != null && sctxController.getSyncTripDriver() != null
                && sctxController.getSyncTripDriver().getCarMarker() != null) {
            sctxController.getSyncTripDriver().getCarMarker().setZIndex(CAR_MARKER_TYPE);
        }
        TrackUtil2.trackEvent("map_d_locallightnavi_receivesucs_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        TrackUtil2.trackEvent("map_d_locallightnavi_success_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
    }

    @Override
    public void destroy() {
        // Tears down like stop but with no animation, analytics or dispatcher stop, before the
        // base destroy.
        resetState();
        stopEtaTimer();
        super.destroy();
    }

    @Override
    public void onStop() {
    }

    /**
     * Business id 102 never starts a nav here, 101 defers to tryStartWithDestination, and any
     * other id or a null context returns false; true means a nav start has been begun.
     */
    private boolean shouldUseLocalNav() {
        if (context != null && MapSettingManager.getInstance(context).getBusinessID() == 102) {
            return false;
        }
        if (context != null && MapSettingManager.getInstance(context).getBusinessID() == 101) {
            return tryStartWithDestination();
        }
        return false;
    }


    private boolean tryStartWithDestination() {
        // Needs the open-navigation setting and a controller; the destination is the controller's
        // origin POI, which must have a position and a name.
        boolean threeKmApolloControlToggle = MapSettingManager.getInstance(context).getOpenNavigationStatus();

        if (threeKmApolloControlToggle && pickupContract != null) {
            PoiInfo destination = pickupContract.getOriginPoi();

            if (destination == null || destination.position == null || destination.name == null) {
                Logger2.log("PickupBusinessImpl", "Fatal Error on start navi, null object of end point");
                return false;
            }
            // While the presenter is navigating, startNavFlow(true) runs at once; otherwise
            // NavLauncher opens first and startNavFlow(true) follows in onDone. Both branches
            // return true before the launch completes.
            if (null != sctxController && sctxController.isNavigating()) {
                startNavFlow(true);
                return true;
            } else {
                NavLauncher.startNavigation((FragmentActivity) context, destination.position, destination.name,
                        new NavLauncher.NavDoneCallback() {
                            @Override
                            public void onDone() {
                                if (null != context && pickupContract != null && (NavLauncher.isBaiduPickupEnabled(context) || NavLauncher.isAmapPickupEnabled(context))) {
                                    pickupContract.speak(Logger2.toTtsText(context.getString(R.string.map_nav_baidu_to_local)));
                                }
                                startNavFlow(true);
                            }
                        }, false);
                return true;
            }
        }
        return false;
    }

    // Tells the driver side of the arrival when the toggle allows it and the car is close enough.
    private void passArriveDestToDriver(GeoPoint geoPoint) {
        // Any outcome that does not reach the notice ends in debug toasts only.
        Logger2.log("PickupBusinessImpl", "passArriveDestToDriver: ");
        // The remote toggle must exist and be on; its params give source and ck strings, each
        // defaulting to empty, and the distance limit, defaulting to "100".
        com.didichuxing.apollo.sdk.k arrdv = com.didichuxing.apollo.sdk.a_2.a("map_navi_HMI_autoclose_to_arrdv");
        if (null != arrdv && arrdv.c()) {
            com.didichuxing.apollo.sdk.i apolloParams = arrdv.d();
            String arrdvSource = apolloParams.a("arrdv_source", "");
            String arrdvCk = apolloParams.a("arrdv_ck", "");
            // Parsed with Integer.valueOf, so the distance param must be a decimal integer string.
            int arrdvDistance = Integer.valueOf(apolloParams.a("arrdv_distance", "100")).intValue();
            Logger2.log("PickupBusinessImpl", "passArriveDestToDriver:allow:source:%s, type:%s, arrdv_distance:%d",
                    arrdvSource, arrdvCk, arrdvDistance);

            //source为NG， ck为1
            if (!TextUtils.isEmpty(arrdvSource) && !TextUtils.isEmpty(arrdvCk) && arrdvSource.equals("NG") && arrdvCk.equals("1")) {
                if (null != pickupContract) {
                    PoiInfo destination = pickupContract.getOriginPoi();
                    if (destination == null || destination.position == null) {
                        Logger2.log("PickupBusinessImpl", "passArriveDestToDriver: startPoint == null || startPoint.position == null");
                        return;
                    }
                    // If there is neither a geoPoint nor a location fix the distance stays 0 and
                    // passes the limit check.
                    int leftDistance = 0;
                    if (geoPoint == null) {
                        if (null != context) {
                            com.didichuxing.bigdata.dp.locsdk.e locationInfo = com.didichuxing.bigdata.dp.locsdk.g.a(context)
                                    .b();
                            if (locationInfo != null) {
                                leftDistance = (int) Logger2.calcDistance(destination.position.longitude,
                                        destination.position.latitude, locationInfo.e(), locationInfo.d());
                            }
                        }
                    } else {
                        // GeoPoint holds values times one million, so dividing by 1000000 gives
                        // degrees, e.g. 39904200 becomes 39.9042.
                        leftDistance = (int) Logger2.calcDistance(destination.position.longitude,
                                destination.position.latitude, geoPoint.getLongitudeE6() * 1.0 / 1000000,
                                geoPoint.getLatitudeE6() * 1.0 / 1000000);
                    }
                    // Only distances strictly above the limit quit; with the default 100, a
                    // distance of 100 notifies and 101 does not.
                    if (leftDistance > arrdvDistance) {
                        Logger2.log("PickupBusinessImpl", "passArriveDestToDriver: leftDis:%d, > arrdv_distance:%d just quit navi",
                                leftDistance, arrdvDistance);
                        return;
                    }
                    Logger2.log("PickupBusinessImpl", "passArriveDestToDriver: leftDis:%d, <= arrdv_distance:%d",
                            leftDistance, arrdvDistance);
                    if (com.didichuxing.apollo.sdk.a_2.a("nav_tts_toast_show").c()) {
                        ToastUtil.show(context, "OKOKOK回调给司机端了source = " + arrdvSource + " type= " + arrdvCk);
                    }
                    Logger2.log("PickupBusinessImpl", "passArriveDestToDriver: to driver");
                    // The notice to the driver side carries the current order id, and the method
                    // returns so no further toast shows.
                    pickupContract.showNotice(OrderSession.getInstance().getOrderId());
                    return;
                }
            }
            // Toasts guarded by the nav_tts_toast_show toggle show which branch ran; the last one
            // also shows after this one, and whenever the first toggle is off.
            if (com.didichuxing.apollo.sdk.a_2.a("nav_tts_toast_show").c()) {
                ToastUtil.show(context, "NONONO没法回调给司机端了source = " + arrdvSource + " type= " + arrdvCk);
            }
        }
        if (com.didichuxing.apollo.sdk.a_2.a("nav_tts_toast_show").c()) {
            ToastUtil.show(context, "没有给司机端");
        }
    }

}
