/*
 * Plain holder of a latitude/longitude pair plus the type, if_first and method integers.
 */
package com.didi.map.poiconfirm.model;

public class PoiConfirmPrickModel {
    public double lat;
    public double lng;
    public int type;
    public int if_first;
    public int method;
}
