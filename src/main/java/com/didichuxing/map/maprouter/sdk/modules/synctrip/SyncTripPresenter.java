/*
 * Drives a real-time trip route for the driver map: it obtains a sync-trip driver from a factory,
 * configures it, starts route calculation, and relays the driver's callbacks to the map view
 * holders, a route listener and a speech sink. showRouteProgress is the entry point and creates
 * the driver only once; clear tears it down and drops the view reference. Most other public
 * methods forward to the driver and do nothing while it is null. State is shared across the
 * callbacks: the selected route supplies the current pass-point index, routeReady backs isVisible,
 * and the paused flag is shared by setVisible and the off-route view.
 */
package com.didichuxing.map.maprouter.sdk.modules.synctrip;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didi.common.navigation.data.PassNaviMode;
import com.didi.common.navigation.data.TtsText;
import com.didi.common.navigation.data.WayPoint;
import com.didi.map.sdk.maprouter.DriverEnvironment;
import com.didi.map.sdk.sharetrack.callback.ILongConnectionProvider;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.OrderPoint;
import com.didi.map.sdk.sharetrack.entity.PushMessageData;
import com.didi.map.sdk.sharetrack.external.DiFactory;
import com.didi.map.sdk.sharetrack.external.ISyncTripDriver;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.sdk.tpush.contrl.TPushManager;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.NavigationCallbackAdapter;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.base.NavigationController;
import com.didichuxing.map.maprouter.sdk.base.NavigationDelegate;
import com.didichuxing.map.maprouter.sdk.base.NavigationSession;
import com.didichuxing.map.maprouter.sdk.base.PoiSource;
import com.didichuxing.map.maprouter.sdk.log.BitmapUtil2;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.modules.traffic.TrafficPushManager;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.business.offroute.OffRouteSearchCallback;
import com.didichuxing.map.maprouter.sdk.navi.business.offroute.OffRouteView;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;
import com.didichuxing.map.maprouter.sdk.uploader.b.ReportHelper;
import com.didichuxing.map.maprouter.sdk.uploader.b.RouteResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:实时算路
 */
public class SyncTripPresenter implements NaviMapView {


    /**
     * Created lazily by showRouteProgress and nulled by clear. Nearly every method checks it
     * first, so calls made before start or after clear are ignored.
     */
    private ISyncTripDriver syncTripDriver;
    /**
     * Supplies the context, map view and UI holders. clear sets it to null, and most callbacks
     * then return early.
     */
    private IMapRouterContract.IViewInternal viewInternal;
    private NaviRouteListener viewCallback;
    /**
     * Speech target. textToSpeech forwards only when this is one of three concrete types; any
     * other type drops the text.
     */
    private PoiSource ttsCallback;
    /**
     * First route from the last successful search; null until then and again after clear. It is
     * the only source of the current pass-point index.
     */
    private NaviRoute naviRoute = null;

    private MapPadding mapPadding;

    private LatLng destination;

    private boolean passNaviEnabled;

    /**
     * Navigation events from the driver, forwarded to the map UI holders and reported as metrics.
     * Every UI call checks for null, so events that arrive after clear are dropped.
     */
    private final INavigationCallback naviCallback = new NavigationCallbackAdapter() {


        @Override
        public void onSelectRoute(String s, List<LatLng> list) {
            if (viewInternal != null && viewInternal.getMapRoadConditionsHolder() != null) {
                viewInternal.getMapRoadConditionsHolder().selectRoute(s,list);
            }
        }

        // An off-route event sends the same event name both to the tracking utility and to the
        // metrics reporter, each with the order and route ids.
        @Override
        public void onOffRoute(int offRouteType) {
            super.onOffRoute(offRouteType);
            Logger2.log("ShareTrackImpl ","====onOffRoute");
            TrackUtil2.trackEvent("map_d_locallightnavi_devi_sw", TrackUtil2.KEY_ORDER_ID,TrackUtil2.KEY_ROUTE_ID);
            MapSettingOmega.add("map_d_locallightnavi_devi_sw").add("order_id", OrderSession.getInstance().getOrderId())
                    .add("route_id",OrderSession.getInstance().getRouteId()).report();
        }

        // On arrival the listener's onStart is called and a metrics event records the destination,
        // matched and raw GPS points. A null info skips this but still reaches the superclass.
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo info) {
            if(info != null) {
                Logger2.log("ShareTrackImpl ", "=onArriveDestination :" + info.toString());
                if(viewCallback!=null){
                    viewCallback.onStart();
                }
                MapSettingOmega.add("map_navi_HMI_autoclose").add("userid", OrderSession.getInstance().getDriverId())
                        .add("orderid", OrderSession.getInstance().getOrderId())
                        .add("Arrivaltype", info.getCallBackType())
                        .add("routed", info.getRouteId())
                        .add("Triptype", getTripType())
                        .add("EndPoint", info.getDestPoint().toString())
                        .add("ClosePoint", info.getMatchedPoint().toString())
                        .add("ClosePoint_GPS", info.getOriginalPoint().toString())
                        .add("Businesstype", "1")
                        .report();
            }
            super.onArriveDestination(info);
        }

