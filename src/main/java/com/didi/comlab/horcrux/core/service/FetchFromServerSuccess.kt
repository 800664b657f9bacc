/*
 * Writes a fetched VChannel response into the given realm as a conversation, then marks the trace
 * child as successful.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.realm.Realm

class FetchFromServerSuccess(private val child: TraceHTTPChild) : (Realm, SyncApiResponseBody.VChannelResponse) -> Unit {

    override fun invoke(realm: Realm, vchannel: SyncApiResponseBody.VChannelResponse) {
        // A null result from the helper aborts with an exception, so success is never traced after
        // a failed write.
        ConversationHelper.createOrUpdateFromVChannel(realm, vchannel) ?: throw RuntimeException("Cannot create or update conversation: $vchannel")
        child.success().out()
    }
}
