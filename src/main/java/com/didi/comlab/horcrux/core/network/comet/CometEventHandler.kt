/*
 * Applies incoming event payloads, which arrive as loosely typed maps, to locally stored Realm
 * models and to the in-process HorcruxEventBus. Each handler reads its keys with safe casts and
 * usually returns early when a required key is missing or has the wrong type, then either changes
 * Realm objects, posts a named bus event, or both. Many Realm-writing handlers check
 * realm.isInTransaction and write directly when the caller already holds a write transaction, and
 * otherwise open one with executeTransaction, so they work alone or batched inside a larger write.
 * Handlers without a Realm parameter find the current TeamContext and open the personal or global
 * Realm themselves.
 */
package com.didi.comlab.horcrux.core.network.comet

import android.annotation.SuppressLint
import android.text.TextUtils
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.global.model.AccountPreference
import com.didi.comlab.horcrux.core.data.helper.AccountHelper
import com.didi.comlab.horcrux.core.data.helper.AnnouncementHelper
import com.didi.comlab.horcrux.core.data.helper.CategoryHelper
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHighlightHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.helper.DeviceSessionHelper
import com.didi.comlab.horcrux.core.data.helper.MemberFollowIdHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.json.ChannelPermissionModel
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageMustReplyModel
import com.didi.comlab.horcrux.core.data.json.MessageReactionModel
import com.didi.comlab.horcrux.core.data.json.MessageReceiptModel
import com.didi.comlab.horcrux.core.data.json.UserDndModel
import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.DeviceSession
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.event.DIMConversationEventHandler
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.event.model.HorcruxRemindEvent
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.VChannelInfoResponseBody
import com.didi.comlab.horcrux.core.service.DIMConversationService
import com.didi.comlab.horcrux.core.translation.MessageTranslationManager
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didi.comlab.horcrux.core.util.StarUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.realm.Realm
import org.json.JSONObject

/**
 * Stateless singleton apart from its logger; every handler works only on the Realm and map passed
 * in, so the caller decides the thread, and Realm objects must stay on the thread of the Realm
 * that produced them.
 */
object CometEventHandler {

    /**
     * Receives warnings when a target conversation cannot be found and errors raised by the
     * background work in handleUpdateUser and handleAddStar.
     */
    private val mLogger = DIMLogger.getLogger(CometEventHandler::class.java)

    /**
     * Only vchannel_id is required; message_key may be null and read_ts goes through safeToLong.
     * Unread and mention counts are updated first, and handleCid is passed straight through to
     * ConversationHelper.
     */
    fun handleMarkRead(realm: Realm, data: Map<String, Any?>, handleCid: Boolean = true) {
        val vId = data["vchannel_id"] as? String ?: return
        val msgKey = data["message_key"] as? String
        val maxReadTs = GsonSingleton.safeToLong(data["read_ts"])
        ConversationHelper
                .updateUnreadAndMentionCountFromMarkRead(realm, vId, msgKey, maxReadTs, handleCid)

        // Fetched after the count update so the copy handed to listeners already carries the new
        // counts.
        val conversation = ConversationHelper.fetchByVid(realm, vId)
        if (conversation != null) {
            // The unchecked cast only changes the static type; generics are erased, so null values
            // in the payload still reach the event handler. copyFromRealm hands listeners an
            // unmanaged copy that stays usable after this Realm is closed or on another thread.
            @Suppress("UNCHECKED_CAST")
            DIMConversationService.getEventHandler()?.handle(DIMConversationEventHandler.OPT_UPDATED, data as Map<String, Any>,
                    realm.copyFromRealm(conversation))
        } else {
            // A missing conversation is only logged; the count update above has already run by
            // this point.
            mLogger.w("Cannot find conversation[$vId] for markRead event:$data")
        }
    }

    /**
     * Merges one user's reaction into the message's stored reactions JSON. Example: stored [like:
     * A], event like by B gives [like: A, B]; event like by A again leaves the list unchanged, but
     * it is still written back.
     */
    fun handleAddReaction(realm: Realm, data: Map<String, Any?>) {
        // Checks message_key up front so the later nullable cast passed to fetchByKey is known to
        // hold a String.
        if (data["message_key"] as? String == null) return
        val reaction = data["reaction"] as? String ?: return
        // The user map is cast without a type check on its entries; anything other than a Map
        // makes the handler return.
        val author = data["user"] as? Map<String, Any?>
                ?: return
        val message = MessageHelper.fetchByKey(realm, data["message_key"] as String?)
                ?: return
        // The user map is turned into JSON with JSONObject and parsed into a UserModel; if parsing
        // yields null, nothing is written.
        val userModel = UserModel.parseJson(JSONObject(author).toString()) ?: return
        val reactions = MessageReactionModel.parse(message)
        val existingReaction = reactions.firstOrNull { it.reaction == reaction }
        if (existingReaction != null) {
            // Users are compared by id only, so a repeated event from the same user adds no
            // duplicate.
            val containAuthor = existingReaction.users.any { it.id == userModel.id }
            if (!containAuthor) {
                existingReaction.users.add(userModel)
            }
        } else {
            reactions.add(MessageReactionModel(reaction, arrayListOf(userModel)))
        }
        // Writes directly inside the caller's open transaction, or opens a new one; the same
        // pattern appears throughout this object.
        if (realm.isInTransaction) {
            message.reactions = GsonSingleton.toJson(reactions)
        } else {
            realm.executeTransaction { message.reactions = GsonSingleton.toJson(reactions) }
        }
    }

