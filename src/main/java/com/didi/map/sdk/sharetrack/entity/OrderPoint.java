/*
 * Plain mutable holder for one order point: its position, point type, owning order id and order
 * type.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

/**
 *
 *  点类型结构
 */
public class OrderPoint {
    public LatLng point;
    public int pointType; //0-起点，1-途经点，2-终点
    public long orderId; // 此pointType所属的订单Id，多订单模式中有用

    public int orderType; //当前订单对应的订单类型，即 clean、pp、通勤等
}
