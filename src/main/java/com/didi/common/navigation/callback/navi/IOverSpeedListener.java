/*
 * Callback that receives an OverSpeedInfo carrying the limit and the current speed.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.OverSpeedInfo;

public interface IOverSpeedListener {
    /**
     * 超速回调
     */
    public void OverSpeed(OverSpeedInfo overSpeedInfo);
}
