/*
 * Callback that receives the notch rectangle as an android.graphics.Rect.
 */
package com.didi.map.sdk.fullscreen.listener;

import android.graphics.Rect;

public interface GetPCutoutRectListener {
    void onGetPCutoutRect(Rect pcoutoutRect);
}
