/*
 * Runs a driver's route display and light navigation for one order through a
 * DriverControllerBridge, and hands the trip to a separate NavigationWrapper for full navigation
 * and back again. The caller sets the order, start, destination and waypoints, then calls start(),
 * which configures the controller and asks it to calculate a route. The controller pulls its
 * request from mDownloader.doParamGet(), which reads those same fields, and pushes the raw
 * response back through onRouteGet(). The mIsSctxed flag is the shared state that gates most
 * steps: start() and resumeAfterNavigation() set it, stop() and pause4Navigation() clear it, and
 * location and status updates reach the controller only while it is true. Inner callbacks
 * registered once in the constructor relay controller events to whichever outer callbacks are set
 * at the moment the event arrives.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.common.map.model.Line;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.maprouter.global.PlatInfo;
import com.didi.map.sdk.proto.driver.DriverConfig;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.sdk.proto.driver.OdPoint;
import com.didi.map.sdk.sharetrack.common.NetUtils;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.sdk.sharetrack.logger.DLog;
import com.didi.map.sdk.sharetrack.soso.inner.DDConvertor;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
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
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * Most delegating methods guard against a null mController and then return a neutral default such
 * as 0, false or null instead of throwing; getDeltaZoomLevelCurTarget is the exception and returns
 * 1.
 */
public class DriverControllerBridgeEx {

    /**
     * Sent as multiRouteTraceId in every request built by doParamGet; it stays null until
     * setPassengerTraceId is called.
     */
    private String passengerTraceId;

    /**
     * Last accepted start and destination. They feed doParamGet and are copied onto the
     * NavigationWrapper when the trip is handed over in pause4Navigation.
     */
    private NavigationGpsDescriptor mStart;
    private LatLng mDest;
    /**
     * Waypoints in route-request form, sent as wayPoints by doParamGet. Set by setWayPoints or
     * setOrderPoints and cleared by stop().
     */
    private List<DriverRouteParamReq.OrderPoint> mPassPoints;
    /**
     * Order whose id must be non-empty before start() does anything; it also supplies orderId and
     * orderStage to route requests.
     */
    private OrderInfo mOrderInfo;
    /**
     * Order points parsed from the last route response by updateOrderPoints and returned by
     * getPassPoints; null when that response had none, or after stop().
     */
    private List<OrderPoint> mOdPoints;

    private MapView mMapView = null;
    private DriverControllerBridge mController = null;
    private Context mContext = null;

    /**
     * Outer callbacks supplied by the caller. The inner callbacks registered with the controller
     * read these fields on every event, so they can be replaced or left null at any time without
     * registering anything again.
     */
    private SearchRouteCallback outSearchRouteCallback = null;
    private SearchOffRouteCallback outSearchOffRouteCallback = null;
    private NavigationCallback outdidiNaviCallback = null;
    /**
     * Built by setDriverConfig; while it is null, doParamGet sends autoNav false and an empty
     * engine name.
     */
    private DriverConfig mDriverConfig = null;

    /**
     * Chooses between source codes 1/2 and 3/4 in getDriverRouteSourceReq.
     */
    private boolean mIsPassNavi = false;
    /**
     * True from start() or resumeAfterNavigation() until stop() or a completed pause4Navigation();
     * besides gating forwarding, it changes the source code sent in route requests.
     */
    private boolean mIsSctxed = false;
    /**
     * Counters that thin out log output: each throttle logs on its first call and then on every
     * tenth call.
     */
    private int locNum = 0;
    private int statusUpdateNum = 0;

