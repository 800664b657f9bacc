package com.didichuxing.map.maprouter.sdk.modules.buttons;

import android.graphics.Rect;

/**
 * Contract for the floating buttons on the navigation map screen. Each method is expected to
 * tolerate buttons the view does not provide.
 */
public interface RouterButtonContract {

    /**
     * 初始化按钮默认状态
     */
    void initButtons();

    /**
     * 根据昼夜模式更新按钮UI
     *
     * @param isNight 是否夜间模式
     */
    void setNightMode(boolean isNight);

    /**
     * 更新放大图标按钮
     *
     * @param isNight 是否夜间模式
     * @param isHigh 为true时标记为回车位，否则为全览
     */
    void updateZoomButton(boolean isNight, boolean isHigh);

    /**
     *
     * 设置放大图标按钮是否展开状态
     *
     * @param showTag 是否可见
     */
    void setZoomExpanded(boolean showTag);

    /**
     * 更新主辅路图标
     *
     * @param isNight 是否夜间模式
     * @param isMain 是否为主路
     */
    void updateMainRoadButton(boolean isNight, boolean isMain);

    /**
     * 更新是否在高架桥图标
     *
     * @param isNight 是否夜间模式
     * @param onBridge 是否在高架上
     */
    void updateBridgeButton(boolean isNight, boolean onBridge);

    /**
     * 显示或隐藏高架按钮，并上报埋点
     * @param elevated 是否显示高架按钮
     */
    void reportBridgeElevated(boolean elevated);
    /**
     *
     * 设置悬浮按钮监听器
     */
    void setButtonClickListener(ButtonClickListener2 listener);

    /**
     * 提供点击事件回调
     */
    interface ButtonClickListener2 {
        /**
         * @param type 悬浮按钮类型
         * @param currStatus 全览模式（或其他按钮功能）是否开启 仅全览、主辅路、高架按钮有效
         */
        void onButtonClick(int type, boolean currStatus);
    }

    /**
     * 设置上报按钮样式
     *
     * @param stat 样式
     */
    void setReportButtonStyle(int stat);

    /**
     * 显示滴滴支付按钮
     * @param linkId
     */

    void showDidipayButton(String linkId);

    /**
     * Refreshes visibility for navigation: the main/side road button follows roadTrafficOpen, the
     * bridge button follows isOverpassRoad, and the pay button follows isAlipayReady.
     */
    void updateButtons(boolean roadTrafficOpen, boolean isOverpassRoad, boolean isAlipayReady);

    /**
     * 重置所有悬浮按钮
     */
    void resetButtons();

    /**
     * 重置上报按钮
     */
    void resetReportButton();

    /**
     * 隐藏滴滴支付按钮
     */
    void hideDidipayButton();

    /**
     * 获取放大按钮Rect
     */
    Rect getZoomButtonRect();

    /**
     * 获取上报按钮Rect
     */
    Rect getReportButtonRect();

    /**
     * 获取快捷设置按钮Rect
     */
    Rect getQuickSettingButtonRect();

    /**
     * 导航中显示上报按钮，隐藏其余按钮
     */
    void hideNavigationButtons();

    /**
     * 隐藏除上报按钮外的所有按钮
     */
    void hideNonReportButtons();

    /**
     * 重置所有按钮的状态
     */
    void resetAllButtons();

    /**
     * Shows the main/side road button when true and hides it when false.
     */
    void setMainRoadExpanded(boolean isExpanded);

    /**
     * True only while the main/side road button exists and is showing.
     */
    boolean isMainRoadExpanded();

    /**
     * 地图换肤回调
     * @param isNight
     */
    void onMapStyleChanged(boolean isNight);

    /**
     * Same as updateButtons for report, zoom and quick setting, but only the pay button is driven
     * by show. Road and bridge buttons are left untouched.
     */
    void updateButtonsForOrder(boolean show);

    /**
     * 是否为主辅路
     */
    boolean isMainRoadSelected();

    /**
     * 获取滴滴支付标签
     */
    String getDidipayTag();

    /**
     * Stores the link id reported with bridge button events.
     */
    void setLinkId2(String linkID);

    /**
     * Returns an empty string when there is no bridge button.
     */
    String getLinkId2();
}
