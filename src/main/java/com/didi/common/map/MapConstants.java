/*
 * Holds a compile-time switch for map logging, set to false.
 */
package com.didi.common.map;

public class MapConstants {

    // 打开map日志开关
    public static final boolean DEBUG = false;

}