    /**
     * The inner callbacks and mDownloader are instance field initializers, so Java builds them
     * before this body runs and they are non-null when handed to the controller here.
     * NavigationGlobal.context is a static shared with the navigation library and is set to the
     * application context rather than the passed one. A null map view is not rejected; it is only
     * recorded through NavUserDataManager, and the camera and gesture helpers below then skip
     * their work.
     */
    public DriverControllerBridgeEx(Context context, MapView mMapView) {
        mContext = context;
        NetUtils.init(mContext);
        this.mMapView = mMapView;
        NavigationGlobal.context = mContext.getApplicationContext();
        mController = new DriverControllerBridge(mContext);
        mController.setMapView(mMapView);
        mController.setRouteDownloader(mDownloader);
        mController.setTtsListener(innerOnNavigationTtsListener);
        mController.setSearchRouteCallbck(innerSearchRouteCallback);
        mController.setSearchOffRouteCallback(innerSearchOffRouteCallback);
        mController.setNaviCallback(innerNaviCallback);
        // start() sets the same width of 10 again before requesting a route.
        mController.setNavigationLineWidth(10);
        mController.setDidiDriverPhoneNumber(PlatInfo.getInstance().getDriverPhoneNumber());
        mController.setMarkerOvelayVisible(false);
        if (null == mMapView) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.init, "driver init mapview = null");
        }
    }

    /**
     * The listener is passed on only when non-null, so a null argument makes no call to the
     * controller and leaves whatever it already has.
     */
    public void setTrafficForPushListener(ITrafficForPushListener listener) {
        if ((null != mController) && (null != listener)) {
            mController.setTrafficForPushListener(listener);
        }
    }

    public void setTrafficDataForPush(byte[] data) {
        if (null != mController) {
            mController.setTrafficDataForPush(data);
        }
    }


    public void setNaviCallback(NavigationCallback callback) {
        outdidiNaviCallback = callback;
    }

    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        outSearchRouteCallback = callback;
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        outSearchOffRouteCallback = callback;
    }

    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        DLog.d("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top + " bom:" + bom);
        if (null != mController) {
            mController.setNavigationLineMargin(left, right, top, bom);
        }
    }

    public void setUseDefaultRes(boolean UseDefaultRes) {
        DLog.d("driver setUseDefaultRes isUseDefaultRes:" + UseDefaultRes);
        if (null != mController) {
            mController.setUseDefaultRes(UseDefaultRes);
        }
    }

    public void setMarkerOvelayVisible(boolean isShow){
        DLog.d("driver setMarkerOvelayVisible visible:" + isShow);
        if (null != mController) {
            mController.setMarkerOvelayVisible(isShow);
        }
    }

    /**
     * A null start or destination is recorded and rejected, keeping the previous values. A zero
     * latitude or longitude, by contrast, is only recorded and still accepted, so a start of (0,
     * 5) is stored and sent to the controller. Unlike modifyStartDestination, this neither needs
     * start() first nor triggers a new route calculation.
     */
    public synchronized void setStartDestinationPosition(NavigationGpsDescriptor start, LatLng dest) {
        if (null == start || null == dest) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start or end = null");
            return;
        }
        if (null == mController) return;

        if (null != start) {
            if ((0 == start.getLatitude()) || (0 == start.getLongitude())) {
                NavUserDataManager.getInstance().accumulateSctxDriverParam(
                        NavUserDataManager.SctxDriverParam.setStartEnd,
                        "driver setStartDestinationPosition start getLatitude=" + start.getLatitude()
                                + ",getLongitude=" + start.getLongitude());
            }
        }
        if (null != dest) {
            if ((0 == dest.latitude) || (0 == dest.longitude)) {
                NavUserDataManager.getInstance().accumulateSctxDriverParam(
                        NavUserDataManager.SctxDriverParam.setStartEnd,
                        "driver setStartDestinationPosition start latitude=" + dest.latitude
                                + ",longitude=" + dest.longitude);
            }
        }
        DLog.d("driver setStartDestinationPosition start:" + start.latitude + "," + start.longitude
                + "dest:" + dest.latitude + "," + dest.longitude);
        // The fields are kept in step with the controller because doParamGet builds requests from
        // these fields, not by reading the controller.
        mStart = start;
        mController.setStartPosition(start);
        mDest = dest;
        mController.setDestinationPosition(dest);
    }


    /**
     * Stores the points in request form for doParamGet and passes the raw list to the controller;
     * setOrderPoints is the same step starting from the other format.
     */
    public synchronized void setWayPoints(List<LatLng> latLngs) {
        mPassPoints = DDConvertor.convertToDidiOrderPointsFromLatLng(latLngs);
        mController.setWayPoints(latLngs);
    }

    public void setPassengerTraceId(String traceId) {
        this.passengerTraceId = traceId;
    }

    /**
     * 设置获取最新位置的接口
     *
     * @param listener
     */
    public void setGetLatestLocationListener(OnLastLocationGetter listener) {
        this.mController.setGetLatestLocationListener(listener);
    }

    /**
     * Reports mIsSctxed, which turns false after pause4Navigation hands the trip off as well as
     * after stop().
     */
    public boolean isSctxStarted() {
        return mIsSctxed;
    }

    /**
     * Does nothing unless setOrderInfo gave an order with a non-empty id, and returns early on a
     * second call while already started. It flattens the camera, disables tilt, configures the
     * controller for a single automatically chosen route with off-route detection on and the
     * overlay enabled but hidden, then requests a route. mIsSctxed is set before calculateRoute so
     * that the request built in doParamGet already reports a started source code: 2, or 4 for pass
     * navigation.
     */
    public synchronized void start() {
        if (null == mOrderInfo || TextUtils.isEmpty(mOrderInfo.getOrderId())) {
            DLog.d("driver start orderId is empty");
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.start, "driver start orderid = null");
            return;
        }
        if (mIsSctxed) return;
        if (null == mController) return;
        // set 2D
        moveTo2D(null);
        enableRotateAndTiltGesture(false);

        mController.setMultipleRoutes(false);
        mController.setAutoChooseNaviRoute(true);
        mController.setCrossingEnlargePictureEnable(false);//隐藏路口放大图

        mController.setElectriEyesPictureEnable(false); //隐藏电子眼大图
        mController.setNavigationOverlayEnable(true);
        mController.setNavOverlayVisible(false);
        mController.setOffRouteEnable(true);
        mController.setVehicle("car");
        mController.setNavigationLineWidth(10);

        // NavigationConfiguration.curNaviMapMODE is static, so this value is visible to every user
        // of that class; resumeAfterNavigation writes 2 instead.
        NavigationConfiguration.curNaviMapMODE = 4;
        // The order id, the business type turned into a string, and the order stage travel to the
        // controller together.
        mController.setDidiOrder(new NavigationExtendInfo(mOrderInfo.getOrderId(),Integer.toString(PlatInfo.getInstance().getBizType()),mOrderInfo.getOrderStage()));
        mIsSctxed = true;

        // The result comes back through innerSearchRouteCallback, which starts light navigation
        // once a non-null route list arrives.
        mController.calculateRoute();

    }

    /**
     * Rejects null points and any zero coordinate outright, and acts only after start(). It stops
     * the running route task and navigation before recalculating, and the new request picks up the
     * updated fields through doParamGet.
     */
    public synchronized void modifyStartDestination(NavigationGpsDescriptor start, LatLng dest) {
        if (null == dest || null == start) return;
        if (0 == dest.latitude || 0 == dest.longitude) return;
        if ((0 == start.latitude) || (0 == start.longitude)) return;
        if (mIsSctxed) {
            if (null != mController) {
                DLog.d("driver modifyDestination:" + start.latitude + "," + start.longitude
                        + "dest:" + dest.latitude + "," + dest.longitude);
                mStart = start;
                mDest = dest;
                mController.setStartPosition(start);
                mController.setDestinationPosition(dest);
                mController.stopCalcuteRouteTask();
                mController.stopNavi();
                mController.calculateRoute();
            }
        }
    }

    /**
     * Requests a route with argument 3; unlike start(), it runs whether or not mIsSctxed is set.
     */
    public synchronized void passengerMultiRoutes() {
        if (null != mController) {
            mController.calculateRoute(3);
        }
    }

    /**
     * Calls onDestroy on the controller but keeps the reference, so later calls still reach it.
     * mIsSctxed is cleared, tilt is re-enabled, and both waypoint forms are dropped: mPassPoints
     * directly and mOdPoints through updateOrderPoints(null).
     */
    public synchronized void stop() {
        if (null != mController) {
            DLog.d("driver stop");
            mController.onDestroy();
        }
        mIsSctxed = false;
        enableRotateAndTiltGesture(true);

        mPassPoints = null;
        updateOrderPoints(null);
    }

    /**
     * Rebuilds mOdPoints from response points, reusing the existing list object. A missing order
     * id or type becomes 0 and a missing point becomes null; coordinates pass through floatValue
     * before the LatLng is built. A null or empty input clears the list and sets it to null, so
     * getPassPoints returns null rather than an empty list.
     */
    private void updateOrderPoints(List<OdPoint> odPoints){
        if ((null != odPoints) && (odPoints.size() > 0)) {
            if (null == mOdPoints) mOdPoints = new ArrayList<OrderPoint>();
            mOdPoints.clear();
            for (OdPoint odPoint : odPoints) {
                OrderPoint orderPoint = new OrderPoint();
                // Example: an OdPoint with orderId null and odType 2 yields orderId 0 and
                // orderType 2.
                orderPoint.orderId = (null == odPoint.orderId)? 0 : odPoint.orderId.longValue();
                orderPoint.orderType = (null == odPoint.odType)? 0 : odPoint.odType.intValue();
                orderPoint.point = ((null == odPoint.point) ? null : new com.didi.common.map.model.LatLng(odPoint.point.lat.floatValue(), odPoint.point.lng.floatValue())) ;
                mOdPoints.add(orderPoint);
            }
        } else {
            if (null != mOdPoints) {
                mOdPoints.clear();
                mOdPoints = null;
            }
        }
    }

    /**
     * Hands the trip from light navigation to the given NavigationWrapper and returns early unless
     * started. Tilt is re-enabled before the null check, so a null manager leaves tilt on while
     * mIsSctxed stays true. With a manager, the controller's route task and navigation stop, its
     * map mode is set to 1, its overlay is removed, and the wrapper gets 3D mode plus the stored
     * start and destination.
     */
    public synchronized void pause4Navigation(NavigationWrapper manager) {
        DLog.d("driver pause4Navigation");
        if (!mIsSctxed) {
            DLog.d("driver pause4Navigation return when mIsSctxed=false !!!");
            return;
        }
        enableRotateAndTiltGesture(true);
        if (null == manager) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.pause4Navi,
                    "driver pause4Navigation TencentNavigationManager = null");
            DLog.d("driver pause4Navigation: manager is null , return");
            return;
        }
        // Cleared here so that resumeAfterNavigation, which returns early while the flag is true,
        // can take the trip back later.
        mIsSctxed = false;
        mController.stopCalcuteRouteTask();
        mController.stopNavi();
        mController.setNaviMapMode(1);
        mController.removeNavigationOverlay();

        // set Sctx to 3D
        manager.set3D(true);
        manager.setStartPosition(mStart);
        manager.setDestinationPosition(mDest);
        // The wrapper shares mDownloader only while the destination has not been passed, so its
        // route requests use the same parameters and response handling as this object.
        if (!mController.isDestinationPassed()) {
            manager.setRouteDownloader(mDownloader);
            DLog.d("driver pause4Navigation-4: set mDownloader to manager");
        }
    }

    /**
     * Takes the trip back from the wrapper, returning at once if already started. Unlike
     * pause4Navigation, a null manager is recorded but does not stop the resume: the flag is still
     * set and the controller still restores its state, and only the steps that read from the
     * wrapper are skipped.
     */
    public synchronized void resumeAfterNavigation(NavigationWrapper manager) {
        DLog.d("driver resumeAfterNavigation");
        if (mIsSctxed) {
            DLog.d("driver resumeAfterNavigation return when mIsSctxed is true");
            return;
        }
        enableRotateAndTiltGesture(false);
        if (null == manager) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.resume4Sctx,
                    "driver resumeAfterNavigation TencentNavigationManager = null");
        }
        // set Sctx to 2D
        if (null != manager) {
            // With a map view this resets the map camera; without one it tells the wrapper to
            // leave 3D. The wrapper then gets mDownloader back for its requests.
            moveTo2D(manager);
            manager.setRouteDownloader(mDownloader);
        }

        NavigationConfiguration.curNaviMapMODE = 2;
        mIsSctxed = true;

        // The library-wide arrived flag is checked first, so the controller hears of an arrival
        // during full navigation ahead of the isDestinationPassed checks below.
        if (NavigationGlobal.isNavArrivedDest()){
            mController.arriveDestination();
            DLog.d("driver resumeAfterNavigation-2: NavigationGlobal.isNavArrivedDest() is true");
        }

        // If the destination is still ahead, the wrapper's current route becomes the controller's
        // route and its route for setNaviRoute4Sctx; otherwise that route is cleared with null.
        if (!mController.isDestinationPassed()) {
            if (null != manager) {
                NavigationPlanDescriptor naviRoute = manager.getCurrentRoute();
                mController.setRoute(naviRoute);
                mController.setNaviRoute4Sctx(naviRoute);
                DLog.d("driver resumeAfterNavigation-3 : set route form manager");
            }
        } else {
            mController.setNaviRoute4Sctx(null);
            DLog.d("driver resumeAfterNavigation-4 : setNaviRoute4Sctx(null)");
        }

        // Light navigation restarts only when the controller holds a route id other than 0 and the
        // destination has not been passed.
        if ((0 != mController.getCurrentRouteId()) && (!mController.isDestinationPassed())) {
            mController.startNavi();
            DLog.d("driver resumeAfterNavigation-5 : start light navi");
        }
    }

    /**
     * Needs a map view with a map, otherwise nothing changes. Tilt follows the flag: start() and
     * resumeAfterNavigation pass false, stop() and pause4Navigation pass true.
     */
    private void enableRotateAndTiltGesture(boolean enable){
        if (null != mMapView && mMapView.getMap() != null ) {
            UiSettings uiSettings = mMapView.getMap().getUiSettings();
            if(null != uiSettings){
                uiSettings.setRotateGesturesEnabled(true);
                uiSettings.setTiltGesturesEnabled(enable);
            }
        }
    }

    /**
     * Rebuilds the camera with the same target and zoom and the two remaining values set to 0. The
     * wrapper is told set3D(false) only when there is no map view or map, and start() passes null,
     * so it has no fallback.
     */
    private void moveTo2D(NavigationWrapper manager){
        if (null != mMapView && mMapView.getMap() != null ) {
            DidiMap map = mMapView.getMap();
            CameraPosition cameraPosition = map.getCameraPosition();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, cameraPosition.zoom, 0, 0)));
        }else {
            if(null != manager){
                manager.set3D(false);
            }
        }
    }

    private void log4Arrive(){
        Exception exception = new Exception("stack trace for debug hwi");
        StringBuilder builder=new StringBuilder();
        StackTraceElement[] trace=exception.getStackTrace();
        for(int i=0;i<trace.length;i++){
            builder.append(trace[i].toString()+"\n ");
        }
        DLog.d("driver resumeAfterNavigation-2 \n " + builder.toString());
    }


    /**
     * Switches from light navigation to the wrapper's full navigation. It returns null unless
     * started, the controller has a current route whose id is not 0, the destination is not passed
     * and manager is non-null. It then runs pause4Navigation, which clears mIsSctxed, resumes the
     * wrapper's route task and starts its navigation. The result is a one-element list holding the
     * controller's current route, read after the pause.
     */
    public synchronized ArrayList<NavigationPlanDescriptor> startSctxNavi(NavigationWrapper manager) {
        DLog.d("driver startSctxNavi-1: light navi to normal navi");
        ArrayList<NavigationPlanDescriptor> list = null;
        if (!mIsSctxed) return list;
        if (null == mController.getCurrentRoute()||
                (0 == mController.getCurrentRouteId()) ||
                (mController.isDestinationPassed())) {
            return list;
        }
        if (null == manager) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(
                    NavUserDataManager.SctxDriverParam.startSctxNavi,
                    "driver startSctxNavi TencentNavigationManager = null");
            DLog.d("driver startSctxNavi-2: manager == null ,return!!!");
            return list;
        }
        pause4Navigation(manager);
        manager.resumeCalcuteRouteTaskStatus();
        manager.startNavi();

        list = new ArrayList<NavigationPlanDescriptor>();
        list.add(mController.getCurrentRoute());
        return list;
    }

    public boolean isArriveDest() {
        if (null != mController) {
            return mController.isDestinationPassed();
        } else {
            return false;
        }
    }

    /**
     * Each fix is logged through the every-tenth-call throttle whether or not started, and reaches
     * the controller only while mIsSctxed is true. The descriptor is read for the log before any
     * check, so a null argument throws.
     */
    public synchronized void onLocationChanged(NavigationGpsDescriptor navigationGpsDescriptor, int
            arrangedLocType, String arrangedLocProvider) {
        StringBuilder sb = new StringBuilder();
        sb.append("driver onLocationChanged mIsSctxed: true")
                .append(" lat:").append(navigationGpsDescriptor.getLatitude())
                .append(" lon:").append(navigationGpsDescriptor.getLongitude())
                .append(" ").append(navigationGpsDescriptor.getProvider());
        writeLogForLocationChanged(sb.toString());
        if (mIsSctxed) {
            mController.onLocationChanged(navigationGpsDescriptor, arrangedLocType, arrangedLocProvider);
        }
    }

    /**
     * Trace with locNum starting at 0: call 1 logs and sets it to 1, calls 2 to 10 count it up to
     * 10, and call 11 finds 10 % 10 == 0, logs and resets it to 1, so calls 1, 11, 21 and so on
     * are written.
     */
    private void writeLogForLocationChanged(String content){
        if (0 == locNum%10) {
            DLog.d(content, true);
            locNum = 1;
        } else {
            ++locNum;
        }
    }

    /**
     * Same throttle as writeLogForLocationChanged, with its own counter, so location and status
     * logs do not affect each other.
     */
    private void writeLogForStatusUpdate(String content){
        if (0 == statusUpdateNum%10) {
            DLog.d(content, true);
            statusUpdateNum = 1;
        } else {
            ++statusUpdateNum;
        }
    }

    /**
     * Status updates follow the same rule as locations: logged through the throttle, forwarded
     * only while started.
     */
    public synchronized void onStatusUpdate(String arrangedLocProvider, int status, String description) {
        StringBuilder sb = new StringBuilder();
        sb.append("driver onStatusUpdate mIsSctxed:").append(mIsSctxed)
                .append(" provider:").append(arrangedLocProvider)
                .append(" status:").append(status)
                .append("description").append(description);
        writeLogForStatusUpdate(sb.toString());
        if (mIsSctxed) {
            mController.onStatusUpdate(arrangedLocProvider, status, description);
        }
    }

    public Marker getCarMarker() {
        return (null == mController)? null : mController.getCarMarker();
    }

    public void setCarMarkerBitmap(BitmapDescriptor bm) {
        if (null != mController) {
            mController.setCarMarkerBitmap(bm);
        }
    }

    public void setRetryCount(int count) {
        if (null != mController) {
            mController.setRetryCount(count);
        }
    }

    public int getRecentlyPassedIndex() {
        if (null != mController) {
            return mController.getRecentlyPassedIndex();
        }
        return 0;
    }


    public void zoomToNaviRoute() {
        if (null != mController) {
            mController.zoomToNaviRoute();
        }
    }

    public void zoomToLeftRoute(List<LatLng> latLngs) {
        if (null != mController) {
            mController.zoomToLeftRoute(latLngs);
        }
    }

    public void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> mapElementList) {
        if (null != mController) {
            mController.zoomToLeftRoute(latLngs, mapElementList);
        }
    }

    public void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> mapElementList, int padding) {
        if (null != mController) {
            mController.zoomToLeftRoute(latLngs, mapElementList, padding);
        }
    }

    /**
     * A null nav type becomes an empty engine name. The config is read in doParamGet when the next
     * route request is built, so a change here affects later requests, not one already sent.
     */
    public void setDriverConfig(boolean autoStartNavi, DriverNavType driverNavType){
        if (null != mDriverConfig) mDriverConfig = null;
        String navtype = (null == driverNavType) ? null : driverNavType.toString();
        mDriverConfig = new DriverConfig.Builder().autoStartNavi(autoStartNavi).defaultNaviEngine(null == navtype ? "" : navtype).build();
    }

    public int getRemainTime(int curPathId) {
        if (null != mController) {
            return mController.getRemainTime(curPathId);
        }
        return 0;
    }

    public int getRemainTime() {
        if (null != mController) {
            return mController.getRemainTime();
        }
        return 0;
    }

    public int getRemainDistance(int curPathId) {
        if (null != mController) {
            return mController.getRemainDistance(curPathId);
        }
        return 0;
    }

    public void forcePassNext() {
        if (null != mController) {
            mController.forcePassNext();
        }
    }

    public boolean setPassPointNavMode(int mode) {
        if (null != mController) {
            return mController.setPassPointNavMode(mode);
        }
        return false;
    }

    /**
     * Returns 1 instead of a computed value when there is no controller.
     */
    public float getDeltaZoomLevelCurTarget(List<LatLng> naviPoints, List<IMapElement> mapElements, final int deviation) {
        if (null != mController) {
            return mController.getDeltaZoomLevelCurTarget(naviPoints, mapElements, deviation);
        }
        return 1;
    }

    public void getDeltaZoomLevelCurTargetAsyns(final List<LatLng> naviPoints, final List<IMapElement> mapElements,
                                                DriverController.CalculateDeltaZoomLevelCallback callback) {
        if (null != mController) {
            mController.getDeltaZoomLevelCurTargetAsyns(naviPoints, mapElements, callback);
        }
    }

    public void getDeltaZoomLevelCurTargetAsyns(final List<LatLng> naviPoints, final List<IMapElement> mapElements,
                                                final int deviation, DriverController.CalculateDeltaZoomLevelCallback callback) {
        if (null != mController) {
            mController.getDeltaZoomLevelCurTargetAsyns(naviPoints, mapElements, deviation, callback);
        }
    }

    public void setAutoChooseRouteCallback(DriverController.AutoChooseRouteCallback callback) {
        if (null != mController) {
            mController.setAutoChooseRouteCallback(callback);
        }
    }

    /**
     * Returns the field itself, not a copy: null, or the points from the last route response.
     */
    public List<OrderPoint> getPassPoints() {
        return mOdPoints;
    }

    public void setIsPassNavi(boolean isPassNavi) {
        mIsPassNavi = isPassNavi;
    }

    /**
     * Same as stop(), so the controller's onDestroy runs each time either is called.
     */
    public void destory(){
        stop();
    }

    public void setRouteLineVisible(boolean isVisible){
        if (null != mController) {
            mController.setRouteLineVisible(isVisible);
        }
    }

    public void setCarMarkerZindex(float zIndex){
        if (null != mController) {
            mController.setCarMarkerZindex(zIndex);
        }
    }

    public Line getLine() {
        return null;
    }

    /**
     * Maps the two flags to the source code sent in route requests: neither flag gives 1, started
     * alone 2, pass navi alone 3, both 4. Because start() sets mIsSctxed before calculateRoute,
     * its first request sends 2 after setIsPassNavi(false).
     */
    public int getDriverRouteSourceReq() {
        if (mIsPassNavi) {
            if (mIsSctxed) {
                return 4;
            } else {
                return 3;
            }
        } else {
            if (mIsSctxed) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.mOrderInfo = orderInfo;
    }

    public LatLng getCarPosition(){
        return (null == mController)? null : mController.getCarPosition();
    }

    public boolean IsMandatoryLocalNav() {
        return (null != mController) ? mController.IsMandatoryLocalNav() : false;
    }

    /**
     * Takes waypoints already in request form, stores them for doParamGet, and converts them to
     * LatLng for the controller; the reverse of setWayPoints.
     */
    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> points) {
        mPassPoints = points;
        if (null != mController) {
            mController.setWayPoints(DDConvertor.convertToDidiLatLngs(points));
        }
    }

    /**
     * Registered with the controller once in the constructor. Each method forwards its event
     * unchanged to outdidiNaviCallback when one is set and drops it otherwise, so setNaviCallback
     * can swap or clear the target at any time.
     */
    private NavigationCallback innerNaviCallback = new NavigationCallback() {
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onArriveDestination(navArrivedEventBackInfo);
            }
        }

        @Override
        public void onTurnDirection(int i, long[] longs) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onTurnDirection(i, longs);
            }
        }

        @Override
        public void onSetDistanceToNextEvent(int i) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onSetDistanceToNextEvent(i);
            }
        }

        @Override
        public void onSetDistanceTotalLeft(int i) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onSetDistanceTotalLeft(i);
            }
        }

        @Override
        public void onSetNextRoadName(String s) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onSetNextRoadName(s);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean b) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onGpsStatusChanged(b);
            }
        }

        @Override
        public void onGpsSwitched(boolean b) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onGpsSwitched(b);
            }
        }

        @Override
        public void onHideCamera() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHideCamera();
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideLanePicture(int dir, int iconIndex, long laneBackInfo) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHideLanePicture(dir, iconIndex, laneBackInfo);
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean isFinished) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onRecomputeRouteFinished(isFinished);
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onSatelliteValidCountChanged(count);
            }
        }

        @Override
        public void onShowCamera(String s, ArrayList<NavigationCameraDescriptor> arrayList) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onShowCamera(s, arrayList);
            }
        }

        @Override
        public void onShowCameraEnlargement(String s, Drawable drawable) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onShowCameraEnlargement(s, drawable);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String s, Drawable drawable, int i) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onShowCrossingEnlargement(s, drawable, i);
            }
        }

        @Override
        public void onShowLanePicture(String s, NavigationLaneDescriptor lane) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onShowLanePicture(s, lane);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onTurnStart();
            }
        }

        @Override
        public void onUpdateMapView(String s, NavigationAttachResult naviAttachResult, NavigationEventDescriptor desc) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onUpdateMapView(s, naviAttachResult, desc);
            }
        }

        @Override
        public void showTrafficEvent() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.showTrafficEvent();
            }
        }

        @Override
        public void onOffRoute(int i) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onOffRoute(i);
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList1) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onUpdateTraffc(arrayList, arrayList1);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onShowServiceInfo(navigationServiceDescriptor);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onShowWarningSchool(latLng);
            }
        }

        @Override
        public void onHideWarningSchool() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onVoiceBroadcast(String s) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onVoiceBroadcast(s);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String s) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onUpdateDrivingRoadName(s);
            }
        }

        // Waypoint-passed events are only forwarded; mOdPoints is not touched here and changes
        // only when a new route response arrives.
        @Override
        public void onPassPassed(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {

            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onPassPassed(s, navArrivedEventBackInfo);
            }
        }

        @Override
        public void onRoute(boolean b) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onRoute(b);
            }
        }

        @Override
        public void onArrivingFreeWay() {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onNearRoad(boolean b) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onNearRoad(b);
            }
        }

        @Override
        public void onHighWayEntry(String s) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHighWayEntry(s);
            }
        }

        @Override
        public void onHighWayExit(String s) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onHighWayExit(s);
            }
        }

        @Override
        public void onCarPositionChange(int i, int i1, float v) {

            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onCarPositionChange(i, i1, v);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onTrafficGetFinish(navigationTrafficResult);
            }
        }

        @Override
        public void onSelectRoute(String s, List<LatLng> list) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onSelectRoute(s, list);
            }
        }

        @Override
        public void onChangeVehicleGray(boolean b) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onChangeVehicleGray(b);
            }
        }

        @Override
        public void onGpsSignalLow(boolean b) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onGpsSignalLow(b);
            }
        }

        @Override
        public void onShowToastText(int i, String s) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onShowToastText(i, s);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> list) {
            if (null != outdidiNaviCallback) {
                outdidiNaviCallback.onSetTrafficEvent(list);
            }
        }


    };

    /**
     * Outer TTS listener set by setTtsListener; while it is null, speech events are dropped.
     */
    private OnNavigationTtsListener onNavigationTtsListener = null;

    /**
     * Registered in the constructor, so replacing onNavigationTtsListener takes effect from the
     * next event on.
     */
    private OnNavigationTtsListener innerOnNavigationTtsListener = new OnNavigationTtsListener() {
        @Override
        public void initTts() {
            if (null != onNavigationTtsListener) {
                onNavigationTtsListener.initTts();
            }
        }

        @Override
        public void textToSpeech(NavigationTtsTextInfo ttsText) {
            // only texts with voiceType 1 are passed on
            if ((null != onNavigationTtsListener) && (ttsText.voiceType == 1)) {
                onNavigationTtsListener.textToSpeech(ttsText);
            }
        }
    };

    public void setTtsListener(OnNavigationTtsListener listener) {
        this.onNavigationTtsListener = listener;
    }

    /**
     * Forwards route-search events to outSearchRouteCallback and, on success, starts the
     * controller's light navigation.
     */
    private SearchRouteCallback innerSearchRouteCallback = new SearchRouteCallback() {

        @Override
        public void onBeginToSearch() {
            if (null != outSearchRouteCallback) {
                outSearchRouteCallback.onBeginToSearch();
            }
            DLog.d("driver searchRoute onBeginToSearch");
        }

        // The outer callback sees the result first, including a null list. A null list ends here
        // without starting navigation; any non-null list, even an empty one, makes the controller
        // start light navigation.
        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> arrayList, String msg) {
            if (null != outSearchRouteCallback) {
                outSearchRouteCallback.onFinishToSearch(arrayList, msg);
            }
            if (null == arrayList) {
                DLog.d("driver searchRoute onFinishToSearch error");
                return;
            }
            if (null != mController) {
                DLog.d("driver searchRoute onFinishToSearch start light navi");
                mController.startNavi();
            }
        }

    };

    /**
     * Forwards off-route search events to outSearchOffRouteCallback when one is set; each event is
     * logged whether or not a callback is set.
     */
    private SearchOffRouteCallback innerSearchOffRouteCallback = new SearchOffRouteCallback() {
        @Override
        public void onBeginToSearch(int pointId) {
            DLog.d("searchOffRoute onBeginToSearch out");
            if (null != outSearchOffRouteCallback) {
                DLog.d("searchOffRoute onBeginToSearch in");
                outSearchOffRouteCallback.onBeginToSearch(pointId);
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> arrayList, String s, boolean isValid) {
            DLog.d("searchOffRoute onFinishToSearch out");
            if (null != outSearchOffRouteCallback) {
                DLog.d("searchOffRoute onFinishToSearch in");
                outSearchOffRouteCallback.onFinishToSearch(arrayList, s, isValid);
            }
        }

        @Override
        public void onOffRouteRetryFail() {
            DLog.d("searchOffRoute onOffRouteRetryFail");
            if (null != outSearchOffRouteCallback) {
                outSearchOffRouteCallback.onOffRouteRetryFail();
            }
        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> arrayList, String s) {
            DLog.d("searchOffRoute onFinishPassengerSyncRoud");
            if (null != outSearchOffRouteCallback) {
                outSearchOffRouteCallback.onFinishPassengerSyncRoud(arrayList, s);
            }
        }

        @Override
        public void onNavigationFence() {
            DLog.d("searchOffRoute onNavigationFence");
            if (null != outSearchOffRouteCallback) {
                outSearchOffRouteCallback.onNavigationFence();
            }
        }

        @Override
        public void onOffRouteRequestTimeOut() {
            DLog.d("searchOffRoute onOffRouteRequestTimeOut");
            if (null != outSearchOffRouteCallback) {
                outSearchOffRouteCallback.onOffRouteRequestTimeOut();
            }
        }

    };

    /**
     * Serves the controller, and the wrapper after a hand-off, both as the source of route request
     * parameters and as the sink for raw route responses.
     */
    private OnNavigationDataDownloaderJson mDownloader = new OnNavigationDataDownloaderJson() {

        // Clears mOdPoints first, so a response that fails to parse or parses to null leaves no
        // order points. Wire decodes the bytes as a DriverOrderRouteRes, and any exception is
        // logged and swallowed.
        @Override
        public void onRouteGet(byte[] data) {
            DLog.d("Downloader-doRouteGet");
            updateOrderPoints(null);
            DriverOrderRouteRes res = null;
            try {
                res = new Wire().parseFrom(data, DriverOrderRouteRes.class);
            } catch (Exception e) {
                DLog.d("driver-mDownloader-doRouteGet-Exception2, ", e.toString());
                return;
            }
            if (null == res) {
                DLog.d("driver-mDownloader-doRouteGet- null == res");
                return;
            }
            updateOrderPoints(res.odPoints);
        }

        // Builds each request from the current fields, so setters called later change the next
        // request. The destination is copied into a new NavigationGpsDescriptor holding only
        // latitude and longitude, or left null when none is set, while the start is passed as
        // stored. A missing config gives autoNav false and an empty engine; a missing order gives
        // an empty id and stage 0. Platform values come from PlatInfo at call time.
        @Override
        public DriverRouteParamReq doParamGet() {

            DLog.d("Downloader-doParamGet");
            NavigationGpsDescriptor dest = null;
            if (null != mDest) {
                dest = new NavigationGpsDescriptor();
                dest.latitude = mDest.latitude;
                dest.longitude = mDest.longitude;
            }
            DriverRouteParamReq paramRequest = new DriverRouteParamReq.Builder().autoNav(
                    null == mDriverConfig ? false : mDriverConfig.autoStartNavi)
                    .naviEngine(null == mDriverConfig ?
                            "" : mDriverConfig.defaultNaviEngine)
                    .bizType(PlatInfo.getInstance().getBizType())
                    .clientVersion(PlatInfo.getInstance().getClientVersion())
                    .driverId(String.valueOf(PlatInfo.getInstance().getDriverId()))
                    .from(mStart)
                    .to(dest)
                    .orderId((null == mOrderInfo) ? "" : mOrderInfo.getOrderId())
                    .orderStage((null == mOrderInfo) ? 0 : mOrderInfo.getOrderStage())
                    .phoneNum(PlatInfo.getInstance().getDriverPhoneNumber())
                    .ticket(PlatInfo.getInstance().getDriverTicket())
                    .traverId(PlatInfo.getInstance().getTraverId())
                    .wayPoints(mPassPoints)
                    .multiRouteTraceId(passengerTraceId)
                    .source(getDriverRouteSourceReq())
                    .build();
            return paramRequest;
        }
    };

}
