/*
 * Holds a passenger-side order's settings, assembled with the nested Builder. Callers chain
 * Builder setters, then build() copies every builder field into a new instance through the
 * package-private constructor. The outer class has getters only, so its values stay as they were
 * at build time. LatLng fields are assigned as references, so the built object and the builder
 * point to the same position objects. Any field never set keeps the Java default: null for objects
 * and 0 for bizType, orderStage and driverId.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class PsgOrderProperty {
    /**
     *  driving 状态下的订单id
     */
    private String orderId;
    /**
     *  订单类型 &  领航类型
     */
    private int bizType;

    /**
     *  订单阶段
     */
    private int orderStage;
    /**
     * 起点
     */
    private LatLng orderStartPosition;
    /**
     * 送驾点
     */
    private LatLng orderGetonPostion;
    /**
     * 终点
     */
    private LatLng orderDestPosition;
    /**
     *  登陆token
     */
    private String token;
    /**
     * 司机id
     */
    private long driverId;
    /**
     * 行程id
     */
    private String travelId;

    /**
     * 确认清单上一个状态的 orderId
     */
    private String lastOrderId;

    public String getOrderId() {
        return orderId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public LatLng getOrderStartPosition() {
        return orderStartPosition;
    }

    public LatLng getOrderGetonPostion() {
        return orderGetonPostion;
    }

    public LatLng getOrderDestPosition() {
        return orderDestPosition;
    }

    public String getToken() {
        return token;
    }

    public long getDriverId() {
        return driverId;
    }

    public String getTravelId() {
        return travelId;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    /**
     * Package-private, so code outside this package can get instances only through
     * Builder.build(). It reads the builder's fields at this moment, so later setter calls on the
     * same builder do not reach this instance.
     */
    PsgOrderProperty(Builder builder){
        orderId = builder.orderId;
        bizType = builder.bizType;
        orderStage = builder.orderStage;
        orderStartPosition = builder.orderStartPosition;
        orderGetonPostion = builder.orderGetonPostion;
        orderDestPosition = builder.orderDestPosition;
        token = builder.token;
        driverId = builder.driverId;
        travelId = builder.travelId;
        lastOrderId = builder.lastOrderId;
    }

    @Override
    public String toString() {
        return "PsgOrderProperty{" +
                "orderId='" + orderId + '\'' +
                ", bizType=" + bizType +
                ", orderStage=" + orderStage +
                ", orderStartPosition=" + orderStartPosition +
                ", orderGetonPostion=" + orderGetonPostion +
                ", orderDestPosition=" + orderDestPosition +
                ", token='" + token + '\'' +
                ", driverId=" + driverId +
                ", travelId='" + travelId + '\'' +
                ", lastOrderId='" + lastOrderId + '\'' +
                '}';
    }

    /**
     * A builder can be reused, because each build() creates a new instance from the current field
     * values. Building once, changing one setter and building again gives two objects that differ
     * only in that field.
     */
    public static class Builder{
        private String orderId;
        private int bizType;
        private int orderStage;
        private LatLng orderStartPosition;
        private LatLng orderGetonPostion;
        private LatLng orderDestPosition;
        private String token;
        private long driverId;
        private String travelId;
        private String lastOrderId;

        /**
         * Each setter returns this so calls can be chained; calling the same setter twice keeps
         * the last value.
         */
        public Builder bizType(int type) {
            bizType = type;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder driverId(long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder orderStage(int orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder orderStartPosition(LatLng startPosition) {
            orderStartPosition = startPosition;
            return this;
        }

        /**
         * Sets the field orderGetonPostion, which getOrderGetonPostion reads back, even though
         * this method's name is spelled orderGetOnPosition.
         */
        public Builder orderGetOnPosition(LatLng getonPostion) {
            orderGetonPostion = getonPostion;
            return this;
        }

        public Builder orderDestPosition(LatLng destPosition) {
            orderDestPosition = destPosition;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder lastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        public PsgOrderProperty build(){
            return new PsgOrderProperty(this);
        }
    }

}
