/*
 * Drives the carpool light-navigation screen. start2 reads the order status from the route plan
 * source, sets the traffic icons and tracking, and builds a sync-trip presenter that requests a
 * progress route from the current location through the order's route points to the end point.
 * Route results come back through the NaviRouteListener callbacks, which store the route, copy the
 * order points, redraw markers and may hand off to full local navigation. That hand-off hides the
 * light card, sets the suspended flag and gives a NavDispatcher a TripDataSource whose index
 * callback restores light mode. The presenter, the suspended flag and the cached waypoint types
 * are shared by these paths, and stop and destroy reset them.
 */
package com.didichuxing.map.maprouter.sdk.business.carpool;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.map.maprouter.sdk.HeatNavEntrance;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.business.CarpoolBusinessImpl;
import com.didichuxing.map.maprouter.sdk.base.LocationKey;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.RoutePlanView;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavLauncher;
import com.didichuxing.map.maprouter.sdk.base.NavBackupPlanLoader;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.simulation.SimulationManager;
import com.didichuxing.map.maprouter.sdk.modules.bestview.BestViewMode;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.NaviMapView;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.SyncTripPresenter;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NavDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :拼车场景的轻导航路线展示与本地导航切换
 */
public class CarpoolBusiness extends CarpoolBusinessImpl implements NaviMapView.NaviRouteListener {

    /**
     * 标记路线搜索
     */
    private boolean isRouteSearched = false;

    /**
     * 需要自动进行导航的标志
     */
    private boolean mNeedAutoNavi = true;

    /**
     * The route plan source cast from the PoiSource given to start2. Most methods read its order
     * status and route list on each call, and stopInner sets it back to null.
     */
    private RoutePlanView mCarpoolContract;
    /**
     * A lazily built cache of the types of the order's route points, one entry per copied order
     * point. onPassengersChanged and stopInner reset it to null so that getWayPointIndexes
     * rebuilds it.
     */
    private int[] mWaypointIndexes;
    /**
     * The last route given by the presenter. setRoute writes it so that the session route id stays
     * in step, and the TripDataSource reads its way points while local navigation runs.
     */
    private NaviRoute mRoute;

