/*
 * Endpoint addresses for driver, consistency, passenger, traffic and driver-route requests, each
 * joined to one base address, plus an SDK identifier string.
 */
package com.didi.map.hawaii;

public class DidiSCTXUrls {

    private static final String DidiFormalUrl = "http://api.routes.example";
    public static final String DidiSdkAndroid = "Android_SctxSDK";
    private static String DidiUrl = "https://api.routes.example";

    /**
     * These values are fixed when the class initializes, so changing DidiUrl afterwards does not
     * alter them.
     */
    public static final String DidiDriverRouteRequestUrl = DidiUrl + "/navi/v1/driver/orderroute/";
    public static final String DidiSameRouteRequestUrl = DidiUrl + "/navi/v1/driver/orderroute/consistency/";
    public static final String DidiPassengerRouteRequestUrl = DidiUrl + "/navi/v1/passenger/orderroute/";
    public static final String DidiPassengerTrafficUrl = DidiUrl + "/navi/v1/traffic/";
    public static final String DidiRouteUrl = DidiUrl + "/navi/v1/driver/didiroute/";

}
