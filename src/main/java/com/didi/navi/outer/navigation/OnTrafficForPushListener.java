/*
 * Package-level traffic push callback. It is a separate type from
 * NavigationWrapper.OnTrafficForPushListener and is not accepted by setTrafficForPushListener.
 */
package com.didi.navi.outer.navigation;

public interface OnTrafficForPushListener {
    /**
     * Same signature as the nested version: a long and a byte array in, and a boolean back.
     */
    boolean onRequestTraffic(long t, byte[] data);
}
