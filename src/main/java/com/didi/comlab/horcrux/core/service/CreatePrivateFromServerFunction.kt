/*
 * After the server has created a private conversation, looks it up in the local personal Realm by
 * the response's vchannel id and returns it, throwing when it is not stored.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.network.model.response.VChannelInfoResponseBody
import io.reactivex.functions.Function

class CreatePrivateFromServerFunction internal constructor(
        private val teamContext: TeamContext,
        private val name: String) : Function<VChannelInfoResponseBody, Conversation> {

    override fun apply(response: VChannelInfoResponseBody): Conversation {
        return teamContext.personalRealm().use {
            // copyFromRealm detaches the object so it stays usable after use closes the Realm; a
            // null lookup falls through to the throw below.
            ConversationHelper.fetchByVid(it, response.vchannel.vchannelId)?.let { conversation -> it.copyFromRealm(conversation) }
        } ?: throw RuntimeException("Cannot find conversation in realm after create from server for name: $name")
    }

}
