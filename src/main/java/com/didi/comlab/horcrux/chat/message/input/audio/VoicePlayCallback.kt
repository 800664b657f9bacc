/*
 * Callbacks for playback start, finish, error, cancel, proximity and headset changes.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

interface VoicePlayCallback {

    fun onStart()

    fun onComplete()

    fun onError(errMsg: String?)

    fun onSensorChange(isNear: Boolean)

    fun onHeadsetConnectChange(isConnect: Boolean)

    fun onCancel()

}
