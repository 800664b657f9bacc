/*
 * Extensions on a Realm Conversation. They cover cascading delete with its latest message, type
 * checks on the type string and a display name chosen by team locale. They also match the uniq
 * name from ConversationPreferenceHelper and check mute and block state. The mute checks combine
 * the self user's flags and ban-strategy whitelist from TeamContext with the channel permission
 * model, fetched through the conversation's own realm.
 */
package com.didi.comlab.horcrux.core.data.extension

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.json.BanWhiteListModel
import com.didi.comlab.horcrux.core.data.json.ChannelPermissionModel
import com.didi.comlab.horcrux.core.data.json.UserProfileModel
import com.didi.comlab.horcrux.core.data.json.UserStrategyModel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

/**
 * Cascading delete the whole data from database.
 */
fun Conversation.cascadingDelete() {
    // The latest message must be reached before the conversation is deleted, because a deleted
    // Realm object can no longer be read.
    cascadingDeleteSubObj()
    deleteFromRealm()
}

fun Conversation.cascadingDeleteSubObj() {
    latestMessage?.deleteFromRealm()
}

/**
 * 是否为群组
 */
fun Conversation.isChannel(): Boolean = this.type == "channel"

/**
 * 是否为 p2p
 */
fun Conversation.isP2p(): Boolean = this.type == "p2p"

/**
 * 是否为机器人
 */
fun Conversation.isRobot(): Boolean = this.type == "p2bot"

/**
 * 返回会话的展示名
 */
fun Conversation.getDisplayName(): String {
    val teamContext = TeamContext.current()
    // The vchannel display name comes first, then the name, then an empty string. Under an English
    // locale a non-null nameEn replaces them, so name "A" with nameEn "B" shows "B".
    var name: String = vchannel?.displayName ?: (this.name ?: "")
    if (teamContext != null && teamContext.isEnLocaleLanguage() && this.nameEn != null) {
        name = this.nameEn ?: ""
    }
    return name
}

/**
 * The conversation's display name, as [getDisplayName] gives it.
 */
val Conversation.displayName: String
    @JvmName("displayNameOf") get() = getDisplayName()

/**
 * 会话是否是 didi_info 会话
 */
fun Conversation.isOrangeInfo(): Boolean =
        ConversationPreferenceHelper.getUniqName(this) == "didi_info"

fun Conversation.isSystemInfo() =
        ConversationPreferenceHelper.getUniqName(this) == "system_info"

fun Conversation.isFileAssistInfo() =
        ConversationPreferenceHelper.getUniqName(this) ==
                "file_assistant"

fun Conversation.isOrangeAssistInfo() =
        ConversationPreferenceHelper.getUniqName(this) ==
                "oranges_assistant"

/**
 * The self user's global mute flag is the answer when no ban strategy or whitelist can be parsed.
 * Otherwise the result depends on whether a channel record exists for vchannelId.
 */
fun Conversation.isMuted(): Boolean {
    val muted = TeamContext.current()?.self?.isMute ?: false
    val partMuted = TeamContext.current()?.self?.isPartMute ?: false
    val userBanStrategy = UserProfileModel.parseJson(TeamContext.current()?.self?.userProfile)?.userBanStrategy
            ?: return muted
    val userStrategyModel = UserStrategyModel.parseJson(userBanStrategy)
    val banWhiteListModel = BanWhiteListModel.parseJson(userStrategyModel?.whiteList) ?: return muted

    // With a channel record, a mute setting and a known self uid, the result is true in three
    // cases. The self user may be globally muted, or a non-manager on the channel blacklist, or
    // part-muted while vchannelId is not whitelisted. Lacking the setting or the uid, only the
    // global flag counts.
    val channel = ChannelHelper.fetchById(realm, vchannelId)
    if (channel != null) {
        val permissionModel = ChannelPermissionModel.parse(channel)
        val mute = permissionModel?.mute
        if (mute != null) {
            val selfUid = TeamContext.current()?.selfUid
            if (selfUid != null) {
                val isManager: Boolean = channel.isOwnerOrAdmin(selfUid)
                val vChannelIds = banWhiteListModel.vChannelIds
                return muted || (this.isChannel() && !isManager && mute.blackList.contains(selfUid))
                        || (partMuted && (vChannelIds == null || !vChannelIds.contains(vchannelId)))
            }
        }
        return muted
    }

    // Without a channel record, a globally muted self is always muted. A robot conversation is
    // muted unless the vchannel id is in the whitelisted uids or vchannelId is among the
    // whitelisted channel ids.
    if (!muted) {
        if (this.isRobot()) {
            val uids = banWhiteListModel.uids
            if (uids == null || !uids.contains(vchannel?.id)) {
                val vChannelIds = banWhiteListModel.vChannelIds
                if (vChannelIds == null || !vChannelIds.contains(vchannelId)) {
                    return true
                }
            }
        }
        if (!partMuted) {
            return false
        }
        val uids = banWhiteListModel.uids
        if (uids != null && uids.contains(vchannel?.id)) {
            return false
        }
        val vChannelIds = banWhiteListModel.vChannelIds
        if (vChannelIds != null && vChannelIds.contains(vchannelId)) {
            return false
        }
        // A part-muted self escapes only by uid, by channel id or by the user's flag. With
        // userFlags [2] and a user flag of 3, or with null userFlags, the result is true.
        val userFlags = banWhiteListModel.userFlags
        return userFlags == null || !userFlags.contains(user?.userFlag)
    }
    return true
}

