/*
 * Turns new-message events from the event bus into system notifications while the app is in the
 * background. onEvent sends ordinary and DI messages to separate handlers. Each handler first
 * requires a stored context and a current team, then skips the notification when the app is in the
 * foreground, do-not-disturb is on, or the desktop is online with mobile muting enabled. Ordinary
 * messages are read from the personal Realm and filtered by sender, subtype and the conversation's
 * notification preference. When the conversation is missing or only local, its channel info is
 * fetched and stored first. Both paths end in sendNotification, which needs the context that
 * register stores.
 */
package com.didi.comlab.horcrux.chat.notification

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.notification.data.Notification
import com.didi.comlab.horcrux.chat.notification.data.NotificationMessage
import com.didi.comlab.horcrux.chat.parser.DIMMessageMentionParser
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.ConversationApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.translateText
import com.didi.comlab.horcrux.core.data.extension.NotificationType
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.data.helper.DeviceSessionHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.DiMessage
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The object keeps a Context in a static field; register stores only the application context,
 * which is what the suppression relies on.
 */
@SuppressLint("StaticFieldLeak")
object MessageNotificationHandler {

    /**
     * Set by register and cleared by unregister; every handler and sendNotification returns early
     * while it is null.
     */
    private var mContext: Context? = null

    /**
     * Keeps the application context rather than the caller's, so an Activity passed here is not
     * retained by the singleton. A second registration makes EventBus throw, and that exception is
     * only logged.
     */
    fun register(context: Context) {
        mContext = context.applicationContext
        try {
            EventBus.getDefault().register(this)
            Herodotus.i("MessageNotificationHandler registered")
        } catch (e: Exception) {
            Herodotus.w("MessageNotificationHandler register failed:$e")
        }
    }

    /**
     * Clears the context before unregistering, so events still in flight stop at the context
     * check.
     */
    fun unregister() {
        mContext = null
        try {
            EventBus.getDefault().unregister(this)
            Herodotus.i("MessageNotificationHandler unregistered")
        } catch (e: Exception) {
            Herodotus.w("MessageNotificationHandler unregistered failed:$e")
        }
    }

