/*
 * Holds the code that stopRecoding returns when the recorded file is missing or empty.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

class VoiceRecordError {
    companion object {
        const val FILE_INVALID = -1L
    }
}
