/*
 * Base for route parts, holding start and end coordinate indices plus info and description text.
 */
package com.didi.hawiinav.route.data;

/*
 *  @description: 记录路线结构中的每个内部对象的起止点
 */
public class RouteRange {
    protected int startNum; // 起始点坐标序号
    protected int endNum; // 终点坐标序号
    public String info = "";
    protected String description = "";

    public void setEndNum(int end) {
        endNum = end;
    }
}
