/*
 * Realm transaction that merges a batch of receipt maps into message receipts JSON. Each entry is
 * matched to a message by key. The message's receipt list is parsed, the receiver's status is
 * updated or appended, and the whole list is serialised back.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageReceiptModel
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm

internal class HandleUpdateMessageReceiptsTransaction(
        private val realm: Realm,
        private val receiptList: List<Map<String, Any>>,
        private val messageRealm: Realm
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        for (it in receiptList) {
            // Entries that lack message_key, status or receiver_uid, or hold non-string values
            // there, are skipped rather than stopping the batch.
            val messageKey = it["message_key"] as? String ?: continue
            val status = it["status"] as? String ?: continue
            val receiverUid = it["receiver_uid"] as? String ?: continue
            MessageHelper.fetchByKey(messageRealm, messageKey)?.let {
                val receipts = MessageReceiptModel.parse(it)
                // Only the first receipt with this receiver is updated; a new one is added only
                // when none exists.
                val receiptModel = receipts.find { model -> model.receiverUid == receiverUid }
                if (receiptModel != null) {
                    receiptModel.status = status
                } else {
                    receipts.add(MessageReceiptModel(receiverUid, status))
                }
                it.receipts = GsonSingleton.toJson(receipts)
            }
        }
    }
}
