package com.didi.comlab.voip.util

/**
 * The microphone and speaker state that a call starts with, chosen before it is placed or joined.
 */
object MediaConfig {

    @JvmStatic
    var enableMic: Boolean = true

    @JvmStatic
    var enableSpeakerPhone: Boolean = false

    @JvmStatic
    var enableP2PMic: Boolean = true

    @JvmStatic
    var enableP2PSpeaker: Boolean = false
}
