/*
 * Runs the carpool prospect flow: it draws a light route to the end point, shows a light card, and
 * can hand over to full local navigation. start2 tracks a navigation start, then initRoute
 * replaces any earlier sync-trip presenter and requests a route. Location updates retry the
 * request, but routeRequested allows one request until resetNav or initRoute clears it. Route
 * results come back through onRouteUpdate, onFinish and onRouteProgress. onBusinessReady starts
 * the navigation flow, which ends in a NavDispatcher whose TripDataSource callbacks switch the
 * suspended flag, map listeners and card mode. stop undoes all of this, waiting for the card-hide
 * animation when a callback is given.
 */
package com.didichuxing.map.maprouter.sdk.business.prospect;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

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
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.map.maprouter.sdk.HeatNavEntrance;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavBackupPlanLoader;
import com.didichuxing.map.maprouter.sdk.base.NavLauncher;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.business.CarpoolBusinessImpl;
import com.didichuxing.map.maprouter.sdk.simulation.SimulationManager;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.NaviMapView;
import com.didichuxing.map.maprouter.sdk.modules.synctrip.SyncTripPresenter;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NavDispatcher;

import java.util.List;

/**
 * Draws a route on the map.
 */
public class ProspectNavBusiness extends CarpoolBusinessImpl implements NaviMapView.NaviRouteListener {
    private static final String TAG = "ProspectBusinessImpl";

    /**
     * Set once a route search has gone out; it blocks further searches from location updates until
     * resetNav or initRoute clears it.
     */
    private boolean routeRequested = false;

    public ProspectNavBusiness(IMapRouterContract.IViewInternal viewContext) {
        super(viewContext);
    }

    @Override
    public void start2(PoiSource poiSource) {
        Logger2.log(TAG, " start", new Object[0]);
        super.start2(poiSource);
        // Without a trip contract there is no nav status to read, so the rest of start2 is
        // skipped.
        if (tripContract == null) {
            return;
        }
        // Status 1 is left out here, as it is in initRoute and requestRoute. For any other status
        // the session nav count goes up by one and a start is tracked, labelled pickup for status
        // 0 and trip for the rest.
        if (tripContract.getNavStatus() != 1 && navTracker != null) {
            OrderSession.getInstance().setNavCount(OrderSession.getInstance().getNavCount() + 1);
            navTracker.trackMapNavStart(OrderSession.getInstance().getDriverId(), OrderSession.getInstance().getNavSessionId(), OrderSession.getInstance().getOrderId(), (tripContract.getNavStatus() == 0 ? "pickup" : "trip"));
        }

        // initRoute returns true only for statuses other than 0 and 1, so only those show the
        // light card. The ETA reads wait until progress arrives.
        if (initRoute()) {
            if (view != null && view.getNaviCardView() != null) {
                view.getNaviCardView().setDestination(endPoint.name);
                view.getNaviCardView().setEtaText("wait");
            }
            if (animationManager != null) {
                animationManager.showLightCard();
            }
        }
    }


    @Override
    public void stop(final PlanCallback callback) {
        Logger2.log(TAG, "stop navi", new Object[0]);
        // The exit is tracked under the same status rule as the start in start2.
        if (tripContract != null && tripContract.getNavStatus() != 1 && navTracker != null) {
            navTracker.trackMapNavExit();
        }
        // If local navigation is running, which is what suspended marks, the dispatcher stops it
        // before teardown.
        if (suspended && navDispatcher != null) {
            navDispatcher.stopNav();
        }
        // Without a callback the card hides and the state resets at once. With one, the reset and
        // the base stop run only after the hide animation reports onChanged, so the base stop gets
        // the caller's callback after the card is gone.
        if (null == callback) {
            Logger2.log(TAG, "stop lightnavi without callback", new Object[0]);
            view.getAnimationManger().hideLightCard((PlanCallback) null);
            resetNav();
            super.stop(callback);
            Logger2.log(TAG, "stop ok ", new Object[0]);
        } else {
            Logger2.log(TAG, "stop lightnavi with callback", new Object[0]);
            view.getAnimationManger().hideLightCard(new PlanCallback() {
                @Override
                public void onChanged() {
                    resetNav();
                    // ProspectNavBusiness.super is needed inside the anonymous class to reach the
                    // base stop instead of this class's override.
                    ProspectNavBusiness.super.stop(callback);
                    Logger2.log(TAG, "stop ok ", new Object[0]);
                }
            });
        }
    }

