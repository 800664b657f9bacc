/*
 * Integer codes for the panel the way-point screen shows: city list, results or confirm.
 */
package com.sdk.address.waypoint;

public class WayPointState {
    public static int STATE_CITY_LIST = 1;
    public static int STATE_CONTENT = 2;
    public static int STATE_CONFIRM = 3;

    public WayPointState() {
        super();
    }

}
