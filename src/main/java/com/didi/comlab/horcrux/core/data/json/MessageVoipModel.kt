/*
 * Holds a VoIP message's type, media and length, which default to empty strings and zero.
 */
package com.didi.comlab.horcrux.core.data.json

data class MessageVoipModel(
    var type: String = "",
    var media: String = "",
    var length: Long = 0L
)
