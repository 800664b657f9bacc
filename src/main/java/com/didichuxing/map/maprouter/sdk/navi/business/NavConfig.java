/*
 * Holds navigation display and sound options in one process-wide instance that callers read and
 * write through getters and setters. Most setters return the instance so that calls can be
 * chained; setMapLock, setOnlyRoute and setShowHud return void and end a chain. resetFlags returns
 * every option except mapLock to its starting value, and resetAll clears mapLock as well.
 */
package com.didichuxing.map.maprouter.sdk.navi.business;

public class NavConfig {

    /**
     * Created lazily by getInstance and never replaced, so every caller shares the same option
     * values.
     */
    private static NavConfig instance;

    /**
     * Starts as null; after resetFlags it is an empty string instead.
     */
    private String tag;

    /**
     * All flags start false except soundOn, and zoomLevel starts at 0; resetFlags restores exactly
     * these values.
     */
    private boolean tracking = false;     //地图跟随模式
    private boolean mute = false;         //静音
    private boolean autoZoom = false;    //自动缩放
    private boolean nightMode = false;    //黑夜模式
    private boolean showCompass = false;   //控制显示自车指南针
    private boolean showTraffic = false;   //是否显示路况条
    private boolean onlyRoute = false;     //只显示主路
    private int zoomLevel = 0;
    private boolean showRoadCond = false;   //展示路况条
    private boolean showSpeed = false;      //展示限速路段
    private boolean showLane = false;       //展示路口放大图和车道线
    private boolean showCamera = false;     //展示摄像头标点和车道线
    private boolean showArrow = false;      //展示导航方向标识
    private boolean showLimit = false;     //控制显示自车速度限制标签
    private boolean mapLock = false;     //是否开启镜头锁定

    /**
     * The only option that both starts and resets to true.
     */
    private boolean soundOn = true;        //播报
    private boolean reroute = false;

    private boolean showHud = false;      // HUD镜像

    private NavConfig() {
    }

    /**
     * Double-checked locking: the unsynchronized test skips locking once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static NavConfig getInstance() {
        if (instance == null) {
            synchronized (NavConfig.class) {
                if (instance == null) {
                    instance = new NavConfig();
                }
            }
        }
        return instance;
    }

    public String getTag() {
        return tag;
    }

    public NavConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 地图跟随模式
     *
     * @return
     */
    public boolean getTracking() {
        return tracking;
    }

    /**
     * Returns this, as the other chainable setters do, for example
     * getInstance().setTracking(true).setMute(false).
     */
    public NavConfig setTracking(boolean tracking) {
        this.tracking = tracking;
        return this;
    }

    public boolean getShowLimit() {
        return showLimit;
    }

    public NavConfig setShowLimit(boolean showLimit) {
        this.showLimit = showLimit;
        return this;
    }

    public boolean getMapLock() {
        return mapLock;
    }

    /**
     * Returns void, so it cannot be chained, and resetFlags leaves mapLock untouched; only
     * resetAll clears it.
     */
    public void setMapLock(boolean mapLock) {
        this.mapLock = mapLock;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public NavConfig setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

    /**
     * 静音模式
     *
     * @return
     */
    public boolean getMute() {
        return mute;
    }

    public NavConfig setMute(boolean mute) {
        this.mute = mute;
        return this;
    }

    /**
     * 自动缩放
     *
     * @return
     */
    public boolean getAutoZoom() {
        return autoZoom;
    }

    public NavConfig setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
        return this;
    }

    /**
     * 黑夜模式
     *
     * @return
     */
    public boolean getNightMode() {
        return nightMode;
    }

    public NavConfig setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }

    /**
     * 控制显示自车指南针
     *
     * @return
     */
    public boolean getShowCompass() {
        return showCompass;
    }

    public NavConfig setShowCompass(boolean show) {
        this.showCompass = show;
        return this;
    }

    /**
     * 重新规化
     *
     * @return
     */
    public boolean getReroute() {
        return reroute;
    }

    public NavConfig setReroute(boolean Reroute) {
        this.reroute = Reroute;
        return this;
    }

    /**
     * 是否展示限速路段
     *
     * @return
     */
    public boolean getShowSpeed() {
        return showSpeed;
    }

    /**
     * Placed among the showSpeed accessors, but it writes showRoadCond, not showSpeed.
     */
    public NavConfig setShowRoadCond(boolean showRoadCond) {
        this.showRoadCond = showRoadCond;
        return this;
    }

    /**
     * 摄像头
     *
     * @return
     */
    public boolean getShowCamera() {
        return showCamera;
    }

    public NavConfig setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * 导航箭头
     *
     * @return
     */
    public boolean getShowArrow() {
        return showArrow;
    }

    public NavConfig setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    /**
     * 是否显示路口放大图和车道线
     *
     * @return
     */
    public boolean getShowLane() {
        return showLane;
    }

    /**
     * Writes showSpeed even though it sits after getShowLane; setShowLane follows getShowTraffic
     * in the same way.
     */
    public NavConfig setShowSpeed(boolean show) {
        this.showSpeed = show;
        return this;
    }

    /**
     * 是否显示路况条
     *
     * @return
     */
    public boolean getShowTraffic() {
        return showTraffic;
    }

    public NavConfig setShowLane(boolean show) {
        this.showLane = show;
        return this;
    }

    /**
     * 播报紧急播报
     *
     * @return
     */
    public boolean getSoundOn() {
        return soundOn;
    }

    public NavConfig setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        return this;
    }

    public boolean getOnlyRoute() {
        return onlyRoute;
    }

    /**
     * Returns void like setMapLock, but unlike mapLock, resetFlags does clear onlyRoute.
     */
    public void setOnlyRoute(boolean onlyRoute) {
        this.onlyRoute = onlyRoute;
    }

    public boolean getShowHud() {
        return showHud;
    }

    public void setShowHud(boolean showHud) {
        this.showHud = showHud;
    }

    /**
     * Restores the field initializers' values, except that tag becomes an empty string rather than
     * null and mapLock is kept.
     */
    public void resetFlags() {
        tracking = false;
        mute = false;
        autoZoom = false;
        nightMode = false;
        showCompass = false;
        showTraffic = false;
        onlyRoute = false;
        zoomLevel = 0;
        showRoadCond = false;
        showSpeed = false;
        showLane = false;
        showCamera = false;
        tag = "";
        showArrow = false;
        showLimit = false;
        soundOn = true;
        reroute = false;
        showHud = false;
    }

    /**
     * mapLock is cleared after resetFlags runs, which brings every option back to its starting
     * value apart from tag.
     */
    public void resetAll() {
        resetFlags();
        mapLock = false;
    }

}
