/*
 * Groups the lists of guidance data for a route. The constructor makes every list empty and
 * non-null and sets reserved to 0; intersection keeps Java's default of 0.
 */
package com.didi.hawiinav.guidance;

import java.util.ArrayList;

public class RouteGuidanceData {
    public ArrayList<Object> items;
    public ArrayList<CameraInfo> cameras;
    public ArrayList<String> roadNames;
    public ArrayList<Object> extras;
    public int reserved;
    public int intersection;

    public RouteGuidanceData() {
        items = new ArrayList<Object>();
        cameras = new ArrayList<CameraInfo>();
        roadNames = new ArrayList<String>();
        extras = new ArrayList<Object>();

        reserved = 0;
    }
}
