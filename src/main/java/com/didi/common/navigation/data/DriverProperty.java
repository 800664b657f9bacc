/*
 * Plain holder for the driver's id, phone number, ticket and traverId.
 */
package com.didi.common.navigation.data;

/**
 * 用户账号信息
 */
public class DriverProperty {

    public long driverId;

    public String driverPhoneNumber;

    public String driverTicket;

    public String traverId;
}
