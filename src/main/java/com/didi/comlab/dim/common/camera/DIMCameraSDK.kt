package com.didi.comlab.dim.common.camera

import com.didi.comlab.dim.common.camera.listener.DIMCameraStaticConfig

/**
 * The camera module's entry: the host sets the statistics hooks that the camera screens report
 * their clicks to (none until set).
 */
object DIMCameraSDK {

    var staticConfig: DIMCameraStaticConfig? = null
}
