/*
 * Base navigation model that drives a DidiNavigation session on a map: it configures the engine,
 * feeds it real or simulated locations, reacts to route search results, speaks guidance text and
 * applies view padding and camera modes. setNavigation, then setContract (which starts location
 * updates, the report receiver and the lifecycle observer), then initNavParams set a session up.
 * setPassPointMode tears all of that down and nulls the shared references. Once that has run,
 * almost every method returns early through its null checks. Subclasses supply the route event
 * hooks, the start point, the log prefix, map layout and margin handling through the abstract
 * methods.
 */
package com.didichuxing.map.maprouter.sdk.navi.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.UiSettings;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.OverSpeedInfo;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.data.TtsText;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.log.GeoUtils;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.simulation.GpsListener;
import com.didichuxing.map.maprouter.sdk.simulation.PointsManager;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;
import com.didichuxing.map.maprouter.sdk.modules.tracking.TrackUtil2;
import com.didichuxing.map.maprouter.sdk.navi.LoadingDialogHelper;
import com.didichuxing.map.maprouter.sdk.navi.ScreenWakeLockHelper;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.business.offroute.OffRouteSearchCallback;
import com.didichuxing.map.maprouter.sdk.navi.business.offroute.OffRouteView;
import com.didichuxing.map.maprouter.sdk.navi.callback.NaviBaseListener;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;
import com.didichuxing.map.maprouter.sdk.uploader.b.ReportHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the NaviModel used by the presenter and as the LocationListener registered with
 * LocationUpdater in setContract, so raw fixes arrive in onLocationChanged below.
 */
public abstract class AbstractNavModel2 implements NaviModel, LocationListener {
    /**
     * Nulled by releaseResources, so every use after a stop must be null-guarded.
     */
    protected Context context;
    protected Map map;
    /**
     * Receives refresh, location, visibility and zoom notifications; set by setModelListener and
     * nulled on release.
     */
    protected NaviModel.ModelListener callback;
    protected DidiNavigation navigation;
    /**
     * Presenter that receives all spoken text. It is not nulled by releaseResources, so abortNav
     * can still speak after the stop.
     */
    protected NaviBaseListener naviPresenter;
    /**
     * Working padding, created fresh in setContract and rewritten by setRouteStyle. setRouteStyle
     * writes its fields directly, so setContract must have run first.
     */
    protected MapPadding margin;
    /**
     * Last raw padding passed to setRouteStyle, before any dp offsets are added.
     */
    protected MapPadding lastMargin;
    /**
     * False from setContract until setPassPointMode. While true, setNightMode does nothing and the
     * DIDI branch of setRouteStyle skips its re-layout.
     */
    protected boolean stopped = false;
    /**
     * Start point that the subclass extracts from the successful route list, pushed to the
     * listener as the first location.
     */
    protected LatLng routeStartPoint;
    /**
     * Simulated GPS source. At most one instance exists, because startMockLocation stops the
     * previous one first.
     */
    protected PointsManager mockLocator;
    protected boolean naviStarted; // 标记导航已经正式开启，即已经完成了$ISearchRouteCallback的onFinishToSearch

    /**
     * Guidance voice handler installed on the engine in initNavParams. It forwards text to the
     * presenter only while the nav voice setting is on.
     */
    protected ITtsListener ttsListener = new ITtsListener() {
        @Override
        public void initTts() {

            Logger2.log("NavModelImpl", getLogPrefix() + "tts initTts",new Object[0]);

        }

        @Override
        public void textToSpeech(TtsText tts) {
            // Without a presenter there is nowhere to speak, so the text is dropped before any
            // logging or tracking.
            if (naviPresenter == null) return;
            if (tts == null) return;
            Logger2.log("NavModelImpl", getLogPrefix() + "textToSpeech tts =" + tts.text,new Object[0]);
            // Debug aid: when the remote toggle is on, each spoken line is also shown as a toast.
            if(context != null && ApolloManager.getToggle("nav_tts_toast_show").isEnabled()) {
                ToastUtil.show(context,tts == null ? "tts is null" : tts.text);
            }

            // An event id is only recorded and tracked when the voice setting is on. Text without
            // an event id is still spoken, but is not tracked.
            if(!TextUtils.isEmpty(tts.eventId) && MapSettingManager.getInstance(context).getNavVoice()){
                Logger2.log("NavModelImpl", getLogPrefix() + "textToSpeech  apollo allow",new Object[0]);

                OrderSession.getInstance().setTtsEventId(tts.eventId);
                TrackUtil2.trackEvent("maprouter_received_navi_voice_sw", TrackUtil2.KEY_EVENT_ID);
            }
            // The voice switch is checked a second time here, so text without an event id is also
            // muted when the switch is off.
            if(MapSettingManager.getInstance(context).getNavVoice()){
                naviPresenter.onTtsText(tts);
            }else{
                Logger2.log("NavModelImpl", getLogPrefix() + "textToSpeech tts is stop by voice switch",new Object[0]);
            }
            // When ReportHelper is enabled, each line is also uploaded together with the engine's
            // current matched point, which may be null.
            if (ReportHelper.enabled) {
                ReportHelper.reportTts(context, getMatchedPoint(), tts);
            }


        }
    };

