/*
 * Holds the map's gesture and on-screen control switches as plain mutable booleans with getters
 * and setters. Rotate, scroll, tilt and zoom gestures start enabled, while zoom controls, the
 * my-location button and the compass start disabled. setAllGesturesEnabled writes the master flag
 * and then each of the four gesture flags, while the individual setters touch only their own flag.
 * The package-private tuning hooks always answer true, and the flags are exported to view
 * debugging under the hawaii category.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.view.ViewDebug;

public class GLUiSetting {

    // 旋转操作的阈值调节：缩放过程中增大旋转操作阈值speed
    boolean increaseRotateThresholdWhenScaling(){return true;}

    /**
     * Package-private tuning hook that always returns true; its name pairs it with the
     * rotate-threshold hook above.
     */
    boolean increaseScaleThresholdWhenRotating(){return true;}

    // 旋转停止后继续旋转一定弧度
    boolean isRotateEndAnimationEnabled(){return true;}

    // 缩放停止后继续缩放一定比率
    boolean isScaleEndAnimationEnabled(){return true;}

    /**
     * Also fixed at true; like the other hooks, no setter in this class can change it.
     */
    boolean increaseRotatingAndScaleWhenMove(){return true;}

    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isRotateGesturesEnabled = true;

    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isScrollGesturesEnabled = true;

    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isTiltGesturesEnabled = true;

    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isZoomGesturesEnabled = true;

    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isZoomControlsEnabled = false;

    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isMyLocationButtonEnabled = false;

    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isCompassEnabled = false;

    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        isZoomControlsEnabled = zoomControlsEnabled;
    }

    /**
     * Only setAllGesturesEnabled writes this flag, and it is not recomputed from the individual
     * flags, so setAllGesturesEnabled(false) followed by setZoomGesturesEnabled(true) leaves it
     * reading false.
     */
    private boolean isAllGestureEnabled = true;

    public void setCompassEnabled(boolean compassEnabled) {
        isCompassEnabled = compassEnabled;
    }

    public void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) {
        isMyLocationButtonEnabled = myLocationButtonEnabled;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        isRotateGesturesEnabled = rotateGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        isScrollGesturesEnabled = scrollGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        isTiltGesturesEnabled = tiltGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        isZoomGesturesEnabled = zoomGesturesEnabled;
    }

    /**
     * Overwrites all four gesture flags with the same value and discards earlier per-gesture
     * settings; zoom controls, compass and my-location button are left unchanged.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        isAllGestureEnabled = enabled;

        setRotateGesturesEnabled(enabled);
        setZoomGesturesEnabled(enabled);
        setTiltGesturesEnabled(enabled);
        setScrollGesturesEnabled(enabled);
    }

    public boolean isAllGestureEnabled() {
        return isAllGestureEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return isRotateGesturesEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return isScrollGesturesEnabled;
    }

    public boolean isTiltGesturesEnabled() {
        return isTiltGesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return isZoomGesturesEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return isZoomControlsEnabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return isMyLocationButtonEnabled;
    }

    public boolean isCompassEnabled() {
        return isCompassEnabled;
    }
}
