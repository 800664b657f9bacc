/*
 * Holds mutable, process-wide conference flags that all start as false or zero.
 */
package com.didi.comlab.voip.util

object ConferenceConfig {
    var currentCameraState = false
    var enableSpeakerPhone = false
    var enableMic = false
    var currentOpenCamera = 0
}