    /**
     * Installed in initNavParams and cleared on release; it takes no action on over-speed events.
     */
    protected IOverSpeedListener overSpeedListener = new IOverSpeedListener() {
        @Override
        public void OverSpeed(OverSpeedInfo overSpeedinfo) {

        }
    };

    /**
     * 路线搜索监听器
     */
    protected ISearchRouteCallback searchRouteCallback = new ISearchRouteCallback() {
        // Only logs the start of a search; no state changes until the result arrives.
        @Override
        public void onBeginToSearch() {
            Logger2.log("NavModelImpl", getLogPrefix() + " onBeginToSearch",
                new Object[0]);
        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> data, String msg) {
            Logger2.log("NavModelImpl", getLogPrefix() + " onFinishToSearch",
                new Object[0]);
            if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("30000")) {
                Logger2.log("NavModelImpl", getLogPrefix() +
                    "nav search router result code is 30000 and finish nav and return",new Object[0]);
                if(context != null){
                    // abortNav stops the session, which nulls context, so the string must be
                    // resolved before the call.
                    abortNav(context.getResources().getString(R.string.maprouter_toast_calculate_more_1));
                }
                return;
            } else if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("30011")) {
                Logger2.log("NavModelImpl", getLogPrefix() +
                    "nav search router result code is 30001 and finish nav and return",
                    new Object[0]);
                if(context != null){
                    abortNav(context.getResources().getString(R.string.maprouter_toast_calculate_little_1));
                }
                return;
            } else if (!TextUtils.isEmpty(msg) && msg.equalsIgnoreCase("30009")) {
                Logger2.log("NavModelImpl", getLogPrefix() +
                    "nav search router result code is 30009",new Object[0]);
                return;
            } else if (data == null || data.size() <= 0 || data.get(0) == null) {
                OrderSession.getInstance().setRouteId("");
                onRouteSearchFailed(OrderSession.getInstance().getRouteId(), OrderSession.getInstance().getOrderId());
                //埋点
                MapSettingOmega.add("com_map_dhkqsb_sw")
                    .add("driverid", MapSettingManager.getInstance(context).getDriverID())
                    .report();
                Logger2.log("NavModelImpl", getLogPrefix() + " nav route search failed and msg is " +
                    msg,new Object[0]);
                return;

            }

            // Only the first route is used. Its id is stored in OrderSession before
            // onRouteDataReady so the hook reads the new id.
            NaviRoute route = data.get(0);
            OrderSession.getInstance().setRouteId(route.getRouteId());
            onRouteDataReady(OrderSession.getInstance().getRouteId(), OrderSession.getInstance().getOrderId());
            // The engine was released while the search was in flight, so the session is stopped
            // with state 3 instead of starting guidance.
            if (navigation == null) {
                setPassPointMode(3);
                return;
            }

            //统计导航开启成功次数
            if(map != null){
                // Each successful search adds one to the success count. If successes exceed starts
                // (for example 3 successes against 2 starts), an exception event is reported with
                // both counts.
                OrderSession.getInstance().setSuccessCount(OrderSession.getInstance().getSuccessCount()+1);
                if(OrderSession.getInstance().getSuccessCount() >OrderSession.getInstance().getStartCount()){
                    MapSettingOmega.add("map_nav_open_success_exception")
                        .add("start_count",OrderSession.getInstance().getStartCount()+"")
                        .add("success_count",OrderSession.getInstance().getSuccessCount()+"")
                        .add("driver_id",OrderSession.getInstance().getDriverId())
                        .report();
                }
                map.trackMapNavSuccess();
            }

