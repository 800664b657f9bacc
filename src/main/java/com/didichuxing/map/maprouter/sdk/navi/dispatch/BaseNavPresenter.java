/*
 * Abstract presenter that ties a navigation model, an animation manager and the on-screen
 * navigation views together, driving them from interface callbacks and from a process-local
 * settings broadcast. startNav stores the listener, registers settingReceiver, adds itself as an
 * animation listener and attaches navModel to navigation and to itself; setZoom undoes all of
 * that, detaching and nulling navModel and navigation, releasing the animation manager and
 * clearing markers. This class never assigns navModel or navigation a non-null value, so a
 * subclass must set them before startNav for the model wiring to happen. Shared display flags live
 * in the NavConfig singleton, which many methods both read and write.
 */
package com.didichuxing.map.maprouter.sdk.navi.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.map.setting.sdk.MapQuickSettingWindowActivity;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.RoutePlanView;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.modules.animation.AnimationManager;
import com.didichuxing.map.maprouter.sdk.modules.buttons.RouterButtonContract;
import com.didichuxing.map.maprouter.sdk.modules.marker.MarkerManager;
import com.didichuxing.map.maprouter.sdk.navi.callback.DriverPositionSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.navi.callback.RouteDriverSource;
import com.didichuxing.map.maprouter.sdk.navi.callback.TripDataSource;
import com.didichuxing.map.maprouter.sdk.navi.business.MapRoadConditionsHolder;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.model.NaviModel;
import com.didichuxing.map.maprouter.sdk.navi.view.NavCountdownView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavDisplay;
import com.didichuxing.map.maprouter.sdk.navi.view.NavGuideIconView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedView;
import com.didichuxing.map.maprouter.sdk.navi.view.NavSpeedometerView;

/**
 * Subclasses supply requestRouteAt and getLogTag; every other callback here only forwards to the
 * model, the views, NavConfig or the event reporter, null-checking most targets first.
 */
public abstract class BaseNavPresenter implements PlanCallback, AnimationManager.StateListener, NaviPresenter, NaviModel.ModelListener {

    /**
     * Set only by startNav and never cleared; onLocationUpdate and onDestinationChanged
     * dereference it without a check, so they need startNav to have run first.
     */
    protected NaviBaseListener order;
    protected NaviModel navModel;
    protected IMapRouterContract.IViewInternal viewInternal;
    protected NavDisplay naviFullView;
    protected AnimationManager animationManager;
    protected Context appContext;
    protected Map map;
    protected DidiNavigation navigation;
    protected MarkerManager markerManager;

    /**
     * With a null viewInternal the view fields, appContext and map stay null, and each view
     * accessor below then returns null.
     */
    public BaseNavPresenter(IMapRouterContract.IViewInternal viewInternal) {

        this.viewInternal = viewInternal;
        if(viewInternal != null) {
            naviFullView = viewInternal.getNaviFullView();
            animationManager = viewInternal.getAnimationManger();
            appContext = viewInternal.getAppContext();
            // getMapView() is dereferenced unchecked, so a non-null viewInternal must also provide
            // a map view.
            map = viewInternal.getMapView().getMap();
        }
        // Created even when map and appContext are null; removeMarkers later drops it for good.
        markerManager = new MarkerManager(map, appContext);
    }

    /**
     * Picks the big pattern while muted and the normal pattern otherwise, then re-enables the
     * arrow and resets the listener and the full view.
     */
    @Override
    public void onRefresh() {

        if (animationManager != null) {
            if (NavConfig.getInstance().getMute()) {
                animationManager.toBigPattern();
            } else {
                animationManager.toNormalPattern();
            }
        }
        NavConfig.getInstance().setShowArrow(true);
        NaviBaseListener naviOrder = order;
        if (naviOrder != null) {
            naviOrder.onNaviReset();
        }
        if (naviFullView != null) {
            naviFullView.reset();
        }
        Logger2.log(getLogTag(), " startNavModelSuccess", new Object[0]);
    }

