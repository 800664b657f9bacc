/*
 * Conversation record stored in Realm and filled from JSON by Gson, with server keys mapped
 * through SerializedName. The other end of the conversation is held in one of three links
 * (channel, user or robot), and vchannel reads and writes them as one value. Drafts, flags and
 * timestamps sit beside the server fields on the same object. Whether the conversation counts as
 * deleted is worked out from hideTs and latestTs.
 */
package com.didi.comlab.horcrux.core.data.personal.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.Child
import com.didi.comlab.horcrux.core.util.RawJsonAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm builds proxy subclasses of model classes, so the class must stay open; it also serves as a
 * list item through MultiItemEntity and Child.
 */
open class Conversation : RealmObject(), MultiItemEntity, Child {

    /**
     * This is the primary key, so two records with the same id are one row. Because it is
     * lateinit, reading it before Gson or a caller sets it throws, and toString reads it.
     */
    @SerializedName("vchannel_id")
    @PrimaryKey
    lateinit var vchannelId: String

    @SerializedName("type")
    var type: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("name_en")
    var nameEn: String? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("is_pinned")
    var pinned: Boolean = false

    @SerializedName("read_ts")
    var readTs: Long = 0

    @SerializedName("vchannel_seq")
    var vchannelSeq: Long = 0

    @SerializedName("hide_ts")
    var hideTs: Long = 0

    @SerializedName("unread_count")
    var unreadCount: Int = 0

    @SerializedName("mention_me_count")
    var mentionMeCount: Int = 0

    @SerializedName("mention_all_count")
    var mentionAllCount: Int = 0

    @SerializedName("oldest_unread_message_key")
    var oldestUnreadMessageKey: String? = null

    @SerializedName("oldest_unread_message_seq")
    var oldestUnreadMessageSeq: Long = 0

    /**
     * Gson reads this under the field's own name, "preference", through RawJsonAdapter instead of
     * the default String handling; announcement below is read the same way.
     */
    @JsonAdapter(RawJsonAdapter::class)
    var preference: String? = null

    @SerializedName("read_later")
    var readLater: Boolean = false

    @JsonAdapter(RawJsonAdapter::class)
    var announcement: String? = null


    var user: User? = null

    var robot: Robot? = null

    var channel: Channel? = null

    // The first non-null of channel, user and robot
    var vchannel: VChannel?
        get() {
            // The order sets the priority. If both user and robot are set, user is returned, and a
            // set channel wins over both.
            return  when {
                channel != null -> channel
                user != null -> user
                robot != null -> robot
                else -> null
            }
        }
        set(value) {
            // These are separate type checks that never clear the other links. Null, or a VChannel
            // of any other type, changes nothing. Setting a User while channel is already set
            // leaves the getter still returning the channel.
            if (value is Channel) {
                this.channel = value
            }
            if (value is User) {
                this.user = value
            }
            if (value is Robot) {
                this.robot = value
            }
        }

    @SerializedName(value = "latest_message")
    var latestMessage: Message? = null

    /**
     * getDeleted compares this with hideTs, so new activity after hiding brings the conversation
     * back.
     */
    var latestTs: Long = 0

    private var deleted: Boolean = false

    var toBeKicked: Boolean = false

    var toBeDelete: Boolean = false

    var draftText: String? = null

    var draftMentions: String? = null

    var draftReply: String? = null

    var isContinuous: Boolean = false

    var isLocal: Boolean = true

    var inPrefetch:Boolean = false

    var missedVoipCall: Boolean = false

    /**
     * -1 is the starting value for this field, unlike the other timestamps, which start at 0; init
     * sets it again.
     */
    @SerializedName("opposite_read_ts")
    var oppositeReadTs: Long = -1

    var existInCategory: Boolean = false

    @SerializedName("category")
    var category: String? = null

    var latestOperationTs: Long = 0

    @SerializedName("block_status")
    var blockStatus: String? = null

    /**
     * hideTs=0 gives false. hideTs=100 with latestTs=100 gives true. With latestTs=150 it gives
     * false. The result comes only from these two timestamps.
     */
    fun getDeleted(): Boolean = hideTs > 0 && hideTs >= latestTs

    fun setDeleted(deleted: Boolean) {
        this.deleted = deleted
    }

    /**
     * Every conversation reports item type 1, so the adapter handles all of them with one layout
     * type.
     */
    override fun getItemType(): Int = 1

    /**
     * This covers vchannel as well as its three links, so the linked object appears twice. The
     * deleted value is the one computed by getDeleted.
     */
    override fun toString(): String {
        return "Conversation(" +
                "vchannelId='$vchannelId', " +
                "type=$type, " +
                "name=$name, " +
                "nameEn=$nameEn, " +
                "avatarUrl=$avatarUrl, " +
                "pinned=$pinned, " +
                "readTs=$readTs, " +
                "vchannelSeq=$vchannelSeq, " +
                "hideTs=$hideTs, " +
                "unreadCount=$unreadCount, " +
                "mentionMeCount=$mentionMeCount, " +
                "mentionAllCount=$mentionAllCount, " +
                "oldestUnreadMessageKey=$oldestUnreadMessageKey, " +
                "oldestUnreadMessageSeq=$oldestUnreadMessageSeq, " +
                "preference=$preference, " +
                "readLater=$readLater, " +
                "announcement=$announcement, " +
                "user=$user, " +
                "robot=$robot, " +
                "channel=$channel, " +
                "vchannel=$vchannel, " +
                "latestMessage=$latestMessage, " +
                "latestTs=$latestTs, " +
                "deleted=${getDeleted()}, " +
                "toBeKicked=$toBeKicked, " +
                "toBeDelete=$toBeDelete, " +
                "draftText=$draftText, " +
                "draftMentions=$draftMentions, " +
                "draftReply=$draftReply, " +
                "isContinuous=$isContinuous, " +
                "isLocal=$isLocal, " +
                "inPrefetch=$inPrefetch, " +
                "oppositeReadTs=$oppositeReadTs, " +
                "missedVoipCall=$missedVoipCall, " +
                "category=$category, " +
                "existInCategory=$existInCategory, " +
                "latestOperationTs=$latestOperationTs, " +
                "blockStatus=$blockStatus" +
                ")"
    }

    /**
     * Runs after the property initializers and sets the same values again.
     */
    init {
        this.isLocal = true
        this.oppositeReadTs = -1
    }

}
