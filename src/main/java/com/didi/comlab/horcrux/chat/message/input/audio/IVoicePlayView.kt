/*
 * Lets a view start or stop the playback animation for a message.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import com.didi.comlab.horcrux.core.data.personal.model.Message

interface IVoicePlayView {

    fun startPlayAnimation(message: Message)

    fun stopPlayAnimation()
}
