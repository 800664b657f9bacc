/*
 * Base contract for views that switch between day and night styling through one boolean setter.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

/**
 * des: 需要日夜间适配的视图。
 */

public interface NightModeView {

    void setNightMode(boolean isNightMode);
}