        @Override
        public void onChangeVehicleGray(boolean b) {

        }

        // Reaching a pass point calls the listener's onStop, then reports the route id and a
        // formatted timestamp. The trip id falls back to an empty string when no driver property
        // is set.
        @Override
        public void onPassPassed(String routeId, NavArrivedEventBackInfo info) {
            if(viewCallback!=null){
                viewCallback.onStop();
            }
            super.onPassPassed(routeId, info);
            MapSettingOmega.add("map_DriverArrivePassPoint_cb").add("order_id", OrderSession.getInstance().getOrderId())
                    .add("routeID", routeId)
                    .add("type", 0)
                    .add("time", Logger2.formatTime("yyyy-MM-dd HH:mm:ss"))
                    .add("travelID", OrderSession.getInstance().getDriverProperty() != null ? OrderSession.getInstance().getDriverProperty().traverId : "")
                    .report();
        }

        // Works out the remaining distance and minutes for the listener. With no pass point (index
        // -1) it uses the reported total and the overall remaining time; otherwise both come from
        // the driver for that pass point.
        @Override
        public void onSetDistanceTotalLeft(int totalRemainDist) {
            int dist;
            int time;
            Logger2.log("ShareTrackImpl ", "onSetDistanceTotalLeft=" + totalRemainDist);
            super.onSetDistanceTotalLeft(totalRemainDist);
            if (viewInternal == null) {
                return;
            }
            if (syncTripDriver != null) {
                int index = getCurrentPassPointIndex();
                if (index == -1) {
                    dist = totalRemainDist;
                    time = syncTripDriver.getRemainTime(-1);
                    Logger2.log("ShareTrackImpl ", "11getRemainDistance=" + dist + ",getRemainTime=" + time);
                } else {
                    dist = syncTripDriver.getRemainDistance(index);
                    time = syncTripDriver.getRemainTime(index);
                    Logger2.log("ShareTrackImpl ", "22getRemainDistance=" + dist + ",getRemainTime=" + time);
                }
                // Negative values and Integer.MAX_VALUE are both treated as zero before the minute
                // conversion.
                if (dist < 0) {
                    dist = 0;
                }
                if (time < 0) {
                    time = 0;
                }
                if(time == Integer.MAX_VALUE){
                    time = 0;
                }
                if(dist == Integer.MAX_VALUE){
                    dist = 0;
                }
                //秒转分钟
                int finaltime = time / 60;
                if (time % 60 >= 30) {
                    finaltime++;
                }
                if (finaltime == 0) {
                    finaltime++;
                }
                Logger2.log("ShareTrackImpl ", " onSetDistanceTotalLeft the dist===" + dist + " and the time===" + finaltime);
                if (viewCallback != null) {
                    viewCallback.onRouteProgress(dist, finaltime);
                }
            }
        }

