/*
 * Fetches the custom sticker list and hands it to SyncDataHandler inside runRealmWriteTask, so the
 * whole request-and-store chain is one Completable. A trace, when given, yields an HTTP child span
 * that records the list on success or the error on failure. With a null trace every span call is
 * skipped.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchCustomSticker : AbsSyncApiItem() {
    override val merged: Boolean = true
    override val phase: Int = 0
    override val priority: Int = 9

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        val child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/custom_stickers")
        return teamContext.getSnitchApi(GeneralApi::class.java).fetchCustomStickers(child?.traceId(), child?.cspanId())
            .map(ResponseToResult())
            .flatMap(runRealmWriteTask<List<Sticker>> {
                child?.success(it)
                SyncDataHandler.handleCustomStickers(teamContext, it)
            })
            .doOnError(Consumer {
                child?.failure(it)
            })
            .ignoreElements()
    }
}