    /**
     * Removes the uid from one reaction's user list and drops the reaction once no user remains.
     * Example: [like: A, B] with uid A gives [like: B]; a second event with uid B removes like
     * altogether.
     */
    fun handleDeleteReaction(realm: Realm, data: Map<String, Any?>) {
        if (data["message_key"] as? String == null) return
        val reaction = data["reaction"] as? String ?: return
        val uid = data["uid"] as? String ?: return
        val message = MessageHelper.fetchByKey(realm, data["message_key"] as String?)
                ?: return
        val reactions = MessageReactionModel.parse(message)
        val existingReaction = reactions.firstOrNull { it.reaction == reaction }
        // When no reaction with that name is stored, nothing is written at all.
        if (existingReaction != null) {
            existingReaction.users.removeAll { it.id == uid }
            if (existingReaction.users.isEmpty()) {
                // Removes every entry with this reaction string, not only the one found above.
                reactions.removeAll { it.reaction == existingReaction.reaction }
            }
            if (realm.isInTransaction) {
                message.reactions = GsonSingleton.toJson(reactions)
            } else {
                realm.executeTransaction { message.reactions = GsonSingleton.toJson(reactions) }
            }
        }
    }

    /**
     * Replaces the message's reactions wholesale with the server's list instead of merging. An
     * empty incoming list stores a serialized empty list.
     */
    fun handleUpdateReaction(realm: Realm, data: Map<String, Any?>) {
        if (data["message_key"] as? String == null) return
        val reactions = data["reactions"] as? List<Map<String, Any?>>
                ?: return
        val message = MessageHelper.fetchByKey(realm, data["message_key"] as String?)
                ?: return
        val reactionModels = reactions
                .mapNotNull {
                    // Each entry goes Map to JSONObject to string and then through Gson into a
                    // MessageReactionModel.
                    val json = JSONObject(it).toString()
                    if (json.isNotEmpty()) {
                        try {
                            GsonSingleton.get().fromJson(json, MessageReactionModel::class.java)
                        } catch (e: Exception) {
                            // An entry that fails to parse is logged and skipped, so one bad entry
                            // shortens the stored list instead of aborting the update.
                            DIMCore.logger.e("Gson fromJson error:$e, with input: $json")
                            null
                        }
                    } else {
                        null
                    }
                }
        if (realm.isInTransaction) {
            message.reactions = GsonSingleton.toJson(reactionModels)
        } else {
            realm.executeTransaction { message.reactions = GsonSingleton.toJson(reactionModels) }
        }
    }

    fun handleDeleteMessage(realm: Realm, data: Map<String, Any?>) {
        // This event carries the message key under "key", not "message_key" as the reaction events
        // do.
        val msgKey = data["key"] as? String ?: return
        MessageHelper.deleteByKey(realm, msgKey)
    }

    /**
     * Applies only to the current user's own record; updates for any other uid are logged and
     * dropped. The returned Disposable is discarded, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    fun handleUpdateUser(data: Map<String, Any?>) {
        val uid = data["uid"] as? String
                ?: return
        val currentTeamContext = TeamContext.current() ?: return
        if (uid == currentTeamContext.selfUid) {
            // Without subscribeOn, the create block runs synchronously on the thread that calls
            // subscribe, so the user update finishes before this handler returns.
            Observable.create<Any> {
                // The personal Realm is opened here and closed by use; if personalRealm() returns
                // null, the update is skipped but the stream still completes.
                currentTeamContext.personalRealm()?.use { personalRealm ->
                    UserHelper.updateUser(personalRealm, uid, data)
                }
                it.onComplete()
            }
                    .subscribe({}, {
                        // Any exception thrown inside the create block reaches this error callback
                        // and is only logged.
                        mLogger.e(it)
                    })
        } else {
            mLogger.w("Cannot update user with id[$uid], current user is id[${currentTeamContext.selfUid}]")
        }
    }

    fun handleChannelVisible(realm: Realm, data: Map<String, Any?>) {
        // The whole payload is converted to JSON and parsed as VChannelInfoResponseBody; a parse
        // failure is logged and leaves Realm untouched.
        val vChannelInfo = try {
            GsonSingleton.get().fromJson(JSONObject(data).toString(), VChannelInfoResponseBody::class.java)
        } catch (e: Exception) {
            Herodotus.w("parse map data to RealmModel error: $e")
            null
        }
        vChannelInfo?.let {
            ConversationHelper.createOrUpdateFromVChannelInfo(realm, it)
        }
    }

    /**
     * Takes one of two paths. If the channel is not stored yet, the whole payload becomes a new
     * Channel. Otherwise only the keys present in the payload overwrite fields of the stored
     * channel.
     */
    fun handleUpdateChannel(realm: Realm, data: Map<String, Any?>) {
        val channelId = data["id"] as? String ?: return
        val channel = ChannelHelper.fetchById(realm, channelId)
        if (channel == null) {
            // Parsing the full payload is needed here because no stored channel exists to merge
            // into.
            val parsedChannel = try {
                GsonSingleton.get().fromJson(JSONObject(data).toString(), Channel::class.java)
            } catch (e: Exception) {
                Herodotus.w("parse map data to RealmModel error: $e")
                null
            }
            parsedChannel?.let {
                if (realm.isInTransaction) {
                    // copyToRealmOrUpdate returns the managed instance, and that one, not the
                    // unmanaged parsed object, is what links the conversation to the channel.
                    val channelModel = realm.copyToRealmOrUpdate(it)
                    ConversationHelper.updateWithChannel(realm, channelModel)
                } else {
                    realm.executeTransaction { _ ->
                        val channelModel = realm.copyToRealmOrUpdate(it)
                        ConversationHelper.updateWithChannel(realm, channelModel)
                    }
                }
            }
            // Returning here keeps the partial-update path below from running against a channel
            // that does not exist.
            return
        }
        // Runs either inside the caller's transaction or in a new one
        val updateChannelFields: () -> Unit = {
            val name = data["name"] as? String
            name?.let {
                // Posts the new name on the bus while the write is still open, so a listener that
                // reads Realm at once may still see the old committed state.
                channel.name = it
                HorcruxEventBus.post("EVENT_KEY_UPDATE_CHANNEL_NAME", mapOf(
                        "channelId" to channelId,
                        "channelName" to channel.name
                ))
            }
            data["member_count"]?.let { channel.memberCount = GsonSingleton.safeToLong(it).toInt() }
            (data["avatar_url"] as? String)?.let { channel.avatarUrl = it }
            (data["admin"] as? Map<String, Any?>)?.let { adminMap ->
                val json = GsonSingleton.toJson(adminMap)
                // An empty serialization is not stored, so the previous admin JSON stays.
                if (json.isNotEmpty()) {
                    channel.admin = json
                }

                // The user now named in admin is removed from the channelAdmins list. Example:
                // channelAdmins [u1, u2] with admin id u2 gives [u1]. When no entry matches,
                // indexOfFirst gives -1, which is filtered out, and channelAdmins is not
                // rewritten.
                val adminId = adminMap["id"] as? String
                val historyAdmins = ChannelAdminModel.parseAdminList(channel).toMutableList()
                historyAdmins.indexOfFirst {
                    it.id == adminId
                }.takeIf { it != -1 }?.let {
                    historyAdmins.removeAt(it)
                    channel.channelAdmins = GsonSingleton.toJson(historyAdmins)
                }
            }
            (data["attributes"] as? Map<String, Any?>)?.let {
                // Attributes replace the stored JSON wholesale rather than being merged key by
                // key.
                val json = GsonSingleton.toJson(it)
                if (json.isNotEmpty()) {
                    channel.attributes = json
                }
            }
            (data["mode"] as? Map<String, Any?>)?.let {
                // Starts from the channel's current mode and overrides only the flags present as
                // Booleans. Example: stored ownerApproval=true, ownerManageOnly=false, payload
                // {owner_manage_only: true} gives both true.
                val mode = ChannelModeModel.obtain(channel).apply {
                    (it["owner_approval"] as? Boolean)?.let { ownerApproval = it }
                    (it["owner_manage_only"] as? Boolean)?.let { ownerManageOnly = it }
                    (it["admins_at_all_only"] as? Boolean)?.let { adminAtAllOnly = it }
                    (it["allow_admin_recall_msg"] as? Boolean)?.let { allowAdminRecallMsg = it }
                    (it["application_owner_approval"] as? Boolean)?.let { applicationOwnerApproval = it }
                }
                // The merged mode is written back as a whole, including the flags left unchanged.
                channel.mode = GsonSingleton.toJson(mode)
            }

            (data["is_private"] as? Boolean)?.let { channel.channelPrivate = it }

            ConversationHelper.updateWithChannel(realm, channel)
        }
        // The closure sets fields on a managed object, so it must run inside a transaction; it
        // reuses the caller's or opens one.
        if (realm.isInTransaction) {
            updateChannelFields()
        } else {
            realm.executeTransaction { updateChannelFields() }
        }
    }

