/*
 * Connects the AMap navigation engine to the NavigationController interface. The engine's listener
 * callbacks, the overridden single-letter methods, are forwarded to three places: an
 * INavigationCallback for on-screen guidance, a ModelListener for navigation state, and a
 * NavPointSource for spoken text, with ReportMessages and ReportHelper receiving data when log
 * collection is on. The usual order is this: getAmapNavi() acquires the engine and hands this
 * object to it, startNavigation() starts location updates and calls calculateRoute(1), the route
 * success and failure callbacks read calculateType and routeId, and setNavigationMode() tears
 * everything down. The flags showView, collectLog and naviStopped are shared by many callbacks;
 * once naviStopped is set, most event handlers return early.
 */
package com.didichuxing.map.maprouter.sdk.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.h;
import com.amap.api.navi.model.o;
import com.amap.api.navi.model.r;
import com.amap.api.navi.model.s;
import com.amap.api.navi.model.t;
import com.amap.api.navi.model.z;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.e;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationManager2;
import com.didichuxing.bigdata.dp.locsdk.NaviDataRecorder;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.R;
import com.didichuxing.map.maprouter.sdk.collect.AMapNaviManager;
import com.didichuxing.map.maprouter.sdk.thirdparty.apollo.ApolloControl;
import com.didichuxing.map.maprouter.sdk.base.MapPadding;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.BitmapUtil2;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.log.ToastUtil;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationUpdater;
import com.didichuxing.map.maprouter.sdk.navi.business.NavConfig;
import com.didichuxing.map.maprouter.sdk.navi.callback.NavPointSource;
import com.didichuxing.map.maprouter.sdk.navi.model.NaviModel.ModelListener;
import com.didichuxing.map.maprouter.sdk.uploader.LatLngProvider;
import com.didichuxing.map.maprouter.sdk.uploader.TraceFileUtil;
import com.didichuxing.map.maprouter.sdk.uploader.c.ReportMessages;
import com.didichuxing.map.maprouter.sdk.uploader.c.ReportQueue;
import com.didichuxing.map.maprouter.sdk.uploader.b.ReportHelper;
import com.didichuxing.map.maprouter.sdk.uploader.tracking.EventTracker;
import com.didichuxing.map.maprouter.sdk.uploader.upload.FileUploadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * showView is assigned only in the constructor, so an instance built without an AMapNaviView keeps
 * skipping view code, event tracking and TTS forwarding for its whole life.
 */
public class AmapNaviCallbackImpl implements NavigationController {

    private static final String TAG = "AMapNaviCallbackImpl";
    private Context context;
    private IMapRouterContract.IViewInternal viewInternal;
    /**
     * Created in c(int) and set to null in setNavigationMode. Each use checks for null, so
     * scheduling or cancelling message 101 does nothing before navigation starts or after it
     * stops.
     */
    private Handler handler;
    private boolean showView;
    /**
     * Supplies getCurrentLatLng(). Until startNavigation sets it, every report receives a null
     * position.
     */
    private LatLngProvider latLngProvider;
    /**
     * Holds the high-frequency location subscription. startNavigation replaces it and
     * setNavigationMode stops it.
     */
    private LocationListener locationListener;
    private AMapNavi aMapNavi;
    private AMapNaviView naviView;
    /**
     * Nothing in this class sets it to true, so a(d) and k() return at once. The same value is
     * written into the view options in initNaviView.
     */
    private boolean modeCrossEnabled = false;
    private boolean showTrafficBar;
    private TrafficProgressBar trafficProgressBar;

    /**
     * -1 means no route has succeeded since the last calculateRoute or stop. a(int[]) sets it to
     * the first returned id, and b(a_2) uses -1 to decide whether to shut navigation down after a
     * failure.
     */
    private int routeId = -1;
    private MapPadding mapPadding;
    private int timeTotalLeft;
    private NavPointSource pointSource;
    /**
     * The last guideInfo.g() value that was checked for a turn icon. Route success resets it to 0,
     * so the next guide update with a non-zero g() sends its icon again.
     */
    private int lastRoadLevel;
    /**
     * Always 0 here, so routeId is always the first id the engine returns.
     */
    private int routeIndex;
    private SparseArray<e> laneViews = new SparseArray<e>();
    // 路口放大图是否正在展示
    private boolean crossShowing;
    // 是否收集日志
    private boolean collectLog;
    /**
     * The latest guide info from a(z), cleared on stop. e() and the cross, lane and text reports
     * read it, so it may be null before the first update and after stop.
     */
    private z guideInfo;
    // 导航是否已结束
    private boolean naviStopped;
    // 算路类型，1-首次算路，2-偏航重算，3-拥堵重算
    private int calculateType;
    private INavigationCallback navigationCallback;
    private ModelListener modelCallback;
    // 地图当前是否被锁
    private boolean mapLocked;
    // 上一次关键词播报预计结束的时间戳
    private long keywordEndTime;

    // 冗余信息--统计GPS信息
    private int gpsCount;
    private long naviStartTime;

    /**
     * collectLog is decided once here from the session switch, where a value of 1 means on. It is
     * never reassigned, so changing the switch later does not affect this instance.
     */
    public AmapNaviCallbackImpl(IMapRouterContract.IViewInternal viewInternal) {
        super();
        log("amap init");
        context = viewInternal.getAppContext();
        this.viewInternal = viewInternal;
        if (this.viewInternal != null) {
            naviView = viewInternal.getAMapNaviView();
            showView = naviView != null;
            if (showView) {
                initNaviView();
            }
        }
        this.mapPadding = new MapPadding();

        boolean openVoiceSwitch = OrderSession.getInstance().getLogCollectSwitch() == 1;
        collectLog = openVoiceSwitch;
        Logger2.info(TAG, "AMap - isShowView:" + showView + ", isCollectLog:" + collectLog);
    }

