/*
 * Turns incoming new-message events into system notifications, but only while the app is in the
 * background. register stores an Android Context and subscribes this singleton to the default
 * EventBus. onEvent, running on the main thread, routes "NEW_MESSAGE" and "NEW_DI_MESSAGE" to two
 * handlers. Each handler first applies the same foreground, do-not-disturb and desktop-mute
 * checks, then reads the personal Realm. Regular messages are also filtered by sender, subtype and
 * the conversation's notification preference, and when the conversation is missing or marked local
 * its info is fetched from the network first. Both paths end in sendNotification, which packs a
 * PushMessage and passes it to "ComponentMain" with notification type 1.
 */
package com.didi.comlab.horcrux.chat

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.cynolio.droid.model.NotificationBean
import com.cynolio.droid.model.PushMessage
import com.billy.cc.core.component.CC
import com.didi.comlab.horcrux.base.parser.HorcruxParser
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.DeviceSessionHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.MessageMention
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.comet.CometEventHandler
import com.didi.comlab.horcrux.core.network.model.response.SyncApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm
import io.realm.RealmList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("StaticFieldLeak")
object MessageNotificationHandler {
    /**
     * Set by register and cleared by unregister; while it is null, both handlers log a warning and
     * return without notifying.
     */
    private var mContext: Context? = null

    /**
     * The context is stored before subscribing, so an event delivered right after registration can
     * already use it. A failed registration, such as a second register call that EventBus rejects,
     * is only logged, and the context stays set.
     */
    fun register(context: Context) {
        mContext = context
        try {
            EventBus.getDefault().register(this)
            Herodotus.i("MessageNotificationHandler registered")
        } catch (ex: Exception) {
            Herodotus.w("MessageNotificationHandler register failed:" + ex)
        }
    }

    /**
     * The context is cleared even if unsubscribing throws, so any event still delivered afterwards
     * is dropped with a warning.
     */
    fun unregister() {
        mContext = null
        try {
            EventBus.getDefault().unregister(this)
            Herodotus.i("MessageNotificationHandler unregistered")
        } catch (ex: Exception) {
            Herodotus.w("MessageNotificationHandler unregistered failed:" + ex)
        }
    }

