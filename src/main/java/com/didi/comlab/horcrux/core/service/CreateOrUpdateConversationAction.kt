/*
 * Writes a vchannel info response into the given Realm as a conversation and only then records the
 * trace success; a null result from the helper throws, so no success is traced for it.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.network.model.response.VChannelInfoResponseBody
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.realm.Realm

class CreateOrUpdateConversationAction(
        private val name: String,
        private val child: TraceHTTPChild
) : (Realm, VChannelInfoResponseBody) -> Unit {

    override fun invoke(realm: Realm, body: VChannelInfoResponseBody) {
        ConversationHelper.createOrUpdateFromVChannelInfo(realm, body) ?: throw RuntimeException("Cannot create or update conversation by name: $name")
        child.success(body).out()
    }
}
