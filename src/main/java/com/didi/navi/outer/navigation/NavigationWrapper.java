/*
 * Declares the contract a host uses to configure and drive in-car navigation on a map, and to
 * receive its events. The host supplies inputs through setters: downloaders, map view, start,
 * destination, way points, order data, config and display options. It then starts work with
 * calculateRoute, startExtraRoutesearch, startNavi or simulateNavi, and ends it with stopNavi,
 * stopSimulateNavi and onDestroy. Results and events come back through the nested listener
 * interfaces, each registered by its own setter. The interface also extends OnLocationCallback, so
 * any implementation receives location callbacks as well. Nested types here shadow package-level
 * types with the same simple name, so inside this interface those names mean the nested types.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航代理传递接口
 */
public interface NavigationWrapper extends OnLocationCallback {

    /**
     * Fields declared in an interface are implicitly public, static and final, so the explicit
     * static final adds nothing. Callers read these as
     * NavigationWrapper.RED_GREEN_LIGHT_ICON_NAME_DAY and so on. Both values are bare file names
     * with no directory part.
     */
    static final String RED_GREEN_LIGHT_ICON_NAME_NIGHT = "red_green_light_night.png";
    static final String RED_GREEN_LIGHT_ICON_NAME_DAY = "red_green_light.png";
    /**
     * Road hint codes take the distinct values 1 to 6, though they are not declared in numeric
     * order: OLD_ROAD, 6, comes last. They are compile-time constants inlined into callers, so
     * changing a value means recompiling every caller that reads it.
     */
    static final int RGSEG_HINT_NEW_ROAD = 5;
    static final int RGSEG_HINT_SERVING_ROAD = 4;
    static final int RGSEG_HINT_MAIN_ROAD = 3;
    static final int RGSEG_HINT_DOWNSTAIRS = 2;
    static final int RGSEG_HINT_ELEVATED = 1;
    static final int RGSEG_HINT_OLD_ROAD = 6;

    /**
     * Unknown is -1, low is 0 and normal is 1. A test such as level > 0 therefore matches only
     * GPS_SIGNAL_NORMAL, while level < 1 matches both low and unknown.
     */
    static final int GPS_SIGNAL_UNKNOWN = -1;
    static final int GPS_SIGNAL_NORMAL = 1;
    static final int GPS_SIGNAL_LOW = 0;

    /**
     * 途经点：自动通过
     */
    static final int MODE_AUTO_PASS_NAVI = 0;

    /**
     * 途经点：手动通过
     */
    static final int MODE_MANUAL_PASS_NAVI = 1;

    /**
     * 计算规划路径
     */
    static final int CALC_TYPE_DRAW_NAV = 0;

    /**
     * 画线
     */
    static final int CALC_TYPE_DRAW_LINE = 1;

    /**
     * 同步乘客路线
     */
    static final int CALC_TYPE_SYNC_PASSENGER = 3;
    /**
     * 乘客修改目的地
     */
    static final int CALC_TYPE_PASSENGER_CHANGE_DESTINATION = 4;

    /**
     * 设置路线下载器
     */
    void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

    /**
     * 设置默认路线下载器
     */
    void setDefaultRouteDownloader(OnNavigationDataDownloaderJson downloader);

    /**
     * 设置语音助手状态
     */
    void setVoiceAssistantState(int voiceAssistantState);

    /**
     * 切换道路类型
     */
    void SwitchToRoadType(int index);

    /**
     * Marked deprecated. The overload below takes a single DriverProperty in place of the separate
     * driverId, orderId and phoneNum strings.
     */
    @Deprecated
    void setTraverId(boolean isTraver, String driverId, String orderId,
                     String phoneNum, SameRouteAdapter traverAdapter);

    void setTraverId(boolean isTraver, DriverProperty driverProperty,
                     SameRouteAdapter traverAdapter);

    /**
     * 设置获取最新定位的监听
     */
    void setGetLatestLocationListener(OnLastLocationGetter listener);

    /**
     * 设置订单扩展信息
     */
    void setDidiOrder(NavigationExtendInfo id);

    /**
     * 设置起点
     */
    void setStartPosition(NavigationGpsDescriptor startPosition);

    /**
     * 销毁
     */
    void onDestroy();

    LatLng getCarPosition();

    /**
     * 设置导航固定比例
     */
    void setNaviFixingProportion(float yRate, float xRate);