    /**
     * Clears the presenter and its route, allows route requests again, drops the trip contract and
     * empties the session route id. After this, requestRoute and startNavFlow do nothing until a
     * contract is set again.
     */
    private void resetNav() {
        if (null != sctxController) {
            sctxController.clear();
            sctxController = null;
        }
        routeRequested = false;
        tripContract = null;
        updateRouteId(null);
        Logger2.log(TAG, "--stopInner", new Object[0]);
    }

    @Override
    public void onLocationChanged(e location) {
        super.onLocationChanged(location);
        // Each valid location retries the route request while the business is running, visible and
        // not in local navigation; requestRoute lets only the first one through.
        if (!isStopped && mapVisible && view != null && !suspended && GeoUtils.isValidLocation(location) && endPoint != null) {
            requestRoute(endPoint.latLng);
        }
    }

    private void requestRoute(LatLng end) {
        Logger2.log(TAG, "--requireRoute", new Object[0]);

        // No presenter work happens without a contract or for status 1.
        if (tripContract == null || tripContract.getNavStatus() == 1) {
            return;
        }

        // only one request until the route is reset
        if (sctxController != null && end != null && location != null && !routeRequested) {
            // The search runs from the current location to end with no waypoints, and the current
            // padding is handed to the presenter. The flag is set last, so it is raised only after
            // searchRoute returns.
            sctxController.searchRoute(GeoUtils.toLatLng(location), end, null, false);
            sctxController.setCallback(padding);
            routeRequested = true;
        }
    }

    @Override
    public void onBusinessReady() {
        super.onBusinessReady();
        // The flow starts with autoEnter false, so the begin event is reported as a click.
        startNavFlow(false);
    }

    private void startNavFlow(final boolean autoEnter) {
        if (tripContract == null) {
            Logger2.log(TAG, ": the mCarpoolContract is null and return", new Object[0]);
            return;
        }
        /*终点为空时，直接返回*/
        if (endPoint == null) {
            Logger2.log(TAG, ": the mEndPoint is null and return", new Object[0]);
            return;
        }
        // Any earlier dispatcher is dropped and a new one is built for this flow.
        if (navDispatcher != null) {
            navDispatcher = null;
        }
        navDispatcher = new NavDispatcher(view);
        // bestViewPending is set by onStart and onPairChanged. In that case the contract is asked
        // to start navigation after arrival, an event is reported, and neither NavLauncher nor
        // local navigation starts.
        if (bestViewPending) {
            Logger2.log(TAG, "-startNav-isArriveDest", new Object[0]);
            e mCurrentLocation = com.didichuxing.bigdata.dp.locsdk.g.a(context).b();
            // With no current location the contract call is skipped, but the event is still
            // reported.
            if (mCurrentLocation != null) {
                tripContract.startNavAfterArrive(new LatLng(mCurrentLocation.d(), mCurrentLocation.e()), endPoint.latLng);
            }
            MapSettingOmega.add("android_overendpoint_startnavi")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("driver_id", OrderSession.getInstance().getDriverId())
                    .add("business_id", MapSettingManager.getInstance(context).getBusinessID())
                    .add("ordertype", "3")
                    .report();
            return;
        }

        // With the carpool_auto_navi_switcher switch on, NavLauncher runs first and local
        // navigation starts from its done callback; otherwise local navigation starts at once.
        if (com.didichuxing.apollo.sdk.a_2.a("carpool_auto_navi_switcher").c()) {
            NavLauncher.startNavigation((FragmentActivity) context, endPoint.latLng, endPoint.name, new NavLauncher.NavDoneCallback() {
                @Override
                public void onDone() {
                    startLocalNav(autoEnter);
                }
            }, true);
        } else {
            startLocalNav(autoEnter);
        }
    }

