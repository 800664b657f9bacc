/*
 * Builds a must-reply record for a message and stores it as JSON in the message's mustReply field.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageMustReplyModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

internal class NewDiMessageTransaction constructor(
    private val msgUid: String,
    private val teamContext: TeamContext,
    private val diId: String,
    private val count: Int,
    private val message: Message) : Realm.Transaction {

    override fun execute(realm: Realm) {
        // Reply type is 1 when msgUid equals the current user's selfUid and 2 for any other uid.
        val replyType = if (msgUid == teamContext.selfUid) { 1 } else { 2 }
        // diId and count are copied in unchanged, and the boolean argument is always false here.
        val mustReplyModel = MessageMustReplyModel(diId, replyType, false, count)
        message.mustReply = GsonSingleton.toJson(mustReplyModel)
    }
}