    /**
     * Delivered on the main thread, which is also where the lazy-load chain observes its network
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Map<String, Any?>>) {
        when (event.type) {
            "NEW_DI_MESSAGE" -> {
                // An event without data is ignored, and types other than the two listed fall
                // through with no effect.
                val data = event.data ?: return
                handleNewDiMessageEvent(data)
            }

            "NEW_MESSAGE"    -> {
                val data = event.data ?: return
                handleNewMessageEvent(data)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun handleNewMessageEvent(data: Map<String, Any?>) {

        // The key is the only way to find the message; the row itself is read later from the
        // personal Realm.
        val messageKey = data["message_key"] as? String

        if (messageKey == null) {
            Herodotus.w("Cannot handle message event: $data")
            return
        }

        // A missing or non-Boolean value counts as not deleted, which selects the normal
        // description instead of the recall text.
        val isDeleted = data["isDeleted"] as? Boolean ?: false

        val teamContext = TeamContext.current()

        if (teamContext == null) {
            Herodotus.w("Cannot handle message event: $data, TeamContext is null")
            return
        }

        val context = this.mContext

        if (context == null) {
            Herodotus.w("Cannot handle message event: $data, Context is null!")
            return
        }

        // This check runs before any Realm is opened, so the early returns up to here need no
        // close.
        if (isAppForeground(context)) {
            Herodotus.d("app foreground, not notify")
            // not show Notification when app running in foreground
            return
        }

        if (teamContext.isInDnd()) {
            Herodotus.d("in dnd mode, not notify")
            return
        }

        // Both conditions are required: desktop online alone still notifies, and so does mobile
        // muting while the desktop is offline.
        if (DeviceSessionHelper.desktopOnline && teamContext.accountPreference?.mobileNotificationMute == true) {
            Herodotus.d("desktop online, mute mobile, not notify")
            return
        }

        val realm = teamContext.personalRealm()

        // Refreshes this thread's Realm so a message written moment ago by another thread can be
        // found by key.
        realm.refresh()

        val message = MessageHelper.fetchByKey(realm, messageKey)

        if (message == null) {
            Herodotus.w("Cannot find message $messageKey")
            realm.close()
            return
        }

        // From here on every early return closes the Realm itself, because the shared close at the
        // end is not reached.
        if (teamContext.selfUid == message.uid) {
            Herodotus.d("self message, not notify")
            realm.close()
            return
        }

        // Only the subtype "info" is filtered here; deletion is handled later through isDeleted.
        if (message.subtype == "info") {
            Herodotus.d("info or delete message, not notify")
            realm.close()
            return
        }

        val vid = message.vchannelId
        val model = MessageContentModel.parse(message)
        val mentions = model?.mentions
        // Both totals are read before branching, so the lazy-load path uses counts taken at event
        // time rather than after its network call.
        val totalUnreadCount = teamContext.getConversationsUnreadCount()
        val totalChatListCount = ConversationHelper.fetchUnreadConversationCount(realm)

        val conversation = ConversationHelper.fetchByVid(realm, vid)

        // A conversation that is missing or only local has no usable preference yet, so its
        // channel info is fetched and written before notification checks run.
        if (conversation == null || conversation.isLocal) {
            // lazy load
            teamContext.getSnitchApi(ConversationApi::class.java)
                .fetchVChannelInfo(message.vchannelId)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(
                    runRealmWriteTask(teamContext) { realm, body ->
                        val channel = body.channel
                        // A channel the user is not a member of is neither stored nor notified.
                        if (channel != null && !channel.memberIn) {
                            return@runRealmWriteTask
                        }

                        // Marks the conversation as belonging to a category before it is created
                        // or updated from the fetched channel.
                        body.conversation.existInCategory = true
                        val localConversation =
                            ConversationHelper.createOrUpdateFromVChannel(realm, body)
                                ?: return@runRealmWriteTask
                        // The preference decides delivery here too, as on the stored path.
                        val notification = ConversationPreferenceHelper.getNotification(localConversation)
                        if (NotificationType.isNotifyNever(notification) || (NotificationType.isNotifyMention(notification) &&
                                    mentions?.any { it.uid == teamContext.selfUid } != true)) {
                            return@runRealmWriteTask
                        }
                        // The message is fetched again from the write task's own Realm, because
                        // the outer Realm is closed at the end of this method, possibly before the
                        // request completes.
                        val localMessage = MessageHelper.fetchByKey(realm, messageKey) ?: return@runRealmWriteTask

                        val isChannel = localConversation.isChannel()
                        // A missing author becomes the literal text "null", which then appears as
                        // the title of direct chats.
                        val author = localMessage.fetchAuthor()?.displayName() ?: "null"

                        val title = if (isChannel) {
                            localConversation.vchannel?.displayName
                                ?: localConversation.name ?: ""
                        } else {
                            author
                        }

                        // isDeleted and context are captured from the enclosing call, so the
                        // deferred path still uses the event's values.
                        val text = getPushDescription(isDeleted, isChannel, localMessage, author, context)

                        sendNotification(
                            vid,
                            messageKey,
                            title,
                            text,
                            false,
                            localConversation.unreadCount,
                            totalChatListCount,
                            totalUnreadCount
                        )

                    }
                )
                .subscribe({}, { DIMExceptionHandler.handle(it) })
        } else {

            // Stored conversations are checked synchronously: "never" stops here, and "mention
            // only" needs the user's own uid among the parsed mentions.
            val notification = ConversationPreferenceHelper.getNotification(conversation)

            if (NotificationType.isNotifyNever(notification)) {
                Herodotus.d("conversation notify never, not notify")
                // not show notify
                realm.close()
                return
            }

            // When the content cannot be parsed, mentions is null, the loop never runs, and a
            // mention-only conversation gets no notification.
            if (NotificationType.isNotifyMention(notification)) {
                val selfId = teamContext.selfUid
                var hasMyUid = false

                mentions?.forEach {
                    if (it.uid == selfId) {
                        hasMyUid = true
                    }
                }

                if (!hasMyUid) {
                    Herodotus.d("conversation notify mention, not contains me, not notify")
                    // not show notify
                    realm.close()
                    return
                }
            }

            val isChannel = conversation.isChannel()

            val author = message.fetchAuthor()?.displayName() ?: "null"

            val title = if (isChannel) {
                conversation.vchannel?.displayName ?: conversation.name ?: ""
            } else {
                author
            }

            val text = getPushDescription(isDeleted, isChannel, message, author, context)

            sendNotification(
                vid,
                messageKey,
                title,
                text,
                false,
                conversation.unreadCount,
                totalChatListCount,
                totalUnreadCount
            )
        }
        // In the lazy-load branch this runs right after subscribing, while the request is still
        // pending; the write task works with its own Realm.
        realm.close()
    }

    /**
     * DI messages skip the Realm lookup and preference checks; the payload map is converted to
     * JSON and parsed straight into a DiMessage.
     */
    private fun handleNewDiMessageEvent(data: Map<String, Any?>) {

        val context = this.mContext

        if (context == null) {
            Herodotus.w("Cannot handle message event: $data, Context is null!")
            return
        }

        val teamContext = TeamContext.current()

        if (teamContext == null) {
            Herodotus.w("Cannot handle message event: $data, TeamContext is null")
            return
        }

        if (isAppForeground(context)) {
            Herodotus.d("app foreground, not notify")
            // not show Notification when app running in foreground
            return
        }

        if (teamContext.isInDnd()) {
            Herodotus.d("in dnd mode, not notify")
            return
        }

        if (DeviceSessionHelper.desktopOnline && teamContext.accountPreference?.mobileNotificationMute == true) {
            Herodotus.d("desktop online, mute mobile, not notify")
            return
        }

        val realm = teamContext.personalRealm()

        // A payload that fails to parse becomes null rather than stopping the method, so a
        // notification is still sent, with the fallback title and an empty body.
        val di = try {
            GsonSingleton.get().fromJson(JSONObject(data).toString(), DiMessage::class.java)
        } catch (e: Exception) {
            Herodotus.w("parse map data to RealmModel error: $e")
            null
        }

        val message = di?.message

        val id = di?.id ?: ""

        // With an embedded message, mentions and emoji are rendered from its translated text;
        // otherwise only emoji parsing is applied to the DI item's own text.
        val content = if (message != null) {

            val messageMentions = DIMMessageMentionParser(message, false, null)
            DIMParser.load(messageMentions)
            DIMParser.load(DIMDmojiParser())
            DIMParser.parse(context, message.translateText ?: "")
        } else {
            DIMParser.load(DIMDmojiParser())
            DIMParser.parse(context, di?.text ?: "")
        }

        // Without a vchannel id the current time in milliseconds is used, so sendNotification
        // derives the notification id from the last six digits of the clock.
        val vid = message?.vchannelId ?: System.currentTimeMillis().toString()
        val title = di?.author ?: "D-Chat"
        val text = context.getString(R.string.horcrux_chat_notification_di_template, content)
        // Unread counts are passed as zero because DI notifications are not tied to a stored
        // conversation.
        sendNotification(vid, id, title, text, true, 0, 0, 0)
        realm.close()
    }