            // Stores the engine's start result so later code can tell that guidance is really
            // running.
            naviStarted = navigation.startNavi(route);
            if (naviStarted) {
                onRouteStatusChanged(OrderSession.getInstance().getRouteId(), OrderSession.getInstance().getOrderId());
                if (callback != null) {
                    // The start point is extracted and pushed only when a listener is present, so
                    // routeStartPoint stays unchanged without one.
                    routeStartPoint = extractStartPoint(data);
                    callback.onRefresh();
                    callback.onLocationUpdate(routeStartPoint);
                }


                // Personal routes carry a recommendation message, which is spoken once when
                // guidance starts.
                if (naviPresenter != null && route.isRouteTypePersonal()) {
                    naviPresenter.onTtsText(Logger2.toTtsText(route.getRouteRecommendMsg()));
                }

                // When auto-mock is enabled in settings, simulated positions along the route
                // replace real GPS for the engine.
                if(MapSettingManager.getInstance(context).getNavAutoMock()) {
                    startMockLocation(route.getRoutePoints(), route.getDistanceInfo());
                }

                Logger2.log("NavModelImpl", getLogPrefix() + " nav route search success , nav route size:" +
                    (data != null ? data.size() : 0) + ", msg:" + msg + " and start nav success",
                    new Object[0]);
            } else {

                // A failed start reports through onRouteRecalculated, then aborts with the
                // engine's message or, when that is empty, the default failure string.
                onRouteRecalculated(OrderSession.getInstance().getRouteId(), OrderSession.getInstance().getOrderId());

                //埋点
                MapSettingOmega.add("com_map_dhkqsb_sw")
                    .add("driverid", MapSettingManager.getInstance(context).getDriverID())
                    .report();
                abortNav(TextUtils.isEmpty(msg) ?
                    Logger2.getString(context, R.string.maprouter_toast_nav_failed_by_data) : msg);
                Logger2.log("NavModelImpl", getLogPrefix() + " nav route search success , nav route size:" +
                    (data != null ? data.size() : 0) + ", msg:" + msg + " but start nav failed",
                    new Object[0]);
            }
        }
    };
    /**
     * Last fix forwarded to the engine. It is the baseline GeoUtils uses to drop unchanged
     * positions.
     */
    private LocationInfo lastLocation = null;
    // 记录最后一次上报事件的类型与位置
    private String reportType = "-1";
    private String reportLatitude = "0";
    private String reportLongitude = "0";

    /**
     * Hooks called from onFinishToSearch in this order: data ready after a non-empty result;
     * status changed after startNavi succeeds; search failed after an empty result; recalculated
     * after startNavi fails.
     */
    abstract void onRouteDataReady(String routeId, String orderId);

    abstract void onRouteStatusChanged(String routeId, String oderId);

    abstract void onRouteSearchFailed(String routeId, String orderId);

    abstract void onRouteRecalculated(String routeId, String orderId);

    /**
     * Must return the point pushed to the listener via onLocationUpdate once guidance starts.
     */
    abstract LatLng extractStartPoint(ArrayList<NaviRoute> routes);

    abstract String getLogPrefix();

    /**
     * Stops the session with state 3, then speaks msg. Network availability is read first because
     * the stop nulls context. An offline device or an empty msg triggers two extra tracking
     * events.
     */
    protected void abortNav(String msg) {
        boolean noNetwork = context != null && !Logger2.isNetworkAvailable(context);
        setPassPointMode(3);
        if (naviPresenter != null) {
            naviPresenter.onTtsText(Logger2.toTtsText(msg));
        }

        //埋点
        if((noNetwork
            || msg.isEmpty())){
            MapSettingOmega.add("com_map_wjcwl_sw")
                .add("driverid", OrderSession.getInstance().getDriverId()).report();
            MapSettingOmega.add("com_map_wlcxwt_sw")
                .add("driverid", OrderSession.getInstance().getDriverId()).report();
        }
    }

    /**
     * Adapter passed to OffRouteSearchCallback. It turns the off-route search's UI requests into
     * TTS text, toasts, listener visibility and tracking events.
     */
    private OffRouteView searchOffRouteHelper = new OffRouteView() {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void showToast(int resId) {
            if (naviPresenter != null && context != null) {
                naviPresenter.onTtsText(Logger2.toTtsText(context.getString(resId)));
            }
        }

        @Override
        public void showRecommendMsg(String msg) {
            if (naviPresenter != null) {
                naviPresenter.onTtsText(Logger2.toTtsText(msg));
            }
        }

        @Override
        public void speakRes(int resId) {
            if(context != null) {
                ToastUtil.showRes(context, resId);
            }
        }

        @Override
        public void setSearchingOffRoute(boolean enable) {
            if (callback != null) {
                callback.setVisible(enable);
            }
        }

        @Override
        public void hideOffRouteLoading() {
            //埋点
            MapSettingOmega.add("map_d_localnavi_devirefailed_sw")
                .add("order_id",OrderSession.getInstance().getOrderId())
                .add("route_id","")
                .report();

            MapSettingOmega.add("map_d_localnavi_devireceivefailed_sw")
                .add("order_id",OrderSession.getInstance().getOrderId())
                .report();

            if(!Logger2.isNetworkAvailable(context)){
                MapSettingOmega.add("com_map_wldzphsb_sw")
                    .add("driverid", OrderSession.getInstance().getDriverId()).report();
            }else{
                MapSettingOmega.add("com_map_phsbcs_sw")
                    .add("driverid", OrderSession.getInstance().getDriverId()).report();
            }
        }

        @Override
        public void setRoute(NaviRoute route) {
            MapSettingOmega.add("map_d_localnavi_deviresucs_sw")
                .add("order_id",OrderSession.getInstance().getOrderId())
                .add("route_id",OrderSession.getInstance().getRouteId())
                .add("map_type",OrderSession.getInstance().getMapType())
                .report();

            MapSettingOmega.add("map_d_localnavi_devireceivesucs_sw")
                .add("order_id",OrderSession.getInstance().getOrderId())
                .add("route_id",OrderSession.getInstance().getRouteId())
                .add("map_type",OrderSession.getInstance().getMapType())
                .report();
        }

        @Override
        public boolean isVoiceEnabled() {
            return NavConfig.getInstance().getShowLimit();
        }
    };

    /**
     * Listens on the local broadcast bus. A click broadcast remembers the report type and
     * position; a later result broadcast with errno 0 places a traffic icon using them.
     */
    private BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) &&
                intent.getAction().equalsIgnoreCase("one_key_report_click_action")) { // 点击上报事件
                ReportItem reportItem = (ReportItem) intent.getSerializableExtra("one_key_report_item_data");
                if (reportItem != null) {
                    if (reportItem.showInfo != null) {
                        // A missing report type falls back to "-1" so reportType always holds a
                        // value for the later Integer.valueOf.
                        reportType = reportItem.showInfo.report_type == null ? "-1" : reportItem.showInfo.report_type;
                        Logger2.log("NavModelImpl", AbstractNavModel2.this.getLogPrefix() +
                            "Report id:" + reportItem.showInfo.report_type,new Object[0]);
                    }
                    if (reportItem.mapParameter != null) {
                        reportLatitude = reportItem.mapParameter.latitude;
                        reportLongitude = reportItem.mapParameter.longitude;
                        Logger2.log("NavModelImpl", AbstractNavModel2.this.getLogPrefix() +
                            "Report latitude:" + reportItem.mapParameter.latitude,
                            new Object[0]);
                        Logger2.log("NavModelImpl", AbstractNavModel2.this.getLogPrefix() +
                            "Report longitude:" + reportItem.mapParameter.longitude,
                            new Object[0]);
                    }
                }
            } else if (intent != null && intent.getAction().equalsIgnoreCase("one_key_report_notify_action")) {  // 上报结果通知
                ReportResult reportResult = (ReportResult) intent.getSerializableExtra("one_key_report_notify_result");
                if (navigation != null && reportResult != null && reportResult.errno == 0) {
                    // The engine's report car position is preferred. The coordinates stored from
                    // the click are only a fallback, so with no click first the icon goes to
                    // "0","0".
                    LatLng latLng = navigation.getReportCarPosition();
                    if (latLng != null) {
                        navigation.setTrafficIconPosition(Integer.valueOf(reportType), String.valueOf(reportResult.report_id), latLng);
                    } else {
                        navigation.setTrafficIconPosition(Integer.valueOf(reportType), String.valueOf(reportResult.report_id), new LatLng(Double.valueOf(reportLatitude), Double.valueOf(reportLongitude)));
                    }
                }
                Logger2.log("NavModelImpl", AbstractNavModel2.this.getLogPrefix() + "Report result::" + reportResult,new Object[0]);
            }
        }
    };

    /**
     * Called from setContract; the matching unregister is in setPassPointMode. Calling setContract
     * twice without a stop registers the same receiver again.
     */
    private void registerReportReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("one_key_report_click_action");
        intentFilter.addAction("one_key_report_notify_action");
        LocalBroadcastManager.getInstance(context).registerReceiver(reportReceiver, intentFilter);
    }

    public AbstractNavModel2(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    @Override
    public void setNavigation(DidiNavigation navigation) {
        this.navigation = navigation;
        if (this.navigation != null) {
            this.navigation.setEnableMJO(false);
        }
    }

    @Override
    public void setModelListener(NaviModel.ModelListener listener) {
        this.callback = listener;
    }

    /**
     * Precondition: navigation must be non-null, because it is used here without a check. Map
     * recovery after touch is set to 8 * 1000 = 8000, and the engine's own route and marker
     * overlays are hidden.
     */
    protected void initNavParams() {
        DidiConfig config = new DidiConfig();
        config.mapRecoverAfterTouch = 8 * 1000;

        navigation.setConfig(config);
        navigation.setAutoChooseNaviRoute(true);
        navigation.setCrossingEnlargePictureEnable(true);
        navigation.setNavOverlayVisible(false);
        navigation.setMarkerOvelayVisible(false);
        navigation.setIsShowNaviLane(false);
        // Applies the saved day/night setting before the engine starts speaking or drawing.
        resumeNavi();
        navigation.setTtsListener(ttsListener);
        navigation.setUseDefaultRes(false);
        // The off-route callback reads the current matched point from the engine, so a released
        // engine yields null.
        navigation.setSearchOffRouteCallback(new OffRouteSearchCallback(searchOffRouteHelper, new LatLngProvider() {
            @Override
            public LatLng getLatLng() {
                if (navigation != null) {
                    return navigation.getMatchedPoint();
                }
                return null;
            }
        }));
        navigation.setOverSpeedListener(overSpeedListener);
        navigation.setKeDaXunFei(false);
        navigation.set3D(true);
        //设置额外的统计信息,传入可以分业务线的 统计信息
        StatisticalInfo stat = new StatisticalInfo();
        stat.bizType = OrderSession.getInstance().getBizType();
        stat.driverId = OrderSession.getInstance().getDriverId();
        if(OrderSession.getInstance().getDriverInfo() != null) {
            stat.driverTicket = OrderSession.getInstance().getDriverInfo().driverTicket;
            stat.driverPhoneNum = OrderSession.getInstance().getDriverInfo().driverPhoneNumber;
        }
        navigation.setExtraStatisticalInfo(stat);
        //开启旋转手势和倾斜手势
        if (map != null) {
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setRotateGesturesEnabled(true);
            uiSettings.setTiltEnabled(true);
        }
        // Parallel off-route search follows isOffRouteParallel().
        navigation.setParallelOffRouteEnable(isOffRouteParallel());

        Logger2.log("NavModelImpl", getLogPrefix() + " initNavParams ", new Object[0]);
    }

    @Override
    public void resumeNavi() {
        if (navigation != null) {
            // Maps the saved setting to an engine mode: 1 gives auto, 2 gives day, 3 gives night.
            // Any other value leaves the current mode unchanged.
            int mapType = MapSettingManager.getInstance(context).getMapNightModeStatus();
            switch (mapType) {
                case 2:
                    navigation.setDayNightMode(NaviDayNightTypeEnum.NAV_DAY_MODE);
                    break;
                case 3:
                    navigation.setDayNightMode(NaviDayNightTypeEnum.NAV_NIGHT_MODE);
                    break;
                case 1:
                    navigation.setDayNightMode(NaviDayNightTypeEnum.NAV_AUTO_MODE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setContract(NaviBaseListener naviPresenter) {

        Logger2.log("NavModelImpl", "NavModelImpl: startNav nav ",new Object[0]);
        stopped = false;
        this.naviPresenter = naviPresenter;

        margin = new MapPadding();
        NavConfig.getInstance().setShowLimit(true);

        LocationUpdater.startLocationUpdates(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, this);

        registerReportReceiver();

        //添加观察者监听生命周期
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }


    @Override
    public void setPassPointMode(int state) {


        Logger2.log("NavModelImpl", "NavModelImpl: stopNav nav the state is " + state,new Object[0]);

        naviStarted = false;
        stopped = true;

        if (context != null) {
            LoadingDialogHelper.getInstance(context).dismiss();
            //通知设置窗口
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("android.intent.action.SettingWindowBroadcastReceiver"));
        }
        stopMockLocation();

        NavConfig.getInstance().setShowLimit(false);
        if (context != null) {
            LocationUpdater.stopLocationUpdates(context, this);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(reportReceiver);
        }
        if (callback != null) {
            callback.setZoom(state);
        }

        if (navigation != null && state == 4) {
            navigation.onDestroy();
        }

        //取消观察者的监听
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        //释放引用
        releaseResources();
    }

    /**
     * Detaches every listener this model placed on the engine, then nulls the shared references.
     * After this, the guarded methods do nothing and the callback fields can no longer be
     * re-installed.
     */
    protected void releaseResources() {
        if (navigation != null) {
            navigation.setTtsListener(null);
            navigation.setNaviCallback(null);
            navigation.setSearchOffRouteCallback(null);
            navigation.setOverSpeedListener(null);
            navigation.setDynamicRouteListener(null);
            navigation.setDayNightModeChangeCallback(null);
        }

        context = null;
        ttsListener = null;
        searchRouteCallback = null;
        overSpeedListener = null;

        map = null;
        navigation = null;

        searchOffRouteHelper = null;
        callback = null;
    }


    @Override
    public void setNightMode(boolean justInterRoute) {
        if (navigation == null || stopped || map == null) {
            return;
        }

        switch (map.getMapVendor()) {
            case TENCENT:
                Logger2.log("NavModelImpl", getLogPrefix() + "setNavAllAndBack Tencent new margin is coming: " + margin,new Object[0]);
                tencentNavMargin(justInterRoute);
                break;

            case DIDI:
                Logger2.log("NavModelImpl", getLogPrefix() + "setNavAllAndBack Didi new margin is coming: " + margin,new Object[0]);
                didiNavMargin(justInterRoute);
                break;

            default:
                break;
        }
    }


    @Override
    public void setRouteStyle(MapPadding margin) {
        if (margin == null || context == null) {
            return;
        }
        lastMargin = margin;
        switch (map.getMapVendor()) {
            case TENCENT:
                // TENCENT: c and d get 74dp added, but a zero d stays 0. For example, c=100 and
                // d=0 give c=100+74dp and d=0. Fields a and b are fixed at 74dp.
                int topMargin = margin.d == 0 ? 0 : margin.d + (int) Logger2.dp2px(context, 74.0F);
                this.margin.c = margin.c + (int) Logger2.dp2px(context, 74.0F);
                this.margin.d = topMargin;
                this.margin.a = (int) Logger2.dp2px(context, 74.0F);
                this.margin.b = (int) Logger2.dp2px(context, 74.0F);
                Logger2.log("NavModelImpl", getLogPrefix() + "onNewMargin tencent new margin is coming: " + this.margin,new Object[0]);
                break;
            case DIDI:
                // DIDI: c gets 8dp and d gets 14dp added, while a and b are reset to 0.
                this.margin.c = margin.c + (int) Logger2.dp2px(context, 8.0F);
                this.margin.d = margin.d + (int) Logger2.dp2px(context, 14.0F);
                this.margin.a = 0;
                this.margin.b = 0;
                //导航停止后不再更新
                if (!stopped && navigation != null) {
                    if (lastMargin.d != this.margin.d && NavConfig.getInstance().getShowCompass()) {
                        boolean showCompass = NavConfig.getInstance().getShowCompass();
                        didiNavMargin(showCompass);
                    }
                }
                Logger2.log("NavModelImpl", getLogPrefix() + "onNewMargin Didi new margin is coming: " + this.margin,new Object[0]);
                break;

        }
    }
    /**
     * TENCENT camera handling. true enters guidance using the direction setting: 1 gives 3D and 2
     * gives 2D, and any other value only sets the compass flag. false shows the full route,
     * centred at 0.5/0.5 with the stored margins.
     */
    private void tencentNavMargin(boolean justInterRoute){
        Logger2.log("NavModelImpl", getLogPrefix() + "onNewMargin() Tencent new margin is coming: " + margin,new Object[0]);
        if (navigation == null) return;
        //按系统设置的模式
        if (justInterRoute) {
            NavConfig.getInstance().setShowCompass(true);
            if (MapSettingManager.getInstance(context).getNavigationDirection() == 1) {
                navigation.setNaviBarHighAndBom(margin.c, margin.d);
                // With no bottom padding the car is anchored at 0.75 of the height; otherwise
                // Logger2 derives the proportion from d.
                if (margin.d == 0) {
                    navigation.setNaviFixingProportion(0.5f, 0.75f);
                } else {
                    navigation.setNaviFixingProportion(0.5f, Logger2.calcFixingProportion(context, margin.d));
                }
                navigation.setNaviMapType(NaviMapTypeEnum.NAVIGATION_3D);
                Logger2.log("NavModelImpl", "setNavCompassBestView-setNaviMapType-NAVIGATION_3D",new Object[0]);
            } else if (MapSettingManager.getInstance(context).getNavigationDirection()
                == 2) {
                if (margin.d == 0) {
                    navigation.setNaviFixingProportion2D(0.5f, 0.75f);
                } else {
                    navigation.setNaviFixingProportion2D(0.5f, Logger2.calcFixingProportion2D(context, margin.c, margin.d));
                }
                navigation.setNaviMapType(NaviMapTypeEnum.NAVIGATION_2D);
                Logger2.log("NavModelImpl", "setNavCompassBestView-setNaviMapType-NAVIGATION_2D",new Object[0]);
            }
        } else {
            NavConfig.getInstance().setShowCompass(false);
            //全览
            navigation.setNaviFixingProportion2D(0.5f, 0.5f);
            navigation.setNaviFixingProportion(0.5f, 0.5f);
            navigation.setNavigationLineMargin(margin.a, margin.b, margin.c, margin.d);
            navigation.setNaviMapType(NaviMapTypeEnum.FULLBROWSER_2D);
            Logger2.log("NavModelImpl", "setNavCompassBestView-setNaviMapType-FULLBROWSER_2D",new Object[0]);
        }
    }

    /**
     * DIDI camera handling. The compass flag follows the argument, margins come from the four
     * helpers below, and the 3D view gets a fixed 73dp offset. The full-route branch also passes
     * the top and bottom values to the subclass through setNavMargins.
     */
    protected void didiNavMargin(boolean justInterRoute) {
        if (navigation == null) return;
        NavConfig.getInstance().setShowCompass(justInterRoute);
        navigation.setNavigationLineMargin(leftMargin(justInterRoute), rightMargin(justInterRoute),
                topMargin(justInterRoute), bottomMargin());
        navigation.setNavigationLineMargin3DOffset(0, 0, (int) Logger2.dp2px(context, 73.0F), 0);
        if (justInterRoute) {
            Logger2.log("NavModelImpl", "navCompassBestViewForDIDI-NAVIGATION_3D",new Object[0]);
            // The subclass re-lays out the map only when the map reports SDK version 2.
            if (map != null && map.getSDKVersion() == 2) {
                updateMapLayout();
            }
            // Direction setting 1 chooses 3D; any other value chooses 2D.
            navigation.setNaviMapType(isNavigation3D() ? NaviMapTypeEnum.NAVIGATION_3D : NaviMapTypeEnum.NAVIGATION_2D);
        } else {
            Logger2.log("NavModelImpl", "navCompassBestViewForDIDI-FULLBROWSER_2D",new Object[0]);
            navigation.setNaviMapType(NaviMapTypeEnum.FULLBROWSER_2D);
            setNavMargins(topMargin(false), bottomMargin());
        }

        Logger2.log("NavModelImpl", getLogPrefix() + "navCompassBestViewForDIDI setNavigationLineMargin left :" + leftMargin(justInterRoute)
            + " right :" + rightMargin(justInterRoute) + " top: " + topMargin(justInterRoute) + " bottom :" + bottomMargin(),new Object[0]);
    }

    protected abstract void setNavMargins(int top, int bottom);

    //顶部margin
    private int topMargin(boolean justInterRoute) {
        if (context == null) return 0;
        return (int) Logger2.dp2px(context, (float) (NavConfig.getInstance().getMute() ? (justInterRoute ? 275 : 275 + 40) : (justInterRoute ? 153 : 153 + 40)));
    }

    //底部margin
    private int bottomMargin() {
        int bottomMargin = 0;
        if (context == null) return 0;
        if (margin != null) {
            bottomMargin = margin.d;
        }

        return NavConfig.getInstance().getTracking() ? (int) Logger2.dp2px(context, 165.0F) : bottomMargin;
    }

    /**
     * Field a of the padding; the full-route view adds 13dp. Without padding this gives 0 in
     * guidance and 13dp in full-route.
     */
    private int leftMargin(boolean justInterRoute) {
        if (context == null) return 0;

        int leftMargin = 0;
        if (margin != null) {
            leftMargin = margin.a;
        }
        return justInterRoute ? leftMargin : leftMargin + (int) Logger2.dp2px(context, 13.0F);
    }

    /**
     * Same rule as leftMargin, applied to field b.
     */
    private int rightMargin(boolean justInterRoute) {
        if (context == null) return 0;

        int rightMargin = 0;
        if (margin != null) {
            rightMargin = margin.b;
        }
        return justInterRoute ? rightMargin : rightMargin + (int) Logger2.dp2px(context, 13.0F);
    }

    private boolean isNavigation3D() {
        return MapSettingManager.getInstance(context).getNavigationDirection()
            == 1;
    }


    public abstract void updateMapLayout();


    @Override
    public void setVoiceEnabled(boolean off) {
        if (off && NavConfig.getInstance().getShowCompass()) {
            setNightMode(true);
        }
    }

    @Override
    public void choosePersonalRoute(boolean agree) {
    }

    @Override
    public void confirmStereoRoad() {
    }

    @Override
    public void onStart() {
        Logger2.log("NavModelImpl", getLogPrefix() + " confirmDynamicRoute",new Object[0]);
        if (navigation != null) {
            navigation.chooseNewRoute();
            setNightMode(true);
        }
    }

    @Override
    public void onStopNavi() {
        Logger2.log("NavModelImpl", getLogPrefix() + " cancelDynamicRoute",new Object[0]);
        if (navigation != null) {
            navigation.chooseOldRoute();
            setNightMode(true);
        }
    }

    @Override
    public void onPause() {
        Logger2.log("NavModelImpl", getLogPrefix() + " confirmRoadYaw",new Object[0]);
        if (navigation != null) {
            navigation.switchToYawRoadType(true);
        }
    }

    @Override
    public void onResume() {
        Logger2.log("NavModelImpl", getLogPrefix() + " cancelRoadYaw",new Object[0]);
        if (navigation != null) {
            navigation.switchToYawRoadType(false);
        }
    }


    @Override
    public void setCurrentLocation(LatLng currLoc) {
        Logger2.log("NavModelImpl", getLogPrefix() + " setGuidelineDest =" + currLoc,new Object[0]);
        if (navigation != null) {
            navigation.setGuidelineDest(currLoc);

        }
    }



    @Override
    public void onRecover() {
        setNightMode(true);
    }


    @Override
    public void pauseNavi() {
        setNightMode(true);
    }

    /**
     * Replaces any running simulation. Each simulated fix goes straight to the engine with the
     * same extra arguments as real fixes, and is dropped once the engine is released.
     */
    protected void startMockLocation(List<LatLng> points, String distanceInfo) {
        stopMockLocation();
        mockLocator = new PointsManager();
        mockLocator.setPoints(points, distanceInfo);
        if (mockLocator != null) {
            mockLocator.start(new GpsListener() {
                @Override
                public void onLocationChanged(GpsLocation location) {
                    if (navigation != null) {
                        navigation.onLocationChanged(location, 0, "");
                    }
                }
            }, context);

        }
    }

    /**
     * Safe to call repeatedly: the field is nulled after stop, so a second call does nothing.
     */
    protected void stopMockLocation() {
        if (mockLocator != null) {
            mockLocator.stop();
            mockLocator = null;
        }
    }

    /**
     * True only for a non-null, non-empty list whose first element is non-null.
     */
    protected boolean hasValidRoute(ArrayList<NaviRoute> routes) {
        return routes != null && !routes.isEmpty() && routes.get(0) != null;
    }

    /**
     * Starts simulation along the first route only when auto-mock is on and that route has points;
     * it needs a context to read the setting.
     */
    protected void mockRouteIfEnabled(ArrayList<NaviRoute> routes) {
        if (MapSettingManager.getInstance(context).getNavAutoMock()) {
            if (routes != null && routes.get(0) != null && routes.get(0).getRoutePoints() != null){
                startMockLocation(routes.get(0).getRoutePoints(), routes.get(0).getDistanceInfo());
            }
        }
    }


    /**
     * Registered on the process lifecycle in setContract. When the app goes to the background it
     * sends the engine 1 if the screen is on and 2 if it is off; returning to the foreground does
     * nothing.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        //app切到后台
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onBackground(){
            boolean isScreenOn = ScreenWakeLockHelper.getInstance(context).isScreenOn();
            Logger2.log("NavModelImpl", "onBackground isScreenOn:" + isScreenOn,new Object[0]);
            if(navigation != null) {
                navigation.sendActionToNG(isScreenOn ? 1 : 2);
            }
        }
        //app切到前台
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onForeground(){

        }
    };


    @Override
    public void onLocationChanged(LocationInfo info) {
        if (navigation != null && info != null && GeoUtils.isLocationChanged(lastLocation, info)) {
            lastLocation = info;
            //报给导航
            navigation.onLocationChanged(GeoUtils.toGpsLocation(info), 0, "");
        }
    }

    @Override
    public void onLocationError(int i, LocationError locationError) {
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        if (navigation != null) {
            navigation.onStatusUpdate(s, i, s1);
        }
    }

    @Override
    public float getRouteProgress() {
        if (navigation != null) {
            return navigation.getDrivedDistance();
        }
        return 0.0f;
    }

    @Override
    public String getRouteId2() {
        if (navigation != null) {
            return navigation.getRouteId();
        }
        return "";
    }
    @Override
    public String getOrderId() {
        if (navigation != null) {
            return navigation.getTraceId();
        }
        return "";
    }

    /**
     * Also used by ReportHelper uploads in ttsListener. It returns null once the engine is gone.
     */
    public LatLng getMatchedPoint() {
        if (navigation != null) {
            return navigation.getMatchedPoint();
        }
        return null;
    }
}
