/*
 * Applies one server event to local Realm data. handle upper-cases the event's type and action,
 * logs the event, and then routes by type to a private method. That method routes by action to
 * CometEventHandler, CometMessageHandler or StickerHelper, passing the same realm through. When a
 * type or action has no branch, the event is only logged as a warning: nothing is thrown and no
 * data changes. Several event types share one downstream call. UPDATE_USER_BAN_STATUS reuses
 * handleUser, and USER_VCHANNEL and UPDATE_VCHANNEL make the same handleUpdateVChannel call.
 */
package com.didi.comlab.horcrux.core.network.eventlog

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler
import com.didi.comlab.horcrux.core.network.comet.CometMessageHandler
import com.didi.comlab.horcrux.core.network.model.response.Event
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm

import java.util.Locale

/**
 * Holds no fields, so a single instance can serve every event.
 */
class DefaultEventLogHandler {

    fun handle(realm: Realm, event: Event) {
        // Locale.ROOT keeps case conversion independent of the device language. For example,
        // "user"/"update" becomes "USER"/"UPDATE" and then matches EventLogType.USER and
        // Action.UPDATE.
        val action: String = event.action.toUpperCase(Locale.ROOT)
        val type: String = event.type.toUpperCase(Locale.ROOT)
        val data: Map<String, Any> = event.data

        // message and announcement payloads are logged without their data
        when (type) {
            EventLogType.MESSAGE, EventLogType.CHANNEL_ANNOUNCEMENT ->
                Herodotus.i("DefaultEventLogHandler handle event[type:$type, action:$action], ts:${event.ts}")
            else -> Herodotus.i("DefaultEventLogHandler handle event[type:$type, action:$action], ts:${event.ts} data:${data}")
        }

        // The else branch logs the raw event.type, not the upper-cased one, so the warning shows
        // exactly what the server sent.
        when (type) {
            EventLogType.USER -> handleUser(realm, data, action)
            EventLogType.CHANNEL -> handleChannel(realm, data, action)
            EventLogType.CHANNEL_ANNOUNCEMENT -> handleAnnouncement(realm, data, action)
            EventLogType.CHANNEL_MEMBER -> handleChannelMember(realm, data, action)
            EventLogType.P2P -> handleP2P(realm, data, action)
            EventLogType.MESSAGE -> handleMessage(realm, data, action)
            EventLogType.CHANNEL_ADMINS -> handleUpdateChannelAdmins(realm, data, action)
            EventLogType.MARK_READ -> handleMarkRead(realm, data, action)
            EventLogType.REACTION -> handleUpdateReaction(realm, data, action)
            EventLogType.OPPOSITE_MARK_READ -> handleOppositeMarkRead(realm, data, action)
            EventLogType.MENTION -> handleMention(realm, data, action)
            EventLogType.USER_VCHANNEL -> handleUserVChannel(realm, data, action)
            EventLogType.STICKER -> handleSticker(realm, data, action)
            EventLogType.MESSAGE_PIN -> handleMessagePin(realm, data, action)
            EventLogType.CHANNEL_PERMISSION_MUTE -> handleChannelMute(realm, data, action)
            EventLogType.UPDATE_VCHANNEL -> handleUpdateVchannel(realm, data, action)
            EventLogType.UPDATE_HIDE_TS -> handleUpdateHideTs(realm, data, action)
            EventLogType.UPDATE_ALL_VCHANNEL_CATEGORY -> handleUpdateAllVchannelCategory(realm, data, action)
            // Ban-status events go through the same path as user events, so only their CREATE and
            // UPDATE actions are applied.
            EventLogType.UPDATE_USER_BAN_STATUS -> handleUser(realm, data, action)
            else -> Herodotus.w("Cannot handle event: ${event.type}")
        }
    }

    /**
     * Requires a current team context. If TeamContext.current() returns null, the event is dropped
     * without any log line, even for an unsupported action.
     */
    private fun handleMessage(realm: Realm, data: Map<String, Any>, action: String) {
        TeamContext.current()?.also {
            when (action) {
                Action.UPDATE -> CometMessageHandler.handleUpdateMessage(it, realm, data, false)
                else -> logCannotHandle(action, data)
            }
        }
    }

