/*
 * Base of every transaction: it holds the latest message and a state whose every assignment calls
 * onStateChanged(old, new), even when the value is unchanged, so subclasses react to transitions
 * there.
 */
package com.didi.comlab.quietus.transaction

import com.didi.comlab.quietus.comet.CometListener
import com.didi.comlab.quietus.model.Message
import kotlin.properties.Delegates

abstract class Transaction(message: Message): CometListener {

    enum class State {
        Idle,
        Waiting,
        Trying,
        Calling,
        Proceeding,
        Completed,
        Confirmed,
        Terminated
    }

    companion object {
        const val T1: Long = 500
    }

    var currentMessage: Message = message

    var state: State by Delegates.observable(State.Idle) {_, old, new ->
        onStateChanged(old, new)
    }

    abstract fun terminate()

    abstract fun onStateChanged(old: State, state: State)

    /**
     * The default body ignores every incoming message; subclasses override it.
     */
    override fun onReceived(message: Message, traceId: String?) {

    }
}
