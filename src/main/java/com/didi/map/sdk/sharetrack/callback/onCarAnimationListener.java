/*
 * Hooks fired when a car marker's movement animation starts and finishes.
 */
package com.didi.map.sdk.sharetrack.callback;

/**
 * 多车轨迹移动，增加外部回调时机
 * 一些业务需要在某个时机点进行处理
 */
public interface onCarAnimationListener {
    void onStarted();
    void onFinished();
}
