/*
 * Old-style carpool routing for a driver: it checks the order session, plans a route through the
 * passenger stops, draws it on the map, and hands over to turn-by-turn navigation. start2 reads
 * the access-side RoutePlanView and either starts navigation at once or runs NaviRouteSearcher,
 * whose searchRouteCallback draws the line and markers and sets routeSearched. startNavigation and
 * launchNavi clear the drawn route and start NavDispatcher. The NaviListener's onIndexChanged
 * calls start2 again when navigation ends, so planning and navigation take turns. Location
 * updates, from the location SDK or from PointsManager's simulated track, move the car marker only
 * after a route has been drawn.
 */
package com.didichuxing.map.maprouter.sdk.carpool;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.MapUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.map.maprouter.sdk.HeatNavEntrance;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.NavBackupPlanLoader;
import com.didichuxing.map.maprouter.sdk.base.NavLauncher;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.base.PoiInfo;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.base.RoutePlanView;
import com.didichuxing.map.maprouter.sdk.base.LocationKey;
import com.didichuxing.map.maprouter.sdk.business.BaseBusinessImpl;
import com.didichuxing.map.maprouter.sdk.simulation.GpsListener;
import com.didichuxing.map.maprouter.sdk.simulation.PointsManager;
import com.didichuxing.map.maprouter.sdk.log.BitmapUtil2;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.logging.RouterLog;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviListener;
import com.didichuxing.map.maprouter.sdk.navi.dispatch.NavDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车业务实现（旧版）
 */
public class CarpoolOldBusinessImpl extends BaseBusinessImpl {
    /**
     * Set on each start2 and cleared on stop or destroy; most methods return early when it is
     * null.
     */
    private RoutePlanView carpoolContract; //接入方 业务ICarpoolContract对象

    //状态
    private boolean routeSearched = false; //是否搜索路线完成
    /**
     * Position of the first stop in getRoutes(); it is kept across restarts until stop or destroy
     * clears it, and it anchors the stable-mode viewport in stopGetPassenger.
     */
    private LatLng firstWayPoint = null; //单独记录途径点的第一个点
    /**
     * Only read in addMarkers for the passenger markers, and only cleared in the code here.
     */
    private LatLng passengerLatLng = null; //乘客位置
    /**
     * Starting point for route search; updateLocation overwrites it on every location fix, even
     * before a route is drawn.
     */
    private LatLng currentLocation = null; //最新的车辆位置
    /**
     * The first stop of getRoutes(), or the destination when there are no stops; onStart fills it,
     * and the card title and navigation target come from it.
     */
    private PoiInfo endPoint2 = null; //导航终点
    /**
     * Reset to 0 whenever a new route result arrives.
     */
    private int passIndex = 0;
    /**
     * Set to true when navigation ends with state 1, and back to false when start2 runs with
     * autoNavi still true.
     */
    private boolean pendingRestart = false; //导航被取消后置为true

    //底图对象
    private Line routeLine; //路线
    /**
     * Markers for the stops and destination, owned by this class; stopNavMarkers removes each one
     * from the map before the list is dropped.
     */
    private List<Marker> markers; //起终点、途经点
    private Marker locationMarker; //车辆marker
    private Marker passengerMarker; //乘客位置marker
    private Marker passengerDirectMarker; //乘客方向图标
    /**
     * Not a separate map object: it refers to one of the markers in markers and is used only for
     * viewport bounds when the route is not stable.
     */
    private Marker startPointMarker; //起点
    /**
     * Route points up to and including the first waypoint, or the whole route; used for viewport
     * bounds and simulated driving, not for drawing the line.
     */
    private List<LatLng> routePoints; //路线点

    //业务对象
    private List<LocationKey> waypoints; //途经点列表
    /**
     * Built once from map on the first start2 that passes validation, and reused for every later
     * route search.
     */
    private SameRouteProxy sameRouteProxy; //顺路拼业务
    /**
     * True when getStableType() returns 1; this picks the line texture, the line colours, which
     * points the viewport fits and whether passenger markers are drawn.
     */
    private boolean stable;
    /**
     * When true and stable is false, start2 jumps straight to navigation; it becomes false once
     * navigation ends, so the later restart plans a route instead of navigating again.
     */
    private boolean autoNavi = true; //是否自动开启导航，默认是true
    /**
     * Returned to the navigation engine through isNaviActive; set from the first stop's type in
     * startNavigation.
     */
    private boolean pickupMode = false; //接人模式

    /**
     * Made anew for each search in start2, and destroyed before navigation and on stop or destroy,
     * so at most one search is live.
     */
    private NaviRouteSearcher routerSearcher     ; //路线规划对象

    //模拟定位对象
    private PointsManager locationProvider;

