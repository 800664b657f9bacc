/*
 * Dispatches an event-log entry by its type and action. Message and channel deletes, leaves and
 * kicks go to CometEventHandler. Updates only set needUpdate on the matching locally stored
 * message or channel in Realm. Unknown types or actions are only logged as warnings.
 */
package com.didi.comlab.horcrux.core.network.eventlog

import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler
import com.didi.comlab.horcrux.core.network.model.response.Event
import io.realm.Realm
import java.util.Locale

class LazyEventLogHandler {

    fun handle(realm: Realm, event: Event) {
        // Locale.ROOT avoids locale-specific case rules, such as the Turkish dotted I, that would
        // stop the literals below from matching.
        val action = event.action.toUpperCase(Locale.ROOT)
        val type = event.type.toUpperCase(Locale.ROOT)
        val data = event.data
        Herodotus.d("LazyEventLogHandler handle event[type:$type, action:$action], ts:${event.ts}" +
                " data:$data")
        when (type) {
            "MESSAGE" -> handleMessage(realm, data, action)
            "CHANNEL" -> handleChannel(realm, data, action)
            else -> Herodotus.w("Cannot handle event: ${event.type}")
        }
    }

    private fun handleMessage(realm: Realm, map: Map<String, Any?>, action: String) {
        when (action) {
            "DELETE" -> CometEventHandler.handleDeleteMessage(realm, map)
            "UPDATE" -> handleMessageUpdate(realm, map)
            else -> logCannotHandle(action, map)
        }
    }

    /**
     * Flags the stored message for refresh instead of applying any change. Nothing happens if
     * "key" is missing, is not a String, or matches no local message.
     */
    private fun handleMessageUpdate(realm: Realm, map: Map<String, Any?>) {
        (map["key"] as? String)?.also { key ->
            MessageHelper.fetchByKey(realm, key)?.also {message ->
                if (realm.isInTransaction) {
                    // Writing directly inside an already open transaction avoids nesting a second
                    // one, which Realm rejects. Otherwise a new transaction wraps the write.
                    message.needUpdate = true
                } else {
                    realm.executeTransaction { message.needUpdate = true }
                }
            }
        }
    }

    private fun handleChannel(realm: Realm, map: Map<String, Any?>, action: String) {
        // LEAVE and KICKED share one routine, so leaving a channel is processed exactly like being
        // kicked from it.
        when (action) {
            "LEAVE" -> CometEventHandler.handleKickedFromChannel(realm, map)
            "KICKED" -> CometEventHandler.handleKickedFromChannel(realm, map)
            "DELETE" -> CometEventHandler.handleDeleteChannel(realm, map)
            "UPDATE" -> handleChannelUpdate(realm, map)
            else -> logCannotHandle(action, map)
        }
    }

    /**
     * Same flagging as for messages, but looked up by "channel_id". A missing id or an unknown
     * channel is ignored.
     */
    private fun handleChannelUpdate(realm: Realm, map: Map<String, Any?>) {
        (map["channel_id"] as? String)?.also { key ->
            ChannelHelper.fetchById(realm, key)?.also { channel ->
                if (realm.isInTransaction) {
                    channel.needUpdate = true
                } else {
                    realm.executeTransaction {
                        channel.needUpdate = true
                    }
                }
            }
        }
    }

    private fun logCannotHandle(action: String, map: Map<String, Any?>) {
        Herodotus.w("Cannot handle action: $action, data: $map")
    }
}
