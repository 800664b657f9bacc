/*
 * Runs one driver navigation session on top of a NavigationManager. It plans routes in background
 * MapTask searches. It reroutes when the engine reports that the car has left the route. Failed
 * searches are retried on a main-thread Handler, with delays that grow as the retry count rises.
 * Traffic comes by push or pull through a TrafficManager and from a route-keyed request repeated
 * every minute; push, pull and request payloads all reach setTrafficData, which forwards bytes,
 * ETAs and event data to the engine and map. A NaviOverlay made by createOverlay draws the route
 * and car, and engine events reach the caller's NavigationCallback through innerCallback.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.Check;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.hawiinav.core.engine.car.CarEngine;
import com.didi.hawiinav.core.engine.car.CarEngineListener;
import com.didi.hawiinav.core.model.VoiceText;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.navigation.TrafficRequestCallbacks;
import com.didi.hawiinav.outer.navigation.NavSession;
import com.didi.hawiinav.outer.navigation.NavigationManager;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.hawiinav.outer.navigation.RouteSearchResult;
import com.didi.hawiinav.outer.navigation.TrafficManager;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.constant.MapParamConstant;
import com.didi.map.outer.map.CameraUpdateFactory;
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
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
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
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.ArrayList;
import java.util.List;

import order_route_api_proto.OrderRouteApi;

/**
 * Registers itself with its own NavigationManager in the constructor as a CarEngineListener.
 * Engine-side notifications such as location and status updates therefore reach this object,
 * alongside the calls made by the host app through DriverController.
 */
public class DriverController_V2 implements CarEngineListener, DriverController {
    public static final int FLAG_SCALE_LABMARKER = 15;

    /**
     * Margins given to setNavigationLineMargin while no overlay exists. createOverlay applies them
     * once and then clears bSetMargin, so an overlay created later does not reuse stale margins.
     */
    private boolean bSetMargin = false;
    private int left = 0, right = 0, top = 0, bom = 0;
    private Context mContex = null;
    /**
     * Assigned once in the constructor and final, so it is non-null for the life of the object;
     * some methods still test it before use.
     */
    private final NavigationManager naviManager;
    private NaviOverlay naviOverlay = null;    // 导航规划路线图层
    private NavigationCallback naviCallback = null;
    private OffRouteSearchTask searchOffRouteTask = null;
    private PassengerRouteSearchTask searchPassengerMultiRouteTask = null;
    /**
     * These fields hold the last posted retry runnable. A newer retry can then remove the older
     * one from handlerUi before posting, so that at most one retry of each kind is queued.
     */
    private PassengerRouteRetryRunnable searchPassengerMultiRouteRunnable;
    private OffRouteRetryRunnable runOffRouteSearchRoute;
    private MapView mapView = null;
    /**
     * The route the controller treats as active. setRoute and onSelectRoute set it, and clearRoute
     * clears it. Remaining time and distance, waypoint lookups, and the route id used by the
     * periodic traffic request all read it.
     */
    private NavRouteResult routeCurrrent = null;
    private String lastRouteId = "";
    /**
     * Reset on ACTION_DOWN and incremented on each ACTION_MOVE. mapToucher uses it to tell a drag
     * from a tap.
     */
    private int iActionMoveCount = 0;    // 地图拖动次数统计

    /**
     * Holds the compass mode saved when a drag or compass click turns assist compass mode off.
     * boRestorePending is true while the runSetNaviMode restore is still queued, which prevents
     * the saved value from being overwritten by the temporarily disabled mode.
     */
    private boolean boCurrentCompassMode = false;
    private boolean boRestorePending = false;
    /**
     * Delay in milliseconds before runSetNaviMode restores assist compass mode. Each new drag or
     * compass click removes the queued restore and restarts this delay.
     */
    private int defaultTouchMapTime = 5000;
    /**
     * Bound to the main looper. Retries, the traffic poll, timeout checks, overlay updates and
     * location forwarding therefore all run on the UI thread, in posting order.
     */
    private Handler handlerUi = new Handler(Looper.getMainLooper());
    /**
     * Holds a field-by-field copy of the last setStartPosition fix and stays null until the first
     * call. Planning searches skip the request entirely when it is null, unless the vehicle is
     * "bus".
     */
    private NavigationGpsDescriptor startGpsPt = null;
    private NavigationGpsDescriptor currentGpsPt = null;
    private LatLng destinationPt = null;
    private List<LatLng> listPassWayPoints = null;

    /**
     * Route coordinate index of the car's last valid attach point, updated from onUpdateMapView.
     * It stays -1 until the first valid attach, and getRemainPassPoint returns null in that case.
     */
    private int iCurrentNaviPtIndex = -1;
    private String mVehicle = "";
    /**
     * Upper bound for currentRetryCount. A failed search schedules another attempt only while the
     * count is at most this value, so with 27 the count can climb to 28 before retries stop.
     */
    private int defaultRetryConut = 27;
    /**
     * When true, a planning search applies its first result through setRoute and draws it. Reroute
     * results are applied whatever this flag says.
     */
    private boolean boAutoChooseRoute = true;
    private boolean boOffRouteEnable = true;
    private int currentRetryCount = 0;
    /**
     * Monitor that guards creating and clearing the tracked search-task fields. A retry runnable
     * and a finishing or cancelled task therefore never interleave their checks and assignments.
     */
    private byte[] lockSearching = new byte[0];
    /**
     * Set by stopCalcuteRouteTask and cleared by resetCancelTaskFlag, which every calculateRoute
     * call runs first. All search tasks check it before searching and again before acting on a
     * result.
     */
    private boolean boCancelTask = false;
    /**
     * Route preferences that both search tasks pass unchanged to searchDriveRoute.
     */
    private boolean boAvoidHighway = false;
    /**
     * Copied from the naviData of the latest planning or passenger search that returned one, and
     * reported by IsMandatoryLocalNav.
     */
    private boolean mandatory = false;
    private boolean boAvoidToll = false;
    private boolean boShortTimeOrShortDist = true;
    /**
     * True from the start of a reroute search until its result or cancellation has been handled.
     */
    private boolean isOffRouting = false;
    private SearchOffRouteCallback searchOffRouteCallback = null;
    private SearchRouteCallback searchRouteCallbck = null;
    private AutoChooseRouteCallback autoChooseRouteCallback = null;
    private TrafficRequestTask trafficReqTask = null;
    /**
     * Wall-clock time in milliseconds of the last setTrafficData call with non-null data.
     * trafficErrorRunnable compares it against the current time to decide whether traffic has gone
     * stale.
     */
    private long mUpdateTrafficTime = 0;
    /**
     * Number of consecutive stale watchdog checks. A fresh check resets it, and so does reaching
     * three.
     */
    private int mErrorTimes = 0;
    /**
     * Set when the watchdog gives up after three stale checks, so that the next setTrafficData
     * call re-arms it. startTrafficErrorRunnable clears it.
     */
    private boolean isFirstSetTrafficData = false;
    /**
     * Server timestamp of the last ETA list that was accepted. It starts at 0, so the first list
     * needs a positive timestamp.
     */
    private long serverTimestamp;

    /**
     * Queues the traffic staleness watchdog to run 65 s from now. It also clears
     * isFirstSetTrafficData, so incoming traffic stops re-arming the watchdog until it gives up
     * again.
     */
    public void startTrafficErrorRunnable() {
        if (handlerUi != null) {
            handlerUi.postDelayed(trafficErrorRunnable, 65000);
            isFirstSetTrafficData = false;
        }
    }

    public void stopTrafficErrorRunnable() {
        if (handlerUi != null) {
            handlerUi.removeCallbacks(trafficErrorRunnable);
        }
    }
    /**
     * Kept so that createOverlay can apply the z-index to an overlay created after
     * setCarMarkerZIndex was called.
     */
    private float carMarkerZIndex;

    /**
     * Stores the app callback and registers innerCallback with the manager, not the app callback
     * itself. innerCallback forwards each engine event to naviCallback when one is set, and it
     * also tracks the car's attach index.
     */
    @Override
    public void setNaviCallback(NavigationCallback callback) {
        naviCallback = callback;
        if (naviManager != null)
            naviManager.setNavigationListener(innerCallback);
    }

    /**
     * Interface methods whose bodies are empty in this class.
     */
    @Override
    public void onSearchReplaceRoute(int i, String s) {

    }

    @Override
    public void setMultipleRoutes(boolean multipleRoutes) {

    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {

    }

    /**
     * Takes the overlay off its map but keeps the object, so hasOverlay still returns true
     * afterwards.
     */
    private void removeNavigationOverlay() {
        if (naviOverlay == null) return;
        naviOverlay.removeFromMap();
    }

    /**
     * Tolerates a null trafficer, unlike the start and stop helpers below, which rely on the
     * constructor having assigned it.
     */
    private void setNeedTrafficForPull(boolean isNeedForPull) {
        if (trafficer == null) return;
        trafficer.setNeedTrafficForPull(isNeedForPull);
    }

    /**
     * Restarts the pull rather than only starting it: the running pull is stopped and then started
     * again with the given first-time flag.
     */
    private void startPullTraffic(boolean isFirstTime) {
        trafficer.stopPullTraffic();
        trafficer.startPullTraffic(isFirstTime);
    }

    /**
     * Restarts push with the given expiry and period. Callers pass (true, -1, -1) from startNavi,
     * (true, payload expiry, -1) after a parsed push, and (true, 120000, 0) from startSafeTraffic.
     */
    private void startPushTraffic(boolean isStart, long expire, long period) {
        trafficer.stopPushTraffic();
        trafficer.startPushTraffic(isStart, expire, period);
    }

    private void stopAllTrafficTask() {
        trafficer.stopAllTraffic();
    }

    /**
     * 推送超时使用路况保底机制
     */
    private void startSafeTraffic() {
        // Runs when a pushed payload is empty or unparsable, or when push times out. Pull restarts
        // as a first-time pull, and push restarts with a 120000 ms expiry and period 0.
        startPullTraffic(true);
        startPushTraffic(true, 120 * 1000, 0);
    }

    /**
     * Starts the periodic traffic request. getTrafficDataTask then reposts itself every 60 s until
     * stopGetTrafficDataTask removes it.
     */
    private void startGetTrafficDataTask() {
        if (handlerUi != null)
            handlerUi.post(getTrafficDataTask);
    }

    /**
     * Cancels any in-flight request, allowing interruption, and then removes the queued repost,
     * which ends the 60 s cycle.
     */
    private void stopGetTrafficDataTask() {
        if (trafficReqTask != null)
            trafficReqTask.cancel(true);

        if (handlerUi != null)
            handlerUi.removeCallbacks(getTrafficDataTask);
    }

    /**
     * @param mapView 地图控件
     */
    @Override
    public void setMapView(MapView mapView) {
        // Detaches the overlay from the current map first. Any exception is printed and ignored so
        // that switching views still goes ahead.
        try {
            removeNavigationOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Finds the first SurfaceView child of the old view and clears its touch listener, undoing
        // the mapToucher installed when that view was attached. After the loop, view is non-null
        // only if the break was reached on a SurfaceView.
        if (this.mapView != null) {
            View view = null;
            int childCount = this.mapView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                view = this.mapView.getChildAt(i);
                if (view != null) {
                    if (view instanceof SurfaceView) {
                        break;
                    }
                    view = null;
                }
            }

            if (view != null) {
                view.setOnTouchListener(null);
            }
        }

        // getDidiMap still reads the old view at this point, so the compass listener is removed
        // from the old map.
        DidiMap map = getDidiMap();
        if (map != null) {
            map.setOnCompassClickedListener(null);
        }

        // The overlay is attached to the incoming view before the field is replaced.
        if (this.mapView != null && mapView != null && hasOverlay()) {
            updateOverlayView(mapView);
            this.mapView = null;
        }

        // Passing null only detaches: the old listeners have been cleared above and nothing new is
        // installed.
        this.mapView = mapView;
        if (this.mapView == null) return;

        // Runs the same SurfaceView search on the new view. The touch listener and the compass
        // listener are installed only when such a child exists.
        View view = null;
        int childCount = this.mapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            view = this.mapView.getChildAt(i);
            if (view != null) {
                if (view instanceof SurfaceView) {
                    break;
                }
                view = null;
            }
        }

        if (view != null) {
            view.setOnTouchListener(mapToucher);

            // Reads the map again, because this.mapView now points at the new view.
            map = getDidiMap();
            if (map != null) {
                map.setOnCompassClickedListener(onCompassClickedListener);
            }
        }
    }

