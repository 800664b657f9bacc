/*
 * Holds the display settings for an info window as a mutable builder, where each setter stores one
 * flag or value and returns the same instance so calls can be chained, and the matching getter
 * reads it back unchanged. By default the window is shown and anchored at 0.5/0.5, with bubble
 * style, hide-on-map-tap and dodging all off.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

public final class InfoWindowOptions extends IMapElementOptions {
    /**
     * Defaults to true, so an info window is shown unless infoWindowEnable(false) is called.
     */
    private boolean isInfoWindowEnable = true;

    //是否是气泡样式的infoWindow,默认是false
    private boolean isBubbleInfoWindow = false;

    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0.5f;
    private boolean infoWindowOnTapMapHidden = false;
    private boolean infoWindowDodgeEnabled = false;

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public boolean getInfoWindowOnTapMapHidden() {
        return infoWindowOnTapMapHidden;
    }

    /**
     * Sets both anchor coordinates in one call with no range check, so any float is stored as
     * given, including values outside 0 to 1.
     */
    public InfoWindowOptions infoWindowAnchor(float u, float v) {
        this.infoWindowAnchorU = u;
        this.infoWindowAnchorV = v;
        return this;
    }

    /**
     * 设置infoWindow展示状态
     */
    public InfoWindowOptions infoWindowEnable(boolean enable) {
        isInfoWindowEnable = enable;
        return this;
    }

    /**
     * 检查infoWindow是否需要展示
     */
    public boolean isInfoWindowEnable() {
        return isInfoWindowEnable;
    }

    /**
     * 设置是否需要展示气泡样式
     */
    public InfoWindowOptions bubblesInfoWindow(boolean enable) {
        isBubbleInfoWindow = enable;
        return this;
    }

    /**
     * 检查是否需要展示bubble的infoWindow
     */
    public boolean isBubbleInfoWindow() {
        return isBubbleInfoWindow;
    }

    /**
     * 设置点击地图后是否隐藏infoWindow
     */
    public InfoWindowOptions infoWindowOnTapMapHidden(boolean hidden) {
        infoWindowOnTapMapHidden = hidden;
        return this;
    }

    /**
     * 设置infoWindow防遮挡(默认为false)
     */
    public InfoWindowOptions dodge(boolean enable) {
        infoWindowDodgeEnabled = enable;
        return this;
    }

    /**
     * 返回Dodge状态
     *
     * @return dodge状态
     */
    public boolean isDodgeEnabled() {
        return infoWindowDodgeEnabled;
    }
}
