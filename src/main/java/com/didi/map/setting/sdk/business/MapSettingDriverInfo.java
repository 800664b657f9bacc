/*
 * Holds one driver's identity and session fields (ID, business type, phone, token, business ID,
 * app version) for the settings requests. setDriverInfo fills all six at once, and the getters
 * only read them back.
 */
package com.didi.map.setting.sdk.business;

/**
 * 司机端信息
 */
public class MapSettingDriverInfo {
    private String driverID;
    private int bizType;
    private String phone;
    private String token;
    private int businessID;
    private String appVersion;

    public void setDriverInfo(String driverID, int bizType, String phone, String token, int businessID, String appVersion){
        this.driverID = driverID;
        this.bizType = bizType;
        this.phone = phone;
        this.token = token;
        this.businessID = businessID;
        this.appVersion = appVersion;
    }

    public String getDriverID(){
        return driverID;
    }

    public int getBizType(){
        return bizType;
    }

    public String getPhone(){
        return phone;
    }

    public String getToken() {
        return token;
    }

    public int getBusinessID(){
        return businessID;
    }
    public String getAppVersion(){
        return appVersion;
    }

    @Override
    public String toString(){
        return "MapSettingDriverInfo{" +
                "driverID='" + driverID + '\'' +
                ", bizType=" + bizType +
                ", businessID=" + businessID +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
