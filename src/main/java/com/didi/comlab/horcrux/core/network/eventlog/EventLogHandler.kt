/*
 * Applies a batch of server event-log entries to the local Realm by routing each entry by its type
 * and then by its action. The target is an operation on CometEventHandler or StickerHelper. handle
 * converts both keys to upper case and picks a per-type method. Each of those methods matches the
 * action against the Action constants and passes anything it does not recognise to
 * logCannotHandle, so an unsupported combination is logged as a warning rather than thrown.
 * Entries are processed one after another, in list order, on the caller's Realm instance.
 */
package com.didi.comlab.horcrux.core.network.eventlog

import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler
import com.didi.comlab.horcrux.core.network.model.response.Event
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm
import java.util.Locale

object EventLogHandler {
    /**
     * Entries are handled in list order, so later entries in the batch see the effects of earlier
     * ones on the same realm. For example, type "channel_member" with action "delete" becomes
     * CHANNEL_MEMBER / DELETE and reaches handleDeleteChannelMember.
     */
    fun handle(realm: Realm, events: List<Event>) {
        events.forEach {
            // Locale.ROOT keeps the upper-casing independent of the device locale, so the keys
            // match the upper-case literals below. A null action or type throws here, and the
            // remaining entries in the list are not processed.
            val action = it.action!!.toUpperCase(Locale.ROOT)
            val type = it.type!!.toUpperCase(Locale.ROOT)
            val data = it.data
            Herodotus.d("EventLogHandler handle event[type:$type, action:$action], data:$data")
            when (type) {
                "CHANNEL" -> handleChannel(realm, data, action)
                "CHANNEL_MEMBER" -> handleChannelMember(realm, data, action)
                "REACTION" -> handleUpdateReaction(realm, data, action)
                "USER" -> handleUser(realm, data, action)
                "CHANNEL_ANNOUNCEMENT" -> handleAnnouncement(realm, data, action)
                "OPPOSITE_MARK_READ" -> handleOppositeMarkRead(realm, data, action)
                "CHANNEL_PERMISSION_MUTE" -> handleChannelMute(realm, data, action)
                "MESSAGE_PIN" -> handleMessagePin(realm, data, action)
                "USER_VCHANNEL" -> handleUserVChannel(realm, data, action)
                "MARK_READ" -> handleMarkRead(realm, data, action)
                "MENTION" -> handleMention(realm, data, action)
                "STICKER" -> handleSticker(realm, data, action)
                else -> {
                    // Logs the type as it was received, before upper-casing.
                    Herodotus.w("Cannot handle event: ${it.type}")
                }
            }
        }
    }

    /**
     * Rebuilds the sticker by serialising the raw map to a Gson tree and deserialising that tree
     * as Sticker. The map's keys must therefore match Sticker's Gson field mapping.
     */
    private fun handleSticker(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.CREATE -> {
                val sticker = GsonSingleton.get().fromJson(GsonSingleton.get().toJsonTree(data), Sticker::class.java)
                StickerHelper.addCustomSticker(realm, sticker)
            }
            Action.DELETE -> {
                // Throws if the payload has no "id" or its "id" is not a String.
                StickerHelper.deleteCustomStickerById(realm, data["id"] as String)
            }
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * Only UPDATE is accepted, and the whole payload map is passed on unchanged.
     */
    private fun handleMention(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> {
                CometEventHandler.handleReadMention(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    /**
     * CREATE and UPDATE share one path, and the realm argument is not passed on.
     */
    private fun handleUser(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE, Action.CREATE -> {
                CometEventHandler.handleUpdateUser(map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    private fun handleUserVChannel(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> {
                CometEventHandler.handleUpdateVChannel(realm, map, true)
            }
            else -> logCannotHandle(action, map)
        }
    }

    /**
     * Three actions map to three different CometEventHandler calls. Any other action, including
     * CREATE, is only logged.
     */
    private fun handleChannel(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> {
                CometEventHandler.handleUpdateChannel(realm, map)
            }
            Action.KICKED -> {
                CometEventHandler.handleKickedFromChannel(realm, map)
            }
            Action.DELETE -> {
                CometEventHandler.handleDeleteChannel(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    private fun handleChannelMember(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.DELETE -> {
                CometEventHandler.handleDeleteChannelMember(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    private fun handleUpdateReaction(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> {
                CometEventHandler.handleUpdateReaction(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    private fun handleMarkRead(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> {
                CometEventHandler.handleMarkRead(realm, map, false)
            }
            else -> logCannotHandle(action, map)
        }
    }

    private fun handleOppositeMarkRead(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> {
                CometEventHandler.handleUpdateP2pOppositeMarkRead(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    private fun handleMessagePin(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.CREATE -> {
                CometEventHandler.handleAddPin(realm, map)
            }
            Action.DELETE -> {
                CometEventHandler.handleDeletePin(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    /**
     * READ, UPDATE and CREATE all go through handleUpdateAnnouncement, so the payload for each
     * must be one that call accepts. Only DELETE takes a separate path.
     */
    private fun handleAnnouncement(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.READ -> {
                CometEventHandler.handleUpdateAnnouncement(realm, map)
            }
            Action.UPDATE -> {
                CometEventHandler.handleUpdateAnnouncement(realm, map)
            }
            Action.CREATE -> {
                CometEventHandler.handleUpdateAnnouncement(realm, map)
            }
            Action.DELETE -> {
                CometEventHandler.handleDeleteAnnouncement(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    private fun handleChannelMute(realm: Realm, map: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> {
                CometEventHandler.handleUpdateChannelMute(realm, map)
            }
            else -> logCannotHandle(action, map)
        }
    }

    /**
     * This is the shared fallback for every per-type handler. It only logs, so an unhandled action
     * leaves the realm unchanged.
     */
    private fun logCannotHandle(action: String, data: Map<String, Any>) {
        Herodotus.w("Cannot handle action: $action, data: $data")
    }

    /**
     * The values are the upper-case forms that handle produces, which is why they can be compared
     * directly with the normalised action.
     */
    private object Action {
        const val CREATE = "CREATE"
        const val UPDATE = "UPDATE"
        const val DELETE = "DELETE"
        const val KICKED = "KICKED"
        const val INVISIBLE = "INVISIBLE"
        const val VISIBLE = "VISIBLE"
        const val READ = "READ"
        const val UNARCHIVE = "UNARCHIVE"
        const val ARCHIVE = "ARCHIVE"
        const val MIGRATE = "MIGRATE"
        const val SET = "SET"
        const val UPDATE_PRESENCE = "UPDATE_PRESENCE"
    }
}
