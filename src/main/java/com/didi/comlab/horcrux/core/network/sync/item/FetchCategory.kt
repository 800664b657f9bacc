/*
 * Downloads the category list, appends two local categories and stores the whole list through the
 * sync data handler inside a Realm write task; the step completes without emitting any value.
 */
package com.didi.comlab.horcrux.core.network.sync.item

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class FetchCategory : AbsSyncApiItem() {

    override fun getApi(teamContext: TeamContext, trace: Trace?): Completable {
        val child = trace?.deriveHTTP(DIMCore.serverUrl + "/api/categories")
        return teamContext.getSnitchApi(ConversationApi::class.java)
                .fetchCategories(child?.traceId(), child?.cspanId())
                .map(ResponseToResult())
                .flatMap(runRealmWriteTask<List<Category>> {
                    child?.success(it)
                    // The server list is copied into a new mutable list so the two local entries
                    // can be appended before storing.
                    val categories = mutableListOf<Category>()
                    categories.addAll(it)

                    // The "empty" and "pin" entries get seqNo Int.MIN_VALUE and Int.MAX_VALUE,
                    // which places them below and above every server category when categories are
                    // compared by seqNo.
                    val empty = Category().apply {
                        id = "empty"
                        seqNo = Int.MIN_VALUE
                    }
                    categories.add(empty)

                    val pin = Category().apply {
                        id = "pin"
                        seqNo = Int.MAX_VALUE
                    }
                    categories.add(pin)
                    SyncDataHandler.handleCategories(teamContext, categories)
                })
                .doOnError(Consumer { child?.failure(it) })
                .ignoreElements()
    }

    /**
     * These are the same priority, phase and merged values that FetchAllConversations uses.
     */
    override val priority: Int = (9)

    override val phase: Int = (0)

    override val merged: Boolean = (false)
}