        @Override
        public void onCarPositionChange(int x, int y, float rotAngle) {
            if (viewInternal != null && viewInternal.getMapRoadConditionsHolder() != null) {
                viewInternal.getMapRoadConditionsHolder().updateCarPosition(x, y, rotAngle);
            }
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {
            if (viewInternal != null && viewInternal.getMapRoadConditionsHolder() != null) {
                viewInternal.getMapRoadConditionsHolder().updateTrafficResult(result);
            }
        }


        // When GPS is weak the shared nav config locks the map, and the status bar shows the
        // low-signal state.
        @Override
        public void onGpsSignalLow(boolean isLow) {
            super.onGpsSignalLow(isLow);
            NavConfig.getInstance().setMapLock(isLow);
            if (viewInternal != null && viewInternal.getMapNavCustomStatusBarView() != null) {
                viewInternal.getMapNavCustomStatusBarView().setGpsSignalLow(isLow);
            }
        }

        // Only type 1 messages become toasts; any other type is ignored.
        @Override
        public void onShowToastText(int type, String str) {
            if (type == 1
                    && viewInternal != null
                    && viewInternal.getAppContext() != null) {
                ToastUtil.show(viewInternal.getAppContext(), str);
            }
        }

        @Override
        public void onSetTrafficEvent(List<Long> events) {
            if (viewInternal != null && viewInternal.getTrackTrafficIconHolder() != null) {
                viewInternal.getTrackTrafficIconHolder().setTrafficEvents(events);
            }
        }
    };

    private ITtsListener ttsListener = new ITtsListener() {

        @Override
        public void initTts() {

        }

        // Returns early when there is no speech target or no text. The debug toast appears only
        // when the call chain on the toggle key returns true.
        @Override
        public void textToSpeech(TtsText ttsText) {
            if (ttsCallback == null || ttsText == null) {
                return;
            }
            Logger2.log("ShareTrackImpl ", " textToSpeech tts =" + ttsText.text);
            if (viewInternal != null && viewInternal.getAppContext() != null) {
                if (com.didichuxing.apollo.sdk.a_2.a("nav_tts_toast_show").c()) {
                    ToastUtil.show(viewInternal.getAppContext(), ttsText == null ? "tts is null" : ttsText.text);
                }
            }
            if (ttsCallback instanceof NavigationDelegate) {
                ((NavigationDelegate) ttsCallback).onTextToSpeech(ttsText);
            } else if (ttsCallback instanceof NavigationController) {
                ((NavigationController) ttsCallback).onTextToSpeech(ttsText);
            } else if (ttsCallback instanceof NavigationSession) {
                ((NavigationSession) ttsCallback).onTextToSpeech(ttsText);
            }
        }
    };

    /**
     * Starts true. It is set only by setVisible, and the off-route view reports it as its
     * voice-enabled state.
     */
    private boolean paused = true;

    @Override
    public boolean isVisible() {
        // Stays false until a route search succeeds, and showRouteProgress resets it to false when
        // it creates a new driver.
        return routeReady;
    }

    public SyncTripPresenter(IMapRouterContract.IViewInternal viewInternal, NaviRouteListener viewCallback, PoiSource ttsCallback) {
        this.viewInternal = viewInternal;
        this.viewCallback = viewCallback;
        this.ttsCallback = ttsCallback;
    }

    /**
     * Set by onFinishToSearch once a route is chosen; read through isVisible.
     */
    private boolean routeReady = false;

