/*
 * Takes comet events as maps and routes each one, by its "type" upper-cased with the root locale,
 * to a handler in CometEventHandler or CometMessageHandler, inside a Realm supplied by
 * runRealmWriteTask. Message and connection-closed events are routed straight from the whole map.
 * Every other type needs a "data" map, or the event is dropped with a warning. Once an event is
 * routed, including an unknown type that has data, its "ts" is saved as the preference's
 * lastEventTs, with local time used when "ts" is missing. The inner dispatch is synchronized on
 * this instance, so routing and lastEventTs updates from concurrent calls do not interleave.
 */
package com.didi.comlab.horcrux.core.connection

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler
import com.didi.comlab.horcrux.core.network.comet.CometMessageHandler
import com.didi.comlab.horcrux.core.preference.PersonalPreference
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm
import java.util.Locale

class DIMConnectionEventDispatcher(private val teamContext: TeamContext) :
        com.didi.comlab.dim.ability.connection.DIMConnectionEventDispatcher() {

    private val mEventLogger: DIMLogger = DIMLogger.getLogger(javaClass)

    /**
     * Public entry point: it only opens the Realm write task, and the private overload does all
     * the routing with that Realm.
     */
    override fun dispatch(map: Map<String, Any>) {
        runRealmWriteTask(teamContext) {
            dispatch(it, map)
        }
    }

    /**
     * The lock is this dispatcher object, so two dispatchers built for different TeamContexts do
     * not block each other.
     */
    @Synchronized
    private fun dispatch(realm: Realm, map: Map<String, Any?>) {
        // A missing or non-string "type" ends the event here, so lastEventTs stays unchanged.
        val type = map["type"] as? String
        if (type == null) {
            mEventLogger.w("Cannot dispatch event, parse type error: $map")
            return
        }

        // The type is upper-cased with the root locale, so "message" and "MESSAGE" take the
        // same branch.
        logCometEvent(type.toUpperCase(Locale.ROOT), map)

        // Only these two types skip the "data" check; any other type falls through to the second
        // when below.
        when (type.toUpperCase(Locale.ROOT)) {

            // Events handled without the "data" field
            "CHANNEL_MESSAGE", "MESSAGE" -> {
                // The handler gets the upper-cased type, so a lower-case "message" still reaches
                // it as "MESSAGE".
                CometMessageHandler.handle(teamContext, realm, type.toUpperCase(Locale.ROOT), map)
                updateLastEventTsIfCould(map)
                return
            }
            "CONNECTION_CLOSED" -> {
                CometEventHandler.handleConnectionClose(map)
                updateLastEventTsIfCould(map)
                return
            }
        }

        // If "data" is absent or not a map, the event is dropped and lastEventTs is not advanced.
        val data = map["data"] as? Map<String, Any?>
        if (data == null) {
            mEventLogger.w("Cannot dispatch event: ${type.toUpperCase(Locale.getDefault())}, parse data error: $map")
            return
        }

        // Several types share one handler: CHANNEL_INVISIBLE and DELETE_CHANNEL both delete the
        // channel, and create, update and read of an announcement all call
        // handleUpdateAnnouncement. SESSION_REVOKED is given the whole map rather than data.
        when (type.toUpperCase(Locale.ROOT)) {

            "NEW_MESSAGE_MUST_REPLY" -> CometEventHandler.handleNewDiMessage(realm, data)
            "UPDATE_MESSAGE_MUST_REPLY" -> CometEventHandler.handleUpdateDiMessage(realm, data)
            "LATER_ON_MESSAGE_MUST_REPLY" -> CometEventHandler.handleLaterOnDiMessage(data)
            "NEW_ROBOT" -> CometEventHandler.handleRobotCountChange(data)
            "DELETE_ROBOT" -> CometEventHandler.handleRobotCountChange(data)
            "UPDATE_ROBOT" -> CometEventHandler.handleUpdateRobot(data)
            "USER_FOLLOW" -> CometEventHandler.handleUserFollow(data)
            "USER_UNFOLLOW" -> CometEventHandler.handleUserUnFollow(data)
            "UPDATE_USER" -> CometEventHandler.handleUpdateUser(data)
            "UPDATE_USER_PREFERENCE" -> CometEventHandler.handleUpdateUserPreference(data)
            "UPDATE_CHANNEL" -> CometEventHandler.handleUpdateChannel(realm, data)
            "UPDATE_ALL_VCHANNEL_CATEGORY" -> CometEventHandler.handleUpdateAllVChannelCategory(realm, data)
            "NEW_MESSAGE_PIN" -> CometEventHandler.handleAddPin(realm, data)
            "DELETE_MESSAGE_PIN" -> CometEventHandler.handleDeletePin(realm, data)
            "CHANNEL_VISIBLE" -> CometEventHandler.handleChannelVisible(realm, data)
            "CHANNEL_INVISIBLE" -> CometEventHandler.handleDeleteChannel(realm, data)
            "ADD_STAR" -> CometEventHandler.handleAddStar(realm, data)
            "DELETE_STAR" -> CometEventHandler.handleDeleteStar(realm, data)
            "DELETE_MESSAGE" -> CometEventHandler.handleDeleteMessage(realm, data)
            "UPDATE_DND" -> CometEventHandler.handleUpdateDND(data)
            "SESSION_REVOKED" -> CometEventHandler.handleSessionRevoked(map)
            "P2P_OPPOSITE_MARK_READ" -> CometEventHandler.handleUpdateP2pOppositeMarkRead(realm, data)

            "REFRESH_FORM" -> CometEventHandler.handleInteractionRefresh(data)
            "MARK_READ" -> CometEventHandler.handleMarkRead(realm, data)
            "CONFIRM_MESSAGE" -> CometEventHandler.handleMessageConfirm(realm, data)
            "TRANSLATION_RESULT" -> CometEventHandler.handleTranslationResult(realm, data)

            "UPDATE_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleUpdateAnnouncement(realm, data)
            "CREATE_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleUpdateAnnouncement(realm, data)
            "DELETE_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleDeleteAnnouncement(realm, data)
            "READ_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleUpdateAnnouncement(realm, data)

            "UPDATE_CHANNEL_ADMINS" -> CometEventHandler.handleUpdateChannelAdmins(realm, data)
            "UPDATE_CHANNEL_MESSAGE" -> CometMessageHandler.handleUpdateMessage(teamContext, realm, data, true)
            "UPDATE_MESSAGE" -> CometMessageHandler.handleUpdateMessage(teamContext, realm, data, true)
            "DELETE_CHANNEL_MESSAGE" -> CometEventHandler.handleDeleteMessage(realm, data)

            "READ_MENTION" -> CometEventHandler.handleReadMention(realm, data)
            "KICKED_FROM_CHANNEL" -> CometEventHandler.handleKickedFromChannel(realm, data)
            "DELETE_P2P" -> CometEventHandler.handleDeleteP2P(realm, data)
            "LEAVE_CHANNEL" -> CometEventHandler.handleLeaveChannel(realm, data)

            "DELETE_STICKER" -> CometEventHandler.handleDeleteSticker(realm, data)
            "ADD_MESSAGE_STAR" -> CometEventHandler.handleAddStar(realm, data)
            "ADD_STICKER" -> CometEventHandler.handleAddSticker(realm, data)

            "ADD_MESSAGE_REACTION" -> CometEventHandler.handleAddReaction(realm, data)
            "DELETE_MESSAGE_REACTION" -> CometEventHandler.handleDeleteReaction(realm, data)

            "DELETE_CHANNEL" -> CometEventHandler.handleDeleteChannel(realm, data)
            "UPDATE_CHANNEL_PERMISSION_MUTE" -> CometEventHandler.handleUpdateChannelMute(realm, data)
            "UPDATE_VCHANNEL" -> CometEventHandler.handleUpdateVChannel(realm, data, false)
            "UPDATE_HIDE_TS" -> CometEventHandler.handleUpdateHideTs(realm, data)

            "USER_CREATE_SESSION" -> CometEventHandler.handleUserCreateSession(data)
            "USER_REVOKE_SESSION" -> CometEventHandler.handleUserRevokeSession(data)
            "UPDATE_USER_BAN_STATUS" -> CometEventHandler.handleUpdateUser(data)

            else -> mEventLogger.w("Cannot dispatch event: ${type.toUpperCase(Locale.getDefault())} --> $data")
        }

        // This is reached for every type in the second when, including the else branch, so an
        // unrecognised event with data still moves lastEventTs forward.
        updateLastEventTsIfCould(map)
    }

    /**
     * A result of -1 from safeToLong counts as "no ts". A map with ts 42 stores 42. A map without
     * ts, or with ts -1, stores System.currentTimeMillis() and logs a warning.
     */
    private fun updateLastEventTsIfCould(map: Map<String, Any?>) {

        var ts = GsonSingleton.safeToLong(map["ts"])
        val preference: PersonalPreference = teamContext.preference
        if (ts == -1L) {
            ts = System.currentTimeMillis()
            mEventLogger.w("Cannot found ts in map: $map, use local ts: $ts")
        }
        preference.lastEventTs = ts
    }

    /**
     * The four message-bearing types are logged from a copy made by toMutableMap, with "text" and
     * "content" removed. The map passed on to handlers keeps both fields.
     */
    private fun logCometEvent(type: String, map: Map<String, Any?>) {
        // Any exception while building the log line is caught and logged, so logging cannot stop
        // the dispatch that follows.
        try {
            when (type) {
                "MESSAGE", "CHANNEL_MESSAGE", "UPDATE_MESSAGE", "UPDATE_CHANNEL_MESSAGE" -> {
                    with(map.toMutableMap()) {
                        remove("text") // remove text field for log only
                        remove("content") // remove content field for log only
                        mEventLogger.i("Received CometEvent[$type]: $this")
                    }
                }
                else -> mEventLogger.i("Received CometEvent[$type]: $map")
            }
        } catch (e: Exception) {
            mEventLogger.e("Log CometEvent[$type] error: $e with original data: $map")
        }
    }
}
