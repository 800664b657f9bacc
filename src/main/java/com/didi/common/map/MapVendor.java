package com.didi.common.map;

/**
 * The map vendors a MapView can be set up for.
 */
public enum MapVendor {
    DIDI,
    GOOGLE,
    TENCENT
}