    /**
     * Processes independent sections in a fixed order: hide_ts, preference, read_later, is_pinned,
     * category and block_status. Each present section creates the conversation if needed and
     * writes in its own transaction unless the caller holds one. cleanBeforeHide only matters for
     * the category section. Listeners are notified at the end with a detached copy.
     */
    fun handleUpdateVChannel(realm: Realm, data: Map<String, Any?>, cleanBeforeHide: Boolean) {
        val vId = data["vchannel_id"] as? String ?: return
        // containsKey is used so that an explicit null hide_ts is still processed, through
        // safeToLong.
        if (data.containsKey("hide_ts")) {
            val hideTs = GsonSingleton.safeToLong(data["hide_ts"])
            val updateHideTs: () -> Unit = {
                ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                    // Three cases: 0 un-hides. A value at or above the stored hideTs hides. A
                    // smaller non-zero value only replaces the timestamp. Example: stored 100,
                    // event 150 sets deleted and stores 150; a later event 50 leaves the flag and
                    // stores 50.
                    if (hideTs == 0L) {
                        setDeleted(false)
                    } else if (hideTs >= this.hideTs) {
                        setDeleted(true)
                    }
                    // Assigned after the comparison on purpose, because the comparison reads the
                    // previous value.
                    this.hideTs = hideTs
                }
            }
            if (realm.isInTransaction) {
                updateHideTs()
            } else {
                realm.executeTransaction { updateHideTs() }
            }
            // Read-later state and unread and mention counts are recomputed after the write,
            // because hiding changes which conversations count.
            TeamContext.current()?.apply {
                updateConversationsReadLater(realm)
                updateUnreadAndMentionCount(realm)
            }
        }
        (data["preference"] as? Map<String, Any?>)?.let { preference ->
            val updatePreference: () -> Unit = {
                ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                    // With no stored preference, the incoming map is stored verbatim; otherwise
                    // the stored JSON is kept and only the keys present in the payload are merged
                    // into it.
                    if (this.preference == null) {
                        this.preference = JSONObject(preference).toString()
                    } else {
                        val preferenceObject = ConversationPreferenceHelper.getPreference(this)
                        // A notification value that is present but not a String falls back to the
                        // account-wide setting, then to "all".
                        if (preference.containsKey("notification")) {
                            val value = preference["notification"] as? String
                                    ?: TeamContext.current()?.accountPreference?.notification
                            preferenceObject.addProperty("notification", value
                                    ?: "all")
                        }
                        if (preference.containsKey("interactable")) {
                            // interactable defaults to true when it is present but not a Boolean;
                            // auto_translation below defaults to false in the same way.
                            val value = preference["interactable"] as? Boolean
                                    ?: true
                            preferenceObject.addProperty("interactable", value)
                        }
                        if (preference.containsKey("uniq_name")) {
                            // A non-String uniq_name is stored as JSON null rather than removed.
                            preferenceObject.addProperty("uniq_name", preference["uniq_name"] as? String)
                        }
                        if (preference.containsKey("open_method")) {
                            // open_method is serialized with Gson and parsed back into a
                            // JsonElement so it nests as an object; a value that is not a map
                            // serializes as "null" and is stored as JSON null.
                            val openMethodJson = GsonSingleton.get().toJson(preference["open_method"] as? Map<String, Any?>)
                            preferenceObject.add("open_method", JsonParser().parse(openMethodJson))
                        }
                        if (preference.containsKey("auto_translation")) {
                            val value = preference["auto_translation"] as? Boolean
                                    ?: false
                            preferenceObject.addProperty("auto_translation", value)
                        }

                        // The merged object replaces the stored string in one assignment.
                        this.preference = preferenceObject.toString()
                    }
                }
            }
            if (realm.isInTransaction) {
                updatePreference()
            } else {
                realm.executeTransaction { updatePreference() }
            }
            // Unread and mention counts are recomputed after every preference change, whichever
            // keys it carried.
            TeamContext.current()?.updateUnreadAndMentionCount(realm)
        }
        (data["read_later"] as? Boolean)?.let { readLater ->
            if (realm.isInTransaction) {
                // Setting read_later or is_pinned also marks the conversation as existInCategory.
                ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                    this.readLater = readLater
                    existInCategory = true
                }
            } else {
                realm.executeTransaction {
                    ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                        this.readLater = readLater
                        existInCategory = true
                    }
                }
            }
            // Read-later lists are refreshed after the flag is stored.
            TeamContext.current()?.updateConversationsReadLater(realm)
        }
        (data["is_pinned"] as? Boolean)?.let { pinned ->
            if (realm.isInTransaction) {
                ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                    this.pinned = pinned
                    existInCategory = true
                }
            } else {
                realm.executeTransaction {
                    ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                        this.pinned = pinned
                        existInCategory = true
                    }
                }
            }
        }
        (data["category"] as? String)?.let { category ->
            val updateCategory: () -> Unit = {
                ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                    // Moving to a category always sets existInCategory. When cleanBeforeHide is
                    // false, it also un-hides by resetting hideTs to 0 and clearing the deleted
                    // flag.
                    this.category = category
                    existInCategory = true
                    if (!cleanBeforeHide) {
                        hideTs = 0L
                        setDeleted(false)
                    }
                }
            }
            if (realm.isInTransaction) {
                updateCategory()
            } else {
                realm.executeTransaction { updateCategory() }
            }
        }
        // containsKey lets an explicit null or non-String block_status clear the stored status.
        if (data.containsKey("block_status")) {
            val blockStatus = data["block_status"] as? String
            if (realm.isInTransaction) {
                ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                    this.blockStatus = blockStatus
                }
            } else {
                realm.executeTransaction {
                    ConversationHelper.fetchConversationOrCreate(realm, vId).apply {
                        this.blockStatus = blockStatus
                    }
                }
            }
        }
        // Only reached for existing conversations; by now any section above may have created one.
        ConversationHelper.fetchByVid(realm, vId)?.let {
            @Suppress("UNCHECKED_CAST")
            DIMConversationService.getEventHandler()?.handle(DIMConversationEventHandler.OPT_UPDATED, data as Map<String, Any>,
                    realm.copyFromRealm(it))
        }
    }

    /**
     * The whole payload is serialized and stored as the channel's announcement; an empty
     * serialization leaves the stored announcement unchanged.
     */
    fun handleUpdateAnnouncement(realm: Realm, data: Map<String, Any?>) {
        val channelId = data["channel_id"] as? String ?: return
        val json = GsonSingleton.toJson(data)
        if (json.isEmpty()) return
        AnnouncementHelper.updateByChannelId(realm, channelId, json)
    }

    /**
     * Deleting stores null as the announcement for that channel.
     */
    fun handleDeleteAnnouncement(realm: Realm, data: Map<String, Any?>) {
        val channelId = data["channel_id"] as? String ?: return
        AnnouncementHelper.updateByChannelId(realm, channelId, null)
    }

    /**
     * target_id is optional, while id, target_type and data are required. Any exception from the
     * star update is logged and not rethrown.
     */
    fun handleAddStar(realm: Realm, data: Map<String, Any?>) {
        try {
            val id = data["id"] as? String ?: return
            val targetId = data["target_id"] as? String
            val targetType = data["target_type"] as? String ?: return
            val starData = data["data"] as? Map<String, Any?> ?: return
            StarUtil.createOrUpdateStar(realm, targetId, targetType, id, starData)
        } catch (e: Exception) {
            mLogger.e(e)
        }
    }

    /**
     * This event uses "id" as the target id passed to deleteStar, together with target_type.
     */
    fun handleDeleteStar(realm: Realm, data: Map<String, Any?>) {
        val targetType = data["target_type"] as? String ?: return
        val targetId = data["id"] as? String ?: return
        StarUtil.deleteStar(realm, targetType, targetId)
    }

    /**
     * Records the pin on the message itself; no message with that key means nothing is stored.
     */
    fun handleAddPin(realm: Realm, data: Map<String, Any?>) {
        val messageKey = data["message_key"] as? String ?: return
        val pinId = data["id"] as? String ?: return
        val message = MessageHelper.fetchByKey(realm, messageKey) ?: return
        if (realm.isInTransaction) {
            message.pinId = pinId
        } else {
            realm.executeTransaction { message.pinId = pinId }
        }
    }

    /**
     * Finds the message by its pin id, so a delete for an unknown pin does nothing.
     */
    fun handleDeletePin(realm: Realm, data: Map<String, Any?>) {
        val pinId = data["id"] as? String ?: return
        val message = MessageHelper.fetchByPinId(realm, pinId) ?: return
        if (realm.isInTransaction) {
            message.pinId = null
        } else {
            realm.executeTransaction { message.pinId = null }
        }
    }

    /**
     * If the user is viewing this channel now, REMOVE_FROM_CHANNEL is posted when the name is
     * known and local data is deleted at once. Otherwise the conversation is only flagged
     * toBeKicked. The channel id is also used as the conversation's vchannel id.
     */
    fun handleKickedFromChannel(realm: Realm, data: Map<String, Any?>) {
        val context = TeamContext.current() ?: return
        val cid = data["id"] as? String ?: return
        val conversation = ConversationHelper.fetchByVid(realm, cid) ?: return
        if (context.currentVchannelId == cid) {
            conversation.name?.let {
                HorcruxEventBus.post("REMOVE_FROM_CHANNEL", mapOf(
                        "channelId" to cid,
                        "channelName" to it
                ))
            }
            // Conversation, channel and messages are removed together by cid.
            ConversationHelper.deleteWithChannelAndMessageByCid(realm, cid)
        } else {
            if (realm.isInTransaction) {
                conversation.toBeKicked = true
            } else {
                realm.executeTransaction { conversation.toBeKicked = true }
            }
        }
    }

    /**
     * LEAVE_CHANNEL is posted before deletion, so listeners receive it while local data still
     * exists.
     */
    fun handleLeaveChannel(realm: Realm, data: Map<String, Any?>) {
        val cid = data["id"] as? String ?: return
        HorcruxEventBus.post("LEAVE_CHANNEL", mapOf(
                "channel_id" to cid
        ))
        ConversationHelper.deleteWithChannelAndMessageByCid(realm, cid)
    }

    /**
     * Acts only when the removed member is the current user. Without a TeamContext, selfUid is
     * null and never equals the non-null uid, so nothing happens.
     */
    fun handleDeleteChannelMember(realm: Realm, data: Map<String, Any?>) {
        val uid = data["uid"] as? String ?: return
        val vId = data["channel_id"] as? String ?: return
        val currentUser = TeamContext.current()
        if (uid == currentUser?.selfUid) {
            ConversationHelper.deleteWithChannelAndMessageByCid(realm, vId)
        }
    }

    /**
     * Same deferral as handleKickedFromChannel. DELETE_CHANNEL is posted only when the stored
     * admin has a non-null id that is not the current user and the conversation has a name.
     * Otherwise local data is still deleted without a bus event.
     */
    fun handleDeleteChannel(realm: Realm, data: Map<String, Any?>) {
        val vId = data["id"] as? String ?: return
        val context = TeamContext.current() ?: return
        val conversation = ConversationHelper.fetchByVid(realm, vId) ?: return
        if (context.currentVchannelId == vId) {
            val name = conversation.name
            val channel = ChannelHelper.fetchByVid(realm, conversation.vchannelId)
            val channelAdmin = ChannelAdminModel.parse(channel)
            if (channelAdmin != null && channelAdmin.id != null && channelAdmin.id != context.selfUid  && name != null) {
                HorcruxEventBus.post("DELETE_CHANNEL", mapOf(
                        "channelId" to vId,
                        "channelName" to name
                ))
            }
            ConversationHelper.deleteWithChannelAndMessageByCid(realm, vId)
        } else {
            if (realm.isInTransaction) {
                // Conversations not on screen are only flagged toBeDelete here.
                conversation.toBeDelete = true
            } else {
                realm.executeTransaction { conversation.toBeDelete = true }
            }
        }
    }

    /**
     * The reverse of the channel cases. While the P2P conversation is on screen, only DELETE_P2P
     * is posted and nothing is deleted here; otherwise it is deleted immediately without an event.
     */
    fun handleDeleteP2P(realm: Realm, data: Map<String, Any?>) {
        val vId = data["vchannel_id"] as? String ?: return
        val context = TeamContext.current() ?: return
        if (context.currentVchannelId == vId) {
            HorcruxEventBus.post("DELETE_P2P", mapOf(
                    "vchannelId" to vId
            ))
        } else {
            ConversationHelper.deleteWithChannelAndMessageByVid(realm, vId)
        }
    }

    fun handleAddSticker(realm: Realm, data: Map<String, Any?>) {
        // Going through toJsonTree lets Gson map the payload straight onto Sticker without
        // building a JSON string.
        val dataTree = GsonSingleton.get().toJsonTree(data)
        val sticker = GsonSingleton.get().fromJson(dataTree, Sticker::class.java)
        StickerHelper.addCustomSticker(realm, sticker)
    }

    fun handleDeleteSticker(realm: Realm, data: Map<String, Any?>) {
        val stickerId = data["id"] as? String ?: return
        StickerHelper.deleteCustomStickerById(realm, stickerId)
    }

    fun handleUserCreateSession(data: Map<String, Any?>) {
        // The session payload is mapped onto DeviceSession the same way and passed on without
        // touching a Realm.
        val dataTree = GsonSingleton.get().toJsonTree(data)
        val deviceSession = GsonSingleton.get().fromJson(dataTree, DeviceSession::class.java)
        DeviceSessionHelper.handleUserCreateSession(deviceSession)
    }

    fun handleUserRevokeSession(data: Map<String, Any?>) {
        DeviceSessionHelper.handleUserRevokeSession(data)
    }

    /**
     * Only a ts of type Long together with reason "revoke" triggers the revocation; a ts decoded
     * as Int or Double is skipped. The timestamp is passed on in its decimal string form.
     */
    fun handleConnectionClose(data: Map<String, Any?>) {
        data["ts"]?.let {
            if (it is Long) {
                val type = data["reason"]
                if (type == "revoke") {
                    DeviceSessionHelper.handleSessionRevoked(it.toString())
                }
            }
        }

    }

    /**
     * Same Long-only check on ts as in handleConnectionClose, but without any reason check.
     */
    fun handleSessionRevoked(data: Map<String, Any?>) {
        data["ts"]?.let {
            if (it is Long) {
                DeviceSessionHelper.handleSessionRevoked(it.toString())
            }
        }
    }

    /**
     * Both message_key and uid are required before the mention is marked read.
     */
    fun handleReadMention(realm: Realm, data: Map<String, Any?>) {
        val messageKey = data["message_key"] as? String ?: return
        val uid = data["uid"] as? String ?: return
        ConversationHighlightHelper.handleMentionRead(realm, messageKey, uid)
    }

    fun handleRemind(data: Map<String, Any?>) {
        // The unchecked cast does not remove null values from the payload posted in the event.
        @Suppress("UNCHECKED_CAST")
        HorcruxEventBus.postEvent(HorcruxRemindEvent(data as Map<String, Any>))
    }

    /**
     * Upserts delivery receipts by receiver uid, all in one transaction. Example: stored [u1:
     * sent], entries u1 read and u2 sent give [u1: read, u2: sent]. Entries missing a field or
     * whose message is not stored are skipped through return@forEach.
     */
    fun handleUpdateMessageReceipts(realm: Realm, data: Map<String, Any?>) {
        val receipts = data["data"] as? List<Map<String, Any?>> ?: return
        val updateReceipts: () -> Unit = {
            receipts.forEach {
                val messageKey = it["message_key"] as? String ?: return@forEach
                val status = it["status"] as? String ?: return@forEach
                val receiverUid = it["receiver_uid"] as? String ?: return@forEach
                val message = MessageHelper.fetchByKey(realm, messageKey) ?: return@forEach
                val receiptModels = MessageReceiptModel.parse(message)
                val existingReceipt = receiptModels.firstOrNull { it.receiverUid == receiverUid }
                if (existingReceipt != null) {
                    existingReceipt.status = status
                } else {
                    receiptModels.add(MessageReceiptModel(receiverUid, status))
                }
                message.receipts = GsonSingleton.toJson(receiptModels)
            }
        }
        if (realm.isInTransaction) {
            updateReceipts()
        } else {
            realm.executeTransaction { updateReceipts() }
        }
    }

    /**
     * Applies only to the current user. The global Realm opened below is closed on both the
     * parse-failure exit and the normal end.
     */
    @SuppressLint("CheckResult")
    fun handleUpdateUserPreference(data: Map<String, Any?>) {
        val currentUser = TeamContext.current() ?: return
        val uid = data["uid"] as? String ?: return
        if (uid != currentUser.selfUid) {
            return
        }
        val globalRealm = GlobalRealm.get()
        val accountPreference = AccountHelper.fetchPreference(globalRealm)
        if (accountPreference == null) {
            // With no stored preference, the whole payload is parsed, keyed by selfUid and
            // inserted.
            val parsedPreference = try {
                GsonSingleton.get().fromJson(JSONObject(data).toString(), AccountPreference::class.java)
            } catch (e: Exception) {
                Herodotus.w("parse map data to RealmModel error: $e")
                null
            }
            val accountPreferenceModel = parsedPreference ?: run {
                globalRealm.close()
                return
            }
            accountPreferenceModel.id = currentUser.selfUid
            if (globalRealm.isInTransaction) {
                globalRealm.copyToRealmOrUpdate(accountPreferenceModel)
            } else {
                globalRealm.executeTransaction { globalRealm.copyToRealmOrUpdate(accountPreferenceModel) }
            }
            // The unmanaged parsed object is kept on the context, so it does not depend on the
            // Realm that is closed below.
            currentUser.accountPreference = accountPreferenceModel
        } else {
            // Every field is overwritten, and a key missing from the payload resets that field to
            // its default rather than keeping the stored value. Example: a payload without
            // notification stores "all". translation_target_language uses a nullable cast and may
            // store null.
            val updatePreference: () -> Unit = {
                accountPreference.mobileNotificationMute = data["mobile_notification_mute"] as? Boolean
                        ?: false
                accountPreference.notification = data["notification"] as? String ?: "all"
                accountPreference.disableMarkdown = data["disable_markdown"] as? Boolean
                        ?: false
                accountPreference.mobileVchannelCategoryMode = data["mobile_vchannel_category_mode"] as? String
                        ?: "classic"
                accountPreference.translationLanguage = data["translation_target_language"] as String?
                accountPreference.categoryExtendOnNewTab = data["vchannel_category_extend_on_new_tab"] as? Boolean
                        ?: false
                accountPreference.categoryRedotExpose = data["vchannel_category_redot_expose"] as? Boolean
                        ?: false
                accountPreference.tipFlag = when (val bitFlag = data["bit_flag"]) {
                    is Long -> bitFlag
                    is Int -> bitFlag.toLong()
                    // bit_flag is accepted as Long or Int; null or any other type stores 0.
                    null -> 0L
                    else -> {
                        0L
                    }
                }
            }
            if (globalRealm.isInTransaction) {
                updatePreference()
            } else {
                globalRealm.executeTransaction { updatePreference() }
            }
            // A detached copy is kept, because the managed object becomes unusable once the global
            // Realm is closed below.
            currentUser.accountPreference = globalRealm.copyFromRealm(accountPreference)
        }
        globalRealm.close()
    }

    fun handleUserFollow(data: Map<String, Any?>) {
        // follow_uid must be present as a String, since the hard cast throws otherwise. The
        // personal Realm is opened and closed by use.
        val followUid = data["follow_uid"] as String
        TeamContext.current()?.personalRealm()?.use {
            MemberFollowIdHelper.addMemberFollowId(it, followUid)
        }
    }

    fun handleUserUnFollow(data: Map<String, Any?>) {
        // Same precondition on follow_uid as handleUserFollow.
        val followUid = data["follow_uid"] as String
        TeamContext.current()?.personalRealm()?.use {
            MemberFollowIdHelper.deleteMemberFollowId(it, followUid)
        }
    }

    /**
     * Stores the other side's read timestamp in a P2P conversation.
     */
    fun handleUpdateP2pOppositeMarkRead(realm: Realm, data: Map<String, Any?>) {
        val vId = data["vchannel_id"] as? String ?: return
        val oppositeReadTs = GsonSingleton.safeToLong(data["opposite_read_ts"])
        val conversation = ConversationHelper.fetchByVid(realm, vId)
        if (conversation == null) {
            mLogger.i("Handle p2pOppositeMarkRead cannot find target conversation: $vId")
            return
        }
        // An unchanged value returns early, so no write transaction is opened.
        if (conversation.oppositeReadTs == oppositeReadTs) return
        if (realm.isInTransaction) {
            conversation.oppositeReadTs = oppositeReadTs
        } else {
            realm.executeTransaction { conversation.oppositeReadTs = oppositeReadTs }
        }
    }

    fun handleUpdateDND(data: Map<String, Any?>) {
        // The whole payload is parsed before the uid check, using a fresh Gson instance; settings
        // apply only when uid is the current user.
        val dndEventPayload = Gson().fromJson(GsonSingleton.get().toJson(data), UserDndModel::class.java)
        TeamContext.current()?.let {
            if (data["uid"] == it.selfUid) {
                it.updateDndSettings(dndEventPayload.manualEnabled,
                        dndEventPayload.scheduleEnabled,
                        dndEventPayload.start,
                        dndEventPayload.end)
            }
        }
    }

    /**
     * First posts DI_MESSAGE_RECEIVED when the current user is among the comma-separated to_uids.
     * Example: "u1,u2" with self u2 matches. Items are not trimmed, so "u1, u2" does not match u2.
     * NEW_DI_MESSAGE is posted only if uid, message_key and the stored message are all found.
     */
    fun handleNewDiMessage(realm: Realm, data: Map<String, Any?>) {
        val toUids = data["to_uids"] as? String ?: return
        val context = TeamContext.current() ?: return
        if (toUids.split(",").contains(context.selfUid)) {
            HorcruxEventBus.post("DI_MESSAGE_RECEIVED", data)
        }

        //判断是否是叮消息
        val ownerUid = data["uid"] as? String ?: return
        val key = data["message_key"] as? String ?: return
        val message = MessageHelper.fetchByKey(realm, key) ?: return
        // to_counts counts only when decoded as Int; any other numeric type becomes 0.
        val toCount = data["to_counts"] as? Int ?: 0
        val mustReplyMessageId = data["must_reply_message_id"] as? String ?: ""
        val authorId = message.fetchAuthor()?.id
        if (ownerUid == authorId) {
            // Opens its own transaction without checking isInTransaction.
            realm.executeTransaction {
                // The must-reply data is rewritten only when the event's uid is the message author
                // and that author is the current user.
                if (authorId == context.selfUid) {
                    // The must-reply id and count live in the message's must_reply JSON.
                    message.mustReply = GsonSingleton.toJson((MessageMustReplyModel.parse(message) ?: MessageMustReplyModel())
                            .copy(id = mustReplyMessageId, unconfirmedCount = toCount))
                }
            }
        }
        HorcruxEventBus.post("NEW_DI_MESSAGE", data)
    }

    /**
     * 叮消息状态更新消息
     */
    fun handleUpdateDiMessage(realm: Realm, data: Map<String, Any?>) {
        // A message_key is required before anything happens. Updates the must-reply id and
        // unconfirmed count on the stored message, keeping the rest of its must-reply data through
        // copy.
        val key = data["message_key"] as? String ?: return
        // toString of a missing state gives "null", so the confirm event is posted only when state
        // is present as an empty value.
        if (TextUtils.isEmpty(data["state"].toString())) {
            HorcruxEventBus.post("DI_MESSAGE_STATE_UPDATE_CONFIRM", data)
        }
        val unconfirmCount = GsonSingleton.safeToLong(data["unconfirm_count"]).toInt()
        // The id is read as a long and stored as its decimal string.
        val mustReplyMessageId = GsonSingleton.safeToLong(data["must_reply_message_id"])
        realm.executeTransaction {
            MessageHelper.fetchByKey(realm, key)?.let { message ->
                message.mustReply = GsonSingleton.toJson((MessageMustReplyModel.parse(message) ?: MessageMustReplyModel())
                        .copy(id = mustReplyMessageId.toString(), unconfirmedCount = unconfirmCount))
            }
        }
    }

    /**
     * 稍后确认
     */
    fun handleLaterOnDiMessage(data: Map<String, Any?>) {
        // confirm_uid is compared by its toString form, so a non-String value can still match
        // selfUid.
        TeamContext.current()?.let {
            if (data["confirm_uid"].toString() == it.selfUid) {
                HorcruxEventBus.post("DI_MESSAGE_STATE_UPDATE_LATER_ON", data)
            }
        }
    }

    fun handleUpdateRobot(data: Map<String, Any?>) {
        // Posts only when id is a String; the whole payload is forwarded.
        if (data["id"] is String) {
            HorcruxEventBus.post("ROBOT_STATE_UPDATE", data)
        }
    }

    fun handleRobotCountChange(data: Map<String, Any?>) {
        // Forwards the payload unchanged with no checks.
        HorcruxEventBus.post("ROBOT_COUNT_CHANGE", data)
    }

    fun handleMessageConfirm(realm: Realm, data: Map<String, Any?>) {
        // key must be present as a String, since the hard cast throws otherwise; state may be
        // absent and stores null.
        val key = data["key"] as String
        val message = MessageHelper.fetchByKey(realm, key)
        message?.let {
            realm.executeTransaction { _ ->
                it.confirmState = data["state"] as? String
                realm.copyToRealmOrUpdate(it)
            }
        }
    }

    fun handleTranslationResult(realm: Realm, data: Map<String, Any?>) {
        // code and message_id are hard casts and must be present as Int and String. The translated
        // text applies only to the pair for the current target language.
        val code = data["code"] as Int
        val result = data["data"] as? Map<String, Any?>? ?: return
        val msgId = data["message_id"] as String
        val message = MessageHelper.fetchByKey(realm, msgId) ?: return
        val contentModel = MessageContentModel.parse(message) ?: return
        val target = MessageTranslationManager.targetLanguage
        val translation = contentModel.translation ?: return
        val translatePair = translation.getTextTranslatePair(target) ?: return
        // The pair belongs to contentModel, so serializing contentModel is what stores the new
        // state and text; missing text stores an empty string.
        realm.executeTransaction {
            translatePair.state = code
            translatePair.content = result["text"] as? String ?: ""
            message.content = GsonSingleton.toJson(contentModel)
        }
    }

    fun handleUpdateChannelMute(realm: Realm, data: Map<String, Any?>) {
        // vchannel_id is looked up through ChannelHelper.fetchById, and only the mute part of the
        // stored permission is replaced.
        val vId = data["vchannel_id"] as? String ?: return
        val channel = ChannelHelper.fetchById(realm, vId) ?: return
        val muteData = data["mute"] as? Map<String, Any?>
        val permission = ChannelPermissionModel.obtain(channel)
        val muteJson = JSONObject(muteData).toString()
        val mute = if (muteJson.isNotEmpty()) {
            try {
                // A mute payload that fails to parse is logged and stored as null, which clears
                // the previous mute setting.
                GsonSingleton.get().fromJson(muteJson, ChannelPermissionModel.ChannelMutePermissionModel::class.java)
            } catch (e: Exception) {
                DIMCore.logger.e("Gson fromJson error:$e, with input: $muteJson")
                null
            }
        } else {
            null
        }
        permission.mute = mute
        val permissionJson = GsonSingleton.toJson(permission)
        if (realm.isInTransaction) {
            channel.permission = permissionJson
            // Writes the permission and then points the conversation at the updated channel in the
            // same transaction.
            ConversationHelper.fetchByVid(realm, vId)?.apply {
                this.channel = channel
            }
        } else {
            realm.executeTransaction {
                channel.permission = permissionJson
                ConversationHelper.fetchByVid(realm, vId)?.apply {
                    this.channel = channel
                }
            }
        }
    }

    /**
     * Makes local categories match the server list. Local categories absent from it are deleted,
     * except the reserved ids "pin" and "empty". Their conversations move to the default channel
     * or P2P category, or to "empty" when none exists. Then every listed category is upserted.
     */
    fun handleUpdateAllVChannelCategory(realm: Realm, data: Map<String, Any?>) {
        val list = data["categories"] as? List<Map<String, Any?>> ?: return
        val updateCategories: () -> Unit = {
            val realmCategories = CategoryHelper.fetchAllCategories(realm)
            val remoteCategories = list.map(transform = { it["id"] as String })
            realmCategories.forEach { category ->
                if (!remoteCategories.contains(category.id) && category.id != "pin" &&
                        category.id != "empty") {
                    // Conversations are reassigned before the category is deleted so none keeps a
                    // stale category id.
                    val conversations = ConversationHelper.fetchByCategoryId(realm, category.id, false, false, false)
                    conversations.forEach { conversation ->
                        val categoryId = if (conversation.isChannel()) {
                            // The fallback depends on whether the conversation is a channel,
                            // decided by isChannel.
                            CategoryHelper.fetchDefaultChannelCategory(realm)?.id ?: "empty"
                        } else {
                            CategoryHelper.fetchDefaultP2PCategory(realm)?.id ?: "empty"
                        }
                        conversation.category = categoryId
                    }
                    category.deleteFromRealm()
                }
            }
            val categories = list.mapNotNull {
                // A category that fails to parse is logged and left out of the upsert.
                val parsedCategory = try {
                    GsonSingleton.get().fromJson(JSONObject(it).toString(), Category::class.java)
                } catch (e: Exception) {
                    Herodotus.w("parse map data to RealmModel error: $e")
                    null
                }
                // The locally stored expanded flag replaces the parsed value, so a remote sync
                // does not collapse or expand sections.
                parsedCategory?.apply {
                    val currentCategory = realmCategories.firstOrNull { realmCategory -> realmCategory.id == this.id }
                    if (currentCategory != null) {
                        this.expanded = currentCategory.expanded
                    }
                }
            }
            realm.copyToRealmOrUpdate(categories)
        }
        if (realm.isInTransaction) {
            updateCategories()
        } else {
            realm.executeTransaction { updateCategories() }
        }
    }

    fun handleUpdateChannelAdmins(realm: Realm, data: Map<String, Any?>) {
        // A non-list admins value returns, while an empty list clears the admin list by storing
        // null.
        val admins = data["admins"] as? List<*> ?: return
        val vId = data["vchannel_id"] as? String ?: return
        val channel = ChannelHelper.fetchByVid(realm, vId) ?: return
        val adminJson = if (admins.isNotEmpty()) GsonSingleton.toJson(admins) else null
        if (realm.isInTransaction) {
            channel.channelAdmins = adminJson
            // The conversation is pointed at the updated channel in the same transaction as the
            // admin change.
            ConversationHelper.fetchByVid(realm, vId)?.apply {
                this.channel = channel
            }
        } else {
            realm.executeTransaction {
                channel.channelAdmins = adminJson
                ConversationHelper.fetchByVid(realm, vId)?.apply {
                    this.channel = channel
                }
            }
        }
    }

    /**
     * Unlike the hide_ts section of handleUpdateVChannel, this never creates a conversation and
     * never sets the deleted flag. A value at or below 0 un-hides, and a positive value is only
     * stored.
     */
    fun handleUpdateHideTs(realm: Realm, data: Map<String, Any?>) {
        val vId = data["vchannel_id"] as? String ?: return
        val hideTs = GsonSingleton.safeToLong(data["hide_ts"])
        val conversation = ConversationHelper.fetchByVid(realm, vId)
        if (conversation != null) {
            if (realm.isInTransaction) {
                conversation.apply {
                    this.hideTs = hideTs
                    if (hideTs <= 0) {
                        setDeleted(false)
                    }
                }
            } else {
                realm.executeTransaction {
                    conversation.apply {
                        this.hideTs = hideTs
                        if (hideTs <= 0) {
                            setDeleted(false)
                        }
                    }
                }
            }
        } else {
            mLogger.w("Cannot find conversation[$vId] in Realm when update hideTs")
        }
    }

    fun handleInteractionRefresh(data: Map<String, Any?>) {
        // All three values are logged before validation, so rejected events still appear in the
        // log.
        val vId = data["vchannel_id"] as? String
        val msgKey = data["message_key"] as? String
        val refreshKey = data["refresh_key"] as? String
        mLogger.i("InteractionRefresh: vId=$vId, key=$msgKey, refresh=$refreshKey")
        // isNullOrBlank smart-casts the three values to non-null String for the event constructor.
        if (vId.isNullOrBlank() || msgKey.isNullOrBlank() || refreshKey.isNullOrBlank()) return
        HorcruxEventBus.postEvent(HorcruxInteractRefreshEvent(vId, msgKey, refreshKey))
    }
}
