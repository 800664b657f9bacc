/*
 * Moves a marker instead of a map camera, so the animator can drive a car icon. executeAction
 * applies rotation and position at once and calls the listener synchronously. getContextParam
 * reports the marker's current pose as a descriptor that has already finished.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public final class MarkerCameraExecutor implements OnMapAutoCameraExecutor {
    private Marker marker;
    /**
     * The last index applied, -1 before any action; getContextParam reports it back as the
     * animator's segment start.
     */
    private int index = -1;

    public MarkerCameraExecutor(Marker car) {
        marker = car;
    }

    @Override
    public void executeAction(MapAutoCameraDescriptor descriptor, Animation.AnimationListener listener) {
        if (descriptor == null || descriptor.center == null || marker == null) {
            // The listener fires even when nothing is applied, so the animator's gate is always
            // released; the listener must not be null.
            listener.onAnimationEnd();
        } else {
            index = descriptor.index;
            MarkerOptions options = marker.getOptions();
            options.rotateAngle(descriptor.rotateAngle);
            options.position(descriptor.center);
            marker.setMarkerOptions(options);

            // Called synchronously, while the animator still holds its locks.
            listener.onAnimationEnd();
        }
    }

    @Override
    public void checkParam(MapAutoCameraDescriptor descriptor) {
    }

    @Override
    public MapAutoCameraDescriptor getContextParam() {
        MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
        if (marker == null) {
            return descriptor;
        }
        descriptor.rotateAngle = marker.getRotateAngle();
        descriptor.center = marker.getPosition();
        descriptor.endTime = System.currentTimeMillis();  //marker没有动画，默认就结束了.
        descriptor.index = index;
        return descriptor;
    }
}