    /**
     * Runs only while no driver exists, so repeated calls are ignored until clear. If the factory
     * returns null it logs and returns, leaving the presenter without a driver so a later call can
     * try again.
     */
    @Override
    public void showRouteProgress(GpsLocation src, LatLng dst, List<LatLng> passPoints, boolean isPassNavi) {
        if (syncTripDriver == null) {
            destination =dst;
            routeReady = false;
            syncTripDriver = DiFactory.getSyncTripDriver(viewInternal.getAppContext(), viewInternal.getMapView().getMap());
            if (null == syncTripDriver) {
                Logger2.log("ShareTrackImpl ", "tracker---failed---traverId:"
                        + (OrderSession.getInstance().getDriverProperty() != null
                        ? OrderSession.getInstance().getDriverProperty().traverId : ""));
                return;
            }
            // The car marker and driver environment are set up only after the driver exists,
            // because both hand their results to it.
            viewInternal.getMapView().getMap().setLineColorTexture(103);
            setupCarMarker();
            setupDriverEnvironment();
            if (null != OrderSession.getInstance().getDriverProperty()) {
                Logger2.log("ShareTrackImpl ", "tracker------traverId:" + OrderSession.getInstance().getDriverProperty().traverId);
            }
            // The nav type comes from the user's chosen navigation app and may be null when that
            // choice or the map vendor is not matched.
            syncTripDriver.setDriverConfig(false, resolveDriverNavType());
            syncTripDriver.setNaviCallback(naviCallback);
            syncTripDriver.setTtsListener(ttsListener);
            syncTripDriver.setSearchOffRouteCallback(new OffRouteSearchCallback(offRouteView, new LatLngProvider() {
                @Override
                public LatLng getLatLng() {
                    if(syncTripDriver != null){
                        return syncTripDriver.getMatchedPoint();
                    }
                    return null;
                }
            }));
            syncTripDriver.setSearchRouteCallbck(searchRouteCallback);
            syncTripDriver.setLongConnectProvider(longConnectionProvider);
            // setNaviMode must be called before this method to take effect, because
            // passPointNavMode is read only here. The current index is -1 when no route has been
            // selected yet.
            syncTripDriver.setPassPoints(passPoints);
            syncTripDriver.setIsPassNavi(isPassNavi);
            passNaviEnabled = isPassNavi;
            syncTripDriver.setCurrentPasspointIndex(getCurrentPassPointIndex());
            syncTripDriver.setStartDestinationPosition(src, dst);
            syncTripDriver.setPassPointNavMode(new PassNaviMode(passPointNavMode));
            Logger2.log("ShareTrackImpl ", String.format(
                    "ShareTrackImpl startSyncTrip: (%s, %s) -> (%s, %s)",
                    src.latitude, src.longitude, dst.latitude, dst.longitude
            ));
            MapSettingOmega.add("com_map_DriverRequestRoute_sw").add("order_id", OrderSession.getInstance().getOrderId())
                    .report();
            // start comes last so that every callback, provider and endpoint is in place before
            // the driver begins its first route search.
            syncTripDriver.start();
        }
    }

    /**
     * Returns null when the map is unavailable. The chosen navigation app string becomes a code
     * from 0 to 4, and any other string leaves it at -1, which also gives null.
     */
    private DriverNavType resolveDriverNavType() {
        if (viewInternal == null || viewInternal.getMapView() == null || viewInternal.getMapView().getMap() == null) {
            return null;
        }
        String internal = MapSettingManager.getInstance(viewInternal.getAppContext()).getNavSelectedPath();
        // 根据所选导航应用确定导航类型
        int navSelectType = -1;
        switch (internal) {
            case "local":
                navSelectType = 0;
                break;
            case "com.autonavi.minimap":
                navSelectType = 1;
                break;
            case "com.autonavi.xmgd.navigator":
                navSelectType = 2;
                break;
            case "com.baidu.BaiduMap":
                navSelectType = 3;
                break;
            case "com.baidu.navi":
                navSelectType = 4;
                break;
            default:
                break;
        }

        // Code 0 (the built-in navigator) picks a native type from the map vendor, and two vendor
        // values share one type. Codes 1 and 2 give one third-party type, and codes 3 and 4 give
        // another.
        switch (navSelectType) {
            case 0:
                switch (viewInternal.getMapView().getMap().getMapVendor()) {
                    case DIDI:
                        return DriverNavType.DIDI_NATIVE;
                    case GOOGLE:
                        return DriverNavType.GOOGLE_NATIVE;
                    case AMAP:
                        return DriverNavType.AMAP_NATIVE;
                    case TENCENT:
                        return DriverNavType.SOSO_NATIVE;
                    case DMAP_ONLY:
                        return DriverNavType.DIDI_NATIVE;
                    default:
                        break;
                }
                break;
            case 1:
            case 2:
                return DriverNavType.AMAP_THIRD;
            case 3:
            case 4:
                return DriverNavType.BAIDU_THIRD;
            default:
                break;
        }
        return null;
    }

