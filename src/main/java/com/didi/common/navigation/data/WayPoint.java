/*
 * A route way point: its position, its index in the coordinate list and its request pass-point
 * index.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

public class WayPoint {
    public LatLng point = null;

    /**在coor中的索引号**/
    public int coorIndex = 0;

    /**passPointIndex对应请求时候设置的passPoints的下标,终点设置为passPoints.size(),其他途径点返回索引-1，默认-1**/
    public int passPointIndex = -1;
}
