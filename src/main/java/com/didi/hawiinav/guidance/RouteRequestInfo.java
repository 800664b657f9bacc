/*
 * Holds a request type, which starts as -1 until it is assigned.
 */
package com.didi.hawiinav.guidance;

public class RouteRequestInfo {

    public int type;

    public RouteRequestInfo() {
        type = -1;
    }
}
