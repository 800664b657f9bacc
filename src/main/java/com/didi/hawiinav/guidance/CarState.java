/*
 * Holds the car's route-binding snapshot (position, route index, bind timestamps, route and order
 * ids, guide point) and display flags such as map mode, day/night and arrival. Most getters first
 * call ApolloHawaii.globalParameterUnable(). When it returns true they return this object's own
 * field. Otherwise they read the matching value from NavSession, or, for map mode, from
 * NavigationConfiguration.curNaviMapMODE. Setters only ever write the local field, so a value set
 * here is seen through its getter only while that switch returns true. Scene, arrival, night and
 * yawResidentialEnable have no such switch and are always local.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.outer.navigation.NavSession;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationConfiguration;

public class CarState {
    //车的最后一次反算点
    private LatLng carpos = new LatLng(0, 0);

    //上一个反算点
    private LatLng lastBindPos = new LatLng(0, 0);


    //车的位置在路线点的index
    private int carindex;

    //车在gps点的时间点上
    private long carBindGpsTime;

    //车在手机的时间
    private long carBindPhoneTime;

    //上一次绑到路线上的gps时间
    private long lastGpsTime;

    //绑到路线的ID
    private long routeId;
    //订单ID
    private String orderId = "";

    //当前引导点
    private LatLng guidePos = new LatLng(0, 0);

    /**
     * Order-, device- and server-side bind timestamps start at 0 and go through the same
     * local-or-NavSession switch as the other bind times.
     */
    private long carBindOrderTime;

    private long carBindDeviceTime;

    private long carBindServerTime;

    //动态选中的路线的index
    private int routeIndex = 0;

    //toast的行为
    private int toastBehavior = 0;

    //主辅路偏航
    private int mainSideYaw = 0;

    //当前引擎的状态
    private int navigationStatus = 0;

    /**
     * Starts at -1 until setScene is called; getScene has no NavSession fallback and always
     * returns this field.
     */
    private int scene = -1;

    /**
     * The default 5 is returned only in local mode; otherwise getMapMode reports
     * NavigationConfiguration.curNaviMapMODE and ignores this field.
     */
    private int mapMode = 5;

    //到达终点的标识
    private boolean arrived = false;

    /**
     * Defaults to true, unlike the other flags here, and is read and written only locally.
     */
    private boolean yawResidentialEnable = true;

    //地图白天黑夜模式
    private boolean night = false;

    /**
     * In NavSession mode the position comes from NavSession.getCarPos(), so an earlier setCarPos
     * call has no effect on the result.
     */
    public LatLng getCarPos() {
        if (ApolloHawaii.globalParameterUnable())
            return carpos;
        return NavSession.getCarPos();
    }

    public void setCarPos(LatLng carpos) {
        this.carpos = carpos;
    }

    public LatLng getLastBindPos() {
        if (ApolloHawaii.globalParameterUnable())
            return lastBindPos;
        return NavSession.lastBindPos;
    }

    public void setLastBindPos(LatLng lastBindPos) {
        this.lastBindPos = lastBindPos;
    }

    public int getCarindex() {
        if (ApolloHawaii.globalParameterUnable())
            return carindex;
        return NavSession.getCarindex();
    }

    public void setCarindex(int carindex) {
        this.carindex = carindex;
    }

    public long getCarBindGpsTime() {
        if (ApolloHawaii.globalParameterUnable())
            return carBindGpsTime;
        return NavSession.carBindGpsTime;
    }

    public void setCarBindGpsTime(long carBindGpsTime) {
        this.carBindGpsTime = carBindGpsTime;
    }

    public long getCarBindPhoneTime() {
        if (ApolloHawaii.globalParameterUnable())
            return carBindPhoneTime;
        return NavSession.carBindPhoneTime;
    }

    public void setCarBindPhoneTime(long carBindPhoneTime) {
        this.carBindPhoneTime = carBindPhoneTime;
    }

    public long getRouteId() {
        if (ApolloHawaii.globalParameterUnable())
            return routeId;
        return NavSession.routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    /**
     * orderId starts as an empty string, so the local path returns "" rather than null until it is
     * set.
     */
    public String getOrderId() {
        if (ApolloHawaii.globalParameterUnable())
            return orderId;
        return NavSession.getOrderId();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public LatLng getGuidePos() {
        if (ApolloHawaii.globalParameterUnable())
            return guidePos;
        return NavSession.guidePos;
    }

    public void setGuidePos(LatLng guidePos) {
        this.guidePos = guidePos;
    }

    public long getCarBindOrderTime() {
        if (ApolloHawaii.globalParameterUnable())
            return carBindOrderTime;
        return NavSession.carBindOrderTime;
    }

    public void setCarBindOrderTime(long carBindOrderTime) {
        this.carBindOrderTime = carBindOrderTime;
    }

    public long getCarBindDeviceTime() {
        if (ApolloHawaii.globalParameterUnable())
            return carBindDeviceTime;
        return NavSession.carBindDeviceTime;
    }

    public void setCarBindDeviceTime(long carBindDeviceTime) {
        this.carBindDeviceTime = carBindDeviceTime;
    }

    public long getCarBindServerTime() {
        if (ApolloHawaii.globalParameterUnable())
            return carBindServerTime;
        return NavSession.carBindServerTime;
    }

    public void setCarBindServerTime(long carBindServerTime) {
        this.carBindServerTime = carBindServerTime;
    }

    public int getRouteIndex() {
        if (ApolloHawaii.globalParameterUnable())
            return routeIndex;
        return NavSession.routeIndex;
    }

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    public int getToastBehavior() {
        if (ApolloHawaii.globalParameterUnable())
            return toastBehavior;
        return NavSession.toastBehavior;
    }

    public void setToastBehavior(int toastBehavior) {
        this.toastBehavior = toastBehavior;
    }

    public int getMainSideYaw() {
        if (ApolloHawaii.globalParameterUnable())
            return mainSideYaw;
        return NavSession.mainSideYaw;
    }

    public void setMainSideYaw(int mainSideYaw) {
        this.mainSideYaw = mainSideYaw;
    }

    public long getLastGpsTime() {
        if (ApolloHawaii.globalParameterUnable())
            return lastGpsTime;
        return NavSession.lastGpsTime;
    }

    public void setLastGpsTime(long lastGpsTime) {
        this.lastGpsTime = lastGpsTime;
    }

    public int getNavigationStatus() {
        if (ApolloHawaii.globalParameterUnable())
            return navigationStatus;
        return NavSession.getNavigationStatus();
    }

    public void setNavigationStatus(int navigationStatus) {
        this.navigationStatus = navigationStatus;
    }
    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Here the non-local source is NavigationConfiguration.curNaviMapMODE, not NavSession.
     */
    public int getMapMode() {
        if (ApolloHawaii.globalParameterUnable())
            return mapMode;
        return NavigationConfiguration.curNaviMapMODE;
    }

    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    /**
     * Starts false and changes only through setArrived; no external source is consulted.
     */
    public boolean isArrived() {
        return arrived;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public void setDayNight(boolean night) {
        this.night = night;
    }

    public boolean isNight() {
        return night;
    }

    public boolean isYawResidentialEnable() {
        return yawResidentialEnable;
    }

    public void setYawResidentialEnable(boolean yawResidentialEnable) {
        this.yawResidentialEnable = yawResidentialEnable;
    }
}
