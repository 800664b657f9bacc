/*
 * Applies star and unstar events to the local Realm data. A user or channel star pins the
 * conversation found by that target's vchannel id, and a message star stores the star id on the
 * message, creating the message from the star payload when it is not stored locally. deleteStar
 * reverses this by searching messages, then channels, for the matching starId. Each write runs
 * directly when the caller already holds a Realm transaction, and otherwise in its own
 * executeTransaction.
 */
package com.didi.comlab.horcrux.core.util

import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.helper.UserHelper
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus
import io.realm.Realm

object StarUtil {

    private const val TYPE_FILE = "file"
    private const val TYPE_CHANNEL = "channel"
    private const val TYPE_MESSAGE = "message"
    private const val TYPE_USER = "user"

    fun createOrUpdateStar(realm: Realm, targetId: String?, targetType: String, starId: String?, starMap: Map<String, Any?>? = null) {
        // The star id is merged under "star_id" into a copy of the payload, and only when both are
        // non-null, so the caller's map is never changed; with a null starId the payload passes
        // through as given.
        val newStarMap = if (starMap != null && starId != null) {
            starMap.toMutableMap().also { it["star_id"] = starId }
        } else {
            starMap
        }

        when (targetType) {
            TYPE_USER -> {
                // A missing user ends the call silently, with no log.
                val user = UserHelper.fetchById(realm, targetId) ?: return

                // Pinning follows starId != null, so the same call with a null starId unpins the
                // conversation.
                val pinning: () -> Unit = {
                    ConversationHelper.fetchByVid(realm, user.vchannelId)?.pinned = starId != null
                }

                // Writing directly inside an open transaction avoids starting a nested one, which
                // Realm refuses.
                if (realm.isInTransaction) {
                    pinning()
                } else {
                    realm.executeTransaction { pinning() }
                }
            }
            TYPE_CHANNEL -> {
                // Unlike the user branch, a null targetId returns before any lookup.
                val channel = targetId?.let { ChannelHelper.fetchById(realm, it) } ?: return

                val pinning: () -> Unit = {
                    ConversationHelper.fetchByVid(realm, channel.vchannelId)?.pinned = starId != null
                }

                if (realm.isInTransaction) {
                    pinning()
                } else {
                    realm.executeTransaction { pinning() }
                }
            }
            TYPE_MESSAGE -> {
                // Without a string "resource_key" in the payload, a message star changes nothing.
                val resourceKey = newStarMap?.get("resource_key") as? String

                resourceKey?.let {
                    val message = MessageHelper.fetchByResourceKey(realm, it)

                    if (message != null) {
                        if (realm.isInTransaction) {
                            message.starId = starId
                        } else {
                            realm.executeTransaction { message.starId = starId }
                        }
                    } else {
                        // No local message for this resource key: store it from the star payload
                        MessageHelper.createOrUpdateFromMap(realm, newStarMap)
                    }
                }
            }
            TYPE_FILE -> {
                // File stars are only logged, with the whole payload.
                Herodotus.w("Not handle create star for type: $newStarMap")
            }
            else -> {
                Herodotus.e("Unknown star target type: $targetType")
            }
        }
    }

    /**
     * @param realm Database to perform
     * @param targetType Type of target of this star, e.g. message, file, channel, user
     * @param starId Objected id
     * @return True if star object deleted. False for not found local star object.
     */
    fun deleteStar(realm: Realm, targetType: String?, starId: String?): Boolean {
        // Without a star id there is nothing to match, so this reports not found.
        if (starId == null) {
            return false
        }

        // A null targetType tries each kind in turn, message first and then channel, and the first
        // match returns true.
        if ((targetType == null || targetType == TYPE_MESSAGE)) {
            val message = realm.where(Message::class.java).equalTo("starId", starId).findFirst()

            if (message != null) {
                if (realm.isInTransaction) {
                    message.starId = null
                } else {
                    realm.executeTransaction { message.starId = null }
                }
                return true
            }
        }

        if (targetType == null || targetType == TYPE_CHANNEL) {
            // Returns true once the channel matches, even when no conversation exists to unpin.
            realm.where(Channel::class.java).equalTo("starId", starId).findFirst()?.let { channel ->
                val unpinning: () -> Unit = { ConversationHelper.fetchByVid(realm, channel.vchannelId)?.pinned = false }

                if (realm.isInTransaction) {
                    unpinning()
                } else {
                    realm.executeTransaction { unpinning() }
                }
                return true
            }
        }

        if (targetType == null || targetType == TYPE_FILE) {
        }

        // Reached whenever nothing matched, including known types with no local star.
        Herodotus.e("Unknown star target type: $targetType")

        return false
    }

}
