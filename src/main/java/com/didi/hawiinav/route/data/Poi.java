/*
 * A POI value with an id, name, address and position, built on RouteRequestInfo. There are two
 * ways to copy one: the copy constructor copies name, address, type and a new LatLng, while
 * briefClone copies the uid as well but not the type, and it skips a null point. equals compares
 * only name, address and point.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawaii.utils.ObjectUtil;
import com.didi.hawiinav.guidance.RouteRequestInfo;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;

/**
 * POI信息
 */
public class Poi extends RouteRequestInfo {
    // POI类型
    // POI普通节点
    public static final int POITYPE_NORMAL = 0;

    // POI唯一标识
    public String uid = "";

    /*
     * POI名称
     */
    public String name = "";

    /*
     * POI地址
     */
    public String addr = "";

    /**
     * POI位置
     */
    public LatLng point;

    public Poi(Poi p) {
        this.name = p.name;
        this.addr = p.addr;
        // This needs p.point to be non-null, unlike briefClone, and it leaves uid at its empty
        // default.
        this.point = new LatLng(p.point);
        this.type = p.type;
    }

    public boolean isNear(Poi p, int distance) {
        // A null point on either side yields false instead of a distance.
        if (this.point != null && p.point != null) {
            double d = TransformUtil.distanceBetweenPoints(this.point,
                    p.point);
            return d <= distance;
        }
        return false;
    }

    public Poi briefClone() {
        Poi newP = new Poi();
        newP.uid = uid;
        newP.name = name;
        newP.addr = addr;
        if (point != null)
            newP.point = new LatLng(point);
        return newP;
    }

    public Poi() {
    }

    /**
     * 按名称、地址和位置比较
     */
    @Override
    public boolean equals(Object target) {
        // uid and type are ignored here, so two POIs with different uids but the same name,
        // address and point are equal.
        if (target instanceof Poi) {
            Poi tp = (Poi) target;
            if (!ObjectUtil.isEqual(tp.name, name)) {
                return false;
            }
            if (!ObjectUtil.isEqual(tp.addr, addr)) {
                return false;
            }
            if (!ObjectUtil.isEqual(tp.point, point)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