    /**
     * Copies the driver identity, when present, together with the business type and client version
     * into the global driver environment. It then gives the driver the order id and stage, which
     * is why it runs after the driver is created.
     */
    private void setupDriverEnvironment() {
        DriverProperty driverProperty = OrderSession.getInstance().getDriverProperty();
        if (driverProperty != null) {
            DriverEnvironment.setDriverId(driverProperty.driverId);
            DriverEnvironment.setDriverPhoneNumber(driverProperty.driverPhoneNumber);
            DriverEnvironment.setDriverTicket(driverProperty.driverTicket);
            DriverEnvironment.setTraverId(driverProperty.traverId);
        }
        DriverEnvironment.setBizType(OrderSession.getInstance().getBizType());
        DriverEnvironment.setClientVersion(OrderSession.getInstance().getClientVersion());
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrderId(OrderSession.getInstance().getOrderId());
        orderInfo.setOrderStage(OrderSession.getInstance().getOrderStage());
        if (syncTripDriver != null) {
            syncTripDriver.setOrderInfo(orderInfo);
        }
    }

    /**
     * Off-route UI for OffRouteSearchCallback. Most of its methods only send metrics, and several
     * are empty.
     */
    private OffRouteView offRouteView = new OffRouteView() {
        @Override
        public Context getContext() {
            if (viewInternal != null) {
                return viewInternal.getAppContext();
            }
            return null;
        }

        @Override
        public void showToast(int resId) {
            if (viewInternal != null //
                    && viewInternal.getAppContext() != null) {
                ToastUtil.showRes(viewInternal.getAppContext(), resId);
            }
        }

        // A failed re-route sends two separate failure metrics with the order id.
        @Override
        public void hideOffRouteLoading() {
            MapSettingOmega.add("map_d_locallightnavi_devireceivefailed_sw")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .report();
            MapSettingOmega.add("map_d_locallightnavi_devirefailed_sw")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .report();
        }

        @Override
        public void setSearchingOffRoute(boolean b) {

        }

        // The route argument is not read; both success metrics take the route id from the order
        // session.
        @Override
        public void setRoute(NaviRoute naviRoute) {
            MapSettingOmega.add("map_d_locallightnavi_devireceivesucs_sw")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("route_id",OrderSession.getInstance().getRouteId())
                    .report();
            MapSettingOmega.add("map_d_locallightnavi_deviresucs_sw")
                    .add("order_id", OrderSession.getInstance().getOrderId())
                    .add("route_id",OrderSession.getInstance().getRouteId())
                    .report();
        }

        @Override
        public void showRecommendMsg(String s) {

        }

        // Returns the shared paused flag, which setVisible sets.
        @Override
        public boolean isVoiceEnabled() {
            return paused;
        }

        @Override
        public void speakRes(int resId) {

        }
    };

    /**
     * Lets the driver check the push connection state and send data through the traffic push
     * sender.
     */
    private ILongConnectionProvider longConnectionProvider = new ILongConnectionProvider() {
        @Override
        public boolean isConnected() {
            return TPushManager.getInstance().isConnected();
        }

        @Override
        public void sendMessage(PushMessageData pushMessageData) {
            TrafficPushManager.getInstance().getPushSender().forwardRequest(pushMessageData.dispatcherNum, pushMessageData.data);
        }
    };

