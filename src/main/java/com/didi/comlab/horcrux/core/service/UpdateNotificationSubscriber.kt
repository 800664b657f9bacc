/*
 * Loads the stored preference JSON for one conversation and emits it once, in the form
 * UpdateNotificationRequest consumes, or fails.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.exception.DIMException
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UpdateNotificationSubscriber(
        private val teamContext: TeamContext,
        private val id: String
) : ObservableOnSubscribe<JsonObject> {

    override fun subscribe(emitter: ObservableEmitter<JsonObject>) {
        // Lookup and preference extraction run inside use, so the realm is closed before anything
        // is emitted.
        val preference = teamContext.personalRealm().use { realm ->
            ConversationHelper.fetchByVid(realm, id)
                    ?.let { ConversationPreferenceHelper.getPreference(it) }
        }
        // Null covers both an unknown id and a conversation without a preference. In either case
        // the stream errors instead of emitting.
        if (preference == null) {
            emitter.onError(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "Cannot find conversation[$id]"))
        } else {
            emitter.onNext(preference)
            emitter.onComplete()
        }
    }
}
