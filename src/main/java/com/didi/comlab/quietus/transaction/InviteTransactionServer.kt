package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.util.TransactionTimer

class InviteTransactionServer(cometManager: CometManager,
                              request: Message,
                              listener: TransactionListener?,
                              traceId: String?) :
    TransactionServer(cometManager, request, listener, traceId) {

    private val timerG = TransactionTimer()
    private val timerH = TransactionTimer()
    private val timerI = TransactionTimer()

    /**
     * Must be called before any response is sent, because respond only acts in Proceeding; the
     * Idle-to-Proceeding change falls into the else branch of onStateChanged and only logs.
     */
    override fun listen() {
        QuietusLogger.d("InviteTransactionServer Listen", request)
        cometManager.addListener(request.transactionId(), this)
        state = Transaction.State.Proceeding
    }

    /**
     * The state is set before the listener is cleared, so the Terminated handling in
     * onStateChanged still notifies the listener.
     */
    override fun terminate() {
        state = Transaction.State.Terminated
        listener = null
    }

    override fun respond(message: Message) {
        // The response is stored before the state changes, so onStateChanged and later
        // retransmissions use it; codes outside 100..699 are neither stored nor sent.
        if (state == Transaction.State.Proceeding && message.code in 100..699) {
            currentMessage = message
        }
        QuietusLogger.d("InviteTransactionServer Respond", message)
        when (state) {
            Transaction.State.Proceeding -> {
                when (message.code) {
                    in 100..199 -> {
                        cometManager.send(currentMessage, traceId)
                    }
                    in 200..299 -> {
                        cometManager.send(currentMessage, traceId)
                        state = Transaction.State.Terminated
                    }
                    in 300..699 -> {
                        cometManager.send(currentMessage, traceId)
                        state = Transaction.State.Completed
                    }
                }
            }
            else -> {
                QuietusLogger.w("InviteTransactionServer Cannot respond message in state: $state")
            }
        }
    }

    override fun onStateChanged(old: Transaction.State, state: Transaction.State) {
        if (old == state) {
            return
        }
        QuietusLogger.d("InviteTransactionServer State Changed: $old -> $state")
        when (state) {
            Transaction.State.Completed -> {
                if (!cometManager.isReliable()) {
                    timerG.startBackoffs(Transaction.T1) {
                        QuietusLogger.i("Timer G fires")
                        if (this.state == Transaction.State.Completed) {
                            cometManager.send(currentMessage, traceId)
                        }
                    }
                }
                // 500 * 64 = 32000: if no ACK arrives by then, retransmission stops and the
                // transaction terminates.
                timerH.start(Transaction.T1 * 64) {
                    QuietusLogger.i("Timer H fires")
                    timerG.cancel()
                    this.state = Transaction.State.Terminated
                }
            }
            Transaction.State.Confirmed -> {
                timerG.cancel()
                timerH.cancel()
                timerI.start(if (cometManager.isReliable()) 0 else Transaction.T1) {
                    QuietusLogger.i("Timer I fires")
                    this.state = Transaction.State.Terminated
                }
            }
            Transaction.State.Terminated -> {
                timerG.cancel()
                timerH.cancel()
                timerI.cancel()
                listener?.onTransactionTerminated(currentMessage, this)
                cometManager.removeListener(currentMessage.transactionId())
            }
            else -> {
                QuietusLogger.w("Cannot handle state changed: $old -> $state")
            }
        }
    }

    /**
     * Only requests are handled here, and the traceId parameter shadows the field, so replies go
     * out under the incoming trace id. Before any respond call, currentMessage still holds the
     * request given to the constructor.
     */
    override fun onReceived(message: Message, traceId: String?) {
        QuietusLogger.d("InviteTransactionServer onReceivedMessage", message)
        if (!message.isRequest()) {
            return
        }
        when (state) {
            Transaction.State.Proceeding -> {
                when (message.method) {
                    "INVITE" -> {
                        cometManager.send(currentMessage, traceId)
                    }
                }
            }
            Transaction.State.Completed -> {
                when(message.method) {
                    "ACK" -> {
                        state = Transaction.State.Confirmed
                    }
                    "INVITE" -> {
                        cometManager.send(currentMessage, traceId)
                    }
                }
            }
            else -> {
                QuietusLogger.w("Unknown request in State: $state")
            }
        }
    }
}
