/*
 * Maps a server VChannel response to the conversation stored for it by reading it back from the
 * personal realm and returning a detached copy.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import io.reactivex.functions.Function

class FetchFromServerConversation(
        private val teamContext: TeamContext,
        private val vchannelId: String
) : Function<SyncApiResponseBody.VChannelResponse, Conversation> {

    /**
     * The lookup uses the vchannelId inside the response, and the constructor's vchannelId only
     * appears in the error text. copyFromRealm is needed because use closes the realm before the
     * result is returned.
     */
    override fun apply(response: SyncApiResponseBody.VChannelResponse): Conversation = teamContext.personalRealm().use { realm ->
        ConversationHelper.fetchByVid(realm, response.conversation.vchannelId)
                ?.let { realm.copyFromRealm(it) }
                ?: throw RuntimeException("Cannot find conversation in realm after fetch from server for $vchannelId")
    }

}
