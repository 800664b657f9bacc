/*
 * Contract for a countdown broadcast view. Callers show or update it with the seconds left, an
 * icon type and a broadcast type, start and stop it, and register a listener told when its
 * visibility changes.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

/**
 * des: 语音倒计时播报视图。
 */

public interface NavCountdownView extends NightModeView {

    // 设置可见性回调
    void setVisibilityListener(VisibilityListener visibilityListener);

    void showCountdown(long countdownSeconds, int iconType, int broadcastType);

    void updateCountdown(long countdownSeconds, int iconType, int broadcastType);

    void start();

    void stop();

    interface VisibilityListener {

        void onVisibilityChanged(boolean isVisible);
    }
}
