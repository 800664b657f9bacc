/*
 * Integer codes for where a navigation request came from, with a source-only annotation for
 * marking such values.
 */
package com.didi.map.sdk.maprouter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NavSource {
    public static final int NONE = 0;  // 非热点
    public static final int HEAT = 1; // 热点
    public static final int USE_BY_H5_PAGE = 2; // 来自H5页面调转
    public static final int PORTAL_TYPE_NAVIGATION = 3; // 来自入口调转

    @Retention(RetentionPolicy.SOURCE)
    public @interface source {
    }
}
