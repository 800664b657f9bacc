/*
 * Runs the client side of an INVITE transaction as a state machine over Calling, Proceeding,
 * Completed and Terminated, driven by incoming responses and three timers. onReceived sorts each
 * response by code and assigns the next state. onStateChanged reacts to each change by sending the
 * request or an ACK, starting or cancelling timers, notifying the listener and unregistering from
 * cometManager. Timers A and B belong to Calling, and timer D belongs to Completed.
 */
package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.Authentication
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.util.MessageFactory
import com.didi.comlab.quietus.util.TransactionTimer

class InviteTransactionClient(
    cometManager: CometManager,
    request: Message,
    listener: TransactionListener?,
    private val authentication: Authentication?,
    traceId: String?
) : TransactionClient("Invite", cometManager, request, listener, traceId) {
    private val timerA = TransactionTimer()
    private val timerB = TransactionTimer()
    private val timerD = TransactionTimer()

    /**
     * The Calling branch of onStateChanged is where the request is first sent and timers A and B
     * are started.
     */
    init {
        state = State.Calling
        QuietusLogger.d("InviteTransactionClient init done, and state set to $state")
    }

    override fun terminate() {
        state = State.Terminated
        // The listener is cleared after the state is set, so no later timer or response reaches
        // it.
        listener = null
    }

    override fun onStateChanged(old: State, new: State) {
        // Assigning the current state again does nothing, so it cannot resend the request or
        // restart timers.
        if (old == new) return
        QuietusLogger.d("InviteTransactionClient State Changed: $old -> $new")
        val retransInterval = 500L
        when (new) {
            State.Calling -> {
                cometManager.send(currentMessage, traceId)
                // On a reliable transport the request goes out only once. Timer A resends only
                // while still Calling, because a provisional reply moves the state on and cancels
                // it.
                if (!cometManager.isReliable()) {
                    timerA.startBackoffs(500L) {
                        QuietusLogger.i("Timer A fires in $state")
                        if (this.state == State.Calling) {
                            cometManager.send(currentMessage, traceId)
                        }
                    }
                }
                // With no response within 32 s, the timeout is reported only if the state is still
                // Calling, and the transaction ends either way.
                timerB.start(32000L) {
                    QuietusLogger.i("Timer B fires in $state")
                    if (this.state == State.Calling) {
                        listener?.onTransactionTimeout(this)
                    }
                    this.state = State.Terminated
                }
            }
            // After a provisional response both timers stop, so this class sets no timeout of its
            // own while waiting for the final response.
            State.Proceeding -> {
                timerA.cancel()
                timerB.cancel()
            }
            State.Completed -> {
                timerA.cancel()
                timerB.cancel()
                // A non-2xx final response is acknowledged here and reported to the listener at
                // once; timer D then keeps the transaction in Completed so retransmitted finals
                // can be re-acknowledged: 32 s unreliable, 0 when reliable.
                cometManager.send(MessageFactory.createNon2xxAckRequest(currentMessage, authentication), traceId)
                listener?.onTransactionTerminated(currentMessage, this)
                listener = null
                timerD.start(if (cometManager.isReliable()) 0L else 32000L) {
                    QuietusLogger.i("Timer D fires")
                    this.state = State.Terminated
                }
            }
            // Cancels every timer and notifies the listener if it is still set. Completed has
            // already cleared it, so the listener is not told twice. The transaction then
            // unregisters under the transaction id of the last response.
            State.Terminated -> {
                timerA.cancel()
                timerB.cancel()
                timerD.cancel()
                listener?.onTransactionTerminated(currentMessage, this)
                cometManager.removeListener(currentMessage.transactionId())
            }
            else -> QuietusLogger.w("Cannot handle state changed: $old -> $new")
        }
    }

    /**
     * Requests are ignored. Every response replaces currentMessage before dispatch, even one that
     * is not handled, so the ACK and the listener both see the latest response.
     */
    override fun onReceived(message: Message, traceId: String?) {
        QuietusLogger.d("InviteTransactionClient in [$state] onReceivedMessage", message)
        if (message.isRequest()) return

        currentMessage = message
        when (state) {
            // For example, a 180 reports and moves to Proceeding, a 200 reports and terminates
            // without an ACK here, and a 486 reports and moves to Completed, which sends the ACK.
            // A null code or one outside 100..699 is only logged.
            State.Calling -> when {
                message.code in 100..199 -> {
                    listener?.onTransactionCallback(currentMessage)
                    state = State.Proceeding
                }
                message.code in 200..299 -> {
                    listener?.onTransactionCallback(currentMessage)
                    state = State.Terminated
                }
                message.code in 300..699 -> {
                    listener?.onTransactionCallback(currentMessage)
                    state = State.Completed
                }
                else -> QuietusLogger.w("InviteTransactionClient in [$state] not handle ${message.code}")
            }
            State.Proceeding -> when {
                message.code in 100..199 -> {
                    listener?.onTransactionCallback(currentMessage)
                }
                message.code in 200..299 -> {
                    listener?.onTransactionCallback(currentMessage)
                    state = State.Terminated
                }
                message.code in 300..699 -> {
                    listener?.onTransactionCallback(currentMessage)
                    state = State.Completed
                }
                else -> QuietusLogger.w("InviteTransactionClient in [$state] not handle ${message.code}")
            }
            // A repeated final response in Completed is acknowledged again without telling the
            // listener.
            State.Completed -> when (message.code) {
                in 300..699 -> {
                    cometManager.send(MessageFactory.createNon2xxAckRequest(currentMessage, authentication), traceId)
                }
                else -> QuietusLogger.w("InviteTransactionClient in [$state] not handle ${message.code}")
            }
            else -> QuietusLogger.w("Unknown response code: [${message.code}] in State: $state")
        }
    }
}