    /**
     * Lazily acquires the shared engine and configures it once; later calls return the cached
     * instance until destroyNavi clears it. calculateRoute, setNavigationMode and the route
     * success callback use aMapNavi without a null check, so this must have been called first.
     */
    public AMapNavi getAmapNavi() {
        log("initAmapNavi");
        if (null == aMapNavi) {
            aMapNavi = AMapNaviManager.getInstance().acquire(context);
            // The Apollo flag is read only on first acquisition. Changing it later does not
            // reconfigure an engine that is already cached.
            if (ApolloControl.isAmapMultiRouteEnabled()) {//支持多条线路
                Logger2.info(TAG, "AMap - AllowAmapMutiroute:true");
                aMapNavi.c(true);
            } else {//只返回一条路径规划
                Logger2.info(TAG, "AMap - AllowAmapMutiroute:false");
                aMapNavi.c(false);
            }
            aMapNavi.a(this);
        }
        return aMapNavi;
    }

    /**
     * This releases the shared instance and clears the cached aMapNavi field.
     */
    public void destroyNavi() {
        log("destroyAmapNavi");
        AMapNaviManager.getInstance().release();
        aMapNavi = null;
    }

    /**
     * Called only from the constructor when a view exists. Most setters receive fixed values; the
     * guide-line colour, the car and compass bitmaps, the navi mode and the traffic option come
     * from MapSettingManager.
     */
    private void initNaviView() {
        log("initAmapNaviView");
        AMapNaviViewOptions options = naviView.getViewOptions();
        options.k(false);
        options.a(Boolean.valueOf(false));
        options.n(modeCrossEnabled);
        options.m(true);
        options.l(true);
        options.b(true);
        options.g(true);
        options.e(false);
        options.o(true);
        boolean isGuideLineOpen = MapSettingManager.getInstance(context).getGuideLineStatus();
        // Guide-line status on selects red and off selects white. setVoiceEnabled reapplies the
        // same two colours later.
        if (isGuideLineOpen) {
            options.a(Color.RED);
        } else {
            options.a(Color.WHITE);
        }
        Bitmap carMarkerBitmap = Logger2.loadAssetBitmap(context, "navi_marker_location_amap.png");
        options.a(carMarkerBitmap);
        applyNightOptions(options);
        // Night status 3 picks the night compass asset, the same value applyNightOptions treats as
        // night.
        boolean isNight = MapSettingManager.getInstance(context).getMapNightModeStatus() == 3;
        Bitmap compassBitmap = Logger2.loadAssetBitmap(context, isNight ? "navi_location_compass_nav_night.png" : "navi_location_compass_nav.png");
        options.b(compassBitmap);
        options.a(0.5d, 0.7d);
        // Direction setting 1 maps to navi mode 0 and setting 2 to mode 1. Any other value leaves
        // the view's mode unchanged, and setNightMode(true) repeats this mapping.
        if (MapSettingManager.getInstance(context).getNavigationDirection() == 1) {
            naviView.setNaviMode(0);
        } else if (MapSettingManager.getInstance(context).getNavigationDirection() == 2) {
            naviView.setNaviMode(1);
        }
        options.a(6000L);
        options.j(MapSettingManager.getInstance(context).getRouteTrafficStatus());
        options.i(true);
        options.h(true);
        options.d(true);
        naviView.setViewOptions(options);
        naviView.setRouteOverlayVisible(true);
        naviView.getMap().f().a(1);
    }

    /**
     * Stores the flag as mapLocked, then cancels message 101 if the map is locked or naviView.h()
     * is true, or otherwise sends it after the delay from the view options. A pending message is
     * not removed before the new one is sent.
     */
    @Override
    public void setTtsEnabled(boolean enabled) {
        log("onLockMap");
        mapLocked = enabled;
        if (handler != null) {
            if (mapLocked || naviView.h()) {
                handler.removeMessages(101);
            } else {
                handler.sendEmptyMessageDelayed(101, naviView.getViewOptions().E());
            }
        }
    }

    /**
     * The offsets are ignored. Any crossing enlargement is closed and the traffic bar hidden.
     */
    @Override
    public void setCarOffset(float x, float y) {
        log("onDown");
        hideCrossEnlargement();
        hideTrafficBar();
    }

    /**
     * The offsets are ignored. After notifying onFullScreen, pending message 101 is always removed
     * and re-sent with the view-option delay unless the map is locked or naviView.h() is true, so
     * repeated calls restart the delay instead of stacking messages.
     */
    @Override
    public void setCameraOffset(float x, float y) {
        log("onUp");
        if (navigationCallback != null)
            navigationCallback.onFullScreen();
        if (handler != null) {
            if (mapLocked || naviView.h()) {
                handler.removeMessages(101);
            } else {
                handler.removeMessages(101);
                handler.sendEmptyMessageDelayed(101, naviView.getViewOptions().E());
            }
        }
    }

    /**
     * Marks the shared manager not ready. isNaviInited() then returns false, which sends
     * startNavigation down its toast-and-stop branch.
     */
    @Override
    public void c() {
        log("onInitNaviFailure");
        Logger2.info(TAG, "AMap - init amap navi failed");
        if (showView) {
            EventTracker.trackOrderEvent("map_d_localnavi_gd_failed_sw");
        }
        AMapNaviManager.getInstance().setReady(false);
    }


    /**
     * Marks the shared manager ready, the flag startNavigation checks before switching the pager
     * to page 1.
     */
    @Override
    public void d() {
        log("onInitNaviSuccess");
        Logger2.info(TAG, "AMap - init amap navi success");
        AMapNaviManager.getInstance().setReady(true);
    }

