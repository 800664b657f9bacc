/*
 * Realm transaction that writes an admins JSON string onto a channel object, then assigns that
 * channel to the conversation found for the vchannel id.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import io.realm.Realm

internal class HandleUpdateChannelAdminsTransaction(
        private val realm: Realm,
        private val channel: Channel,
        private val adminsJson: String,
        private val vchannelId: String
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        channel.channelAdmins = adminsJson
        // When no conversation matches the id, only the channel field is changed.
        ConversationHelper.fetchByVid(this.realm, vchannelId)?.let {
            it.channel = channel
        }
    }
}
