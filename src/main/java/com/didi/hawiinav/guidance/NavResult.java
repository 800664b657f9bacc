/*
 * Pairs a result code with a RouteRequestInfo response; the constructor sets msg to empty and
 * leaves naviData null.
 */
package com.didi.hawiinav.guidance;

import com.didi.navi.outer.json.NavigationData;

public class NavResult {
    public String msg;
    public int code;
    public NavigationData naviData;
    public RouteRequestInfo response;

    public NavResult(int code, RouteRequestInfo response) {
        this.msg = "";
        this.code = code;
        this.response = response;
    }
}