    /**
     * 设置2D导航固定比例
     */
    void setNaviFixingProportion2D(float x, float y);

    /**
     * 设置调试模式
     */
    void setDebug(boolean debug);

    /**
     * 设置是否自动选择导航路线
     */
    void setAutoChooseNaviRoute(boolean xAutoChooseNavi);

    /**
     * 设置途经点导航模式
     */
    boolean setPassPointNavMode(int pass);

    /**
     * 强制通过下一个途经点
     */
    void forcePassNext();

    /**
     * 设置日夜间模式
     */
    void setDayNight(boolean isDayStyle);

    /**
     * 是否为夜间模式
     */
    boolean isNight();

    /**
     * 获取路线点的范围
     */
    LatLngBounds getRouteBounds(List<LatLng> points);

    /**
     * 设置是否使用科大讯飞
     */
    void setKeDaXunFei(boolean xKeDaXunFei);

    /**
     * 设置3D模式
     */
    void set3D(boolean is3D);

    /**
     * 计算路径
     *
     * @return 算路是否成功
     */
    boolean calculateRoute();

    /**
     * All route inputs arrive as arguments here, including its own OnNavigationPlanListener,
     * whereas calculateRoute() takes none. This overload differs from the next one only by the
     * trailing int isPoiNav.
     */
    boolean startExtraRoutesearch(OnNavigationPlanListener navListener, LatLng start, LatLng dest
            , float bearing, boolean avoidHighway, boolean avoidTunnel, boolean avoidCongestion,
                                  boolean multipleRoutes, List<LatLng> wayPoints,int isPoiNav);

    boolean startExtraRoutesearch(OnNavigationPlanListener navListener, LatLng start, LatLng dest
            , float bearing, boolean avoidHighway, boolean avoidTunnel, boolean avoidCongestion,
                                  boolean multipleRoutes, List<LatLng> wayPoints);

    /**
     * 计算路径
     *
     * @param source 算路来源
     * @return 算路是否成功
     */
    boolean calculateRoute(int source);


    /**
     * 开始导航
     *
     * @return 是否成功开始导航
     */
    boolean startNavi();

    /**
     * 停止算路任务
     */
    void stopCalcuteRouteTask();

    /**
     * 恢复算路的状态
     */
    void resumeCalcuteRouteTaskStatus();

    /**
     * 停止导航
     */
    void stopNavi();

    /**
     * One boolean selects between the two criteria in the name. Going by the parameter name
     * bShortestTimeDriverNavi, true selects shortest time.
     */
    void setShortestTimeOrShortestDist(boolean bShortestTimeDriverNavi);
    /**
     * 设置导航配置
     *
     * @param config 配置
     */
    void setConfig(NavigationPlanConfig config);

    /**
     * 开始模拟导航
     */
    boolean simulateNavi();

    /**
     * This method and getRemainingDistance are a pair: each takes one int quantity and returns the
     * other. The declarations fix no units, so callers must use whatever units the implementation
     * uses.
     */
    int getRemainingTime(int distance);

    int getRemainingDistance(int time);

    /**
     * 停止模拟导航
     */
    void stopSimulateNavi();

    /**
     * 设置导航目的地
     *
     * @param end
     */
    void setDestinationPosition(LatLng end);


    /**
     * 设置车Marker的图片
     */
    void setCarMarkerBitmap(BitmapDescriptor carMarkerDescriptor);

    /**
     * 设置车Marker的ZIndex
     *
     * @param zIndex
     */
    void setCarMarkerZIndex(float zIndex);

    /**
     * 设置车的类型
     *
     * @param vehicle
     */
    void setVehicle(String vehicle);

    /**
     * 是否强制本地导航
     */
    boolean IsMandatoryLocalNav();

    /**
     * 获取当前语音内容
     */
    String getNGVoiceContent(int distance);

    /**
     * 缩放导航路线到地图
     */
    void zoomToNaviRoute();

    /**
     * 缩放到指定级别
     */
    void zoomtoLevel(int level);

    /**
     * 动画平移到车当前位置
     */
    void animateToCarPosition();

    /**
     * 动画平移到车当前位置并缩放到指定级别
     */
    void animateToCarPositionAndLevel(int level);

    /**
     * 设置车标图层是否可见
     */
    void setMarkerOvelayVisible(boolean visible);

    /**
     * 设置导航图层是否可见
     */
    void setNavOverlayVisible(boolean visible);