    /**
     * Delivery on the main thread keeps the Realm instances opened by the handlers on one thread.
     * Any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any?>>) {
        when (event.type) {
            "NEW_MESSAGE" -> handleNewMessageEvent(event.data)
            "NEW_DI_MESSAGE" -> handleNewDiMessageEvent(event.data)
        }
    }

    /**
     * Expects "message_key" as a String, which is required. "isDeleted" and "is_channel" are
     * optional and default to false when absent or not Boolean.
     */
    @SuppressLint("CheckResult")
    fun handleNewMessageEvent(data: Map<String, Any?>) {
        val key = data["message_key"] as? String
        if (key != null) {
            val isDeleted = data["isDeleted"] as? Boolean ?: false
            val isChannel = data["is_channel"] as? Boolean ?: false
            val context = TeamContext.current()
            if (context != null) {
                val context2 = mContext
                if (context2 != null) {
                    // These gates return before any Realm is opened, so these early exits have
                    // nothing to close.
                    if (isAppForeground(context2)) {
                        Herodotus.d("app foreground, not notify")
                        return
                    }
                    if (context.isInDnd()) {
                        Herodotus.d("in dnd mode, not notify")
                        return
                    }
                    // Mobile is muted only when a desktop session is online and the account flag
                    // is exactly true; a null preference counts as not muted.
                    if (DeviceSessionHelper.desktopOnline && context.getAccountPreference()?.mobileNotificationMute == true) {
                        Herodotus.d("desktop online, mute mobile, not notify")
                        return
                    }

                    // This realm is closed on each early return below and after the synchronous
                    // send; in the network branch it is closed inside the callbacks.
                    val realm = context.personalRealm()
                    val message = MessageHelper.fetchByKey(realm, key)
                    if (message != null) {
                        if (context.selfUid == message.uid) {
                            Herodotus.d("self message, not notify")
                            realm.close()
                            return
                        }

                        // Deleted messages are not filtered here; isDeleted only changes the
                        // description built by getPushDescription.
                        if ("info" == message.subtype) {
                            Herodotus.d("info or delete message, not notify")
                            realm.close()
                            return
                        }
                        val vchannelId = message.vchannelId
                        val badgeNumber = context.getConversationsUnreadCount()
                        val t = ""
                        // Mentions are read from the message now and reused by both the local and
                        // the fetched-conversation branches.
                        val mentions: RealmList<MessageMention>? = message.content?.mentions
                        // The counts are read before any network fetch, so the asynchronous path
                        // reports the counts from the time of the event.
                        val totalUnreadCount = context.getConversationsUnreadCount()
                        val unreadConversations = ConversationHelper.fetchUnreadConversationCount(realm)
                        var conversation = ConversationHelper.fetchByVid(realm, vchannelId)
                        if (conversation != null && !conversation.isLocal) {
                            // A conversation with no preference or no notification value is
                            // treated as "all".
                            val notification = conversation.preference?.notification ?: "all"
                            if (NotificationType.isNotifyNever(notification)) {
                                Herodotus.d("conversation notify never, not notify")
                                realm.close()
                                return
                            }
                            // In mention-only mode, the message must mention selfUid. Example:
                            // mentions of uids A and B with selfUid C filter to an empty list, so
                            // no notification is sent. A null or empty mention list is also
                            // skipped.
                            if (NotificationType.isNotifyMention(notification) &&
                                    (mentions == null || mentions.filter { it.uid == context.selfUid }.isEmpty())) {
                                Herodotus.d("conversation notify mention, not contains me, not notify")
                                realm.close()
                                return
                            }
                            // Channels use the vchannel display name and fall back to the
                            // conversation name. Other conversations start from t, which is the
                            // empty string.
                            val title = if (isChannel) {
                                conversation.vchannel?.displayName ?: conversation.name
                            } else {
                                t
                            }
                            val p2p = conversation.isP2p()
                            val description = getPushDescription(isDeleted, p2p, message, realm, context2)
                            // For P2P conversations the title becomes the author's display name,
                            // which may be null. Otherwise the title computed above is kept, so a
                            // non-channel, non-P2P conversation gets an empty title.
                            val t = if (p2p) {
                                message.fetchAuthor(realm)?.displayName
                            }else{
                                title
                            }
                            sendNotification(
                                    vchannelId, key,
                                    t, totalUnreadCount,
                                    description, false,
                                    conversation.unreadCount, unreadConversations
                            )
                            realm.close()
                        } else {
                            // Fetches the vchannel info and converts the response with
                            // ResponseToResult. Results are observed on the main thread, so the
                            // Realm work in the callback stays on the thread that opened the outer
                            // realm.
                            context.getSnitchApi(ConversationApi::class.java)
                                    .fetchVChannelInfo(message.vchannelId)
                                    .map(ResponseToResult())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(Consumer<SyncApiResponseBody.VChannelResponse> { response ->
                                        context.personalRealm().use { tempRealm ->
                                            val dbConvo = ConversationHelper.createOrUpdateFromVChannel(tempRealm, response)
                                            val notification = dbConvo?.preference?.notification ?: "all"
                                            // Applies the same never and mention-only rules as the
                                            // local branch, combined into one condition. A null
                                            // dbConvo also suppresses the notification, and skips
                                            // are not logged here.
                                            if (dbConvo != null && !NotificationType.isNotifyNever(notification) &&
                                                    !(NotificationType.isNotifyMention(notification) &&
                                                            (mentions == null || mentions.filter { it.uid == context.selfUid }.isEmpty()))) {
                                                // If the message can no longer be found by key,
                                                // nothing is sent.
                                                MessageHelper.fetchByKey(tempRealm, key)?.also { msg ->
                                                    val title = if (isChannel) {
                                                        dbConvo.vchannel?.displayName ?: dbConvo.name
                                                    } else {
                                                        t
                                                    }
                                                    val p2p = dbConvo.isP2p()
                                                    val description = getPushDescription(isDeleted, p2p, msg, tempRealm, context2)
                                                    val t = if (p2p) {
                                                        msg.fetchAuthor(tempRealm)?.displayName
                                                    }else{
                                                        title
                                                    }
                                                    sendNotification(
                                                            vchannelId, key,
                                                            t, totalUnreadCount,
                                                            description, false,
                                                            dbConvo.unreadCount, unreadConversations
                                                    )
                                                }
                                            }
                                        }
                                        // The outer realm is closed only after the callback's
                                        // work. The error path passes its close as the block given
                                        // to ExceptionHandler.handle.
                                        realm.close()
                                    }, Consumer<Throwable> { ex ->
                                        ExceptionHandler.handle(ex) {
                                            realm.close()
                                        }
                                    })
                        }
                    } else {
                        Herodotus.w("Cannot find message $key")
                        realm.close()
                    }
                } else {
                    Herodotus.w("Cannot handle message event: $data, Context is null!")
                }
            } else {
                Herodotus.w("Cannot handle message event: $data, TeamContext is null")
            }
        } else {
            Herodotus.w("Cannot handle message event: $data")
        }
    }

