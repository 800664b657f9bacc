/*
 * Declares, with no method bodies, what a navigation or simulated-navigation backend must supply.
 * It covers route search (calculateRoute, startExtraRouteSearch, addRoute), starting and stopping
 * guidance (startNavi, simulateNavi, stopNavi, stopSimulateNavi), progress queries such as
 * remaining distance and time, map overlay and car-marker display, and registration of listeners
 * and callbacks. Callers hold an instance of a subclass and drive it only through these methods,
 * so any required call order or threading rule is set by the subclass. The only state declared
 * here is mContext, which this class never assigns or reads.
 */
package com.didi.common.navigation.internal.navi;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NavMatchedRouteInfo;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;

import java.util.List;

/**
 * 导航&&模拟导航代理
 *
 */
public abstract class INavigationDelegate {

    /**
     * 算路
     */
    public abstract boolean calculateRoute(DidiNavigation.RouteSearchOptions options, ISearchRouteCallback callback);

    /**
     * 停止算路
     */
    public abstract void stopCalcuteRouteTask();

    /**
     * 设置算路 回调结果
     */
    public abstract void setSearchRouteCallback(ISearchRouteCallback callback);

    /**
     * 切换到主路模式
     */
    public abstract void switchToRoadType(boolean isReCalculateRoute);

    /**
     * 切换到高架模式
     */
    public abstract void switchToBridgeRoadType(boolean isReCalculateRoute);

    /**
     * 切换到辅路模式
     */
    public abstract void switchToYawRoadType(boolean isReCalculateRoute);

    /**
     * 设置导航时车辆标志物
     */
    public abstract void setCarMarkerBitmap(BitmapDescriptor carIconBitmap, BitmapDescriptor carShadowBitmap);

    /**
     * 设置目的点
     */
    public abstract void setDestinationPosition(LatLng driverPosition);

    /**
     * 设置订单信息
     */
    public abstract void setDidiOrder(Order order);

    /**
     * 设置navilog
     */
    public abstract void setNavLogger(NavLogger navLogger);

    /**
     * 设置导航的模式（普通导航和模拟导航）
     */
    public abstract void setNaviType(NaviTypeEnum naviType);

    /**
     * 设置导航路线类型
     */
    public abstract void setNaviRouteType(int naviRouteType);

    /**
     * 是否是3D
     */
    public abstract void set3D(boolean enable3D);

    /**
     * 强制经过下一个途经点
     */
    public abstract void forcePassNext();

    /**
     * 停止模拟导航
     */
    public abstract void stopSimulateNavi();

    /**
     * 主动调用播报
     */
    public abstract boolean playMannalVoice();

    /**
     * 给导航发送指令
     */
    public abstract void sendActionToNG(int action);

    /**
     * 设置是否开启偏航
     */
    public abstract void setOffRouteEnable(boolean enable);

    /**
     * 是否开启实时路况
     */
    public abstract void setDynamicRouteState(boolean open);

    /**
     * 设置动态路线回调
     */
    public abstract void setDynamicRouteListener(IDynamicRouteListener listener);

    /**
     * 切换路线
     */
    public abstract void choseDaynamicRoute();

    /**
     * 显示交通
     */
    public abstract void setTrafficIconPosition(int trafficIconTop, String trafficDesc, LatLng latLng);

    /**
     * 获取剩余距离
     */
    public abstract int getRemainDistance(int index);

    /**
     * 获取总剩余时间
     */
    public abstract int getRemainTime();

    /**
     * 获取剩余时间
     */
    public abstract int getRemainTime(int index);

    /**
     * 获取当前匹配到的点
     */
    public abstract LatLng getMatchedPoint();

    /**
     * 设置导航路线id
     */
    public abstract void setTraverId(boolean otherLogin, DriverProperty property, SameRouteProxy sameRouteProxy);

    /**
     * 开始真实导航
     */
    public abstract boolean startNavi(NaviRoute naviRoute);

    /**
     * 设置DidiConfig
     */
    public abstract void setConfig(DidiConfig config);

