/*
 * Reads the latest non-local message and the conversation for one vchannel id from the personal
 * Realm, then decides whether readTs needs updating. It emits a pair of message key and unread
 * count, then completes, when an update is due. It completes without emitting when the
 * conversation is already read, and errors when no message is found. While reading, it sets the
 * mentionMe flag it was given when the conversation has mentions.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.exception.DIMException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class DIMConversationServiceUpdateReadTsSubscriber(private val teamContext: TeamContext,
                                                            private val id: String,
                                                            private val mentionMe: kotlin.jvm.internal.Ref.BooleanRef,
                                                            private val force: Boolean): ObservableOnSubscribe<Pair<String, Int>> {
    override fun subscribe(emitter: ObservableEmitter<Pair<String, Int>>) {
        // use closes the Realm, and only a String and an Int leave the block, so no managed object
        // outlives it.
        val pair = teamContext.personalRealm().use {
            val message = MessageHelper.fetchLatestNoLocalByVid(it, id) ?: return@use null
            // A missing conversation still yields an update, with unread count 0.
            val conversation = ConversationHelper.fetchByVid(it, id) ?: return@use message.key to 0
            //mark mentionMe flag
            if (conversation.mentionMeCount > 0) {
                mentionMe.element = true
            }
            // -1 marks "already read". For example, createdTs 100 and readTs 100 give -1 unless
            // force is set.
            if (force || message.createdTs > conversation.readTs) {
                message.key to conversation.unreadCount
            } else message.key to -1
        }

        when {
            // pair is null only when no latest message was found.
            pair == null -> emitter.onError(DIMException(DIMException.FIELD_REQUIRED_IS_NULL,
                    "Cannot find conversation[$id] or latest message"))
            pair.second == -1 -> {
                DIMConversationService.mLogger.i("Conversation[$id] " +
                        "has already read to ${pair.first}, no need update readTs")
                emitter.onComplete()
            }
            else -> {
                emitter.onNext(pair)
                emitter.onComplete()
            }
        }
    }
}