    public CarpoolBusiness(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    /**
     * The parent start runs first because the view, map and end point fields read below come from
     * it. The PoiSource must be a RoutePlanView, or the cast throws.
     */
    @Override
    public void start2(PoiSource poiSource) {
        Logger2.log("CarpoolBusinessImpl", " start", new Object[0]);
        super.start2(poiSource);
        mCarpoolContract = (RoutePlanView) poiSource;
        if (mCarpoolContract != null) {
            if (view.getTrackTrafficIconHolder() != null) {
                // Status 0 or 1 shows the pickup icons and status 2 shows the trip icons. Any
                // other value leaves the icons unchanged.
                int type = mCarpoolContract.getOrderStatus();
                if (type == 0 || type == 1) {
                    view.getTrackTrafficIconHolder().showPickupIcons();
                } else if (type == 2) {
                    view.getTrackTrafficIconHolder().showTripIcons();
                }
            }
            // Status 1 never opens a navigation session here. stop checks the same condition, so
            // each tracked nav start is matched by a tracked nav exit.
            if (mCarpoolContract.getOrderStatus() != 1 &&
                    map != null) {
                String destId;
                if (mCarpoolContract.getOrderStatus() == 0) {
                    destId = "pickup";
                } else {
                    destId = "trip";
                }
                // The session nav counter rises once per tracked start, before the start event is
                // sent. Status 0 is tracked as "pickup" and every other non-1 status as "trip".
                OrderSession.getInstance().setNavCount(OrderSession.getInstance().getNavCount() + 1);
                map.trackMapNavStart(OrderSession.getInstance().getDriverId(),
                        OrderSession.getInstance().getProductId(),
                        OrderSession.getInstance().getOrderId(),
                        destId);
            }
            // initRoute returns false only for status 1. In that case the light card and
            // destination label stay hidden, and the markers drawn by stopGetPassenger are all
            // that is shown.
            if (initRoute()) {
                if (view != null && view.getNaviCardView() != null) {
                    String endPointName = "";
                    List<LocationKey> waypointList = mCarpoolContract.getRoutes();
                    // The first route point's label wins as the destination name. For example,
                    // routes labelled "A" and "B" show "A". Only when the order has no route
                    // points does the end point name show, and the camera then switches to
                    // best-view mode.
                    if (waypointList != null && waypointList.size() > 0) {
                        Logger2.log("CarpoolBusinessImpl", ",getCarpoolWayPoints.size()=" + waypointList.size(), new Object[0]);
                        endPointName = waypointList.get(0).getLabel();
                    } else if (endPoint != null) {
                        endPointName = endPoint.name;
                        bestViewController.setMode(BestViewMode.BESTVIEW);
                    }
                    view.getNaviCardView().setDestination(endPointName);
                    view.getNaviCardView().setEtaText("carpool");
                }
                if (animationManager != null) {
                    animationManager.showLightCard();
                }
            }
        }
    }

    /**
     * When a callback is given, the cleanup and the parent stop wait until the light card hide
     * animation finishes, and the callback is passed on to the parent only after that. Without a
     * callback, the same steps run right away.
     */
    @Override
    public void stop(final PlanCallback callback) {
        Logger2.log("CarpoolBusinessImpl", "stop navi", new Object[0]);
        // The suspended flag is true only while local navigation is running, so that navigation is
        // stopped before the light-mode state is torn down.
        if (suspended && navDispatcher != null) {
            navDispatcher.stopNav();
        }
        if (mCarpoolContract != null && mCarpoolContract.getOrderStatus() != 1 &&
                map != null) {
            map.trackMapNavExit();
        }

        Logger2.log("CarpoolBusinessImpl", "stop lightnavi", new Object[0]);
        if (callback == null){
            Logger2.log("CarpoolBusinessImpl", "stop without callback ", new Object[0]);
            view.getAnimationManger().hideLightCard(null);
            stopInner();
            super.stop(callback);
            Logger2.log("CarpoolBusinessImpl", "stop ok ", new Object[0]);
        } else {
            Logger2.log("CarpoolBusinessImpl", "stop with callback ", new Object[0]);
            view.getAnimationManger().hideLightCard(new PlanCallback() {
                @Override
                public void onChanged() {
                    stopInner();
                    CarpoolBusiness.super.stop(callback);
                    Logger2.log("CarpoolBusinessImpl", "stop ok ", new Object[0]);
                }
            });
        }
    }

    /**
     * Releases the presenter and clears every piece of per-order state, so that a later start2
     * begins fresh. setRoute(null) also clears the route id kept in the session.
     */
    private void stopInner() {
        if (sctxController != null) {
            // reset runs before clear, and the field is set to null afterwards. Callbacks such as
            // setPadding and getSyncTripDriver check for null and so become no-ops.
            sctxController.reset();
            sctxController.clear();
            sctxController = null;
        }
        mRoute = null;
        isRouteSearched = false;
        mCarpoolContract = null;
        mWaypointIndexes = null;
        setRoute(null);
        Logger2.log("CarpoolBusinessImpl", "--stopInner", new Object[0]);
    }

    @Override
    public void onLocationChanged(LocationInfo locationInfo) {
        super.onLocationChanged(locationInfo);
        // Location fixes are ignored after stop, while the map is hidden, or while local
        // navigation is running, because light mode does not own the map then.
        if (isStopped || !mapVisible || view == null) {
            return;
        }
        if (suspended) {
            return;
        }
        // In practice this fires once. After a successful request, requireRoute returns early
        // until initRoute or stopInner clears isRouteSearched. Fixes that come before a location
        // is known keep retrying.
        if (GeoUtils.isValidLocation(locationInfo)) {
            if (endPoint != null) {
                requireRoute(endPoint.latLng);
            }
        }
    }

    /**
     * 请求路径用来进度查询
     */
    private void requireRoute(LatLng dest) {
        Logger2.log("CarpoolBusinessImpl", "--requireRoute", new Object[0]);
        // Status 1 has no presenter and no route. A missing destination or presenter also makes
        // the call a no-op, and isRouteSearched stays false so that a later fix can try again.
        if (mCarpoolContract == null || mCarpoolContract.getOrderStatus() == 1 || sctxController == null || dest == null) {
            return;
        }
        if (location == null || isRouteSearched) {
            return;
        }

        List<LocationKey> carpoolWayPoints = mCarpoolContract.getRoutes();
        List<LatLng> waypoints = null;
        // The order's route points become via points in order. An empty or missing list gives null
        // rather than an empty list, so the presenter plans straight to dest.
        if (carpoolWayPoints != null && carpoolWayPoints.size() > 0) {
            waypoints = new ArrayList<>();
            for (LocationKey locationKey : carpoolWayPoints) {
                Logger2.log("CarpoolBusinessImpl", " CarpoolWayPoints : " + locationKey.getPosition().toString(), new Object[0]);
                waypoints.add(locationKey.getPosition());
            }
        }

        // The route starts at the last known location. The current padding is given to the
        // presenter at the same time, and setPadding keeps it current later. The flag is set last,
        // so the request is not repeated on each fix.
        sctxController.showRouteProgress(GeoUtils.toLatLng(location), dest, waypoints, true);
        sctxController.setCallback(padding);
        isRouteSearched = true;
    }

    /**
     * Starts navigation from the nav button, with auto set to false. This value only changes the
     * "open_type" reported to tracking.
     */
    @Override
    public void onBusinessReady() {
        super.onBusinessReady();
        startNav(false);
        Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl click nav button and start nav ", new Object[0]);
    }

    /**
     * 开始导航
     */
    private void startNav(final boolean auto) {
        // Both the route plan source and the end point are needed, because every branch below
        // reads endPoint and the contract.
        if (mCarpoolContract == null) {
            Logger2.log("CarpoolBusinessImpl", ": the mCarpoolContract is null and return", new Object[0]);
            return;
        } else if (endPoint == null) {
            Logger2.log("CarpoolBusinessImpl", ": the mEndPoint is null and return", new Object[0]);
            return;
        }
        // Each start replaces the dispatcher with a fresh one of nav type 0, so no callbacks from
        // an earlier session stay tied to this business.
        if (navDispatcher != null) {
            navDispatcher = null;
        }
        navDispatcher = new NavDispatcher(view);
        navDispatcher.setNaviType(0);
        // bestViewPending is set by onStart and by onPairChanged. In that case the contract is
        // asked to navigate from the last location fix to the end point, the presenter is
        // re-enabled, and the event is reported. Local navigation is not started on this branch.
        if (bestViewPending) { //到达目的地重新计算小车位置
            Logger2.log("CarpoolBusinessImpl", "-startNav-isArriveDest", new Object[0]);
            LocationInfo dlocationinfo = LocationManager2.getInstance(context).getLastLocation();
            if (dlocationinfo != null) {
                mCarpoolContract.startNavAfterArrival(new LatLng(dlocationinfo.getLatitude(),
                                dlocationinfo.getLongitude()), endPoint.latLng);
                if (sctxController != null) {
                    sctxController.setEnabled(true);
                }
            }
            MapSettingOmega.add("android_overendpoint_startnavi")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("driver_id", OrderSession.getInstance().getDriverId())
                    .add("business_id", MapSettingManager.getInstance(context).getBusinessID())
                    .add("ordertype", "2")
                    .report();

        } else {
            // When the remote toggle is on, the external launcher opens first, and local
            // navigation starts only when its done callback fires. When it is off, local
            // navigation starts at once.
            if (ApolloManager.getToggle("carpool_auto_navi_switcher").isAllowed()) {// 根据开关的设置来增加导航
                NavLauncher.startNavigation((FragmentActivity)context, endPoint.latLng,
                        endPoint.name,
                        new NavLauncher.NavDoneCallback() {
                            @Override
                            public void onDone() {
                                startLocalNav(auto);
                            }
                        }, true);
            } else {
                Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl start nav by auto or not " + auto, new Object[0]);
                startLocalNav(auto);
            }
        }
    }

    /**
     * When the backup plan config is enabled, it replaces local navigation. The plan runs toward
     * the end point, a non-empty plan name is spoken, and the method returns. endPoint must be
     * non-null here.
     */
    private void startLocalNav(final boolean auto) {
        NavBackupPlanLoader.BackupPlanConfig planConfig = NavBackupPlanLoader.loadConfig();
        if (planConfig.enabled) {
            String planName = HeatNavEntrance.excuBackupPlan(planConfig, context, endPoint.latLng, endPoint.name, true);
            if (!TextUtils.isEmpty(planName) && mCarpoolContract != null) {
                TtsText tts = new TtsText();
                tts.text = planName;
                mCarpoolContract.playTts(tts);
            }
            return;
        }
        // The loading dialog shows only when the presenter exists but is hidden, which is the case
        // handled at the end by skipping the start.
        if (sctxController != null && !sctxController.isVisible()) {
            LoadingDialogHelper.getInstance(context).show();
        }
        Logger2.log("CarpoolBusinessImpl", " start nav and selected Local nav", new Object[0]);
        MapSettingOmega.add("map_d_localnavi_begin_ck").
                add("order_id", OrderSession.getInstance().getOrderId()).
                add("open_type", auto ? "auto" : "click").
                add("map_type", OrderSession.getInstance().getMapType()).
                report();
        Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl start nav and mAnimationManger is " + animationManager, new Object[0]);
        // Hiding the light card and starting navigation happen only when a dispatcher already
        // exists. startNav creates one, but the auto path from onRouteUpdate may reach here
        // without one, and then nothing past this point runs.
        if (animationManager != null && navDispatcher != null) {
            animationManager.hideLightCard(new PlanCallback() {
                @Override
                public void onChanged() {
                    Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl start nav toHideLightCard animFinished", new Object[0]);
                    // Light mode is suspended before navigation starts. Passenger fetching,
                    // simulation, map listeners and the nav card are shut down, so that nothing
                    // competes with the dispatcher for the map.
                    suspended = true;
                    destroyGetPassenger();
                    SimulationManager.getInstance().stop();
                    unbindMapListeners();
                    if (view != null && view.getNaviCardView() != null) {
                        view.getNaviCardView().hide();
                    }
                    Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl start tencent or didi nav ", new Object[0]);
                    // The dispatcher is checked again because stop may have cleared state while
                    // the hide animation was running.
                    if (navDispatcher == null) {
                        return;
                    }
                    // The data and event bridge handed to the dispatcher. Its getters read live
                    // fields such as the presenter, the order points and the route at each call,
                    // not values captured here.
                    TripDataSource tds = new TripDataSource() {
                        @Override
                        public ISyncTripDriver getSyncTripDriver() {
                            return sctxController == null ? null : sctxController.getSyncTripDriver();
                        }

                        @Override
                        public List<OrderPoint> getOrderPoints() {
                            return orderPoints;
                        }

                        @Override
                        public List<WayPoint> getWayPoints() {
                            return mRoute != null ? mRoute.getWayPoints() : null;
                        }

                        @Override
                        public int[] getRouteCoordinates() {
                            // Gives the cached route point types from getWayPointIndexes, not
                            // coordinates.
                            return getWayPointIndexes();
                        }

                        @Override
                        public void onDataReset() {

                            Logger2.log("CarpoolBusinessImpl", "navi  nonPassPassed", new Object[0]);
                        }

                        @Override
                        public int getDataStatus() {
                            // When the contract is gone, 0 is reported, which is the same value as
                            // the pickup status.
                            return mCarpoolContract == null ? 0 : mCarpoolContract.getOrderStatus();
                        }

                        @Override
                        public void onTtsText(TtsText text) {
                            // Prompts are dropped when the contract, the context or the text is
                            // missing.
                            if (context == null || mCarpoolContract == null || text == null || text.text == null) {
                                return;
                            }
                            String passpoint = context.getResources().getString(R.string.map_router_carpool_passpoint);
                            String dest = context.getResources().getString(R.string.map_router_carpool_dest);
                            // Every occurrence of the pass-point wording is replaced with the
                            // destination wording before the prompt is spoken, so the driver hears
                            // each stop as a destination.
                            text.text = text.text.replace(passpoint, dest);
                            mCarpoolContract.playTts(text);
                        }

                        @Override
                        public void onNaviReset() {
                            Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl startNavSuccess tencent or didi nav ", new Object[0]);
                            // Navigation has started. The pending flag is set, the map view
                            // listener is registered on the dispatcher, and the driver side is
                            // told through onNavStarted.
                            reportPending = true;
                            if (navDispatcher != null) {
                                navDispatcher.registerMapViewListener(view);
                            }
                            if (mCarpoolContract != null) {
                                Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl startNavSuccess call back to driver", new Object[0]);
                                mCarpoolContract.onNavStarted();
                            }
                        }

                        // Navigation has ended with the given index. It always undoes onNaviReset:
                        // the flag and listener are cleared, suspended is set back to false, and
                        // the nav card shows again.
                        @Override
                        public void onIndexChanged(int index) {
                            Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl stopNavSuccess tencent or didi nav the state is + " + index, new Object[0]);
                            reportPending = false;
                            if (navDispatcher != null) {
                                navDispatcher.unRegisterMapViewListener(view);
                            }
                            suspended = false;
                            if (view != null && view.getNaviCardView() != null) {
                                view.getNaviCardView().show();
                            }
                            // Index 4 skips rebuilding light mode. Page status, listeners,
                            // overview button, markers, light card and status bar are left as they
                            // are.
                            if (index != 4) {
                                getPageStatus();
                                bindMapListeners();
                                if (bestViewController != null && bestViewController.getMode() == BestViewMode.OVERVIEW && buttonManager != null) {
                                    buttonManager.setOverviewSelected(true);
                                }
                                stopGetPassenger();
                                if (animationManager != null) {
                                    animationManager.showLightCard();
                                }
                                refreshStatusBar();
                            }
                            if (mCarpoolContract != null) {
                                // The two closing prompts are spoken only for index 1 or 2, and
                                // only when no arrival is pending. The driver side is told in
                                // every case.
                                if (!bestViewPending) {
                                    if (index == 2 || index == 1) {
                                        mCarpoolContract.playTts(Logger2.toTtsText(context.getResources().getString(R.string.map_router_nav_close)));
                                        mCarpoolContract.playTts(Logger2.toTtsText(context.getResources().getString(R.string.map_router_car_pool_stop_nav_tts)));
                                    }
                                }
                                Logger2.log("CarpoolBusinessImpl", "CarpoolBusinessImpl stopNavSuccess call back to driver", new Object[0]);
                                mCarpoolContract.onNavStopped();
                            }
                        }

                        @Override
                        public void onPairChanged(Pair<String, String> info, GeoPoint projection) {
                            // Marks an arrival as pending and shows the pair as "second,first".
                            // For example, the pair ("5 min", "2 km") shows "2 km,5 min".
                            bestViewPending = true;
                            if (view != null && info != null) {
                                view.getNaviCardView().setEtaText(info.second + "," + info.first);
                            }
                        }

                        @Override
                        public String getNaviId() {
                            return getNavStatusText();
                        }

                        @Override
                        public int getRouteIndex() {
                            // A fixed route index of 1, and the nav is always reported as not
                            // active.
                            return 1;
                        }

                        @Override
                        public boolean isNaviActive() {
                            return false;
                        }
                    };
                    // A hidden presenter means no navigation starts. onIndexChanged(3) is called
                    // directly instead, so light mode is restored at once.
                    if (sctxController == null || sctxController.isVisible()) {
                        navDispatcher.startNav(tds);
                    } else {
                        tds.onIndexChanged(3);
                    }
                }
            });
        }
    }

    /**
     * Maps order status 0 to "pick_up" and 2 to "send_off", any other status to "wait", and a
     * missing contract to "unknown". It is given to the dispatcher as the navi id.
     */
    private String getNavStatusText() {
        if (mCarpoolContract != null) {
            if (mCarpoolContract.getOrderStatus() == 0) {
                return "pick_up";
            } else if (mCarpoolContract.getOrderStatus() == 2) {
                return "send_off";
            } else {
                return "wait";
            }
        }
        return "unknown";
    }

    /**
     * The parent stores the padding first. The presenter, if any, gets the same value, so route
     * progress framing follows later padding changes.
     */
    @Override
    public void setPadding(MapPadding padding) {
        super.setPadding(padding);
        if (sctxController != null) {
            sctxController.setCallback(padding);
        }
    }

    /**
     * Marks an arrival as pending, so the next startNav takes the after-arrival branch. It then
     * refreshes the best view after a 500 ms delay, passing 100 and false.
     */
    @Override
    public void onStart() {
        bestViewPending = true;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.log("CarpoolBusinessImpl", "onArriveDestination-zoomBackInner", new Object[0]);
                    refreshBestView(100L, false);
                }
            }, 500);
        }
    }

    @Override
    public void onStop() {
        Logger2.log("CarpoolBusinessImpl", "onPassPassed", new Object[0]);
    }

    /**
     * Route results are ignored after stop or when there is no presenter. The order points are
     * copied before the markers are drawn, because stopGetPassenger reads the copied list and the
     * cached types.
     */
    @Override
    public void onRouteUpdate(NaviRoute route, boolean isAuto) {
        Logger2.log("CarpoolBusinessImpl", "onSearchRouteSuccess", new Object[0]);
        if (route == null || isStopped || view == null) {
            return;
        }
        if (sctxController != null) {
            setRoute(route);
            onPassengersChanged(sctxController.getOrderPoints());
            stopGetPassenger();
            // Mock navigation along the route runs only when the setting for auto mock is on.
            if (MapSettingManager.getInstance(view.getAppContext()).getNavAutoMock()) {
                startMockNavi(route.getRoutePoints(), route.getDistanceInfo());
            }
            // Automatic navigation wins when tryAutoNav starts it. Otherwise an automatic route
            // update still starts local navigation directly, reporting it as a click.
            if (!tryAutoNav()) {
                if (isAuto) {
                    startLocalNav(false);
                }
            }

            // The car marker's z-index is set again after each route update, which keeps it at
            // carMarkerZIndex relative to the markers just drawn.
            if (sctxController != null && sctxController.getSyncTripDriver() != null && sctxController.getSyncTripDriver().getCarMarker() != null) {
                sctxController.getSyncTripDriver().getCarMarker().setZIndex(carMarkerZIndex);
            }
            TrackUtil2.trackEvent("map_d_locallightnavi_receivesucs_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
            TrackUtil2.trackEvent("map_d_locallightnavi_success_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        }
    }

    /**
     * The cached types are cleared first, so the next read rebuilds them for the new points. Each
     * point and its LatLng are rebuilt as new objects, so the stored list does not share objects
     * with the caller's list.
     */
    private void onPassengersChanged(List<OrderPoint> orderPoints) {
        mWaypointIndexes = null;
        if (orderPoints != null && orderPoints.size() > 0) {
            if (this.orderPoints == null) {
                this.orderPoints = new ArrayList<>();
            }

            this.orderPoints.clear();
            for (OrderPoint orderPoint : orderPoints) {
                OrderPoint newOrderPoint = new OrderPoint();
                newOrderPoint.orderId = orderPoint.orderId;
                newOrderPoint.orderType = orderPoint.orderType;
                newOrderPoint.point = orderPoint.point == null ? null : new LatLng(orderPoint.point.latitude, orderPoint.point.longitude);
                this.orderPoints.add(newOrderPoint);
            }

        } else {
            if (this.orderPoints != null) {
                this.orderPoints.clear();
                this.orderPoints = null;
            }
        }

    }

    /**
     * 尝试进行自动进行导航
     */
    private boolean tryAutoNav() {
        // Runs at most once per business, because mNeedAutoNavi is cleared after the first start.
        // It needs an order status other than 1, a contract, and light mode not already suspended.
        if (mCarpoolContract != null &&
                mCarpoolContract.getOrderStatus() != 1 &&
                !suspended &&
                mNeedAutoNavi) {
            // Automatic navigation starts only when the remote toggle is off. startNav then goes
            // straight to local navigation with auto set to true.
            if (!ApolloManager.getToggle("carpool_auto_navi_switcher").isAllowed()) {
                startNav(true);
                mNeedAutoNavi = false;
                return true;
            }
        }
        return false;
    }

    /**
     * A failed route search clears the route and the session route id, sends the two failure
     * events, and refreshes the best view with the same arguments as onStart.
     */
    @Override
    public void onFinish() {
        Logger2.log("CarpoolBusinessImpl", "onSearchRouteFail", new Object[0]);
        setRoute(null);
        TrackUtil2.trackEvent("map_d_locallightnavi_receivefailed_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        TrackUtil2.trackEvent("map_d_locallightnavi_failed_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        Logger2.log("CarpoolBusinessImpl", "onSearchRouteFail-zoomBackInner", new Object[0]);
        refreshBestView(100L, false);
    }

    @Override
    public void onRouteProgress(int distance, int time) {
        if (view != null) {
            view.getNaviCardView().setEtaText(distance + "," + time);
        }
    }

    /**
     * Any presenter from an earlier start2 is cleared along with its route state. It needs a
     * non-null contract. Statuses other than 1 get a new presenter in navi mode 1 and return true.
     * Status 1 only draws its single marker and returns false.
     */
    private boolean initRoute() {
        Logger2.log("CarpoolBusinessImpl", "initRoute", new Object[0]);
        if (sctxController != null) {
            sctxController.clear();
            sctxController = null;
            isRouteSearched = false;
            setRoute(null);
        }

        if (mCarpoolContract.getOrderStatus() != 1) {
            if (sctxController == null) {
                sctxController = new SyncTripPresenter(view, this, mCarpoolContract);
                sctxController.setNaviMode(1);
            }
            if (endPoint != null) {
                // The first route request may return early when no location is known yet.
                // isRouteSearched then stays false, so onLocationChanged retries it.
                requireRoute(endPoint.latLng);
                Logger2.log("CarpoolBusinessImpl", "carpool route search start", new Object[0]);
            }
            return true;
        } else {
            stopGetPassenger();
            return false;
        }
    }

    protected void setRoute(NaviRoute route) {
        mRoute = route;
        // A null route resets the session route id, so later tracking events do not carry a stale
        // id.
        if (route != null) {
            OrderSession.getInstance().setRouteId(route.getRouteId());
        } else {
            OrderSession.getInstance().setRouteId("");
        }
    }

    @Override
    protected void getPageStatus() {
        super.getPageStatus();
        if (mCarpoolContract == null) {
            return;
        }
        int type = mCarpoolContract.getOrderStatus();
        // Status 0 or 2 with at least one route point sets zoomBackState to 1, overriding whatever
        // the parent chose.
        if ((type == 0 || type == 2) &&
                mCarpoolContract.getRoutes() != null && mCarpoolContract.getRoutes().size() > 0) {
            zoomBackState = 1;
        }
    }

    @Override
    protected void stopGetPassenger() {
        super.stopGetPassenger();
        // Status 1 draws one way point marker, at the first route point with its type, or at the
        // end point with type -1. The camera centres on it when a position is known.
        if (mCarpoolContract != null && mCarpoolContract.getOrderStatus() == 1) {
            int type = -1;
            LatLng latLng = null;
            if (mCarpoolContract.getRoutes() != null && !mCarpoolContract.getRoutes().isEmpty()) {
                LocationKey locationKey = mCarpoolContract.getRoutes().get(0);
                latLng = locationKey.getPosition();
                type = locationKey.getType();
            } else if (endPoint != null) {
                latLng = endPoint.latLng;
            }
            markerManager.addWayPointMarker(latLng, wayPointZIndex, type);
            if (map != null && latLng != null) {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        } else {
            // Other statuses draw a marker per copied order point using the cached types, then an
            // end marker at the last order point. With no order points, nothing is drawn here.
            if (orderPoints != null && orderPoints.size() > 0) {
                markerManager.addOrderPointMarkers(orderPoints, wayPointZIndex, getWayPointIndexes());
                OrderPoint orderPoint = orderPoints.get(orderPoints.size() - 1);
                if (orderPoint != null && orderPoint.point != null) {
                    GpsLocation gpsLocation = new GpsLocation();
                    gpsLocation.longitude = orderPoint.point.longitude;
                    gpsLocation.latitude = orderPoint.point.latitude;
                    Logger2.log("CarpoolBusinessImpl", "draw end point:" + gpsLocation.latitude + "," + gpsLocation.longitude, new Object[0]);
                    markerManager.addLocationMarker(1, gpsLocation, endPointZIndex);
                }
            }
        }
    }

    /**
     * The result is cached until the order points change or the business stops. Entry i is the type of route i, or -1 when there is
     * no such route. For example, 3 order points and routes of types 5 and 7 give [5, 7, -1]. With
     * no order points the result is an empty array.
     */
    private int[] getWayPointIndexes() {
        if (mWaypointIndexes == null) {
            if (orderPoints != null && orderPoints.size() > 0) {
                mWaypointIndexes = new int[orderPoints.size()];
                // The route list is read only when the cache is built. Later changes to it show
                // only after onPassengersChanged or stopInner clears the cache.
                List<LocationKey> waypointList = mCarpoolContract == null ? null : mCarpoolContract.getRoutes();

                boolean waypointEnabled = waypointList != null && waypointList.size() > 0;
                for (int i = 0; i < mWaypointIndexes.length; i++) {
                    if (waypointEnabled && i < waypointList.size()) {
                        mWaypointIndexes[i] = waypointList.get(i).getType();
                    } else { // fallback
                        mWaypointIndexes[i] = -1;
                    }
                }
            } else {
                mWaypointIndexes = new int[0];
            }
        }
        return mWaypointIndexes;
    }

    /**
     * Per-order state and the presenter are released before the parent tears down the shared
     * fields that stopInner relies on.
     */
    @Override
    public void destroy() {
        stopInner();
        super.destroy();
    }
}
