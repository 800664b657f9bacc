/*
 * Holds one mention entry of a message and builds such entries either from stored JSON or from a
 * message's author. parse reads a JSON array string through the shared Gson instance.
 * createMention copies the author that fetchAuthor returns into a new entry. displayName picks the
 * text to show for an entry.
 */
package com.didi.comlab.horcrux.core.data.json

import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class MessageMentionModel (
        val all: Boolean = false,
        val uid : String? = null,
        val name: String? = null,
        val nickname: String? = null,
        val fullname: String? = null,
        @SerializedName("has_read") var hasRead: Boolean = false,
        @SerializedName("user_type") var userType : String = USER) {

    companion object {
        fun parse(str: String?): List<MessageMentionModel> {
            // Null or empty input gives an empty list without calling Gson, and malformed JSON is
            // logged and also gives an empty list.
            return if (str == null || str.isEmpty()) {
                emptyList()
            } else {
                try {
                    // The anonymous TypeToken keeps the List element type at runtime, so Gson
                    // builds MessageMentionModel items rather than generic maps.
                    GsonSingleton.get().fromJson<List<MessageMentionModel>>(str, object : TypeToken<List<MessageMentionModel>>() {}.type)
                } catch (e: Exception) {
                    DIMCore.logger.e("Parse mentions error $e with input: $str")
                    emptyList()
                }
            }
        }

        fun createMention(message: Message): MessageMentionModel {
            // A message whose author cannot be resolved throws instead of producing a partial
            // mention.
            val user = message.fetchAuthor() ?: throw RuntimeException("Cannot create Mention for message: ${message.key}, author is null!")
            // The match ignores case, so an author type of "robot" or "ROBOT" becomes Robot and
            // any other value becomes User.
            val type = if (ROBOT.equals(user.type, true)) ROBOT else USER
            return MessageMentionModel(uid = user.id, name = user.name, nickname = user.nickname, fullname = user.fullname, userType = type)
        }

        const val USER = "User"
        const val ROBOT = "Robot"
    }

    /**
     * Checks fullname, then nickname, then name, skipping null or empty values; fullname "" with
     * nickname "nk" gives "nk", and all three empty gives "default".
     */
    fun displayName() = if (!fullname.isNullOrEmpty()) fullname else if (!nickname.isNullOrEmpty()) nickname else if (!name.isNullOrEmpty()) name else "default"


}
