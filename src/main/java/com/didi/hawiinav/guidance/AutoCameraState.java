/*
 * Read access to the follow and overview camera descriptors, plus the lock and animation flags.
 */
package com.didi.hawiinav.guidance;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

public interface AutoCameraState {

    MapAutoCameraDescriptor getFollowCamera();

    MapAutoCameraDescriptor getOverviewCamera();

    boolean isCameraLocked();

    boolean isCameraAnimating();
}
