/*
 * Lets a caller request navigation to the settings screen named by an enum.
 */
package com.didichuxing.rainbow.ui.business;

/**
 * 跳转到设置界面的接口
 */
public interface SettingJumpInterface {

    // 目标界面
    enum SettingType {
        IM_WORD_SIZE_FRAGMENT
    }

    void jumpToSetting(SettingType type);
}
