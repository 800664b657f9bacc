/*
 * Callback that receives one routed incoming Message plus its trace id, which may be null.
 */
package com.didi.comlab.quietus.comet

import com.didi.comlab.quietus.model.Message

interface CometListener {
    fun onReceived(message: Message, traceId: String?)
}