    /**
     * For CREATE, the data map must carry fields that Gson can map onto Sticker. For DELETE, data
     * must hold a String under "id"; if it is absent or another type, the cast throws.
     */
    private fun handleSticker(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.CREATE -> {
                // Serializing the map to a JSON tree and parsing that back lets Gson fill Sticker
                // by its field names, with no hand-written mapping.
                val sticker = GsonSingleton.get().fromJson(
                    GsonSingleton.get().toJsonTree(data),
                    Sticker::class.java
                )
                StickerHelper.addCustomSticker(realm, sticker)
            }
            Action.DELETE -> StickerHelper.deleteCustomStickerById(realm, data["id"] as String)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * Only UPDATE is handled, treated as a mention being read. Any other action is just logged.
     */
    private fun handleMention(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleReadMention(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * CREATE and UPDATE both lead to the same update call, so a newly created user is handled as
     * an update of that user's data.
     */
    private fun handleUser(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.CREATE, Action.UPDATE -> CometEventHandler.handleUpdateUser(data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * This makes the same call as handleUpdateVchannel below, with the flag set to true, so
     * USER_VCHANNEL and UPDATE_VCHANNEL events have identical effects.
     */
    private fun handleUserVChannel(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateVChannel(realm, data, true)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * UPDATE, DELETE and removal each reach a different handler. LEAVE and KICKED are not told
     * apart: both go through the kicked-from-channel path.
     */
    private fun handleChannel(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateChannel(realm, data)
            Action.DELETE -> CometEventHandler.handleDeleteChannel(realm, data)
            Action.LEAVE, Action.KICKED -> CometEventHandler.handleKickedFromChannel(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * Only deletion of a P2P conversation is applied; every other P2P action is logged and
     * ignored.
     */
    private fun handleP2P(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.DELETE -> CometEventHandler.handleDeleteP2P(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    private fun handleChannelMember(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.DELETE -> CometEventHandler.handleDeleteChannelMember(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    private fun handleUpdateReaction(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateReaction(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * Own read-position updates pass false here. The other side's read position arrives as
     * OPPOSITE_MARK_READ and goes through handleOppositeMarkRead.
     */
    private fun handleMarkRead(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleMarkRead(realm, data, false)
            else -> logCannotHandle(action, data)
        }
    }

    private fun handleOppositeMarkRead(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateP2pOppositeMarkRead(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * Pins use CREATE and DELETE, not UPDATE, so each pin change must arrive as a separate add or
     * remove.
     */
    private fun handleMessagePin(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.CREATE -> CometEventHandler.handleAddPin(realm, data)
            Action.DELETE -> CometEventHandler.handleDeletePin(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * CREATE, UPDATE and READ all end up in one update call, so a first announcement, an edit and
     * a read receipt are stored the same way.
     */
    private fun handleAnnouncement(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.CREATE, Action.UPDATE, Action.READ -> CometEventHandler.handleUpdateAnnouncement(realm, data)
            Action.DELETE -> CometEventHandler.handleDeleteAnnouncement(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    private fun handleChannelMute(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateChannelMute(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * Same call and flag as handleUserVChannel.
     */
    private fun handleUpdateVchannel(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateVChannel(realm, data, true)
            else -> logCannotHandle(action, data)
        }
    }

    private fun handleUpdateAllVchannelCategory(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateAllVChannelCategory(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    private fun handleUpdateHideTs(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateHideTs(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    private fun handleUpdateChannelAdmins(realm: Realm, data: Map<String, Any>, action: String) {
        when (action) {
            Action.UPDATE -> CometEventHandler.handleUpdateChannelAdmins(realm, data)
            else -> logCannotHandle(action, data)
        }
    }

    /**
     * Unlike the entry log in handle, this warning includes the full data map. An unsupported
     * action on a MESSAGE or CHANNEL_ANNOUNCEMENT event therefore does get its payload logged.
     */
    private fun logCannotHandle(action: String, data: Map<String, Any>) {
        Herodotus.w("Cannot handle action: $action, data: $data")
    }
}
