package com.didi.navi.outer.navigation;

/**
 * 扩展点信息， 桩的经纬度
 *
 */
public class NavigationServiceDescriptor {
    public double latitude = 0;         // 纬度
    public double longitude = 0;        // 经度
    /**
     * No type values are defined in this class.
     */
    public int type;                 // 类型
}