    /**
     * All map, view and context access goes through the base class built from this internal view.
     */
    public CarpoolOldBusinessImpl(IMapRouterContract.IViewInternal internal) {
        super(internal);
    }

    /**
     * Call order matters: the order session must already hold an order id, biz type, stage and
     * driver property, or nothing happens. A second call returns early until stop, startNavigation
     * or getPageStatus resets routeSearched.
     */
    @Override
    public void start2(PoiSource contract) {
        Logger2.log("CarpoolOldBusinessImpl", " start", new Object[0]);
        // A null contract also fails this instanceof check, so the later null check on
        // carpoolContract never sees null from here.
        if (!(contract instanceof RoutePlanView)) {
            Logger2.log("CarpoolOldBusinessImpl", "  ERROR: argument error of start(ICarpoolContract)", new Object[0]);
            return;
        }

        // All four order-session values are passed to the route search below, so a missing one
        // stops the call before any state changes.
        if(TextUtils.isEmpty(OrderSession.getInstance().getOrderId())
                || OrderSession.getInstance().getBizType() == -1
                || OrderSession.getInstance().getStage() == -1
                || OrderSession.getInstance().getDriverProperty() == null){
            Logger2.log("CarpoolOldBusinessImpl", "  ERROR: set orderid biztype stage before start carpool", new Object[0]);
            return;
        }
        // The proxy is made before the routeSearched guard, so even a rejected repeat call leaves
        // it in place.
        if(sameRouteProxy == null){
            sameRouteProxy = new SameRouteProxy(map);
        }
        //如果已经搜索完成，不在重复进行
        if (routeSearched) {
            Logger2.log("CarpoolOldBusinessImpl", " WARN: call start on non-stop env - carpool", new Object[0]);
            return;
        }
        // Runs only after validation, so a rejected call does not reach the base class start
        // logic.
        super.start2(contract);
        // Only a start that may auto-navigate clears the flag; restarts after navigation keep
        // whatever onIndexChanged set.
        if (autoNavi) {
            pendingRestart = false;
        }
        carpoolContract = (RoutePlanView) contract;   //接入方 ICarpoolContract对象

        if(carpoolContract == null){
            Logger2.log("CarpoolOldBusinessImpl", " mCarpoolContract is null", new Object[0]);
            return;
        }

        // Stable type 1 gives texture 102; any other value, including 0, gives texture 103.
        stable = carpoolContract.getStableType() == 1;
        if (!stable) {
            Logger2.log("CarpoolOldBusinessImpl", " mStable = false", new Object[0]);
            if(map != null) {
                map.setLineColorTexture(103);
            }
        } else {
            Logger2.log("CarpoolOldBusinessImpl", " mStable = true", new Object[0]);
            if (map != null) {
                map.setLineColorTexture(102);
            }
        }
        LocationManager2 locationManager = LocationManager2.getInstance(context);
        if (locationManager == null || carpoolContract == null) {
            Logger2.log("CarpoolOldBusinessImpl", " DIDILocationManager is null or mCarpoolContract is null ", new Object[0]);
            return;
        }

        // The device's last known fix is preferred; the access side's origin is the fallback. If
        // neither exists, a toast is shown and the search start is abandoned.
        LocationInfo loc = locationManager.getLastKnownLocation();
        if (loc != null) {
            currentLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
        } else if (carpoolContract.getOriginPoi() != null) {
            currentLocation = carpoolContract.getOriginPoi().position;
        } else {
            Logger2.log("CarpoolOldBusinessImpl", "startpoint is null", new Object[0]);
            if(context != null) {
                ToastUtil.showToast(context, R.string.maprouter_toast_nav_failed_by_data);
            }
            return;
        }

        // onStart fills endPoint2; without it the navigation card and navigation target would have
        // no destination.
        if(!onStart())
        {
            if(context != null) {
                ToastUtil.showToast(context, R.string.maprouter_toast_nav_failed_by_data);
            }
            return;
        }
        // Only filled when still null, so a restart after navigation keeps the first stop from the
        // earliest start.
        if (firstWayPoint == null && carpoolContract.getRoutes() != null && carpoolContract.getRoutes().size() > 0) {
            firstWayPoint = carpoolContract.getRoutes().get(0).getPosition();
        }
        this.waypoints = carpoolContract.getRoutes();

        // endPoint2 is non-null here because onStart returned true.
        if (view != null && view.getNaviCardView() != null) {
            view.getNaviCardView().setDestination(endPoint2.name);
            view.getNaviCardView().setEtaText("carpool");
        }

        //自动打开导航入口
        if (!stable && autoNavi && !ApolloManager.getToggle("carpool_auto_navi_switcher").isEnabled()) {
            //只自动打开一次
            startNavigation(autoNavi);
        } else {
            // For a non-stable route, the best view is held while the new route is searched.
            if (!stable && animationManager != null) {
                animationManager.holdBestView();
            }
            // Without a context or map the searcher stays null, and the method ends below with no
            // search.
            if (context != null && map != null) {
                routerSearcher = new NaviRouteSearcher(context, map);
            } 
            if(routerSearcher == null){
                Logger2.log("CarpoolOldBusinessImpl", " mRouterSearcher is null", new Object[0]);
                return;
            }
            // Only the positions of the stops are sent as waypoints; their types are used later by
            // addMarkers and startNavigation.
            List<LatLng> passenger_t = new ArrayList<LatLng>();
            List<LocationKey> waypoints = this.waypoints;
            if (waypoints != null) {
                for (LocationKey lnglat : waypoints) {
                    passenger_t.add(lnglat.getPosition());
                }
            }
            Logger2.log("CarpoolOldBusinessImpl", String.format("carpool cal route: form:%s  to :%s orderid:%s waypoint_size:%s mStage:%s",
                    currentLocation.toString(), carpoolContract.getDestPoi().toString(),
                    OrderSession.getInstance().getOrderId(), passenger_t.size(), OrderSession.getInstance().getStage()), new Object[0]);
            for(int i=0;i<passenger_t.size(); i++){
                Logger2.log("CarpoolOldBusinessImpl", "waypoint: " + passenger_t.get(i), new Object[0]);
            }
            
            // The search is asynchronous; its result comes back in searchRouteCallback, which
            // draws the route and sets routeSearched.
            routerSearcher.searchRoute(currentLocation, carpoolContract.getDestPoi().position, passenger_t, OrderSession.getInstance().getOrderId(),
            		OrderSession.getInstance().getBizType(), OrderSession.getInstance().getStage(),OrderSession.getInstance().getDriverProperty(), sameRouteProxy, searchRouteCallback);
        }
        Logger2.log("CarpoolOldBusinessImpl", "carpool route search start", new Object[0]);
    }