    /**
     * navi、regeo返回的数据code不正常的回调
     */
    public abstract void onStatusUpdate(String msgType, int errorCode, String errorInfo);

    /**
     * 地图的类型
     */
    public abstract void setNaviMapType(NaviMapTypeEnum mapTypeEnum);

    /**
     * 终端样式
     */
    public abstract void setVehicle(String driver_didi);

    /**
     * 乘客、司机经常走的路列表
     */
    public abstract void setUserAttachPoints(List<GpsLocation> attachPoints);

    /**
     * 获取匹配路线信息
     */
    public abstract NavMatchedRouteInfo getMatchedRouteInfo();

    /**
     * 最新地点坐标 地图中心点地点坐标
     */
    public abstract void setGetLatestLocationListener(ILocationChangedListener getLatestLocationListener);

    /**
     * Returns the same NaviRoute type that startNavi and setNaviRoute accept, so a caller can pass
     * the result back to either of them.
     */
    public abstract NaviRoute getCurrentRoute();

    /**
     *  设置起点位置，在地图上显示起点大头针
     */
    public abstract void setStartPosition(LatLng position);

    public abstract void setUseDefaultRes(boolean isUseDefaultRes);

    /**
     * @param callback rpc请求结果回调
     */
    public abstract void setSearchOffRouteCallback(ISearchOffRouteCallback callback);

    /**
     * 流量化相关数据
     */
    public abstract void setTrafficDataForPush(byte[] data);

    /**
     * Matches setTrafficDataForPush(byte[]) by name; both are abstract, so the subclass decides
     * how pushed bytes reach this listener.
     */
    public abstract void setTrafficForPushListener(ITrafficForPushListener listener);

    /**
     * 车辆markeroverlay 显示隐藏开关
     */
    public abstract void setMarkerOvelayVisible(boolean visible);