    /**
     * When the system returns no process list, the app is treated as background, so the
     * notification still goes out.
     */
    private fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = am.runningAppProcesses ?: return false
        return appProcesses.any {
            it.processName == context.packageName
                && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    /**
     * Builds the body text: a recall notice for deleted messages, otherwise the parsed translated
     * text, with the author prefixed in channels.
     */
    fun getPushDescription(
        isDeleted: Boolean,
        isChannel: Boolean,
        message: Message,
        author: String,
        context: Context
    ): String {
        // In a channel a recall reads as "<author> <recall text>"; in a direct chat the title
        // already names the author, so only a leading space precedes the recall text.
        return if (isDeleted) {
            if (isChannel) {
                author + " " + context.getString(R.string.hc_message_recall)
            } else {
                " " + context.getString(R.string.hc_message_recall)
            }
        } else {

            // Parsers are loaded before every parse, because the DI handler and sendNotification
            // also load parsers on the same shared DIMParser.
            DIMParser.load(DIMDmojiParser(true))

            val messageMentions = DIMMessageMentionParser(message, false, null)
            DIMParser.load(messageMentions)

            val desc = DIMParser.parse(context, message.translateText ?: "")

            // Example: author "Ann" and parsed text "hi" yield "Ann: hi" in a channel and just
            // "hi" in a direct chat.
            if (isChannel) {
                "$author: $desc"
            } else {
                desc.toString()
            }
        }
    }

    /**
     * Builds the notification and hands it to DIMNotificationManager. isDiMessage selects the deep
     * link target; the counts travel inside NotificationMessage.
     */
    fun sendNotification(
        vid: String,
        id: String,
        title: String,
        text: String,
        isDiMessage: Boolean,
        unreadCount: Int,
        totalChatListCount: Int,
        totalUnreadCount: Int
    ) {
        val context = this.mContext

        if (context == null) {
            Herodotus.w("Cannot send Notification, context is null!")
            return
        }

        // This URI is stored in the notification payload for navigation when the notification is
        // opened.
        val backNavUri = if (isDiMessage) "dichat://di" else "dichat://im"

        // the notification id is taken from the last six characters of the vchannel id
        val notifyId = vid.takeLast(6).toInt()
        // The text passed in has already been parsed once; it is parsed again with the emoji
        // parser before display.
        DIMParser.load(DIMDmojiParser(true))
        val desc = DIMParser.parse(context, text)
        val notificationMessage = NotificationMessage(
            backNavUri,
            vid,
            id,
            unreadCount,
            totalChatListCount,
            totalUnreadCount
        )
        val notification = Notification(
            notificationId = notifyId,
            title = title,
            desc = desc.toString(),
            notificationMessage = notificationMessage
        )
        // Because the id comes from the vid, a later message in the same conversation reuses the
        // id, so its notification can take the earlier one's place. Example: vid "ch20481024"
        // gives 481024.
        DIMNotificationManager.showNotification(context, notification)
    }

    private fun clearNotification(id: String) {
        val context = this.mContext

        if (context == null) {
            Herodotus.w("Cannot clear Notification, context is null!")
            return
        }

        // Uses the same last-six-characters rule as sendNotification, so passing a vid addresses
        // that conversation's notification.
        val notifyId = id.takeLast(6).toInt()

        DIMNotificationManager.clearNotification(context, notifyId)
    }
}
