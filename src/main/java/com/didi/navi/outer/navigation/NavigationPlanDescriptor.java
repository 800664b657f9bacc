package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A computed route; point indexes count from the start point at 0.
 */
public interface NavigationPlanDescriptor {

    /**
     * 返回路线ID
     */
    String getRouteId();

    /**
     * 路线的起点
     */
    LatLng getRouteStartPoint();

    /**
     * 路线的已经驶过的最远点的索引
     */
    int getRecentlyPassPointIndex();

    /**
     * 路线的终点
     */
    LatLng getRouteDestPoint();

    /**
     * 判断终点、途经点是否已经经过
     * @param nPointIndex 点的序号(起点为0)
     * @return 到来状态
     */
    NavigationWrapper.DestinationState getPassPointState(/*[in]*/int nPointIndex);

    /**
     * 获得所有路线上配置的途经点信息
     * @return 点数组
     */
    List<NavigationNodeDescriptor> getWayPoints();

    /**
     * 获得路径名（有序）
     * @return 路径名列表，有序
     */
    List<String> getRoadNames();


    /**
     * 点序列（有序）
     * @return 点串列表，有序
     */
    List<LatLng> getRoutePoints();

    /**
     * 交通灯数量
     * @return 数量
     */
    int getLightCnt();

    /**
     * 取收费站点坐标
     * @return 点
     */
    LatLng getTollPos();

    /**
     * 路段数量
     * @return 路段数
     */
    int getSegmentSize();

    /**
     * 返回路段长度
     */
    int getSegmentDistance(/*[in]*/int nSegment);

    /**
     * 是否设置了路线代理
     */
    boolean hasRouteProxy();

    /**
     * 返回路段交通状态
     */
    ArrayList<Integer> getRouteTrafficIndex();

    /**
     * 路况分段点
     */
    ArrayList<LatLng> getTrafficInsertPoint();

    /**
     * 路线上是否有收费路段
     */
    boolean hasFeeSegment();

    /**
     * 返回路况事件数据
     */
    byte[] getTrafficEvent();

    /**
     * 返回开始导航时的文字描述
     *
     * @return String
     */
    String getStartNaviSentence();


    /**
     * 获取路线距离加单位
     *
     * @return String
     */
    String getDistanceInfo();
    /**
     * 获取距离
     */
    int getDistance();
    /**
     * 获取时间
     */
    int getTime();
    /**
     * 获取终点状态
     */
    NavigationWrapper.DestinationState getDestinationState();

    /**
     * 路线对应的推荐描述
     */
    String getRouteTag();

    /**
     * 路线对应的推荐理由
     */
    String getRouteRecommendMsg();

    /**
     * 获取动态路线ID
     *
     * @return String
     */
    String getDynamicPreRouteid();

    /**
     * 获取动态路线ETA
     */
    long getDynamicETA();

    /**
     * 获取动态路线变化时间阈值
     */
    int getDynamicValidTime();
    /**
     * 是否个人路线
     */
    boolean isRouteTypePersonal();

    /**
     * Sets the planner later reported by hasRouteProxy.
     */
    void setRouteProxy(OnNavigationPlanner routeProxy);


}
