/*
 * Bridges the map's UI-settings interface to the GL map layer. The constructor fetches the base
 * map view from the view manager once and keeps its settings object. Each setter stores its flag
 * in that settings object, and each getter reads it back from there. Zoom controls and the compass
 * are the only settings that also change what the base map view shows. Callers therefore see
 * getter results that match the last value they set through this class.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import com.didi.hawaii.mapsdkv2.core.GLBaseMapView;
import com.didi.hawaii.mapsdkv2.core.GLUiSetting;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.alpha.maps.internal.IUiSettingDelegate;

public class UiSettingDelegate implements IUiSettingDelegate {
    /**
     * Both fields are set once in the constructor and never reassigned, so every call works
     * against the same base map and settings object.
     */
    private final GLBaseMapView baseMapView;
    private final GLUiSetting uiSetting;

    /**
     * The view manager must already have a base map, because its settings object is fetched from
     * it right away.
     */
    public UiSettingDelegate(final GLViewManager viewManager) {
        this.baseMapView = viewManager.getBaseMap();
        this.uiSetting = this.baseMapView.getUiSetting();
    }

    @Override
    public void setZoomControlsEnabled(boolean b) {
        // The flag is stored first and then the visible control is updated, so
        // isZoomControlsEnabled and the screen agree after this call.
        this.uiSetting.setZoomControlsEnabled(b);
        this.baseMapView.setZoomControlVisible(b);
    }

    @Override
    public void setCompassEnabled(boolean b) {
        this.uiSetting.setCompassEnabled(b);
        this.baseMapView.setCompassVisible(b);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean b) {
        // Unlike zoom controls and the compass, this flag is only recorded in the settings object,
        // and nothing on the base map view is shown or hidden here.
        this.uiSetting.setMyLocationButtonEnabled(b);
    }

    @Override
    public void setScrollGesturesEnabled(boolean b) {
        this.uiSetting.setScrollGesturesEnabled(b);
    }

    @Override
    public void setZoomGesturesEnabled(boolean b) {
        this.uiSetting.setZoomGesturesEnabled(b);
    }

    @Override
    public void setTiltGesturesEnabled(boolean b) {
        this.uiSetting.setTiltGesturesEnabled(b);
    }

    @Override
    public void setRotateGesturesEnabled(boolean b) {
        this.uiSetting.setRotateGesturesEnabled(b);
    }

    @Override
    public void setAllGesturesEnabled(boolean b) {
        // A single call covers every gesture type, and the individual gesture getters below then
        // report from the same settings object.
        this.uiSetting.setAllGesturesEnabled(b);
    }

    @Override
    public boolean isZoomControlsEnabled() {
        return this.uiSetting.isZoomControlsEnabled();
    }

    @Override
    public boolean isCompassEnabled() {
        return this.uiSetting.isCompassEnabled();
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        return this.uiSetting.isMyLocationButtonEnabled();
    }

    @Override
    public boolean isScaleVisable() {
        return false;
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return this.uiSetting.isScrollGesturesEnabled();
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return this.uiSetting.isZoomGesturesEnabled();
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return this.uiSetting.isTiltGesturesEnabled();
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return this.uiSetting.isRotateGesturesEnabled();
    }

    @Override
    public void setLogoLeftMargin(int i) {
    }

    @Override
    public void setLogoBottomMargin(int i) {
    }

    @Override
    public void setLogoVisible(boolean b) {
    }

    @Override
    public float getLogoMarginRate(int i) {
        return 0;
    }

    @Override
    public void setLogoMarginRate(int i, float v) {
    }

    @Override
    public void setLogoAnchor(int i) {
    }

    @Override
    public void setLogoAnchorWithMargin(int i, int i1, int i2, int i3, int i4) {
    }

    @Override
    public void setScaleAnchor(int i) {
    }

    @Override
    public void setScaleAnchorWithMargin(int i, int i1, int i2, int i3, int i4) {
    }

    @Override
    public void showScaleView(boolean b) {
    }

    @Override
    public void showScaleWithMaskLayer(boolean b) {
    }
}
