/*
 * Models one chat message from search results and turns it into a line of preview text.
 * getChatRecord chooses between a file label, picked by the file category, and the message text.
 * For text, it swaps the channel-wide mention token for a localized label. It then replaces each
 * mention token with a full name that getChatPerson finds in content.mentions. The nested Content,
 * Mention, FileContent and Author types mirror the JSON payload, and their private setters leave
 * filling them to Gson.
 */
package com.didi.comlab.horcrux.search.viewbean

import android.content.Context
import android.text.TextUtils
import com.didi.comlab.horcrux.search.R
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

class ChatRecordMessage : Entity() {
    val robot_id: String = ""
    val vchannel_id: String = ""
    val uid: String = ""
    val team_id: String = ""
    @SerializedName("vchannel_seq")
    val vchannelSeq: String = ""
    val created_at: String = ""
    val updated_at: String = ""
    @SerializedName("created_ts")
    var createdTs: Long = 0
    val key: String = ""
    val subtype: String = "" //消息子类型
    val text: String = ""
    @SerializedName("is_must_reply")
    var needReply: Boolean = false //是否需要回复的消息
        private set
    var content: Content? = null
        private set

    /**
     * A message counts as a file message whenever content carries a file object, whatever subtype
     * says.
     */
    private val isFileMessage: Boolean
        get() {
            return content?.file != null
        }

    private val fileSummary: String?
        get() {
            return if (content == null) "" else content!!.file?.summary
        }

    private val fileName: String?
        get() {
            return if (content == null) "" else content!!.file?.name
        }

    private val category: String?
        get() {
            return if (content == null) "" else content!!.file?.category ?: ""
        }


    /**
     * Unknown or empty categories fall back to the generic file label, so only "image" and "video"
     * get their own wording. The file name is appended right after the label.
     */
    fun getChatRecord(context: Context): String {
        return if (isFileMessage) {
            val category = category
            var fileRecord = context.getString(R.string.chat_record_message_file_type_file)
            if (category != null) {
                when (category) {
                    "image" -> fileRecord = context.getString(R.string.chat_record_message_file_type_image)
                    "video" -> fileRecord = context.getString(R.string.chat_record_message_file_type_video)
                }
            }
            fileRecord + fileName
        } else {

            var chatRecord = text

            if (!TextUtils.isEmpty(chatRecord)) {
                if (chatRecord.contains("@<-channel->")) {
                    val atAll = context.applicationContext.getString(R.string.at_all)
                    chatRecord = chatRecord.replace("@<-channel->", atAll)
                }

                if (chatRecord.contains("@<")) {
                    // Matches tokens that begin with "<=" and run to the next whitespace. The
                    // matcher keeps scanning the original text, so earlier replacements do not
                    // shift later matches. String.replace swaps every copy of a token at once.
                    // Example: "hi @<=u1=> ok" yields the token "<=u1=>". With a mention of uid
                    // "u1" and fullname "Ann", the text becomes "hi @Ann ok".
                    val mentionPattern = Pattern.compile("(<=)[^\\s]+")
                    val mentionMatcher = mentionPattern.matcher(chatRecord)
                    while (mentionMatcher.find()) {
                        if (content?.mentions != null) {
                            val mention = mentionMatcher.group(0)
                            val uid = getChatPerson(mention)
                            if (!TextUtils.isEmpty(uid)) {
                                chatRecord = chatRecord.replace(mention, uid)
                            }
                        }
                    }
                }
            }
            chatRecord
        }
    }


    /**
     * Returns the fullname of the first mention whose non-empty uid occurs inside the token. If
     * none matches it returns an empty string, which makes the caller leave the token unchanged.
     */
    private fun getChatPerson(uid: String?): String {
        val mentions = content?.mentions
        var person = ""

        if (!TextUtils.isEmpty(uid) && mentions != null) {
            for (mention in mentions) {
                if (!TextUtils.isEmpty(mention.uid) && uid!!.contains(mention.uid)) {
                    person = mention.fullname
                    break
                }
            }
        }
        return person
    }

    inner class Content {

        var file: FileContent? = null
            private set
        var author: Author? = null
            private set
        var mentions: List<Mention>? = null
            private set

        inner class Mention {
            val uid: String = ""
            var all: Boolean = false
                private set
            var has_read: Boolean = false
                private set
            val name: String = ""
            val nickname: String = ""
            val fullname: String = ""
            val avatar_url: String = ""
        }

        inner class FileContent {
            val summary: String = ""
            val name: String = ""
            val category: String = ""
        }

        inner class Author {
            val id: String = ""
            val type: String = ""
            val name: String = ""
            val nickname: String = ""
            val fullname: String = ""
            val avatar_url: String = ""
            var last_modified: Long = 0
                private set
        }

    }

    companion object {
        private const val SUBTYPE_FILE = "file"
        private const val SUBTYPE_SHARE_FILE = "share_file"
    }
}
