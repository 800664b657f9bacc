/*
 * Backs the notification settings screen of one conversation. newInstance reads "vchannel_id" from
 * the intent, opens the current team's personal Realm and loads that conversation. The view model
 * listens for changes to the conversation: it calls notifyChange so bindings re-read the checkmark
 * getters, or finishes the activity when the object is deleted or no longer valid. Each of the
 * three click listeners logs a statistics event and passes "all", "mention" or "never" to
 * DIMConversationService. close removes the listener and closes the Realm that newInstance handed
 * over.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelNotificationSettingsBinding
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.service.DIMConversationService

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObjectChangeListener

class ChannelNotificationSettingsViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityChannelNotificationSettingsBinding,
        private val teamContext: TeamContext,
        private val realm: Realm,
        private val vchannelId: String,
        private val conversation: Conversation
) : HorcruxViewModel<HorcruxChatActivityChannelNotificationSettingsBinding>(activity, binding) {

    private val conversationChangeListener = RealmObjectChangeListener<RealmModel> { t: RealmModel, changeSet: ObjectChangeSet? ->
        if (changeSet == null) {
            return@RealmObjectChangeListener
        }

        // Finishing here stops the getters below from reading a deleted Realm object.
        if (changeSet.isDeleted || !conversation.isValid) {
            activity.finish()
            return@RealmObjectChangeListener
        }

        // Bindings then re-read the three drawable getters, so the checkmark follows the stored
        // preference.
        notifyChange()
    }

    val onNavigationClickListener = View.OnClickListener { activity.finish() }

    val onNotifyAllClick = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                StatisticConst.TraceEvent.TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_ALL)
        // Nothing in the UI changes here; the checkmark moves only when the stored conversation
        // changes and the listener above fires.
        updateNotification(vchannelId, "all")
    }

    val onNotifyMentionClick = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                StatisticConst.TraceEvent.TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_METIONED)
        updateNotification(vchannelId, "mention")
    }

    val onNotifyNeverClick = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                StatisticConst.TraceEvent.TRACE_EVENT_GROUP_SETTINGS_SELECT_NOTIFACATION_MUTE)
        updateNotification(vchannelId, "never")
    }

    /**
     * Shows the checkmark only when the preference exists, the object is still valid and the
     * stored type matches; otherwise null.
     */
    val notifyAllDrawable: Drawable?
        get() = if (conversation.preference != null && conversation.isValid && NotificationType.isNotifyAll(ConversationPreferenceHelper.getNotification(conversation))) {
            ContextCompat.getDrawable(activity, R.drawable.icon_sure_orange)
        } else null

    val notifyMentionDrawable: Drawable?
        get() = if (conversation.preference != null && conversation.isValid && NotificationType.isNotifyMention(ConversationPreferenceHelper.getNotification(conversation))) {
            ContextCompat.getDrawable(activity, R.drawable.icon_sure_orange)
        } else null

    val notifyNeverDrawable: Drawable?
        get() = if (conversation.preference != null && conversation.isValid && NotificationType.isNotifyNever(ConversationPreferenceHelper.getNotification(conversation))) {
            ContextCompat.getDrawable(activity, R.drawable.icon_sure_orange)
        } else null

    init {
        // Registered at construction and removed in close.
        conversation.addChangeListener(conversationChangeListener)
    }

    /**
     * Success is ignored and errors go to DIMExceptionHandler; the subscription is kept in the
     * view model's disposables.
     */
    private fun updateNotification(vchannelId: String, notifyType: String) {
        DIMConversationService.updateNotificationObservable(vchannelId, notifyType)
                .subscribe(Action {
                }, Consumer<Throwable> {
                    DIMExceptionHandler.handle(activity, it)
                }).addToDisposables()
    }

    override fun close() {
        super.close()
        conversation.removeChangeListener(conversationChangeListener)
        // Closes the Realm opened in newInstance; the conversation must not be read after this.
        realm.close()
    }

    companion object {

        /**
         * Returns null when the extra is missing, there is no current team, or no conversation has
         * that id; in the last case the Realm is closed first.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityChannelNotificationSettingsBinding): ChannelNotificationSettingsViewModel? {
            activity.intent.getStringExtra("vchannel_id")?.let { vchannelId ->
                val teamContext = TeamContext.current()
                teamContext?.let {
                    // Opened here and handed to the view model, which must close it; when the
                    // conversation is missing it is closed here.
                    val realm = it.personalRealm()
                    val conversation = ConversationHelper.fetchByVid(realm, vchannelId)
                    conversation?.let {
                        return ChannelNotificationSettingsViewModel(activity, binding, teamContext, realm, vchannelId, conversation)
                    }
                    realm.close()
                }
            }
            return null
        }
    }
}
