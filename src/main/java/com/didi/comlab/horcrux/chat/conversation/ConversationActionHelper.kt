/*
 * Turns conversation menu actions into Completables from DIMConversationService. The pin, mention
 * and mute toggles first read the current pinned flag or notification setting from the current
 * team's personal Realm, then request the opposite value. The other actions pass their arguments
 * straight to the service. When the team, Realm or conversation cannot be found, a toggle returns
 * a Completable error with code 1 instead of throwing.
 */
package com.didi.comlab.horcrux.chat.conversation

import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.service.DIMConversationService
import io.reactivex.Completable

object ConversationActionHelper {

    fun onActionPinOrNot(vchannelId: String): Completable {
        // use closes the Realm before the request is built. The block yields the pinned flag, or
        // null when the team, Realm or conversation is missing, and null falls through to the
        // error below.
        TeamContext.current()?.personalRealm()?.use {
            ConversationHelper.fetchByVid(it, vchannelId)?.pinned
        }?.let {
            // Requests the inverted flag, so a pinned conversation gets an unpin request.
            return DIMConversationService.updatePinnedObservable(vchannelId, !it)
        }
        return Completable.error(DIMException(1, "Cannot find conversation[$vchannelId]"))
    }

    fun onActionMentionOrNot(vchannelId: String): Completable {
        TeamContext.current()?.personalRealm()?.use {
            ConversationHelper.fetchByVid(it, vchannelId)?.let { conversation ->
                ConversationPreferenceHelper.getNotification(conversation)
            }
        }?.let {
            // Toggles between notify-all and mention-only. A notify-all conversation moves to
            // "mention", and any other setting moves to "all". The trace event matches the new
            // value and fires as soon as this method runs, whether or not the Completable is
            // subscribed.
            val value = when {
                NotificationType.isNotifyAll(it) -> {
                    StatisticUtil.traceEvent(
                        StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                        StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_MENTIONED
                    )
                    "mention"
                }
                else -> {
                    StatisticUtil.traceEvent(
                        StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                        StatisticConst.TraceEvent.TRACE_EVENT_MSG_LIST_MENU_MSG_NOTIFY_ALL
                    )
                    "all"
                }
            }
            return DIMConversationService.updateNotificationObservable(vchannelId, value)
        }
        return Completable.error(DIMException(1, "Cannot find conversation[$vchannelId]"))
    }

    fun onActionMuteOrNot(vchannelId: String): Completable {
        TeamContext.current()?.personalRealm()?.use {
            ConversationHelper.fetchByVid(it, vchannelId)?.let { conversation ->
                ConversationPreferenceHelper.getNotification(conversation)
            }
        }?.let {
            // This has the same shape as the mention toggle, but for mute. Notify-all becomes
            // "never", and any other value, including mention-only, becomes "all".
            val value = if (NotificationType.isNotifyAll(it)) {
                "never"
            } else {
                "all"
            }
            return DIMConversationService.updateNotificationObservable(vchannelId, value)
        }
        return Completable.error(DIMException(1, "Cannot find conversation[$vchannelId]"))
    }

    fun onAutoTranslationOrNot(vchannelId: String, enable: Boolean): Completable {
        return DIMConversationService.updateAutoTranslationObservable(vchannelId, enable)
    }

    /**
     * isHide defaults to true, so a plain call hides the conversation, while passing false asks to
     * unhide it.
     */
    fun onActionDelete(vchannelId: String, isHide: Boolean = true): Completable {
        return DIMConversationService.updateHideObservable(vchannelId, isHide)
    }

    fun onActionReadLaterOrNot(vchannelId: String, isReadLater: Boolean): Completable {
        return DIMConversationService.updateReadLaterObservable(vchannelId, isReadLater)
    }

    fun updateConversationBlockStatus(vchannelId: String, blockStatus: String): Completable {
        return DIMConversationService.updateBlockStatusObservable(vchannelId, blockStatus)
    }
}
