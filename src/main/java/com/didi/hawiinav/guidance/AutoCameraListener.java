/*
 * Callback that receives a camera descriptor whenever the auto camera is reset or changed.
 */
package com.didi.hawiinav.guidance;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

public interface AutoCameraListener {

    void onCameraReset(MapAutoCameraDescriptor descriptor);

    void onCameraChanged(MapAutoCameraDescriptor descriptor);
}
