/*
 * Turns the receipts JSON stored on a message into a list of per-receiver delivery statuses. parse
 * only pulls the field off the message, and parseJson returns an empty list when the input is
 * blank or cannot be parsed.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class MessageReceiptModel(
    @SerializedName("receiver_uid") var receiverUid: String? = null,
    @SerializedName("status") var status: String = "sent"
) {

    companion object {

        fun parse(message: Message?): ArrayList<MessageReceiptModel> {
            return parseJson(message?.receipts)
        }

        fun parseJson(s: String?): ArrayList<MessageReceiptModel> {
            // A null or empty string never reaches Gson.
            s?.takeIf { it.isNotEmpty() }?.run {
                try {
                    return GsonSingleton.get().fromJson(
                        this,
                        object : TypeToken<ArrayList<MessageReceiptModel>>() {}.type
                    )
                } catch (e: Exception) {
                    // A parse failure is only logged, and execution falls through to the empty
                    // list below.
                    DIMCore.logger.e(e)
                }
            }
            return arrayListOf()
        }
    }
}
