/*
 * Result of RoutePbParser.parseRoutes; retCode stays -1 and routes null when nothing was parsed.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.Route;

import java.util.ArrayList;

public class ParsedRoutes {
    public int retCode = -1;
    public ArrayList<Route> routes;
    public boolean mandatory = false;
}
