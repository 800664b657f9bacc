/*
 * Holds the one registered DIMTaskContentProvider, replaced on each registration, and forwards uid
 * lookups and event tracing to it; with none, getUid yields "0" and tracing does nothing.
 */
package com.didi.comlab.dim.component.task

import com.didi.comlab.dim.component.task.api.TodoApi

internal object DIMTaskComponentManager {

    internal var provider: DIMTaskContentProvider? = null

    fun getApi(): TodoApi? {
        return null
    }

    internal fun getUid() = provider?.getUid() ?: "0"

    fun traceEvent(eventId: String) {
        provider?.traceEvent(eventId)
    }

    fun registerContentProvider(provider: DIMTaskContentProvider) {
        this.provider = provider
    }

}
