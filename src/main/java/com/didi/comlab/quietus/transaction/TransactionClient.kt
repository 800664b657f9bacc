/*
 * Runs the client side of a transaction: constructing it registers with the CometManager and
 * enters Trying, which sends the request at once. Responses arriving through onReceived become
 * currentMessage and move Trying to Proceeding on 1xx, or to Completed on 2xx to 6xx.
 * onStateChanged owns timers E, F and K: E retransmits while waiting on an unreliable transport, F
 * reports a timeout and terminates after 500 * 64 = 32000, and K ends Completed. On Terminated it
 * cancels all timers, notifies the listener and unregisters.
 */
package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.util.TransactionTimer

open class TransactionClient(val name: String,
                             val cometManager: CometManager,
                             val request: Message,
                             var listener: TransactionListener?,
                             var traceId: String? = null) :
    Transaction(request) {

    private val timerE = TransactionTimer()
    private val timerF = TransactionTimer()
    private val timerK = TransactionTimer()

    /**
     * This block must stay below the timer fields: setting Trying runs onStateChanged, which uses
     * the timers, and Kotlin initializes members in declaration order.
     */
    init {
        register()
        state = State.Trying
    }

    private fun register() {
        cometManager.addListener(currentMessage.transactionId(), this)
    }

    override fun terminate() {
        state = State.Terminated
    }

    override fun onStateChanged(old: State, state: State) {
        if (old == state) {
            return
        }
        QuietusLogger.d("$name-TransactionClient State Changed: $old -> $state")
        when (state) {
            State.Trying -> {
                cometManager.send(currentMessage, traceId)
                if (!cometManager.isReliable()) {
                    timerE.startBackoffs(T1) {
                        if (this.state == State.Trying) {
                            cometManager.send(currentMessage, traceId)
                        }
                    }
                }
                timerF.start(T1 * 64) {
                    if (this.state == State.Trying) {
                        listener?.onTransactionTimeout(this)
                        this.state = State.Terminated
                    }
                }
            }
            State.Proceeding -> {
                timerE.cancel()
                if (!cometManager.isReliable()) {
                    timerE.startBackoffs(T1) {
                        if (this.state == State.Proceeding) {
                            // This retransmits request rather than currentMessage, because by now
                            // currentMessage holds the provisional response.
                            cometManager.send(request, traceId)
                        }
                    }
                }
                // F is restarted, so the 32000 timeout counts again from entering Proceeding.
                timerF.cancel()
                timerF.start(T1 * 64) {
                    QuietusLogger.i("Timer F fires")
                    if (this.state == State.Proceeding) {
                        listener?.onTransactionTimeout(this)
                        this.state = State.Terminated
                    }
                }
            }
            State.Completed -> {
                timerE.cancel()
                timerF.cancel()
                // K is 0 on a reliable transport, otherwise T1 * 6 = 3000, after which the
                // transaction terminates.
                timerK.start(if (cometManager.isReliable()) 0 else T1 * 6) {
                    QuietusLogger.i("Timer K fires")
                    this.state = State.Terminated
                }
            }
            State.Terminated -> {
                timerE.cancel()
                timerF.cancel()
                timerK.cancel()
                // currentMessage is the last response, or the request if no response arrived
                // before termination.
                listener?.onTransactionTerminated(currentMessage, this)
                cometManager.removeListener(currentMessage.transactionId())
            }
            else -> {
                QuietusLogger.w("$name-TransactionClient Cannot handle state changed: $old -> $state")
            }
        }
    }

    override fun onReceived(message: Message, traceId: String?) {
        if (!message.isResponse()) {
            return
        }
        QuietusLogger.i("$name-TransactionClient in [$state] onReceivedMessage", message)
        // The response is stored before any state change so that onStateChanged sees it; in
        // Proceeding a further 1xx only replaces it, and in Completed a late response still
        // overwrites it.
        currentMessage = message
        when (state) {
            State.Trying -> {
                when (message.code) {
                    in 100..199 -> {
                        state = State.Proceeding
                    }
                    in 200..699 -> {
                        state = State.Completed
                    }
                }
            }
            State.Proceeding -> {
                when (message.code) {
                    in 200..699 -> {
                        state = State.Completed
                    }
                }
            }
            State.Completed -> {

            }
            else -> {
                QuietusLogger.w("$name-TransactionClient Unknown response code: [${message.code}] in State: $state")
            }
        }
    }
}
