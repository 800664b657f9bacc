/*
 * Defines integer codes for where a driver route request came from, and tells whether a code
 * counts as self-driving. Variants of the self-driving code 9 are encoded as 9 * 1000 + n, so 9000
 * to 9006 keep the variant in the last digits while still mapping back to source 9.
 */
package com.didi.navi.outer.json;

public class DriverRouteSourceReq {
    // 0:未知
    public static final int SOURCE_UNKNOWN = 0;
    // 1:正常驾驶-全导航
    public static final int SOURCE_NORMAL_FULL_NAV = 1;
    // 2:正常驾驶-轻导航
    public static final int SOURCE_NORMAL_LIGHT_NAV = 2;
    // 3:顺风车-全导航
    public static final int SOURCE_CARPOOL_FULL_NAV = 3;
    // 4:顺风车-轻导航
    public static final int SOURCE_CARPOOL_LIGHT_NAV = 4;
    // 5:司机热力单
    public static final int SOURCE_HOTMAP = 5;
    // 6:H5页面-皮带
    public static final int SOURCE_H5 = 6;
    // 7:其他
    public static final int SOURCE_OTHER = 7;
    // 8:订单卡片
    public static final int SOURCE_ORDERCARD = 8;
    // 9:司机自主端
    public static final int SOURCE_DRIVER_SELF = 9;
    // 9:司机自主端(无单子)
    public static final int SOURCE_DRIVER_SELF_NONE = SOURCE_DRIVER_SELF * 1000;
    // 9:司机自主端(热力单)
    public static final int SOURCE_DRIVER_SELF_HEAT = SOURCE_DRIVER_SELF * 1000 + 1;
    // 9:司机自主端(营销单)
    public static final int SOURCE_DRIVER_SELF_MARKET = SOURCE_DRIVER_SELF * 1000 + 2;
    // 9:司机自主端(订单卡片)
    public static final int SOURCE_DRIVER_SELF_ORDERCARD = SOURCE_DRIVER_SELF * 1000 + 3;
    // 9:司机自主端(去热力层)
    public static final int SOURCE_DRIVER_SELF_TOHOTAREA = SOURCE_DRIVER_SELF * 1000 + 4;
    // 9:司机自主端(一口价)
    public static final int SOURCE_DRIVER_SELF_X = SOURCE_DRIVER_SELF * 1000 + 5;
    // 9:司机自主端(惊喜价)
    public static final int SOURCE_DRIVER_SELF_NORMAL = SOURCE_DRIVER_SELF * 1000 + 6;
    // 10:运营画线
    public static final int SOURCE_DRIVER_DRAW = 10;

    /**
     * Returns true for the bare code 9 or any value from 9000 to 9998 inclusive, so every
     * SOURCE_DRIVER_SELF_* constant (9000 to 9006) qualifies. For example, 9004 gives true, while
     * 10 and 9999 give false.
     */
    public static boolean isSelfDriving(int source) {
        if (source == SOURCE_DRIVER_SELF || (source >= 9000 && source < 9999)) {
            return true;
        }
        return false;
    }
}
