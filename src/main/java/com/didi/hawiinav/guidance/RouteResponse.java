/*
 * Extends RouteRequestInfo with a return code defaulting to 0 and a route list left null.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Route;

import java.util.ArrayList;

public class RouteResponse extends RouteRequestInfo {
    public int ret_code = 0;
    public ArrayList<Route> routes;

    public RouteResponse() {

    }
}