    /**
     * Real location updates follow the same path as simulated ones through updateLocation.
     */
    @Override
    public void onLocationChanged(LocationInfo locationInfo) {
        if (locationInfo == null) return;
        updateLocation(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()), locationInfo.getBearing());
    }

    @Override
    public void onLocationError(int code, LocationError error) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * If navigation is running (suspended), it is stopped first. Without a callback, the reset and
     * base stop run at once; with one, they wait until the view's animation reports a change.
     */
    @Override
    public void stop(final PlanCallback callback) {
        Logger2.log("CarpoolOldBusinessImpl", "stop start", new Object[0]);
        if(suspended && navDispatcher != null){
            navDispatcher.stopNav();
        }
        if (callback == null) {
            view.getAnimationManger().startAnimation(null);
            getPageStatus();
            super.stop(callback);
            Logger2.log("CarpoolOldBusinessImpl", "stop ok ", new Object[0]);
        } else {
            Logger2.log("CarpoolOldBusinessImpl", "stop ing", new Object[0]);
            view.getAnimationManger().startAnimation(new PlanCallback() {
                @Override
                public void onChanged() {
                    getPageStatus();
                    // The qualified super call is needed to reach BaseBusinessImpl.stop from
                    // inside the anonymous callback.
                    CarpoolOldBusinessImpl.super.stop(callback);
                    Logger2.log("CarpoolOldBusinessImpl", "stop ok 2 ", new Object[0]);
                }
            });
        }
    }

    /**
     * Resets this object for a fresh start2: autoNavi goes back to true, routeSearched and stable
     * to false, and map objects, the searcher and the simulated location source are released. The
     * order id is cleared to an empty string, which start2 then rejects until the host sets it
     * again.
     */
    private void getPageStatus() {
        stopLocationListen();
        routeSearched = false;
        stable = false;
        autoNavi = true;

        //释放路线规划
        if (routerSearcher != null) {
            routerSearcher.destroy();
            routerSearcher = null;
        }
        stopNavMarkers();
        removePassengerMarkers();
        destroyGetPassenger();
        carpoolContract = null;
        trip = null;

        firstWayPoint = null;
        passengerLatLng = null;
        OrderSession.getInstance().setOrderId("");
        
        Logger2.log("CarpoolOldBusinessImpl", " carpool stop ok", new Object[0]);
    }

    /**
     * As soon as the base class reports ready, navigation starts as a manual (non-auto) launch.
     */
    @Override
    public void onBusinessReady() {
        super.onBusinessReady();
        startNavigation(false);
    }

    /**
     * Drops the planned route from the map, works out pickup mode and then starts navigation,
     * directly or after NavLauncher finishes. If bestViewPending is set, it asks the access side
     * to update the route from the current location to the destination and returns without
     * navigating.
     */
    private void startNavigation(final boolean auto) {
        if (carpoolContract == null) {
            return;
        }
        // The dispatcher is created once with type 0 and kept across restarts; it is reused while
        // it stays non-null.
        if (navDispatcher == null) {
            navDispatcher = new NavDispatcher(view);
            navDispatcher.setNaviType(0);
        }
        if (bestViewPending) {
            carpoolContract.updateRoute(currentLocation, carpoolContract.getDestPoi().position);
            return;
        }

        if (routerSearcher != null) {
            routerSearcher.destroy();
            routerSearcher = null;
        }
        stopNavMarkers();
        removePassengerMarkers();
        destroyGetPassenger();

        // Clearing routeSearched lets the later start2(trip) from onIndexChanged run a new search
        // instead of returning early.
        routeSearched = false;
        stable = false;

        //设置接人模式
        List<LocationKey> waypoints = this.waypoints;
        // Only the first stop decides: type 2 turns pickup mode on, type 3 turns it off, and other
        // types keep the previous value. With no stops, pickup mode is off.
        if (waypoints != null && !waypoints.isEmpty()) {
            LocationKey otherIns = this.waypoints.get(0);
            if (otherIns != null) {
                if (otherIns.getType() == 2) {
                    pickupMode = true;
                } else if (otherIns.getType() == 3) {
                    pickupMode = false;
                }
            }
        } else {
            pickupMode = false;
        }

        // With the switch on, NavLauncher first opens navigation to endPoint2, and launchNavi runs
        // only in its done callback. The cast assumes the context is a FragmentActivity.
        if (ApolloManager.getToggle("carpool_auto_navi_switcher").isEnabled()) {
            NavLauncher.startNavigation((FragmentActivity) context, endPoint2.position, "",
                    new NavLauncher.NavDoneCallback() {
                        @Override
                        public void onDone() {
                            launchNavi(auto);
                        }
                    }, true);

        } else
            launchNavi(auto);
    }

    /**
     * If the backup plan config is enabled, navigation is handed to HeatNavEntrance and the in-app
     * navigation never starts; any text it returns is spoken through the access side.
     */
    private void launchNavi(final boolean auto) {
        // 兜底方案兜底
        final NavBackupPlanLoader.BackupPlanConfig backupConfig = com.didichuxing.map.maprouter.sdk.base.NavBackupPlanLoader.loadConfig();
        if (backupConfig.enabled) {
            String mock = HeatNavEntrance.excuBackupPlan(backupConfig, context, endPoint2.position,
                    endPoint2.name, true);
            if (!TextUtils.isEmpty(mock) && carpoolContract != null) {
                TtsText tts = new TtsText();
                tts.text = mock;
                carpoolContract.speak(tts);
            }
            return;
        }
        // The tracking event records whether the start was automatic or a user click.
        MapSettingOmega.add("map_d_localnavi_begin_ck")
                .add("order_id", OrderSession.getInstance().getOrderId())
                .add("open_type", auto ? "auto" : "click")
                .add("map_type", OrderSession.getInstance().getMapType())
                .report();
        // Nothing happens when either object is null. Navigation starts only after the animation
        // callback fires, and a stop in the meantime can null navDispatcher, which the callback
        // checks.
        if (animationManager != null && navDispatcher != null) {
            animationManager.startAnimation(new PlanCallback() {
                @Override
                public void onChanged() {
                    if (navDispatcher == null) {
                        if (view != null && view.getNaviCardView() != null) {
                            //异步问题，这个时候有可能点击关闭导航
                            view.getNaviCardView().showNaviStopped();
                        }
                        return;
                    }
                    // suspended marks navigation as running; stop() uses it to decide whether to
                    // call stopNav.
                    suspended = true;
                    if (view != null && view.getNaviCardView() != null) {
                        view.getNaviCardView().showNaviStarted();
                    }
                    onNaviStarting();

                    //启动导航
                    navDispatcher.startNav(new NaviListener() {
                        @Override
                        public String getNaviId() {
                            return null;
                        }

                        @Override
                        public boolean isNaviActive() {
                            return pickupMode;
                        }

                        // A change of pair only sets bestViewPending, so the next startNavigation
                        // asks for a route update instead of navigating.
                        @Override
                        public void onPairChanged(Pair<String, String> pair, GeoPoint pickup) {
                            //需要重新规划
                            bestViewPending = true;
                        }

                        // Called when navigation ends. States 1 and 2 speak a closing message
                        // unless a re-plan is pending. States 2 and 3 re-plan through
                        // start2(trip). State 1 also sets pendingRestart, and re-plans only when
                        // the map, view, context and animation manager all still exist. Other
                        // states only reset the UI and notify the host.
                        @Override
                        public void onIndexChanged(int state) {
                            Logger2.log("CarpoolOldBusinessImpl", " state=" + state, new Object[0]);
                            if (view != null && view.getNaviCardView() != null) {
                                view.getNaviCardView().showNaviStopped();
                            }
                            if (navDispatcher != null && view != null) {
                                navDispatcher.unRegisterMapViewListener(view);
                            }
                            suspended = false;

                            if (carpoolContract != null && context != null) {
                                if (!bestViewPending && (state == 2 || state == 1)) {
                                    TtsText tts = Logger2.buildTts(context.getResources().
                                            getString(R.string.map_router_nav_close));
                                    carpoolContract.speak(tts);
                                }
                                Logger2.log("CarpoolOldBusinessImpl", "CarpoolOldBusinessImpl stopNavSuccess call back to driver", new Object[0]);
                                carpoolContract.notifyNavStopped();
                            }

                            if (state == 3 || state == 2) {
                                // Setting autoNavi to false before start2 makes the restart draw a
                                // route rather than launch navigation again.
                                autoNavi = false;
                                start2(trip);
                            } else if (state == 1) {
                                autoNavi = false;
                                pendingRestart = true;
                                if (map == null || view == null || context == null || animationManager == null) {
                                    return;
                                }
                                start2(trip);
                            }
                        }

                        @Override
                        public void onTtsText(TtsText tts) {
                            if (carpoolContract != null) {
                                carpoolContract.speak(tts);
                            }
                        }

                        @Override
                        public void onNaviReset() {
                            // Treated as a successful start: the host is told, and the dispatcher
                            // starts listening to the map view.
                            if (carpoolContract != null) {
                                Logger2.log("CarpoolOldBusinessImpl", "CarpoolOldBusinessImpl startNavSuccess call back to driver", new Object[0]);
                                carpoolContract.notifyNavStarted();
                            }

                            if (navDispatcher != null) {
                                navDispatcher.registerMapViewListener(view);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Unless effectCondition forces it, a zoom is skipped while the user is moving the camera.
     * Each side gets 100 px on top of the stored map padding; for example, a left padding of 24
     * becomes 124. That padding is applied to the map and also used for the bounds fit. With no
     * points to fit, the camera is not moved.
     */
    @Override
    protected void zoomBackInner(boolean effectCondition) {
        if (!effectCondition && cameraBusy) {
            Logger2.log("CarpoolOldBusinessImpl", "--zoomBackInner return when user moved map ", new Object[0]);
            return;
        }
        if(map == null){
            return;
        }
        int paddingLeft = mapPadding.left + (int) 100;
        int paddingTop = mapPadding.top + (int) 100;
        int paddingRight = mapPadding.right + (int) 100;
        int paddingBottom = mapPadding.bottom + (int) 100;
        map.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        List<LatLng> PositionPoints = stopGetPassenger();
        if (PositionPoints.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng gp : PositionPoints) {
                builder.include(gp);
            }
            LatLngBounds latLngBounds = builder.build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingTop, paddingRight, paddingBottom);

            map.animateCamera(cameraUpdate);
        }
    }

    /**
     * Gathers the points the viewport must contain. In stable mode these are the first stop, the
     * car and the passenger, each paired with the MapUtils.getSymmetry point computed with the
     * first stop. Otherwise they are the car, the start marker's bounder points and routePoints.
     */
    private List<LatLng> stopGetPassenger() {
        //收集视野内需要显示的点
        List<LatLng> PositionPoints = new ArrayList<>();
        if (stable) {
            if (firstWayPoint != null) {
                PositionPoints.add(firstWayPoint);
            }
            if (locationMarker != null) {
                PositionPoints.add(locationMarker.getPosition());

                if (firstWayPoint != null) {
                    PositionPoints.add(MapUtils.getSymmetry(locationMarker.getPosition(), firstWayPoint));
                }
            }

            if (passengerMarker != null) {
                PositionPoints.add(passengerMarker.getPosition());

                if (firstWayPoint != null) {
                    PositionPoints.add(MapUtils.getSymmetry(passengerMarker.getPosition(), firstWayPoint));
                }
            }
        } else {

            if (locationMarker != null) {
                PositionPoints.add(locationMarker.getPosition());
            }
            if (startPointMarker != null) {
                // A failure reading the marker's bounder points is logged and only those points
                // are left out.
                try {
                    PositionPoints.addAll(startPointMarker.getBounderPoints());
                } catch (Exception e) {
                    Logger2.log("CarpoolOldBusinessImpl", e.toString(), new Object[0]);
                }
            }
            if(routePoints != null && !routePoints.isEmpty()){
                PositionPoints.addAll(routePoints);
            }
        }
        return PositionPoints;
    }

    /**
     * Removes the drawn route line; map must exist whenever routeLine is non-null.
     */
    private void destroyGetPassenger() {
        if (routeLine != null) {
            map.remove(routeLine);
            routeLine = null;
        }
    }

    /**
     * Picks the first stop as the end point when stops exist, otherwise the destination. It
     * returns false when there is no contract or no resulting point.
     */
    private boolean onStart() {
        if (carpoolContract == null) {
            return false;
        }
        if (carpoolContract.getRoutes() != null && carpoolContract.getRoutes().size() > 0) {
            endPoint2 = new PoiInfo(carpoolContract.getRoutes().get(0).getPosition(),
                    carpoolContract.getRoutes().get(0).getLabel());
        } else {
            endPoint2 = carpoolContract.getDestPoi();
        }
        if (endPoint2 == null) {
            Logger2.log("CarpoolOldBusinessImpl", "endPoint is null", new Object[0]);
            return false;
        }
        return true;
    }

    /**
     * Always removes the previous line first, so at most one route line is on the map. An empty or
     * null point list leaves no line. A failure adding the line is logged, and routeLine stays
     * null.
     */
    private void drawRouteLine(List<WayPoint> wayPoints, List<LatLng> routePoints, LineOptions.MultiColorLineInfo[] colorlineinfos) {
        destroyGetPassenger();
        if (routePoints == null || routePoints.isEmpty()) {
            return;
        }
        try {
            routeLine = map.addLine(new LineOptions()
                    .addAll(routePoints)
                    .multiColorLineInfo(colorlineinfos)
                    .width(Logger2.dpToPx(context, 10.0F)));
        }catch (Exception e){
            Logger2.log("CarpoolOldBusinessImpl", "exception on addline:\n" +
                    RouterLog.getStackTrace(e), new Object[0]);
        }
    }

    /**
     * startPointMarker is one of the markers already removed above, so here it is only dropped,
     * not removed again.
     */
    private void stopNavMarkers() {
        if (markers != null && !markers.isEmpty()) {
            for (Marker mark : markers) {
                map.remove(mark);
            }
            markers.clear();
            markers = null;
        }
        if (locationMarker != null) {
            map.remove(locationMarker);
            locationMarker = null;
        }

        startPointMarker = null;
    }

    private void removePassengerMarkers() {
        if (passengerMarker != null) {
            map.remove(passengerMarker);
            passengerMarker = null;
        }
        if (passengerDirectMarker != null) {
            map.remove(passengerDirectMarker);
            passengerDirectMarker = null;
        }
    }

    /**
     * Redraws every marker from scratch. Stop markers depend on type: 0 and 1 get a centred
     * anchor, 2 and 3 a bottom anchor, all at z 80, and other types are skipped. The first type-2
     * marker becomes startPointMarker when the route is not stable. The destination marker uses
     * the end icon with a bottom anchor when there are no stops, and otherwise the drop-off icon,
     * centred, at z 90.
     */
    private void addMarkers(List<LocationKey> wayPoints, LatLng startPoint, LatLng carpoolLatLng) {
        stopNavMarkers();
        if (markers == null) {
            markers = new ArrayList<Marker>();
        }

        boolean single = false;

        float anchorY = 1;
        if (wayPoints != null && wayPoints.size() > 0) {
            Marker markerWay;
            for (LocationKey inst2 : wayPoints) {
                if (inst2.getType() == 0) {
                    int resId = R.drawable.maprouter_nextaboard_point_in_map;
                    markerWay = map.addMarker(buildMarkerOptions(inst2.getPosition(),
                            resId, 0.5f, 80));
                    markers.add(markerWay);
                } else if (inst2.getType() == 1) {
                    int resId = R.drawable.maprouter_nextdebus_point_in_map;
                    markerWay = map.addMarker(buildMarkerOptions(inst2.getPosition(),
                            resId, 0.5f, 80));
                    markers.add(markerWay);
                } else if (inst2.getType() == 2) {
                    int resId = R.drawable.maprouter_start_point_in_map;
                    markerWay = map.addMarker(buildMarkerOptions(inst2.getPosition(),
                            resId, 1f, 80));
                    markers.add(markerWay);
                    if (startPointMarker == null) {
                        //非stable时该marker参与视野计算
                        if (!stable) {
                            startPointMarker = markerWay;
                        }
                    }
                } else if (inst2.getType() == 3) {
                    int resId = R.drawable.maprouter_end_point_in_map;
                    markerWay = map.addMarker(buildMarkerOptions(inst2.getPosition(),
                            resId, 1f, 80));
                    markers.add(markerWay);
                }
            }
        } else {
            single = true;
        }
        int resId = R.drawable.maprouter_nextdebus_point_in_map;
        if (single) {
            resId = R.drawable.maprouter_end_point_in_map;
        }
        if (startPoint != null) {
            Marker marker = map.addMarker(buildMarkerOptions(startPoint, resId, single ? anchorY : 0.5f, 90));
            markers.add(marker);
            if (startPointMarker == null) {
                if (!stable) {
                    startPointMarker = marker;
                }
            }
        }

        // The car marker uses the last known fix, then the passed origin, and finally (0,0) if
        // neither exists; it is drawn above all others at z 99.
        LatLng loc = new LatLng(0, 0);
        LocationInfo loc_ = LocationManager2.getInstance(context).getLastKnownLocation();
        if (loc_ != null) {
            loc = new LatLng(loc_.getLatitude(), (double) loc_.getLongitude());
        } else if (carpoolLatLng != null) {
            loc = new LatLng(carpoolLatLng.latitude, carpoolLatLng.longitude);
        }
        locationMarker = map.addMarker(buildMarkerOptions(loc, R.drawable.maprouter_navi_zichedian_location,
                0.5f, 99));
        // Passenger markers are only drawn in stable mode and only once, until
        // removePassengerMarkers clears them; the direction icon sits just below at z 89.
        if (passengerMarker == null && stable) {
            if (passengerLatLng != null) {
                passengerMarker = map.addMarker(buildMarkerOptions(passengerLatLng, R.drawable.maprouter_passenger_icon_1,
                        0.5f, 90));
                passengerDirectMarker = map.addMarker(buildMarkerOptions(passengerLatLng, R.drawable.maprouter_passenger_map_icon_direct,
                        0.5967F, 89));

            }
        }
    }

    /**
     * Colours the route as it is drawn. When the route has more than passPointIndex + 1 points, it
     * makes two segments: one from point 0 in colour 5 (stable) or 6 (not stable), and one from
     * the first waypoint's passPointIndex in colour 5. For example, passPointIndex 40 on a
     * 100-point non-stable route colours points 0–39 with 6 and 40 onward with 5. Otherwise one
     * segment from point 0 covers the whole line.
     */
    private LineOptions.MultiColorLineInfo[] buildLineColorInfos(NaviRoute navigationLink) {
        LineOptions.MultiColorLineInfo[] colorlineinfos;
        List<WayPoint> wayPoints = navigationLink.getWayPoints();
        if (wayPoints != null && wayPoints.size() > 0 && wayPoints.get(0) != null) {
            WayPoint first = wayPoints.get(0);
            if (navigationLink.getRoutePoints()!=null&&navigationLink.getRoutePoints().size() > first.passPointIndex + 1) {
                colorlineinfos = new LineOptions.MultiColorLineInfo[2];
                colorlineinfos[0] = new LineOptions.MultiColorLineInfo();
                colorlineinfos[0].pointIndex = 0;
                if (stable) {
                    colorlineinfos[0].colorIndex = 5;
                } else {
                    colorlineinfos[0].colorIndex = 6;
                }
                colorlineinfos[1] = new LineOptions.MultiColorLineInfo();
                colorlineinfos[1].pointIndex = first.passPointIndex;
                colorlineinfos[1].colorIndex = 5;
            } else {
                LineOptions.MultiColorLineInfo lineColorInfo = new LineOptions.MultiColorLineInfo();
                lineColorInfo.pointIndex = 0;
                colorlineinfos = new LineOptions.MultiColorLineInfo[]{lineColorInfo};
                if (stable) {
                    colorlineinfos[0].colorIndex = 5;
                } else {
                    colorlineinfos[0].colorIndex = 6;
                }
            }
        } else {
            LineOptions.MultiColorLineInfo lineColorInfo = new LineOptions.MultiColorLineInfo();
            lineColorInfo.pointIndex = 0;
            colorlineinfos = new LineOptions.MultiColorLineInfo[]{lineColorInfo};
            if (stable) {
                colorlineinfos[0].colorIndex = 5;
            } else {
                colorlineinfos[0].colorIndex = 6;
            }
        }
        return colorlineinfos;
    }

    /**
     * The icon is scaled by BitmapUtil2 before use. The anchor is always centred horizontally,
     * height sets the vertical anchor, and a zIndex of 0 or less leaves the default.
     */
    private MarkerOptions buildMarkerOptions(LatLng startPoint, int resId, float height, int zIndex) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(context, resId);
        Bitmap bm = BitmapUtil2.scaleBitmap(context, descriptor.getBitmap());
        MarkerOptions options = new MarkerOptions().anchor(0.5f, height)
                .icon(BitmapDescriptorFactory.fromBitmap(bm))
                .position(startPoint);
        if (zIndex > 0) {
            options.zIndex(zIndex);
        }
        return options;
    }

    /**
     * Replays the given points as simulated GPS, replacing any earlier replay; each simulated fix
     * goes through updateLocation just like a real one.
     */
    private void startLocationListen(List<LatLng> mDrivingList, String drivingTime) {
        stopLocationListen();
        locationProvider = new PointsManager();
        locationProvider.setPoints(mDrivingList, drivingTime); // 设置轨迹点位
        if (locationProvider != null) {
            locationProvider.start(new GpsListener() {
                @Override
                public void onLocationChanged(GpsLocation location) {
                    if (location == null) return;

                    updateLocation(new LatLng(location.latitude, location.longitude),
                            location.direction);
                }
            }, context);
        }
    }

    /**
     * The latest position is always stored for the next route search, but the car marker only
     * moves once a route has been drawn and the map is visible.
     */
    private void updateLocation(LatLng position, float direction) {
        if (position == null) return;
        currentLocation = position;
        if (locationMarker != null && mapVisible && routeSearched) {
            locationMarker.setPosition(position);
            locationMarker.setRotation(direction);
        }
    }

    private void stopLocationListen() {
        if (locationProvider != null) {
            locationProvider.stop();
            locationProvider = null;
        }
    }

    /**
     * Releases the same resources as getPageStatus, then the base class. Unlike getPageStatus, it
     * leaves routeSearched, stable and autoNavi as they were.
     */
    @Override
    public void destroy() {
        stopLocationListen();

        //释放路线规划
        if (routerSearcher != null) {
            routerSearcher.destroy();
            routerSearcher = null;
        }
        stopNavMarkers();
        removePassengerMarkers();
        destroyGetPassenger();

        carpoolContract = null;
        trip = null;

        firstWayPoint = null;
        passengerLatLng = null;
        OrderSession.getInstance().setOrderId("");
        super.destroy();
    }

    /**
     * Shared callback for every search started by start2; it ignores results once context or trip
     * is gone, such as after stop.
     */
    private final ISearchRouteCallback searchRouteCallback = new ISearchRouteCallback() {
        @Override
        public void onBeginToSearch() {

        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> routeResults, String errorString) {
            Logger2.log("CarpoolOldBusinessImpl", "," + "carpool route search result : routes size " + (routeResults == null ? 0:routeResults.size()) + ", msg:" + errorString, new Object[0]);
            if(context == null){
                return;
            }
            // The two error strings "30000" and "30011" each show their own toast and skip
            // drawing; any other error text with no routes simply draws nothing.
            if(!TextUtils.isEmpty(errorString) && errorString.equalsIgnoreCase("30000")){
                ToastUtil.showToast(context, R.string.maprouter_toast_calculate_more_1);
                return;
            }
            if(!TextUtils.isEmpty(errorString) && errorString.equalsIgnoreCase("30011")){
                ToastUtil.showToast(context, R.string.maprouter_toast_calculate_little_1);
                return;
            }
            if(trip == null) {
                return;
            }
            if(routeResults != null && routeResults.size() > 0){
                NaviRoute route = (routeResults.size() > 0 ? routeResults.get(0) : null);
                if(route != null){
                    // The order session's id is replaced by the route id of the first result,
                    // which later searches and tracking events then read.
                    OrderSession.getInstance().setOrderId(route.getRouteId());
                    passIndex = 0;
                    routePoints = null;
                    // routePoints keeps the route up to and including the first waypoint. For
                    // example, passPointIndex 40 on a 100-point route keeps 41 points. If the
                    // index is past the end, or there are no waypoints, the whole route is used.
                    if(route != null && route.getWayPoints() != null && route.getWayPoints().size() > 0) {
                        WayPoint wayPoint = route.getWayPoints().get(0);
                        if(!(wayPoint.passPointIndex < route.getRoutePoints().size())){
                        }else {
                            routePoints =route.getRoutePoints().subList(0 , wayPoint.passPointIndex + 1);
                        }
                    }
                    if((routePoints == null || routePoints.isEmpty()) && route != null ){
                        routePoints = route.getRoutePoints();
                    }
                    LineOptions.MultiColorLineInfo[] colorLineInfos = buildLineColorInfos(route);
                    // The full route is drawn, while the trimmed routePoints only feed the
                    // viewport and the simulation.
                    drawRouteLine(route.getWayPoints(), route.getRoutePoints(), colorLineInfos);
                    addMarkers(carpoolContract.getRoutes(), carpoolContract.getDestPoi().position,carpoolContract.getOriginPoi().position);

                    refreshBestView(100, false);
                    // Simulated driving along routePoints starts only when the map settings ask
                    // for auto mock; the distance info is passed in the time argument.
                    if(MapSettingManager.getInstance(context).getNavAutoMock() && ( routePoints != null && !routePoints.isEmpty())){
                        startLocationListen(routePoints, route.getDistanceInfo());
                    }
                    // Set last, so updateLocation starts moving the car marker and a repeat start2
                    // is refused only once drawing has finished.
                    routeSearched = true;
                }else{
                    ToastUtil.showToast(context, R.string.maprouter_toast_calculate_more_1);
                }

            }
        }
    };
}
