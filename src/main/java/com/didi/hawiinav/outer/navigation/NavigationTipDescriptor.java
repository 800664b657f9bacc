/*
 * Holds one navigation tip: its kind as one of the kTip constants, an int payload, and whether it
 * has already been shown.
 */
package com.didi.hawiinav.outer.navigation;

public class NavigationTipDescriptor {

    public static final int kTipTollStation = 1;
    public static final int kTipRest = 2;
    public static final int kTipRedLight = 3;
    public static final int kTipSpeed = 4;

    /**
     * tip类型
     */
    public int type;

    /**
     * 组合msg
     */
    public int info;

    /**
     * 是否已经提示过
     */
    public boolean isShown;


}
