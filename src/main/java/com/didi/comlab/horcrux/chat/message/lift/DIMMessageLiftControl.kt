package com.didi.comlab.horcrux.chat.message.lift

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.Message
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener
import io.realm.Sort

/**
 * The two jump buttons of the message list ("lifts"): type 0 leads up to the oldest message that
 * was unread when the chat opened, while it is above the screen; type 1 leads down to the latest
 * message while the list is not at its end, with the count of messages that came in meanwhile.
 * The messages jumped to are highlighted until [clearLightKeys].
 */
class DIMMessageLiftControl(private val conversation: Conversation?, private val callback: LiftCallBack) {

    interface LiftCallBack {
        val layoutManager: RecyclerView.LayoutManager?

        fun getItemCount(): Int

        fun getIndexOfTarget(messageId: String?): Int

        fun lastVisiblePosition(): Int

        /** Whether the list follows a new message down by itself. */
        fun autoScrollOnNewMsg(message: Message?): Boolean

        /** @param scrollType 0 oldest unread, 1 latest */
        fun onLiftChange(scrollType: Int, visible: Boolean, unreadCount: Int)
    }

    private val unreadCountAtOpen: Int = conversation?.takeIf { it.isValid }?.unreadCount ?: 0
    private var oldestUnreadKey: String? = findOldestUnreadKey()
    private var oldestUnreadSeen = false
    private var lastMessageKey: String? = conversation?.takeIf { it.isValid }?.latestMessage?.key
    private var newMessageCount = 0
    private val lightKeys = linkedSetOf<String>()

    private val conversationListener = RealmObjectChangeListener<Conversation> { c, _: ObjectChangeSet? ->
        if (!c.isValid) return@RealmObjectChangeListener
        val latest = c.latestMessage
        if (latest != null && latest.key != lastMessageKey) {
            lastMessageKey = latest.key
            if (!callback.autoScrollOnNewMsg(latest)) newMessageCount++
            onScrolled()
        }
    }

    init {
        conversation?.takeIf { it.isValid }?.addChangeListener(conversationListener)
    }

    private fun findOldestUnreadKey(): String? {
        val conversation = conversation?.takeIf { it.isValid && it.unreadCount > 0 } ?: return null
        return conversation.realm.where(Message::class.java)
                .equalTo("vchannelId", conversation.vchannelId)
                .greaterThan("createdTs", conversation.readTs)
                .sort("createdTs", Sort.ASCENDING)
                .findFirst()?.key
    }

    fun getOldestUnreadKey(): String? = oldestUnreadKey

    /** Shows or hides both lifts for the rows now on screen. */
    fun onScrolled() {
        val first = (callback.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        val oldestIndex = callback.getIndexOfTarget(oldestUnreadKey)
        // Once on screen (or above the loaded rows: index -1, until jumped to) it needs no lift.
        if (first >= 0 && oldestIndex >= first) oldestUnreadSeen = true
        callback.onLiftChange(0, oldestUnreadKey != null && !oldestUnreadSeen, unreadCountAtOpen)

        val atEnd = callback.lastVisiblePosition() >= callback.getItemCount() - 1
        if (atEnd) newMessageCount = 0
        callback.onLiftChange(1, !atEnd, newMessageCount)
    }

    /** Highlights the message jumped to. */
    fun addLightKey(key: String) {
        lightKeys.add(key)
        if (key == oldestUnreadKey) oldestUnreadSeen = true
    }

    fun onLiftCheck(position: Int): Boolean = lightKeys.any { callback.getIndexOfTarget(it) == position }

    /** Ends the highlights; returns the rows that showed one. */
    fun clearLightKeys(): List<Int> {
        val positions = lightKeys.map { callback.getIndexOfTarget(it) }.filter { it >= 0 }
        lightKeys.clear()
        return positions
    }

    fun close() {
        conversation?.takeIf { it.isValid }?.removeChangeListener(conversationListener)
    }
}
