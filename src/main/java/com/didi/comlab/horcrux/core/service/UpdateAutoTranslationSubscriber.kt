/*
 * Loads the stored preference JSON for one conversation and emits it once, in the form
 * UpdateAutoTranslationRequest takes, or fails.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationPreferenceHelper
import com.didi.comlab.horcrux.core.exception.DIMException
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class UpdateAutoTranslationSubscriber(
        private val teamContext: TeamContext,
        private val id: String
) : ObservableOnSubscribe<JsonObject> {

    override fun subscribe(emitter: ObservableEmitter<JsonObject>) {
        // The realm is closed when use returns, and only the preference object leaves the block.
        val preference = teamContext.personalRealm().use { realm ->
            ConversationHelper.fetchByVid(realm, id)
                    ?.let { ConversationPreferenceHelper.getPreference(it) }
        }
        // A missing conversation and a missing preference both end in the same
        // FIELD_REQUIRED_IS_NULL error, and no value is emitted.
        if (preference == null) {
            emitter.onError(DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "Cannot find conversation[$id]"))
        } else {
            emitter.onNext(preference)
            emitter.onComplete()
        }
    }
}