/**
 * A channel-type conversation under entire mute is muted for non-managers. Separately, a self uid
 * on the blacklist is muted even for managers. Without channel mute data, the global mute flag
 * decides.
 */
fun Conversation.isEntireMuted(): Boolean {
    val muted: Boolean = TeamContext.current()?.self?.isMute ?: false

    ChannelHelper.fetchById(realm, vchannelId)?.let {
        val permissionModel = ChannelPermissionModel.parse(it)
        val mute = permissionModel?.mute
        if (mute != null) {
            val selfUid = TeamContext.current()?.selfUid
            if (selfUid != null) {
                val isManager: Boolean = it.isOwnerOrAdmin(selfUid)
                return ((this.isChannel() && !isManager && mute.entire) || mute.blackList.contains(selfUid)
                        )
            }
        }
    }
    return muted
}

/**
 * Only the blacklist counts here, and only for a non-manager in a channel-type conversation;
 * otherwise the global mute flag decides.
 */
fun Conversation.isInBlack(): Boolean {
    val muted: Boolean = TeamContext.current()?.self?.isMute ?: false

    ChannelHelper.fetchById(realm, vchannelId)?.let {
        val permissionModel = ChannelPermissionModel.parse(it)
        val mute = permissionModel?.mute
        if (mute != null) {
            val selfUid = TeamContext.current()?.selfUid
            if (selfUid != null) {
                val isManager: Boolean = it.isOwnerOrAdmin(selfUid)
                return (this.isChannel() && !isManager && mute.blackList.contains(selfUid)
                        )
            }
        }
    }
    return muted
}

/**
 * BE_BLOCKED alone does not count; only a block set by this side, alone or mutual, does.
 */
fun Conversation.isBlock(): Boolean =
        blockStatus == BlockStatus.BLOCK || blockStatus == BlockStatus.MUTUAL_BLOCK

/**
 * Any non-null status counts, whichever side set the block.
 */
fun Conversation.blockOrBeBlocked(): Boolean = blockStatus != null

// The same checks read as properties, the form in which the screens read them.
val Conversation.isChannel: Boolean @JvmName("isChannelValue") get() = isChannel()
/**
 * JvmName gives these getters JVM names apart from the same-named functions, whose static
 * signatures they would otherwise share.
 */
val Conversation.isP2p: Boolean @JvmName("isP2pValue") get() = isP2p()
val Conversation.isRobot: Boolean @JvmName("isRobotValue") get() = isRobot()
val Conversation.isBlock: Boolean @JvmName("isBlockValue") get() = isBlock()
val Conversation.isFileAssistInfo: Boolean @JvmName("isFileAssistInfoValue") get() = isFileAssistInfo()
val Conversation.isSystemInfo: Boolean @JvmName("isSystemInfoValue") get() = isSystemInfo()
val Conversation.isOrangeInfo: Boolean @JvmName("isOrangeInfoValue") get() = isOrangeInfo()
val Conversation.isOrangeAssistInfo: Boolean @JvmName("isOrangeAssistInfoValue") get() = isOrangeAssistInfo()
