package com.didi.navi.outer.navigation;

/**
 * 扩展信息
 */
public class NavigationExtendInfo {

    /**
     * 订单号
     */
    public String orderId = "";

    /**
     * 业务类型
     */
    public String bizType = "";

    /**
     * 规划场景
     */
    public int scene;

    /**
     * @param orderIdNew 订单号
     * @param bizTypeNew 业务类型
     * @param sceneNew   规划场景
     */
    public NavigationExtendInfo(String orderIdNew, String bizTypeNew, int sceneNew) {
        orderId = orderIdNew;
        bizType = bizTypeNew;
        scene = sceneNew;
    }

}
