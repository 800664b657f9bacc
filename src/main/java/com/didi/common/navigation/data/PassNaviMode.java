/*
 * Holds whether way-point navigation runs in auto mode (0) or manual mode (1).
 */
package com.didi.common.navigation.data;

public class PassNaviMode {
    public static int MODE_AUTO_PASS_NAVI = 0;
    public static int MODE_MANUAL_PASS_NAVI = 1;

    private int mPassNaviMode = MODE_AUTO_PASS_NAVI;

    /**
     * Stores any int as given; the value is not checked against the two mode constants.
     */
    public PassNaviMode(int passNaviMode) {
        mPassNaviMode = passNaviMode;
    }

    public int getmPassNaviMode() {
        return mPassNaviMode;
    }

    public void setmPassNaviMode(int mPassNaviMode) {
        this.mPassNaviMode = mPassNaviMode;
    }
}
