/*
 * Carries statistics fields for the navigation page: where it was opened from, business type,
 * dispatch details and driver details.
 */
package com.didi.common.navigation.data;

/**
 * 记录Navi页面统计信息
 */
public class StatisticalInfo {

    public static final int HEAT = 1;

    public static final int NONE = 0;

    //H5页面接入
    public static final int USE_BY_H5_PAGE = 2;

    public static final int ORDER_CARD = 8;

    //不知道是哪里用到
    public static final int TEST_DEMO = 4;

    //用来区分是哪里来的
    public int source = NONE;

    //打车场景：0专车 1企业 2出租车 3拼车 4代驾 5顺风车 6跨城 7快车
    public int bizType;

    //返回dispatchId
    public String dispatchType;

    public String dispatchId;

    public String driverId;

    public String driverPhoneNum;

    public String driverTicket;

    public String multiRouteTraceId;

    /**
     * Maps source to a short tag: NONE gives other, USE_BY_H5_PAGE gives h5, HEAT gives heat and
     * TEST_DEMO gives demo. ORDER_CARD and any unknown value hit the default and keep other; for
     * example, source 8 returns other.
     */
    public String getTagBySource() {
        String result = "other";
        switch (source) {
            case NONE:
                result = "other";
                break;
            case USE_BY_H5_PAGE:
                result = "h5";
                break;
            case HEAT:
                result = "heat";
                break;
            case TEST_DEMO:
                result = "demo";
                break;

            default:
                break;
        }

        return result;
    }
}
