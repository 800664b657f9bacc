/*
 * Realm transaction that finds a message by key, parses its must-reply JSON, and writes the JSON
 * back with a new unconfirmed count when the incoming id is not older.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageMustReplyModel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm

internal class HandleUpdateDiMessageTransaction(
        private val realm: Realm,
        private val messageKey: String,
        private val diId: Long,
        private val count: Int
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        MessageHelper.fetchByKey(this.realm, messageKey)?.let {
            MessageMustReplyModel.parse(it)?.let { model ->
                val messageId = GsonSingleton.safeToLong(model.id)
                // Only applies when diId is at least the stored model id. For example, diId 120
                // against model id 100 writes the count, while diId 90 leaves the message
                // untouched.
                if (diId >= messageId) {
                    model.unconfirmedCount = count
                    it.mustReply = GsonSingleton.toJson(model)
                }
            }
        }
    }
}
