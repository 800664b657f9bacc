/*
 * Public-field record of one location matched onto the route: projected and original points,
 * direction, route indexes and in-segment offset, several timestamps, speed and accuracy, plus an
 * isValidAttach flag.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

public class NavigationAttachResult {
    public LatLng attached;//投影点
    public LatLng location;//原始位置点
    public float direction;
    public int orignalPrePointIndex;
    public int prePointIndex; //预画线的索引
    public int segmentIndex; //当前匹配segid
    public double shapeOffset; //点在seg上的位置信息(米)
    public long timeStamp; //原始时间戳
    public long localTime;
    public long preProcessTime; //预处理点的时间戳
    public float velocity;
    public float locationAccuracy;
    public boolean isValidAttach;
}
