/*
 * Tests whether a point lies inside a polygon using the even-odd ray-casting rule. Every overload
 * ends in the array version. The list version rejects empty or null input, and the options version
 * takes the options' points. The LatLng version projects each vertex and the touch point to screen
 * pixels through the map's projection, so geographic input is tested in screen space.
 */
package com.didi.common.map.util;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形计算方法类
 */
public class PolygonUtil {

    /**
     * 点是否在多边形范围内。
     * 关于判断“点是否在面内”的算法
     * 射线法：此方法概述为：从该点绘制射线，如果穿过边界的次数为奇数，则该点在内部;如果是偶数，则该点在外部。
     * @param coords  多边形
     * @param point  点的坐标
     */
    public static boolean contains(List<PointF> coords, PointF point) {
        if (CollectionUtil.isEmpty(coords) || point == null) {
            return false;
        }
        return contains(coords.toArray(new PointF[coords.size()]), point);
    }

    /**
     * 点是否在多边形范围内。
     * 关于判断“点是否在面内”的算法
     * 射线法：此方法概述为：从该点绘制射线，如果穿过边界的次数为奇数，则该点在内部;如果是偶数，则该点在外部。
     * @param coords  多边形
     * @param point  点的坐标
     */
    public static boolean contains(PointF[] coords, PointF point) {
        int nvert = coords.length;
        int i, j;
        boolean inside = false;

        // Each pass pairs vertex i with the vertex before it, and j starts at the last vertex, so
        // the closing edge is also checked. An empty array skips the loop and returns false.
        for (i = 0, j = nvert - 1; i < nvert; j = i++) {
            // An edge counts only if it straddles the point's horizontal line and crosses that
            // line to the right of the point. The straddle test also ensures the y difference in
            // the divisor is never zero. Example: for the square (0,0),(2,0),(2,2),(0,2) and the
            // point (1,1), only the edge from (2,2) to (2,0) crosses to the right, at x=2. One
            // crossing means inside.
            if ( ((coords[i].y > point.y) != (coords[j].y > point.y)) &&
                    (point.x < (coords[j].x - coords[i].x) * (point.y - coords[i].y) / (coords[j].y - coords[i].y) + coords[i].x)) {
                inside = !inside;
            }
        }
        return inside;
    }


    /**
     * 点是否在多边形范围内。
     * 关于判断“点是否在面内”的算法
     * 射线法：此方法概述为：从该点绘制射线，如果穿过边界的次数为奇数，则该点在内部;如果是偶数，则该点在外部。
     * @param touch 当前触摸点
     */
    public static boolean contains(Map map, PolygonOptions polygonOptions, LatLng touch){
        if(polygonOptions == null){
            return false;
        }
        return contains(map, polygonOptions.getPoints(), touch);
    }

    /**
     * 点是否在多边形范围内
     * @param latLngs 以经纬度构建的多边形
     * @param touch 当前触摸点
     */
    public static boolean contains(Map map, List<LatLng> latLngs, LatLng touch){
        if (CollectionUtil.isEmpty(latLngs) || touch == null) {
            return false;
        }
        List<PointF> polygonPoints = new ArrayList<>();
        PointF point;
        for(LatLng latLng : latLngs){
            // Null vertices are dropped, so the projected polygon can have fewer corners than the
            // input list.
            if(latLng != null){
                point = map.getProjection().toScreenLocation(latLng);
                polygonPoints.add(point);
            }
        }
        return contains(polygonPoints, map.getProjection().toScreenLocation(touch));
    }
}
