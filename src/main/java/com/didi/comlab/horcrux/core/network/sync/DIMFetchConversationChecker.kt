/*
 * Fetches conversation init pages one after another and remembers which page failed so that page
 * can be requested again later. createInitConversationObservable sends each page request, writes
 * the result through the sync data handler inside a Realm write task, and on error records the
 * page as a "page:size" string in the team preference. checkInitConversations reads that
 * preference back, parses it into pairs and feeds them into the same pipeline.
 * clearInitConversationsErrorRequest empties the preference.
 */
package com.didi.comlab.horcrux.core.network.sync

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.SyncApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

object DIMFetchConversationChecker {

    private val mLogger = DIMLogger.getLogger(javaClass)

    fun createInitConversationObservable(teamContext: TeamContext, pageToSizeList: List<Pair<Int, Int>>, trace: Trace?): Completable {
        // concatMap subscribes to the pages strictly in order. An error from one page ends the
        // stream, so pages after it are not requested in that run, and onErrorComplete makes the
        // caller see completion either way.
        return Observable.fromIterable(pageToSizeList).concatMap { pair ->
            val child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/v2/vchannels.init")
            teamContext.getSnitchApi(SyncApi::class.java)
                    .init(pair.first, pair.second, child?.traceId(), child?.cspanId())
                    .map(ResponseToResult())
                    .flatMap(runRealmWriteTask<SyncApiResponseBody.InitResponse> {
                        child?.success(it)
                        SyncDataHandler.handleInitConversations(teamContext, it.items)
                    })
                    .doOnError(Consumer {
                        mLogger.w("Request Init Conversations Error at page: ${pair.first} size: ${pair.second} with $it")
                        saveInitConversationsErrorRequest(teamContext, pair)
                        child?.failure(it)
                    })
        }.ignoreElements().onErrorComplete()
    }

    fun checkInitConversations(teamContext: TeamContext, trace: Trace?): Completable {
        val initConversationErrorRequest = teamContext.preference.initConversationErrorRequest

        return if (initConversationErrorRequest.isEmpty()) {
            mLogger.i("No Error Init Conversation Request remaining, check done")
            Completable.complete()
        } else {
            val initConversations = initConversationErrorRequest.mapNotNull {
                try {
                    // An entry "3:50" becomes the pair (3, 50); an entry without a colon or with
                    // non-numeric parts throws, is logged here and then dropped by mapNotNull.
                    it.split(":").let { it[0].toInt() to it[1].toInt() }
                } catch (e: Exception) {
                    mLogger.e(e)
                    null
                }
            }.toList()
            mLogger.w("Resume fetch Init Conversations Request: $initConversations")
            createInitConversationObservable(teamContext, initConversations, trace)
        }
    }

    private fun saveInitConversationsErrorRequest(context: TeamContext, newErrorRequest: Pair<Int, Int>) {
        // A mutable copy is built and assigned back, so the preference receives the whole updated
        // set; the "page:size" form written here is what checkInitConversations splits.
        val set = context.preference.initConversationErrorRequest.toMutableSet()
        set.add("${newErrorRequest.first}:${newErrorRequest.second}")
        context.preference.initConversationErrorRequest = set
    }

    fun clearInitConversationsErrorRequest(teamContext: TeamContext) {
        teamContext.preference.initConversationErrorRequest = LinkedHashSet()
    }
}
