package com.didi.comlab.horcrux.core.network

import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didichuxing.ep.im.tracelog.TraceLogTcpEvent

/**
 * The long connection of a team, as the rest of the data layer sees it: its state, which each
 * change of is handed to onStatusChanged, and sending a message over it.
 */
abstract class BaseConnectionManager {

    enum class Status {
        NO_CONNECTION, CONNECTING, CONNECTED, DISCONNECTED, AUTH_FAILED
    }

    @Volatile
    private var mStatus: Status = Status.NO_CONNECTION

    val status: Status
        get() = mStatus

    val isAvailable: Boolean
        @JvmName("isAvailableValue") get() = isAvailable()

    /** Records a new state and tells onStatusChanged, which sees the old one too. */
    fun setStatus(status: Status) {
        val old = synchronized(this) {
            mStatus.also { mStatus = status }
        }
        onStatusChanged(old, status)
    }

    abstract fun isAvailable(): Boolean

    abstract fun reconnect()

    abstract fun send(message: Message, function: ((Throwable?, HashMap<String, Any>?) -> Unit)?, event: TraceLogTcpEvent?)

    abstract fun onStatusChanged(old: Status, status: Status)

    abstract fun destroy()

    abstract fun releaseCachedEvent()
}
