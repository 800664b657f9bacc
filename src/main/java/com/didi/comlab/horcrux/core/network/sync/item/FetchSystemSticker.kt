/*
 * Downloads the system sticker packs from the general API and saves them through
 * SyncDataHandler.handleSystemStickers inside runRealmWriteTask. The request is reported on an
 * HTTP trace span. Of the sync items shown, this is the only one with priority 9; the others use
 * 1.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.response.StickerPackResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchSystemSticker : AbsSyncApiItem() {
    override val priority: Int = 9
    override val phase: Int = 0
    override val merged: Boolean = true
    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        // one HTTP child span shared by the request, success and failure reporting
        val child: TraceHTTPChild? = trace?.deriveHTTP("${DIMCore.serverUrl}/api/stickers")
        return teamContext
                .getSnitchApi(GeneralApi::class.java)
                .fetchStickers(child?.traceId(), child?.cspanId())
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask { it: List<StickerPackResponse> ->
                    child?.success(it)
                    // The list is passed on exactly as received, and reason labels this save as
                    // coming from the sync API path.
                    SyncDataHandler.handleSystemStickers(teamContext, it, reason = "sync_api")
                })
                .doOnError(Consumer<Throwable> {
                    // This doOnError comes after flatMap, so it fires for failures of the request,
                    // of ResponseToResult and of the write alike. The error still propagates to
                    // the Completable.
                    child?.failure(it)
                })
                .ignoreElements()

    }
}