    /**
     * Applies the same three gates as handleNewMessageEvent, but has no sender, subtype or
     * conversation-preference checks. CometEventHandler converts the raw map into the DI message
     * using the realm.
     */
    private fun handleNewDiMessageEvent(map: Map<String, Any?>) {
        if (mContext != null) {
            val context: Context = mContext!!
            val teamContext = TeamContext.current()
            if (teamContext != null) {
                if (isAppForeground(context)) {
                    Herodotus.d("app foreground, not notify")
                    return
                }
                if (teamContext.isInDnd()) {
                    Herodotus.d("in dnd mode, not notify")
                    return
                }
                if (DeviceSessionHelper.desktopOnline && teamContext.getAccountPreference()?.mobileNotificationMute == true) {
                    Herodotus.d("desktop online, mute mobile, not notify")
                    return
                }

                val realm = teamContext.personalRealm()

                val diMessage = CometEventHandler.handleNewDiMessage(realm, map)
                var description: CharSequence
                // With a nested message, that message's text is parsed and the third argument is
                // false. Without one, the DI message's own text is parsed with true. A null
                // diMessage parses empty text.
                description = if (diMessage?.message != null) {
                    val text = diMessage?.message?.text ?: ""
                    HorcruxParser.parse(context, text, false, diMessage?.message, true, true)
                } else {
                    val text = diMessage?.text ?: ""
                    HorcruxParser.parse(context, text, true, diMessage?.message, true, true)

                }

                // The fallback id is the current time in milliseconds as a string.
                // sendNotification parses its first six digits, so "1234567890123" gives
                // notification id 123456.
                val diID = diMessage?.id ?: System.currentTimeMillis().toString()
                val MessageKey = diMessage?.messageKey ?: ""
                // Zero is passed both as the total unread count and as the conversation unread
                // count.
                val badgeNumber = 0
                val title = diMessage?.author ?: "D-chat"
                val s = context.getString(R.string.hc_di)
                val unreadConversations = 0
                val isDi = true
                // The description is prefixed with the hc_di string resource, and isDi is true.
                sendNotification(diID, MessageKey, title, badgeNumber, "$s$description", isDi, badgeNumber, unreadConversations)
                realm.close()
            } else {
                Herodotus.w("Cannot handle message event: $map, TeamContext is null")
            }
        } else {
            Herodotus.w("Cannot handle message event: $map, Context is null!")
        }
    }

    /**
     * Scans the running processes for the entry named exactly like the package with
     * IMPORTANCE_FOREGROUND. A process with a suffixed name never matches, and a null list returns
     * false.
     */
    private fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        if (processInfos != null) {
            for (process in processInfos) {
                if (process.processName == context.packageName &&
                        process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Deleted messages get the recall text: in P2P it is preceded by a single space, elsewhere by
     * the author's display name and a space. P2P messages get only the parsed text, and other
     * messages get "Name: parsed text".
     */
    private fun getPushDescription(isDeleted: Boolean, isP2p: Boolean, message: Message, realm: Realm, context: Context) = when {
        isDeleted -> if (isP2p) " ${context.getString(R.string.hc_message_recall)}" else "${message.fetchAuthor(realm)?.displayName} ${context.getString(R.string.hc_message_recall)}"
        isP2p -> HorcruxParser.parse(context, message.text ?: "", false, message, true, true).toString()
        else -> "${message.fetchAuthor(realm)?.displayName}: ${HorcruxParser.parse(context, message.text
                ?: "", false, message, true, true)}"
    }

    /**
     * The first six characters must be digits, or toInt throws. For example, "123456abc" gives
     * 123456. Every message from the same vchannel therefore gets the same notification id.
     */
    private fun sendNotification(from_vchannel_id: String, key: String, title: String?, totalUnreadCount: Int, description: String, isDi: Boolean, conversationUnreadCount: Int, unreadConversations: Int) {
        val pushMessage = PushMessage<Any>().apply {
            // notification id is built from the leading six characters of the vchannel id
            id = from_vchannel_id.trim().take(6).toInt()
            this.title = title
            this.totalUnreadCount = totalUnreadCount
            this.description = description
            this.conversationUnreadCount = conversationUnreadCount
            this.unreadConversations = unreadConversations
            // Carries the jump target, the source vchannel id and the message key with the
            // notification.
            data = NotificationBean().apply {
                jumpTo = "rainbow://im"
                this.from_vchannel_id = from_vchannel_id
                this.key = key
            }
        }
        // Type 1 is used here; clearNotification sends type 2 to the same action.
        CC.obtainBuilder("ComponentMain")
                .setActionName("action_cmpt_main_notification")
                .addParam("param_notification_type", 1)
                .addParam("param_notification_data", pushMessage)
                .addParam("param_notification_is_di", isDi)
                .build()
                .callAsync()
    }

    /**
     * Sets only the id, taken from the first six characters without trimming, and sends it with
     * notification type 2.
     */
    private fun clearNotification(from_vchannel_id: String) {

        val pushMessage = PushMessage<Any>().apply {
            id = from_vchannel_id.take(6).toInt()

        }
        CC.obtainBuilder("ComponentMain")
                .setActionName("action_cmpt_main_notification")
                .addParam("param_notification_type", 2)
                .addParam("param_notification_data", pushMessage)
                .build()
                .callAsync()
    }
}
