/*
 * Sends its ACK request once, during construction, and is Terminated at once; it has no timers or
 * resends, so terminate only sets the state again.
 */
package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.model.Message

class AckTransactionClient(cometManager: CometManager, request: Message, listener: TransactionListener?,
                           traceId: String?)
    : TransactionClient("ACK", cometManager, request, listener) {
    init {
        cometManager.send(request, traceId)
        state = State.Terminated
    }

    override fun terminate() {
        state = State.Terminated
    }
}