    /**
     * 设置是否启用偏航
     */
    void setOffRouteEnable(boolean enable);

    /**
     * 设置是否显示电子眼图片
     */
    void setElectriEyesPictureEnable(boolean enable);

    /**
     * 设置是否显示路口放大图
     */
    void setCrossingEnlargePictureEnable(boolean enable);

    /**
     * 设置缩放到路线时是否使用动画
     */
    void setZoomToRouteAnimEnable(boolean enable);

    /**
     * 设置当前道路名称视图的Y方向间距
     */
    void setCurRouteNameViewSpaceY(float scape);

    /**
     * 设置是否启用导航图层
     */
    void setNavigationOverlayEnable(boolean enable);

    /**
     * 设置道路名称标记是否可见
     */
    void setRoadNameMarkerVisible(boolean visible);

    /**
     * Three overloads extend this one step at a time: first way points plus a list of IMapElement,
     * then also an int top.
     */
    void zoomToLeftRoute();

    void zoomToLeftRoute(List<LatLng> wayPoints,
                                  List<IMapElement> xMapElementList);

    void zoomToLeftRoute(List<LatLng> wayPoints,
                                  List<IMapElement> xMapElementList, int top);

    /**
     * 设置司机电话
     */
    void setDidiDriverPhoneNumber(String phoneNumber);

    /**
     * 2D模式下缩放到剩余路线
     */
    void zoomToLeftRoute2D();
    /**
     * 设置导航中路线宽度
     *
     * @param width
     */
    void setNavigationLineWidth(int width);

    /**
     * 手动播报语音
     */
    boolean playMannalVoice();

    /**
     * 设置导航路线的上下左右margin
     */
    void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * 设置导航路线(偏移中心点)的上下左右margin
     */
    void setNavigationLineMargin3DOffset(int left, int top, int right,
                                         int bottom);

    /**
     * 设置自动开始导航
     */
    void setAutoSetNaviMode(boolean autoStartNavi);

    /**
     * 设置显示自定义的infowindow
     */
    void showCarMarkerInfoWindow(
            DidiMap.MultiPositionInfoWindowAdapter defaultInfoWindowClickListener);

    /**
     * 隐藏车标信息窗
     */
    void hideCarMarkerInfoWindow();

    /**
     * 设置是否使用默认资源
     */
    void setUseDefaultRes(boolean xUseDefaultRes);

    /**
     * 获取导航时间
     */
    int getNaviTime();

    /**
     * Takes no argument, unlike getRemainingTime(int), which computes a value from a given
     * distance.
     */
    int getRemainTime();

    /**
     * 获取导航栏高度
     */
    int getNaviBarHight();

    /**
     * 设置路况数据
     */
    void setTrafficData(NavigationData trafficResponse);

    /**
     * 避免高速
     */
    void setAvoidHighway(boolean xAvoidHighway);

    /**
     * 避免收费
     */
    void setAvoidToll(boolean xAvoidToll);

    /**
     * 设置导航丢失监听
     */
    void setLostListener(OnNavigationLostListener onNavigationLostListener);

    /**
     * 设置手动全屏
     */
    void setmManualFullScreen(boolean visible);

    /**
     * 显示导航图层
     */
    void showNaviOverlay(boolean change);

    /**
     * 2D模式下全屏
     */
    void FullScreen2D(int full);

    void setNaviBarHighAndBom(int hight, int bom);

    void setMultipleRoutes(boolean muti);

    void chooseOldRoute();

    void chooseNewRoute();

    /**
     * 设置导航回调
     *
     * @param onNavigationListener
     */
    void setNaviCallback(OnNavigationListener onNavigationListener);

    /**
     * 当前导航目的地ID
     */
    long getNaviDestinationId();

    /**
     * 搜索路线的回调
     *
     * @param onNavigationPlanListener
     */
    void setSearchRouteCallbck(OnNavigationPlanListener onNavigationPlanListener);

    /**
     * 设置地图mapview
     *
     * @param didiMap
     */
    void setMapView(MapView didiMap);

    /**
     * 设置导航任务监听
     */
    void setNaviMissionListener(NaviMissionListener onNaviMissionListener);

    void naviMissionDialogShow(long time);

    void naviMissionDialogDisMiss();

    /**
     * 设置导航路线
     */
    void setNaviRoute(NavigationPlanDescriptor naviRoute);

    /**
     * 设置用户吸附点
     */
    void setUserAttachPoints(List<NavigationGpsDescriptor> points);

