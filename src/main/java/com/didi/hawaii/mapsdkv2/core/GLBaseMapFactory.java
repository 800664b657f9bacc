/*
 * Factory that creates a GLBaseMapView for a given GLViewManager.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface GLBaseMapFactory {

    GLBaseMapView newGLBaseMapView(GLViewManager mapManager);
}
