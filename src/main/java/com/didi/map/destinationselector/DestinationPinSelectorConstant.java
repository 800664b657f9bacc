/*
 * Shared constants: a recommend marker key, two language tags and a pin shadow value.
 */
package com.didi.map.destinationselector;

public class DestinationPinSelectorConstant {

    public static final String RECOMMEND_MARKER = "pin_recommend_marker";

    public static final String LANG_CN = "zh-CN";
    public static final String LANG_EN_US = "en-US";
    public static final int PIN_SHADOW_HIGH_HALF = 6;
}
