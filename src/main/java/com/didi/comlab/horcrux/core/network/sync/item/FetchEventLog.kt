/*
 * Pulls the events logged since the stored lastEventTs and applies them locally through
 * SyncDataHandler.handleEventLogs. getApi picks the path: the grouped v2 endpoint when
 * DIMCoreConfig.improveSync is set, and the flat list endpoint otherwise. When no timestamp has
 * been stored, it makes no request at all. Both paths share one chain: map the response, record it
 * on an optional trace span, write it inside runRealmWriteTask, and reduce to a Completable.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.response.Event
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchEventLog : AbsSyncApiItem() {
    override val merged: Boolean = false
    override val phase: Int = 2
    override val priority: Int = 9

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        val lastEventTs = teamContext.preference.lastEventTs
        // A timestamp of -1 or lower means there is nothing to resume from, while 0 still fetches.
        return if (lastEventTs > -1) {
            // The flag is read when getApi runs, not when the returned Completable is subscribed.
            if (DIMCoreConfig.improveSync) {
                fetchEventLogsV2(teamContext, lastEventTs, trace)
            } else {
                fetchEventLogs(teamContext, lastEventTs, trace)
            }
        } else {
            Completable.complete().doOnComplete {
                mLogger.i("Last event ts is $lastEventTs, no need fetch event logs")
            }
        }
    }

    private fun fetchEventLogs(context: TeamContext, sinceTs: Long, trace: Trace?): Completable {
        val child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/events")
        return context.getSnitchApi(ConversationApi::class.java).fetchEventLogs(sinceTs, null, child?.traceId(), child?.cspanId())
            .map(ResponseToResult())
            .flatMap(runRealmWriteTask<List<Event>> {
                child?.success(it)
                SyncDataHandler.handleEventLogs(context, it)
            })
            .doOnError(Consumer {
                child?.failure(it)
            })
            .ignoreElements()
    }

    private fun fetchEventLogsV2(context: TeamContext, sinceTs: Long, trace: Trace?): Completable {
        val child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/v2/events")
        return context.getSnitchApi(ConversationApi::class.java).fetchEventLogsV2(sinceTs, null, child?.traceId(), child?.cspanId())
            .map(ResponseToResult())
            .flatMap(runRealmWriteTask<Map<String, List<Event>>> {
                child?.success(it)
                val parsedEventLogs = parseEvents(it)
                SyncDataHandler.handleEventLogs(context, parsedEventLogs)
            })
            .doOnError(Consumer {
                child?.failure(it)
            })
            .ignoreElements()
    }

    // Flattens the grouped events into a single list ordered by timestamp
    private fun parseEvents(map: Map<String, List<Event>>): List<Event> {
        // This check is needed because reduce throws on an empty collection; an empty map yields
        // an empty list instead.
        return if (map.values.isEmpty()) {
            emptyList()
        } else {
            // For example, groups [ts 3, ts 1] and [ts 2] concatenate, in the map's iteration
            // order, to [3, 1, 2] and sort to [1, 2, 3]. Equal timestamps keep their concatenation
            // order.
            map.values.reduce { acc, list -> acc + list }.sortedBy { it.ts }
        }
    }
}
