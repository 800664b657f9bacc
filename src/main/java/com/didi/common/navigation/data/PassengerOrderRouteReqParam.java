/*
 * Request parameters for a passenger order's route: order id, business app id and order stage,
 * each with a getter and a setter.
 */
package com.didi.common.navigation.data;

public class PassengerOrderRouteReqParam {
    public static final int STAGE_PICKUP = 3;
    public static final int STAGE_ON_TRIP = 4;

    /**
     * 订单ID
     */
    private String orderId = "";

    /**
     * 业务AppId
     */
    private int bizType = 260;

    /**
     * 订单状态 3接驾4开始计程
     */
    private int orderStage = STAGE_PICKUP;

    /**
     * The no-argument constructor keeps the field defaults: an empty order id, bizType 260 and
     * stage STAGE_PICKUP.
     */
    public PassengerOrderRouteReqParam(){

    }
    /**
     * Takes all three values as given. orderStage is not checked against STAGE_PICKUP or
     * STAGE_ON_TRIP, so any int is stored.
     */
    public PassengerOrderRouteReqParam(String orderId, int bizType, int orderStage){
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;

    }
    /**
     * 获取订单ID
     *
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置订单ID
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 获取业务AppId
     *
     * @return
     */
    public int getBizType() {
        return bizType;
    }

    /**
     * 设置业务AppId
     *
     * @param bizType
     */
    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * 获取订单阶段
     *
     * @return
     */
    public int getOrderStage() {
        return orderStage;
    }

    /**
     * 设置订单阶段
     *
     * @param orderStage
     */
    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

}
