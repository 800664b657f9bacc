/*
 * A Poi with a node index that defaults to 0.
 */
package com.didi.hawiinav.route.data;

// 路径节点
public class RouteNode extends Poi {
    public int nodeIndex = 0;   //  节点侧序号
}