    /**
     * Resets per-navigation state: the GPS counter and start time, naviStopped to false and
     * mapLocked to true. A new main-looper handler replaces any earlier one; after dispatching
     * message 101 it calls naviView.e() if a view exists.
     */
    @Override
    public void c(int i) {
        log("onStartNavi type = " + i);
        // GPS信息采集
        naviStartTime = System.currentTimeMillis();
        gpsCount = 0;
        naviStopped = false;
        mapLocked = true;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (msg.what == 101) {
                    if (naviView != null)
                        naviView.e();
                }
            }
        };
    }

    /**
     * Runs only while running and collecting logs. Worked case: aMapNavi.e().i() of 10000 and
     * guideInfo.h() of 3000 give right = 7000, so aMapNavi.a(7000, 10000) is requested; with no
     * guide info yet, right is 0. The returned list goes to reportLanes.
     */
    @Override
    public void e() {
        log("onTrafficStatusUpdate");
        if (naviStopped) {
            return;
        }
        if (!collectLog || aMapNavi == null) {
            return;
        }
        int left = aMapNavi.e().i();
        int right = guideInfo != null ? left - guideInfo.h() : 0;
        List<r> infos = aMapNavi.a(right, left);
        ReportMessages.reportLanes(context, getCurrentLatLng(), infos);
    }

    /**
     * Counts every location callback for the GPS report sent in setNavigationMode. There is no
     * naviStopped check, so counting and recording continue until the counter is reset.
     */
    @Override
    public void a(com.amap.api.navi.model.k naviLocation) {
        gpsCount++;
        NaviDataRecorder.getInstance().recordLocation(naviLocation);
    }

    @Override
    public void a(int i, String s) {
    }

    /**
     * Empty text and text arriving after stop are dropped. Otherwise the text is always recorded,
     * reported when collecting logs, and only with a view considered for speech through
     * pointSource.
     */
    @Override
    public void a(String s) {
        log("onGetNavigationText");
        if (naviStopped) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        NaviDataRecorder.getInstance().recordText(s);
        if (collectLog) {
            ReportMessages.reportText(context, getCurrentLatLng(), s, guideInfo);
        }
        if (showView) {
            StringBuilder sb = new StringBuilder("NavigationText ");
            // Keyword prompts are always spoken and push keywordEndTime forward. Non-keyword
            // prompts are spoken only once the last keyword estimate has passed and are dropped
            // otherwise, so they never cut into a keyword prompt.
            if (containsKeyword(s)) {
                if (pointSource != null) {
                    pointSource.onTtsText(Logger2.toTtsText(s));
                }
                boolean breakBefore = System.currentTimeMillis() < keywordEndTime;
                // Example: at 250 ms per character, an 8-character keyword prompt gives t = 2000,
                // so non-keyword prompts in the next two seconds are dropped. breakBefore is only
                // logged and records whether this prompt arrived before the previous estimate
                // ended.
                int t = ApolloControl.getOneWordCostTime() * s.length();
                keywordEndTime = System.currentTimeMillis() + t; // 按每字耗时估算播报结束时间
                sb.append("iskey breakBefore ").append(breakBefore).append(", ")
                        .append(s).append(", EndTime:")
                        .append(timeFormat.format(new Date(keywordEndTime)))
                        .append(", t:").append(t);
            } else if (System.currentTimeMillis() >= keywordEndTime) {
                sb.append("nokey broad:").append(s);
                if (pointSource != null) {
                    pointSource.onTtsText(Logger2.toTtsText(s));
                }
            } else {
                sb.append("nokey quit:").append(s);
            }
            Logger2.info(TAG, sb.toString());
        }
    }

    /**
     * Substring match against KEYWORDS; the first hit returns true. Null or empty text counts as
     * no keyword.
     */
    private boolean containsKeyword(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (String s : KEYWORDS) {
            if (text.contains(s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void a(h info) {
    }

    /**
     * Has the same effect as g(): with a view and a callback, arrival is reported with a null
     * argument.
     */
    @Override
    public void f() {
        log("onEndEmulatorNavi");
        if (showView) {
            if (navigationCallback != null) {
                navigationCallback.onArriveDestination(null);
            }
        }
    }

    @Override
    public void g() {
        log("onArriveDestination");
        if (showView) {
            if (navigationCallback != null) {
                navigationCallback.onArriveDestination(null);
            }
        }
    }

    /**
     * Only logs the code; b(a_2) does the failure handling.
     */
    @Override
    public void d(int i) {
        Logger2.info(TAG, "AMap - onCalculateRouteFailure old, errorInfo:" + i);
    }

    /**
     * Failure handling keyed on calculateType (1 first, 2 off-route, 3 congestion) drives tracking
     * and the spoken message. Navigation is then shut down if no route has succeeded since the
     * last calculateRoute.
     */
    @Override
    public void b(com.amap.api.navi.model.a_2 routeResult) {
        log("onCalculateRouteFailure");
        Logger2.info(TAG, "AMap - onCalculateRouteFailure new, errorInfo:"
                + routeResult.b() + ", Error Message：" + AMapUtil.getErrorMessage(routeResult.b()));
        if (showView) {
            if (calculateType == 2) {
                EventTracker.trackRouteEvent("map_d_localnavi_gd_devifailed_sw", routeId);
            } else if (calculateType == 3) {
                EventTracker.trackRouteEvent("map_d_localnavi_gd_congestiondevirefailed_sw", routeId);
            } else if (calculateType == 1) {
                EventTracker.trackOrderEvent("map_d_localnavi_gd_receivefailed_sw");
            }
        }
        // Missing start or end points are reported as 0,0 rather than skipped.
        if (collectLog) {
            double startLat = 0;
            double startLng = 0;

            double endLat = 0;
            double endLng = 0;

            if (pointSource != null) {
                if (pointSource.getStartLatLng() != null) {
                    startLat = pointSource.getStartLatLng().latitude;
                    startLng = pointSource.getStartLatLng().longitude;
                }

                if (pointSource.getEndLatLng() != null) {
                    endLat = pointSource.getEndLatLng().latitude;
                    endLng = pointSource.getEndLatLng().longitude;
                }
            }

            // Reporting is enabled before the report calls; setNavigationMode disables it again.
            ReportHelper.enabled = true;

            ReportMessages.reportLocation(context, getCurrentLatLng(), startLat, startLng, endLat, endLng);
            ReportMessages.reportState(context, getCurrentLatLng(), routeResult.b());

            ReportHelper.reportLocation(context, getCurrentLatLng(), startLat, startLng, endLat, endLng);
        }

        if (showView && pointSource != null) {
            if (calculateType == 2) {
                pointSource.onTtsText(Logger2.toTtsText(Logger2.getString(context, R.string.map_router_finish_off_route)));
            } else if (calculateType == 3) {
                pointSource.onTtsText(Logger2.toTtsText(Logger2.getString(context, R.string.map_router_finish_jam_route)));
            } else if (calculateType == 1) {
                pointSource.onTtsText(Logger2.toTtsText(Logger2.getString(context, R.string.map_router_calculate_failed)));
            }
        }
        // calculateRoute sets routeId to -1 and only a success changes it. A failed first
        // calculation therefore returns the pager to page 0 and stops with type 3. A failed
        // recalculation keeps the earlier routeId, so navigation continues. pointSource is used
        // here without a null check.
        if (routeId == -1) {
            if (viewInternal != null && viewInternal.getViewPager() != null)
                viewInternal.getViewPager().setCurrentItem(0);
            setNavigationMode(3);
            pointSource.onTtsText(Logger2.toTtsText(Logger2.getString(context, R.string.map_router_nav_close)));
        }
    }

    /**
     * Only sets up state for the coming result: calculateType 2 selects the off-route tracking and
     * TTS in the next success or failure callback. reportStatus receives 15.
     */
    @Override
    public void h() {
        log("onReCalculateRouteForYaw 偏航重算回调");
        Logger2.info(TAG, "AMap - onReCalculateRouteForYaw");
        if (showView) {
            EventTracker.trackRouteEvent("map_d_localnavi_gd_devi_sw", routeId);
        }
        if (collectLog) {
            ReportMessages.reportStatus(context, getCurrentLatLng(), 15);
        }
        calculateType = 2;
    }

    /**
     * Sets calculateType 3, so the next result callback uses the congestion tracking and TTS
     * branches. reportStatus receives 14.
     */
    @Override
    public void i() {
        log("onReCalculateRouteForTrafficJam 拥堵重算回调");
        Logger2.info(TAG, "AMap - onReCalculateRouteForTrafficJam");
        if (showView) {
            EventTracker.trackRouteEvent("map_d_localnavi_gd_congestiondevi_sw", routeId);
        }
        if (collectLog) {
            ReportMessages.reportStatus(context, getCurrentLatLng(), 14);
        }
        calculateType = 3;
    }

    /**
     * Needs at least one id; the first becomes routeId. calculateType is not reset here, so it
     * keeps its value until the next calculateRoute, h() or i().
     */
    @Override
    public void a(int[] routeIds) {
        log("onCalculateRouteSuccess routeIds = " + routeIds.length);
        routeIndex = 0;
        routeId = routeIds[routeIndex];
        Logger2.info(TAG, "AMap - onCalculateRouteSuccess old, calculateType:" + calculateType
                + ", route id:" + routeId);
        if (showView) {
            if (calculateType == 2) {
                EventTracker.trackRouteEvent("map_d_localnavi_gd_devisucs_sw", routeId);
            } else if (calculateType == 3) {
                EventTracker.trackRouteEvent("map_d_localnavi_gd_congestiondeviresucs_sw", routeId);
            } else if (calculateType == 1) {
                EventTracker.trackRouteEvent("map_d_localnavi_gd_receivesucs_sw", routeId);
            }

            // Only the first calculation notifies the model listener; recalculations do not.
            if (calculateType == 1 && modelCallback != null) {
                modelCallback.onRouteCalculated();
            }
            if (viewInternal != null && viewInternal.getZoomBtn() != null) {
                viewInternal.getZoomBtn().refresh();
            }
            updateTrafficBar();
        }

        if (collectLog) {
            if (calculateType == 1) {
                // The report queue starts only on the first calculation. Its serializer casts each
                // entry to String and turns null into an empty string. Trace upload runs only if a
                // trace file exists.
                ReportQueue.getInstance().start(context, new ReportQueue.Serializer2() {
                    @Override
                    public String serialize(Object entity) {
                        return entity == null ? "" : (String) entity;
                    }
                });
                if (TraceFileUtil.getTraceFile() != null) {
                    FileUploadManager.getInstance(context).uploadTraces();
                }
            }
            double startLat = 0;
            double startLng = 0;

            double endLat = 0;
            double endLng = 0;

            if (pointSource != null) {
                if (pointSource.getStartLatLng() != null) {
                    startLat = pointSource.getStartLatLng().latitude;
                    startLng = pointSource.getStartLatLng().longitude;
                }

                if (pointSource.getEndLatLng() != null) {
                    endLat = pointSource.getEndLatLng().latitude;
                    endLng = pointSource.getEndLatLng().longitude;
                }
            }
            ReportHelper.enabled = true;
            ReportMessages.reportLocation(context, getCurrentLatLng(), startLat, startLng, endLat, endLng);
            ReportMessages.reportEvent(context, getCurrentLatLng(), aMapNavi.e(), 0);

            ReportHelper.reportLocation(context, getCurrentLatLng(), startLat, startLng, endLat, endLng);
        }
        // Resetting this forces a fresh turn-icon check on the next guide update for the new
        // route.
        lastRoadLevel = 0;
        // aMapNavi.a(1) is issued only after the first calculation, not after recalculations.
        if (calculateType == 1) {
            aMapNavi.a(1);
        }
    }

    /**
     * Only logs. The first route id is printed only when the array is non-null and non-empty,
     * otherwise "null".
     */
    @Override
    public void a(com.amap.api.navi.model.a_2 routeResult) {
        log("onCalculateRouteSuccess routeResult " + routeResult.c());
        Logger2.info(TAG, "AMap - onCalculateRouteSuccess new, routeResult - getCalcRouteType:" + routeResult.c()
                + ", routeId[0]:"
                + (routeResult.d() != null && routeResult.d().length != 0 ? String.valueOf(routeResult.d()[0]) : "null")
                + ", errorCode:" + routeResult.b() + ", errorDetail:" + routeResult.a());
    }

    @Override
    public void a(com.amap.api.navi.model.e[] littleCameraInfos) {
        log("updateCameraInfo infoArray = " + littleCameraInfos.length);
    }

    /**
     * Segments are reported only while running and collecting logs.
     */
    @Override
    public void a(com.amap.api.navi.model.q[] serviceAreaInfos) {
        log("onServiceAreaUpdate infoArray = " + serviceAreaInfos.length);
        if (naviStopped) {
            return;
        }
        if (collectLog) {
            ReportMessages.reportSegments(context, getCurrentLatLng(), serviceAreaInfos);
        }
    }

    /**
     * Stores the guide info even without a view, because e() and the cross, lane and text reports
     * read it. With a view and a callback it forwards the road name, distances and time.
     */
    @Override
    public void a(z guideInfo) {
        log("onNaviInfoUpdate");
        if (naviStopped) {
            return;
        }
        this.guideInfo = guideInfo;
        if (showView) {
            if (navigationCallback != null) {
                navigationCallback.onSetNextRoadName(guideInfo.f());
                navigationCallback.onSetDistanceToNextEvent(guideInfo.j());
                navigationCallback.onSetDistanceTotalLeft(guideInfo.h());
                timeTotalLeft = guideInfo.i();
                navigationCallback.onSetTimeTotalLeft(timeTotalLeft);
                // The icon is sent only when g() changes and AMapUtil returns a positive drawable
                // id. That id is passed both alone and as a one-element array.
                if (lastRoadLevel != guideInfo.g()) {
                    int drawableId = AMapUtil.getTurnIcon(guideInfo.g());
                    if (drawableId > 0) {
                        navigationCallback.onTurnDirection(drawableId, new long[]{drawableId});
                    }
                    lastRoadLevel = guideInfo.g();
                }
            }
            // The bar receives aMapNavi.e().i() as total, guideInfo.h() as current, and the list
            // from aMapNavi.a(0, 0).
            if (showTrafficBar && trafficProgressBar != null) {
                int totalDistance = aMapNavi.e().i();
                int curDistance = guideInfo.h();
                List<r> infos = aMapNavi.a(0, 0);
                trafficProgressBar.a(totalDistance, curDistance, infos);
            }
        }
    }

    @Override
    public void a(com.amap.api.navi.model.c[] laneInfoArr, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    /**
     * A crossing is reported even when null. The bitmap is shown only with a view, a non-null
     * bitmap and a positive width and height; zero-sized bitmaps are ignored.
     */
    @Override
    public void a(AMapNaviCross aMapNaviCross) {
        log("showCross");
        if (naviStopped) {
            return;
        }
        if (collectLog) {
            ReportMessages.reportCross(context, getCurrentLatLng(), aMapNaviCross, guideInfo);
        }
        if (showView && aMapNaviCross != null && aMapNaviCross.a() != null) {
            if (aMapNaviCross.a().getWidth() > 0 && aMapNaviCross.a().getHeight() > 0) {
                showCrossBitmap(aMapNaviCross.a());
            }
        }
    }

    /**
     * Reports a null crossing so the log shows the crossing ending, then closes the enlargement
     * with a view.
     */
    @Override
    public void j() {
        log("hideCross");
        if (naviStopped) {
            return;
        }
        if (collectLog) {
            ReportMessages.reportCross(context, getCurrentLatLng(), (AMapNaviCross) null, guideInfo);
        }
        if (showView) {
            hideCrossEnlargement();
        }
    }

    /**
     * While modeCrossEnabled is false, its only value here, this returns immediately. Past that
     * check, only the report runs.
     */
    @Override
    public void a(com.amap.api.navi.model.d aMapModelCross) {
        log("showModeCross");
        if (!modeCrossEnabled) {
            return;
        }
        if (naviStopped) {
            return;
        }
        if (collectLog) {
            ReportMessages.reportTrafficEvent(context, getCurrentLatLng(), aMapModelCross, guideInfo);
        }
        if (showView && modeCrossEnabled) {
        }
    }

    @Override
    public void k() {
        log("hideModeCross");
        if (!modeCrossEnabled) {
            return;
        }
        if (naviStopped) {
            return;
        }
        if (collectLog) {
            ReportMessages.reportTrafficEvent(context, getCurrentLatLng(), (com.amap.api.navi.model.d) null, guideInfo);
        }
        if (showView && modeCrossEnabled) {
            hideCrossEnlargement();
        }
    }

    /**
     * Lane info is shown only when the full view and NavConfig exist, and NavConfig's mute flag is
     * passed along.
     */
    @Override
    public void a(com.amap.api.navi.model.c aMapLaneInfos) {
        log("showLaneInfo");
        if (naviStopped) {
            return;
        }
        if (collectLog) {
            ReportMessages.reportRoute(context, getCurrentLatLng(), aMapLaneInfos, guideInfo);
        }
        if (showView && viewInternal.getNaviFullView() != null && getNavConfig() != null) {
            viewInternal.getNaviFullView().showLaneInfo(viewInternal.getAmapNormalLaneView(), aMapLaneInfos, getNavConfig().getMute());
        }
    }

    /**
     * Reports a null lane info when collecting logs and hides the lane view if the full view
     * exists.
     */
    @Override
    public void l() {
        log("hideLaneInfo");
        if (naviStopped) {
            return;
        }
        if (collectLog) {
            ReportMessages.reportRoute(context, getCurrentLatLng(), (com.amap.api.navi.model.c) null, guideInfo);
        }
        if (showView && viewInternal.getNaviFullView() != null) {
            viewInternal.getNaviFullView().hideLaneInfo(viewInternal.getAmapNormalLaneView());
        }
    }

    @Override
    public void a(o trafficFacilityInfo) {
    }

    @Override
    public void a(o[] trafficFacilityInfoArray) {
        log("OnUpdateTrafficFacility");
    }

    @Override
    public void a(t statistics) {
        log("updateAimlessModeStatistics");
    }

    @Override
    public void a(s congestionInfo) {
        log("updateAimlessModeCongestionInfo");
    }

    /**
     * SimpleDateFormat is not thread-safe; this instance is used only by a(String) to format
     * keyword end times for the log.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
    /**
     * Turn, keep-lane, fork, roundabout, tunnel, lane, U-turn, entrance and exit words. a(String)
     * treats any prompt containing one of them as a keyword prompt.
     */
    private static final String[] KEYWORDS = new String[]{
            "左转", "靠左", "左前", "左后",
            "右转", "靠右", "右前", "右后",
            "岔路", "环岛", "隧道",
            "车道", "掉头", "调头",
            "入口", "出口"
    };

    @Override
    public void a(com.amap.api.navi.model.e cameraInfo, com.amap.api.navi.model.e cameraInfo1, int type) {
    }

    @Override
    public void a(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    /**
     * Only logs the ring type.
     */
    @Override
    public void g(int i) {
        log("onPlayRing type = " + i);
        Logger2.info("NavigationText ", "onPlayRing type = " + i);
    }

    /**
     * Reads the shared ready flag that c() clears and d() sets.
     */
    public boolean isNaviInited() {
        boolean isNaviInit = AMapNaviManager.getInstance().isReady();
        log("isNaviInited ret = " + isNaviInit);
        return isNaviInit;
    }

    /**
     * routeId is reset to -1 and calType recorded before the engine is called, so the result
     * callbacks that follow see the new type and the cleared route.
     */
    public void calculateRoute(int calType) {
        log("calculateRoute calculateType = " + calType);
        int naviType = 0;
        Logger2.info(TAG, "AMap - onCalculateRoute");
        if (showView) {
            EventTracker.trackOrderEvent("map_d_localnavi_gd_success_sw");
        }
        routeId = -1;
        calculateType = calType;
        // 尝试移动到当前位置
        moveToCurrentLocation();
        List<NaviLatLng> startList = new ArrayList<>();
        List<NaviLatLng> endList = new ArrayList<>();
        List<NaviLatLng> wayList = new ArrayList<>();
        //优先使用定位获得的起点
        LocationInfo info = LocationUpdater.getLocationInfo(context);
        // A location from LocationUpdater wins over pointSource's start. If neither exists,
        // startList stays empty and is still passed to the engine, as is an empty endList.
        if (info != null) {
            startList.add(new NaviLatLng(info.getLatitude(), info.getLongitude()));
        } else if (pointSource != null && pointSource.getStartLatLng() != null) {
            startList.add(new NaviLatLng(pointSource.getStartLatLng().latitude, pointSource.getStartLatLng().longitude));
        }
        if (pointSource != null && pointSource.getEndLatLng() != null) {
            endList.add(new NaviLatLng(pointSource.getEndLatLng().latitude, pointSource.getEndLatLng().longitude));
        }
        // If computing the strategy throws, naviType stays 0 and the route is requested with that
        // value.
        try {
            // 算路策略
            naviType = aMapNavi.a(true, false, false, false, true);
        } catch (Exception ote) {
        }
        aMapNavi.a(startList, endList, null, naviType);
    }

    /**
     * Does nothing without a view, a map or a last-known location. Otherwise the map is moved to
     * that location before route calculation.
     */
    private void moveToCurrentLocation() {
        if (!showView) {
            return;
        }
        if (naviView.getMap() == null) {
            return;
        }
        LocationInfo info = LocationManager2.getInstance(context).getLastKnownLocation();
        if (info != null) {
            naviView.getMap().a(com.amap.api.maps.d.a(new LatLng(info.getLatitude(), info.getLongitude())));
        }
    }

    /**
     * Each time a callback is set, NavConfig's only-route flag is set to whether the night status
     * is 3.
     */
    @Override
    public void setNavigationCallback(INavigationCallback callback) {
        log("setNavigationCallback");
        navigationCallback = callback;
        if (getNavConfig() != null) {
            int naviConfig = MapSettingManager.getInstance(context).getMapNightModeStatus();
            boolean isMapNight = naviConfig == 3;
            getNavConfig().setOnlyRoute(isMapNight);
        }
    }

    @Override
    public void setNavModelCallback(ModelListener listener) {
        log("setNavModelCallback");
        this.modelCallback = listener;
    }

    /**
     * Any earlier listener is stopped and replaced before a new high-frequency
     * listener is registered. pointSource must be set before calculateRoute(1) because calculation
     * reads it.
     */
    @Override
    public void startNavigation(NavPointSource navPointSource, LatLngProvider provider) {
        log("startNavi(INavAmapContract navAmapContract)");
        this.latLngProvider = provider;
        if (locationListener != null) {
            LocationUpdater.stopLocationUpdates(context, locationListener);
            locationListener = null;
        }
        locationListener = new LocationListenerImpl();
        LocationUpdater.startLocationUpdates(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, locationListener);

        pointSource = navPointSource;

        if (showView && viewInternal != null && naviView != null) {
            ViewPager viewPager = viewInternal.getViewPager();
            // Only a pager with exactly two children switches to page 1. If the engine is not
            // ready, a toast is shown and the model is told to stop with 3, but calculateRoute(1)
            // still runs.
            if (viewPager != null && viewPager.getChildCount() == 2) {
                if (isNaviInited()) {
                    applyNightOptions(naviView.getViewOptions());
                    viewPager.setCurrentItem(1);
                    Context ctx = context;
                    if (ctx != null) {
                        showTrafficBar = MapSettingManager.getInstance(ctx).getTrafficBreviary();
                    }
                } else {
                    ToastUtil.show(context, R.string.maprouter_toast_nav_start_innnernavi_failed);
                    if (modelCallback != null)
                        modelCallback.onNaviStop(3);
                }
            }
        }
        calculateRoute(1);
    }

    /**
     * Stops navigation: naviStopped makes most callbacks return early, ReportHelper is disabled,
     * the model receives stopType, and route and guide state are cleared. Only stopType 2 is
     * tracked as an end event; b(a_2) calls this with 3.
     */
    @Override
    public void setNavigationMode(int stopType) {
        log("stopNav state = " + stopType);
        naviStopped = true;
        ReportHelper.enabled = false;
        if (showView && stopType == 2) {
            EventTracker.trackOrderEvent("map_d_localnavi_gd_end_ck");
        }
        if (modelCallback != null)
            modelCallback.onNaviStop(stopType);
        guideInfo = null;
        routeId = -1;

        // Pending message 101 is removed before the handler is dropped, so it cannot fire after
        // stop.
        if (handler != null) {
            handler.removeMessages(101);
            handler = null;
        }
        aMapNavi.c();
        if (showView) {
            if (viewInternal != null && viewInternal.getViewPager() != null) {
                viewInternal.getViewPager().setCurrentItem(0);
            }
            crossShowing = false;
            hideTrafficBar();
            if (navigationCallback != null) {
                navigationCallback.onHideSpeedIcon();
                navigationCallback.onHideLanePicture(0, 0, 0L);
            }
            // The lane info is hidden only when viewInternal and its full view exist.
            if (viewInternal != null && viewInternal.getNaviFullView() != null) {
                viewInternal.getNaviFullView().hideLaneInfo(viewInternal.getAmapNormalLaneView());
            }
            clearLaneViews();
        }

        // Location updates stop whether or not collectLog is on. Trace upload and queue shutdown
        // happen only when collecting.
        LocationUpdater.stopLocationUpdates(context, locationListener);
        if (collectLog) {
            ReportQueue.getInstance().stop();
            FileUploadManager.getInstance(context).uploadTraces();
        }

        //冗余信息--发起和结束导航时计算GPS总数统计GPS信息
        MapSettingOmega.add("map_navi_gps_gaodehealth").add("order_id", OrderSession.orderId).add("num_gps", gpsCount).add("start_time", naviStartTime).
                add("end_time", System.currentTimeMillis()).report();
        // The counters are reset after the report, so a second stop reports zero GPS points and a
        // start time of 0.
        gpsCount = 0;
        naviStartTime = 0;
    }

    /**
     * true calls naviView.e(), reapplies the direction setting, resets the callback state and may
     * show the traffic bar. false calls naviView.d(), posts a map update built from
     * aMapNavi.e().f() and mapPadding, requests full screen and hides the bar.
     */
    @Override
    public void setNightMode(boolean isFll) {
        log("setNavAllAndBack is3D = " + isFll);
        if (showView && naviView != null) {
            if (isFll) {
                naviView.e();
                if (MapSettingManager.getInstance(context).getNavigationDirection() == 1) {
                    naviView.setNaviMode(0);
                    Logger2.info(TAG, "AMapNaviCallbackImpl is3D setNavAllAndBack-AMapNaviView_CAR_UP_MODE");
                } else if (MapSettingManager.getInstance(context).getNavigationDirection() == 2) {
                    naviView.setNaviMode(1);
                    Logger2.info(TAG, "AMapNaviCallbackImpl is3D setNavAllAndBack-AMapNaviView_NORTH_UP_MODE");
                }
                if (null != navigationCallback) {
                    navigationCallback.onResetState();
                }
                updateTrafficBar();
            } else {
                naviView.d();
                // The update is posted rather than run at once, so it executes after this call
                // returns. It is skipped when the handler is null, that is before c(int) or after
                // stop.
                if (aMapNavi.e() != null && null != handler)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            naviView.getMap().b(com.amap.api.maps.d.a(aMapNavi.e().f(),
                                    mapPadding.left, mapPadding.right,
                                    mapPadding.top, mapPadding.bottom));
                        }
                    });

                if (null != navigationCallback)
                    navigationCallback.onFullScreen();
                hideTrafficBar();
            }
        }
    }

    /**
     * id 0 hides the parallel-road hint and any other value shows it; 2 marks the main road.
     * Example: id 1 gives show true and isMain false.
     */
    @Override
    public void f(int id) {
        log("notifyParallelRoad parallelRoadType = " + id);
        if (naviStopped) {
            return;
        }
        if (navigationCallback != null) {
            boolean show = id != 0;
            boolean isMain = id == 2;
            navigationCallback.onParallelRoad(show, isMain, 0);
        }
    }

    /**
     * The argument is ignored; while running with a view, this only calls aMapNavi.m().
     */
    @Override
    public void setTrafficEnabled(boolean isTraffic) {
        if (naviStopped) {
            return;
        }
        if (showView && aMapNavi != null) {
            aMapNavi.m();
        }
    }

    /**
     * The flag picks the guide-line colour, red for true and white for false, matching the choice
     * made in initNaviView.
     */
    @Override
    public void setVoiceEnabled(boolean isOwnVoice) {
        if (naviView != null && naviView.getViewOptions() != null) {
            AMapNaviViewOptions aMapNaviViewOptions = naviView.getViewOptions();
            if (isOwnVoice) {
                aMapNaviViewOptions.a(Color.RED);
            } else {
                aMapNaviViewOptions.a(Color.WHITE);
            }
            naviView.setViewOptions(aMapNaviViewOptions);
        }
    }

    /**
     * Clears crossShowing and reruns updateTrafficBar, so the bar reappears if it is enabled and
     * navigation is still running.
     */
    @Override
    public void pauseNavigation() {
        crossShowing = false;
        updateTrafficBar();
    }

    /**
     * Hides the bar once stopped. Otherwise the bar is shown only when enabled and no crossing
     * enlargement is up. The bar is fetched lazily from viewInternal and cached; a null result is
     * retried on the next call.
     */
    private void updateTrafficBar() {
        if (naviStopped) {
            hideTrafficBar();
            return;
        }
        if (showTrafficBar && !crossShowing) {
            if (trafficProgressBar == null) {
                trafficProgressBar = viewInternal.getAmapTrafficProgressBar();
            }
            if (trafficProgressBar != null) {
                trafficProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideTrafficBar() {
        if (trafficProgressBar != null) {
            trafficProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the current night setting to the view options and writes them back.
     */
    @Override
    public void stopNavigation() {
        if (naviView != null && naviView.getViewOptions() != null) {
            AMapNaviViewOptions options = naviView.getViewOptions();
            applyNightOptions(options);
            naviView.setViewOptions(options);
        }
    }

    /**
     * Top and bottom add fixed margins to the caller's values, while left and right ignore the
     * caller. Example: if dpToPx returns 140 for 70 and 100 for 50, a top of 100 becomes 240 and
     * left becomes 100.
     */
    @Override
    public void setRouteCallback(MapPadding mapPadding) {
        if (!showView || mapPadding == null || context == null) {
            return;
        }
        this.mapPadding.top = mapPadding.top + (int) Logger2.dpToPx(context, 70.0F);
        this.mapPadding.bottom = mapPadding.bottom + (int) Logger2.dpToPx(context, 50.0F);
        this.mapPadding.left = (int) Logger2.dpToPx(context, 50.0F);
        this.mapPadding.right = (int) Logger2.dpToPx(context, 50.0F);
    }

    @Override
    public void e(int i) {
        log("onArrivedWayPoint wayID = " + i);
    }

    @Override
    public void b(boolean b) {
        log("onGpsOpenStatus enabled = " + b);
        // GPS状态回调
    }

    @Override
    public void a(com.autonavi.tbt.d naviStaticInfo) {
    }

    /**
     * Status 3 sets f(true) and c(false), status 1 the reverse, and any other value sets both
     * false, so the two flags are never both true.
     */
    private void applyNightOptions(AMapNaviViewOptions options) {
        if (options == null) {
            return;
        }
        int cfg = MapSettingManager.getInstance(context).getMapNightModeStatus();
        switch (cfg) {
            case 3:
                options.f(true);
                options.c(false);
                break;
            case 1:
                options.f(false);
                options.c(true);
                break;
            default:
                options.f(false);
                options.c(false);
                break;
        }
    }

    /**
     * A null map is replaced with an empty one. Otherwise every stored entry has e() and g()
     * called on it before the map is emptied.
     */
    private void clearLaneViews() {
        if (laneViews == null) {
            laneViews = new SparseArray<>();
            return;
        }
        for (int i = 0; i < laneViews.size(); i++) {
            int key = laneViews.keyAt(i);
            e view = laneViews.get(key);
            view.e();
            view.g();
        }
        laneViews.clear();
    }

    /**
     * Does nothing without a callback; the bitmap is converted to a Drawable and handed to
     * showCrossDrawable.
     */
    private void showCrossBitmap(Bitmap bitmap) {
        if (navigationCallback == null) {
            return;
        }
        Drawable drawable = BitmapUtil2.toDrawable(bitmap);
        showCrossDrawable(drawable);
    }

    /**
     * Sets crossShowing and hides the bar first, so updateTrafficBar keeps the bar hidden until
     * the flag is cleared.
     */
    private void showCrossDrawable(Drawable carCrossEnlargement) {
        if (navigationCallback == null) {
            return;
        }
        crossShowing = true;
        hideTrafficBar();
        navigationCallback.onShowCrossingEnlargement("", carCrossEnlargement, 0);
    }

    /**
     * Clears crossShowing but does not re-show the traffic bar; that waits for the next
     * updateTrafficBar call.
     */
    private void hideCrossEnlargement() {
        if (navigationCallback == null) {
            return;
        }
        crossShowing = false;
        navigationCallback.onHideCrossingEnlargement();
    }


    private NavConfig getNavConfig() {
        return NavConfig.getInstance();
    }

    private void log(String msg) {
    }

    /**
     * Returns null until startNavigation supplies a provider; reports then carry no position.
     */
    private com.didi.common.map.model.LatLng getCurrentLatLng() {
        if (latLngProvider != null) {
            return latLngProvider.getLatLng();
        }
        return null;
    }

    /**
     * Its callbacks ignore what they receive. Registering it only keeps the high-frequency
     * subscription open until setNavigationMode stops it.
     */
    private class LocationListenerImpl implements LocationListener {

        @Override
        public void onLocationChanged(LocationInfo locationInfo) {

        }

        @Override
        public void onLocationError(int i, LocationError errorInfo) {

        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {

        }
    }

}
