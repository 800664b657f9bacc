package com.didi.common.navigation.callback.navi;

/**
 * 白天黑夜模式切换回调
 */
public interface IDayNightModeChangeCallback {

    /**
     * 白天黑夜模式切换时回调
     * @param isDarkMode true 为黑夜模式，false 为白天模式
     */
    public void onDayNightModeChanged(boolean isDarkMode);
}
