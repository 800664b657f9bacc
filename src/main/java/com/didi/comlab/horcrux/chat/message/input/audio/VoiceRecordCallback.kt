/*
 * Receives a finished recording's duration, file path and file name.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

interface VoiceRecordCallback {

    fun onComplete(duration: Long, path: String, name: String)

}