    /**
     * The value "bus" lets calculateRoute run without a destination and lets searches run without
     * a start point. Every search also passes the string as its driver type.
     */
    @Override
    public void setVehicle(String vehicle) {
        this.mVehicle = vehicle;
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener listener) {
        naviManager.setTtsListener(listener);
    }

    @Override
    public void arriveDestination() {
        naviManager.arriveDestination();
    }

    /**
     * Returns false without searching when no destination is set, unless the vehicle is "bus".
     * Otherwise it clears the global looper queue, starts a new session id, clears the cancel flag
     * and runs a planning-mode OffRouteSearchTask with the configured waypoints. True means a
     * search was started, not that it succeeded. The task is not stored in searchOffRouteTask, so
     * stopCalcuteRouteTask reaches it only through boCancelTask.
     */
    @Override
    public synchronized boolean calculateRoute() {
        if (!mVehicle.equals("bus") && destinationPt == null)
            return false;
        NavigationGlobal.clearLooperQueue();
        NavigationGlobal.setSessionId();
        resetCancelTaskFlag();
        OffRouteSearchTask searchTask = new OffRouteSearchTask();
        searchTask.setOffRouteMode(false);
        searchTask.setPassWayPoints(listPassWayPoints);
        searchTask.execute(new Void[0]);
        return true;
    }

    /**
     * Works like calculateRoute() except that type 3 runs a PassengerRouteSearchTask, which
     * searches with route type flag 7; every other type behaves like the no-argument form. Unlike
     * that form, this one is not synchronized.
     */
    @Override
    public boolean calculateRoute(int type) {
        if (!mVehicle.equals("bus") && destinationPt == null)
            return false;
        NavigationGlobal.clearLooperQueue();
        NavigationGlobal.setSessionId();
        resetCancelTaskFlag();
        if (type == 3) {
            PassengerRouteSearchTask searchTask = new PassengerRouteSearchTask();
            searchTask.execute(new Void[0]);
        } else {
            OffRouteSearchTask searchTask = new OffRouteSearchTask();
            searchTask.setOffRouteMode(false);
            searchTask.setPassWayPoints(listPassWayPoints);
            searchTask.execute(new Void[0]);
        }
        return true;
    }

