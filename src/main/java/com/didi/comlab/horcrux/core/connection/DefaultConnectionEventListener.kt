/*
 * Takes connection events for the current team and, inside a Realm write task, works out each
 * event's type and hands either the whole map or its "data" sub-map to CometMessageHandler or
 * CometEventHandler. Each event is logged before routing, with message bodies taken out of the log
 * line. After routing, the team preference's lastEventTs is set from the event's "ts", or from the
 * local clock when that is missing. Dispatch is synchronized, so one listener instance handles
 * events one at a time.
 */
package com.didi.comlab.horcrux.core.connection

import com.didi.comlab.dim.ability.connection.listener.DIMConnectionEventListener
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler
import com.didi.comlab.horcrux.core.network.comet.CometMessageHandler
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm
import java.util.Locale

class DefaultConnectionEventListener : DIMConnectionEventListener {

    private val mLogger = DIMLogger.getLogger(this@DefaultConnectionEventListener.javaClass)

    /**
     * The namespace argument is not used. Events that arrive while there is no current TeamContext
     * are dropped without any logging, and the Realm that runRealmWriteTask provides is passed
     * through to every handler.
     */
    override fun onReceive(namespace: String, data: Map<String, Any?>) {
        val teamContext = TeamContext.current()
        if (teamContext != null) {
            runRealmWriteTask(teamContext) {
                dispatch(teamContext, it, data)
            }
        }
    }

    @Synchronized
    private fun dispatch(teamContext: TeamContext, realm: Realm, map: Map<String, Any?>) {
        val type = (map["type"] as? String)?.toUpperCase(Locale.ROOT)
        // Returning here also skips updateLastEventTsIfCould, so an event with a bad type never
        // moves lastEventTs.
        if (type == null) {
            mLogger.w("Cannot dispatch event, parse type error: $map")
            return
        }
        logCometEvent(type, map)
        // The first four types are routed on the whole map and need no "data" entry; every other
        // type must carry a "data" map.
        when (type) {
            "MESSAGE" -> CometMessageHandler.handle(teamContext, realm, type, map)
            "CHANNEL_MESSAGE" -> CometMessageHandler.handle(teamContext, realm, type, map)
            "REDOT" -> CometEventHandler.handleRemind(map)
            "CONNECTION_CLOSED" -> CometEventHandler.handleConnectionClose(map)
            else -> {
                // The as? check only proves the value is a Map; because of type erasure the key
                // and value types are not checked.
                val data = map["data"] as? Map<String, Any>
                // A missing or non-map "data" also returns before lastEventTs is updated.
                if (data == null) {
                    mLogger.w("Cannot dispatch event: $type, parse data error: $map")
                    return
                }
                // Several types share one handler, for example both announcement create and
                // update, or DELETE_CHANNEL and CHANNEL_INVISIBLE. SESSION_REVOKED still receives
                // the full map, but only after "data" has passed the check above.
                when (type) {
                    "KICKED_FROM_CHANNEL" -> CometEventHandler.handleKickedFromChannel(realm, data)
                    "DELETE_MESSAGE" -> CometEventHandler.handleDeleteMessage(realm, data)
                    "UPDATE_MESSAGE" -> CometMessageHandler.handleUpdateMessage(teamContext, realm, data, true)
                    "NEW_MESSAGE_PIN" -> CometEventHandler.handleAddPin(realm, data)
                    "DELETE_MESSAGE_PIN" -> CometEventHandler.handleDeletePin(realm, data)
                    "MARK_READ" -> CometEventHandler.handleMarkRead(realm, data)
                    "READ_MENTION" -> CometEventHandler.handleReadMention(realm, data)
                    "ADD_MESSAGE_REACTION" -> CometEventHandler.handleAddReaction(realm, data)
                    "DELETE_MESSAGE_REACTION" -> CometEventHandler.handleDeleteReaction(realm, data)
                    "UPDATE_VCHANNEL" -> CometEventHandler.handleUpdateVChannel(realm, data, false)
                    "LEAVE_CHANNEL" -> CometEventHandler.handleLeaveChannel(realm, data)
                    "NEW_MESSAGE_MUST_REPLY" -> CometEventHandler.handleNewDiMessage(realm, data)
                    "CHANNEL_INVISIBLE" -> CometEventHandler.handleDeleteChannel(realm, data)
                    "CHANNEL_VISIBLE" -> CometEventHandler.handleChannelVisible(realm, data)
                    "UPDATE_CHANNEL" -> CometEventHandler.handleUpdateChannel(realm, data)
                    "UPDATE_CHANNEL_MESSAGE" -> CometMessageHandler.handleUpdateMessage(teamContext, realm, data, true)
                    "CONFIRM_MESSAGE" -> CometEventHandler.handleMessageConfirm(realm, data)
                    "DELETE_CHANNEL" -> CometEventHandler.handleDeleteChannel(realm, data)
                    "DELETE_CHANNEL_MESSAGE" -> CometEventHandler.handleDeleteMessage(realm, data)
                    "CREATE_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleUpdateAnnouncement(realm, data)
                    "UPDATE_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleUpdateAnnouncement(realm, data)
                    "READ_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleUpdateAnnouncement(realm, data)
                    "DELETE_CHANNEL_ANNOUNCEMENT" -> CometEventHandler.handleDeleteAnnouncement(realm, data)
                    "UPDATE_CHANNEL_PERMISSION_MUTE" -> CometEventHandler.handleUpdateChannelMute(realm, data)
                    "UPDATE_CHANNEL_ADMINS" -> CometEventHandler.handleUpdateChannelAdmins(realm, data)
                    "SESSION_REVOKED" -> CometEventHandler.handleSessionRevoked(map)
                    "USER_CREATE_SESSION" -> CometEventHandler.handleUserCreateSession(data)
                    "USER_REVOKE_SESSION" -> CometEventHandler.handleUserRevokeSession(data)
                    "UPDATE_USER_BAN_STATUS" -> CometEventHandler.handleUpdateUser(data)
                    "UPDATE_USER" -> CometEventHandler.handleUpdateUser(data)
                    "UPDATE_USER_PREFERENCE" -> CometEventHandler.handleUpdateUserPreference(data)
                    "UPDATE_DND" -> CometEventHandler.handleUpdateDND(data)
                    "ADD_STAR" -> CometEventHandler.handleAddStar(realm, data)
                    "ADD_MESSAGE_STAR" -> CometEventHandler.handleAddStar(realm, data)
                    "DELETE_STAR" -> CometEventHandler.handleDeleteStar(realm, data)
                    "UPDATE_HIDE_TS" -> CometEventHandler.handleUpdateHideTs(realm, data)
                    "UPDATE_ROBOT" -> CometEventHandler.handleUpdateRobot(data)
                    "NEW_ROBOT" -> CometEventHandler.handleRobotCountChange(data)
                    "DELETE_ROBOT" -> CometEventHandler.handleRobotCountChange(data)
                    "P2P_OPPOSITE_MARK_READ" -> CometEventHandler.handleUpdateP2pOppositeMarkRead(realm, data)
                    "ADD_STICKER" -> CometEventHandler.handleAddSticker(realm, data)
                    "DELETE_STICKER" -> CometEventHandler.handleDeleteSticker(realm, data)
                    "UPDATE_MESSAGE_MUST_REPLY" -> CometEventHandler.handleUpdateDiMessage(realm, data)
                    "LATER_ON_MESSAGE_MUST_REPLY" -> CometEventHandler.handleLaterOnDiMessage(data)
                    "USER_FOLLOW" -> CometEventHandler.handleUserFollow(data)
                    "USER_UNFOLLOW" -> CometEventHandler.handleUserUnFollow(data)
                    "DELETE_P2P" -> CometEventHandler.handleDeleteP2P(realm, data)
                    "REFRESH_FORM" -> CometEventHandler.handleInteractionRefresh(data)
                    "TRANSLATION_RESULT" -> CometEventHandler.handleTranslationResult(realm, data)
                    "UPDATE_ALL_VCHANNEL_CATEGORY" -> CometEventHandler.handleUpdateAllVChannelCategory(realm, data)
                    else -> mLogger.w("Cannot dispatch event: $type --> $data")
                }
            }
        }

        // This runs for every event that got past both parse checks, including unknown types that
        // only hit the warning branch.
        updateLastEventTsIfCould(map)
    }