    private void startLocalNav(final boolean autoEnter) {
        NavBackupPlanLoader.BackupPlanConfig backupPlanConfig = NavBackupPlanLoader.loadConfig();
        // An enabled backup plan takes the place of local navigation. A non-empty result text is
        // spoken through the contract, and the method returns without hiding the card or starting
        // the dispatcher.
        if (backupPlanConfig.enabled) {
            //兜底画路由
            String backupTtsResult = HeatNavEntrance.excuBackupPlan(backupPlanConfig, context, endPoint.latLng, endPoint.name, true);
            if (!TextUtils.isEmpty(backupTtsResult) && tripContract != null) {
                TtsText ttsText = new TtsText();
                ttsText.text = backupTtsResult;
                tripContract.playTts(ttsText);
            }
            return;
        }
        Logger2.log(TAG, " start nav and selected Local nav", new Object[0]);
        MapSettingOmega.add("map_d_localnavi_begin_ck")
                .add("order_id", OrderSession.getInstance().getOrderId())
                .add("open_type", autoEnter ? "auto" : "click")
                .add("map_type", OrderSession.getInstance().getMapType())
                .report();
        // The begin event is reported before this check, so it is sent even when navigation cannot
        // start.
        if (animationManager == null || navDispatcher == null) {
            return;
        }
        // Everything below waits for the card-hide animation. Then it marks the business
        // suspended, stops the passenger flow and the simulation, unbinds map listeners, puts the
        // card in nav mode and starts the dispatcher.
        animationManager.hideLightCard(new PlanCallback() {
            @Override
            public void onChanged() {
                Logger2.log(TAG, "PickupBusinessImpl: call Local nav and hide light card anim finished", new Object[0]);
                suspended = true;
                destroyGetPassenger();
                //stop simulation
                SimulationManager.getInstance().stop();
                unbindMapListeners();
                if (view != null && view.getNaviCardView() != null) {
                    view.getNaviCardView().enterNavMode();
                }
                // The data source reads tripContract and sctxController when it is called, so it
                // follows later changes to them; for example, getDataStatus returns 0 once
                // resetNav has nulled the contract.
                navDispatcher.startNav(new TripDataSource() {
                    @Override
                    public int getDataStatus() {
                        return tripContract == null ? 0 : tripContract.getNavStatus();
                    }

                    @Override
                    public int getRouteIndex() {
                        return 0;
                    }

                    @Override
                    public List<OrderPoint> getOrderPoints() {
                        return null;
                    }

                    @Override
                    public List<WayPoint> getWayPoints() {
                        return null;
                    }

                    @Override
                    public String getNaviId() {
                        // The id is the text from currentStateText, so it follows the contract's
                        // status.
                        return currentStateText();
                    }

                    @Override
                    public int[] getRouteCoordinates() {
                        return new int[0];
                    }

                    @Override
                    public void onNaviReset() {
                        // Handled as a navigation start: it marks a report as pending, registers
                        // the dispatcher's map view listener and tells the contract.
                        Logger2.log(TAG, "-startNavSuccess", new Object[0]);
                        reportPending = true;
                        if (navDispatcher != null) {
                            navDispatcher.registerMapViewListener(view);
                        }
                        if (null != tripContract) {
                            Logger2.log(TAG, "ProspectBusinessImpl startNavSuccess call back to driver", new Object[0]);
                            tripContract.onNavStarted();
                        }
                    }

                    @Override
                    public void onDataReset() {

                    }

                    @Override
                    public void onIndexChanged(int newIndex) {
                        // Handled as a navigation stop, undoing the setup in startLocalNav. It
                        // clears the pending report, unregisters the listener, clears suspended
                        // and leaves nav mode.
                        Logger2.log(TAG, "-stopNavSuccess", new Object[0]);
                        reportPending = false;
                        if (navDispatcher != null) {
                            navDispatcher.unRegisterMapViewListener(view);
                        }
                        suspended = false;

                        if (view != null && view.getNaviCardView() != null) {
                            view.getNaviCardView().exitNavMode();
                        }

                        // For index 4, map listeners, the end-point marker, the light card and the
                        // status bar are not restored, but the contract is still told.
                        if (newIndex != 4) {
                            bindMapListeners();
                            stopGetPassenger();
                            if (animationManager != null) {
                                animationManager.showLightCard();
                            }

                            refreshStatusBar();
                        }
                        if (null != tripContract) {
                            // The close prompt plays only for index 1 or 2 and only while no best
                            // view is pending; for example, index 2 after onPairChanged stays
                            // silent.
                            if (!bestViewPending && (newIndex == 2 || newIndex == 1)) {
                                tripContract.playTts(Logger2.toTtsText(context.getResources().getString(R.string.map_router_nav_close)));
                            }

                            Logger2.log(TAG, "ProspectBusinessImpl stopNavSuccess call back to driver", new Object[0]);
                            tripContract.onNavStopped();
                        }


                    }

                    @Override
                    public boolean isNaviActive() {
                        return false;
                    }

                    @Override
                    public void onTtsText(TtsText text) {
                        // Replaces every occurrence of the passpoint string resource in the prompt
                        // with the dest resource before speaking it. The incoming TtsText is
                        // changed in place.
                        if (null != context && tripContract != null && text != null && text.text != null) {
                            String destStrFormat = context.getResources().getString(R.string.map_router_carpool_passpoint);
                            String startStrFormat = context.getResources().getString(R.string.map_router_carpool_dest);
                            text.text = text.text.replace(destStrFormat, startStrFormat);
                            tripContract.playTts(text);
                        }
                    }

                    @Override
                    public ISyncTripDriver getSyncTripDriver() {
                        return sctxController == null ? null : sctxController.getSyncTripDriver();
                    }

                    @Override
                    public void onPairChanged(Pair<String, String> etaPair, GeoPoint destPoint) {
                        // Sets bestViewPending, which sends a later startNavFlow down the arrival
                        // path and silences the close prompt. The ETA shows second then first; for
                        // example, a pair of a and b shows b,a.
                        bestViewPending = true;
                        if (view != null && etaPair != null) {
                            view.getNaviCardView().setEtaText(etaPair.second + "," + etaPair.first);
                        }
                    }
                });
            }
        });
    }


