/*
 * Server transaction for ACK: respond sends the reply, moves to Proceeding and keeps resending it
 * through timer R's backoff schedule, which starts at 500 ms. Timer T reports a timeout to the
 * listener after 32 s and terminates. Calling terminate cancels both timers, which stops the
 * resends.
 */
package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.util.TransactionTimer

class AckTransactionServer(
    cometManager: CometManager,
    request: Message,
    listener: TransactionListener,
    traceId: String?
) : TransactionServer(cometManager, request, listener, traceId) {
    private val timerR: TransactionTimer = TransactionTimer()
    private val timerT: TransactionTimer = TransactionTimer()

    override fun respond(message: Message) {
        state = State.Proceeding
        cometManager.send(message, traceId)
        timerR.startBackoffs(500L) {
            cometManager.send(message, traceId)
        }
        timerT.start(32000L) {
            listener?.onTransactionTimeout(this)
            terminate()
        }
    }

    override fun terminate() {
        timerR.cancel()
        timerT.cancel()
        state = State.Terminated
    }
}
