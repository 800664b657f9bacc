/*
 * Callback with no arguments, fired when the base map is created.
 */
package com.didi.hawaii.mapsdkv2.core;

/**
 * 地图创建时的回调.
 */
public interface OnBaseMapCreateCallback {
    void onCreate();
}
