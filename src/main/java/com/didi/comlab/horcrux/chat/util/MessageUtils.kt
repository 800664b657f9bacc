/*
 * Turns stored chat messages, looked up by key in the current team's personal Realm, into data for
 * creating an issue or a task, and maps message subtypes and file categories to localized labels.
 * checkMessageToIssue and checkMessageToTask open the Realm and run their builder inside a
 * transaction, reusing one that is already open, and return null when there is no current team or
 * Realm. The issue path checks each message with messageToIssueEnable, serializes it with
 * wrapMessageJsonObject, sorts by created_ts and returns a JSON string. The task path returns the
 * Message objects sorted by creation time.
 */
package com.didi.comlab.horcrux.chat.util

import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.parser.HorcruxTextParserHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.isFileMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.json.MessageTranslationModel
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.realm.Realm

object MessageUtils {

    fun messageSubtypeText(activity: Activity, type: String?): String {

        // Only "sticker" gets its own label; null or any other subtype falls back to the normal
        // label.
        return activity.getString(when (type) {
            "sticker" -> R.string.horcrux_chat_message_subtype_sticker
            else -> R.string.horcrux_chat_message_subtype_normal
        })
    }

    fun getFileTypeText(activity: Activity, fileModel: MessageFileModel?): String {
        // A null model or a null category yields an empty string rather than a label.
        val category = fileModel?.category ?: return ""
        return activity.getString(
            when (category) {
                "text" -> R.string.horcrux_chat_text_type
                "audio" -> R.string.horcrux_chat_audio_type
                "image" -> R.string.horcrux_chat_image_type
                "video" -> R.string.horcrux_chat_video_type
                "document" -> R.string.horcrux_chat_document_type
                else -> R.string.horcrux_base_other_types
            }
        )
    }

    fun checkMessageToIssue(activity: Activity, messageKeys: List<String>): String? {
        var type: String? = null
        // use closes the Realm when the block ends, whichever branch ran.
        TeamContext.current()?.personalRealm()?.use { realm ->
            if (realm.isInTransaction) {
                type = buildIssueJson(realm, activity, messageKeys)
            } else {
                // The transaction lambda cannot return a value, so the result is carried out
                // through this local.
                var result: String? = null
                realm.executeTransaction {
                    result = buildIssueJson(realm, activity, messageKeys)
                }
                type = result
            }
        }
        return type
    }

    // Returns null as soon as one of the messages cannot be turned into an issue.
    private fun buildIssueJson(realm: Realm, activity: Activity, messageKeys: List<String>): String? {
        val messages = mutableListOf<JsonObject>()
        for (key in messageKeys) {
            // Keys with no stored message, and messages with no author, are skipped silently and
            // do not make the result null.
            MessageHelper.fetchByKey(realm, key)?.let { message ->
                message.fetchAuthor()?.let { author ->
                    val fileModel = MessageContentModel.parse(message)?.file
                    val enable = messageToIssueEnable(message)
                    if (!enable) {
                        // Because let is inline, this return leaves buildIssueJson itself, so one
                        // disallowed message discards all the others already collected.
                        return null
                    }
                    val jsonObject = wrapMessageJsonObject(activity, message, author, fileModel)
                    messages.add(jsonObject)
                }
            }
        }
        // Example: created_ts values 300, 100, 200 come out as 100, 200, 300; messages with equal
        // timestamps keep their input order because sortedWith is stable.
        val sortedMessages = messages.sortedWith(Comparator { o1, o2 ->
            val time1 = o1.get("created_ts").asLong
            val time2 = o2.get("created_ts").asLong
            when {
                time1 < time2 -> -1
                time1 == time2 -> 0
                else -> 1
            }
        })
        val messageArray = JsonArray()
        for (message in sortedMessages) {
            messageArray.add(message)
        }
        val jsonObject = JsonObject()
        jsonObject.add("messages", messageArray)
        // The result looks like {"messages":[{...},{...}]}; an empty key list, or keys that all
        // miss, gives {"messages":[]}.
        return jsonObject.toString()
    }

    fun checkMessageToTask(activity: Activity, messageKeys: List<String>): List<Message>? {
        var type: List<Message>? = null
        TeamContext.current()?.personalRealm()?.use { realm ->
            if (realm.isInTransaction) {
                type = collectTaskMessages(realm, messageKeys)
            } else {
                var result: List<Message>? = null
                realm.executeTransaction {
                    result = collectTaskMessages(realm, messageKeys)
                }
                type = result
            }
        }
        return type
    }

    /**
     * Unlike the issue path, this keeps every message found, with no author or type check.
     */
    private fun collectTaskMessages(realm: Realm, messageKeys: List<String>): List<Message> {
        val messages = mutableListOf<Message>()
        for (key in messageKeys) {
            MessageHelper.fetchByKey(realm, key)?.let { message ->
                messages.add(message)

            }
        }
        return messages.sortedWith(Comparator { o1, o2 ->
            val time1 = o1.createdTs
            val time2 = o2.createdTs
            when {
                time1 < time2 -> -1
                time1 == time2 -> 0
                else -> 1
            }
        })
    }

    private fun wrapMessageJsonObject(
        activity: Activity,
        message: Message,
        author: UserModel,
        fileModel: MessageFileModel?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("key", message.key)
        jsonObject.addProperty("vchannel_id", message.vchannelId)
        jsonObject.addProperty("created_ts", message.createdTs)
        val authorObject = JsonObject()
        authorObject.addProperty("id", author.id)
        authorObject.addProperty("name", author.displayName())
        authorObject.addProperty("avatar_url", author.avatarUrl)
        jsonObject.add("user", authorObject)
        val textContent =
            HorcruxTextParserHelper.parseMessage(activity, message, true).toString()
        // A message that is neither normal nor has a file model gets no type or text, only key,
        // channel, time and user.
        if (message.isNormalMeesage()) {
            jsonObject.addProperty("type", "normal")
            jsonObject.addProperty("text", textContent)
        } else if (fileModel != null) {
            jsonObject.addProperty("type", fileModel.category)
            val translation = MessageContentModel.parse(message)?.translation
            val convertText: MessageTranslationModel.MessageVoiceConversionModel? =
                translation?.voiceConversion
            // A non-empty voice transcription is preferred, e.g. a voice message with a transcript
            // puts the transcript in "text"; otherwise the parsed message text is used.
            if (convertText != null && !convertText.content.isNullOrEmpty()) {
                jsonObject.addProperty("text", convertText.content)
            } else {
                jsonObject.addProperty("text", textContent)
            }
            val fileObject = JsonObject()
            fileObject.addProperty("id", fileModel.id)
            jsonObject.add("file", fileObject)
        }
        return jsonObject
    }

    private fun messageToIssueEnable(message: Message): Boolean {
        val fileModel = MessageContentModel.parse(message)?.file
        // Accepts normal, voice, file and location messages, plus any message whose file model is
        // an image or a playable video.
        return (message.isNormalMeesage() || message.isVoiceMessage() || message.isFileMessage() || message.subtype == "location") || (fileModel?.isImage == true || fileModel?.isPlayableVideo == true)

    }
}
