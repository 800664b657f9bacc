package com.didi.comlab.horcrux.core.network.comet

import android.content.Context
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.connection.DIMConnectionEventDispatcher
import com.didi.comlab.horcrux.core.network.BaseConnectionManager

/**
 * Hands the Halo connection's pushed events to the team's event dispatcher, which routes each one
 * to the comet handlers. Until the first sync is done, and from each disconnect until the next
 * sync, the events wait in a cache list, so that they are applied after the synced state.
 */
class CometEventDistributor(private val teamContext: TeamContext, appContext: Context) {

    private val mDispatcher = DIMConnectionEventDispatcher(teamContext)

    fun distribute(data: Map<String, Any?>) {
        // Pushed maps may hold null values; the dispatcher reads them with safe casts.
        @Suppress("UNCHECKED_CAST")
        mDispatcher.internalDispatch(data as Map<String, Any>)
    }

    /**
     * On a lost connection a new cache list is opened; once a sync has finished on a live
     * connection the cached events are handed on in their order and the next ones go straight
     * through.
     */
    fun createCacheList() {
        if (teamContext.connectionManager.status == BaseConnectionManager.Status.CONNECTED) {
            if (mDispatcher.mCachedEvents != null) {
                mDispatcher.releaseCacheEvents()
            }
        } else {
            mDispatcher.createCacheEvents()
        }
    }
}
