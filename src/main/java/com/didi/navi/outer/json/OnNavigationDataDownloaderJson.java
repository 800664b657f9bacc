/*
 * Contract for a route-data source: a caller gets request parameters from doParamGet and hands
 * back raw route bytes through onRouteGet, which may throw. The integer constants name the kind of
 * route request.
 */
package com.didi.navi.outer.json;

public interface OnNavigationDataDownloaderJson {

    public static final int Navigation_Data_Plan = 1;
    public static final int Navigation_Data_Lost = 2;
    /**
     * The values are not declared in numeric order, since 9 sits between 2 and 3.
     */
    public static final int Navigation_Data_Passenger_Change_Destination = 9;
    public static final int Navigation_Data_Destination = 3;
    public static final int Navigation_Data_Intelligent = 4;
    public static final int Navigation_Data_Dynamic = 5;
    public static final int Navigation_Data_ParallelRoad = 6;//从导航平行路切回普通路
    public static final int Navigation_Data_PassengerSync = 7;//从平行路切回普通路时调用
    public static final int Navigation_Data_Elevated = 8; //走向高架路
    /**
     * 构造导航专用的路由参数json对象时种类
     */
    public static final int Navigation_Data_LINE = 20001;

    // 路由数据返回回调
    public void onRouteGet(byte[] data) throws Exception;
    /**
     * 获取导航路线的必须参数
     *
     * @return 当前参数
     */
    public DriverRouteParamReq doParamGet();
}
