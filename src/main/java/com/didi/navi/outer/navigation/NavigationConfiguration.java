/*
 * Process-wide static settings: two display switches and the current navigation map mode, which
 * starts as 3D navigation. The mode codes are not consecutive, running 1 to 5 plus 22.
 */
package com.didi.navi.outer.navigation;

public class NavigationConfiguration {
    /**
     * Non-final statics with no synchronization here, shared by all code in the process.
     */
    public static boolean isShowCamera = false;
    public static boolean isShowNaviLane = true;
    // 导航时候的地图模式根据场景的不同，地图模式也不相同
    // 2D全貌模式时候用到
    public static final int NAVI_MAP_MODE_2DFULLBROWSER = 2;
    // 2D全貌模式（二次）
    public static final int NAVI_MAP_MODE_2DFULLBROWSER_SECOND = 22;
    // 2D导航模式
    public static final int NAVI_MAP_MODE_2DNAVIGATION = 3;
    // 轻导航模式
    public static final int NAVI_MAP_MODE_LIGHT = 5;
    // 2D全貌模式（最近途经点）
    public static final int NAVI_MAP_MODE_2DFULLBROWSER_NEARESTPASSPOINT = 4;
    // 3D导航模式
    public static final int NAVI_MAP_MODE_3DNAVIGATION = 1;
    // 当前导航地图模式
    public static int curNaviMapMODE = NAVI_MAP_MODE_3DNAVIGATION;
}