    @Override
    public void simulateNavi() {
        // Cancels any tracked reroute and its queued retry before simulation starts.
        stopOffRouteTask();
        if (naviManager != null) {
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                naviOverlay.setNavigating(true);
            }
        }
    }

    @Override
    public void stopSimulateNavi() {
        if (naviManager != null) {
            naviManager.stopSimulateNavi();
        }
    }

    @Override
    public void startNavi() {
        // Starts light navigation. It resets the navigation status to 0, cancels any pending
        // reroute, arms the traffic watchdog, starts the engine and flags the overlay as
        // navigating. Missing objects are logged as errors, and the method continues without
        // throwing.
        HWLog.i("hw", "drivercontroller: startNavi");
        Check.happenSuccess("导航引擎回调.进入轻导航");
        NavigationGlobal.setNavigationStatus(0);
        stopOffRouteTask();
        startTrafficErrorRunnable();
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.setNavigating(true);
            } else {
                HawaiiStatUtils.logError("DriverController:naviOverlay == null");
            }
        } else {
            HawaiiStatUtils.logError("DriverController:naviManager == null");
        }

        DidiMap map = getDidiMap();
        if (map != null) {
            MapParamConstant.setLightNavTrafficColor(map);
        }

        // When ApolloHawaii.getTrafficPushState() is true, traffic runs on push plus a
        // non-first-time pull; otherwise it runs on a first-time pull alone.
        if (ApolloHawaii.getTrafficPushState()) {
            startPushTraffic(true, -1, -1);
            startPullTraffic(false);
        } else {
            startPullTraffic(true);
        }
    }

    @Override
    public void stopNavi() {
        // Stops everything in a fixed order: traffic push and pull, the reroute task and its
        // retry, the periodic request, and the watchdog, then the engine and overlay. The traffic
        // stops come before the naviManager check, so they run in every case.
        stopAllTrafficTask();
        stopOffRouteTask();
        stopGetTrafficDataTask();
        stopTrafficErrorRunnable();
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }

        Check.happenSuccess("导航引擎回调.退出轻导航");
    }

    @Override
    public void setTrafficData(NavigationData navigationData) {
        // Shared sink for traffic from push, pull and the periodic request. Once the watchdog has
        // given up, any call re-arms it here, even with null data.
        if (isFirstSetTrafficData)
            startTrafficErrorRunnable();
        if (navigationData != null) {
            // Non-null data marks traffic as fresh for the watchdog before the data is applied.
            // Map traffic events are replaced only when refreshTrafficEvent is set, and in that
            // case a null event array is still forwarded.
            mUpdateTrafficTime = System.currentTimeMillis();
            setTrafficData(navigationData.data, navigationData.pblogTimeStamp);
            updateTrafficEtas(navigationData.etas, navigationData.serverTimestamp);
            if (navigationData.refreshTrafficEvent) {
                if (navigationData.trafficEvent == null) {
                    HWLog.i("hw", "Drivercontroller TrafficEvent setTrafficData 调用 size = 0");
                } else {
                    HWLog.i("hw", "Drivercontroller TrafficEvent setTrafficData 调用 size = " + navigationData.trafficEvent.length);
                }
                setTrafficEventData(navigationData.trafficEvent);
            }
        }
    }

    /**
     * Ignores a missing or empty ETA list, as well as any list whose server timestamp is not newer
     * than the last one accepted. For example, after 1000 is accepted, a list stamped 1000 or 999
     * is dropped, while a list stamped 1001 is sent to the engine and becomes the new baseline.
     */
    private void updateTrafficEtas(List<Integer> etas, long timestamp) {
        if (etas == null || naviManager == null || etas.size() <= 0) {
            HWLog.i("BJW", "Etas=null");
            return;
        }

        long intervaltime = timestamp - serverTimestamp;
        if (intervaltime <= 0) {
            HWLog.i("BJW", "overtime_eta");
            return;
        } else {
            serverTimestamp = timestamp;
        }

        // The array always matches the list size; a null entry is logged and left as 0 in its
        // slot.
        int size = etas.size();
        int[] etaList = new int[etas.size()];
        for (int i = 0; i < size; i++) {
            if (etas.get(i) != null) {
                etaList[i] = etas.get(i);
            } else
                HWLog.i("BJW", "bad_etadata");
        }
        naviManager.updateEtas(etaList);
    }

    /**
     * Drops calls with null bytes, so only real payloads reach the engine.
     */
    public void setTrafficData(byte[] data, long pblogTimeStamp) {
        if (naviManager != null && data != null) {
            naviManager.setTrafficData(data, pblogTimeStamp);
        }
    }

    /**
     * Set by onPushTimeout and cleared by every onRequestTraffic call. While it is set, pushed
     * payloads are discarded without being parsed.
     */
    private boolean isPushTimeOut;

    /**
     * Handles one pushed traffic payload. Empty bytes and bytes the manager cannot parse fall back
     * to startSafeTraffic. A parsed payload turns pull off, restarts push with the payload's
     * expiry, and is then applied like any other traffic data.
     */
    @Override
    public void setTrafficDataForPush(byte[] data) {

        if (isPushTimeOut) {
            HWLog.i("BJW", "DriverTrafficbandon");
            return;
        }

        if (data == null || data.length <= 0) {
            startSafeTraffic();
            return;
        }

        NavigationData navigationData = naviManager.parseTrafficData(data);
        if (navigationData == null) {
            startSafeTraffic();
            return;
        }

        // An expiry of 5000 ms or less is replaced by 120000 ms. For example, 3000 becomes 120000,
        // while 6000 is kept.
        if (navigationData.expireTime <= 5000) {
            navigationData.expireTime = 120 * 1000;
        }

        setNeedTrafficForPull(false);
        startPushTraffic(true, navigationData.expireTime, -1);

        HWLog.i("BJW", "driverPushTraffic");
        setTrafficData(navigationData);
    }

    /**
     * Events reach the map only when ApolloHawaii.isTrafficEventOpen() is true and a map is
     * attached; otherwise they are dropped, not cached.
     */
    public void setTrafficEventData(byte[] trafficEvent) {
        if (ApolloHawaii.isTrafficEventOpen()) {
            DidiMap map = getDidiMap();
            if (map != null) {
                map.setTrafficEventData(trafficEvent);
            }
        }
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloaderJson) {
        if (naviManager != null) {
            naviManager.setRouteDownloader(downloaderJson);
        }
    }

    @Override
    public void setDriverPhoneNumber(String phoneNo) {
        if (naviManager != null) {
            naviManager.setDidiDriverPhoneNumber(phoneNo);
            LoggerInit.setPhoneNumber(phoneNo);
        }
    }

    @Override
    public void setOrder(NavigationExtendInfo info) {
        naviManager.setDidiOrder(info);
    }

    /**
     * Makes a route current. It prefers the manager's own copy, looked up by the descriptor's
     * route id, and falls back to casting the descriptor itself. In that fallback case the
     * descriptor must be a NavRouteResult. The route id must parse as a long, because Long.valueOf
     * throws on any other text.
     */
    @Override
    public void setRoute(NavigationPlanDescriptor descriptor, boolean isOffRouteSearch) {
        HWLog.i("hw", "driverController: setRoute " + descriptor + ", isOffRoute=" + isOffRouteSearch);
        NavigationGlobal.setNavigationStatus(0);
        if (naviManager != null && descriptor != null) {
            NavRouteResult result = naviManager.findRouteById(Long.valueOf(descriptor.getRouteId()));
            if (result == null || result.route == null) {
                result = (NavRouteResult) descriptor;
            }
            routeCurrrent = result;
            naviManager.selectRoute(result, isOffRouteSearch);
        }

    }

    @Override
    public long getCurrentRouteId() {
        return naviManager.getCurrentRouteId();
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        return routeCurrrent;
    }

    @Override
    public long getNaviDestinationId() {
        return naviManager.getNaviDestinationId();
    }

    /**
     * Returns the search result directly, so it is called from the reroute task's background
     * thread. The three arguments go to the manager unchanged.
     */
    public RouteSearchResult searchOffRoute() {
        return naviManager.searchOffRoute(1, 1, 0);
    }

    /**
     * Appends a trailing 0 to the manager call. It may throw, and both search tasks catch the
     * exception and report result code -1.
     */
    public RouteSearchResult searchDriveRoute(Context context, LatLng startPoint, LatLng destinationPt, float direction, boolean boAvoidHigway, boolean boAvoidToll, boolean boShortTimeOrShortDist, boolean isFetchMultiRoute, List<LatLng> listPassPoints, int accuracy, float velocity, String driverType, int flagRouteType) throws Exception {
        return naviManager.searchDriveRoute(context, startPoint, destinationPt, direction, boAvoidHigway, boAvoidToll, boShortTimeOrShortDist, isFetchMultiRoute, listPassPoints, accuracy, velocity, driverType, flagRouteType, 0);
    }

    @Override
    public boolean notifyResearchRouteFail() {
        return naviManager.notifyResearchRouteFail();
    }

    public void textToSpeech(NavVoiceText text) {
        naviManager.textToSpeech(text);
    }

    @Override
    public String getVersion() {
        return naviManager.getVersion();
    }

    /**
     * Prefers the destination state of the local current route and asks the manager only when no
     * route is current. Returns 0 when neither is available.
     */
    @Override
    public long getRemainTime() {
        if (routeCurrrent != null) {
            return routeCurrrent.getDestinationState().getTimeToTarget();
        }
        if (naviManager != null)
            return naviManager.getRemainTime();
        return 0;
    }

    /**
     * Uses the same order as getRemainTime; the manager's long value is narrowed to int.
     */
    public int getRemainDistance() {
        if (routeCurrrent != null) {
            return routeCurrrent.getDestinationState().getDistanceToTarget();
        }

        if (naviManager != null)
            return (int) naviManager.getRemainDistanceLong();
        return 0;
    }

    @Override
    public void setKeDaXunFei(boolean isJiDaKeDaXunFei) {
        naviManager.setKeDaXunFei(isJiDaKeDaXunFei);
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter listener) {
        naviManager.setOnLocationChangedListener(listener);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        naviManager.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        naviManager.setElectriEyesPictureEnable(enable);
    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        naviManager.onStatusUpdate(provider, status, extras);
    }

    /**
     * Last flag given to setAutoSwitch. It is applied again on every location update.
     */
    private boolean bDark;

    @Override
    public void setAutoSwitch(boolean isMobile, boolean flag) {
        // Stores the flag and applies it at once, using the last known position.
        bDark = flag;
        updateDayNight(latlong, flag);
    }

    /**
     * Logs the fix on the calling thread, then moves the real work to the main thread. There it
     * updates latlong, reapplies day or night mode and forwards the fix to the manager. A null
     * location is logged and not forwarded.
     */
    @Override
    public void onLocationChanged(final NavigationGpsDescriptor location, final int timeStamp,
            final String desc) {

        try {
            if (location != null) {
                HWLog.i("hawsdk", "driveController " + location.getLongitude() + ":" + location.getLatitude() + ":" + location.getSpeed() + ":" + location.time
                        + ":" + location.getProvider());
            } else {
                HWLog.i("hawsdk", "driveController location=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerUi.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions inside the posted runnable are printed and swallowed, so they never
                // propagate to the main looper.
                try {
                    if (location != null) {
                        HWLog.i("hawsdk", "driveController " + location.getLongitude() + ":" + location.getLatitude() + ":" + location.getSpeed() + ":" + location.time
                                + ":" + location.getProvider());
                        // latlong is updated in place, so this same shared object is what
                        // updateDayNight receives.
                        latlong.latitude = location.getLatitude();
                        latlong.longitude = location.getLongitude();
                        updateDayNight(latlong, bDark);
                        naviManager.onLocationChanged(location, timeStamp, desc);
                    } else {
                        HWLog.i("hawsdk", "driveController location=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shared last-known position, updated only by the main-thread runnable in onLocationChanged.
     * setAutoSwitch uses its initial value until the first fix arrives.
     */
    LatLng latlong = new LatLng(116d, 39d);

    /**
     * Has an effect only when dark is true. In that case it posts setModDark and an overlay style
     * refresh to the main thread; a false flag returns without posting. Nothing happens without an
     * attached map.
     */
    private void updateDayNight(final LatLng latlong, final boolean dark) {
        final DidiMap didiMap = getDidiMap();
        if (didiMap == null) {
            return;
        }
        if (dark) {
            handlerUi.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (didiMap != null) {
                            didiMap.setModDark(dark);
                            if (naviOverlay != null)
                                naviOverlay.refreshMapStyle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void clearRoute() {
        // Clears the local route before the manager's, so getRemainTime and getRemainDistance fall
        // back to the manager right away.
        routeCurrrent = null;
        naviManager.clearRoute();
    }

    @Override
    public void setBusUserPoints(List<LatLng> mUserPoints) {
        naviManager.setBusUserPoints(mUserPoints);
    }
    public RouteSearchResult searchDynamicRoute() {
        return naviManager.searchDynamicRoute();
    }

    public void changeNavRoute(Route route) {
        naviManager.changeNavRoute(route);
    }

    /**
     * Reports whether an overlay object exists, not whether it is on a map. Both removeFromMap and
     * removeNavigationOverlay keep the object.
     */
    @Override
    public boolean hasOverlay() {
        return naviOverlay != null;
    }

    /**
     * Replaces the overlay field with a new overlay bound to the manager; the previous overlay is
     * not removed from its map here. Settings recorded while no overlay existed are then applied:
     * the margins once, the stored z-index and the cached car bitmap. The overlay type is set to
     * 1.
     */
    @Override
    public void createOverlay() {
        naviOverlay = new NaviOverlay(naviManager);
        HWLog.i("DirectionMarkerBug", "createOverlay overlay=" + naviOverlay);
        if (bSetMargin) {
            naviOverlay.setNavigationLineMargin(left, right, top, bom);
            bSetMargin = false;
        }
        naviOverlay.setOverlayType(1);
        naviOverlay.setCarMarkerZIndex(carMarkerZIndex);
        if (mBitmapCache != null) {
            naviOverlay.setCarMarkerBitmap(mBitmapCache);
        }
    }

    @Override
    public void removeLineFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeLineFromMap();
        }
    }

    @Override
    public boolean getCompassMode() {
        if (naviOverlay != null)
            return naviOverlay.getCompassMode();
        return false;
    }

    @Override
    public void setCompassMode(boolean compassMode) {
        if (naviOverlay != null)
            naviOverlay.setCompassMode(compassMode);
    }

    @Override
    public void setAsistCompassMode(boolean isAsistCompassMode) {
        if (naviOverlay != null)
            naviOverlay.setAssistCompassMode(isAsistCompassMode);
    }

    @Override
    public void updateOverlayView(MapView mapView) {
        if (naviOverlay != null)
            naviOverlay.updateOverlayView(mapView);
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (naviOverlay != null)
            naviOverlay.setCarAnimateDuration(duration);
    }

    @Override
    public boolean IsMandatoryLocalNav() {

        HWLog.i("nv", "drivercontroller nav  parse navi data mandatory ++++ " + mandatory);

        return mandatory;
    }

    @Override
    public boolean isNavigationLineNull() {
        if (naviOverlay != null)
            return naviOverlay.isNavigationLineNull();
        return true;
    }

    @Override
    public void setCarAnimateEnable(boolean isNeedAnimation) {
        if (naviOverlay != null)
            naviOverlay.setCarAnimateEnable(isNeedAnimation);
    }

    @Override
    public void setShowNaviBar(boolean show) {
        if (naviOverlay != null)
            naviOverlay.setShowNaviBar(show);
    }

    /**
     * Car bitmap kept for a later overlay. It is set only when a setter runs without an overlay,
     * and createOverlay and addToMap reapply it.
     */
    private BitmapDescriptor mBitmapCache;

    /**
     * With an overlay, the bitmap goes straight to it and the cache is left unchanged; without
     * one, the bitmap is cached.
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor mBitmap) {
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(mBitmap);
        } else {
            mBitmapCache = mBitmap;
        }
    }

    /**
     * Without an overlay, the replacement is cached in the same slot as setCarMarkerBitmap. It is
     * later applied with setCarMarkerBitmap, not replaceCarMarkerBitmap.
     */
    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor mBitmap) {
        if (naviOverlay != null) {
            naviOverlay.replaceCarMarkerBitmap(mBitmap);
        } else {
            mBitmapCache = mBitmap;
        }
    }

    @Override
    public void restoreCarMarkerBitmap() {
        if (naviOverlay != null) {
            naviOverlay.restoreCarMarkerBitmap();
        }
    }

    /**
     * Removes the overlay from its current map only when the target map differs. If naviOverlay is
     * null, reading its map throws inside the try, the exception is printed, and the null check
     * below then skips attaching. After attaching, a cached car bitmap is applied again.
     */
    @Override
    public void addToMap(DidiMap map, boolean autoRotate) {
        try {
            if (naviOverlay.didiMap != map) {
                removeNavigationOverlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (naviOverlay != null) {
            naviOverlay.addToMap(map, autoRotate);

            if (mBitmapCache != null) {
                naviOverlay.setCarMarkerBitmap(mBitmapCache);
            }
        }
    }

    @Override
    public void setIsEraseLine(boolean isEraseLine) {
        if (naviOverlay != null)
            naviOverlay.setIsEraseLine(isEraseLine);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (naviOverlay != null)
            naviOverlay.setMarkerOverlayVisible(visible);
    }

    @Override
    public void setNaviBarHigh(int high, int high1) {
        if (naviOverlay != null)
            naviOverlay.setNaviBarHigh(high, high1);
    }

    /**
     * 设置3D模式
     *
     * @param isNeedAnimation {@code true}为3D模式,{@code false}为2D模式
     */
    @Override
    public void set3D(boolean isNeedAnimation) {
        if (naviOverlay != null)
            naviOverlay.set3D(isNeedAnimation);
    }

    /**
     * 设置导航线的边距, 图层未创建时先缓存
     *
     * @param left   左边
     * @param right  右边
     * @param top    上边
     * @param bottom 下边
     */
    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(left, right, top, bottom);
        } else {
            // Only the latest margins are kept, since each call overwrites all four fields and
            // sets the flag again.
            this.left = left;
            this.right = right;
            this.top = top;
            this.bom = bottom;
            bSetMargin = true;
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    public void zoomToLeftRoute2D() {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute2D();
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> includePoints) {
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(includePoints, null);
        }
    }

    /**
     * Resets the camera to no skew and no rotation and clears pending map actions before fitting,
     * so the fit is computed from a flat, north-up view. The one-argument overload skips this
     * reset and passes null exclusions.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> includePoints, List<IMapElement> excludeMapElements) {
        if (naviOverlay != null) {
            if (getDidiMap() != null) {
                getDidiMap().setSkewAngle(0f);
                getDidiMap().setRotateAngle(0f);
                getDidiMap().clearActions();
            }
            naviOverlay.zoomToLeftRoute(includePoints, excludeMapElements);
        }
    }

    /**
     * from is a waypoint index into the current route. A valid, non-null waypoint makes the fit
     * start at that waypoint's coordinate index. An index outside 0..size-1, a null waypoint or a
     * null waypoint list falls back to the three-argument overload. With no current route, nothing
     * happens. For example, with 3 waypoints, from values 0 to 2 use coorIndex, while 3 or -1 fall
     * back.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> includePoints, List<IMapElement> excludeMapElements,
            int from) {
        int startIndex;
        if (naviOverlay == null) {
            return;
        }

        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> allWaypoint = getCurrentRoute().getWayPoints();
            if (allWaypoint != null && from >= 0 && from < allWaypoint.size()) {
                NavigationNodeDescriptor pt = allWaypoint.get(from);
                if (pt != null) {
                    startIndex = pt.coorIndex;
                } else {
                    zoomToLeftRoute(includePoints, excludeMapElements);
                    return;
                }
            } else {
                zoomToLeftRoute(includePoints, excludeMapElements);
                return;
            }
            naviOverlay.zoomToLeftRouteAt(includePoints, excludeMapElements, startIndex);
        }
    }

    @Override
    public void moveToCarPosition(List<LatLng> includePoints) {
        if (naviOverlay != null)
            naviOverlay.moveToCarPosition(includePoints);
    }

    @Override
    public void removeFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    @Override
    public int getNaviBarHight() {
        if (naviOverlay != null) {
            return naviOverlay.getNaviBarHight();
        }
        return 0;
    }

    /**
     * Widths of 0 or less are ignored, as are calls made when no overlay exists; the width is not
     * cached.
     */
    @Override
    public void setNavigationLineWidth(int iLineWidth) {
        if (naviOverlay != null) {
            if (iLineWidth > 0) {
                naviOverlay.setNavigationLineWidth(iLineWidth);
            }
        }
    }

    @Override
    public LatLng getCarPosition() {
        if (naviOverlay == null) {
            return null;
        }

        return naviOverlay.getCarPosition();
    }

    @Override
    public Marker getCarMarker() {
        if (naviOverlay == null) {
            return null;
        }
        return naviOverlay.getCarMarker();
    }

    @Override
    public void showDefaultPosition(final DidiMap didiMap, final LatLng pos, final float rotate) {
        if (naviOverlay == null) {
            return;
        }

        naviOverlay.showDefaultPosition(didiMap, pos, rotate);
    }

    @Override
    public void updateDefaultPosition(LatLng pos, float rotate) {
        if (naviOverlay == null) {
            return;
        }
        naviOverlay.updateDefaultPosition(pos, rotate);
    }

    @Override
    public boolean isOutScreen(LatLng mapPoint) {
        if (naviOverlay == null)
            return false;
        return naviOverlay.isOutScreen(mapPoint);
    }

    @Override
    public boolean isBubbleOutScreen() {
        if (naviOverlay == null)
            return false;
        return naviOverlay.isBubbleOutScreen();
    }

    /**
     * 设置车标的 ZIndex
     *
     * @param zIndex
     */
    @Override
    public void setCarMarkerZIndex(float zIndex) {
        // Always stored, so an overlay created later by createOverlay gets the same z-index.
        carMarkerZIndex = zIndex;
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerZIndex(carMarkerZIndex);
        }
    }

    /**
     * @param includePoints 路线需要充满全屏的点
     * @return 相对当前缩放等级的差值, 没有图层时为0
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> includePoints) {
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(includePoints, null);
        }

        return 0;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> includePoints,
            List<IMapElement> excludeMapElements) {
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(includePoints, excludeMapElements);
        }

        return 0;
    }


    /**
     * Without an overlay the callback is never called, so callers must not wait on it.
     */
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> includePoints,
            List<IMapElement> excludeMapElements, CalculateDeltaZoomLevelCallback callback) {
        if (naviOverlay != null)
            naviOverlay.getDeltaZoomLevelCurTargetAsyns(includePoints, excludeMapElements, callback);
    }

    /**
     * Picks its starting point the same way zoomToLeftRoute does with from: a valid waypoint index
     * starts at its coordinate index, and otherwise the call falls back to the overload without
     * from. With no overlay or no current route, the callback is never called.
     */
    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> includePoints,
            List<IMapElement> excludeMapElements, int from, CalculateDeltaZoomLevelCallback callback) {
        if (naviOverlay == null) {
            return;
        }

        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> allWaypoint = getCurrentRoute().getWayPoints();
            if (allWaypoint != null && from >= 0 && from < allWaypoint.size()) {
                NavigationNodeDescriptor pt = allWaypoint.get(from);
                if (pt != null) {
                    naviOverlay.getDeltaZoomLevelCurTargetAsyns(includePoints, excludeMapElements, pt.coorIndex, callback);
                    return;
                }
            }

            getDeltaZoomLevelCurTargetAsyns(includePoints, excludeMapElements, callback);
        }
    }

    /**
     * Synchronous counterpart of the overload above. It returns 0 when there is no overlay or no
     * current route, and otherwise chooses the start in the same way.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> includePoints,
            List<IMapElement> excludeMapElements, int from) {
        if (naviOverlay == null) {
            return 0;
        }

        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> allWaypoint = getCurrentRoute().getWayPoints();
            if (allWaypoint != null && from >= 0 && from < allWaypoint.size()) {
                NavigationNodeDescriptor pt = allWaypoint.get(from);
                if (pt != null) {
                    return naviOverlay.getDeltaZoomLevelCurTargetAt(includePoints, excludeMapElements, pt.coorIndex);
                }
            }

            return getDeltaZoomLevelCurTarget(includePoints, excludeMapElements);
        }

        return 0;
    }

    /**
     * 设置起点,也就是当前定位点
     *
     * @param ptLocation
     */
    @Override
    public void setStartPosition(NavigationGpsDescriptor ptLocation) {
        // Copies six fields into a reused descriptor instead of keeping the caller's object, so
        // later changes by the caller do not alter the next search. A null fix is ignored and the
        // previous start point stays.
        if (ptLocation == null) {
            return;
        }

        if (startGpsPt == null) {
            startGpsPt = new NavigationGpsDescriptor();
        }

        startGpsPt.latitude = ptLocation.latitude;
        startGpsPt.longitude = ptLocation.longitude;
        startGpsPt.accuracy = ptLocation.accuracy;
        startGpsPt.direction = ptLocation.direction;
        startGpsPt.time = ptLocation.time;
        startGpsPt.velocity = ptLocation.velocity;
    }


    /**
     * 设置终点
     *
     * @param ptDestination
     */
    @Override
    public void setDestinationPosition(LatLng ptDestination) {
        // A null destination is ignored. Otherwise the point is copied and the manager is told the
        // destination changed, so it can assign a new destination id.
        if (ptDestination == null) {
            return;
        }
        destinationPt = new LatLng(ptDestination.latitude, ptDestination.longitude);
        if (naviManager != null) {
            naviManager.changeNaviDestinationId();    // 终点发生了变化
        }
    }

    /**
     * 重试次数
     *
     * @param retryCount
     */
    @Override
    public void setRetryCount(int retryCount) {
        defaultRetryConut = retryCount;
    }

    /**
     * 是否需要自动选路.
     * 比如偏航重算数,重算后的路线可以自选,也可以自动设置为导航路线
     *
     * @param needChooseRoute
     */
    @Override
    public void setAutoChooseNaviRoute(boolean needChooseRoute) {
        boAutoChooseRoute = needChooseRoute;
    }

    /**
     * 偏航回调函数,返回偏航重算的相关信息
     *
     * @param callbackFunc
     */
    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback callbackFunc) {
        searchOffRouteCallback = callbackFunc;
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback routeCallbck) {
        this.searchRouteCallbck = routeCallbck;
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        this.autoChooseRouteCallback = autoChooseRouteCallback;
    }

    /**
     * 是否打开偏航功能
     *
     * @param enable
     */
    @Override
    public void setOffRouteEnable(boolean enable) {
        // Read only when an off-route event arrives; turning it off does not cancel a reroute that
        // is already running or queued.
        boOffRouteEnable = enable;
    }

    /**
     * 重置取消任务标记
     */
    @Override
    public void resetCancelTaskFlag() {
        boCancelTask = false;
    }

    /**
     * 是否在偏航重算
     *
     * @return
     */
    @Override
    public boolean isOffRouting() {
        return isOffRouting;
    }

    /**
     * 停止计算路径任务
     */
    @Override
    public void stopCalcuteRouteTask() {

        stopOffRouteTask();

        // 标记为主动取消
        boCancelTask = true;
    }

    /**
     * 终止导航偏航重算任务
     */
    private void stopOffRouteTask() {
        // Holding lockSearching prevents this from interleaving with a retry runnable that is
        // creating a task. It marks the tracked task cancelled, cancels the manager's search,
        // drops the reference and removes the last posted reroute or planning retry. Passenger
        // retries are not touched.
        synchronized (lockSearching) {
            if (searchOffRouteTask != null) {
                searchOffRouteTask.stopOffRouteTask();
                searchOffRouteTask = null;
            }

            if (handlerUi != null) {
                if (runOffRouteSearchRoute != null) {
                    handlerUi.removeCallbacks(runOffRouteSearchRoute);
                }
            }
        }
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        // Stores the caller's list without copying it. calculateRoute passes this same reference
        // to its task, while planning retries send a copy.
        listPassWayPoints = wayPoints;
    }

    /**
     * 获取当前挂载点之后尚未经过的途经点列表
     *
     * @return
     */
    private List<LatLng> getRemainPassPoint() {

        if (listPassWayPoints == null) {
            return null;
        }

        if (iCurrentNaviPtIndex < 0) {
            return null;
        }

        if (routeCurrrent == null) {
            return null;
        }

        List<NavigationNodeDescriptor> allWaypoint = routeCurrrent.getWayPoints();
        if (allWaypoint == null) {
            return null;
        }

        int allPassPtCnt = allWaypoint.size();
        if (allPassPtCnt <= 0) {
            return null;
        }

        NavigationNodeDescriptor pt = null;
        List<LatLng> remainPt = new ArrayList<LatLng>();
        for (int i = 0; i < allPassPtCnt; i++) {
            pt = allWaypoint.get(i);
            if (pt == null) {
                continue;
            }

            if (pt.coorIndex < iCurrentNaviPtIndex) {
                continue;
            }

            remainPt.add(new LatLng(pt.point.latitude, pt.point.longitude));
        }

        return remainPt;
    }

    /**
     * Last service error code set from outside. A non-zero value makes the next retry gap random.
     * A value from 20000 to 29999 also stops the next retry decision. Each of these uses resets it
     * to 0.
     */
    private int mServiceErrorCode;

    @Override
    public void setServiceErrorCode(int mCode) {
        mServiceErrorCode = mCode;
    }

    /**
     * 根据当前重试次数，设置重试间隔时间
     */
    private int getRetryGapTime(int currentCount) {

        // A pending service error code takes priority. It is reset to 0 and the gap is random in
        // the range [45000, 120000) milliseconds.
        if (mServiceErrorCode != 0) {
            mServiceErrorCode = 0;
            return (int) ((Math.random() * 75000) + 45000);
        }

        // Otherwise the gap grows in stages of the retry count: 0-1 gives 5 s, 2-6 gives 10 s,
        // 7-11 gives 15 s, 12-16 gives 30 s, 17-21 gives 1 min, 22-26 gives 2 min, and 27 or more
        // gives 5 min. For example, a count of 9 waits 15000 ms.
        if (currentCount < 2)
            return 5000;
        else if (currentCount < 7)
            return 10000;
        else if (currentCount < 12)
            return 15000;
        else if (currentCount < 17)
            return 30000;
        else if (currentCount < 22)
            return 1 * 60 * 1000;
        else if (currentCount < 27)
            return 2 * 60 * 1000;
        else
            return 5 * 60 * 1000;
    }

    /**
     * Fetches traffic for one route id on a background thread. The result is applied only if that
     * id is still the current route when it arrives, so late results for a replaced route are
     * dropped.
     */
    class TrafficRequestTask extends MapTask {
        String routeId = "";

        public TrafficRequestTask(String route_id) {
            this.routeId = route_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestTraffic((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onTrafficResult((NavigationData) o);
        }

        /**
         * Returns null, making no request, when the route id is null or empty.
         */
        protected NavigationData requestTraffic(Void... params) {
            HWLog.i("hw", "DriverController TrafficReqTask get trafficdata");
            if (routeId != null && !routeId.equals("") && naviManager != null) {
                return naviManager.fetchTrafficData(routeId, true, naviManager.getTrafficMode());
            }
            return null;
        }

        protected void onTrafficResult(NavigationData navigationData) {
            // Calls MapTask's onPostExecute explicitly, since the override above routes here
            // instead. A null result still reaches setTrafficData, which can then only re-arm the
            // watchdog.
            super.onPostExecute(navigationData);
            if (routeId != null && routeCurrrent != null && routeCurrrent.getRouteId() != null && routeId.equals(routeCurrrent.getRouteId())) {
                setTrafficData(navigationData);
            }
        }

    }

    /**
     * Staleness watchdog that reposts itself every 65 s while armed. A check is stale when no
     * traffic has been applied in the last 60 s. Three stale checks in a row record a timeout,
     * stop the cycle and set isFirstSetTrafficData, so the next traffic update re-arms it; any
     * fresh check resets the streak. For example, with the last update and arming both at t=0, the
     * checks at 65, 130 and 195 s are stale and the third one stops.
     */
    Runnable trafficErrorRunnable = new Runnable() {
        @Override
        public void run() {
            long currentMills = System.currentTimeMillis();
            long updateGap = currentMills - mUpdateTrafficTime;
            if (updateGap > 1 * 60 * 1000) {
                mErrorTimes++;
                if (mErrorTimes >= 3) {
                    HawaiiStatUtils.recordTrafficTimeout();
                    mErrorTimes = 0;
                    isFirstSetTrafficData = true;
                    return;
                }
            } else {
                mErrorTimes = 0;
            }
            handlerUi.postDelayed(trafficErrorRunnable, 65 * 1000);
        }
    };
    /**
     * Posted as a reroute search starts, when ApolloHawaii enables the timeout, with a delay of
     * getOffRouteTime() seconds. It is removed as soon as the result is handled. If it fires
     * first, it marks a network timeout, records its start and tells the off-route callback; with
     * no callback set, it does nothing.
     */
    Runnable offRouteTime = new Runnable() {
        @Override
        public void run() {
            if (searchOffRouteCallback != null) {
                isWayoutNetTimeOut = true;
                searchOffRouteCallback.onOffRouteRequestTimeOut();
                HawaiiStatUtils.recordWayoutTimeoutStart();
                HWLog.i("nv", "driver wayout network timeout start");
            }
        }
    };

    // 路线规划重试任务
    private class PassengerRouteRetryRunnable implements Runnable {

        public PassengerRouteRetryRunnable() {

        }

        @Override
        public void run() {
            // Does nothing if a passenger task is already tracked. The count is incremented and
            // the task created under the lock, and execution starts after the lock is released.
            synchronized (lockSearching) {
                if (searchPassengerMultiRouteTask != null) {
                    return;
                }

                currentRetryCount++;
                searchPassengerMultiRouteTask = new PassengerRouteSearchTask();
            }

            searchPassengerMultiRouteTask.execute(new Void[0]);
        }
    }

    private Runnable runSetNaviMode = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared first, so the next drag or compass click saves the compass mode
            // again even if this run returns early. Assist mode comes back only if an overlay
            // exists and compass mode was on when the interaction began.
            boRestorePending = false;
            if (!hasOverlay()) {
                return;
            }

            if (!boCurrentCompassMode) {
                return;
            }

            setAsistCompassMode(true);
        }
    };

    /**
     * Counts move events since the last down event. Once the count passes 2, each further event
     * saves the compass mode once per pending restore, turns assist compass mode off and pushes
     * the restore back by defaultTouchMapTime. For example, down, move, move changes nothing,
     * while a third move turns assist mode off. Returning false lets the map still handle the
     * touch.
     */
    private View.OnTouchListener mapToucher = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iActionMoveCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iActionMoveCount++;
            }

            if (iActionMoveCount > 2) {
                if (hasOverlay()) {
                    // Saved only while no restore is pending, so the saved mode is never the one
                    // already switched off.
                    if (!boRestorePending) {
                        boCurrentCompassMode = getCompassMode();
                        boRestorePending = true;
                    }
                    setAsistCompassMode(false);
                    handlerUi.removeCallbacks(runSetNaviMode);
                    handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
                }
            }

            return false;
        }
    };

    /**
     * Behaves like a drag past the move threshold: a single compass click saves the mode, turns
     * assist mode off and restarts the restore delay.
     */
    private DidiMap.OnCompassClickedListener onCompassClickedListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            if (hasOverlay()) {
                if (!boRestorePending) {
                    boCurrentCompassMode = getCompassMode();
                    boRestorePending = true;
                }
                setAsistCompassMode(false);
                handlerUi.removeCallbacks(runSetNaviMode);
                handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
        }
    };

    // 偏航重试任务, 跟路线规划重试任务分开
    private class OffRouteRetryRunnable implements Runnable {
        private boolean isOffRouteSearch = false;

        public OffRouteRetryRunnable(boolean isOffRouteSearch) {
            this.isOffRouteSearch = isOffRouteSearch;
        }

        @Override
        public void run() {
            // Skips the run if a tracked task already exists. Otherwise it counts the attempt and
            // starts a new task under the lock. Reroute mode sends only the waypoints still ahead
            // of the car, or none if that list is null or empty. Planning mode sends a copy of
            // every configured waypoint.
            synchronized (lockSearching) {
                if (searchOffRouteTask != null) {
                    return;
                }

                currentRetryCount++;

                searchOffRouteTask = new OffRouteSearchTask();
                if (isOffRouteSearch) {
                    if (listPassWayPoints != null) {
                        List<LatLng> remainPtList = getRemainPassPoint();
                        if (remainPtList != null && remainPtList.size() > 0) {
                            searchOffRouteTask.setPassWayPoints(remainPtList);
                        }
                    }
                    searchOffRouteTask.setOffRouteMode(true);
                } else {
                    if (listPassWayPoints != null) {
                        searchOffRouteTask.setPassWayPoints(new ArrayList<LatLng>(listPassWayPoints));
                    }
                    searchOffRouteTask.setOffRouteMode(false);
                }

                searchOffRouteTask.execute(new Void[0]);
            }
        }
    }


    /**
     * 偏航监听, 触发偏航重算
     */
    private OnNavigationLostListener offRouteListener = new OnNavigationLostListener() {
        @Override
        public void onOffRoute(CarEngine.CarRouteEvent event) {

            // Each off-route event is ignored while rerouting is disabled. Otherwise it resets the
            // retry count and replaces any queued retry with an immediate reroute on the main
            // thread.
            if (!boOffRouteEnable) {
                return;
            }

            currentRetryCount = 0;

            if (runOffRouteSearchRoute != null) {
                handlerUi.removeCallbacks(runOffRouteSearchRoute);
            }

            // 偏航重算
            runOffRouteSearchRoute = new OffRouteRetryRunnable(true);
            handlerUi.post(runOffRouteSearchRoute);

        }
    };

    /**
     * 路况请求
     */
    private Runnable getTrafficDataTask = new Runnable() {
        @Override
        public void run() {

            // Cancels the previous request so that only the newest one can apply its result.
            if (trafficReqTask != null) {
                trafficReqTask.cancel(true);
            }

            // Reads the field once, so the null check and the id read see the same route even if
            // the field changes in between.
            NavRouteResult routeResult = routeCurrrent;
            if (routeResult != null && routeResult.getRouteId() != null) {
                trafficReqTask = new TrafficRequestTask(routeResult.getRouteId());
                // Runs on AsyncTask.SERIAL_EXECUTOR, so requests run one at a time. The task
                // reposts itself every 60 s whether or not a route exists.
                trafficReqTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
            handlerUi.postDelayed(getTrafficDataTask, 60 * 1000);
        }
    };

    // 路况推送/拉取的回调
    private TrafficRequestCallbacks.TrafficDataCallback onTrafficDataCallback = new TrafficRequestCallbacks.TrafficDataCallback() {
        @Override
        public boolean onRequestTraffic(long id, byte[] data) {
            // Each push request clears the timeout flag, letting setTrafficDataForPush accept
            // payloads again. The return value comes from the app's listener, or false when none
            // is set.
            isPushTimeOut = false;
            if (onTrafficForPushListener != null) {
                return onTrafficForPushListener.onRequestTraffic(id, data);
            }
            return false;
        }

        @Override
        public void onPushTimeout() {
            // Blocks pushed payloads until the next onRequestTraffic call and falls back to
            // pulling through startSafeTraffic.
            isPushTimeOut = true;
            startSafeTraffic();
        }

        @Override
        public void onPullTrafficData(NavigationData data) {
            HWLog.i("BJW", "driverPullTraffic");
            setTrafficData(data);
        }
    };

    /**
     * 路线规划/偏航重算任务
     */
    class OffRouteSearchTask extends MapTask {
        private boolean offRouteMode = true;    // 偏航重绘标记
        private String errorMessage = "";
        private String resultCode = "";
        private List<LatLng> passWayPoints = null;
        /**
         * Per-task cancel flag set by stopOffRouteTask. isCancel also honours the controller-wide
         * boCancelTask.
         */
        private boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background search. In reroute mode it marks
            // isOffRouting, clears the network-timeout flag and reports NavSession.searchReason,
            // then resets the reason to 0 so it is reported only once. In planning mode it
            // notifies the route callback instead.
            if (offRouteMode) {
                isOffRouting = true;
                isWayoutNetTimeOut = false;
                if (searchOffRouteCallback != null) {
                    int type = NavSession.searchReason;
                    searchOffRouteCallback.onBeginToSearch(type);
                    NavSession.searchReason = 0;
                }
            } else {
                if (searchRouteCallbck != null) {
                    searchRouteCallbck.onBeginToSearch();
                }
            }
            super.onPreExecute();
        }

        /**
         * Background step that returns the candidate routes, or null for a cancel, failure or
         * skipped search. The failure message and code are stored in the task for onRouteSearched,
         * and an exception becomes result code -1 with its message.
         */
        protected ArrayList<NavRouteResult> searchRoute(Void... params) {

            if (isCancel()) {
                return null;
            }

            ArrayList<NavRouteResult> navRouteList = null;
            float direction = 0.0f;
            int accuracy = 0;
            float velocity = 0;
            LatLng start = null;

            if (offRouteMode) {

                if (naviManager == null) {
                    return null;
                }

                try {
                    // The timeout is queued before the request is sent, so it covers the whole
                    // search; onRouteSearched removes it.
                    if (ApolloHawaii.isUseOffRouteTimeOut())
                        handlerUi.postDelayed(offRouteTime, ApolloHawaii.getOffRouteTime() * 1000);
                    // If this returns null, reading its fields throws inside the try, which gives
                    // result code -1.
                    RouteSearchResult searchResult = searchOffRoute();

                    navRouteList = searchResult.routeList;
                    errorMessage = searchResult.msg;
                    resultCode = String.valueOf(searchResult.resultCode);
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    resultCode = String.valueOf(-1);
                    e.printStackTrace();
                }
            } else {

                // With no start point and a vehicle other than "bus", no search is made and the
                // list stays null, which onRouteSearched then treats as a failure.
                if (params != null) {
                    if (mVehicle.equals("bus") || startGpsPt != null) {
                        // 通勤班车没有起点时不发送起点
                        if (startGpsPt != null) {
                            direction = startGpsPt.direction;
                            start = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
                            accuracy = (int) startGpsPt.accuracy;
                            velocity = startGpsPt.velocity;
                        }
                        try {
                            RouteSearchResult searchResult = searchDriveRoute(mContex, start, destinationPt,
                                    direction, boAvoidHighway, boAvoidToll, boShortTimeOrShortDist,
                                    false, passWayPoints, accuracy, velocity, mVehicle, 0);

                            if (searchResult != null) {
                                navRouteList = searchResult.routeList;
                                errorMessage = searchResult.msg;
                                if (searchResult.naviData != null) {

                                    HWLog.i("nv", "driver parse navi data mandatory ++++ " + searchResult.naviData.mandatory);

                                    mandatory = searchResult.naviData.mandatory;
                                }
                                resultCode = String.valueOf(searchResult.resultCode);
                            }
                        } catch (Exception e) {
                            errorMessage = e.getMessage();
                            resultCode = String.valueOf(-1);
                            e.printStackTrace();
                        }
                    }
                }
            }

            return navRouteList;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private boolean isCancel() {
            return (boCancelTask || cancelled);
        }

        /**
         * Called under lockSearching from the controller's stopOffRouteTask. It sets the flag that
         * isCancel reads and stops the manager's search in progress.
         */
        public void stopOffRouteTask() {
            cancelled = true;
            naviManager.cancelSearch();
        }

        public void setPassWayPoints(List<LatLng> wayPoints) {
            passWayPoints = wayPoints;
        }

        public synchronized void setOffRouteMode(boolean isOffRouteMode) {
            offRouteMode = isOffRouteMode;
        }

        /**
         * Handles a search result on the main thread. The reroute timeout is always removed first,
         * and a cancelled task only resets its state. Otherwise the first route is applied when
         * auto-choose is on or the search was a reroute, the tracked task is released, and the
         * planning or reroute branch decides on callbacks, drawing and retries.
         */
        protected void onRouteSearched(ArrayList<NavRouteResult> navRouteResultList) {
            super.onPostExecute(navRouteResultList);

            handlerUi.removeCallbacks(offRouteTime);
            if (isCancel() == true) {

                isOffRouting = false;

                synchronized (lockSearching) {
                    searchOffRouteTask = null;
                }

                return;
            }

            // Applies the first route. Exceptions from the auto-choose callback are swallowed, so
            // result handling always continues.
            if ((boAutoChooseRoute || offRouteMode) && navRouteResultList != null && navRouteResultList.size() != 0) {
                setRoute(navRouteResultList.get(0), offRouteMode);
                if (autoChooseRouteCallback != null) {
                    try {
                        autoChooseRouteCallback.onGetNaviRoute(offRouteMode, navRouteResultList.get(0));
                    } catch (Exception e) {
                    }
                }
            }

            synchronized (lockSearching) {
                searchOffRouteTask = null;
            }

            // Planning result: the route callback first receives the list, even if it is null. A
            // non-null list resets the retry count, and with auto-choose the overlay is added on a
            // later main-thread turn without auto-rotate.
            if (offRouteMode == false) {
                if (searchRouteCallbck != null) {
                    searchRouteCallbck.onFinishToSearch(NavigationWrapper_V2.getArrayList(navRouteResultList), resultCode);
                }

                if (navRouteResultList != null) {
                    currentRetryCount = 0;

                    if (boAutoChooseRoute && navRouteResultList.size() > 0) {

                        // 路线图层
                        handlerUi.post(new Runnable() {
                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    DidiMap didiMap = getDidiMap();
                                    naviOverlay.addToMap(didiMap, false);
                                }

                            }
                        });

                    }
                } else {
                    // For a null list, a retry is allowed while the count is within
                    // defaultRetryConut. A service code from 20000 to 29999 refuses the retry and
                    // resets the code. On refusal the route callback receives
                    // onFinishToSearch(null) a second time and nothing is queued.
                    boolean isAllowRetry = currentRetryCount <= defaultRetryConut;

                    if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                        isAllowRetry = false;
                        mServiceErrorCode = 0;
                    }

                    if (!isAllowRetry) {
                        if (searchRouteCallbck != null) {
                            searchRouteCallbck.onFinishToSearch(null, resultCode);
                        }
                    } else {
                        if (isCancel() == true) {
                            notifyResearchRouteFail();
                            return;
                        }

                        if (runOffRouteSearchRoute != null) {
                            handlerUi.removeCallbacks(runOffRouteSearchRoute);
                        }

                        // Planning retries use OffRouteRetryRunnable in planning mode, with a gap
                        // based on the current count; for example, a count of 0 waits 5000 ms.
                        runOffRouteSearchRoute = new OffRouteRetryRunnable(false);

                        handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
                    }
                }
            } else {

                // Reroute result: clears isOffRouting, then reports the list and whether this was
                // the first attempt, meaning a count of 1. It closes any open network-timeout
                // record and raises onNavigationFence for an empty list, which is different from a
                // null one.
                isOffRouting = false;

                if (searchOffRouteCallback != null) {
                    searchOffRouteCallback.onFinishToSearch(NavigationWrapper_V2.getArrayList(navRouteResultList), resultCode, currentRetryCount == 1);
                    if (ApolloHawaii.isUseOffRouteTimeOut() && isWayoutNetTimeOut) {
                        isWayoutNetTimeOut = false;
                        HawaiiStatUtils.recordWayoutTimeoutEnd();
                        HWLog.i("nv", "driver wayout network timeout end");
                    }

                    if (navRouteResultList != null && navRouteResultList.size() == 0) {
                        searchOffRouteCallback.onNavigationFence();
                    }
                }

                // Result codes 31005 and 20014 end rerouting immediately with a failure notice to
                // the manager, before the list is drawn or any retry is queued.
                if (resultCode.equals("31005") || resultCode.equals("20014")) {
                    naviManager.notifyResearchRouteFail();
                    return;
                }

                // An empty route list stops dynamic updates and speaks a prompt asking the driver
                // to enter the planned route.
                if (navRouteResultList != null && navRouteResultList.size() == 0) {
                    naviManager.stopNavDynamicUpdate();

                    NavVoiceText t = new VoiceText();
                    t.text = "请驶入规划路线";
                    textToSpeech(t);
                }

                if (navRouteResultList != null) {
                    currentRetryCount = 0;

                    // Selects the first route as a reroute, then adds the overlay with auto-rotate
                    // on, unlike planning results.
                    if (navRouteResultList.size() > 0) {
                        setRoute(navRouteResultList.get(0), true);

                        // 路线图层
                        handlerUi.post(new Runnable() {
                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    DidiMap didiMap = getDidiMap();
                                    naviOverlay.addToMap(didiMap, true);
                                }
                            }
                        });
                    }
                } else {
                    // For a null list, a retry is allowed only while the count is within
                    // defaultRetryConut, no service code from 20000 to 29999 has been reported,
                    // and the result code is outside the set checked below.
                    boolean isAllowRetry = currentRetryCount <= defaultRetryConut;

                    if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                        isAllowRetry = false;
                        mServiceErrorCode = 0;
                    }

                    int errorCode = Integer.valueOf(resultCode);
                    // 部分错误码不需重试
                    if (errorCode == 30009
                            || errorCode == 30011
                            || errorCode == 40000
                            || errorCode == 30012
                            || errorCode == 30014
                            || errorCode == 31005
                            || errorCode >= 20000 && errorCode < 30000) {
                        isAllowRetry = false;
                    }

                    // A refused retry tells the off-route callback that retrying failed, then
                    // notifies the manager that rerouting failed.
                    if (!isAllowRetry) {
                        if (searchOffRouteCallback != null) {
                            searchOffRouteCallback.onOffRouteRetryFail();
                        }
                        notifyResearchRouteFail();
                    } else {
                        if (isCancel() == true) {
                            notifyResearchRouteFail();
                            return;
                        }

                        if (runOffRouteSearchRoute != null) {
                            handlerUi.removeCallbacks(runOffRouteSearchRoute);
                        }

                        // With the timeout feature on, once the count reaches
                        // ApolloHawaii.getOffRouteRetry(), every further failed attempt reports a
                        // network timeout again before its retry is queued.
                        if (ApolloHawaii.isUseOffRouteTimeOut() && currentRetryCount >= ApolloHawaii.getOffRouteRetry()) {
                            isWayoutNetTimeOut = true;
                            if (searchOffRouteCallback != null) {
                                searchOffRouteCallback.onOffRouteRequestTimeOut();
                            }
                            HawaiiStatUtils.recordWayoutTimeoutStart();
                            HWLog.i("nv", "driver wayout network retry over 3 start");
                        }

                        // Reroute retries stay in reroute mode, so each one sends only the
                        // waypoints still ahead of the car.
                        runOffRouteSearchRoute = new OffRouteRetryRunnable(true);
                        handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
                    }
                }
            }
        }

        /**
         * MapTask passes untyped Objects, and these two overrides cast them to reach the typed
         * search and result methods.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return searchRoute((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onRouteSearched((ArrayList<NavRouteResult>) o);
        }
    }

    /**
     * Single-search variant using route type flag 7 and sending no waypoints. Its result goes to
     * onFinishPassengerSyncRoud and is applied by changing the manager's navigation route
     * directly, so routeCurrrent and the overlay are left as they were.
     */
    class PassengerRouteSearchTask extends MapTask {
        private String errorMessage = "";
        private String resultCode = "";
        private List<LatLng> passWayPoints = null;

        @Override
        protected void onPreExecute() {
            if (searchRouteCallbck != null) {
                searchRouteCallbck.onBeginToSearch();
            }
            super.onPreExecute();
        }

        protected ArrayList<NavRouteResult> searchPassengerRoute(Void... params) {

            if (isCancel()) {
                return null;
            }

            ArrayList<NavRouteResult> navRouteList = null;
            float direction = 0.0f;
            int accuracy = 0;
            float velocity = 0;
            LatLng start = null;
            if (params != null) {

                if (mVehicle.equals("bus") || startGpsPt != null) {
                    // 通勤班车没有起点时不发送起点
                    if (startGpsPt != null) {
                        direction = startGpsPt.direction;
                        start = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
                        accuracy = (int) startGpsPt.accuracy;
                        velocity = startGpsPt.velocity;
                    }

                    try {
                        RouteSearchResult searchResult = searchDriveRoute(mContex, start, destinationPt,
                                direction, boAvoidHighway, boAvoidToll, boShortTimeOrShortDist,
                                false, passWayPoints, accuracy, velocity, mVehicle, 7);

                        if (searchResult != null) {
                            navRouteList = searchResult.routeList;
                            errorMessage = searchResult.msg;
                            if (searchResult.naviData != null) {

                                HWLog.i("nv", "driver parse navi data mandatory ++++ " + searchResult.naviData.mandatory);

                                mandatory = searchResult.naviData.mandatory;
                            }
                            resultCode = String.valueOf(searchResult.resultCode);
                        }
                    } catch (Exception e) {
                        errorMessage = e.getMessage();
                        resultCode = String.valueOf(-1);
                        e.printStackTrace();
                    }
                }
            }

            return navRouteList;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Checks only the controller-wide flag, because stopOffRouteTask does not track these
         * tasks.
         */
        private boolean isCancel() {
            return (boCancelTask);
        }

        /**
         * Handles the passenger result on the main thread. A cancelled task only clears
         * isOffRouting and releases the tracked reference; the auto-choose callback's exceptions
         * are swallowed.
         */
        protected void onPassengerRouteSearched(ArrayList<NavRouteResult> navRouteResultList) {
            super.onPostExecute(navRouteResultList);
            if (isCancel() == true) {

                isOffRouting = false;

                synchronized (lockSearching) {
                    searchPassengerMultiRouteTask = null;
                }

                return;
            }
            if (boAutoChooseRoute && navRouteResultList != null && navRouteResultList.size() != 0) {
                if (autoChooseRouteCallback != null) {
                    try {
                        autoChooseRouteCallback.onGetNaviRoute(false, navRouteResultList.get(0));
                    } catch (Exception e) {
                    }
                }
            }

            synchronized (lockSearching) {
                searchPassengerMultiRouteTask = null;
            }

            if (searchOffRouteCallback != null) {
                searchOffRouteCallback.onFinishPassengerSyncRoud(NavigationWrapper_V2.getArrayList(navRouteResultList), resultCode);
            }


            // A non-null list resets the retry count and switches the engine to the first route's
            // Route object.
            if (navRouteResultList != null) {
                currentRetryCount = 0;

                if (naviManager != null && navRouteResultList != null && navRouteResultList.size() > 0) {
                    naviManager.changeNavRoute(navRouteResultList.get(0).route);
                }
            } else {
                // Applies the same retry rules as planning searches: within defaultRetryConut, and
                // not after a 20000-29999 service code. Retries go through
                // PassengerRouteRetryRunnable, with gaps from getRetryGapTime.
                boolean isAllowRetry = currentRetryCount <= defaultRetryConut;

                if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
                    isAllowRetry = false;
                    mServiceErrorCode = 0;
                }

                if (!isAllowRetry) {
                    if (searchRouteCallbck != null) {
                        searchRouteCallbck.onFinishToSearch(null, resultCode);
                    }
                } else {
                    if (isCancel() == true) {
                        notifyResearchRouteFail();
                        return;
                    }

                    if (searchPassengerMultiRouteRunnable != null) {
                        handlerUi.removeCallbacks(searchPassengerMultiRouteRunnable);
                    }

                    searchPassengerMultiRouteRunnable = new PassengerRouteRetryRunnable();

                    handlerUi.postDelayed(searchPassengerMultiRouteRunnable, getRetryGapTime(currentRetryCount));
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return searchPassengerRoute((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onPassengerRouteSearched((ArrayList<NavRouteResult>) o);
        }
    }

    /*****************************    NavigatorControl    ************************************/


    @Override
    public boolean forcePassNext() {
        if (naviManager != null) {
            return naviManager.passNextPoint();
        }

        return false;
    }

    @Override
    public int getRecentlyPassedIndex() {
        if (naviManager != null) {
            return naviManager.getRecentlyPassedIndex();
        }
        return -1;
    }

    /**
     * Switches to another route the manager already knows, by id. The call is ignored when no
     * route is current, when the id matches the current route, or when the manager has no route
     * with that id. Comparing a long with the parsed current id requires that id to be numeric.
     */
    @Override
    public void onSelectRoute(long routeIndex, List<Long> destIndexList, boolean isMulti) {
        if (naviManager != null && routeCurrrent != null && routeIndex != Long.valueOf(routeCurrrent.getRouteId())) {
            NavRouteResult result = naviManager.findRouteById(routeIndex);
            if (result != null) {
                routeCurrrent = result;
                naviManager.selectRoute(result, false);

                // The line is redrawn only when an overlay exists.
                if (naviOverlay != null) {
                    naviOverlay.clearNavigationLine();
                    naviOverlay.showRoute(result, true);
                }
            }
        }
    }

    /**
     * nodeIndex from 0 to size-1 addresses a waypoint, and nodeIndex equal to size addresses the
     * destination. For example, with 2 waypoints, indices 0 and 1 are waypoints, 2 is the
     * destination, and 3 returns 0.
     */
    @Override
    public int getRemainingTime(int nodeIndex) {
        if (routeCurrrent != null) {
            if (routeCurrrent.getWayPoints() != null) {
                int size = routeCurrrent.getWayPoints().size();

                if (nodeIndex < size && nodeIndex >= 0) {
                    return routeCurrrent.getPassPointState(nodeIndex).getTimeToTarget();
                } else if (nodeIndex == size) {
                    return routeCurrrent.getDestinationState().getTimeToTarget();
                }
            }
        }

        return 0;
    }

    /**
     * Uses the same indexing as getRemainingTime, returning distance instead of time; out-of-range
     * indices return 0.
     */
    @Override
    public int getRemainingDistance(int nodeIndex) {
        if (routeCurrrent != null) {
            if (routeCurrrent.getWayPoints() != null) {
                int size = routeCurrrent.getWayPoints().size();

                if (nodeIndex < size && nodeIndex >= 0) {
                    return routeCurrrent.getPassPointState(nodeIndex).getDistanceToTarget();
                } else if (nodeIndex == size) {
                    return routeCurrrent.getDestinationState().getDistanceToTarget();
                }
            }
        }

        return 0;
    }


    /**
     * 设置途经点导航模式
     *
     * @param mode
     */
    @Override
    public boolean setPassPointNavMode(int mode) {
        // Returns true only when the mode was handed to the manager.
        if (naviManager != null) {
            naviManager.setPassPointMode(mode);
            return true;
        }
        return false;
    }

    /**
     * Has the manager decode a route payload into a search result, then reports and draws it like
     * a planning result. The first route is applied whatever boAutoChooseRoute says.
     */
    @Override
    public void setTestData(byte[] routeByte) {
        if (naviManager != null) {
            RouteSearchResult result = naviManager.setTestData(routeByte);

            if (result != null) {
                ArrayList<NavRouteResult> navRouteList = result.routeList;

                if (searchRouteCallbck != null) {
                    searchRouteCallbck.onFinishToSearch(NavigationWrapper_V2.getArrayList(navRouteList), String.valueOf(result.resultCode));
                }

                if (navRouteList != null && navRouteList.size() > 0) {
                    setRoute(navRouteList.get(0), false);

                    // 路线图层
                    handlerUi.post(new Runnable() {
                        @Override
                        public void run() {
                            if (naviOverlay != null) {
                                DidiMap didiMap = getDidiMap();
                                naviOverlay.addToMap(didiMap, false);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener onTrafficForPushListener) {
        this.onTrafficForPushListener = onTrafficForPushListener;
    }

    /**
     * Assigned in the constructor. The traffic start and stop helpers rely on this and do not
     * check it for null.
     */
    private TrafficManager trafficer = null;
    private OnTrafficForPushListener onTrafficForPushListener = null;
    /**
     * Registered with the manager by setNaviCallback. Each override forwards to naviCallback when
     * one is set, sometimes renaming or narrowing the arguments. onUpdateMapView also tracks the
     * attach index, onGetTrafficEventData feeds the map directly, and some overrides are empty.
     */
    private OnNavigationListener innerCallback = new OnNavigationListenerAdapter() {
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo trackingTime) {
            if (naviCallback != null)
                naviCallback.onArriveDestination(trackingTime);
        }

        @Override
        public void onGpsStatusChanged(boolean enable) {
            if (naviCallback != null)
                naviCallback.onGpsStatusChanged(enable);
        }

        @Override
        public void onGpsSwitched(boolean useGps) {
            if (naviCallback != null)
                naviCallback.onGpsSwitched(useGps);
        }

        @Override
        public void onHideCamera() {
            if (naviCallback != null)
                naviCallback.onHideCamera();
        }

        // The camera argument is dropped, so both overloads call the same no-argument callback.
        @Override
        public void onHideCamera(NavigationCameraDescriptor camera) {
            if (naviCallback != null)
                naviCallback.onHideCamera();
        }

        @Override
        public void onHideCameraEnlargement() {
            if (naviCallback != null)
                naviCallback.onHideCameraEnlargement();
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (naviCallback != null)
                naviCallback.onHideCrossingEnlargement();
        }

        @Override
        public void onHideLanePicture(NavigationLaneDescriptor laneInfo) {
            // The lane descriptor is split into three values, so it must be non-null whenever a
            // callback is set.
            if (naviCallback != null)
                naviCallback.onHideLanePicture(laneInfo.laneCount, laneInfo.emptyCount, laneInfo.linkId);
        }

        @Override
        public void onRecomputeRouteFinished(boolean succeed) {
            if (naviCallback != null)
                naviCallback.onRecomputeRouteFinished(succeed);
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (naviCallback != null)
                naviCallback.onRecomputeRouteStarted();
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {
            if (naviCallback != null)
                naviCallback.onSatelliteValidCountChanged(count);
        }

        @Override
        public void onShowCameraEnlargement(String linkId, Drawable cameraPicture) {
            if (naviCallback != null)
                naviCallback.onShowCameraEnlargement(linkId, cameraPicture);
        }

        @Override
        public void onShowCrossingEnlargement(String linkId, Drawable crossingPicture,
                int remainDistance) {
            if (naviCallback != null)
                naviCallback.onShowCrossingEnlargement(linkId, crossingPicture, remainDistance);
        }

        @Override
        public void onShowLanePicture(String linkId, NavigationLaneDescriptor laneInfo) {
            if (naviCallback != null)
                naviCallback.onShowLanePicture(linkId, laneInfo);
        }

        @Override
        public void onTurnCompleted() {
            if (naviCallback != null)
                naviCallback.onTurnCompleted();
        }

        @Override
        public void onTurnStart() {
            if (naviCallback != null)
                naviCallback.onTurnStart();
        }

        @Override
        public void onUpdateMapView(String name, NavigationAttachResult info, NavigationEventDescriptor event) {
            if (naviCallback != null)
                naviCallback.onUpdateMapView(name, info, event);

            // Only valid attaches move the index, so getRemainPassPoint keeps the last good
            // position through invalid ones.
            if (info != null && info.isValidAttach) {
                iCurrentNaviPtIndex = info.prePointIndex;    // 自车挂载点索引
            }
        }

        @Override
        public void onUpdateRoadSigns(String turnType, String roadName) {
            // Only the road name is forwarded, and null names are skipped; the turn type is not
            // passed on.
            if (naviCallback != null && roadName != null)
                naviCallback.onSetNextRoadName(roadName);
        }

        @Override
        public void onUpdateRouteLeftDistance(String compassSign, int kilometers) {
            if (naviCallback != null)
                naviCallback.onSetDistanceTotalLeft(kilometers);
        }

        @Override
        public void onUpdateSegmentLeftDistance(String linkId, int kilometers) {
            if (naviCallback != null)
                naviCallback.onSetDistanceToNextEvent(kilometers);
        }

        @Override
        public void onUpdateTurnIcon(String linkId, int turnIconId, long[] emptyLaneIds) {
            if (naviCallback != null)
                naviCallback.onTurnDirection(turnIconId, emptyLaneIds);
        }

        // Always returns 0. A null text is not forwarded.
        @Override
        public int onVoiceBroadcast(NavVoiceText text) {
            if (naviCallback != null) {
                if (text != null)
                    naviCallback.onVoiceBroadcast(text.text);
            }
            return 0;
        }

        @Override
        public void showTrafficEvent() {
            if (naviCallback != null)
                naviCallback.showTrafficEvent();
        }

        @Override
        public void onOffRoute(int offRouteErroCode) {
            if (naviCallback != null)
                naviCallback.onOffRoute(offRouteErroCode);
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> types, ArrayList<LatLng> locaitons) {
            if (naviCallback != null) {
                naviCallback.onUpdateTraffc(types, locaitons);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onExitMountainRoad();
            }
        }

        // Parses the payload as an OrderRouteApi.DriverOrderRouteRes protobuf. When it carries a
        // non-empty event field, only that field is serialized back to bytes and passed to
        // setTrafficEventData. Parse errors are printed and the data is dropped. This runs whether
        // or not naviCallback is set.
        @Override
        public void onGetTrafficEventData(NavigationData navigationData) {
            if (navigationData != null && navigationData.data != null) {
                try {
                    OrderRouteApi.DriverOrderRouteRes mRouteRes = OrderRouteApi.DriverOrderRouteRes.parseFrom(navigationData.data);
                    if (mRouteRes != null) {
                        if (mRouteRes.getEvent() != null && mRouteRes.getEvent().size() > 0) {
                            setTrafficEventData(mRouteRes.getEvent().toByteArray());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onChangeVehicleGray(boolean isGray) {

        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {

        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor descriptor) {
            if (naviCallback != null) {
                naviCallback.onShowServiceInfo(descriptor);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (naviCallback != null) {
                naviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowWarningSchool(LatLng warningSchool) {
            if (naviCallback != null) {
                naviCallback.onShowWarningSchool(warningSchool);
            }
        }

        @Override
        public void onHideWarningSchool() {
            if (naviCallback != null) {
                naviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onShowCamera(String linkId, ArrayList<NavigationCameraDescriptor> cameras) {
            if (naviCallback != null) {
                naviCallback.onShowCamera(linkId, cameras);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String roadName) {
            if (naviCallback != null) {
                naviCallback.onUpdateDrivingRoadName(roadName);
            }
        }

        @Override
        public void onRoute(boolean isnearroute) {
            if (naviCallback != null) {
                naviCallback.onRoute(isnearroute);
            }
        }

        @Override
        public void onPassPassed(String isway, NavArrivedEventBackInfo info) {
        }

        @Override
        public void onArrivingFreeWay() {
            if (naviCallback != null) {
                naviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onNearRoad(boolean near) {
            if (naviCallback != null) {
                naviCallback.onNearRoad(near);
            }
        }

        @Override
        public void onHighWayEntry(String distance) {
            if (naviCallback != null) {
                naviCallback.onHighWayEntry(distance);
            }
        }

        @Override
        public void onHighWayExit(String distance) {
            if (naviCallback != null) {
                naviCallback.onHighWayExit(distance);
            }
        }

        @Override
        public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
        }
    };

    /**
     * 相机移动到车标位置并缩放到指定等级(2D车头朝上模式除外)
     */
    public void animateToCarPositionAndLevel(int tiltLevel) {
        if (naviOverlay == null) {
            return;
        }

        if (mapView == null) {
            return;
        }

        DidiMap didiMap = getDidiMap();
        if (didiMap == null) {
            return;
        }

        LatLng posCar = naviOverlay.getCarPosition();
        if (posCar == null) {
            return;
        }

        // The tiltLevel argument is used as the zoom level of newLatLngZoom.
        if (NavigationConfiguration.curNaviMapMODE != 2) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(posCar, tiltLevel));
        }
    }

    /**
     * Stores the app callback and registers the controller's own relay with the manager. A second
     * call replaces the app callback, and the relay forwards to whichever one is current.
     */
    @Override
    public void startNavDynamicUpdate(DynamicChangedCallback callback) {
        mDynamicCallback = callback;
        naviManager.setDynamicRouteChangedCallback(mDynamicRouteChangedCallback);
    }

    @Override
    public void stopNavDynamicUpdate() {
        naviManager.stopNavDynamicUpdate();
    }

    @Override
    public void setDrawPolyline(boolean drawPolyline) {
        if (naviOverlay != null) {
            naviOverlay.setDrawPolyline(drawPolyline);
        } else {
            Log.e("DriverController", "Please call createOverlay() first");
        }
    }

    /**
     * Returns null when no view is attached or the view has no map, so callers only need one null
     * check.
     */
    private DidiMap getDidiMap() {
        return mapView != null && mapView.getMap() != null ? mapView.getMap() : null;
    }

    DynamicChangedCallback mDynamicCallback;
    private NavigationManager.DynamicRouteChangedCallback mDynamicRouteChangedCallback = new NavigationManager.DynamicRouteChangedCallback() {
        @Override
        public void onDynamicRouteChanged(NavRouteResult result) {
            if (mDynamicCallback != null) {
                mDynamicCallback.onDynamicRouteChanged(result);
            }
        }
    };
    /**
     * True from a reroute network timeout, either from the delayed offRouteTime or from the
     * retry-count threshold. It is cleared when the next reroute starts or when the result handler
     * closes the timeout record.
     */
    private boolean isWayoutNetTimeOut = false;
    private int lastScale = 0;

    /**
     * The context must be non-null, because its application context is read first.
     * NavSession.context is assigned and sessionFlag reset to 0 around creating the manager. The
     * engine listener, the off-route listener and the TrafficManager push callback are wired here
     * for the object's whole life, but engine navigation events reach the app only after
     * setNaviCallback.
     */
    public DriverController_V2(Context contex) {
        this.mContex = contex;

        NavSession.context = mContex.getApplicationContext();
        naviManager = new NavigationManager(contex, null);

        naviManager.addCarEngineListener(this);
        naviManager.addLostListener(offRouteListener);
        NavSession.sessionFlag = 0;
        //添加路况
        trafficer = new TrafficManager(naviManager);
        trafficer.setOnPushListener(onTrafficDataCallback);
    }
}
