/*
 * Holds the driver and dispatch values that NaviPlanner passes on to FirstRouteRequester. Every
 * field is set through the nine-argument constructor and can later be changed through its setter.
 */
package com.didi.hawiinav.v2.request.params;

/**
 * DriverParams 参数类
 */
public class DriverParams {
    @Override
    public String toString() {
        // Prints all nine fields, phone and ticket included, as their raw values. The String
        // fields are quoted, except dispatchType, which is printed without quotes like the int
        // fields.
        return "DriverParams{" +
                "ticket='" + ticket + '\'' +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", didiVersion='" + didiVersion + '\'' +
                ", cityId='" + cityId + '\'' +
                ", bizType=" + bizType +
                ", source=" + source +
                ", dispatchId='" + dispatchId + '\'' +
                ", dispatchType=" + dispatchType +
                '}';
    }

    /**
     * The empty-string and zero initializers on this and the other fields only survive in objects
     * built by the private no-arg constructor, because the public constructor overwrites every
     * field.
     */
    private String ticket = "";

    /**
     * 用户电话
     */
    private String phone = "";

    /**
     * 用户id
     */
    private String userId = "";

    /**
     * 滴滴版本号
     */
    private String didiVersion = "";

    /**
     * 城市编号
     */
    private String cityId = "";

    /**
     * 业务类型
     */
    private int bizType = 0;

    /**
     * 来源
     */
    private int source;

    private String dispatchId = "";

    private String dispatchType = "";

    /**
     * Private, so code outside this class must supply all nine values through the public
     * constructor.
     */
    private DriverParams() {

    }

    /**
     * Each argument is stored as given, null included, with no checks. bizType and source are
     * adjacent ints, so swapping them still compiles; likewise the String arguments, which share
     * one type, can be passed in the wrong order unnoticed.
     */
    public DriverParams(String ticket, String phone, String userId, String didiVersion, String cityId, int bizType,
                        int source, String dispatchId, String dispatchType){
        this.ticket = ticket;
        this.phone = phone;
        this.userId = userId;
        this.didiVersion = didiVersion;
        this.cityId = cityId;
        this.bizType = bizType;
        this.source = source;
        this.dispatchId = dispatchId;
        this.dispatchType = dispatchType;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDidiVersion() {
        return didiVersion;
    }

    public void setDidiVersion(String didiVersion) {
        this.didiVersion = didiVersion;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }
}
