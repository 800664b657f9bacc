/*
 * Identifies an order by id and business type, with a scene value.
 */
package com.didi.common.navigation.data;

public class Order {
    /** 订单ID */
    public String orderId = "";

    /** 业务类型 */
    public String bizType = "";

    /** 打击场景 */
    public int scene = 0;

    /**
     * The scene field takes the carpoolScene argument.
     */
    public Order(String orderId, String bizType, int carpoolScene) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.scene = carpoolScene;
    }

}
