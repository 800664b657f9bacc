/*
 * Serializable call summary taken from a message.
 */
package com.didi.comlab.quietus.model

import java.io.Serializable

data class CallInfo(val callId: String, val fromUri: String, val toUri: String, val type: String, var agoraToken: String?): Serializable {
    companion object {
        fun createFromMessage(message: Message): CallInfo {
            // Null addresses throw; missing media gives audio, a missing body also a null token.
            return CallInfo(message.callId, message.fromUri!!, message.toUri!!, message.body?.media ?: "audio", message.body?.agoraToken)
        }
    }
}
