/*
 * Runs the full conversation download. A preinit request stores its first items and reports a
 * total count, then that count is split into fixed 50-item pages that DIMFetchConversationChecker
 * fetches in order.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.SyncApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.network.sync.DIMFetchConversationChecker
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class FetchAllConversations : AbsSyncApiItem() {

    companion object {
        private const val INIT_PAGE_SIZE = 50
    }

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        return fetchPreInit(teamContext, trace)
                .flatMapCompletable { fetchAll(teamContext, it.totalCount, trace) }
    }

    private fun fetchPreInit(context: TeamContext, trace: Trace?): Observable<SyncApiResponseBody.PreInitResponse> {
        val child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/vchannels.preinit")
        return context.getSnitchApi(SyncApi::class.java)
                .preInit(child?.traceId(), child?.cspanId())
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask<SyncApiResponseBody.PreInitResponse> {
                    child?.success(it)
                    SyncDataHandler.handleInitConversations(context, it.items)
                })
                .doOnError(Consumer { child?.failure(it) })
    }

    private fun fetchAll(context: TeamContext, count: Int, trace: Trace?): Completable {
        // Clearing the stored failed pages first means the retry list afterwards only reflects
        // failures from this run.
        DIMFetchConversationChecker.clearInitConversationsErrorRequest(context)
        // For count 120: pages = 2 and remainder = 20, giving (0,50), (1,50) and then (2,50) for
        // the remainder. A count of 100 gives just (0,50) and (1,50). A count of 0 gives no pages,
        // and the returned Completable completes without any request.
        val pages = count / INIT_PAGE_SIZE
        val remainder = count % INIT_PAGE_SIZE
        val initPages = mutableListOf<Pair<Int, Int>>().apply {
            repeat(pages) {
                add(it to INIT_PAGE_SIZE)
            }
            if (remainder > 0) {
                add(pages to INIT_PAGE_SIZE)
            }
        }
        mLogger.i("Prepare to fetch $count conversations in ${initPages.size} pages")
        trace?.log("conversations_page", hashMapOf("pages" to pages, "remainder" to remainder))

        return DIMFetchConversationChecker.createInitConversationObservable(context, initPages, trace)
    }

    override val priority: Int = 9

    override val phase: Int = 0

    override val merged: Boolean = false
}
