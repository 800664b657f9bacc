/*
 * Turns a conversation's current preference object into a server update request that changes only
 * auto_translation. It logs the old and new values when the request is subscribed.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.network.model.request.ConversationApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.Function

class UpdateAutoTranslationRequest(
        private val autoTranslation: Boolean,
        private val id: String,
        private val teamContext: TeamContext
) : Function<JsonObject, Observable<BaseResponse<Conversation>>> {

    override fun apply(currentPreference: JsonObject): Observable<BaseResponse<Conversation>> {
        // The old value is read before the overwrite so the log can show it. It is the raw JSON
        // element, or null if the key was absent, giving for example "true --> false".
        val currentAutoTranslation = currentPreference.get("auto_translation")
        currentPreference.addProperty("auto_translation", autoTranslation)

        // The whole preference is sent, so other keys keep their current values. The passed object
        // itself is changed in place.
        val body = ConversationApiRequestBody.Update(
                vchannelId = id,
                preference = currentPreference
        )
        return teamContext.conversationApi()
                .updateConversation(body)
                .doOnSubscribe {
                    DIMConversationService.mLogger.i("Update conversation[$id] autoTranslation: $currentAutoTranslation --> $autoTranslation")
                }
    }
}
