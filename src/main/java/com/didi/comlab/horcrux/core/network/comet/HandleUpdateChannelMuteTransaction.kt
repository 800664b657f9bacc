/*
 * Realm transaction that writes a permission JSON string onto a channel, then assigns that channel
 * to the conversation found by the given id.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import io.realm.Realm

internal class HandleUpdateChannelMuteTransaction(
        private val realm: Realm,
        private val channel: Channel,
        private val permissionJson: String,
        private val channelId: String
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        channel.permission = permissionJson
        // The id is passed to the vchannel lookup; when nothing matches, only the permission field
        // changes.
        ConversationHelper.fetchByVid(this.realm, channelId)?.let {
            it.channel = channel
        }
    }
}