    /**
     * Not called in this class; subclasses use it once navigation starts, so the status bar and
     * road-conditions graying follow the current only-route and map-lock flags.
     */
    protected void showNavStartSuccessView() {
        if (naviFullView != null) {
            naviFullView.setCharging(true);
            naviFullView.setOnlyRoute(NavConfig.getInstance().getOnlyRoute());
        }
        if (getNavCustomStatusBarView() != null) {
            // setVisible on the next line runs after this call, so the final visibility follows
            // the map-lock flag.
            getNavCustomStatusBarView().setVisibleWithFlag(true, NavConfig.getInstance().getOnlyRoute());
            getNavCustomStatusBarView().setVisible(NavConfig.getInstance().getMapLock());
        }
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().setVehicleGray(NavConfig.getInstance().getMapLock());
        }
        Logger2.log(getLogTag(), " showNavStartSuccessView", new Object[0]);
    }

    protected void showRoadConditionsView() {
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().setVisible(NavConfig.getInstance().getOnlyRoute());
            //设置网络路况实时寻边参数
            getRoadConditionsHolder().setMetrics(new MapRoadConditionsHolder.ViewportMetrics() {

                @Override
                public float getScale() {
                    if (navModel != null) {
                        return navModel.getRouteProgress();
                    }
                    return 0;
                }

                @Override
                public int getHeight() {
                    if (viewInternal != null) {
                        return viewInternal.getEdgependdingHeight();
                    }
                    return 0;
                }
            });
        }
        Logger2.log(getLogTag(), " showRoadConditionsView", new Object[0]);
    }

    /**
     * Clears the charging, weak-GPS and voice indicators before showing the full view, so it
     * starts with all three off.
     */
    @Override
    public void onChanged() {

        if (naviFullView != null) {
            naviFullView.setCharging(false);
            naviFullView.setGpsWeak(false);
            naviFullView.setVoiceEnabled(false);
            naviFullView.show();
        }
        Logger2.log(getLogTag(), " animFinished", new Object[0]);
    }

    /**
     * Tears down everything startNav set up. NavConfig.resetFlags runs last so the getOnlyRoute
     * read for the status bar still sees the current value, and the animation listener is removed
     * before the manager is released.
     */
    @Override
    public void setZoom(int i) {

        NavConfig.getInstance().setShowArrow(false);
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().reset();
        }
        if (animationManager != null) {
            animationManager.removeListener(this);
        }
        if (getNavCustomStatusBarView() != null) {
            getNavCustomStatusBarView().setVisibleWithFlag(false, NavConfig.getInstance().getOnlyRoute());
        }
        if (getDynamicView() != null) {
            getDynamicView().start();
        }
        if (getButtonManager() != null) {
            getButtonManager().resetAllButtons();
        }
        // The speed data goes to the full view when one exists; only without it is the speed view
        // hidden directly.
        if (getNaviFullView() != null) {
            getNaviFullView().setNavData(getNavSpeedView());
        } else if (getNavSpeedView() != null) {
            getNavSpeedView().hide();
        }
        if (getNormalLaneView() != null) {
            getNormalLaneView().setVisibility( View.GONE);
        }
        if (getRoadYawView() != null) {
            getRoadYawView().reset();
        }

        // After this call markerManager is null, so a later teardown removes no markers.
        removeMarkers();
        NaviBaseListener naviOrder = order;
        if (naviOrder != null) {
            naviOrder.onIndexChanged(i);
        }
        // Pairs with the registration in startNav; without it the receiver would keep acting on a
        // model that is about to be nulled.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(settingReceiver);
        if (navModel != null) {
            // The model is detached from navigation and from this presenter before the reference
            // is dropped, so it stops calling back here.
            navModel.setNavigation(null);
            navModel.setViewController(null);
            navModel = null;
            navigation = null;
        }
        if (animationManager != null) {
            animationManager.release();
        }
        NavConfig.getInstance().resetFlags();
        Logger2.log(getLogTag(), getLogTag() + " stopNavModelSuccess the state is " + i, new Object[0]);
    }

    @Override
    public void setVisible(boolean z) {

        if (naviFullView != null) {
            naviFullView.setVoiceEnabled(z);
        }
        Logger2.log(getLogTag(), " onOffRouteRequestTimeOut", new Object[0]);
    }

    /**
     * Passes true when the listener reports navigation as inactive, e.g. isNaviActive false gives
     * requestRouteAt(latLng, true).
     */
    @Override
    public void onLocationUpdate(LatLng latLng) {
        requestRouteAt(latLng, !order.isNaviActive());
    }

    /**
     * Normal-pattern completion: the model recovers and the road-conditions full view is shown;
     * onBigPatternReady is the mirror image that pauses the model and hides it.
     */
    @Override
    public void onNormalPatternReady() {

        if (navModel != null) {
            navModel.onRecover();
        }
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().showNavFullView();
        }
        Logger2.log(getLogTag(), " changeNormalSuccess", new Object[0]);
    }

    @Override
    public void onBigPatternReady() {

        if (navModel != null) {
            navModel.pauseNavi();
        }
        if (getRoadConditionsHolder() != null) {
            getRoadConditionsHolder().hideNavFullView();
        }
        Logger2.log(getLogTag(), " changeBigInfoSuccess", new Object[0]);
    }

    /**
     * Must run before the location and destination callbacks, which read order unchecked.
     */
    @Override
    public void startNav(NaviBaseListener contract) {

        order = contract;
        // The action string matches the one settingReceiver checks, so only these broadcasts reach
        // the switch below.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(settingReceiver, new IntentFilter("android.intent.action.SettingDirectionReceiver"));
        if (animationManager != null) {
            animationManager.addListener(this);
        }
        // Skipped when no subclass has assigned navModel, leaving only the receiver and animation
        // listener active.
        if (navModel != null) {
            navModel.setNavigation(navigation);
            navModel.setViewController(this);
            navModel.setContract(contract);
            Logger2.log(getLogTag(), "start Nav Presenter", new Object[0]);
        }
    }

    /**
     * The status is passed straight through as the model's pass-point mode; onNaviStart below
     * instead forces mode 2.
     */
    @Override
    public void onStatusChanged(int status) {

        if (navModel != null) {
            navModel.setPassPointMode(status);
        }
        Logger2.log(getLogTag(), " stopNav nav the state is " + status, new Object[0]);
    }

    /**
     * Stops the status-bar blink and restores the full view, buttons, countdown and speedometer
     * before switching the model to pass-point mode 2.
     */
    @Override
    public void onNaviStart() {

        if (getNavCustomStatusBarView() != null) {
            getNavCustomStatusBarView().stopBlink();
        }
        if (getNaviFullView() != null) {
            getNaviFullView().setNavData(getNavSpeedView());
        }
        if (getButtonManager() != null) {
            getButtonManager().resetAllButtons();
        }
        if (getDynamicView() != null) {
            getDynamicView().start();
        }
        if (getRoadYawView() != null) {
            getRoadYawView().reset();
        }

        if (navModel != null) {
            navModel.setPassPointMode(2);
        }
        Logger2.log(getLogTag(), " onCloseNaviButtonClicked", new Object[0]);
    }

    /**
     * The model and countdown are touched only when the flag is true and a model exists, but the
     * show-limit flag in NavConfig is recorded in every case.
     */
    @Override
    public void setVoiceEnabled(boolean showOffRoadRoute) {

        if (showOffRoadRoute && navModel != null) {
            // The countdown view restarts only when tracking is off.
            if (!NavConfig.getInstance().getTracking() && getDynamicView() != null) {
                getDynamicView().start();
            }
            navModel.setVoiceEnabled(showOffRoadRoute);
        }
        NavConfig.getInstance().setShowLimit(showOffRoadRoute);
        Logger2.log(getLogTag(), getLogTag() + " onMapVisibility visible " + showOffRoadRoute, new Object[0]);
    }

    /**
     * Each accessor below queries viewInternal on every call rather than caching, and yields null
     * without it, so callers check for null each time.
     */
    public MapRoadConditionsHolder getRoadConditionsHolder() {
        if(viewInternal != null) {
            return viewInternal.getMapRoadConditionsHolder();
        }
        return null;
    }

    protected NavGuideIconView getNavCustomStatusBarView() {
        if(viewInternal != null) {
            return viewInternal.getMapNavCustomStatusBarView();
        }
        return null;
    }

    /**
     * Unlike the naviFullView field, which is captured once in the constructor, this re-reads the
     * current full view.
     */
    public NavDisplay getNaviFullView() {
        if(viewInternal != null) {
            return viewInternal.getNaviFullView();
        }
        return null;
    }

    public NavCountdownView getDynamicView() {
        if(viewInternal != null) {
            return viewInternal.getDynamicView();
        }
        return null;
    }

    public ImageView getNormalLaneView() {
        if(viewInternal != null) {
            return viewInternal.getNormalLaneView();
        }
        return null;
    }

    protected RouterButtonContract getButtonManager() {
        if(viewInternal != null) {
            return viewInternal.getButtonManager();
        }
        return null;
    }

    protected NavSpeedometerView getRoadYawView() {
        if(viewInternal != null) {
            return viewInternal.getRoadYawView();
        }
        return null;
    }

    /**
     * The padding is forwarded as the model's route style and ignored when no model is set.
     */
    @Override
    public void setNaviListener(MapPadding mapPadding) {

        if (navModel != null) {
            navModel.setRouteStyle(mapPadding);
        }
    }

    /**
     * Logs, then returns before any NavConfig change when no model exists. True hides the HUD,
     * refreshes buttons from the auto-zoom, night and reroute flags, sets night mode and reports a
     * reset click; false does the reverse and reports a full-view click.
     */
    @Override
    public void setSoundEnabled(boolean z) {

        Logger2.log(getLogTag(), "NavPresenterImpl nav onZoomBackClicked", new Object[0]);
        if (navModel == null) {
            return;
        }
        NavConfig config = NavConfig.getInstance();
        if (z) {
            config.setShowHud(false);
            if (getButtonManager() != null) {
                getButtonManager().updateButtons(config.getAutoZoom(), config.getNightMode(), config.getReroute());
            }
            navModel.setNightMode(true);
            reportNavEvent("com_map_reset_ck", config.getTracking());
        } else {
            config.setShowHud(true);
            if (getButtonManager() != null) {
                getButtonManager().resetButtons();
            }
            navModel.setNightMode(false);
            reportNavEvent("com_map_fullView_ck", config.getTracking());
        }
    }

    /**
     * Refreshes settings from the server, reports the click with the order status code, then opens
     * the quick-setting window. viewInternal must be non-null and its app context must be a
     * FragmentActivity, or the cast throws.
     */
    @Override
    public void setRouteVisible(boolean z) {

        MapSettingManager.getInstance(appContext).getMapSettingDataFromServer();
        MapSettingOmega.add("com_mapSet_kssz_ck").add("driver_id", OrderSession.getInstance().getDriverId()).add("order_id", OrderSession.getInstance().getOrderId()).add("status_ck", getOrderStatusCode()).report();
        MapQuickSettingWindowActivity.startMapQuickSettingWindowActivity((FragmentActivity) viewInternal.getAppContext(), NavConfig.getInstance().getOnlyRoute(), getFastSettingTag(), ApolloControl.getQuickSettingOption(), z);
    }

    /**
     * Maps the listener type to a status code: DriverPositionSource gives "0"; RouteDriverSource
     * with id "pick_up" (any case) gives "1" and with "send_off" gives "2"; anything else gives
     * "". DriverPositionSource is tested first, so a listener implementing both types yields "0".
     */
    private String getOrderStatusCode() {
        NaviBaseListener naviOrder = order;
        if (naviOrder != null) {
            if (naviOrder instanceof DriverPositionSource) {
                return "0";
            }
            if (naviOrder instanceof RouteDriverSource) {
                // getNaviId must not return null here, or equalsIgnoreCase throws.
                if (naviOrder.getNaviId().equalsIgnoreCase("pick_up")) {
                    return "1";
                }
                if (order.getNaviId().equalsIgnoreCase("send_off")) {
                    return "2";
                }
            }
        }
        return "";
    }

    /**
     * Same decision order as getOrderStatusCode, returning a setting tag in place of the numeric
     * code and "" when nothing matches.
     */
    private String getFastSettingTag() {
        NaviBaseListener naviOrder = order;
        if (naviOrder != null) {
            if (naviOrder instanceof DriverPositionSource) {
                return "hot_fastsetting";
            }
            if (naviOrder instanceof RouteDriverSource) {
                if (naviOrder.getNaviId().equalsIgnoreCase("pick_up")) {
                    return "pickup_fastsetting";
                }
                if (order.getNaviId().equalsIgnoreCase("send_off")) {
                    return "trip_fastsetting";
                }
            }
        }
        return "";
    }

    /**
     * Only while tracking: zoom level 0 gives "A", 1 gives "B", any other level gives ""; without
     * tracking the result is always "".
     */
    private String getAbTestId() {

        if( NavConfig.getInstance().getTracking() ) {
            if (NavConfig.getInstance().getZoomLevel() == 0) {
                return "A";
            } else if (NavConfig.getInstance().getZoomLevel() == 1) {
                return "B";
            } else {
                return "";
            }
        }

        return "";
    }

    /**
     * The boolean is sent as "Yes" or "No" together with the driver, order, status and A/B id.
     */
    private void reportNavEvent(String str, boolean z) {
        MapSettingOmega.add(str).add("driver_id", OrderSession.getInstance().getDriverId()).add("order_id", OrderSession.getInstance().getOrderId()).add("order_status", OrderSession.getInstance().getOrderStatus()).add("jam_forbidden_status", z ? "Yes" : "No").add("ab_test_id", getAbTestId()).report();
    }

    /**
     * Public but not an override; clears the road-conditions and HUD flags, while onMapOperation
     * only sets road conditions back on.
     */
    public void onMapStateReset() {
        Logger2.log(getLogTag(), "NavPresenterImpl onMapStateReset ", new Object[0]);
        NavConfig.getInstance().setShowRoadCond(false);
        NavConfig.getInstance().setShowHud(false);
    }

    public void onMapOperation() {
        Logger2.log(getLogTag(), "NavPresenterImpl onMapOperation ", new Object[0]);
        NavConfig.getInstance().setShowRoadCond(true);
    }

    @Override
    public void setSpeedVisible(boolean z) {
        Logger2.log(getLogTag(), getLogTag() + " nav onMainSideRoadClicked isMainRoad =" + z, new Object[0]);
        if (navModel != null) {
            navModel.setMainRoadOnly(z);
        }
    }

    /**
     * Forwards the bridge-road flag to the model, then reports the click only when both appContext
     * and order are set.
     */
    @Override
    public void setCompassEnabled(boolean z) {
        Logger2.log(getLogTag(), getLogTag() + " nav onBridgeRoadClicked isOnBridgeRoad =" + z, new Object[0]);
        if (navModel != null) {
            navModel.setBridgeRoadOnly(z);
        }
        if (!(appContext == null || order == null)) {
            LocationInfo location = LocationManager2.getInstance(appContext).getLastLocation();
            // Coordinates fall back to 0.0 when no last location exists, so the report still goes
            // out.
            double latitude = 0.0d;
            double longitude = location != null ? location.getLongitude() : 0.0d;
            if (location != null) {
                latitude = location.getLatitude();
            }
            // The button manager is used unchecked here, so viewInternal and its button manager
            // must exist whenever order and appContext do.
            String loadId = getButtonManager().getLinkId2();
            // status_id is 2 for true and 1 for false; carpool is 1 or 0 from isCarpoolOrder.
            MapSettingOmega.add("map_hmi_elevated_ck").add("order_id", OrderSession.getInstance().getOrderId()).add("driver_id", OrderSession.getInstance().getDriverId()).add("link_id", loadId).add("longitude_id", longitude).add("latitude_id", latitude).add("status_id", z ? 2 : 1).add("carpool", isCarpoolOrder() ? 1 : 0).report();
        }
    }

    private NavSpeedView getNavSpeedView() {
        if(viewInternal != null) {
            return viewInternal.getNavSpeedView();
        }
        return null;
    }

    /**
     * True when the listener is a TripDataSource or a RoutePlanView; null or any other type gives
     * false.
     */
    private boolean isCarpoolOrder() {
        if (order == null) {
            return false;
        }
        if (order instanceof TripDataSource) {
            return true;
        }
        if (order instanceof RoutePlanView) {
            return true;
        }
        return false;
    }

    /**
     * Built when the object is constructed but registered only in startNav. It first maps the
     * setting_nav_tag extra to a type code, then dispatches on that code; e.g. "traffic" becomes
     * 4, which applies the stored traffic setting to the map and resumes the model. An unknown or
     * empty tag leaves -1 or skips the dispatch, and nothing happens.
     */
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The empty check guards the equalsIgnoreCase call against a null action.
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equalsIgnoreCase("android.intent.action.SettingDirectionReceiver")) {
                String stringExtra = intent.getStringExtra("setting_nav_tag");
                if (!TextUtils.isEmpty(stringExtra)) {
                    int settingType = -1;
                    switch (stringExtra) {
                        case "guide":
                            settingType = 2;
                            break;
                        case "voice":
                            settingType = 1;
                            break;
                        case "traffic":
                            settingType = 4;
                            break;
                        case "traffic_breviary":
                            settingType = 5;
                            break;
                        case "direction":
                            settingType = 0;
                            break;
                        case "night":
                            settingType = 3;
                            break;
                        default:
                            break;
                    }
                    switch (settingType) {
                        case 0:
                            if (navModel != null) {
                                navModel.setNightMode(true);
                            }
                            Logger2.log(getLogTag(), " navSettingReceiver direction", new Object[0]);
                            return;
                        case 1:
                            // Read before the listener check so the status-bar highlight below
                            // follows the stored voice setting even when no listener is set.
                            boolean navVoice = MapSettingManager.getInstance(appContext).getNavVoice();
                            if (!(order == null || appContext == null)) {
                                // The spoken confirmation follows the stored setting: open-voice
                                // text when enabled, close-voice text otherwise.
                                if (navVoice) {
                                    order.onTtsText(Logger2.wrapTts(appContext.getString(R.string.map_nav_open_voice_tts)));
                                } else {
                                    order.onTtsText(Logger2.wrapTts(appContext.getString(R.string.map_nav_close_voice_tts)));
                                }
                                Logger2.log(getLogTag(), " navSettingReceiver voice", new Object[0]);
                            }
                            if (getNavCustomStatusBarView() != null) {
                                getNavCustomStatusBarView().setHighlighted(navVoice);
                            }
                            return;
                        case 2:
                            if (navigation != null) {
                                // Carpool orders always get the guide line off, whatever the
                                // stored setting says.
                                if (isCarpoolOrder()) {
                                    navigation.setGuideLineOpen(false);
                                } else {
                                    navigation.setGuideLineOpen(MapSettingManager.getInstance(appContext).getGuideLineStatus());
                                }
                            }
                            // The model's bridge-road flag takes the stored guide-line status in
                            // every case, carpool or not.
                            if (navModel != null) {
                                navModel.setOnBridgeRoad(MapSettingManager.getInstance(appContext).getGuideLineStatus());
                            }
                            Logger2.log(getLogTag(), " navSettingReceiver guide", new Object[0]);
                            return;
                        case 3:
                            if (navModel != null) {
                                navModel.resumeNavi();
                            }
                            Logger2.log(getLogTag(), " navSettingReceiver night", new Object[0]);
                            return;
                        case 4:
                            // The map's traffic layer follows the stored route-traffic setting
                            // before the model resumes.
                            if (map != null) {
                                map.setTrafficEnabled(MapSettingManager.getInstance(appContext).getRouteTrafficStatus());
                            }
                            if (navModel != null) {
                                navModel.resumeNavi();
                            }
                            Logger2.log(getLogTag(), " navSettingReceiver traffic", new Object[0]);
                            return;
                        case 5:
                            if (getRoadConditionsHolder() != null) {
                                getRoadConditionsHolder().refreshSettings();
                            }
                            Logger2.log(getLogTag(), " navSettingReceiver traffic_breviary", new Object[0]);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    };

    /**
     * onPageHide, onResume, onPause and onRefresh2 each forward a single lifecycle call to the
     * model when one exists: onStart, onStopNavi, onPause and onResume respectively.
     */
    @Override
    public void onPageHide() {
        Logger2.log(getLogTag(), "NavPresenterImpl confirmDynamicRoute ", new Object[0]);
        if (navModel != null) {
            navModel.onStart();
        }
    }

    @Override
    public void onResume() {
        Logger2.log(getLogTag(), "NavPresenterImpl cancelDynamicRoute ", new Object[0]);
        if (navModel != null) {
            navModel.onStopNavi();
        }
    }

    @Override
    public void onPause() {
        Logger2.log(getLogTag(), "NavPresenterImpl confirmRoadYaw ", new Object[0]);
        if (navModel != null) {
            navModel.onPause();
        }
    }

    @Override
    public void onRefresh2() {
        Logger2.log(getLogTag(), "NavPresenterImpl cancelRoadYaw ", new Object[0]);
        if (navModel != null) {
            navModel.onResume();
        }
    }

    /**
     * Same as onLocationUpdate: the flag is true when the listener reports navigation inactive,
     * and order must be set.
     */
    @Override
    public void onDestinationChanged(LatLng latLng) {
        requestRouteAt(latLng, !order.isNaviActive());
    }

    /**
     * Destroys the model but keeps the reference, so later forwarding calls still reach it until
     * setZoom clears it.
     */
    @Override
    public void onNaviStop() {
        Logger2.log(getLogTag(), "NavPresenterImpl onNormalViewClicked ", new Object[0]);
        if (navModel != null) {
            navModel.onDestroy();
        }
    }

    /**
     * Does nothing while the traffic flag is set; otherwise it acts only when muted and an
     * animation manager exists, undoing the big pattern that onRefresh chooses while muted.
     */
    @Override
    public void onPageShow() {

        NavConfig navSetting = NavConfig.getInstance();
        if (navSetting.getShowTraffic()) {
            return;
        }
        if (animationManager != null && navSetting.getMute()) {
            navSetting.setMute(false);
            // The click report carries the current time in milliseconds as a string.
            MapSettingOmega.add("map_navigation_page_click").add("userid", OrderSession.getInstance().getDriverId()).add("time", String.valueOf(System.currentTimeMillis())).add("module_id", "9").report();
            animationManager.toNormalPattern();
            if (getButtonManager() != null) {
                getButtonManager().updateZoomButton(navSetting.getOnlyRoute(), false);
                getButtonManager().updateButtons(navSetting.getAutoZoom(), navSetting.getNightMode(), navSetting.getReroute());
            }
            if (getRoadConditionsHolder() != null) {
                getRoadConditionsHolder().hideRoadConditions();
            }

            // The hook runs after the road conditions are hidden and before the speed and lane
            // views are restored from their flags.
            onReadyToNavigate();
            if (navSetting.getShowSpeed() && getNavSpeedView() != null) {
                getNavSpeedView().show();
            }
            if (navSetting.getShowCamera() && getNormalLaneView() != null) {
                getNormalLaneView().setVisibility( View.VISIBLE);
            }
        }
    }

    /**
     * Empty by default; subclasses override it to add their own steps to onPageShow.
     */
    public void onReadyToNavigate() {
    }

    /**
     * Nulls the manager after clearing it, and nothing here creates a new one, so only the first
     * call removes markers.
     */
    private void removeMarkers() {
        Logger2.log(getLogTag(), "NavPresenterImpl removeMarkers ", new Object[0]);
        if (markerManager != null) {
            markerManager.removeAllMarkers();
            markerManager = null;
        }
    }

    /**
     * Returns "" when no model exists; getSubtitle below behaves the same way with the order id.
     */
    @Override
    public String getTitle() {
        if (navModel != null) {
            return navModel.getRouteId2();
        }
        return "";
    }

    @Override
    public String getSubtitle() {
        if (navModel != null) {
            return navModel.getOrderId();
        }
        return "";
    }

    /**
     * Forwards the position to the model; it is ignored before a model exists or after setZoom.
     */
    @Override
    public void onLocationChanged(LatLng latLng) {
        if (navModel != null) {
            navModel.setCurrentLocation(latLng);
        }
    }

    /**
     * Called by onLocationUpdate and onDestinationChanged; the flag is true when the listener
     * reports navigation inactive.
     */
    public abstract void requestRouteAt(LatLng latLng, boolean z);

    /**
     * Used as the tag for every log line, and in some messages also as their prefix.
     */
    public abstract String getLogTag();
}
