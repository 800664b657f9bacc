/*
 * Holds one heat map point as a position and a numeric value. The constructor and setters store
 * whatever they are given, with no null or range checks.
 */
package com.didi.common.map.model;

/**
 * 热力图的数据点
 */
public class HeatDataNode {
    private LatLng mPoint;
    private double mValue;

    public HeatDataNode(LatLng point, double value) {
        mPoint = point;
        mValue = value;
    }

    /**
     * 设置一个点
     */
    public void setPoint(LatLng point) {
        mPoint = point;
    }

    /**
     * 取得位置
     */
    public LatLng getPoint() {
        return mPoint;
    }

    /**
     * 设置取值
     */
    public void setValue(double value) {
        mValue = value;
    }

    /**
     * 取得这个点的值
     */
    public double getValue() {
        return mValue;
    }
}
