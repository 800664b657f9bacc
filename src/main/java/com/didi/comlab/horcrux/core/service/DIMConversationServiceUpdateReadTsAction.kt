/*
 * An RxJava Action that posts a mark-read-mention event carrying the conversation id as
 * vchannel_id, but only when mentionMe is true at run time.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import io.reactivex.functions.Action

internal class DIMConversationServiceUpdateReadTsAction(private val mentionMe: kotlin.jvm.internal.Ref.BooleanRef,
                                                        private val id: String): Action {
    override fun run() {
        // The flag is read when run() is called, so it must already be set, for example by
        // DIMConversationServiceUpdateReadTsSubscriber, before this runs.
        if (mentionMe.element) {
            HorcruxEventBus.post("MARK_READ_MENTION_MESSAGE",
                    mapOf("vchannel_id" to id))
        }
    }
}