    /**
     * 设置引导线终点
     */
    void setGuidelineDest(LatLng guidelineDest);

    /**
     * 设置途经点
     */
    void setWayPoints(List<LatLng> wayPoints);

    /**
     * 设置巴士用户点
     */
    void setBusUserPoints(List<LatLng> points);

    /**
     * 设置最大导航缩放级别
     */
    void setMaxNaviLevel(int level);

    /**
     * 设置最小导航缩放级别
     */
    void setMinNaviLevel(int level);

    /**
     * Getter counterpart of setRouteDownloader. The interface declares no getter for the value
     * passed to setDefaultRouteDownloader.
     */
    OnNavigationDataDownloaderJson getRouteDownloader();

    NavigationPlanDescriptor getCurrentRoute();

    void removeNavigationOverlay();

    NavMatchedRouteInfo getMatchedRouteInfo();

    int getRecentlyPassedIndex();

    void sendActionToNG(int action);

    void setOverSpeedListener(OnNavigationOverSpeedListener listener);

    /**
     * Registered through setSearchRouteCallbck, and also passed directly to each
     * startExtraRoutesearch call. onFinishToSearch delivers a plan list and an error string in the
     * same call, so a receiver must check both instead of assuming a single outcome.
     */
    interface OnNavigationPlanListener {
        void onBeginToSearch();

        void onFinishToSearch(ArrayList<NavigationPlanDescriptor> plans, String errorInfo);

        void onRetryFail();

    }

    /**
     * Registered through setLostListener. Unlike OnNavigationPlanListener, onBeginToSearch here
     * receives an int reason, and onFinishToSearch adds an isBestView flag.
     */
    interface OnNavigationLostListener {
        void onBeginToSearch(int reason);

        void onFinishToSearch(ArrayList<NavigationPlanDescriptor> plans, String errorInfo, boolean isBestView);

        void onNavigationFence();

        void onOffRouteRequestTimeOut();

        void onOffRouteRetryFail();

        void onParallelRoadFail();

