/*
 * Holds one route response as public fields with no behaviour: raw route bytes, optional extension
 * and traffic-event bytes, a return code, the server timestamp, and per-route ETA and traffic
 * lists.
 */
package com.didi.navi.outer.json;

import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;

import java.util.List;

public class NavigationData {
    public byte[] data = null; //路由数据
    public byte[] extendData = null; //路由扩展数据
    public byte[] trafficEvent = null; //交通事件数据
    public boolean refreshTrafficEvent = true; //服务端返回数据是否刷新交通事件

    public String charset = ""; //系统编码字符集

    public int ret_code = 0;

    public long serverTimestamp; // 取路线返回的时间戳

    /**
     * Set independently of extendData, because nothing here keeps the flag and the byte array in
     * step.
     */
    public boolean hasExtendData = false;

    public boolean mandatory = false;

    public long pblogTimeStamp; //用于记录发起ping集合请求的路由返回的时间，根据这个时间戳所取的路由和route_id
    public List<Integer> etas;
    public int expireTime;
    public List<RouteGuidanceTrafficStatus> trafficStatuses;
    public List<RouteGuidanceTrafficTime> trafficTimes;
}
