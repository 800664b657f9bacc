package com.didi.comlab.horcrux.core.network.comet

import android.content.Context
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionEventDispatcher

/**
 * Hands the Halo connection's pushed events to the team's event dispatcher, which buffers them
 * while a cache list is open and otherwise routes each one to the comet handlers.
 */
class CometEventDistributor(teamContext: TeamContext, appContext: Context) {

    private val mDispatcher = DIMConnectionEventDispatcher(teamContext)

    fun distribute(data: Map<String, Any?>) {
        // Pushed maps may hold null values; the dispatcher reads them with safe casts.
        @Suppress("UNCHECKED_CAST")
        mDispatcher.internalDispatch(data as Map<String, Any>)
    }

    fun createCacheList() {
        mDispatcher.createCacheEvents()
    }
}