    /**
     * Handles the result of a route search. Two specific message codes each show their own toast,
     * report failure and end the flow before the route list is read.
     */
    private final ISearchRouteCallback searchRouteCallback = new ISearchRouteCallback() {
        @Override
        public void onBeginToSearch() {
            Logger2.log("ShareTrackImpl ", "==ISearchRouteCallback onBeginToSearch");
        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> routes, String s) {
            Logger2.log("ShareTrackImpl ", "==ISearchRouteCallback.onFinishToSearch: routes size " + (routes == null ? 0 : routes.size()) + ", msg:" + s);
            if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase("30000")) {
                ToastUtil.showRes(viewInternal.getAppContext(), R.string.maprouter_toast_calculate_more_1);
                reportRouteResult(false);
                if(viewCallback!=null){
                    viewCallback.onFinish();
                }
                return;
            }else if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase("30011")) {
                reportRouteResult(false);
                ToastUtil.showRes(viewInternal.getAppContext(), R.string.maprouter_toast_calculate_little_1);
                if(viewCallback!=null){
                    viewCallback.onFinish();
                }
                return;
            }
            // Only the first route is used. An empty or null list reports failure and calls
            // onFinish.
            if (null != routes && routes.size() > 0) {
                Logger2.log("ShareTrackImpl ", "sync calc route ok");
                naviRoute = routes.get(0);
                if (null != naviRoute) {
                    if (viewInternal != null && viewInternal.getMapView() != null && viewInternal.getMapView().getMap() != null) {
                        viewInternal.getMapView().getMap().trackMapNavSuccess();
                        // Each success increments the session success count. If the count exceeds
                        // the start count, an exception metric is sent with both counts.
                        OrderSession.getInstance().setSuccessCount(OrderSession.getInstance().getSuccessCount() + 1);
                        if (OrderSession.getInstance().getSuccessCount() > OrderSession.getInstance().getStartCount()) {
                            MapSettingOmega.add("map_nav_open_success_exception")
                                    .add("start_count", "" + OrderSession.getInstance().getStartCount())
                                    .add("success_count", "" + OrderSession.getInstance().getSuccessCount())
                                    .add("driver_id", OrderSession.getInstance().getDriverId())
                                    .report();
                        }
                    }
                    // The route id is stored before reportRouteResult so the success metric
                    // carries the new id.
                    OrderSession.getInstance().setRouteId(naviRoute.getRouteId());
                    reportRouteResult(true);
                    routeReady = true;
                    if(viewCallback!=null){
                        // The listener receives the loading dialog status before the dismiss on
                        // the next line, so it sees the state from before the dismiss.
                        viewCallback.onRouteUpdate(naviRoute, LoadingDialogHelper.getInstance(viewInternal.getAppContext()).getStatus());
                    }
                    LoadingDialogHelper.getInstance(viewInternal.getAppContext()).dismiss();
                    // The extra type-1 route report, with the message and the route's distance and
                    // time, is sent only when the session's report flag is 1.
                    if (OrderSession.getInstance().getRouteReportFlag() == 1) {
                        RouteResultInfo info = new RouteResultInfo();
                        info.setType(1);
                        info.setMessage(s);
                        info.setDistance(naviRoute.getDistance());
                        info.setTime(naviRoute.getTime());
                        ReportHelper.report(viewInternal.getAppContext(), getMatchedPoint(), info);
                    }
                }
            } else {
                reportRouteResult(false);
                Logger2.log("ShareTrackImpl ", "sync calc route failed");
                if(viewCallback!=null){
                    viewCallback.onFinish();
                }
            }
        }
    };

    /**
     * Listeners are detached before stop and destroy, so nothing the driver emits during shutdown
     * reaches this presenter. The session route id is emptied, and the view and route references
     * are dropped.
     */
    @Override
    public void clear() {
        if (syncTripDriver != null) {
            syncTripDriver.setSearchRouteCallbck(null);
            syncTripDriver.setNaviCallback(null);
            syncTripDriver.setSearchOffRouteCallback(null);
            syncTripDriver.setTtsListener(null);
            syncTripDriver.stop();
            syncTripDriver.destroy();
            syncTripDriver = null;
        }
        OrderSession.getInstance().setRouteId("");
        viewInternal = null;
        naviRoute = null;
    }

    @Override
    public void setCallback(MapPadding padding) {
        mapPadding = padding;
    }

    /**
     * Fits the remaining route on screen. The base margin is 30 dp on the left, right and bottom
     * and 40 dp on top, and any padding set through setCallback is added on top of that.
     */
    @Override
    public void showElements(List<IMapElement> elements, List<LatLng> points, boolean isStartToEnd) {
        Log.e("qtr","zoomToLeftRoute 11111111");
        if (syncTripDriver != null) {
            int topOffset = (int) Logger2.dpToPx(viewInternal.getAppContext().getApplicationContext(), 40);
            int defaultPadding = (int) Logger2.dpToPx(viewInternal.getAppContext().getApplicationContext(), 30);
            int left = 0;
            int right = 0;
            int top = topOffset;
            int bottom = 0;
            // Example: with mapPadding.left = 12, the left margin is 30 dp in pixels plus 12.
            // Without padding, only the base margins apply.
            if (mapPadding != null) {
                left = defaultPadding + mapPadding.left;
                right = defaultPadding + mapPadding.right;
                top = topOffset + mapPadding.top;
                bottom = defaultPadding + mapPadding.bottom;
            } else {
                left = defaultPadding;
                right = defaultPadding;
                bottom = defaultPadding;
            }

            // Passes -1 as the pass-point index, unlike hideElements, which passes the current
            // index.
            syncTripDriver.zoomToLeftRoute(elements, points, left, right, top, bottom, -1);
            Logger2.log("ShareTrackImpl ", "zoomToLeftRoute ok: left=%d, right=%d, top=%d, bottom=%d, points:%s", left, right, top, bottom, points);
        }
    }

    /**
     * Uses the same margin rules as showElements but zooms using the current pass-point index from
     * the selected route.
     */
    @Override
    public void hideElements(List<IMapElement> elements, List<LatLng> points, boolean isStartToEnd) {
        Log.e("qtr","zoomToNextAboard 11111111");
        if (syncTripDriver != null) {
            int topOffset = (int) Logger2.dpToPx(viewInternal.getAppContext().getApplicationContext(), 40);
            int defaultPadding = (int) Logger2.dpToPx(viewInternal.getAppContext().getApplicationContext(), 30);
            int top = topOffset;
            int left = defaultPadding;
            int right = defaultPadding;
            int bottom = defaultPadding;
            if (mapPadding != null) {
                left = defaultPadding + mapPadding.left;
                right = defaultPadding + mapPadding.right;
                top = topOffset + mapPadding.top;
                bottom = defaultPadding + mapPadding.bottom;
                syncTripDriver.zoomToLeftRoute(elements, points, left, right, top, bottom, getCurrentPassPointIndex());
            } else {
                syncTripDriver.zoomToLeftRoute(elements, points, left, right, top, bottom, getCurrentPassPointIndex());
            }
            Logger2.log("ShareTrackImpl ", "zoomToNextAboard ok1");
        }
    }

    /**
     * Returns the driver's pass points, or null before start and after clear.
     */
    @Override
    public List<OrderPoint> getOrderPoints() {
        if (syncTripDriver != null) {
            return syncTripDriver.getPassPoints();
        }
        return null;
    }

    @Override
    public ISyncTripDriver getSyncTripDriver() {
        return syncTripDriver;
    }

    /**
     * Returns the car position the driver reports, or null when no driver exists.
     */
    @Override
    public LatLng getPosition() {
        if (syncTripDriver != null) {
            return syncTripDriver.getReportCarPosition();
        }
        return null;
    }

    /**
     * Forwards a traffic icon's type, text and position to the driver.
     */
    @Override
    public void addMarker(int type, String text, LatLng latLng) {
        if (syncTripDriver != null) {
            syncTripDriver.setTrafficIconPosition(type, text, latLng);
        }
    }

    /**
     * Makes the driver skip to the next pass point.
     */
    @Override
    public void reset() {
        if (syncTripDriver != null) {
            syncTripDriver.forcePassNext();
        }
    }

    /**
     * Loads the car drawable, scales it for the context and gives it to the driver. viewInternal
     * must not be null here.
     */
    private void setupCarMarker() {
        BitmapDescriptor carMarker = BitmapDescriptorFactory.fromResource(viewInternal.getAppContext(),
                R.drawable.maprouter_navi_zichedian_location);
        Bitmap carMarkerBitmap = BitmapUtil2.scale(viewInternal.getAppContext(), carMarker.getBitmap());
        if (syncTripDriver != null) {
            syncTripDriver.setCarMarkerBitmap(BitmapDescriptorFactory.fromBitmap(carMarkerBitmap));
        }
    }


    /**
     * Sends the route request result with the route id currently in the session. On failure this
     * is the previous id, or empty after clear.
     */
    private void reportRouteResult(boolean result) {
        MapSettingOmega.add("com_map_DriverRequestRouteResult_sw")
                .add("order_id", OrderSession.getInstance().getOrderId())
                .add("route_id", OrderSession.getInstance().getRouteId())
                .add("result", result)
                .report();
    }


    /**
     * Converts the location to a GpsLocation and passes it to the driver. Locations that arrive
     * before start are ignored.
     */
    @Override
    public void setLocationListener(e locationInfo) {
        if (syncTripDriver != null) {
            Logger2.log("ShareTrackImpl ", "-onLocationChanged:" + locationInfo.toString());
            syncTripDriver.onLocationChanged(GeoUtils.toGpsLocation(locationInfo), 0, null);
        }
    }


    /**
     * Reads passPointIndex from the first waypoint of the selected route. It returns -1 when there
     * is no route, the waypoint list is null or empty, or the first waypoint is null.
     */
    private int getCurrentPassPointIndex() {
        if (naviRoute != null && naviRoute.getWayPoints() != null && naviRoute.getWayPoints().size() > 0) {
            WayPoint wayPoint = naviRoute.getWayPoints().get(0);
            if (wayPoint != null) {
                Logger2.log("ShareTrackImpl ", ",WayPoint index:" + wayPoint.passPointIndex);
                return wayPoint.passPointIndex;
            }
        }
        return -1;
    }

    /**
     * Pass-point navigation mode, read only when showRouteProgress builds the PassNaviMode.
     */
    private int passPointNavMode = 0;

    @Override
    public void setNaviMode(int mode) {
        passPointNavMode = mode;
    }

    /**
     * Has effect only once the driver exists. Traffic requests are forwarded only while the push
     * connection is up and a listener was given; otherwise they return false. The filter is needed
     * whenever a listener is given, because the metric reads it.
     */
    @Override
    public void setTrafficListener(final ITrafficForPushListener listener, final TrafficFilter filter) {
        if (syncTripDriver != null) {
            syncTripDriver.setTrafficForPushListener(new ITrafficForPushListener() {
                @Override
                public boolean onRequestTraffic(long timeOut, byte[] sendData) {
                    // The metric's Navitype is "1" when filter.check() is true and "2" otherwise.
                    if (TPushManager.getInstance().isConnected()) {
                        if (listener != null) {
                            MapSettingOmega.add("map_navi_TTLtraffic_request").add("userid", OrderSession.getInstance().getDriverId())
                                    .add("orderid", OrderSession.getInstance().getOrderId())
                                    .add("routeid", OrderSession.getInstance().getRouteId())
                                    .add("Navitype", filter.check() ? "1" : "2")
                            .report();
                            return listener.onRequestTraffic(timeOut, sendData);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Reports the driver's mandatory-local-navigation state, or false when there is no driver.
     */
    @Override
    public boolean isNavigating() {
        if(syncTripDriver != null){
            Logger2.log("ShareTrackImpl ","|IsMandatoryLocalNav = "+syncTripDriver.IsMandatoryLocalNav());
            return syncTripDriver.IsMandatoryLocalNav();
        }
        return false;
    }

    /**
     * The argument is stored as the paused flag. When it is true and the driver reports it has
     * started, resumeAfterNavigation runs before pause is forwarded.
     */
    @Override
    public void setVisible(boolean isPause) {
        paused = isPause;
        if (syncTripDriver != null && paused && syncTripDriver.isSctxStarted()) {
            syncTripDriver.resumeAfterNavigation(null);
        }
        if (syncTripDriver != null) {
            syncTripDriver.pause(isPause);
        }
    }

    /**
     * Forwards the heat-navigation state to the driver when one exists.
     */
    @Override
    public void setEnabled(boolean isHeatNavi) {
        if(syncTripDriver != null){
            syncTripDriver.setInHeatNavi(isHeatNavi);
        }
    }

    /**
     * Maps order stage 1 to "1" and stage 4 to "2"; any other stage gives an empty string in the
     * arrival metric.
     */
    private String getTripType() {

        if (OrderSession.getInstance().getOrderStage() == 1) {
            return "1";
        } else if (OrderSession.getInstance().getOrderStage() == 4) {
            return "2";
        }
        return "";
    }

    /**
     * Returns the driver's matched point for route reports, or null when there is no driver.
     */
    private LatLng getMatchedPoint(){
        if(syncTripDriver == null){
            return null;
        }
        return syncTripDriver.getMatchedPoint();
    }

}
