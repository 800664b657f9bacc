/*
 * Plain data holder for one lane guidance item: its map point, lane encoding strings and counts,
 * link id and an optional lane image; nothing here validates them.
 */
package com.didi.navi.outer.navigation;

import android.graphics.Bitmap;

import com.didi.map.outer.model.LatLng;

/**
 * lane data
 *
 */
public class NavigationLaneDescriptor {
    /**
     * 车道线经纬度
     */
    public LatLng mapPoint = null;
    /**
     * 编码方式，个数，组成，标号
     */
    public String lane;
    public String flag;
    public int emptyCount;
    public int laneCount;
    public int startIndex = 0;

    public long linkId = 0;
    /**
     * 车道线的图片
     */
    public Bitmap laneBitmap = null;

}
