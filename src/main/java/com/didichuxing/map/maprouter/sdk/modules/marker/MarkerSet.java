/*
 * Holds one passenger's map markers under its id, with the type and night-mode flag that decide
 * its icon.
 */
package com.didichuxing.map.maprouter.sdk.modules.marker;

import com.didi.common.map.model.Marker;

public class MarkerSet {
    public String id;
    public Marker marker;
    public Marker arrowMarker; //乘客的方向箭头
    public int type;           //乘客类型
    public boolean nightMode;  //当前是否为夜间模式图标

    public MarkerSet(String id) {
        this.id = id;
    }
}