    /**
     * 设置地图车标 infowindow 接口
     */
    public abstract void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter);

    /**
     * Takes no arguments, unlike showCarMarkerInfoWindow, which needs a
     * Map.MultiPositionInfoWindowAdapter.
     */
    public abstract void hideCarMarkerInfoWindow();

    /**
     * This switch is separate from setOffRouteEnable; neither has a body here, so setting one does
     * not set the other at this level.
     */
    public abstract void setParallelOffRouteEnable(boolean enable);

    /**
     * One of several overlay switches (showNaviOverlay, setNavOverlayVisible,
     * setMarkerOvelayVisible, removeNavigationOverlay); this class links none of them, so each
     * must be set on its own.
     */
    public abstract void setNavigationOverlayEnable(boolean enable);

    public abstract void setKeDaXunFei(boolean enable);

    /**
     * chooseNewRoute and chooseOldRoute take no route argument, so the routes they choose between
     * are state held inside the subclass.
     */
    public abstract void chooseNewRoute();

    public abstract void chooseOldRoute();

    /**
     * 乘客多路线
     */
    public abstract void passengerMultiRoutes();

    /**
     * Nothing in this contract ties teardown to stopNavi or stopSimulateNavi; a caller that needs
     * guidance halted first must call those itself.
     */
    public abstract void onDestroy();

    /**
     * 拖动 播报 结束后动画回到central 区域
     */
    public abstract void animateToCarPosition();

    /**
     * Returns the route id as a String, while removeRoute takes an int and getNaviDestinationId
     * returns a long, so these ids are not interchangeable by type.
     */
    public abstract String getRouteId();

    public abstract void removeNavigationOverlay();

    public abstract void setNavigationLineWidth(int width);

    /**
     * Argument order is left, top, right, bottom; the 3D variant below takes top, bottom, left,
     * right, so copying arguments between the two calls unchanged would swap edges.
     */
    public abstract void setNavigationLineMargin(int left, int top, int right, int bottom);

    public abstract void setNavigationLineMargin3DOffset(int top, int bottom, int left, int right);

    public abstract void setNaviCallback(INavigationCallback callback);

    public abstract long getNaviDestinationId();

    /**
     * Takes no route, unlike startNavi(NaviRoute), so the route it simulates can only come from
     * state the subclass already holds; it reports a boolean just as startNavi does.
     */
    public abstract boolean simulateNavi();

    public abstract boolean setPassPointNavMode(int naviMode);

    /**
     * Bottom comes before top in the argument list; getNaviBarHight reads back a single int.
     */
    public abstract void setNaviBarHighAndBom(int bottom, int top);

    public abstract int getNaviBarHight();

    /**
     * Takes plain LatLng points, whereas setUserAttachPoints takes GpsLocation records.
     */
    public abstract void setBusUserPoints(List<LatLng> attachPoints);

    /**
     * Uses its own DidiNavigation.ExtraRouteSearchOptions but the same ISearchRouteCallback type
     * and boolean result as calculateRoute.
     */
    public abstract boolean startExtraRouteSearch(DidiNavigation.ExtraRouteSearchOptions options, ISearchRouteCallback callback);

    public abstract void setWayPoints(List<LatLng> wayPoints);

    /**
     * Takes the same RouteSearchOptions as calculateRoute but no callback, and returns an int
     * directly; removeRoute also takes an int route id.
     */
    public abstract int addRoute(DidiNavigation.RouteSearchOptions options);

    public abstract void setDayNightMode(NaviDayNightTypeEnum naviDayNightType);

    public abstract void setDayNightModeChangeCallback(IDayNightModeChangeCallback callback);

    public abstract boolean isNowNightMode();

    public abstract void showNaviOverlay(boolean isNaviOverlayShow);

    /**
     * Returns a float, unlike getRemainDistance(int), which returns an int.
     */
    public abstract float getDrivedDistance();

    public abstract void setNaviFixingProportion(float f, float f1);

    public abstract void setNaviFixingProportion2D(float f, float f1);

    public abstract void setNavOverlayVisible(boolean visible);

    public abstract void setCrossingEnlargePictureEnable(boolean crossingEnlargePictureEnable);

    public abstract void setElectriEyesPictureEnable(boolean electriEyesPictureEnable);

    public abstract void setIsShowNaviLane(boolean isShowNaviLane);

    public abstract void setShowLaneHovGray(boolean showLaneHovGray);

    public abstract void setIsShowCamera(boolean isShowCamera);

    public abstract void setEnableMJO(boolean enableMJO);

    public abstract void setOverSpeedListener(IOverSpeedListener overSpeedListener);

    public abstract void setTtsListener(ITtsListener ttsListener);

    public abstract void setExtraStatisticalInfo(StatisticalInfo statisticalInfo);

    public abstract void setGuideLineOpen(boolean isGuideLineOpen);

    public abstract void setGuidelineDest(LatLng guidelineDest);

    public abstract void setAutoChooseNaviRoute(boolean autoChooseNaviRoute);

    public abstract int getNaviTime();

    public abstract void setZoomToRouteAnimEnable(boolean enable);

    public abstract void setIsPassNavi(boolean isPassNavi);

    public abstract LatLng getCarPosition();

    public abstract LatLng getReportCarPosition();

    public abstract String getTraceId();

    /**
     * Takes a plain int with no range check at this level; how an index outside the pass-point
     * list is handled is left to the subclass.
     */
    public abstract void setCurrentPasspointIndex(int currentPasspointIndex);

    public abstract void stopNavi();
    /**
     * Entry point for external location fixes: a GpsLocation plus an int type and a string, whose
     * meanings are defined by the subclass.
     */
    public abstract void onLocationChanged(GpsLocation gpsLocation, int locationType, String str);

    /**
     * 删除指定id路线
     * @param routeId : 路线id
     */
    public abstract void removeRoute(int routeId);

    /**
     * 设置导航路线
     */
    public abstract void setNaviRoute(NaviRoute naviRoute);

    /**
     * Protected and never assigned in this class, whose implicit constructor leaves it null; a
     * subclass must set it before any code reads it.
     */
    protected Context mContext;
}
