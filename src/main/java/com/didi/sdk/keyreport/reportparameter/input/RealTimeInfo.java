package com.didi.sdk.keyreport.reportparameter.input;

/**
 * What a report takes from the moment it is made, asked each time: the page it is made on, the
 * position, and the order and route under way (null where there is none).
 */
public interface RealTimeInfo {
    String getCurrentPageId();

    String getLongitude();

    String getLatitude();

    String getCityCode();

    String getOrderType();

    String getOrderStatus();

    String getOrderID();

    String getTravelID();

    String getDirection();

    String getOrderAddressStart();

    String getOrderAddressEnd();

    String carpoolType();

    String getRouteID();
}
