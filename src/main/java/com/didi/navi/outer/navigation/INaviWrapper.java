/*
 * Declares the navigation controller's contract together with its settings and listener types. A
 * client configures it through an Option object and setters (map, destination, way points,
 * markers, downloader, callbacks), then starts guidance with startNavi or requests routes with
 * calculateRoute or startExtraRouteSearch. Route results come back through
 * OnNavigationPlanListener, off-route replanning through OnNavigationLostListener, and live
 * guidance events through OnNavigationListener. Route bytes come from an
 * OnNavigationDataDownloaderJson, and onDestroy releases resources.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public interface INaviWrapper {

    /**
     * Route calculation types for calculateRoute(int). The value 2 is not defined here.
     */
    public static final int CALC_TYPE_DRAW_NAV = 0;
    public static final int CALC_TYPE_DRAW_LINE = 1;
    public static final int CALC_TYPE_SYNC_PASSENGER = 3;
    /**
     * TRAFFICTIME, DISTANCE2DES and TRAFFICLIGHTCNT take the values 0, 1 and 2, and
     * TOAST_STYLE_SIGH also equals 1, so these groups can be told apart only by context, not by
     * value.
     */
    public static final int TOAST_STYLE_SIGH = 1;
    public static final int DISTANCE2DES = 1;
    public static final int TRAFFICTIME = 0;
    public static final int TRAFFICLIGHTCNT = 2;

    /**
     * Mutable settings bag passed through getOption and setOption. Every default comes from a
     * field initialiser, and the setters store values as given, with no range checks.
     */
    public static class Option {
        // 是否加载默认资源
        private final boolean useDefaultRes = false;
        // 导航线宽
        private int navigationLineWidth = 10;
        // 是否开启多线路
        private boolean multiRouteEnable = false;
        // 是否开启动态路线
        private boolean dynamicRouteEnable = false;
        // 指南针模式
        private boolean compassMode = true;
        // 导航车辆类型
        private String vehicle = "";
        // 是否在擦除已走过的线
        private boolean isEraseLine = true;

        /**
         * Defaults to true, as do compassMode, isEraseLine, parallelOffRouteEnable and
         * yawResidentialEnable. Every other boolean here starts false.
         */
        private boolean autoChooseNaviRoute = true;

        private boolean crossingEnlargeEnable = false;
        // 是否显示电子眼
        private boolean electriEyesEnable = false;

        private boolean parallelOffRouteEnable = true;

        private boolean yawResidentialEnable = true;

        /**
         * The defaults are reTryDelayTime 5000, retryCount 10 and mapRecoverAfterTouch 8000. This
         * class does not fix their units.
         */
        private int reTryDelayTime = 5000;

        // 自动恢复跟随状态的时间
        private int mapRecoverAfterTouch = 8000;

        private int retryCount = 10;

        /**
         * Has no initialiser, so getConfig returns null on a fresh Option until setConfig is
         * called.
         */
        private NavigationWrapper.NavigationPlanConfig config;

        public Option() {
        }

        public boolean isCompassMode() {
            return compassMode;
        }

        public void setCompassMode(final boolean compassMode) {
            this.compassMode = compassMode;
        }

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(final String vehicle) {
            this.vehicle = vehicle;
        }

        public boolean isEraseLine() {
            return isEraseLine;
        }

        public void setEraseLine(final boolean isEraseLine) {
            this.isEraseLine = isEraseLine;
        }

        /**
         * Returns the constant false whatever the field holds, and the deprecated setter below
         * stores nothing, so this always reads false.
         */
        public boolean isUseDefaultRes() {
            return false;
        }

        // 已废弃，设置不再生效
        @Deprecated
        public void setUseDefaultRes(final boolean useDefaultRes) {
        }

        public int getNavigationLineWidth() {
            return navigationLineWidth;
        }

        /**
         * 设置导航线宽
         */
        public void setNavigationLineWidth(final int navigationLineWidth) {
            // Accepts any int, including zero or negative widths, and nothing here clamps it.
            this.navigationLineWidth = navigationLineWidth;
        }

        // 是否开启多线路param
        public boolean isMultiRouteEnable() {
            return multiRouteEnable;
        }

        public void setMultiRouteEnable(final boolean multiRouteEnable) {
            this.multiRouteEnable = multiRouteEnable;
        }

        // 是否开启动态路线param
        public boolean isDynamicRouteEnable() {
            return dynamicRouteEnable;
        }

        public void setDynamicRouteEnable(final boolean dynamicRouteEnable) {
            this.dynamicRouteEnable = dynamicRouteEnable;
        }

        public boolean isAutoChooseNaviRoute() {
            return autoChooseNaviRoute;
        }

        public void setAutoChooseNaviRoute(boolean autoChooseNaviRoute) {
            this.autoChooseNaviRoute = autoChooseNaviRoute;
        }

        public boolean isCrossingEnlargeEnable() {
            return crossingEnlargeEnable;
        }

        public void setCrossingEnlargeEnable(boolean crossingEnlargeEnable) {
            this.crossingEnlargeEnable = crossingEnlargeEnable;
        }

        public boolean isElectriEyesEnable() {
            return electriEyesEnable;
        }

        public void setElectriEyesEnable(boolean electriEyesEnable) {
            this.electriEyesEnable = electriEyesEnable;
        }

        public int getReTryDelayTime() {
            return reTryDelayTime;
        }

        public void setReTryDelayTime(int reTryDelayTime) {
            this.reTryDelayTime = reTryDelayTime;
        }

        public int getMapRecoverAfterTouch() {
            return mapRecoverAfterTouch;
        }

        public void setMapRecoverAfterTouch(int mapRecoverAfterTouch) {
            this.mapRecoverAfterTouch = mapRecoverAfterTouch;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public NavigationWrapper.NavigationPlanConfig getConfig() {
            return this.config;
        }

        /**
         * A null argument is stored as is, which leaves the option with no plan config.
         */
        public void setConfig(NavigationWrapper.NavigationPlanConfig config) {
            this.config = config;
        }

        public boolean isParallelOffRouteEnable() {
            return parallelOffRouteEnable;
        }

        /**
         * 设置开启平行路
         */
        public void setParallelOffRouteEnable(final boolean parallelOffRouteEnable) {
            this.parallelOffRouteEnable = parallelOffRouteEnable;
        }

        public boolean isYawResidentialEnable() {
            return yawResidentialEnable;
        }

        /**
         * 设置是否开启小区偏航
         */
        public void setYawResidentialEnable(boolean yawResidentialEnable) {
            this.yawResidentialEnable = yawResidentialEnable;
        }
    }

    /**
     * Source-retention marker for the property argument of getNavRouteProperty. It has no members
     * and the compiler discards it, so it documents the parameter but does not limit which ints
     * can be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface routeProperty {
    }

    boolean IsMandatoryLocalNav();

    /**
     * 获取导航配置
     */
    public Option getOption();

    /**
     * 设置导航配置
     */
    public void setOption(final Option option);

    /**
     * 关联{@link MapView}
     *
     * @param mapView
     */
    @Deprecated
    void setMapView(final MapView mapView);

    /**
     * 设置地图对象
     */
    public void setDidiMap(DidiMap didiMap);

    boolean setPassPointNavMode(int naviMode);

    public void setMapVisibility(boolean visible);

    void setMJOEnable(boolean supportMJO);

    void setTestData(byte[] test_data);

    /**
     * 设置car marker,如果不设置，使用默认资源
     *
     * @param bitmapCar
     * @param bitmapCarForFull
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmapCar, BitmapDescriptor bitmapCarForFull);

    /**
     * 设置dest position。
     *
     * @param latlngDest
     */
    public void setDestinationPosition(LatLng latlngDest);

    /**
     * @param group 经过用户设置的半途点
     */
    public void setWayPoints(final List<LatLng> group);

    public List<LatLng> getWayPoints();

    /**
     * 设置guideline目的地图标，如果不设置，使用默认资源
     */
    public void setGuidelineDest(LatLng latlngDest);

    /**
     * 设置地图初始化完成前的起点位置
     */
    public void updateDefaultPosition(final LatLng latlngBearingCenter, float degreeBearing);

    /**
     * 设置路径规划回调
     */
    void setSearchRouteCallbck(final OnNavigationPlanListener callbck);

    /**
     * 设置偏航路径规划回调
     */
    public void setSearchOffRouteCallback(OnNavigationLostListener callback);

    void setDynamicRouteListener(DynamicRouteListener routeListener);

    /**
     * 开始导航。
     */
    void startNavi(final NavigationPlanDescriptor pathDescriptor);

    /**
     * 结束导航。
     */
    void stopNavi();

    /**
     * @param type 规划类型，见CALC_TYPE_*
     */
    public boolean calculateRoute(int type);

    /**
     * Takes its listener and downloader as arguments, next to those registered through
     * setSearchRouteCallbck and setRouteDownloader. It also takes explicit start and end points,
     * start direction, way points, accuracy, source and scene for the search.
     */
    void startExtraRouteSearch(String tag, OnNavigationPlanListener listener,
                               OnNavigationDataDownloaderJson downloader, LatLng start, LatLng end,
                               float startDirection, boolean firstFlag, boolean secondFlag, boolean thirdFlag,
                               boolean fourthFlag, List<LatLng> wayPoints, int firstType, int secondType,
                               float accuracy, String extra, int source, int scene);

    //获取当前的规划descriptor
    public NavigationPlanDescriptor getCurrentRoute();

    /**
     * routeId is a long, the same type as the route id taken by getNavRouteProperty.
     */
    void selectMapLine(long routeId);

    void closeCurrentMJO();

    /**
     * 释放导航资源
     */
    public void onDestroy();

    /**
     * 设置路由下载数据源。
     */
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

    OnNavigationDataDownloaderJson getRouteDownloader();

    /**
     * 设置导航事件回调接口。
     */
    public void setNaviCallback(OnNavigationListener callback);

    /**
     * 设置3D模式
     */
    void set3D(boolean need3D);

    public void setSpecialLightMode(boolean isOpen);

    LatLng getCarPosition();

    void fullScreen2D(int screen);

    NavMatchedRouteInfo getMatchedRouteInfo();

    LatLng getMatchedPoint();

    float getDrivedDistance();

    int getRemainingDistance(int prid);

    int getRemainingTime(int prid);

    String getNGVoiceContent(int mType);

    int getRecentlyPassedIndex();

    void naviMissionDialogShow(long naviMissionId);

    void naviMissionDialogDisMiss();

    void setNaviMissionListener(NaviMissionListener listen);

    public boolean forcePassNext();

    void setStartPosition(NavigationGpsDescriptor start);

    void arriveDestination();

    boolean isArrivedDestination();

    void setElements4FullScreen(List<IMapElement> eles);

    /**
     * isNight and setDayNight use a boolean named for night mode, like
     * IDayNightNotify.NotifyDayNight and OnNavigationListener.notifyDayNight.
     */
    boolean isNight();

    void setDayNight(boolean isNight);

    void sendActionToNG(int action);

    void setKeepTrafficEvent(boolean keep);

    public long getNaviDestinationId();

    void setVoiceAssistantState(int enable);

    void setTrafficForPushListener(OnTrafficForPushListener listener);

    void setTrafficDataForPush(byte[] event);

    /**
     * property carries routeProperty, a source-only annotation, so any int compiles here.
     */
    public long getNavRouteProperty(long routeId, @routeProperty int property);

    public void switchToRoadType(int type);

    public void setTtsListener(OnNavigationTtsListener listener);

    public void navPushData(int type, String data);

    public void chooseNewRoute();

    public void chooseOldRoute();

    /**
     * Off-route callbacks, registered through setSearchOffRouteCallback. Besides the begin and
     * finish pair, it has separate finish paths for passenger-sync and parallel-road searches, and
     * separate signals for parallel-road failure, request timeout, retry failure and a fence
     * event.
     */
    public static interface OnNavigationLostListener {
        public void onFinishToSearch(final ArrayList<NavigationPlanDescriptor> listDescriptor, String tip, boolean isjumpParrall);

        public void onBeginToSearch(int type);

        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> listDescriptor, String type);

        public void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> listDescriptor, String planExt);

        public void onParallelRoadFail();

        public void onOffRouteRequestTimeOut();

        public void onOffRouteRetryFail();

        public void onNavigationFence();
    }

    /**
     * Route planning callbacks, registered with setSearchRouteCallbck or passed to
     * startExtraRouteSearch. Because one method reports both outcomes, implementers must tell them
     * apart from the descriptor list and planExt. onRetryFail is the only other end signal.
     */
    public static interface OnNavigationPlanListener {
        //失败与成功，用这个接口
        void onFinishToSearch(final ArrayList<NavigationPlanDescriptor> listDescriptor, final String planExt);

        /**
         * Takes no arguments, unlike the lost listener's onBeginToSearch(int type).
         */
        void onBeginToSearch();

        void onRetryFail();
    }

    /**
     * 设置导航时候画线的边界
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * 设置3D导航时候的偏移量
     */
    public void setNavigationLineMargin3DOffset(final int delta_bottom, final int delta_top, final int delta_left, final int delta_right);

    public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> maskViews, int originWidth);

    /**
     * Guidance event callbacks, registered with setNaviCallback. Many methods come in show/hide or
     * enter/exit pairs: camera, camera and crossing enlargement, lanes, MJO, speed icon, service
     * info, QR pay icon, school warning, no-park hint, pass point verify, mountain road and
     * highway. isMJOReady is the only method here that returns a value, so the implementation is
     * queried rather than notified.
     */
    public static interface OnNavigationListener {
        public void onRoute(boolean bOnRoute);

        public void onGpsSignalLow(boolean isShow);

        public void onTurnStart();

        public void onTurnCompleted();

        public void onVoiceBroadcast(final String strVoiceContent);

        /**
         * 车标置灰状态变化
         */
        public void onChangeVehicleGray(boolean type);

        @Deprecated
        public void showTrafficEvent();

        public void notifyDayNight(boolean isNightMode);

        public void onUpdateDrivingRoadName(final String strRoadName);

        public void onSetNextRoadName(String name);

        public void onSetDistanceToNextEvent(int disMeter);

        public void onSetDistanceTotalLeft(int disMeter);

        public void onSelectRoute(String tag, List<LatLng> path);

        /**
         * Delivers the matched position as a NavigationAttachResult and an event as a
         * NavigationEventDescriptor, plus a turn icon file name.
         */
        public void onUpdateMapView(String turnIconFile, NavigationAttachResult attachResult, NavigationEventDescriptor eventDescriptor);

        void onSetTrafficEvent(List<Long> result);

        /**
         * segmentIndex and shapeOffset have the same names and types as fields of
         * NavigationAttachResult.
         */
        public void onCarPositionChange(int segmentIndex, double shapeOffset, float speed);

        public void onTurnDirection(int turnType, long[] laneData);

        public void onShowCameraEnlargement(String strDistanceInfo, Drawable dr);

        public void onHideCameraEnlargement();

        /**
         * Unlike onShowCameraEnlargement, this also carries an int named prid, like the arguments
         * of getRemainingDistance and getRemainingTime.
         */
        public void onShowCrossingEnlargement(String strDistanceInfo, Drawable dr, int prid);

        public void onHideCrossingEnlargement();

        /**
         * 显示路况按钮图标
         */
        public void onTrafficBtnIconShow(boolean showFlag);

        /**
         * 全屏的时候隐藏按钮
         */
        public void onFullScreen();

        /**
         * 显示提示文字
         */
        public void onShowToastText(int type, String strText);

        public void onShowWarningSchool(LatLng position);

        public void onHideWarningSchool();

        public void onPassPassed(String passName, NavArrivedEventBackInfo passid);

        public void onArriveDestination(final NavArrivedEventBackInfo packet);

        public void onOperationStatus(boolean isOrderCancel);

        public void onRecomputeRouteStarted();

        public void onRecomputeRouteFinished(boolean bSuccess);

        public void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult);

        public boolean isMJOReady();

        public void onShowMJO();

        public void onHideMJO();

        /**
         * Camera entries compare equal by eyeType, speed, weight and a non-null mapPoint, so list
         * operations that rely on equals, such as contains or indexOf, match on those fields only.
         */
        public void onShowCamera(String info, ArrayList<NavigationCameraDescriptor> camera);

        /**
         * 隐藏电子眼
         */
        public void onHideCamera();

        /**
         * 显示车道信息
         */
        public void onShowLanePicture(String info, NavigationLaneDescriptor laneInfo);

        public void onHideLanePicture(int type, int width, long whiteLaneMask);

        public void onSatelliteValidCountChanged(final int count);

        public void onHideQRPayIcon();

        public void onShowQRPayIcon(String schema);

        public void onHideSpeedIcon();

        public void onHideNoParkHint();

        public void onHidePassPointVerify();

        public void onShowNoParkHint(String title, String message);

        public void onShowPassPointVerify();

        public void onHideServiceInfo();

        public void onShowSpeedIcon(NavSpeedInfo info);

        public void onShowServiceInfo(final NavigationServiceDescriptor descriptor);

        public void onGpsStatusChanged(final boolean enabled);

        public void onResetState();
        // 路况更新回调
        public void onUpdateTraffc(ArrayList<Integer> trafficList, ArrayList<LatLng> trafficFlagPosList);

        public void onOffRoute(int onRouteTime);

        // 进入山路
        public void onEnterMountainRoad();

        // 离开山路
        public void onExitMountainRoad();

        // 转入高速
        public void onHighWayEntry(String exitName);

        // 转出高速
        public void onHighWayExit(final String exitName);

        public void onGpsSwitched(boolean enabled);

        public void onNearRoad(boolean isOnRoad);

        // 即将到达高速
        public void onArrivingFreeWay();

        // 平行路回调
        public void onParallelRoad(ParallelRoadInfo parallelRoadInfo);

        // 平行路偏航回调
        public void onParallelRoadYaw(int event, int paralleldis);

    }

    /**
     * 手动播报语音。
     *
     * @return boolean: 返回值， true表示调用播放语音成功，false表示播放语音失败
     */
    public boolean playMannalVoice();

    /**
     * 从地图上移除
     */
    public void removeFromMap();

}
