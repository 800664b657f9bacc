/*
 * Deletes a channel's local data from the personal Realm in one transaction: optionally all of its
 * messages, then the channel and the conversation stored under the same id.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.cascadingDelete
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class DeleteLocalCompletable internal constructor(
        private val teamContext: TeamContext,
        private val withMessages: Boolean,
        private val id: String) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        teamContext.personalRealm().use { realm ->
            realm.executeTransaction {
                // Messages go only when requested; a missing channel or conversation record is
                // skipped through the null-safe calls.
                if (withMessages) {
                    MessageHelper.fetchAllByVid(it, id).deleteAllFromRealm()
                }
                ChannelHelper.fetchByVid(it, id)?.cascadingDelete()
                ConversationHelper.fetchByVid(it, id)?.cascadingDelete()
            }
        }
        // Completion is signalled only after the transaction ends and the Realm closes; an
        // exception thrown there leaves subscribe instead.
        emitter.onComplete()
    }
}
