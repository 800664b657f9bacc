/*
 * Turns the reactions JSON stored on a message into a list of reaction entries, each pairing a
 * reaction string with the users who gave it.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.reflect.TypeToken

data class MessageReactionModel(
    val reaction: String,
    var users: ArrayList<UserModel> = arrayListOf()
) {

    companion object {

        /**
         * A null message or null reactions field goes through to parseJson and comes back as an
         * empty list.
         */
        fun parse(message: Message?): ArrayList<MessageReactionModel> {
            return parseJson(message?.reactions)
        }

        fun parseJson(s: String?): ArrayList<MessageReactionModel> {
            // A null or empty string skips Gson entirely and falls through to the empty-list
            // return.
            s?.takeIf { it.isNotEmpty() }?.run {
                try {
                    return GsonSingleton.get().fromJson(
                        this,
                        object : TypeToken<ArrayList<MessageReactionModel>>() {}.type
                    )
                } catch (e: Exception) {
                    // Malformed JSON is logged and swallowed, so callers get an empty list rather
                    // than an exception.
                    DIMCore.logger.e(e)
                }
            }
            return arrayListOf()
        }
    }
}
