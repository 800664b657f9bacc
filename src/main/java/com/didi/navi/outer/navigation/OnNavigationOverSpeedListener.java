/*
 * Callback for speed events, paired with a mutable info holder.
 * NavigationWrapper.setOverSpeedListener registers the callback.
 */
package com.didi.navi.outer.navigation;

public interface OnNavigationOverSpeedListener {
    void OverSpeed(NavigationOverSpeedInfo info);

    public static class NavigationOverSpeedInfo {
        /**
         * The default of -1 matches none of the constants 0, 1 and 2, so an unset type can be told
         * apart from a real one.
         */
        public int type = -1;
        public int limitSpeed = 0;
        public float currentSpeed = 0;
        public final static int sVoiceElectronic = 0;
        public final static int sVoiceRoute = 1;
        public final static int sVoiceDengDeng = 2;
    }
}
