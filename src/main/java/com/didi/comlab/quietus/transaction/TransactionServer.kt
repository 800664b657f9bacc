/*
 * Runs the server side of one transaction. listen registers it with the CometManager under the
 * request's transaction id and enters Trying. respond sends provisional (1xx) and final (200–699)
 * responses, moving Trying to Proceeding to Completed, and onReceived resends the last response
 * when the request arrives again. On Completed, timer J waits before Terminated, which cancels the
 * timer, notifies the listener and unregisters from the CometManager.
 */
package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.comet.CometManager
import com.didi.comlab.quietus.log.QuietusLogger
import com.didi.comlab.quietus.model.Message
import com.didi.comlab.quietus.util.MessageFactory
import com.didi.comlab.quietus.util.TransactionTimer

/**
 * UAS Events
 * recv request -> send provisional response -> send trying/ringing response -> send trying/ringing response
 * -> transaction terminated
 */
open class TransactionServer internal constructor(val cometManager: CometManager,
                                                  val request: Message,
                                                  var listener: TransactionListener?,
                                                  var traceId: String?) : Transaction(request) {

  override fun onReceived(message: Message, traceId: String?) {
    if (this.state == State.Proceeding || this.state == State.Completed) {
      // A repeated request is answered by resending currentMessage, the last response given; in
      // Trying nothing is sent.
      cometManager.send(currentMessage, traceId)
    }
  }

  override fun onStateChanged(old: State, state: State) {
    // Ignoring same-state changes keeps a second Completed from scheduling timer J again.
    if (old == state) return
    QuietusLogger.d("TransactionServer State Changed: ${old} -> ${state}")
    when (state) {
      State.Completed -> {
        // The wait is 0 ms on a reliable transport, otherwise 500 ms; the task runs on the timer's
        // thread, so Terminated handling happens there.
        timerJ.start(if (cometManager.isReliable()) 0L else 500L) {
          this.state = State.Terminated
        }
      }
      State.Terminated -> {
        timerJ.cancel()
        listener?.onTransactionTerminated(this.currentMessage, this)
        cometManager.removeListener(this.currentMessage.transactionId())
      }
      else -> {
        QuietusLogger.w("Cannot handle state changed: ${old} -> ${state}")
      }
    }
  }

  override fun terminate() {
    this.state = State.Terminated
    this.listener = null
  }

  open fun listen() {
    cometManager.addListener(request.transactionId(), this)
    this.state = State.Trying
  }

  open fun respond(message: Message) {
    // currentMessage is replaced before the state check, so even a response that is not sent
    // becomes what onReceived and respondWith reuse. For example, 180 in Trying is sent and moves
    // to Proceeding, then 200 is sent and moves to Completed.
    this.currentMessage = message
    QuietusLogger.i("TransactionServer respond", message)
    when (state) {
      State.Trying -> {
        when (message.code) {
          in 100..199 -> {
            cometManager.send(currentMessage, traceId)
            this.state = State.Proceeding
          }
          in 200..699 -> {
            cometManager.send(currentMessage, traceId)
            this.state = State.Completed
          }
          else -> {}
        }
      }
      State.Proceeding -> {
        when (message.code) {
          in 100..199 -> {
            cometManager.send(currentMessage, traceId)
          }
          in 200..699 -> {
            cometManager.send(currentMessage, traceId)
            this.state = State.Completed
          }
          else -> {}
        }
      }
      else -> {
        QuietusLogger.w("Cannot respond message in state: ${state}")
      }
    }
  }

  open fun respondWith(code: Int) {
    // createResponse edits currentMessage in place, so the new code is set on the last message
    // with its other fields kept.
    respond(MessageFactory.createResponse(currentMessage, code, null, null))
  }

  private val timerJ = TransactionTimer()

}