        /**
         * 平行路算路完成
         */
        void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> plans, String errorInfo);
        void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> plans, String errorInfo);

    }

    /**
     * Inside NavigationWrapper this member interface shadows the package-level
     * OnNavigationListener, so setNaviCallback accepts only this type. The two types are
     * unrelated. For example, onVoiceBroadcast here takes a String and returns void, while the
     * top-level one takes a NavVoiceText and returns int. An OnNavigationListenerAdapter therefore
     * cannot be passed to setNaviCallback.
     */
    interface OnNavigationListener {
        void onOperationStatus(boolean lostRoute);

        void onRoute(boolean guiji);

        void onVoiceBroadcast(String content);


        void onGpsStatusChanged(boolean disabled);

        //偏航
        void onOffRoute(int offRouteTimes);

        //到下一事件的距离
        void onSetDistanceToNextEvent(int distanceToNextEvent);

        /**
         * The only method in this listener that returns a value; every other one is a void
         * notification. It is declared alongside onHideMJO and onShowMJO.
         */
        boolean isMJOReady();

        void onHideMJO();

        void onShowMJO();

        //下一条道路名称
        void onSetNextRoadName(String szNextRoad);

        //剩余总距离
        void onSetDistanceTotalLeft(int distanceTotalLeft);

        void onUpdateTraffc(ArrayList<Integer> list, ArrayList<LatLng> latLngs);

        void onArriveDestination(NavArrivedEventBackInfo navArrivedInfo);

        /**
         * 经过途经点
         *
         * @param szName 途径点名字
         */
        void onPassPassed(String szName, NavArrivedEventBackInfo navArrivedInfo);

        //高速出口
        void onHighWayExit(String szExitName);

        //隐藏路口放大图
        void onHideCrossingEnlargement();

        void onHideLanePicture(int viewId, int laneType, long laneMap);

        //隐藏禁停提示
        void onHideNoParkHint();

        void onHideQRPayIcon();

        void onHideSpeedIcon();

        void onShowCamera(String cameraDesc, ArrayList<NavigationCameraDescriptor> cameras);

        void onShowCameraEnlargement(String szNextRoad, Drawable nextImg);

        void onShowCrossingEnlargement(String szNextRoad, Drawable nextArrow, int turnDirection);

        void onShowLanePicture(String picturePath, NavigationLaneDescriptor laneInfo);

        /**
         * @param szTitle    禁停提示标题
         * @param szCaptain  禁停提示内容
         */
        void onShowNoParkHint(String szTitle, String szCaptain);

        void onShowQRPayIcon(String szPicturePath);

        void onShowSpeedIcon(NavSpeedInfo overSpeedInfo);

        void onShowToastText(int type, String szToast);

        void onShowServiceInfo(NavigationServiceDescriptor descriptor);

        void onSatelliteValidCountChanged(int sateliteCount);

        //交通实况按钮的显示和隐藏
        void onTrafficBtnIconShow(boolean show);

        void onHighWayEntry(String str);

        void onGpsSwitched(boolean gpsSwitched);

        //显示路况事件
        @Deprecated
        void showTrafficEvent();

        //转向信息
        void onTurnDirection(int updateType, long[] mask);

        void onNearRoad(boolean enable);

        //开始转弯
        void onTurnStart();

        void onEnterMountainRoad();

        void onExitMountainRoad();

        void onArrivingFreeWay();

        void onTrafficGetFinish(NavigationTrafficResult trafficResult);

        void onGpsSignalLow(boolean gpsLevel);

        void onChangeVehicleGray(boolean isResume);

        void onCarPositionChange(int angle, double lon, float lat);

        void onShowWarningSchool(LatLng school);

        void onHideWarningSchool();

        void onUpdateMapView(String distance, NavigationAttachResult res, NavigationEventDescriptor eventDescriptor);

        void onSetTrafficEvent(List<Long> networkTimeStamp);

        void onHidePassPointVerify();

        void onShowPassPointVerify();

        void onParallelRoad(ParallelRoadInfo parallelRoadInfo);

        void onRecomputeRouteStarted();

        void onRecomputeRouteFinished(boolean success);

        void onFullScreen();

        void onHideServiceInfo();

        void onHideCamera();

        void onTurnCompleted();

        void onUpdateDrivingRoadName(String szName);

        void onHideCameraEnlargement();

        void onResetState();

        void onSelectRoute(String routeId, List<LatLng> points);

    }

    /**
     * Shadows the package-level OnTrafficForPushListener, which has the same single method, within
     * this interface. The two are still distinct types and cannot be assigned to each other.
     */
    interface OnTrafficForPushListener {
        boolean onRequestTraffic(long t, byte[] data);
    }

   /**
    * Mutable holder passed to setConfig. A new instance carries reTryDelayTime 5000,
    * mapRecoverAfterTouch 5000 and retryCount 10, and callers change the public fields directly
    * before passing it in. As a class nested in an interface it is implicitly public and static,
    * so it is created with new NavigationWrapper.NavigationPlanConfig().
    */
   static class NavigationPlanConfig {

        /**
         * 5 * 1000 is folded to the constant 5000 at compile time. The same value is used as the
         * default for mapRecoverAfterTouch on the next line.
         */
        public int reTryDelayTime = 5 * 1000;
        public int mapRecoverAfterTouch =  5 * 1000;
        public int retryCount = 10;

    }

    /**
     * 设置模拟计数回调
     */
    void setSimTickCountCallBack(boolean enable);

    /**
     * 模拟计数递增
     */
    void simTickCountIncrease();

    int getRouteABTest();

    void setTrafficDataForPush(byte[] data);

    void setTestData(byte[] data);

    /**
     * These three methods form a group: setDynamicRouteState switches the behaviour with a
     * boolean, setDynamicRouteListener registers the receiver, and dynamicRouteChoose is the
     * action call.
     */
    void setDynamicRouteState(boolean state);

    void setDynamicRouteListener(DynamicRouteListener listener);

    void dynamicRouteChoose();

    /**
     * 目的地状态
     */
    interface DestinationState {
        /**
         * Read-only view with four getters: an arrival flag, a destination index, a time and a
         * distance. It declares nothing to change those values.
         */
        boolean isArrived();

        int getDestinationIndex();

        int getTimeToTarget();

        int getDistanceToTarget();
    }

    /**
     * 设置TTS监听
     */
    void setTtsListener(OnNavigationTtsListener listener);

    /**
     * Takes the nested NavigationWrapper.OnTrafficForPushListener. An object that implements only
     * the package-level interface of the same name is rejected at compile time.
     */
    void setTrafficForPushListener(OnTrafficForPushListener listener);

    /**
     * 获取版本名
     */
    String getVersion();
}
