/*
 * Bubble option that adds an immutable camera type to the base resource paths and traffic id;
 * CameraBubbleBitmapLoader reads the type to choose one asset or two.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class CameraBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    private final int cameraType;

    public CameraBubbleBitmapOpt(long trafficId, String resourcePaths, int cameraType) {
        super(resourcePaths, trafficId);
        this.cameraType = cameraType;
    }

    public int getCameraType() {
        return cameraType;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + "camera|";
    }
}