    private String currentStateText() {
        // Status 0 gives pick_up, 2 gives send_off, any other status gives wait, and no contract
        // gives unknown.
        return (null == tripContract ? "unknown" : (0 == tripContract.getNavStatus() ? "pick_up" : (2 == tripContract.getNavStatus() ? "send_off" : "wait")));
    }


    @Override
    public void setPadding(MapPadding padding) {
        // Keeps an existing presenter in step with new padding; a presenter created later gets the
        // stored padding in requestRoute.
        super.setPadding(padding);
        if (null != sctxController) {
            sctxController.setCallback(padding);
        }
    }

    //arrived at the destination
    @Override
    public void onStart() {
        // Marks the best view pending and posts a best-view refresh with a delay of 500; with no
        // handler, only the flag is set.
        bestViewPending = true;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.log(TAG, "onArriveDestination-zoomBackInner", new Object[0]);
                    refreshBestView(100L, false);
                }
            }, 500L);
        }
    }


    //NaviRouteListener
    @Override
    public void onRouteUpdate(NaviRoute route, boolean hasStopMarker) {
        Logger2.log(TAG, "onSearchRouteSuccess", new Object[0]);
        // Results that arrive after stop, without a view, or after the presenter was cleared are
        // dropped.
        if (route == null || isStopped || null == view || sctxController == null) {
            return;
        }
        //update route
        updateRouteId(route);
        stopGetPassenger();
        // When auto mock is enabled in map settings, a mock run starts along the new route's
        // points.
        if (MapSettingManager.getInstance(view.getAppContext()).getNavAutoMock()) {
            startAutoMock(route.getRoutePoints(), route.getDistanceInfo());
        }
        // The car marker's z index is set to CAR_MARKER_TYPE so it draws at that layer.
        if (sctxController != null && sctxController.getSyncTripDriver() != null && sctxController.getSyncTripDriver().getCarMarker() != null) {
            sctxController.getSyncTripDriver().getCarMarker().setZIndex(CAR_MARKER_TYPE);
        }
        // A result with a stop marker starts local navigation at once, with autoEnter false.
        if (hasStopMarker) {
            startLocalNav(false);
        }
        TrackUtil2.trackEvent("map_d_locallightnavi_receivesucs_sw", TrackUtil2.KEY_ORDER_ID, TrackUtil2.KEY_ROUTE_ID);
        TrackUtil2.trackEvent("map_d_locallightnavi_success_sw",TrackUtil2.KEY_ORDER_ID,TrackUtil2.KEY_ROUTE_ID);
    }

    @Override
    public void onFinish() {
        Logger2.log(TAG, "onSearchRouteFail", new Object[0]);
        // On search failure the route id is cleared and failure events are tracked, and the camera
        // still refreshes to the best view.
        updateRouteId(null);

        TrackUtil2.trackEvent("map_d_locallightnavi_receivefailed_sw",TrackUtil2.KEY_ORDER_ID,TrackUtil2.KEY_ROUTE_ID);
        TrackUtil2.trackEvent("map_d_locallightnavi_failed_sw",TrackUtil2.KEY_ORDER_ID,TrackUtil2.KEY_ROUTE_ID);
        Logger2.log(TAG, "onSearchRouteFail-zoomBackInner", new Object[0]);
        refreshBestView(100L, false);
    }


    @Override
    public void onRouteProgress(int eta, int remainingDistance) {
        if (view != null) {
            // Progress shows as eta,remainingDistance; for example, 300 and 1200 give 300,1200.
            view.getNaviCardView().setEtaText(eta + "," + remainingDistance);
        }
    }


    private boolean initRoute() {
        // Expects a non-null tripContract, which start2 checks. An existing presenter is always
        // dropped first, so each start gets a new search.
        Logger2.log(TAG, "initRoute", new Object[0]);
        //if route already exit, trash current route and re-routing
        if (null != sctxController) {
            sctxController.clear();
            sctxController = null;
            routeRequested = false;
            updateRouteId(null);
        }
        // For status 1 no presenter is built and false is returned. Otherwise a mode-0 presenter
        // requests a route, and the result is true unless the status is 0.
        if (tripContract.getNavStatus() != 1) {
            if (sctxController == null) {
                sctxController = new SyncTripPresenter(view, this, tripContract);
                sctxController.setNaviMode(0);
            }
            if (endPoint != null) {
                requestRoute(endPoint.latLng);
                Logger2.log(TAG, "carpool route search start", new Object[0]);
            }

            return tripContract.getNavStatus() != 0;
        }
        else {
            stopGetPassenger();
            return false;
        }
    }


    protected void updateRouteId(NaviRoute routeInfo) {
        // A null route clears the session id to an empty string.
        if (routeInfo != null) {
            OrderSession.getInstance().setRouteId(routeInfo.getRouteId());
        } else {
            OrderSession.getInstance().setRouteId("");
        }
    }

    @Override
    protected void stopGetPassenger() {
        // After the base step, marker 1 is drawn at the end point with STOP_MARKER_TYPE, its
        // coordinates copied into a GpsLocation for updateMarker.
        super.stopGetPassenger();
        if (endPoint != null) {
            GpsLocation gpsLocation = new GpsLocation();
            gpsLocation.longitude = endPoint.latLng.longitude;
            gpsLocation.latitude = endPoint.latLng.latitude;
            Logger2.log(TAG, "draw end point:" + gpsLocation.latitude + "," + gpsLocation.longitude, new Object[0]);
            markerManager.updateMarker(1, gpsLocation, STOP_MARKER_TYPE);
        }
    }


    @Override
    public void onStop() {
    }
}
