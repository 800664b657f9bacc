package com.didi.hawaii.mapsdkv2.core;

/**
 * 地图数据更新监听.
 */
public interface MapDataUpdateHandler {

    /**
     * 基础地图数据更新监听.
     */
    void onUpdateBaseMapData(GLBaseMapView glBaseMapView, BaseMapData baseMapData, String hotfixVersion);

    /**
     * 实时路况更新监听
     */
    int onUpdateTrafficData(GLBaseMapView glBaseMapView, BaseMapData baseMapData);
}
