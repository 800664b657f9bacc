/*
 * Turns a conversation's current preference object into a server update request that changes only
 * the notification value. It logs the old and new values once the request is subscribed.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.network.model.request.ConversationApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.Function

class UpdateNotificationRequest(
        private val notification: String,
        private val id: String,
        private val teamContext: TeamContext
) : Function<JsonObject, Observable<BaseResponse<Conversation>>> {

    override fun apply(currentPreference: JsonObject): Observable<BaseResponse<Conversation>> {
        // The old value is captured as a string before the overwrite, so the log line shows the
        // value being replaced.
        val currentNotification = currentPreference.get("notification").asString
        currentPreference.addProperty("notification", notification)

        // The full preference goes to the server, so other keys are kept. The caller's JsonObject
        // is modified in place.
        val body = ConversationApiRequestBody.Update(
                vchannelId = id,
                preference = currentPreference
        )
        return teamContext.conversationApi()
                .updateConversation(body)
                .doOnSubscribe {
                    DIMConversationService.mLogger.i("Update conversation[$id] notification: $currentNotification --> $notification")
                }
    }
}
