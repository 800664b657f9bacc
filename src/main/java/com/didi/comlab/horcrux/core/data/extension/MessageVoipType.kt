/*
 * String constants for the outcome values a call message can carry.
 */
package com.didi.comlab.horcrux.core.data.extension

object MessageVoipType {

    const val NORMAL = "normal"
    const val CANCEL = "cancel"
    const val DECLINE = "decline"
    const val TIMEOUT = "request_timeout"
    const val BUSY = "busy_here"

}
