package com.didi.map.destinationselector.model;

/**
 * Both fields hold one of the listed codes; recclick appears only in op.
 */
public class ResultReason {

    // geofence_absorb_fail          匹配到了地理围栏，但是地址拉取失败  
    // geofence_absorb_inside        匹配到了地理围栏，但是是可以执行进一步处理的
    // distance_absorb_fail          匹配到了距离吸附，但是地址拉取失败
    // local_absorb_fail             匹配了域内数据，但是地址拉取失败
    // recclick                      点击起点推荐点
    public String op;

    // geofence_absorb_fail          匹配到了地理围栏，但是地址拉取失败  
    // geofence_absorb_inside        匹配到了地理围栏，但是是可以执行进一步处理的
    // distance_absorb_fail          匹配到了距离吸附，但是地址拉取失败
    // local_absorb_fail             匹配了域内数据，但是地址拉取失败
    public String absorb;
}