    /**
     * This looks up TeamContext.current() again instead of taking the context used for dispatch,
     * and does nothing if there is none by now.
     */
    private fun updateLastEventTsIfCould(map: Map<String, Any?>) {
        val teamContext = TeamContext.current()
        if (teamContext != null) {
            // -1 is treated as "no usable ts". For example, "ts" = 1650000000000 is stored as it
            // is, while a missing ts stores System.currentTimeMillis(). A real ts of -1 would also
            // fall back to the local clock.
            val ts = GsonSingleton.safeToLong(map["ts"])
            val preference = teamContext.preference
            preference.lastEventTs = if (ts != -1L) ts else {
                val currentTimeMillis = System.currentTimeMillis()
                mLogger.w("Cannot found ts in map: $map, use local ts: $currentTimeMillis")
                currentTimeMillis
            }
        }
    }

    /**
     * Exceptions raised while building or writing the log line are caught here, so logging can
     * never stop an event from being dispatched.
     */
    private fun logCometEvent(type: String, map: Map<String, Any?>) {
        try {
            when (type) {
                // Message bodies are left out of the log
                "MESSAGE",
                "CHANNEL_MESSAGE",
                "UPDATE_MESSAGE",
                "UPDATE_CHANNEL_MESSAGE" -> {
                    // The removals are made on a copy, so the map the handlers receive keeps its
                    // "text" and "content". Only top-level keys are removed.
                    val data = map.toMutableMap()
                    data.remove("text")
                    data.remove("content")
                    mLogger.i("Received CometEvent[$type]: $data")
                }
                else -> {
                    mLogger.i("Received CometEvent[$type]: $map")
                }
            }
        } catch (e: Exception) {
            // A failed log is reported with the full, unfiltered map, including any message text.
            mLogger.e("Log CometEvent[$type] error: $e with original data: $map")
        }
    }

}
